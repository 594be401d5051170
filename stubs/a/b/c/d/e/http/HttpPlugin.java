/*
 * Stand-in for the HTTP plug-in (not in this repository): exec sends a request to the server whose
 * root is the System property "http.server.root", and binder() is the IHttp binder that the plug-in
 * hands out through RePlugin.fetchBinder("a.b.c.d.e.http", "pluginHttpBinder").
 */
package a.b.c.d.e.http;

import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicReference;

public final class HttpPlugin {
    private static final int TIMEOUT_MS = 10000;

    private HttpPlugin() {
    }

    /**
     * Runs the request in the calling thread and reports the result to callBack, with the request
     * path as reqObj.
     */
    public static void exec(BXRequest request, HttpCallBack callBack) {
        String reqObj = request.getPath();
        String root = System.getProperty("http.server.root");
        if (root == null || root.isEmpty()) {
            callBack.onFail(reqObj, "http.server.root is not set");
            return;
        }
        String body;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(join(root, reqObj)).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            byte[] form = encode(request.getParams()).getBytes("UTF-8");
            conn.setFixedLengthStreamingMode(form.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(form);
            } finally {
                out.close();
            }
            int code = conn.getResponseCode();
            if (code < 200 || code > 299) {
                String message = conn.getResponseMessage();
                callBack.onFail(reqObj, "HTTP " + code + (message != null ? " " + message : ""));
                return;
            }
            body = read(conn.getInputStream());
        } catch (IOException e) {
            callBack.onFail(reqObj, e.getMessage() != null ? e.getMessage() : e.toString());
            return;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (is40000(body)) {
            callBack.on40000Page(reqObj);
        } else {
            callBack.onSuccess(reqObj, body);
        }
    }

    /** The plug-in's one IHttp binder. */
    public static IBinder binder() {
        return Holder.INSTANCE;
    }

    private static String join(String root, String path) {
        if (root.endsWith("/") && path.startsWith("/")) {
            return root + path.substring(1);
        }
        if (!root.endsWith("/") && !path.startsWith("/")) {
            return root + "/" + path;
        }
        return root + path;
    }

    private static String encode(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = e.getValue() != null ? e.getValue() : "";
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(value, "UTF-8"));
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buf.write(chunk, 0, n);
            }
            return new String(buf.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }

    private static boolean is40000(String body) {
        try {
            return new JSONObject(body).optInt("msg") == 40000;
        } catch (JSONException e) {
            return false;
        }
    }

    private static final class Holder {
        static final HttpBinder INSTANCE = new HttpBinder();
    }

    /** Runs each request through exec; removeHttpByTag drops the callbacks of tagged requests still in flight. */
    private static final class HttpBinder extends IHttp.Stub {
        private final Queue<Call> inFlight = new ConcurrentLinkedQueue<Call>();

        @Override
        public void callHttp(BXRequest request, HttpCallBack callBack) {
            Call call = new Call(request.getTag(), callBack);
            inFlight.add(call);
            try {
                exec(request, call);
            } finally {
                inFlight.remove(call);
            }
        }

        @Override
        public void removeHttpByTag(String tag) {
            if (tag == null || tag.isEmpty()) {
                return;
            }
            for (Call call : inFlight) {
                if (tag.equals(call.tag)) {
                    call.target.set(null);
                    inFlight.remove(call);
                }
            }
        }
    }

    /** Passes the result on to the caller's callback at most once, and not at all once dropped. */
    private static final class Call implements HttpCallBack {
        final String tag;
        final AtomicReference<HttpCallBack> target;

        Call(String tag, HttpCallBack callBack) {
            this.tag = tag;
            this.target = new AtomicReference<HttpCallBack>(callBack);
        }

        @Override
        public void onSuccess(String reqObj, String res) {
            HttpCallBack cb = target.getAndSet(null);
            if (cb != null) {
                cb.onSuccess(reqObj, res);
            }
        }

        @Override
        public void onFail(String reqObj, String errorString) {
            HttpCallBack cb = target.getAndSet(null);
            if (cb != null) {
                cb.onFail(reqObj, errorString);
            }
        }

        @Override
        public void on40000Page(String reqObj) {
            HttpCallBack cb = target.getAndSet(null);
            if (cb != null) {
                cb.on40000Page(reqObj);
            }
        }
    }
}
