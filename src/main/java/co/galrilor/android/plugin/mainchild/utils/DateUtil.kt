/*
 * Turns server time strings into text with a new SimpleDateFormat on each call, in the default
 * locale and time zone. The one-argument parse uses a full date-and-time pattern.
 */
package co.galrilor.android.plugin.mainchild.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Times come from the server as epoch seconds in a string, e.g. "1500000000".
 */
object DateUtil {

    fun parse(time: String): String = parse(time, "yyyy-MM-dd HH:mm:ss")

    /**
     * A time that is not a number is shown as it came.
     */
    fun parse(time: String, pattern: String): String {
        val seconds = time.toLongOrNull() ?: return time
        // The seconds are multiplied by 1000 because Date takes milliseconds.
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(seconds * 1000))
    }
}
