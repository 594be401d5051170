/*
 * Gson gets ArrayList parameterized with clazz, so the elements come back as clazz objects and not
 * as Gson's default maps.
 */
package co.galrilor.android.plugin.mainchild.more

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object CacheUtils {

    /**
     * Reads a cached JSON array into a list of clazz.
     */
    fun <T> jsonToArrayList(json: String, clazz: Class<T>): ArrayList<T> =
        Gson().fromJson(json, TypeToken.getParameterized(ArrayList::class.java, clazz).type)
}
