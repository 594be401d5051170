/*
 * Stand-in for the HTTP plug-in's callback interface (not in this repository): the result of a
 * request. reqObj is the request path.
 */
package a.b.c.d.e.http;

public interface HttpCallBack {
    void onSuccess(String reqObj, String res);

    void onFail(String reqObj, String errorString);

    void on40000Page(String reqObj);

    abstract class Stub extends android.os.Binder implements HttpCallBack {
    }
}
