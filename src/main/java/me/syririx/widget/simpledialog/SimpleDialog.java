package me.syririx.widget.simpledialog;

import android.content.Context;
import android.view.View;

/**
 * The older screens' name for the program's widget.dialog.SimpleDialog (same layout, same
 * animations), with the older method names: setOnPositiveListener/setOnNegativeListener take the
 * button text and a listener that receives this dialog, setAnimationEnable, setContentTextGravity,
 * and setTitle that shows the title row.
 */
public class SimpleDialog extends me.syririx.widget.dialog.SimpleDialog {

    public SimpleDialog(Context context) {
        super(context);
    }

    public SimpleDialog(Context context, int theme) {
        super(context, theme);
    }

    public SimpleDialog setAnimationEnable(boolean enable) {
        setAnimateEnabled(enable);
        return this;
    }

    public SimpleDialog setContentTextGravity(int gravity) {
        setContentGravity(gravity);
        return this;
    }

    /** Shows text in the dialog's title row. */
    @Override
    public void setTitle(CharSequence title) {
        setTitleText(title == null ? null : title.toString());
        setTitleVisibility(View.VISIBLE);
    }

    public SimpleDialog setOnPositiveListener(CharSequence text, final OnPositiveListener listener) {
        setPositiveButton(text, new OnPositiveClickListener() {
            @Override
            public void onClick(me.syririx.widget.dialog.SimpleDialog dialog) {
                if (listener != null) {
                    listener.onClick(SimpleDialog.this);
                }
            }
        });
        return this;
    }

    public SimpleDialog setOnNegativeListener(CharSequence text, final OnNegativeListener listener) {
        setNegativeButton(text, new OnNegativeClickListener() {
            @Override
            public void onClick(me.syririx.widget.dialog.SimpleDialog dialog) {
                if (listener != null) {
                    listener.onClick(SimpleDialog.this);
                }
            }
        });
        return this;
    }

    public interface OnPositiveListener {
        void onClick(SimpleDialog dialog);
    }

    public interface OnNegativeListener {
        void onClick(SimpleDialog dialog);
    }
}
