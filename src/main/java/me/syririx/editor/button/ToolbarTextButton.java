/*
 * Backs a toolbar button with a plain TextView. The name given through setName chooses the page
 * command that execute runs through the EditorView. The TextView itself shows the activated and
 * enabled states, and reset makes it inactive and enabled. A popover is only stored here.
 */
package me.syririx.editor.button;

import android.view.View;
import android.widget.TextView;

import me.syririx.editor.EditorView;
import me.syririx.editor.callback.JsBridgeCallback;

/**
 * A toolbar button shown by a TextView that is not itself a button class.
 */
public abstract class ToolbarTextButton implements ToolbarButton {
    private TextView targetView;
    private EditorView editor;
    private String name;
    private JsBridgeCallback popover;

    public ToolbarTextButton(TextView targetView, EditorView editor) {
        this.targetView = targetView;
        this.editor = editor;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Asks the page's toolbar to run the command named by getName.
     */
    @Override
    public void execute() {
        // The name goes into single quotes unchanged, so it must not contain a quote.
        // evaluateJavascript removes the "javascript:" prefix.
        editor.evaluateJavascript("javascript: editor.toolbar.execCommand('" + getName() + "')");
    }

    @Override
    public void setActivated(boolean activated) {
        targetView.setActivated(activated);
    }

    @Override
    public void setEnabled(boolean enabled) {
        targetView.setEnabled(enabled);
    }

    @Override
    public void reset() {
        setActivated(false);
        setEnabled(true);
    }

    @Override
    public void setPopover(JsBridgeCallback popover) {
        this.popover = popover;
    }

    @Override
    public JsBridgeCallback getPopover() {
        return popover;
    }

    @Override
    public View getTargetView() {
        return targetView;
    }
}
