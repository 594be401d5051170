package co.galrilor.android.plugin.mainchild

import co.galrilor.android.plugin.mainchild.ui.yuebao.main.YuEBaoActivity
import kotlinx.android.synthetic.main.activity_yuebao.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class YuEBaoActivityTest : ServerTest() {
    private val info = """{"msg":0,"param":"","data":{"price":1234.5,"yes_win":1.25,"total_incom":88.8,
        "today_win":0.5,"lilv_day":0.00012,"lilv_month":3.99,"lilv_year":12.34,"min_into_price":10,
        "can_into_price":500,"already_dama":20,"dama_mutiple":2,"details":"http://details"}}"""

    @Test
    fun showsTheInfoFromTheServer() {
        reply("yuebao/getInfo", info)
        val activity = Robolectric.buildActivity(YuEBaoActivity::class.java).setup().get()
        waitUntil { activity.tv_total_price.text.toString() == "1234.5" }
        assertEquals("1.25", activity.tv_before_price.text.toString())
        assertEquals("88.8", activity.tv_total_income.text.toString())
        assertEquals("0.5", activity.tv_today_win.text.toString())
        assertEquals("0.00012", activity.tv_lilv_day.text.toString())
        assertEquals("3.9", activity.tv_lilv_month.text.toString())
        assertEquals("12.3", activity.tv_lilv_year.text.toString())
        assertEquals(listOf("token=token-1&session_key=&code="), sent("yuebao/getInfo"))
    }
}
