/*
 * Places an EditText's cursor after its last character and ignores a null view.
 */
package me.syririx.util;

import android.widget.EditText;

public class EditTextUtils {

    public static void moveCursorToEnd(EditText editText) {
        if (editText != null) {
            editText.setSelection(editText.getText().toString().length());
        }
    }
}
