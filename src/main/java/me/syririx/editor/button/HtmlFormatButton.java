/*
 * A TextView that acts as a formatting button for a rich-text editor. Its name is the command
 * passed to editor.toolbar.execCommand in the editor's page, and its background switches between
 * two drawable resources to show whether that format is active. setup stores the editor and both
 * backgrounds, so it must run before execute or setActivated. Before that, the editor is null and
 * both resource ids are 0. The popover callback is only stored here and handed back to whoever
 * asks for it.
 */
package me.syririx.editor.button;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import me.syririx.editor.EditorView;
import me.syririx.editor.callback.JsBridgeCallback;

public class HtmlFormatButton extends TextView implements ToolbarButton {
    private EditorView editor;
    @DrawableRes
    private int activeBackgroundRes;
    @DrawableRes
    private int inactiveBackgroundRes;
    private String name;
    private boolean activated;
    private JsBridgeCallback popover;

    public HtmlFormatButton(Context context) {
        super(context);
    }

    public HtmlFormatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlFormatButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HtmlFormatButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Ends with setActivated(false), so the inactive background shows as soon as the resources are
     * known.
     */
    public void setup(EditorView editor, @DrawableRes int activeBackgroundRes, @DrawableRes int inactiveBackgroundRes) {
        this.editor = editor;
        this.activeBackgroundRes = activeBackgroundRes;
        this.inactiveBackgroundRes = inactiveBackgroundRes;
        setActivated(false);
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void execute() {
        // The name goes between single quotes exactly as stored: a name of "bold" produces
        // execCommand('bold'). The editor must already be set by setup.
        editor.evaluateJavascript("javascript: editor.toolbar.execCommand('" + getName() + "')");
    }

    /**
     * Keeps the flag and picks the matching background. The superclass version is not called, so
     * the view's own activated state is left as it was.
     */
    @Override
    public void setActivated(boolean activated) {
        this.activated = activated;
        if (this.activated) {
            setBackgroundResource(activeBackgroundRes);
        } else {
            setBackgroundResource(inactiveBackgroundRes);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    /**
     * Puts the button back to the inactive background.
     */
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
        return this.popover;
    }

    /**
     * The button is itself the view that is placed in the toolbar.
     */
    @Override
    public View getTargetView() {
        return this;
    }
}
