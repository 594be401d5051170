/*
 * Stand-in for the app's HTTP library extensions (not in this repository): both names hand the
 * request on to the HTTP plug-in's one implementation, HttpPlugin.exec.
 */
package lib.http.ext

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.HttpPlugin

fun exec(request: BXRequest, callBack: HttpCallBack) = HttpPlugin.exec(request, callBack)

@JvmName("execRequest")
fun BXRequest.exec(callBack: HttpCallBack) = HttpPlugin.exec(this, callBack)
