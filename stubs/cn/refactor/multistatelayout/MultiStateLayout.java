/* Stand-in for MultiStateLayout (cn.refactor:multistatelayout, not served by any registry): only the members this app calls. */
package cn.refactor.multistatelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * A FrameLayout that shows either its own children (the content, state 0) or one state view:
 * 1 empty, 2 loading, 3 error, 4 no network, or any other number handed in with
 * {@link #putCustomStateView(int, View)}. State views are inflated on first use from the layouts
 * set on this view, else from the app-wide {@link MultiStateConfiguration}.
 */
public class MultiStateLayout extends FrameLayout {

    private static final int STATE_CONTENT = 0;
    private static final int STATE_EMPTY = 1;
    private static final int STATE_LOADING = 2;
    private static final int STATE_ERROR = 3;
    private static final int STATE_NETWORK_ERROR = 4;

    private static final long FADE_DURATION = 250L;

    private static MultiStateConfiguration sConfiguration;

    private final SparseIntArray mLayoutIds = new SparseIntArray();
    private final SparseArray<View> mStateViews = new SparseArray<>();
    /** Visibility of each content child, kept while a state view replaces the content. */
    private final Map<View, Integer> mHiddenContent = new HashMap<>();
    private OnStateViewCreatedListener mOnStateViewCreatedListener;
    private int mState = STATE_CONTENT;

    public MultiStateLayout(Context context) {
        super(context);
    }

    public MultiStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiStateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the default empty / loading / error / no-network layouts for every MultiStateLayout. */
    public static void setConfiguration(MultiStateConfiguration.Builder builder) {
        sConfiguration = builder == null ? null : new MultiStateConfiguration(builder);
    }

    public void setEmptyView(int layoutResId) {
        setStateLayout(STATE_EMPTY, layoutResId);
    }

    public void setLoadingView(int layoutResId) {
        setStateLayout(STATE_LOADING, layoutResId);
    }

    public void setErrorView(int layoutResId) {
        setStateLayout(STATE_ERROR, layoutResId);
    }

    public void setNetworkErrorView(int layoutResId) {
        setStateLayout(STATE_NETWORK_ERROR, layoutResId);
    }

    public void setOnStateViewCreatedListener(OnStateViewCreatedListener listener) {
        mOnStateViewCreatedListener = listener;
    }

    /** Registers a view of the app's own for a custom state number (added hidden to this layout). */
    public void putCustomStateView(int state, View stateView) {
        View old = mStateViews.get(state);
        if (old != null && old != stateView) {
            removeView(old);
        }
        mStateViews.put(state, stateView);
        if (stateView.getParent() != this) {
            ViewParent parent = stateView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(stateView);
            }
            stateView.setVisibility(GONE);
            addView(stateView);
        }
        if (mState == state) {
            setState(state, false);
        }
    }

    public void setCustomState(int state) {
        setState(state, false);
    }

    public void setCustomState(int state, boolean displayAnimation) {
        setState(state, displayAnimation);
    }

    public void setState(int state) {
        setState(state, false);
    }

    /** Shows the content (0) or the view of the given state; displayAnimation fades the new view in. */
    public void setState(int state, boolean displayAnimation) {
        mState = state;
        View shown = state == STATE_CONTENT ? null : getStateView(state);
        for (int i = 0; i < mStateViews.size(); i++) {
            View view = mStateViews.valueAt(i);
            if (view != shown) {
                view.animate().cancel();
                view.setVisibility(GONE);
            }
        }
        if (state == STATE_CONTENT) {
            showContent();
            return;
        }
        hideContent();
        if (shown != null) {
            boolean wasVisible = shown.getVisibility() == VISIBLE;
            shown.setVisibility(VISIBLE);
            shown.animate().cancel();
            if (displayAnimation && !wasVisible) {
                shown.setAlpha(0f);
                shown.animate().alpha(1f).setDuration(FADE_DURATION).start();
            } else {
                shown.setAlpha(1f);
            }
        }
    }

    public int getState() {
        return mState;
    }

    private void setStateLayout(int state, int layoutResId) {
        mLayoutIds.put(state, layoutResId);
        View old = mStateViews.get(state);
        if (old != null) {
            mStateViews.remove(state);
            removeView(old);
            if (mState == state) {
                setState(state, false);
            }
        }
    }

    private View getStateView(int state) {
        View view = mStateViews.get(state);
        if (view != null) {
            return view;
        }
        int layoutResId = layoutFor(state);
        if (layoutResId == 0) {
            return null;
        }
        view = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
        view.setVisibility(GONE);
        mStateViews.put(state, view);
        addView(view);
        if (mOnStateViewCreatedListener != null) {
            mOnStateViewCreatedListener.onViewCreated(view, state);
            mOnStateViewCreatedListener.onStateViewCreated(view, state);
        }
        return view;
    }

    private int layoutFor(int state) {
        int index = mLayoutIds.indexOfKey(state);
        if (index >= 0) {
            return mLayoutIds.valueAt(index);
        }
        if (sConfiguration == null) {
            return 0;
        }
        switch (state) {
            case STATE_EMPTY:
                return sConfiguration.emptyLayout;
            case STATE_LOADING:
                return sConfiguration.loadingLayout;
            case STATE_ERROR:
                return sConfiguration.errorLayout;
            case STATE_NETWORK_ERROR:
                return sConfiguration.networkErrorLayout;
            default:
                return 0;
        }
    }

    private boolean isStateView(View child) {
        return mStateViews.indexOfValue(child) >= 0;
    }

    private void hideContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isStateView(child) && !mHiddenContent.containsKey(child)) {
                mHiddenContent.put(child, child.getVisibility());
                child.setVisibility(GONE);
            }
        }
    }

    private void showContent() {
        for (Map.Entry<View, Integer> entry : mHiddenContent.entrySet()) {
            if (entry.getKey().getParent() == this) {
                entry.getKey().setVisibility(entry.getValue());
            }
        }
        mHiddenContent.clear();
    }
}
