/*
 * Keeps the community category tabs in the local "commcate" table, so they can be read back when
 * the server cannot be reached. loadCommCate reads every row into TabCategory objects, addTabCates
 * writes a list in one transaction, and clearAllData empties the table.
 */
package com.elverix.doctor.circle.community;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.elverix.doctor.circle.TabCategory;
import com.elverix.doctor.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区分类存储
 *
 */
public class CommCateData {

    public static ArrayList<TabCategory> loadCommCate(Context con) {
        // Returns null, not an empty list, when the table has no rows or the query throws.
        ArrayList<TabCategory> tabCates = null;

        Cursor cursor = null;
        try {
            SQLiteDatabase db = DBHelper.getReadDatabase(con);
            String[] columns = new String[]{"channelID", "channelName"};
            // No selection and no ordering, so rows come back in the order the database returns
            // them.
            cursor = db.query("commcate", columns, null, null, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                tabCates = new ArrayList<TabCategory>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int cid = cursor.getInt(cursor.getColumnIndex("channelID"));
                    String cname = cursor.getString(cursor.getColumnIndex("channelName"));

                    TabCategory tab = new TabCategory();
                    tab.setId(cid);
                    tab.setName(cname);
                    tabCates.add(tab);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        // The cursor is always closed in finally, even when reading a row fails.
        return tabCates;
    }


    /**
     * All inserts share one transaction and one compiled statement. An exception skips
     * setTransactionSuccessful, so endTransaction rolls back every row of the batch.
     */
    public static void addTabCates(Context con, List<TabCategory> tabCates) {
        SQLiteDatabase db = DBHelper.getWriteDb(con);
        try {
            db.beginTransaction();
            StringBuilder sql = new StringBuilder();
            sql.append("INSERT INTO ")
                    .append("commcate")
                    .append(" (")
                    .append("channelID")
                    .append(",")
                    .append("channelName")
                    .append(") VALUES(?,?)");
            SQLiteStatement stmt = db.compileStatement(sql.toString());

            for (int i = 0; i < tabCates.size(); i++) {
                TabCategory cate = tabCates.get(i);
                // Clears the previous row's values before binding the next one on the reused
                // statement.
                stmt.clearBindings();
                stmt.bindLong(1, cate.getId());
                // Android's bindString rejects a null value with IllegalArgumentException, so one
                // tab with a null name rolls back the whole list.
                stmt.bindString(2, cate.getName());
                stmt.executeInsert();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.endTransaction();
        }
    }

    public static void clearAllData(Context con) {
        SQLiteDatabase db = DBHelper.getWriteDb(con);
        // Runs outside any transaction and removes every category row at once.
        db.execSQL("delete from commcate");
    }
}
