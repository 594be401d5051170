/*
 * Stand-in for the HTTP plug-in's Kotlin extension (not in this repository): hands the request
 * on to lib.http.ext.exec.
 */
package a.b.c.d.e.http.ext

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.HttpCallBack

fun exec(request: BXRequest, callBack: HttpCallBack) = lib.http.ext.exec(request, callBack)
