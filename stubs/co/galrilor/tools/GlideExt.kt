/*
 * Stand-in for the app's tools library (not in this repository): loads an image from a URL on
 * a worker thread and hands the drawable to succ on the main thread, or calls noSucc when it
 * can't be had.
 */
package co.galrilor.tools

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import java.net.URL

fun Context.setGlideBgDrawble(url: String, succ: (Drawable?) -> Unit, noSucc: () -> Unit) {
    val main = Handler(Looper.getMainLooper())
    Thread {
        val bitmap = try {
            URL(url).openStream().use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            null
        }
        main.post { if (bitmap == null) noSucc() else succ(BitmapDrawable(resources, bitmap)) }
    }.start()
}
