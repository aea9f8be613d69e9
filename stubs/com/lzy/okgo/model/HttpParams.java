/* Stand-in for OkGo 2.x (com.lzy.net:okgo, not served by any registry): only the members this app calls. */
package com.lzy.okgo.model;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpParams implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Text params: key to its values, in the order they were put. */
    public LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    /** File params: key to its files. */
    public LinkedHashMap<String, List<FileWrapper>> fileParamsMap = new LinkedHashMap<>();

    public void put(HttpParams params) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            urlParamsMap.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        for (Map.Entry<String, List<FileWrapper>> entry : params.fileParamsMap.entrySet()) {
            fileParamsMap.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
    }

    public void put(Map<String, String> params, boolean... isReplace) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            put(entry.getKey(), entry.getValue(), isReplace);
        }
    }

    /** A null key or value is skipped; unless isReplace[0] is false, the new value replaces the old ones. */
    public void put(String key, String value, boolean... isReplace) {
        if (key == null || value == null) {
            return;
        }
        List<String> values = urlParamsMap.get(key);
        if (values == null) {
            values = new ArrayList<>();
            urlParamsMap.put(key, values);
        }
        if (isReplace == null || isReplace.length == 0 || isReplace[0]) {
            values.clear();
        }
        values.add(value);
    }

    public void put(String key, int value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, File file) {
        put(key, file, file == null ? null : file.getName());
    }

    public void put(String key, File file, String fileName) {
        if (key == null || file == null) {
            return;
        }
        List<FileWrapper> files = fileParamsMap.get(key);
        if (files == null) {
            files = new ArrayList<>();
            fileParamsMap.put(key, files);
        }
        // Clearing first keeps at most one file per key, so a second put under the same key drops
        // the first, whereas OkGo's own HttpParams adds to the key's list.
        files.clear();
        files.add(new FileWrapper(file, fileName == null ? file.getName() : fileName));
    }

    public void remove(String key) {
        urlParamsMap.remove(key);
        fileParamsMap.remove(key);
    }

    public static class FileWrapper implements Serializable {
        private static final long serialVersionUID = 1L;

        public final File file;
        public final String fileName;

        public FileWrapper(File file, String fileName) {
            this.file = file;
            this.fileName = fileName;
        }
    }
}
