package me.syririx.editor.callback;

/**
 * What a toolbar button opens when the editor page calls it through the JS bridge (the popover of
 * that button).
 */
public interface JsBridgeCallback {

    /**
     * @param json     parameters sent by the page, a JSON object ("" when there are none)
     * @param callback name of the page function to answer, "" when no answer is expected
     */
    void invoke(String json, String callback);

    /**
     * Drops whatever the last invoke left open.
     */
    void clear();
}
