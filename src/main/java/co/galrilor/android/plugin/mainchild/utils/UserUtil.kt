/*
 * Wrappers that read and write user fields in LoginUtil's cache under fixed string keys.
 */
package co.galrilor.android.plugin.mainchild.utils

import co.galrilor.android.test.login.LoginUtil

fun getUserPrice(): String {
    return LoginUtil.getCacheValue("User-price")
}

/**
 * Price is the only key written here; token, session key and code are only read.
 */
fun setUserPrice(price: String) {
    return LoginUtil.setCacheValue("User-price", price, 0)
}

fun getUserToken(): String {
    return LoginUtil.getCacheValue("User-token")
}

fun getUserSessionkey(): String {
    return LoginUtil.getCacheValue("User-session_key")
}


fun getUserCode(): String {
    return LoginUtil.getCacheValue("User-code")
}
