package me.syririx.widget.functionpopup;

import android.widget.PopupWindow;

/**
 * Popup of a screen's extra functions. NewMyCommentFragment keeps a field of this type and calls
 * none of its members, so the plain PopupWindow behaviour is all it has.
 */
public class FunctionPopup extends PopupWindow {
}
