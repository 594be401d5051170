/*
 * Forwards a click to onDebounceClick only if more than mInterval ms have passed since the
 * previous tap, timed by elapsedRealtime.
 */
package co.galrilor.android.plugin.mainchild.utils

import android.os.SystemClock
import android.view.View

abstract class OnDebounceClickListener(private val mInterval: Long = MINIMUM_CLICK_INTERVAL) :
        View.OnClickListener {

    companion object {
        const val MINIMUM_CLICK_INTERVAL = 500L
    }

    private var mLastClickTime: Long = 0

    override fun onClick(v: View?) {
        val currentTimeMillis = SystemClock.elapsedRealtime()
        val consumeTimeMillis = currentTimeMillis - mLastClickTime
        // This is stamped even on dropped taps: with an interval of 500, taps at 1000, 1300 and
        // 1700 pass only the first.
        mLastClickTime = currentTimeMillis;
        if (consumeTimeMillis <= mInterval) {
            return
        }
        onDebounceClick(v)
    }

    abstract fun onDebounceClick(v: View?)
}
