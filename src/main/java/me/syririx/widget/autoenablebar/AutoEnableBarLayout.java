/*
 * Inflates a bar with a delete button and a reading-status button and turns them on or off from a
 * count of queued items. ButterKnife binds the two buttons and routes their clicks to
 * onViewClicked, which forwards them to the registered listener. setQueueNum must run after
 * construction, because the button fields are only set once initView has bound them. The options
 * list is held apart from the buttons and has no effect on what the bar shows.
 */
package me.syririx.widget.autoenablebar;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.syririx.R;

public class AutoEnableBarLayout extends RelativeLayout implements AutoEnableBarController {
    @BindView(R.id.btn_del)
    Button mDelBtn;
    @BindView(R.id.btn_reading_status)
    Button mReadingStatusBtn;
    /**
     * Owned list. setOptions copies into it, and getOptions hands out this same instance, so
     * changes made by callers change the bar's state.
     */
    private List<MenuOption> options = new ArrayList<>();

    /**
     * Null until set. Clicks are then ignored.
     */
    private OnMenuClickListener menuClickListener;

    public AutoEnableBarLayout(Context context) {
        this(context, null);
    }

    public AutoEnableBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoEnableBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(21)
    public AutoEnableBarLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * The layout is inflated without attaching it, then added as this view's only child. Binding
     * against that child fills mDelBtn and mReadingStatusBtn and wires their clicks. Any call that
     * touches the buttons before this would throw NullPointerException.
     */
    private void initView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_widget_autoenable_bar, this, false);
        addView(v);
        ButterKnife.bind(this, v);
    }

    @OnClick({R.id.btn_del, R.id.btn_reading_status})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_del:
                // Clicks are passed on only while the bar is enabled and a listener exists.
                if (mDelBtn.isEnabled() && menuClickListener != null) {
                    menuClickListener.onDeleteClicked(view);
                }
                break;
            case R.id.btn_reading_status:
                // Both buttons are enabled and disabled together in setQueueNum, so the delete
                // button's state also stands for this button.
                if (mDelBtn.isEnabled() && menuClickListener != null) {
                    menuClickListener.onReadingStatusClicked(view);
                }
                break;
        }

    }

    @Override
    public void setQueueNum(int queueNum) {
        mDelBtn.setText(queueNum > 0 ? getContext().getString(R.string.delete) +
                String.format(Locale.getDefault(), " (%d)", queueNum) : getContext().getString(R.string.delete));
        mDelBtn.setEnabled(queueNum > 0);
        mReadingStatusBtn.setEnabled(queueNum > 0);
    }

    @Override
    public void setOptions(@NonNull List<MenuOption> options) {
        // Replaces the contents rather than the reference, so a list returned earlier by
        // getOptions sees the new entries.
        if (this.options.size() > 0) {
            this.options.clear();
        }
        this.options.addAll(options);
    }

    @Override
    @NonNull
    public List<MenuOption> getOptions() {
        return this.options;
    }

    @Override
    public void setOnMenuClickListener(OnMenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    @Override
    public void reset() {
        mDelBtn.setText(getContext().getString(R.string.delete));
        this.setQueueNum(0);
    }

    public interface OnMenuClickListener {
        void onDeleteClicked(View view);

        void onReadingStatusClicked(View view);
    }
}
