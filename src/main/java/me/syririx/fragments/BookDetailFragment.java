/*
 * Shows one book's detail screen: a toolbar with the title and an add button, and four child pages
 * (excerpts, comments, catalog, info) in a ViewPager joined to a SlidingTabLayout. newInstance
 * puts the book, a source code and a user id into the arguments. onCreateView binds the views, and
 * parseArguments fills mBook, mBookId, mWhereFrom and mUserId, which initView and the pager
 * adapter then read, so that order must be kept. The add button opens a popup that leads to the
 * camera (after a runtime permission check), a comment activity or the info page. Bus intents in
 * onEventMainThread update the tab counts and switch pages.
 */
package me.syririx.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import me.syririx.R;
import me.syririx.activities.SendBookCommentActivity;
import me.syririx.bean.Book;
import me.syririx.utils.Constants;
import me.syririx.widget.animutils.AnimOnTouchListener;
import me.syririx.widget.smoothcamera.core.CameraManager;

public class BookDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The same Book object feeds the tab titles; the event handlers change its comment_num and
     * excerpt_num here so the titles stay current.
     */
    private Book mBook;
    /**
     * Stays 0 when the arguments carry no book.
     */
    private long mBookId;

    /**
     * A new popup is built on every add-button click and set back to null after any item in it is
     * clicked.
     */
    private PopupWindow mPopupWindow;
    private PopupWindowClickListener mPopupListener;

    @Bind(R.id.tab_layout) SlidingTabLayout mTabLayout;
    @Bind(R.id.right_image) ImageView mRightIv;
    @Bind(R.id.toolbar_title) TextView toolbar_title;
    @Bind(R.id.view_pager)ViewPager mViewPager;
    @Bind(R.id.right_image_tmp) ImageView mRightIvTmp;

    private List<BaseFragment> mFragmentList;
    private FragmentPagerAdapter mPagerAdapter;

    /**
     * One of the Constants source codes; it picks the starting page and whether the first two tab
     * titles use the "ta" strings without counts.
     */
    private int mWhereFrom;
    private String mUserId;

    public BookDetailFragment() {}

    /**
     * These keys must match the ones read in parseArguments.
     */
    public static BookDetailFragment newInstance(Book book, int fromWhere, String userId) {
        BookDetailFragment bookDetailFragment = new BookDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("me.syririx.argument.book", book);//跳转的*Activity传递的书籍
        bundle.putInt("me.syririx.argument.fromwhere",fromWhere);
        bundle.putString("me.syririx.argument.userid",userId);
        bookDetailFragment.setArguments(bundle);
        return bookDetailFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views must be bound before initView runs, because it sets up mRightIv, the title and the
        // pager right away.
        View view =  inflater.inflate(R.layout.fragment_book_detail, container, false);
        ButterKnife.bind(this,view);
        // parseArguments has to run before initView, which reads mBook.title and mWhereFrom.
        parseArguments();
        initView();
        return view;
    }

    private void parseArguments() {
        // With no arguments, every field keeps its default: mWhereFrom 0, mUserId and mBook null,
        // mBookId 0.
        if (getArguments() != null) {
            //跳转该页面   传过来标识
            mWhereFrom = getArguments().getInt("me.syririx.argument.fromwhere");
            mUserId = getArguments().getString("me.syririx.argument.userid");
            mBook = (Book) getArguments().getSerializable("me.syririx.argument.book");
            if(mBook !=null)
                mBookId = mBook.id;
        }
    }
    private void initView(){
        mPopupListener = new PopupWindowClickListener();
        mRightIv.setVisibility(View.VISIBLE);
        // INVISIBLE still keeps the view's place in the layout, so this image can serve as the
        // anchor the popup drops below in showPopupWindow.
        mRightIvTmp.setVisibility(View.INVISIBLE);
        mRightIv.setImageResource(R.drawable.ic_add);
        mRightIv.setOnClickListener(this);
        mRightIv.setOnTouchListener(new AnimOnTouchListener());
        toolbar_title.setText(mBook.title);
        // initViewPager has already chosen a page through setPagerItem; the lines below set the
        // ViewPager's page again. For example, TYPE_FRAGMENT_MOST_EXCERPT gives pageIndex 0
        // (excerpts), while a code in neither list gives 1 (comments).
        initViewPager();
        boolean isForCatalogBookList = Constants.TYPE_FRAGMENT_NEWEST_BOOK == mWhereFrom;
        boolean isForCatalogAllBookList = Constants.TYPE_FRAGMENT_MOST_EXCERPT == mWhereFrom || Constants.TYPE_FROM_USER_CENTER_DIGEST == mWhereFrom || Constants.FROM_MAIN_SEARCH == mWhereFrom;
        int pageIndex = isForCatalogBookList || isForCatalogAllBookList
                                ? 0 : 1;//如果是从书柜的书籍列表跳转则默认显示笔记列表条目，
        mViewPager.setCurrentItem(pageIndex);
        // FROM_USER_CENTER always ends on page 0, even if it matched neither list above.
        if(Constants.FROM_USER_CENTER == mWhereFrom){
            pageIndex = 0;
            mViewPager.setCurrentItem(pageIndex);
        }
    }

    @Override
    public void onClick(View v) {
        // This fragment registers itself as the click listener only on mRightIv.
        switch (v.getId()){
            case R.id.right_image:
                showPopupWindow();
                break;
        }
    }

    private void goCamera(){
        CameraManager.getInstance().openCameraWithBookId(getActivity(), mBookId);
    }

   private void checkCameraPermission(){
        // Runtime permissions began with API 23 (M); on earlier versions the permission is granted
        // at install, so the camera opens at once.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            int checkPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
            // When the permission is not granted, the fragment's own requestPermissions is used,
            // so the answer comes back to onRequestPermissionsResult below under
            // Constants.REQUEST_CAMERA.
            if( checkPermission != PackageManager.PERMISSION_GRANTED){
                //向用户申请权限
                requestPermissions(new String[]{Manifest.permission.CAMERA},Constants.REQUEST_CAMERA);
            }else{
                goCamera();
            }
        }else {
            goCamera();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty if the request is cancelled, so the length check guards index
        // 0. Only CAMERA was asked for, so only the first result is read; a denial does nothing.
        if (requestCode == Constants.REQUEST_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            goCamera();
        }
    }
    private void initViewPager() {
        // The list order is the tab order (0 excerpts, 1 comments, 2 catalog, 3 info);
        // getPageTitle, the event handlers and the popup all rely on these indices.
        mFragmentList = new ArrayList<>();
        mFragmentList.add(BookExcerptFragment.newInstance(mBookId, mBook.title, mWhereFrom,mUserId));
        mFragmentList.add(BookCommentFragment.newInstance(mBookId, mBook.title, mWhereFrom,mUserId));
        mFragmentList.add(BookCatalogFragment.newInstance(mBookId));
        mFragmentList.add(BookInfoFragment.newInstance(mBookId));
        // The child fragment manager is used because these pages are nested inside this fragment.
        mPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position past 3 falls back to the excerpt page, although getCount limits
                // positions to 0 through 3.
                Fragment fragment;
                switch (position) {
                    case 0:
                        fragment = mFragmentList.get(0);
                        break;
                    case 1:
                        fragment = mFragmentList.get(1);
                        break;
                    case 2:
                        fragment = mFragmentList.get(2);
                        break;
                    case 3:
                        fragment = mFragmentList.get(3);
                        break;
                    default:
                        fragment = mFragmentList.get(0);
                        break;
                }
                return fragment;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The manager may hand back a fragment it already holds, for example after the
                // fragment is recreated, instead of the list's instance. Writing it back means
                // getItem and the popup reach the instance that is actually shown.
                BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
                mFragmentList.set(position, fragment);
                return fragment;
            }

            // Left empty, so the default removal is skipped and pages stay attached once added.
            @Override
            public void destroyItem(ViewGroup container,int position, Object object){
            }

            @Override
            public int getCount() {
                return 4;
            }
            @Override
            public CharSequence getPageTitle(int position) {
                String title = "";
                // isTa is true for the three user-center sources. Then the first two titles use
                // the ta strings without a count; otherwise a count is added, e.g. comment_num 5
                // gives the book_comment string plus " 5".
                boolean isTa =Constants.FROM_USER_CENTER ==mWhereFrom
                        || Constants.TYPE_FROM_USER_CENTER_DIGEST == mWhereFrom
                        || Constants.TYPE_FROM_USER_CENTER_COMMENT == mWhereFrom;
                switch (position) {
                    case 0:
                        title = isTa
                                    ?getString(R.string.ta_digest)
                                    :getString(R.string.digest)+" "+mBook.excerpt_num;
                        break;
                    case 1:
                        title = isTa
                                    ?getString(R.string.ta_comment)
                                    :getString(R.string.book_comment)+" "+mBook.comment_num;
                        break;
                    case 2:
                        title = getString(R.string.catalog);
                        break;
                    case 3:
                        title = getString(R.string.book_content_desc);
                        break;
                }
                return title;
            }
        };
        // An unlimited offscreen limit keeps all four pages created, so their state survives
        // switching tabs.
        mViewPager.setOffscreenPageLimit(Integer.MAX_VALUE);
        mViewPager.setAdapter(mPagerAdapter);

        // Only TYPE_FROM_USER_CENTER_COMMENT opens on the comments page; every other source opens
        // on excerpts.
        int pageIndex = Constants.TYPE_FROM_USER_CENTER_COMMENT == mWhereFrom
                ? 1
                :0;
        // The tab layout takes its titles from the pager's adapter, so this call comes after
        // setAdapter.
        mTabLayout.setViewPager(mViewPager);
        setPagerItem(pageIndex==0
                ?0
                :1);
    }

    /**
     * Moves the pager and the tab strip together so they stay in step.
     */
    public void setPagerItem(int position) {
        mViewPager.setCurrentItem(position);
        mTabLayout.setCurrentTab(position);
    }
    @Override
    public void onEventMainThread(Intent intent) {
        super.onEventMainThread(intent);
        // After a comment is sent, the count goes up by one, the comments tab title is rebuilt and
        // the comments page is shown.
        if("me.syririx.argument.sendbookcomment".equals(intent.getAction())){
            boolean isTa = Constants.FROM_USER_CENTER == mWhereFrom
                    ||Constants.TYPE_FROM_USER_CENTER_DIGEST == mWhereFrom
                    || Constants.TYPE_FROM_USER_CENTER_COMMENT == mWhereFrom;
            mBook.comment_num++;//评论 后评论数量更新
            mTabLayout.getTitleView(1).setText(isTa
                    ? getString(R.string.ta_comment)
                    : getString(R.string.book_comment)+" "+mBook.comment_num);//设置评论条目更新
            //跳转到评论列表
            setPagerItem(1);
        }

        if("me.syririx.argument.delcomment".equals(intent.getAction())){
            boolean isTa = Constants.FROM_USER_CENTER == mWhereFrom
                    ||Constants.TYPE_FROM_USER_CENTER_DIGEST == mWhereFrom|| Constants.TYPE_FROM_USER_CENTER_COMMENT == mWhereFrom;
            // Decrements first and then clamps at zero: 3 becomes 2, while 0 becomes -1 and is
            // stored as 0.
            int aftNum = --mBook.comment_num<=0?0:mBook.comment_num;//删除 后评论数量更新;
            mBook.comment_num = aftNum;//删除 后评论数量更新;
            // As in the send branch, the count is appended only when the "ta" string is not shown.
            mTabLayout.getTitleView(1).setText(isTa ? getString(R.string.ta_comment) :getString(R.string.book_comment)+" "+mBook.comment_num);//设置评论条目更新
            //跳转到评论列表
            setPagerItem(1);
        }

        if("me.syririx.argument.deldigest".equals(intent.getAction())){
            boolean isTa = Constants.FROM_USER_CENTER == mWhereFrom
                    || Constants.TYPE_FROM_USER_CENTER_DIGEST == mWhereFrom || Constants.TYPE_FROM_USER_CENTER_COMMENT == mWhereFrom;
            // Same clamping as for comments, applied to the excerpt count and the first tab's
            // title.
            int aftNum = --mBook.excerpt_num<=0?0:mBook.excerpt_num;//删除 后摘录数量更新
            mBook.excerpt_num = aftNum;
            mTabLayout.getTitleView(0).setText(isTa ? getString(R.string.ta_digest) :getString(R.string.digest)+" "+mBook.excerpt_num);//设置摘录条目更新
            //跳转到摘录列表
            setPagerItem(0);
        }

        // Switches to the info page, index 3.
        if("me.syririx.argument.changetabtobuybook".equals(intent.getAction())){
            setPagerItem(3);
        }
    }

    private void showPopupWindow(){
        // Inflated with no parent, so the popup's size comes from the WRAP_CONTENT values passed
        // to the PopupWindow.
        View mPopupView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_add, null);
        LinearLayout addCommentLayout =(LinearLayout) mPopupView.findViewById(R.id.ll_add_comment);
        LinearLayout addDigestLayout =(LinearLayout) mPopupView.findViewById(R.id.ll_add_digest);
        LinearLayout buyBookLayout =(LinearLayout) mPopupView.findViewById(R.id.ll_buy_book);
        addCommentLayout.setOnClickListener(mPopupListener);
        addDigestLayout.setOnClickListener(mPopupListener);
        buyBookLayout.setOnClickListener(mPopupListener);
        // The last argument makes the popup focusable, so it gets key events such as back while it
        // is shown.
        mPopupWindow = new PopupWindow(mPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        // Returning false means every touch goes on to the popup's normal handling.
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_popup_shadow_bg));
        // Anchored under the invisible mRightIvTmp placeholder, which sits where the add button is
        // drawn.
        mPopupWindow.showAsDropDown(mRightIvTmp);
    }

    /**
     * Reads the outer fragment's fields, and after any click closes the popup and drops the
     * reference to it.
     */
    class PopupWindowClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ll_add_digest:
                    checkCameraPermission();
                    break;
                case R.id.ll_add_comment:
                    Intent sendBookCommentIntent = new Intent(getActivity(), SendBookCommentActivity.class);
                    // The comment activity gets the book id and title through initArguments.
                    SendBookCommentActivity.initArguments(sendBookCommentIntent, mBookId,mBook.title);
                    startActivity(sendBookCommentIntent);
                    break;
                case R.id.ll_buy_book:
                    // Shows the info page first, then asks the BookInfoFragment from getItem(3),
                    // which is the instance stored by instantiateItem, to press its buy button.
                    setPagerItem(3);
                    ((BookInfoFragment)mPagerAdapter.getItem(3)).performClickBuyButton();
                    break;
            }
            // Runs after every click, including ids not handled in the switch.
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

}
