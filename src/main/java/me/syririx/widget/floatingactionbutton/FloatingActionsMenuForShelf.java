/*
 * Expanding gives the menu focus, which it can take in touch mode, so back key events reach its
 * dispatchKeyEvent. While it is expanded, back collapses it and is consumed; otherwise keys go on
 * as usual.
 */
package me.syririx.widget.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * 书架详情页的悬浮菜单：getbase 的 FloatingActionsMenu，展开时按返回键先收起菜单
 * （展开时页面盖着一层遮罩和引导），不直接退出页面
 */
public class FloatingActionsMenuForShelf extends com.getbase.floatingactionbutton.FloatingActionsMenu {

    public FloatingActionsMenuForShelf(Context context) {
        super(context);
        init();
    }

    public FloatingActionsMenuForShelf(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FloatingActionsMenuForShelf(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Without focusability in touch mode, requestFocus in expand would have no effect and back
        // would not reach this view.
        setFocusableInTouchMode(true);
    }

    @Override
    public void expand() {
        super.expand();
        requestFocus();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && isExpanded()) {
            // Down and up are both consumed but only up collapses, so one press collapses the menu
            // once.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                collapse();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
