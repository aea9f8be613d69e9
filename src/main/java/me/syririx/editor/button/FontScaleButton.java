/*
 * A toolbar text button named "fontScale" whose action runs no editor command; it calls its
 * popover callback with two empty strings, and only when one is set.
 */
package me.syririx.editor.button;

import android.widget.TextView;

import me.syririx.editor.EditorView;

public class FontScaleButton extends ToolbarTextButton {

    @Override
    public String getName() {
        return "fontScale";
    }

    public FontScaleButton(TextView targetView, EditorView editor) {
        super(targetView, editor);
    }

    @Override
    public void execute() {
        if (getPopover() != null) {
            getPopover().invoke("", "");
        }
    }
}
