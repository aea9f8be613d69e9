package me.syririx.editor.button;

import android.view.View;

import me.syririx.editor.callback.JsBridgeCallback;

/**
 * A button of the EditorToolbar. The name is the command it runs in the editor page, and the
 * toolbar looks buttons up by it.
 */
public interface ToolbarButton {

    void setName(String name);

    String getName();

    /**
     * Runs the button's command; the toolbar calls it when the target view is clicked.
     */
    void execute();

    /**
     * The page reports the command state at the cursor, e.g. bold text activates "bold".
     */
    void setActivated(boolean activated);

    void setEnabled(boolean enabled);

    void reset();

    void setPopover(JsBridgeCallback popover);

    JsBridgeCallback getPopover();

    View getTargetView();
}
