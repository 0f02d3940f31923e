/*
 * Wraps a private SQLite database with three tables: sticker categories, ABC categories and
 * backgrounds. createDatabase creates the tables and has to run first. The read methods open the
 * file with openOrCreateDatabase but create no tables, so a missing table makes their query throw;
 * the exception is caught and they return an empty list or zero. Each read method opens the file,
 * copies every row into beans and closes the handle in finally. DeleteAllRecordByCategory and
 * getNoOfRecordByCategory work on a handle the caller passes in and leave it open.
 */
package com.fendarex.touchretouch.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.fendarex.touchretouch.Bean.BackgroundBean;
import com.fendarex.touchretouch.Bean.StickerCategoryBean;

import java.util.ArrayList;
import java.util.Collection;

public class DatabaseAdapter {
    public static String DATABASE_NAME = "TouchRetouch.db";
    /**
     * This field is static although the constructor sets it, so every adapter uses the Context
     * passed to the most recently constructed one.
     */
    private static Context context;
    /**
     * Each method that opens the database reassigns this field and closes it in its own finally
     * block, so no handle stays open between those calls.
     */
    static SQLiteDatabase myDatabase;
    public String TAG = "DatabaseAdapter";
    /**
     * Id is the first column, so positional reads get Id at 0, CategoryName at 1, DirName at 2 and
     * LockFlag at 3. The bean-building methods never read DownloadFlag at 4.
     */
    private static final String CREATE_StickerCategories = "CREATE TABLE IF NOT EXISTS StickerCategories(Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, CategoryName Text, DirName Text, LockFlag Text, DownloadFlag Text);";
    private static final String CREATE_ABCCategories = "CREATE TABLE IF NOT EXISTS ABCCategories(Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, CategoryName Text, DirName Text, LockFlag Text, DownloadFlag Text);";
    /**
     * Backgrounds has no key, so duplicate (CategoryName, ImageName) rows can be stored and are
     * all returned.
     */
    private static final String CREATE_Backgrounds = "CREATE TABLE IF NOT EXISTS Backgrounds(CategoryName TEXT, ImageName TEXT);";

    public DatabaseAdapter(Context context) {
        this.context = context;
    }

    /**
     * IF NOT EXISTS lets repeated calls leave the existing tables and rows untouched.
     */
    public void createDatabase() {
        try {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            Log.e(TAG, "Step 1");

            myDatabase.execSQL(CREATE_StickerCategories);
            myDatabase.execSQL(CREATE_ABCCategories);
            myDatabase.execSQL(CREATE_Backgrounds);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }
    }

    /**
     * Counts every row of StickerCategories and returns 0 on any failure.
     */
    public int getPIPMasterSize() {
        int cnt = 0;
        String sql = "";
        Cursor resultset = null;
        try {
            sql = "SELECT * FROM StickerCategories";
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            resultset = myDatabase.rawQuery(sql, null);
            cnt = resultset.getCount();
            resultset.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }
        return cnt;
    }

    public Collection<? extends BackgroundBean> getAllBackgrounds(String categoryName) {
        ArrayList<BackgroundBean> appDataBeanses = new ArrayList<>();
        Cursor resultset = null;
        try {
            String sql = "SELECT * FROM Backgrounds WHERE CategoryName=?";
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            // String.valueOf turns a null category into the text "null", which then matches only
            // rows stored with that text.
            resultset = myDatabase.rawQuery(sql, new String[]{String.valueOf(categoryName)});
            while (resultset.moveToNext()) {
                // Column 0 is CategoryName and column 1 is ImageName, in the order of the table
                // definition.
                BackgroundBean appDataBean = new BackgroundBean(resultset.getString(0),
                        resultset.getString(1));
                appDataBeanses.add(appDataBean);
            }
            resultset.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }
        return appDataBeanses;
    }

    public void DeleteAllRecordByCategory(String TableName, String CategoryName, SQLiteDatabase myDatabase) {
        // A table name cannot be bound as a parameter, so it is quoted with each ' doubled; Back'x
        // becomes 'Back''x'. The caller owns the handle, and it is neither opened nor closed here.
        String sql = "DELETE FROM '" + String.valueOf(TableName).replace("'", "''") + "' WHERE CategoryName = ?";
        try {
            myDatabase.execSQL(sql, new Object[]{String.valueOf(CategoryName)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getNoOfRecordByCategory(String TableName, String CategoryName, SQLiteDatabase myDatabase) {
        int no_of_record = 0;
        Cursor resultset = null;
        // Counts by loading the matching rows and calling getCount, and returns 0 on any failure.
        String sql = "SELECT * FROM '" + String.valueOf(TableName).replace("'", "''") + "' WHERE CategoryName = ?";
        try {
            resultset = myDatabase.rawQuery(sql, new String[]{String.valueOf(CategoryName)});
            no_of_record = resultset.getCount();
            resultset.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return no_of_record;
    }

    public Collection<? extends StickerCategoryBean> getAllStickerCategory() {
        ArrayList<StickerCategoryBean> appDataBeanses = new ArrayList<>();
        Cursor resultset = null;
        try {
            // GROUP BY CategoryName keeps one row per category. SQLite decides which row of each
            // group supplies the other columns.
            String sql = "SELECT * FROM StickerCategories group by CategoryName";
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            resultset = myDatabase.rawQuery(sql, null);
            while (resultset.moveToNext()) {
                StickerCategoryBean appDataBean = new StickerCategoryBean(resultset.getString(0),
                        resultset.getString(1),
                        resultset.getString(2),
                        resultset.getString(3));
                appDataBeanses.add(appDataBean);
            }
            resultset.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }
        return appDataBeanses;
    }

    /**
     * Returns every StickerCategories row whose CategoryName equals cid, with the same column
     * mapping as getAllStickerCategory.
     */
    public Collection<? extends StickerCategoryBean> getStickersByCategory(String cid) {
        ArrayList<StickerCategoryBean> appDataBeanses = new ArrayList<>();
        Cursor resultset = null;
        try {
            String sql = "SELECT * FROM StickerCategories where CategoryName = ?";
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            resultset = myDatabase.rawQuery(sql, new String[]{String.valueOf(cid)});
            while (resultset.moveToNext()) {
                StickerCategoryBean appDataBean = new StickerCategoryBean(resultset.getString(0),
                        resultset.getString(1),
                        resultset.getString(2),
                        resultset.getString(3));
                appDataBeanses.add(appDataBean);
            }
            resultset.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }
        return appDataBeanses;
    }

    /**
     * Works like getStickersByCategory but reads the ABCCategories table.
     */
    public Collection<? extends StickerCategoryBean> getABCByCategory(String cid) {
        ArrayList<StickerCategoryBean> appDataBeanses = new ArrayList<>();
        Cursor resultset = null;
        try {
            String sql = "SELECT * FROM ABCCategories where CategoryName = ?";
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            resultset = myDatabase.rawQuery(sql, new String[]{String.valueOf(cid)});
            while (resultset.moveToNext()) {
                StickerCategoryBean appDataBean = new StickerCategoryBean(resultset.getString(0),
                        resultset.getString(1),
                        resultset.getString(2),
                        resultset.getString(3));
                appDataBeanses.add(appDataBean);
            }
            resultset.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }
        return appDataBeanses;
    }

    /**
     * Works like getAllStickerCategory, giving one row per CategoryName, but reads ABCCategories.
     */
    public Collection<? extends StickerCategoryBean> getAllABCCategory() {
        ArrayList<StickerCategoryBean> appDataBeanses = new ArrayList<>();
        Cursor resultset = null;
        try {
            String sql = "SELECT * FROM ABCCategories group by CategoryName";
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            resultset = myDatabase.rawQuery(sql, null);
            while (resultset.moveToNext()) {
                StickerCategoryBean appDataBean = new StickerCategoryBean(resultset.getString(0),
                        resultset.getString(1),
                        resultset.getString(2),
                        resultset.getString(3));
                appDataBeanses.add(appDataBean);
            }
            resultset.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }
        return appDataBeanses;
    }
}
