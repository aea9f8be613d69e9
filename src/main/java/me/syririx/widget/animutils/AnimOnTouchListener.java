/*
 * Shrinks a touched view to 0.9 scale over 100 ms on press and brings it back to full size on
 * release or cancel.
 */
package me.syririx.widget.animutils;

import android.view.MotionEvent;
import android.view.View;

/**
 * 按下时缩小、抬起或取消时恢复的触摸动画；不消费事件，点击监听照常收到点击
 */
public class AnimOnTouchListener implements View.OnTouchListener {

    private static final float PRESSED_SCALE = 0.9f;
    private static final long DURATION = 100;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Cancelling first stops a half-run animation in the other direction, so the new
                // one starts from the current scale.
                v.animate().cancel();
                v.animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(DURATION).start();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.animate().cancel();
                v.animate().scaleX(1f).scaleY(1f).setDuration(DURATION).start();
                break;
            default:
                break;
        }
        return false;
    }
}
