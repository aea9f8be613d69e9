/*
 * Renders a three-item tab bar (praise, time, me) by inflating header_comment_bar into this
 * vertical LinearLayout and routing item clicks to onClick. Its state is the selected index plus
 * per-index flags in mBoolArray. Both onClick and setSelected end in changeTextStyleBySate, which
 * stores the selection, colours the chosen label red and the others gray, and picks the time sort
 * icon. Hosts learn of selections through the OnBarItemClickListener given to
 * setOnBarItemClickListener.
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
import me.syririx.widget.animutils.AnimOnTouchListener;

/**
 * 评论列表的头部。显示为赞、按时间和我
 */
public class HeaderCommentBarLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Item positions, used both as keys into mBoolArray and as the index sent to the listener.
     */
    public static final int INDEX_PRAISE = 0, INDEX_TIME = 1, INDEX_ME = 2;

    /**
     * Sort flag per index; after init, only INDEX_TIME is ever rewritten.
     */
    private SparseBooleanArray mBoolArray = new SparseBooleanArray(1);
    private int mSelectedIndex = INDEX_PRAISE;
    private OnBarItemClickListener mListener;

    LinearLayout ll_praise, ll_time, ll_me;
    TextView tv_praise, tv_praise_num, tv_time, tv_me;
    ImageView iv_sort_time;

    public HeaderCommentBarLayout(Context context) {
        this(context, null);
    }

    public HeaderCommentBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderCommentBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public HeaderCommentBarLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        View view = View.inflate(getContext(), R.layout.header_comment_bar, null);
        ll_praise = (LinearLayout) view.findViewById(R.id.ll_praise);
        ll_time = (LinearLayout) view.findViewById(R.id.ll_time);
        ll_me = (LinearLayout) view.findViewById(R.id.ll_me);
        tv_praise = (TextView) view.findViewById(R.id.tv_praise);
        tv_praise_num = (TextView) view.findViewById(R.id.tv_praise_num);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_me = (TextView) view.findViewById(R.id.tv_me);
        iv_sort_time = (ImageView) view.findViewById(R.id.iv_sort_time);
        ll_praise.setOnClickListener(this);
        ll_time.setOnClickListener(this);
        ll_me.setOnClickListener(this);
        ll_praise.setOnTouchListener(new AnimOnTouchListener());
        ll_time.setOnTouchListener(new AnimOnTouchListener());
        ll_me.setOnTouchListener(new AnimOnTouchListener());
        addView(view);
        mBoolArray.put(INDEX_TIME, false);
        mBoolArray.put(INDEX_PRAISE, false);
        mBoolArray.put(INDEX_ME, false);
        // No listener can be set yet, so this only styles the bar with praise selected.
        setSelected(INDEX_PRAISE);
    }

    private void changeTextStyleBySate(int index) {
        mSelectedIndex = index;
        int red = getContext().getResources().getColor(R.color.red_tab_text);
        int gray = getContext().getResources().getColor(R.color.gray_tab_text);
        tv_praise.setTextColor(index == INDEX_PRAISE ? red : gray);
        tv_time.setTextColor(index == INDEX_TIME ? red : gray);
        tv_me.setTextColor(index == INDEX_ME ? red : gray);
        // A true flag shows ic_sort_asc and false shows ic_sort_desc, but only while time is
        // selected; otherwise the icon is ic_sort.
        boolean isAsc = mBoolArray.get(INDEX_TIME);
        iv_sort_time.setImageResource(
                INDEX_TIME == index ?
                        (isAsc ? R.drawable.ic_sort_asc : R.drawable.ic_sort_desc) :
                        R.drawable.ic_sort);
    }

    /**
     * 设置当前选中项
     *
     * @param index 选中项在界面上的位置
     */
    public void setSelected(int index) {
        // The selection is stored first, so the listener's third argument already equals index,
        // and state is always true.
        changeTextStyleBySate(index);
        if (mListener != null) {
            mListener.onClick(index, true, mSelectedIndex);
        }
    }

    public void hideMe() {
        ll_me.setVisibility(GONE);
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
        // Praise and me keep false flags, so this returns true for them; for time it returns the
        // inverse of the last value sent to the listener.
        return !mBoolArray.get(getCurrentIndex());
    }

    public void setOnBarItemClickListener(OnBarItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            int position;
            boolean isDesc;
            // Each branch notifies before the restyle below, so the mSelectedIndex passed on is
            // still the prior selection.
            switch (v.getId()) {
                case R.id.ll_praise:
                    position = INDEX_PRAISE;
                    mListener.onClick(position, isDesc = true, mSelectedIndex);
                    break;
                case R.id.ll_time:
                    position = INDEX_TIME;
                    // Repeat clicks flip the flag, and arriving from another item resets it to
                    // false: praise then time sends false (ic_sort_desc), and time again sends
                    // true (ic_sort_asc).
                    if (getCurrentIndex() == INDEX_TIME)
                        isDesc = !mBoolArray.get(INDEX_TIME);
                    else
                        isDesc = false;
                    mBoolArray.put(INDEX_TIME, isDesc);
                    mListener.onClick(position, isDesc, mSelectedIndex);
                    break;
                case R.id.ll_me:
                    position = INDEX_ME;
                    mListener.onClick(position, isDesc = true, mSelectedIndex);
                    break;
                default:
                    // Any other id notifies nothing but still restyles the bar to praise.
                    position = INDEX_PRAISE;
                    break;
            }
            // This sits inside the null check, so with no listener a click changes neither
            // selection nor styling.
            changeTextStyleBySate(position);
        }
    }
}
