package me.syririx.editor;

/**
 * Receives the editor content read by EditorView.getContent, on the main thread.
 */
public interface ContentCallback {

    /**
     * @param json a JSON object with "title" and "content" (both html)
     */
    void onContent(String json);
}
