/*
 * Stand-in for the app's common library (not in this repository): LotteryWanfaDao reads the
 * shared cache table lottery_wanfa (_id, js_tag, jsonlist) of the database common_cache.db in
 * CommonInit.ctx.
 */
package co.galrilor.android.commonlib.db.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import co.galrilor.android.commonlib.utils.CommonInit;

public class LotteryWanfaDao extends SQLiteOpenHelper {
    private static final String DB_NAME = "common_cache.db";
    private static final String TABLE = "lottery_wanfa";
    private static final List<String> COLUMNS = Arrays.asList("_id", "js_tag", "jsonlist");

    public LotteryWanfaDao() {
        super(CommonInit.ctx, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, js_tag TEXT, jsonlist TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<LotteryWanfa> findListByKeyValues(String column, String value) {
        if (!COLUMNS.contains(column)) {
            throw new IllegalArgumentException("Unknown column of " + TABLE + ": " + column);
        }
        List<LotteryWanfa> rows = new ArrayList<>();
        Cursor c = getReadableDatabase().query(TABLE, new String[]{"js_tag", "jsonlist"},
                column + " = ?", new String[]{value}, null, null, "_id");
        try {
            while (c.moveToNext()) {
                LotteryWanfa row = new LotteryWanfa();
                row.js_tag = c.getString(0);
                row.jsonlist = c.getString(1);
                rows.add(row);
            }
        } finally {
            c.close();
            close();
        }
        return rows;
    }
}
