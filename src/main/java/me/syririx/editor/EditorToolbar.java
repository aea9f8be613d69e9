package me.syririx.editor;

import android.view.View;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import me.syririx.editor.button.ToolbarButton;

/**
 * The format buttons of an EditorView. A click on a button's target view runs the button; the
 * editor page reports which commands are active at the cursor and whether the body is being
 * edited, which is when the toolbar counts as shown.
 */
public class EditorToolbar {

    public interface ToolbarVisibilityListener {
        void onVisibilityChanged(boolean isShow);
    }

    private Map<String, ToolbarButton> buttons = new LinkedHashMap<>();
    private ToolbarVisibilityListener visibilityListener;
    private boolean visible;

    public void setVisibilityListener(ToolbarVisibilityListener listener) {
        this.visibilityListener = listener;
    }

    /**
     * The button is kept under its current name, so setName must run first.
     */
    public void addButton(final ToolbarButton button) {
        buttons.put(button.getName(), button);
        button.getTargetView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button.execute();
            }
        });
    }

    ToolbarButton getButton(String name) {
        return buttons.get(name);
    }

    /**
     * The listener hears only real changes.
     */
    void setVisible(boolean visible) {
        if (this.visible == visible) {
            return;
        }
        this.visible = visible;
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(visible);
        }
    }

    /**
     * @param states command name to active flag, e.g. {"bold": true, "blockquote": false}
     */
    void setButtonStates(JSONObject states) {
        Iterator<String> names = states.keys();
        while (names.hasNext()) {
            String name = names.next();
            ToolbarButton button = buttons.get(name);
            if (button != null) {
                button.setActivated(states.optBoolean(name));
            }
        }
    }
}
