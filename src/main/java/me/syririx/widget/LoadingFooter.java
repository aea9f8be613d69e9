/*
 * Footer for the end of a paged list that shows one of four states: nothing, a loading row, a
 * network-error text or an end-of-list text. setState hides all three children and then shows the
 * one for the new state, or keeps it hidden when showView is false. Every state except
 * NetWorkError clears the click listener.
 */
package me.syririx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.syririx.R;

/**
 * 列表底部的加载更多 Footer：正常、加载中、网络错误（点击重试）、已到底部四种状态
 */
public class LoadingFooter extends RelativeLayout {

    protected State mState = State.Normal;
    private View mLoadingView;
    private View mLoadingProgress;
    private TextView mLoadingText;
    private TextView mNetworkErrorView;
    private TextView mTheEndView;

    public LoadingFooter(Context context) {
        super(context);
        init(context);
    }

    public LoadingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        inflate(context, R.layout.common_list_footer, this);
        mLoadingView = findViewById(R.id.footer_loading_layout);
        mLoadingProgress = findViewById(R.id.footer_loading_progress);
        mLoadingText = (TextView) findViewById(R.id.footer_loading_text);
        mNetworkErrorView = (TextView) findViewById(R.id.footer_network_error);
        mTheEndView = (TextView) findViewById(R.id.footer_the_end);
        // Starts with no click listener; only the NetWorkError state leaves one that the host sets
        // in place.
        setOnClickListener(null);
        setState(State.Normal, true);
    }

    public State getState() {
        return mState;
    }

    public void setState(State status) {
        setState(status, true);
    }

    /**
     * 设置状态
     *
     * @param status   新状态
     * @param showView 是否显示当前状态对应的 View
     */
    public void setState(State status, boolean showView) {
        // Repeating a non-Normal state does nothing, so the showView flag of that repeat is
        // ignored. Normal is always applied again, which is why the first call from init still
        // sets up the views, even though mState already starts as Normal.
        if (mState == status && getChildCount() > 0 && status != State.Normal) {
            return;
        }
        mState = status;
        // Hiding all three first leaves at most one visible after the switch; Normal keeps all of
        // them hidden.
        mLoadingView.setVisibility(GONE);
        mNetworkErrorView.setVisibility(GONE);
        mTheEndView.setVisibility(GONE);
        switch (status) {
            case Normal:
                setOnClickListener(null);
                break;
            case Loading:
                setOnClickListener(null);
                // Progress and text are reset on every entry into Loading.
                mLoadingProgress.setVisibility(VISIBLE);
                mLoadingText.setText(R.string.list_footer_loading);
                mLoadingView.setVisibility(showView ? VISIBLE : GONE);
                break;
            case TheEnd:
                setOnClickListener(null);
                mTheEndView.setVisibility(showView ? VISIBLE : GONE);
                break;
            // No listener is cleared here, so a click listener the host sets keeps working while
            // the error is shown.
            case NetWorkError:
                mNetworkErrorView.setVisibility(showView ? VISIBLE : GONE);
                break;
            default:
                break;
        }
    }

    public enum State {
        Normal/**正常*/, TheEnd/**加载到最底了*/, Loading/**加载中..*/, NetWorkError/**网络异常*/
    }
}
