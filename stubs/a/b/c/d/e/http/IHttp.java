/*
 * Stand-in for the HTTP plug-in's binder interface (not in this repository): other plug-ins fetch
 * it through RePlugin.fetchBinder and send their requests through it.
 */
package a.b.c.d.e.http;

public interface IHttp {
    void callHttp(BXRequest request, HttpCallBack callBack);

    void removeHttpByTag(String tag);

    abstract class Stub extends android.os.Binder implements IHttp {
        /**
         * In this stub, any binder that is not an IHttp gives null; an AIDL asInterface would wrap
         * a remote binder in a proxy.
         */
        public static IHttp asInterface(android.os.IBinder binder) {
            if (binder instanceof IHttp) {
                return (IHttp) binder;
            }
            return null;
        }
    }
}
