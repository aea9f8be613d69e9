package me.syririx.editor.config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings handed to the editor page when it starts: the body placeholder and, per tag, the
 * attributes kept when html is put into the editor (other attributes of those tags are dropped).
 */
public class EditorConfig {

    private String placeholder = "";
    private Map<String, List<String>> allowedAttributes = new LinkedHashMap<>();

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder == null ? "" : placeholder;
    }

    public void allowAttributes(String tag, List<String> attributes) {
        allowedAttributes.put(tag, attributes);
    }

    /**
     * @return {"placeholder": "...", "allowedAttributes": {"img": ["src", ...], ...}}
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("placeholder", placeholder);
            JSONObject attributes = new JSONObject();
            for (Map.Entry<String, List<String>> entry : allowedAttributes.entrySet()) {
                attributes.put(entry.getKey(), new JSONArray(entry.getValue()));
            }
            json.put("allowedAttributes", attributes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
