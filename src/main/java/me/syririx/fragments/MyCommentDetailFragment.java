/*
 * Shows one book as three tabbed pages: comments, catalog and book info. A floating button opens
 * the comment composer, and a toolbar popup can jump to the buy action or to the book detail
 * screen. The Book argument from newInstance is parsed in onCreateView before any view is set up,
 * and the book's title, id and comment count are read throughout. mFragmentList is shared by the
 * pager adapter, the page listener, the popup and a delayed task, which all cast its entries by
 * index to the page types. Comment send and delete events update the first tab's count and return
 * the pager to that tab.
 */
package me.syririx.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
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

import me.syririx.R;
import me.syririx.activities.BookDetailActivity;
import me.syririx.activities.SendBookCommentActivity;
import me.syririx.bean.Book;
import me.syririx.db.PersistenceUtils;
import me.syririx.utils.Constants;
import me.syririx.widget.discoveryfab.FloatingActionButton;
import me.syririx.widget.discoveryfab.ObservableScrollView;
import me.syririx.widget.smoothcamera.core.CameraManager;

public class MyCommentDetailFragment extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.tab_layout) SlidingTabLayout mTabLayout;
    @Bind(R.id.right_image) ImageView mRightIv;
    @Bind(R.id.toolbar_title) TextView toolbar_title;
    @Bind(R.id.view_pager) ViewPager mViewPager;
    @Bind(R.id.right_image_tmp) ImageView mRightIvTmp;
    @Bind(R.id.fab) FloatingActionButton mFab;

    private Book mBook;
    private long mBookId;
    private int mWhereFrom;

    /**
     * Index 0 holds the comment page, 1 the catalog page and 2 the info page; the casts elsewhere
     * in this class depend on that order.
     */
    private SparseArray<Fragment> mFragmentList = new SparseArray<>(3);
    private PopupWindow mPopupWindow;
    private PopupWindowClickListener mPopupListener;
    private Handler mHandler = new Handler();

    /**
     * Both argument keys must match the ones parseArguments reads back.
     */
    public static MyCommentDetailFragment newInstance(Book book, int from){
        MyCommentDetailFragment instance = new MyCommentDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("me.syririx.argument.book", book);
        bundle.putInt("me.syririx.argument.fromwhere", from);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bookcomment_detail_withfab, container, false);
        ButterKnife.bind(this, view);

        // Must run before initView, which reads mBook.title and passes mBookId into the pages.
        parseArguments();
        initView();

        return view;
    }

    private void parseArguments(){
        if (getArguments() != null){
            mWhereFrom = getArguments().getInt("me.syririx.argument.fromwhere");
            mBook = (Book)getArguments().getSerializable("me.syririx.argument.book");
            // The id is copied once here; later code uses mBookId for the pages, the composer and
            // the camera.
            mBookId = mBook.id;
        }
    }

    private void initView(){

        mPopupListener = new PopupWindowClickListener();

        mRightIv.setVisibility(View.VISIBLE);
        // The invisible twin stays in the layout as the anchor for the popup's drop-down position.
        mRightIvTmp.setVisibility(View.INVISIBLE);

        mRightIv.setImageResource(R.drawable.ic_add);
        mRightIv.setOnClickListener(this);
        toolbar_title.setText(mBook.title);
        initViewPager();

        mFab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.right_image:
                showPopupWindow();
                break;
            case R.id.fab:
                intent = new Intent(getActivity(), SendBookCommentActivity.class);
                // The composer gets only the id and title; the count update comes back later
                // through the send-comment event.
                SendBookCommentActivity.initArguments(intent, mBookId, mBook.title);
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds a smaller Book for the detail screen. If reading the nested mBook.book counts throws,
     * for example because it is null, the catch sends the same book without comment_num and
     * excerpt_num.
     */
    private void enterToBookDetailAct() {
        try {
            Intent intent = new Intent(getActivity(), BookDetailActivity.class);
            Book book = new Book();
            book.id = mBook.id;
            book.title = mBook.title;
            book.updated_at = mBook.updated_at;
            book.comment_num = mBook.book.comment_num;
            book.excerpt_num = mBook.book.excerpt_num;
            intent.putExtra("me.syririx.argument.book", book);
            getActivity().startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(getActivity(), BookDetailActivity.class);
            Book book = new Book();
            book.id = mBook.id;
            book.title = mBook.title;
            book.updated_at = mBook.updated_at;

            intent.putExtra("me.syririx.argument.book", book);

            getActivity().startActivity(intent);
        }
    }

    private void goCamera() {
        CameraManager.getInstance().openCameraWithBookId(getActivity(), mBookId);
    }

    /**
     * From API 23 the permission is checked at run time. If it is not yet granted, a request
     * tagged Constants.REQUEST_CAMERA is made and the camera is not opened here.
     */
    private void checkCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int cameraPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, Constants.REQUEST_CAMERA);
            } else {
                goCamera();
            }
        } else {
            goCamera();
        }
    }

    private void initViewPager(){
        Fragment bookCommentFragment = MyBookCommentFragment.newInstance(mBookId, mBook.title, mWhereFrom, PersistenceUtils.getUserId());
        // These instances are placeholders until instantiateItem stores the fragments the child
        // manager actually attaches.
        mFragmentList.put(0, bookCommentFragment);

        Fragment catalogFragment = BookCatalogFragment.newInstance(mBookId);
        mFragmentList.put(1, catalogFragment);

        Fragment bookInfoFragment = BookInfoFragment.newInstance(mBookId);
        mFragmentList.put(2, bookInfoFragment);

        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                    default:
                        // Positions outside 0..2 fall back to the comment page.
                        return mFragmentList.get(0);
                    case 1:
                        return mFragmentList.get(1);
                    case 2:
                        return mFragmentList.get(2);
                }
            }

            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                switch (position) {
                    case 0:
                        // The count comes from mBook, so the event handler must keep
                        // mBook.comment_num and this title in step.
                        return getString(R.string.comment) + " " + mBook.comment_num;
                    case 1:
                        return getString(R.string.catalog);
                    case 2:
                        return getString(R.string.book_content_desc);
                    default:
                        return "";
                }
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                // Replaces the stored entry with the attached fragment, which may be a restored
                // instance rather than the one created above, so later casts reach the live page.
                mFragmentList.put(position, fragment);
                return fragment;
            }

            // Pages are kept alive; never destroyed
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }
        };

        // Together with the empty destroyItem, this keeps all three pages alive so their scroll
        // views stay valid for the button.
        mViewPager.setOffscreenPageLimit(Integer.MAX_VALUE);
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setViewPager(mViewPager);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Rebinds the floating button to whichever scrolling view the selected page exposes,
            // and shows it again. A page whose view is not built yet returns null and is skipped.
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        RecyclerView rv = ((MyBookCommentFragment) mFragmentList.get(0)).findRecyclerView();
                        if (rv != null) {
                            mFab.attachToRecyclerView(rv);
                            mFab.show(true);
                        }
                        break;

                    case 1:
                        RecyclerView catalogRV = ((BookCatalogFragment) mFragmentList.get(1)).findRecyclerView();
                        if (catalogRV != null) {
                            mFab.attachToRecyclerView(catalogRV);
                            mFab.show(true);
                        }
                        break;

                    case 2:
                        ObservableScrollView scrollView = ((BookInfoFragment) mFragmentList.get(2)).findScrollView();
                        if (scrollView != null) {
                            mFab.attachToScrollView(scrollView);
                            mFab.show(true);
                        }
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // onPageSelected does not fire for the first page shown, so this task attaches the button
        // to the comment list after 300 ms. That gives the page time to build its view. It returns
        // early if unbind has already nulled mFab.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mFab == null) {
                    return;
                }
                RecyclerView temp = ((MyBookCommentFragment) mFragmentList.get(0)).findRecyclerView();
                if (temp != null) {
                    mFab.attachToRecyclerView(temp);
                    mFab.show(true);
                }
            }
        }, 300);
    }

    /**
     * Moves the pager and the tab strip together so the highlighted tab matches the page.
     */
    public void setPagerItem(int pos){
        mViewPager.setCurrentItem(pos);
        mTabLayout.setCurrentTab(pos);
    }

    @Override
    public void onEventMainThread(Intent intent){
        super.onEventMainThread(intent);
        String action = intent.getAction();
        // After a comment is sent, the count goes up by one, the first tab is relabelled and
        // shown. For example, 4 becomes "book_comment 5".
        if ("me.syririx.argument.sendbookcomment".equals(action)) {
            if (Constants.FROM_USER_CENTER != mWhereFrom && Constants.TYPE_FROM_USER_CENTER_DIGEST != mWhereFrom
                    && Constants.TYPE_FROM_USER_CENTER_COMMENT == mWhereFrom) {
            }
            mBook.comment_num = mBook.comment_num + 1;
            mTabLayout.getTitleView(0).setText(getString(R.string.book_comment) + " " + mBook.comment_num);
            setPagerItem(0);
        }

        if ("me.syririx.argument.delcomment".equals(action)) {
            boolean isTaComment = Constants.FROM_USER_CENTER == mWhereFrom;
            // The decrement is clamped at zero: a count of 0 gives -1, which is stored as 0.
            int count = mBook.comment_num - 1;
            count = count <= 0 ? 0 : count;
            mBook.comment_num = count;
            // The label uses the ta_comment string only when the screen was opened with
            // Constants.FROM_USER_CENTER.
            mTabLayout.getTitleView(0).setText((isTaComment ? getString(R.string.ta_comment) : getString(R.string.comment)) + " " + mBook.comment_num);
            setPagerItem(0);
        }

    }

    /**
     * Inflates a new window on each call. The true focus flag, together with the background
     * drawable, lets a tap outside dismiss it. The interceptor returns false, so touches reach the
     * rows.
     */
    private void showPopupWindow(){

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_my_shelf, null);
        LinearLayout ll_comment = (LinearLayout) view.findViewById(R.id.ll_add_comment);
        LinearLayout ll_see_other = (LinearLayout) view.findViewById(R.id.ll_see_other);
        LinearLayout ll_buy = (LinearLayout) view.findViewById(R.id.ll_buy_book);

        // All three rows share one listener, which has no case for the add-comment row, so tapping
        // it only dismisses the window.
        ll_comment.setOnClickListener(mPopupListener);
        ll_see_other.setOnClickListener(mPopupListener);
        ll_buy.setOnClickListener(mPopupListener);

        mPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_popup_shadow_bg));
        mPopupWindow.showAsDropDown(mRightIvTmp);
    }

    /**
     * The guards skip calls once the view is unbound and avoid hiding or showing a button already
     * in that state.
     */
    public void hideFab(){
        if (mFab != null && mFab.isVisible()){
            mFab.hide(false);
        }
    }

    public void showFab(){
        if (mFab != null && !mFab.isVisible()){
            mFab.show();
        }
    }

    public void setFabVisibility(int visibility){
        if (mFab != null){
            mFab.setVisibility(visibility);
        }
    }

    /**
     * Handles taps on the popup rows. Buy switches to the info page and triggers its buy button,
     * and see-other opens the detail screen. Every tap then dismisses the window and drops the
     * reference.
     */
    class PopupWindowClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_buy_book:
                    setPagerItem(2);
                    ((BookInfoFragment) mFragmentList.get(2)).performClickBuyButton();
                    break;
                case R.id.ll_see_other:
                    enterToBookDetailAct();
                    break;
            }
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }
}
