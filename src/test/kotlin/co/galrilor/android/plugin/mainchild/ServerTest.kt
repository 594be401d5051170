/*
 * Base class for the module's Robolectric tests. Before each test it fills a fresh temp directory
 * with reply files, serves that directory on a loopback server and publishes the server's root in
 * http.server.root, where HttpPlugin.exec reads it. After each test it stops the server and
 * deletes the directory. Subclasses call reply before they trigger a request, then read what was
 * posted with sent. Because replies arrive on worker threads, subclasses use waitUntil or
 * waitForRequests to run them on the main looper.
 */
package co.galrilor.android.plugin.mainchild

import android.os.Looper
import co.galrilor.android.commonlib.utils.CommonInit
import co.galrilor.android.test.login.LoginUtil
import co.galrilor.appserver.StandInServer
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.io.File
import java.nio.file.Files
import java.time.Duration

/**
 * Shared set-up: the server stand-in on loopback with this test's replies, the module's server
 * setting pointed at it, and a signed-in user, as the host app gives them.
 */
@RunWith(RobolectricTestRunner::class)
abstract class ServerTest {
    lateinit var server: StandInServer
    private lateinit var replies: File

    @Before
    fun startServer() {
        // This is set first because code such as LotteryWanfaDao opens its database on
        // CommonInit.ctx.
        CommonInit.ctx = RuntimeEnvironment.getApplication()
        replies = Files.createTempDirectory("replies").toFile()
        server = StandInServer.start(replies, 0)
        // HttpPlugin.exec reads this property on every request, so each test talks to its own
        // server.
        System.setProperty("http.server.root", server.root())
        LoginUtil.setCacheValue("User-token", "token-1", 0)
        LoginUtil.setCacheValue("User-price", "100", 0)
        // the screens' clicks are debounced against a clock that starts near zero
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
    }

    @After
    fun stopServer() {
        server.stop()
        replies.deleteRecursively()
    }

    /**
     * A reply for a path is the file path.json in the reply directory. Nested paths such as
     * home/getWinList need their folder created first. A path with no file makes the server answer
     * 404, and the tests rely on that.
     */
    fun reply(path: String, json: String) =
        File(replies, "$path.json").apply { parentFile!!.mkdirs() }.writeText(json)

    /** The bodies of the requests sent to path so far. */
    fun sent(path: String) = server.requests().filter { it.startsWith("$path?") }.map { it.substringAfter('?') }

    /** Runs the main looper until cond holds: replies come from worker threads. */
    fun waitUntil(cond: () -> Boolean) {
        // The loop runs at most 500 rounds of about 10 ms each, so it fails after roughly five
        // seconds. idle() runs whatever the worker threads have posted to the main looper.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            Thread.sleep(10)
        }
        fail("condition not met")
    }

    /** Waits for count requests to path and lets their replies land. */
    fun waitForRequests(path: String, count: Int = 1) {
        waitUntil { sent(path).size >= count }
        // The count is reached as soon as the server records the request, which can be before the
        // reply has come back. The short sleep and the extra idle let that reply be delivered.
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
