/*
 * Stand-in for the HTTP plug-in's result bean (not in this repository): a reply whose data is a
 * string.
 */
package a.b.c.d.e.http.bean;

public class BaseStringResult extends BaseResult<String> {
}
