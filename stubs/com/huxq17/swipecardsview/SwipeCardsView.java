/* Stand-in for SwipeCardsView (com.huxq17.swipecardsview, not served by any registry): only the members this app calls. */
package com.huxq17.swipecardsview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack of cards; the top one follows the finger and, dragged far enough sideways, flies out to
 * that side, uncovering the next. Cards come from a BaseCardAdapter.
 */
public class SwipeCardsView extends FrameLayout {
    public enum SlideType {
        LEFT, RIGHT
    }

    public interface CardsSlideListener {
        /** The card at this index is now on top (index may equal the count after the last card left). */
        void onShow(int index);

        /** The card at this index was swiped out to this side. */
        void onCardVanish(int index, SlideType type);

        /** The top card was tapped. */
        void onItemClick(View cardImageView, int index);
    }

    private final List<View> cards = new ArrayList<>();
    private final int touchSlop;
    private BaseCardAdapter adapter;
    private CardsSlideListener listener;
    private int showingIndex;
    private float downX;
    private float downY;
    private boolean dragging;
    private boolean animating;

    public SwipeCardsView(Context context) {
        this(context, null);
    }

    public SwipeCardsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeCardsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCardsSlideListener(CardsSlideListener listener) {
        this.listener = listener;
    }

    public void setAdapter(BaseCardAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        cards.clear();
        int visible = Math.max(1, adapter.getVisibleCardCount());
        for (int i = 0; i < visible; i++) {
            View card = LayoutInflater.from(getContext()).inflate(adapter.getCardLayoutId(), this, false);
            // cards.get(0) is the top card, the last child added.
            addView(card, 0);
            cards.add(card);
        }
        showingIndex = 0;
        bindCards();
        notifyShow();
    }

    /** Rebinds the stack with the card at index on top, e.g. after more data was added. */
    public void notifyDatasetChanged(int index) {
        if (adapter == null) return;
        showingIndex = Math.max(0, index);
        bindCards();
    }

    private void bindCards() {
        float step = getResources().getDisplayMetrics().density * 8;
        for (int slot = 0; slot < cards.size(); slot++) {
            View card = cards.get(slot);
            card.animate().cancel();
            int position = showingIndex + slot;
            card.setTranslationX(0);
            card.setRotation(0);
            card.setTranslationY(slot * step);
            card.setScaleX(1 - slot * 0.05f);
            card.setScaleY(1 - slot * 0.05f);
            if (position < adapter.getCount()) {
                card.setVisibility(VISIBLE);
                adapter.onBindData(position, card);
            } else {
                card.setVisibility(INVISIBLE);
            }
        }
    }

    private void notifyShow() {
        if (listener != null) listener.onShow(showingIndex);
    }

    private View topCard() {
        if (adapter == null || cards.isEmpty() || showingIndex >= adapter.getCount() || animating) return null;
        return cards.get(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (topCard() == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                dragging = Math.abs(ev.getRawX() - downX) > touchSlop || Math.abs(ev.getRawY() - downY) > touchSlop;
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View top = topCard();
        if (top == null) return false;
        float dx = ev.getRawX() - downX;
        float dy = ev.getRawY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    top.setTranslationX(dx);
                    top.setTranslationY(dy);
                    top.setRotation(dx / Math.max(getWidth(), 1) * 15);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    if (listener != null) listener.onItemClick(top, showingIndex);
                } else if (Math.abs(dx) > getWidth() / 4f) {
                    slideOut(top, dx > 0 ? SlideType.RIGHT : SlideType.LEFT);
                } else {
                    top.animate().translationX(0).translationY(0).rotation(0).setDuration(200).start();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                top.animate().translationX(0).translationY(0).rotation(0).setDuration(200).start();
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void slideOut(final View top, final SlideType type) {
        animating = true;
        float target = (type == SlideType.RIGHT ? 1 : -1) * getWidth() * 1.5f;
        top.animate().translationX(target).setDuration(250).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                top.animate().setListener(null);
                animating = false;
                int vanished = showingIndex;
                showingIndex++;
                bindCards();
                if (listener != null) listener.onCardVanish(vanished, type);
                notifyShow();
            }
        }).start();
    }
}
