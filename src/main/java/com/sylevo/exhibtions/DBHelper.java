/*
 * Manages the local SQLite file exhibitions.db, which caches Exhibition and Ads rows.
 * new_exhibition and new_ads insert one row per call, and get_Exhibitions and get_ads read every
 * row back into model objects. The remaining helpers build SQL around a table name supplied by the
 * caller. They expect that table to have a user_id column, and UpdateDate also expects date and Id
 * columns.
 */
package com.sylevo.exhibtions;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class DBHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "exhibitions.db";

    private HashMap hp;


    public DBHelper(Context context) {
        // Schema version 1. Raising this number makes the framework call onUpgrade on existing
        // installs.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // S_Id is a local autoincrement key, separate from the server ids kept in exhibition_id
        // and ads_id. Nothing makes those server ids unique, so repeated inserts of the same item
        // give duplicate rows.
        db.execSQL("create table Exhibition (S_Id INTEGER PRIMARY KEY AUTOINCREMENT,exhibition_id String  , name String ,name_ar String , details String ,details_ar String ,   address String , address_ar String , start_date String ,end_date String,start_time String,end_time String,state String,country String,photo String,cover String,lon String,lat String  )");
        db.execSQL("create table Ads (S_Id INTEGER PRIMARY KEY AUTOINCREMENT,ads_id String  , title String ,title_ar String , content String ,content_ar String ,   url String , s_date String , e_date String ,status String,photo String )");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        onCreate(db);
    }

   /**
    * Reads the whole Exhibition table into a list. On an empty table, moveToFirst leaves the
    * cursor after the last row, so the loop is skipped and an empty list is returned.
    */
   public ArrayList<Exhibition> get_Exhibitions() {
        ArrayList<Exhibition> arr = new ArrayList<Exhibition>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from Exhibition ;", null);
        res.moveToFirst();
        while (res.isAfterLast() == false) {


            String exhibition_id = res.getString(res.getColumnIndex("exhibition_id"));
            String name = res.getString(res.getColumnIndex("name"));
            String name_ar = res.getString(res.getColumnIndex("name_ar"));
            String details = res.getString(res.getColumnIndex("details"));
            String details_ar = res.getString(res.getColumnIndex("details_ar"));
            String address = res.getString(res.getColumnIndex("address"));
            String address_ar = res.getString(res.getColumnIndex("address_ar"));
            String start_date = res.getString(res.getColumnIndex("start_date"));
            String end_date = res.getString(res.getColumnIndex("end_date"));
            String start_time = res.getString(res.getColumnIndex("start_time"));
            String end_time = res.getString(res.getColumnIndex("end_time"));
            String state = res.getString(res.getColumnIndex("state"));
            String country = res.getString(res.getColumnIndex("country"));
            String photo = res.getString(res.getColumnIndex("photo"));
            String cover = res.getString(res.getColumnIndex("cover"));
            String lon = res.getString(res.getColumnIndex("lon"));
            String lat = res.getString(res.getColumnIndex("lat"));

            // The state column goes into the constructor's city parameter, and the arguments
            // follow the constructor's order rather than the column order.
            Exhibition obj = new Exhibition(exhibition_id, name,name_ar, address,address_ar, state, country, start_time, end_time, start_date, end_date, photo, cover, details, details_ar, lon, lat);
            arr.add(obj);
            res.moveToNext();
        }
        res.close();
        return arr;
    }

    /**
     * The city argument is stored in the state column. The method returns true whatever db.insert
     * reports (it returns -1 on failure), so the result says nothing about whether the row was
     * written.
     */
    public boolean new_exhibition(String id, String name, String name_ar, String address, String address_ar, String city, String country, String s_time, String e_time, String s_date, String e_date, String photo, String cover,String details,String details_ar, String lon, String lat) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("exhibition_id", id);
        contentValues.put("name", name);
        contentValues.put("name_ar",name_ar);
        contentValues.put("details", details);
        contentValues.put("details_ar", details_ar);
        contentValues.put("address", address);
        contentValues.put("address_ar", address_ar);
        contentValues.put("details_ar",details_ar);
        contentValues.put("start_date", s_date);
        contentValues.put("end_date", e_date);
        contentValues.put("start_time", s_time);
        contentValues.put("end_time", e_time);
        contentValues.put("state", city);
        contentValues.put("country", country);

        contentValues.put("photo", photo);
        contentValues.put("cover", cover);

        contentValues.put("lon", lon);
        contentValues.put("lat", lat);
        db.insert("Exhibition", null, contentValues);
        return true;
    }

    /**
     * text and text_ar are stored as content and content_ar. As with new_exhibition, the return
     * value is always true.
     */
    public boolean new_ads(String id, String photo,String text,String text_ar,String url,String s_date,String e_date,String title,String title_ar,String status) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("ads_id", id);
        contentValues.put("title",title);
        contentValues.put("title_ar",title_ar);
        contentValues.put("content", text);
        contentValues.put("content_ar", text_ar);
        contentValues.put("url", url);
        contentValues.put("s_date", s_date);
        contentValues.put("e_date", e_date);
        contentValues.put("status", status);
        contentValues.put("photo", photo);


        db.insert("Ads", null, contentValues);
        return true;
    }
    /**
     * Same pattern as get_Exhibitions: every Ads row becomes an Ads object, and an empty table
     * gives an empty list.
     */
    public ArrayList<Ads> get_ads() {
        ArrayList<Ads>  arr = new ArrayList<Ads>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from Ads ;", null);
        res.moveToFirst();
        while (res.isAfterLast() == false) {
            String ads_id = res.getString(res.getColumnIndex("ads_id"));
            String title=res.getString(res.getColumnIndex("title"));
            String title_ar=res.getString(res.getColumnIndex("title_ar"));
            String content = res.getString(res.getColumnIndex("content"));
            String content_ar = res.getString(res.getColumnIndex("content_ar"));
            String url = res.getString(res.getColumnIndex("url"));
            String s_date = res.getString(res.getColumnIndex("s_date"));
            String e_date = res.getString(res.getColumnIndex("e_date"));
            String status = res.getString(res.getColumnIndex("status"));
            String photo=res.getString(res.getColumnIndex("photo"));

            // The arguments are reordered to match the Ads constructor, with dates before titles.
            Ads obj=new Ads(ads_id,photo,content,content_ar,url,s_date,e_date,title,title_ar,status);
            arr.add(obj);
            res.moveToNext();
        }
        res.close();
        return arr;
    }

    /**
     * Only meta_value is bound as a parameter. The table name, column name and user_id are written
     * into the SQL text as given, so a user_id that is not a number must carry its own quotes.
     */
    public void Update_value(String tableName, String user_id, String meta_key, String meta_value) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("Update " + tableName + " SET " + meta_key + "= ?  WHERE  user_id= " + user_id, new Object[]{meta_value});
    }

    /**
     * Returns true when getData finds no row with this user_id. The cursor is closed before the
     * result is returned.
     */
    public boolean is_new(String tableName, String user_id) {
        Cursor res = getData(tableName, user_id);
        int count = res.getCount();
        res.close();
        if (count == 0) {
            return true;

        }
        return false;
    }

    /**
     * Returns an open cursor that the caller must close, as is_new does.
     */
    public Cursor getData(String tableName, String user_id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from " + tableName + " where user_id=" + user_id, null);
        return res;
    }

    public int numberOfRows(String tableName) {
        SQLiteDatabase db = this.getReadableDatabase();
        // queryNumEntries returns a long, which the cast truncates to int.
        int numRows = (int) DatabaseUtils.queryNumEntries(db, tableName);
        return numRows;
    }

    public void UpdateDate(String tableName, Integer id, String newDate) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("Update " + tableName + " SET date= ? WHERE  Id= ?", new Object[]{newDate, id});
    }

    /**
     * Returns the number of rows deleted, which is 0 when no row has that user_id.
     */
    public Integer deletePost(String tableName, Integer user_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(tableName,
                "user_id = ? ",
                new String[]{Integer.toString(user_id)});
    }

    /**
     * Ids come back largest first: stored ids 3, 9 and 5 give [9, 5, 3].
     */
    public ArrayList<Integer> getallids(String tableName) {
        ArrayList<Integer> array_list = new ArrayList<Integer>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from " + tableName + " ORDER BY user_id DESC;", null);
        res.moveToFirst();
        while (res.isAfterLast() == false) {
            Integer id = res.getInt(res.getColumnIndex("user_id"));

            array_list.add(id);
            res.moveToNext();
        }
        res.close();
        return array_list;
    }


    /**
     * Empties the table but keeps it. For AUTOINCREMENT tables the S_Id counter is not reset, so
     * new rows continue from the last value used.
     */
    public void delet(String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + tableName);


    }


}
