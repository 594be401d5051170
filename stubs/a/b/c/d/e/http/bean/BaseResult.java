/*
 * Stand-in for the HTTP plug-in's result bean (not in this repository): the server's reply
 * {"msg": code, "param": message, "data": payload}, read with Gson.
 */
package a.b.c.d.e.http.bean;

public class BaseResult<T> {
    public int msg;
    public String param;
    public T data;

    @Override
    public String toString() {
        return "BaseResult{msg=" + msg + ", param=" + param + ", data=" + data + "}";
    }
}
