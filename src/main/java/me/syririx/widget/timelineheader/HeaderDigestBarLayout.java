/*
 * Renders a five-item sort bar (praise, chapter, time, page, me) by inflating header_digest_bar
 * into this vertical layout and wiring each item to onClick. Each click is rate-limited first. It
 * then updates mSelectedIndex and the per-index flags in mBoolArray, notifies the
 * OnBarItemClickListener, and finally calls changeTextStyleBySate to colour the labels and set the
 * time and page sort icons. Time and page flip their flags on repeat clicks. Separately,
 * bindPtrFrameLayout dims the whole bar while an attached pull-to-refresh frame is refreshing.
 */
package me.syririx.widget.timelineheader;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.syririx.R;
import me.syririx.utils.Utils;
import me.syririx.widget.animutils.AnimOnTouchListener;

/**
 * 书摘列表头部分
 * <p>
 * 书摘列表中布局，赞、按章节排序、按时间、按页码、我
 */
public class HeaderDigestBarLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Item positions; they key mBoolArray and are what the listener receives as index.
     */
    public static final int INDEX_PRAISE = 0, INDEX_CHAPTER = 1, INDEX_TIME = 2, INDEX_PAGE = 3, INDEX_ME = 4;

    /**
     * Per-item sort flag; init puts all five keys, and onClick only ever rewrites INDEX_TIME and
     * INDEX_PAGE.
     */
    private SparseBooleanArray mBoolArray = new SparseBooleanArray(5);
    private int mSelectedIndex = INDEX_PRAISE;
    private OnBarItemClickListener mListener;

    private LinearLayout ll_praise, ll_chapter, ll_time, ll_page, ll_me;
    private TextView tv_praise, tv_praise_num, tv_chapter, tv_time, tv_page, tv_me;
    private ImageView iv_sort_time, iv_sort_page;

    public HeaderDigestBarLayout(Context context) {
        this(context, null);
    }

    public HeaderDigestBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderDigestBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public HeaderDigestBarLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // The inflated view has no parent and is added as the only child; the item views are
        // looked up on it.
        View view = View.inflate(getContext(), R.layout.header_digest_bar, null);
        ll_praise = (LinearLayout) view.findViewById(R.id.ll_praise);
        ll_chapter = (LinearLayout) view.findViewById(R.id.ll_chapter);
        ll_time = (LinearLayout) view.findViewById(R.id.ll_time);
        ll_page = (LinearLayout) view.findViewById(R.id.ll_page);
        ll_me = (LinearLayout) view.findViewById(R.id.ll_me);
        tv_praise = (TextView) view.findViewById(R.id.tv_praise);
        tv_praise_num = (TextView) view.findViewById(R.id.tv_praise_num);
        tv_chapter = (TextView) view.findViewById(R.id.tv_chapter);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_page = (TextView) view.findViewById(R.id.tv_page);
        tv_me = (TextView) view.findViewById(R.id.tv_me);
        iv_sort_time = (ImageView) view.findViewById(R.id.iv_sort_time);
        iv_sort_page = (ImageView) view.findViewById(R.id.iv_sort_page);
        ll_praise.setOnClickListener(this);
        ll_chapter.setOnClickListener(this);
        ll_time.setOnClickListener(this);
        ll_page.setOnClickListener(this);
        ll_me.setOnClickListener(this);
        ll_praise.setOnTouchListener(new AnimOnTouchListener());
        ll_chapter.setOnTouchListener(new AnimOnTouchListener());
        ll_time.setOnTouchListener(new AnimOnTouchListener());
        ll_page.setOnTouchListener(new AnimOnTouchListener());
        ll_me.setOnTouchListener(new AnimOnTouchListener());
        addView(view);
        mBoolArray.put(INDEX_PRAISE, false);
        // Chapter and page start true while time starts false, so isDescOfCurrentItem reports
        // false for chapter from the start.
        mBoolArray.put(INDEX_CHAPTER, true);
        mBoolArray.put(INDEX_TIME, false);
        mBoolArray.put(INDEX_PAGE, true);
        mBoolArray.put(INDEX_ME, false);
        // The listener is still null here, so this only styles the bar with praise selected.
        setSelected(INDEX_PRAISE);
    }

    /**
     * Both sort icons are recomputed on every call, so the icon of an item that is no longer
     * selected falls back to ic_sort.
     */
    private void changeTextStyleBySate(int index) {
        mSelectedIndex = index;
        int red = getContext().getResources().getColor(R.color.red_tab_text);
        int gray = getContext().getResources().getColor(R.color.gray_tab_text);
        tv_praise.setTextColor(index == INDEX_PRAISE ? red : gray);
        tv_chapter.setTextColor(index == INDEX_CHAPTER ? red : gray);
        tv_time.setTextColor(index == INDEX_TIME ? red : gray);
        tv_page.setTextColor(index == INDEX_PAGE ? red : gray);
        tv_me.setTextColor(index == INDEX_ME ? red : gray);
        boolean isAsc = mBoolArray.get(INDEX_TIME);
        iv_sort_time.setImageResource(
                INDEX_TIME == index ?
                        (isAsc ? R.drawable.ic_sort_asc : R.drawable.ic_sort_desc) :
                        R.drawable.ic_sort);
        // Page follows the same rule as time: true shows ic_sort_asc and false shows ic_sort_desc,
        // but only while page is selected.
        isAsc = mBoolArray.get(INDEX_PAGE);
        iv_sort_page.setImageResource(
                INDEX_PAGE == index ?
                        (isAsc ? R.drawable.ic_sort_asc : R.drawable.ic_sort_desc) :
                        R.drawable.ic_sort);
    }

    public int getCurrentIndex() {
        return mSelectedIndex;
    }

    /**
     * 当前项的升降序
     *
     * @return true 表示当前项为降序
     */
    public boolean isDescOfCurrentItem() {
        // Chapter's flag stays true, giving false; praise and me stay false, giving true; time and
        // page give the inverse of their last sent value.
        return !mBoolArray.get(getCurrentIndex());
    }

    /**
     * 设置当前选中项
     *
     * @param index 选中项在界面上的位置
     */
    public void setSelected(int index) {
        changeTextStyleBySate(index);
        if (mListener != null) {
            // changeTextStyleBySate has already stored index, so previousIndex equals index here
            // and state is always true.
            mListener.onClick(index, true, mSelectedIndex);
        }
    }

    /**
     * 将"我"的入口给隐藏掉
     */
    public void hideMe() {
        ll_me.setVisibility(GONE);
    }

    public void setOnBarItemClickListener(OnBarItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Utils.isFastClick(500) decides whether this click came too soon; if so, a toast is shown
        // and the click is dropped before any state changes, even when no listener is set.
        if (Utils.isFastClick(500)) {
            Utils.showToast(R.string.click_too_fast);
            return;
        }
        if (mListener != null) {
            int position;
            boolean isAsc = false;
            // Every branch assigns mSelectedIndex before notifying, so the listener's third
            // argument is the clicked index, not the prior one.
            switch (v.getId()) {
                case R.id.ll_praise:
                    position = INDEX_PRAISE;
                    // Praise always reports true; chapter reports the default false, and its flag
                    // is never touched.
                    isAsc = true;
                    mSelectedIndex = position;
                    mListener.onClick(position, isAsc, mSelectedIndex);
                    break;
                case R.id.ll_chapter:
                    position = INDEX_CHAPTER;
                    mSelectedIndex = position;
                    mListener.onClick(position, isAsc, mSelectedIndex);
                    break;
                case R.id.ll_time:
                    position = INDEX_TIME;
                    // Repeat clicks flip the flag, and a fresh selection resets it to false:
                    // praise then time sends false, and time again sends true.
                    if (getCurrentIndex() == INDEX_TIME)
                        isAsc = !mBoolArray.get(INDEX_TIME);
                    else
                        isAsc = false;
                    mBoolArray.put(INDEX_TIME, isAsc);
                    mSelectedIndex = position;
                    mListener.onClick(position, isAsc, mSelectedIndex);
                    break;
                case R.id.ll_page:
                    position = INDEX_PAGE;
                    // Page resets to true instead: chapter then page sends true (ic_sort_asc), and
                    // page again sends false (ic_sort_desc).
                    if (getCurrentIndex() == INDEX_PAGE)
                        isAsc = !mBoolArray.get(INDEX_PAGE);
                    else
                        isAsc = true;
                    mBoolArray.put(INDEX_PAGE, isAsc);
                    mSelectedIndex = position;
                    mListener.onClick(position, isAsc, mSelectedIndex);
                    break;
                case R.id.ll_me:
                    position = INDEX_ME;
                    mSelectedIndex = position;
                    // Me reports true directly, without reading or writing a flag.
                    mListener.onClick(position, true, mSelectedIndex);
                    break;
                default:
                    // Other ids notify nothing; the restyle below then just reapplies the current
                    // selection.
                    break;
            }
            // This is still inside the listener check, so without a listener a click changes
            // neither state nor styling.
            changeTextStyleBySate(mSelectedIndex);
        }
    }

    /**
     * Ties the bar to the pull-to-refresh frame of the list below it: while the frame refreshes
     * the bar is dimmed (its items stay clickable; the host decides what a click during a refresh
     * does), and it is shown plainly again once the refresh completes.
     */
    public void bindPtrFrameLayout(in.srain.cube.views.ptr.PtrFrameLayout frame) {
        // A null frame is ignored. Each non-null call adds another handler, and the anonymous
        // handler keeps a reference to this bar.
        if (frame == null) {
            return;
        }
        frame.addPtrUIHandler(new in.srain.cube.views.ptr.PtrUIHandler() {
            @Override
            public void onUIReset(in.srain.cube.views.ptr.PtrFrameLayout frame) {
                setAlpha(1f);
            }

            // Prepare and position changes leave the alpha alone; only refresh begin dims the bar,
            // while reset and complete restore full opacity.
            @Override
            public void onUIRefreshPrepare(in.srain.cube.views.ptr.PtrFrameLayout frame) {
            }

            @Override
            public void onUIRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
                setAlpha(0.6f);
            }

            @Override
            public void onUIRefreshComplete(in.srain.cube.views.ptr.PtrFrameLayout frame) {
                setAlpha(1f);
            }

            @Override
            public void onUIPositionChange(in.srain.cube.views.ptr.PtrFrameLayout frame, boolean isUnderTouch,
                                           byte status, in.srain.cube.views.ptr.indicator.PtrIndicator ptrIndicator) {
            }
        });
    }
}
