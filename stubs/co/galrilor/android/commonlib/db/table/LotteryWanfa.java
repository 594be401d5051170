/*
 * Stand-in for the app's common library (not in this repository): LotteryWanfa is one row of the
 * shared cache table lottery_wanfa: a tag and the JSON list cached under it.
 */
package co.galrilor.android.commonlib.db.table;

public class LotteryWanfa {
    public String js_tag;
    public String jsonlist;
}
