/*
 * Stand-in for the HTTP plug-in's request class (not in this repository): a BXRequest holds what a
 * request needs, the server path, its form parameters and an optional tag used to cancel it.
 */
package a.b.c.d.e.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class BXRequest {
    private final String path;
    private final Map<String, String> params;
    private final String tag;

    public BXRequest(String path, Map<String, String> params, String tag) {
        this.path = path;
        this.params = params != null ? params : new LinkedHashMap<String, String>();
        this.tag = tag;
    }

    public String getPath() {
        return path;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public String toString() {
        return "BXRequest{path=" + path + ", params=" + params + "}";
    }
}
