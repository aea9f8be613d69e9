/*
 * Shows one book from the user's shelf: a toolbar with the book title and a popup menu, three
 * tabbed pages (excerpts, catalog, book info) in a ViewPager, and a floating action menu for
 * adding an excerpt, exporting and sorting. onCreateView binds views, reads the Book and origin
 * from the arguments, then builds the UI. The page fragments live in mFragmentList so other
 * methods can cast them by index. mIsAnimating is shared by hideFab and showFab so that only one
 * slide animation runs at a time. A first-run guide overlay is shown on the expanded menu until
 * the user dismisses it.
 */
package me.syririx.fragments;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;

import me.syririx.R;
import me.syririx.activities.BookDetailActivity;
import me.syririx.activities.DragSortActivity;
import me.syririx.activities.ExportWebViewActivity;
import me.syririx.bean.Book;
import me.syririx.db.PersistenceUtils;
import me.syririx.net.RequestParams;
import me.syririx.net.okhttp.callback.HttpCallback;
import me.syririx.response.ExportExportResp;
import me.syririx.utils.Constants;
import me.syririx.utils.Utils;
import me.syririx.widget.FloatingHighLightLayout;
import me.syririx.widget.floatingactionbutton.FloatingActionButton;
import me.syririx.widget.floatingactionbutton.FloatingActionsMenuForShelf;
import me.syririx.widget.smoothcamera.core.CameraManager;

public class MyShelfDetailFragment extends BaseFragment implements View.OnClickListener {

    private long mBookId;
    private Book mBook;
    /**
     * Origin code taken from the arguments and passed on to the excerpt page.
     */
    private int mWhereFrom;
    private PopupWindow mPopupWindow;
    /**
     * Created once in initView and shared by every popup that showPopupWindow builds.
     */
    private PopupWindowClickListener mPopupListener;
    private Handler mHandler = new Handler();
    /**
     * Keys 0, 1 and 2 match the pager positions of the excerpt, catalog and info pages.
     */
    private SparseArray<Fragment> mFragmentList = new SparseArray<>(3);
    /**
     * True while a slide animation of the FAB menu is running; set and cleared by the listeners in
     * animateIn and animateOut.
     */
    private boolean mIsAnimating;
    private boolean mShouldShowGuide;//是否要展示引导页面

    @Bind(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @Bind(R.id.right_image)
    ImageView mRightIv;
    @Bind(R.id.toolbar_title)
    TextView toolbar_title;
    @Bind(R.id.view_pager)
    ViewPager mViewPager;
    @Bind(R.id.right_image_tmp)
    ImageView mRightIvTmp;
    @Bind(R.id.ll_overlay)
    LinearLayout mOverlayLayout;
    @Bind(R.id.fab_menu)
    FloatingActionsMenuForShelf mFabMenu;
    @Bind(R.id.fab_add_digest)
    FloatingActionButton mFabAddDigset;
    @Bind(R.id.fab_export)
    FloatingActionButton mFabExport;
    @Bind(R.id.fab_sort)
    FloatingActionButton mFabSort;
    @Bind(R.id.floating_high_light_layout)
    FloatingHighLightLayout mHighLightLayout;

    /**
     * Use this factory so that parseArguments finds both keys; the Book goes in as a Serializable
     * and comes back as a copy on the other side.
     */
    public static MyShelfDetailFragment create(Book book, int whereFrom) {
        MyShelfDetailFragment fragment = new MyShelfDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("me.syririx.argument.book", book);
        bundle.putInt("me.syririx.argument.fromwhere", whereFrom);
        fragment.setArguments(bundle);
        return fragment;
    }

    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: the views must be bound before initView touches them, and the arguments
        // must be parsed before initView reads mBook.title.
        View v = inflater.inflate(R.layout.fragment_bookshelf_detail_withfab, container, false);
        ButterKnife.bind(this, v);
        parseArguments();
        initView();
        return v;
    }


    private void parseArguments() {
        // Without arguments, mBook stays null, and initView then dereferences it, so this fragment
        // relies on being built through create().
        if (getArguments() != null) {
            mWhereFrom = getArguments().getInt("me.syririx.argument.fromwhere");
            mBook = (Book) getArguments().getSerializable("me.syririx.argument.book");
            mBookId = mBook.id;
        }
    }

    private void initView() {
        mHighLightLayout.setVisibility(View.GONE);
        mPopupListener = new PopupWindowClickListener();
        mRightIv.setVisibility(View.VISIBLE);
        // The temporary image is made INVISIBLE, not GONE, so it keeps its place in the layout and
        // can still anchor the popup in showPopupWindow.
        mRightIvTmp.setVisibility(View.INVISIBLE);
        mRightIv.setImageResource(R.drawable.ic_add);
        mRightIv.setOnClickListener(this);
        toolbar_title.setText(mBook.title);
        initViewPager();

        // On expand, the dim overlay fades in and, on a first run, the guide layer also appears;
        // on collapse, only the overlay fades out.
        mFabMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenuForShelf.OnFloatingActionsMenuUpdateListener() {
            @Override public void onMenuExpanded() {
                startOverlayAnimIn();
                if (mShouldShowGuide) {
                    mHighLightLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override public void onMenuCollapsed() {
                startOverlayAnimOut();
            }
        });
        mFabAddDigset.setOnClickListener(this);
        mFabExport.setOnClickListener(this);
        mFabSort.setOnClickListener(this);

        mOverlayLayout.setOnClickListener(this);
        mHighLightLayout.setOnClickListener(this);

        // The flag is computed after the listener is registered and before expand(), so an
        // expansion that reports through the listener already sees the guide state.
        mShouldShowGuide = !PersistenceUtils.getGuideFabConfig();
        if (mShouldShowGuide) {
            mFabMenu.expand();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_image:
                showPopupWindow();
                break;
            case R.id.ll_overlay:
                /**隐藏fab*/
                if (mFabMenu.isExpanded()) {
                    startOverlayAnimOut();
                    mFabMenu.collapse();
                }
                break;

            case R.id.fab:
                checkCameraPermission();
                break;
            case R.id.fab_add_digest:
                // For each FAB action the menu collapses first, and the action is posted 300 ms
                // later on the menu's view so that the collapse gets time to play before a new
                // screen or the camera opens.
                mFabMenu.collapse();
                mFabMenu.postDelayed(new Runnable() {
                    @Override public void run() {
                        checkCameraPermission();
                    }
                }, 300);
                break;
            case R.id.fab_export:
                mFabMenu.collapse();
                mFabMenu.postDelayed(new Runnable() {
                    @Override public void run() {
                        reqGetExportLink();
                    }
                }, 300);
                break;
            case R.id.fab_sort:
                mFabMenu.collapse();
                mFabMenu.postDelayed(new Runnable() {
                    @Override public void run() {
                        Intent intent = new Intent(getActivity(), DragSortActivity.class);
                        DragSortActivity.initArguments(intent, mBookId, mBook.title);
                        startActivity(intent);
                    }
                }, 300);
                break;

            case R.id.floating_high_light_layout:
                // Dismissing the guide clears the flag for this session and records it through
                // setGuideFabConfig(true), so later expansions no longer show the highlight layer.
                mShouldShowGuide = false;
                PersistenceUtils.setGuideFabConfig(true);
                mHighLightLayout.setVisibility(View.GONE);
                if (mFabMenu.isExpanded()) {
                    mFabMenu.collapse();
                }
                break;
        }
    }


    /**
     * Posts the book id as form data. A success with a non-empty share_url opens the export web
     * view with the book title; an empty URL shows the export-failure toast.
     */
    private void reqGetExportLink() {
        RequestParams params = new RequestParams();
        params.addFormDataPart("book_id", mBookId);
        HttpRequest.post("http://api.example/excerpt/get_excerpt_export_link", params, new HttpCallback<ExportExportResp>(getActivity()) {

            @Override public void onRespSuccess(ExportExportResp resp) {
                if (!TextUtils.isEmpty(resp.share_url)) {
                    Intent intent = new Intent(getActivity(), ExportWebViewActivity.class);
                    ExportWebViewActivity.initArguments(intent, mBook.title, resp.share_url);
                    startActivity(intent);
                } else {
                    Utils.showToast(getString(R.string.export_failure));
                }
            }

            @Override public void onRespFailure(ExportExportResp resp) {
            }

        });
    }

    /**
     * Copies only id, title, update time and the nested counts into a fresh Book. If reading
     * mBook.book's counts throws (for example, when mBook.book is null), the catch opens the same
     * activity with a Book that has no counts.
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

    /**摄像*/
    private void goCamera() {
        // Opens the camera flow through the shared CameraManager instance, tied to this book's id.
        CameraManager.getInstance().openCameraWithBookId(getActivity(), mBookId);
    }

    /**检查摄像头权限*/
    private void checkCameraPermission() {
        // Runtime permissions exist only from Marshmallow on; older devices grant CAMERA at
        // install time, so they go straight to the camera.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // When the permission is missing, it is only requested here and the camera does
                // not open yet; Constants.REQUEST_CAMERA tags the result that comes back to the
                // activity.
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, Constants.REQUEST_CAMERA);
            } else {
                goCamera();
            }
        } else {
            goCamera();
        }
    }


    /**
     * The three pages are created once and kept in mFragmentList under keys 0, 1 and 2. getItem
     * hands back these same instances, and instantiateItem stores the pages the pager actually
     * shows (including restored ones), so code elsewhere can cast them by index.
     */
    private void initViewPager() {
        MyBookExcerptFragment myBookExcerptFragment = MyBookExcerptFragment.newInstance(mBookId, mBook.title, mWhereFrom);
        mFragmentList.put(0, myBookExcerptFragment);
        BookCatalogFragment catalogFragment = BookCatalogFragment.newInstance(mBookId);
        mFragmentList.put(1, catalogFragment);
        BookInfoFragment bookInfoFragment = BookInfoFragment.newInstance(mBookId);
        mFragmentList.put(2, bookInfoFragment);


        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override public Fragment getItem(int position) {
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
                    // Any position outside 0–2 falls back to the excerpt page; getCount limits the
                    // pager to three positions.
                    default:
                        fragment = mFragmentList.get(0);
                        break;
                }
                return fragment;
            }

            @Override public int getCount() {
                return 3;
            }

            @Override public CharSequence getPageTitle(int position) {
                String title;
                switch (position) {
                    case 0:
                        // The excerpt tab shows its count, for example excerpt_num 12 gives the
                        // digest label followed by " 12"; onEventMainThread rewrites this text
                        // when the count changes.
                        title = getString(R.string.digest) + " " + mBook.excerpt_num;
                        break;
                    case 1:
                        title = getString(R.string.catalog);
                        break;
                    case 2:
                        title = getString(R.string.book_content_desc);
                        break;
                    default:
                        title = "";
                        break;
                }
                return title;
            }

            @Override public Object instantiateItem(ViewGroup container, int position) {
                // super.instantiateItem may return a fragment that the child FragmentManager
                // restored instead of the instance from getItem.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                mFragmentList.put(position, fragment);
                return fragment;
            }

            // Pages are kept alive instead of being destroyed
            @Override public void destroyItem(ViewGroup container, int position, Object object) {
            }
        };

        // Together with the empty destroyItem, this keeps all three pages attached, so the casts
        // on mFragmentList entries always find live fragments.
        mViewPager.setOffscreenPageLimit(Integer.MAX_VALUE);
        mViewPager.setAdapter(adapter);
        // The tab layout takes its titles from getPageTitle, so the adapter must be set on the
        // pager before this call.
        mTabLayout.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        if (((MyBookExcerptFragment)mFragmentList.get(position)).findRecyclerView() != null) {
                        } else {
                        }
                        break;
                    case 1:
                        if (((BookCatalogFragment)mFragmentList.get(position)).findRecyclerView() != null) {
                        } else {
                        }
                        break;
                    case 2:
                        if (((BookInfoFragment)mFragmentList.get(position)).findScrollView() != null) {
                        } else {
                        }
                        break;
                }
            }

            @Override public void onPageScrollStateChanged(int state) {

            }
        });

        mHandler.postDelayed(new Runnable() {
            @Override public void run() {
                ((MyBookExcerptFragment)mFragmentList.get(0)).findRecyclerView();
            }
        }, 300);
    }

    /**
     * The pager and the tab strip are set separately so that both show the same position.
     */
    public void setPagerItem(int item) {
        mViewPager.setCurrentItem(item);
        mTabLayout.setCurrentTab(item);
    }

    /**删除摘记*/
    @Override public void onEventMainThread(Intent intent) {
        super.onEventMainThread(intent);
        // Reacts only to the delete-excerpt action; other intents go only to the base class.
        if ("me.syririx.argument.deldigest".equals(intent.getAction())) {
            int num = mBook.excerpt_num - 1;
            // The count is clamped at zero, for example 1 becomes 0 and 0 stays 0 instead of
            // becoming -1.
            num = num <= 0 ? 0 : num;
            mBook.excerpt_num = num;
            // Writes the tab title view directly, because getPageTitle is read only when the tab
            // strip builds its tabs.
            mTabLayout.getTitleView(0).setText(getString(R.string.digest) + " " + mBook.excerpt_num);
            setPagerItem(0);
        }
    }

    /**
     * Handles the rows of the toolbar popup, and any row click closes the popup afterwards.
     */
    class PopupWindowClickListener implements View.OnClickListener {
        @Override public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_buy_book:
                    // Switches to the info page first, then asks that page to act as if its buy
                    // button were tapped.
                    setPagerItem(2);
                    ((BookInfoFragment)mFragmentList.get(2)).performClickBuyButton();
                    break;
                case R.id.ll_see_other:
                    enterToBookDetailAct();
                    break;
            }
            // Clearing the reference after dismiss lets showPopupWindow build a fresh window on
            // the next tap.
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    private void showPopupWindow() {
        // A new content view and window are built on every tap of the add icon; the add-comment
        // row only closes the popup, since the shared listener has no case for it.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_my_shelf, null);
        LinearLayout llAddComment = (LinearLayout) contentView.findViewById(R.id.ll_add_comment);
        LinearLayout llSeeOther = (LinearLayout) contentView.findViewById(R.id.ll_see_other);
        LinearLayout llBuyBook = (LinearLayout) contentView.findViewById(R.id.ll_buy_book);
        llAddComment.setOnClickListener(mPopupListener);
        llSeeOther.setOnClickListener(mPopupListener);
        llBuyBook.setOnClickListener(mPopupListener);
        // 创建一个PopupWindow,参数2,3的意思是希望在布局文件中定义的代表宽，高
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                // Returning false passes every touch on to the popup's normal handling.
                return false;
            }
        });
        // The popup needs a background drawable to draw its shadow and to close on outside touches
        // on older platform versions.
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_popup_shadow_bg));
        // 在actionbar下弹出
        mPopupWindow.showAsDropDown(mRightIvTmp);
    }


    /**
     * Skips the call while the menu is hidden or a slide is running; an expanded menu collapses
     * before it slides away.
     */
    public void hideFab() {
        if (mFabMenu != null) {
            if (mFabMenu.getVisibility() == View.VISIBLE && !mIsAnimating) {
                if (mFabMenu.isExpanded()) {
                    mFabMenu.collapse();
                }
                // animateOut ends by setting the menu GONE, which showFab later detects through
                // its visibility check.
                animateOut(mFabMenu);
            }
        }
    }

    public void setFabVisibility(int visible) {

    }

    public void showFab() {
        if (mFabMenu != null) {
            // Only a menu that is not VISIBLE is slid back in, so repeated calls while it is shown
            // do nothing.
            if (mFabMenu.getVisibility() != View.VISIBLE && !mIsAnimating) {
                animateIn(mFabMenu);
            }
        }
    }

    private void animateOut(final FloatingActionsMenuForShelf view) {
        // Slides the menu 500 pixels down from its resting place, on a hardware layer.
        ViewCompat.animate(view)
                .translationY(500)
                .setInterpolator(new FastOutSlowInInterpolator())
                .withLayer()
                .setListener(new ViewPropertyAnimatorListener() {
                    public void onAnimationStart(View view) {
                        mIsAnimating = true;
                    }

                    public void onAnimationCancel(View view) {
                        mIsAnimating = false;
                    }

                    public void onAnimationEnd(View view) {
                        mIsAnimating = false;
                        // Hiding the menu after the slide removes it from touch handling and marks
                        // it as hidden for showFab.
                        view.setVisibility(View.GONE);
                    }
                }).start();
    }

    private void animateIn(final FloatingActionsMenuForShelf view) {
        // The menu must be VISIBLE before the slide starts, or the return to translation 0 would
        // not be seen.
        view.setVisibility(View.VISIBLE);
        ViewCompat.animate(view)
                .translationY(0)
                .setInterpolator(new FastOutSlowInInterpolator())
                .withLayer()
                .setListener(null)
                .setListener(new ViewPropertyAnimatorListener() {
                    public void onAnimationStart(View view) {
                        mIsAnimating = true;
                    }

                    public void onAnimationCancel(View view) {
                        mIsAnimating = false;
                    }

                    public void onAnimationEnd(View view) {
                        mIsAnimating = false;
                    }
                }).start();
    }


    private void startOverlayAnimIn() {
        // The overlay becomes VISIBLE first so that its fade from alpha 0 to 1 over 150 ms is
        // drawn and it can take the clicks handled in onClick.
        mOverlayLayout.setVisibility(View.VISIBLE);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mOverlayLayout,"alpha",0f,1f);
        objectAnimator.setDuration(150);
        objectAnimator.start();
    }


    private void startOverlayAnimOut() {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mOverlayLayout,"alpha",1f,0f);
        objectAnimator.setDuration(150);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {

            }

            @Override public void onAnimationEnd(Animator animation) {
                // GONE after the 150 ms fade, so the transparent overlay stops catching clicks
                // meant for the views beneath it.
                mOverlayLayout.setVisibility(View.GONE);
            }

            @Override public void onAnimationCancel(Animator animation) {

            }

            @Override public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.start();
    }
}
