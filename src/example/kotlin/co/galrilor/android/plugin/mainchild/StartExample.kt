/*
 * Runs the module's screens inside Robolectric against a local reply server and reports what each
 * one shows. The setup steps come first and in this order: the server is started and its root
 * published before any screen sends a request, and the user cache and stored tab order are written
 * before the screens read them. Each screen is then built up to the resumed state and handed to
 * show. show waits for the replies, lays the screen out at 1080 by 1920, prints its visible texts
 * and writes a PNG. The server is stopped only after the last screen has been shown.
 */
package co.galrilor.android.plugin.mainchild

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import co.galrilor.android.commonlib.utils.CommonInit
import co.galrilor.android.commonlib.utils.Preference
import co.galrilor.android.plugin.mainchild.more.MORE_CP
import co.galrilor.android.plugin.mainchild.more.SP_NEW_SORT_TAG_ALL
import co.galrilor.android.plugin.mainchild.ui.homehotmore.LottoHallFragment
import co.galrilor.android.plugin.mainchild.ui.yuebao.main.YuEBaoActivity
import co.galrilor.android.test.login.LoginUtil
import co.galrilor.appserver.StandInServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: Robolectric is the host here. This does the host's part and no more: the server
 * stand-in on loopback with the replies in src/example/replies, the module's server setting, a
 * signed-in user with a balance and the stored tab order; then it opens the module's screens,
 * lets their requests finish and prints what each shows (and draws it to target/start-*.png).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartExample {

    @Test
    fun start() {
        val server = StandInServer.start(File("src/example/replies"), 0)
        // This property is the module's server setting. It is set before the first screen is built
        // because the screens send their requests while they start.
        System.setProperty("http.server.root", server.root())
        // MainClickEvents.startLogin starts activities from CommonInit.ctx, so the application is
        // put there before any screen can use it.
        CommonInit.ctx = RuntimeEnvironment.getApplication()
        LoginUtil.setCacheValue("User-token", "example-token", 0)
        LoginUtil.setCacheValue("User-price", "1000", 0)
        // Each entry gives only its api. SortBean's other fields are nullable, so a list like this
        // still reads back.
        Preference.spSetString(SP_NEW_SORT_TAG_ALL,
            """[{"api":"getGameCaipiao"},{"api":"getGameZuqiu"},{"api":"getGameDianzi"},{"api":"getGameBuyu"}]""")

        show("yuebao", Robolectric.buildActivity(YuEBaoActivity::class.java).setup().get())
        show("hot-more", Robolectric.buildActivity(HomeHotMoreActivity::class.java,
            Intent().putExtra("api", MORE_CP)).setup().get())
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The FrameLayout gets a generated id so the transaction below can name it as the
        // fragment's container. The transaction finds that id again as the first child of
        // android.R.id.content.
        host.setContentView(FrameLayout(host).apply { id = View.generateViewId() })
        host.supportFragmentManager.beginTransaction()
            .add(host.findViewById<View>(android.R.id.content).let { (it as ViewGroup).getChildAt(0).id }, LottoHallFragment())
            .commitNow()
        show("lotto-hall", host)
        server.stop()
    }

    private fun show(name: String, activity: Activity) {
        val root = activity.window.decorView
        repeat(3) {
            // Each round gives background requests half a second, then runs what they posted to
            // the main looper and lays the tree out again. Three rounds leave room for a reply
            // that starts a second request, as the H5 categories do.
            Thread.sleep(500)
            shadowOf(Looper.getMainLooper()).idle()
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
        }
        val texts = mutableListOf<String>()
        collectTexts(root, texts)
        println("== $name: " + texts.joinToString(" | "))
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start-$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun collectTexts(view: View, texts: MutableList<String>) {
        // isShown is false when this view or any ancestor is not visible, so hidden branches add
        // no texts. Texts are collected depth first, in tree order.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
        if (view is ViewGroup) (0 until view.childCount).forEach { collectTexts(view.getChildAt(it), texts) }
    }
}
