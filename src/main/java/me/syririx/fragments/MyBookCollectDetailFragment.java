/*
 * Shows one book's detail screen: a toolbar with the book title and a right-hand icon, above a
 * four-page pager (excerpts, comments, catalog, info) linked to a sliding tab bar. newInstance
 * packs the Book and an origin code into arguments. onCreateView binds the views, reads those
 * arguments, then builds the toolbar and pager, in that order. The page fragments are created once
 * and kept alive. A popup offers adding a comment, adding an excerpt through the camera, or
 * jumping to the info page, and closes after any choice.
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
import me.syririx.activities.SendBookCommentActivity;
import me.syririx.bean.Book;
import me.syririx.db.PersistenceUtils;
import me.syririx.utils.Constants;
import me.syririx.widget.smoothcamera.core.CameraManager;

public class MyBookCollectDetailFragment extends BaseFragment implements View.OnClickListener
{
    @Bind(R.id.tab_layout)
    SlidingTabLayout mTabLayout;

    @Bind(R.id.right_image)
    ImageView mRightIv;

    @Bind(R.id.right_image_tmp)
    ImageView mRightIvTmp;

    @Bind(R.id.toolbar_title)
    TextView toolbar_title;

    @Bind(R.id.view_pager)
    ViewPager mViewPager;

    private long mBookId;

    private Book mBook;

    private int mWhereFrom;

    /**
     * Holds the four page fragments by position 0 to 3; it is filled once in initViewPager and
     * read by the adapter's getItem.
     */
    private SparseArray<BaseFragment> mFragmentList = new SparseArray<>(4);

    private PopupWindow mPopupWindow;
    private Handler mHandler = new Handler();
    /**
     * Created in initView and shared by all three popup rows, so initView must run before
     * showPopupWindow.
     */
    private PopupWindowClickListener mPopupListener;

    /**
     * The Book goes in as a Serializable; fromWhere is stored as is and later handed to the
     * excerpt and comment pages.
     */
    public static MyBookCollectDetailFragment newInstance(Book book, int fromWhere)
    {
        MyBookCollectDetailFragment fragment = new MyBookCollectDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("me.syririx.argument.book", book);
        args.putInt("me.syririx.argument.fromwhere", fromWhere);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Views are bound before parseArguments and initView because initView writes to the bound
        // fields and reads mBook.title, which parseArguments supplies.
        View view=inflater.inflate(R.layout.fragment_book_detail,container,false);
        ButterKnife.bind(this,view);
        parseArguments();
        initView();
        return view;
    }

    private void parseArguments()
    {
        // Without arguments mBook stays unset while initView still reads mBook.title, so the
        // fragment has to be made through newInstance.
        if (getArguments() != null)
        {
            mWhereFrom = getArguments().getInt("me.syririx.argument.fromwhere");
            mBook = (Book) getArguments().getSerializable("me.syririx.argument.book");
            mBookId = mBook.id;
        }
    }

    private void initView()
    {
        mPopupListener = new PopupWindowClickListener();

        mRightIv.setVisibility(View.VISIBLE);
        mRightIv.setImageResource(R.drawable.ic_buy_right);
        mRightIv.setOnClickListener(this);

        toolbar_title.setText(mBook.title);

        initViewPager();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.right_image:
                // Position 3 is the BookInfoFragment page, so the toolbar icon jumps straight to
                // the book info.
                mViewPager.setCurrentItem(3);
                break;

            default:
                break;
        }
    }

    private void goCamera()
    {
        CameraManager.getInstance().openCameraWithBookId(getActivity(), mBookId);
    }

    /**
     * From API 23 on, the camera opens only if permission is already granted; otherwise the
     * request goes through the hosting Activity with Constants.REQUEST_CAMERA and this method
     * returns, so the answer arrives in the Activity's onRequestPermissionsResult. Below API 23
     * the camera opens directly.
     */
    private void checkCameraPermission()
    {
        // 申请摄像头权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // Check Permission
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            {
                // Requst Camera Permission
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, Constants.REQUEST_CAMERA);
            }
            else
            {
                goCamera();
            }
        }
        else
        {
            goCamera();
        }
    }

    private void initViewPager()
    {
        // The current user id is read once here and given to the excerpt and comment pages
        // together with mWhereFrom.
        String curUserId = PersistenceUtils.getUserId();

        mFragmentList.put(0, BookExcerptFragment.newInstance(mBookId, mBook.title, mWhereFrom, curUserId));
        mFragmentList.put(1, BookCommentFragment.newInstance(mBookId, mBook.title, mWhereFrom, curUserId));
        mFragmentList.put(2, BookCatalogFragment.newInstance(mBookId));
        mFragmentList.put(3, BookInfoFragment.newInstance(mBookId));

        FragmentPagerAdapter mFragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position)
            {
                Fragment fragment = null;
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
                    // Any position outside 0 to 3 falls back to the excerpt page, although
                    // getCount keeps positions within that range.
                    default:
                        fragment = mFragmentList.get(0);
                        break;
                }
                return fragment;
            }

            @Override
            public int getCount()
            {
                return 4;
            }

            @Override
            public CharSequence getPageTitle(int position)
            {
                CharSequence title = "";
                switch (position)
                {
                    case 0:
                        // Titles carry counts read from mBook when the tab bar asks for them; for
                        // example, an excerpt_num of 12 gives the digest label, a space, and 12.
                        title = getString(R.string.digest) + " " + mBook.excerpt_num;

                        break;
                    case 1:
                        title = getString(R.string.book_comment) + " " + mBook.comment_num;

                        break;
                    case 2:
                        title = getString(R.string.catalog);
                        break;
                    case 3:

                        title = getString(R.string.book_content_desc);

                }
                return title;
            }

            // Pages are never destroyed; the fragments are kept alive.
            @Override
            public void destroyItem(ViewGroup container, int position, Object obj) {
            }
        };


        // With the limit at Integer.MAX_VALUE and an empty destroyItem, all four pages stay
        // attached once created, so switching tabs never rebuilds them.
        mViewPager.setOffscreenPageLimit(Integer.MAX_VALUE);
        mViewPager.setAdapter(mFragmentPagerAdapter);
        // The tab layout reads the titles and count from the adapter, so the adapter is set before
        // the pager is linked.
        mTabLayout.setViewPager(mViewPager);
    }

    //切换Fragment
    public void setPagerItem(int position)
    {
        // Both the pager and the tab bar are moved so the tab indicator matches the shown page;
        // position is expected to be 0 to 3.
        mViewPager.setCurrentItem(position);
        mTabLayout.setCurrentTab(position);
    }

    private void showPopupWindow()
    {
        View popWindow = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_add, null);
        LinearLayout mAddComment = (LinearLayout)popWindow.findViewById(R.id.ll_add_comment);
        LinearLayout mAddDigest = (LinearLayout)popWindow.findViewById(R.id.ll_add_digest);
        LinearLayout mBuyBook = (LinearLayout)popWindow.findViewById(R.id.ll_buy_book);

        mAddComment.setOnClickListener(mPopupListener);
        mAddDigest.setOnClickListener(mPopupListener);
        mBuyBook.setOnClickListener(mPopupListener);

        // The last argument makes the popup focusable, so it takes key and touch focus while it is
        // shown.
        mPopupWindow = new PopupWindow(popWindow, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // A background drawable is set because older platform versions dismiss a PopupWindow on an
        // outside touch only when it has one; the popup opens below the mRightIvTmp anchor.
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_bg));
        mPopupWindow.showAsDropDown(mRightIvTmp);
    }

    /**
     * Handles the three popup rows; whichever row is tapped, the popup is dismissed and the
     * reference is dropped, so each showPopupWindow call builds a fresh window.
     */
    class PopupWindowClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {
            switch(v.getId())
            {
                case R.id.ll_add_comment:

                    Intent intent = new Intent(getActivity(), SendBookCommentActivity.class);
                    // The book id and title travel to the comment screen through the intent.
                    SendBookCommentActivity.initArguments(intent, mBookId, mBook.title);
                    startActivity(intent);
                    break;

                case R.id.ll_add_digest:
                    goCamera();
                    break;

                case R.id.ll_buy_book:
                    setPagerItem(3);
                    break;

                default:
                    break;
            }

            mPopupWindow.dismiss();
            mPopupWindow = null;

        }
    }

}
