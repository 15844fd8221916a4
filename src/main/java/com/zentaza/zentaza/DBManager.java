/*
 * Keeps a local SQLite table of test results still to be sent, one row per result with start time,
 * end time, test id and answers. insertNewDataToNotSend adds a row, and getAllNotSendTests reads
 * every row back into NotSend objects. Each of the two delete methods empties the whole table.
 */
package com.zentaza.zentaza;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zentaza.zentaza.pojos.NotSend;

import java.util.ArrayList;

public class DBManager extends SQLiteOpenHelper {
    private static final String DB_NAME="zentaza_db";
    private static final String TABLE_NAME_NOT_SEND = "not_send";
    private static final String NOT_SEND_ID = "id";
    private static final String NOT_SEND_BITIS = "bitis";
    private static final String NOT_SEND_BASLANGIC = "baslangic";
    private static final String NOT_SEND_TEST_ID = "test_id";
    private static final String NOT_SEND_CEVAPLAR = "cevaplar";
    /**
     * Start and end times are stored as TEXT, turned into decimal strings on insert and parsed
     * with Long.parseLong on read, so those columns must hold numeric text only.
     */
    private final String NOT_SEND = "CREATE TABLE IF NOT EXISTS \""+TABLE_NAME_NOT_SEND+"\" (" +
            "\"id\" INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , " +
            "\""+NOT_SEND_BITIS+"\" TEXT NOT NULL , " +
            "\""+NOT_SEND_BASLANGIC+"\" TEXT NOT NULL , " +
            "\""+NOT_SEND_TEST_ID+"\" TEXT NOT NULL , " +
            "\""+NOT_SEND_CEVAPLAR+"\" TEXT NOT NULL )";


    /**
     * The schema version is the installed package's versionCode, so a higher code after an update
     * runs onUpgrade, which leaves the existing table untouched; callers must handle
     * NameNotFoundException from the lookup.
     */
    public DBManager(Context context) throws PackageManager.NameNotFoundException {
        super(context, DB_NAME, null, (context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode));
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created; IF NOT EXISTS makes it harmless if
        // the table is already present.
        db.execSQL(NOT_SEND);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    protected void finalize() throws Throwable {
        this.close();
    }

    public void insertNewDataToNotSend(NotSend ns){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(NOT_SEND_BASLANGIC,""+ns.getBaslangic());
        cv.put(NOT_SEND_BITIS,""+ns.getBitis());
        cv.put(NOT_SEND_TEST_ID,ns.getTestId());
        cv.put(NOT_SEND_CEVAPLAR,ns.getCevaplar());
        // insert signals failure by returning -1, which is not checked; a null test id or answers
        // breaks the NOT NULL constraint and no row is added.
        db.insert(TABLE_NAME_NOT_SEND, null, cv);
    }

    public ArrayList<NotSend> getAllNotSendTests (){
        ArrayList<NotSend> allNotSendTests=new ArrayList<NotSend>();
        SQLiteDatabase db = this.getReadableDatabase();

        String query = "select * from " +TABLE_NAME_NOT_SEND;

        Cursor cur = db.rawQuery(query, null);
        try {
        // On an empty table moveToFirst leaves the cursor after the last row, so the loop never
        // runs and an empty list is returned.
        cur.moveToFirst();
        while (cur.isAfterLast() == false) {

            int id = cur.getInt(cur.getColumnIndex(NOT_SEND_ID));
            long baslangic = Long.parseLong( cur.getString(cur.getColumnIndex(NOT_SEND_BASLANGIC)));
            long bitis = Long.parseLong( cur.getString(cur.getColumnIndex(NOT_SEND_BITIS)));
            String testId = cur.getString(cur.getColumnIndex(NOT_SEND_TEST_ID));
            String cevaplar = cur.getString(cur.getColumnIndex(NOT_SEND_CEVAPLAR));
            NotSend ns = new NotSend();
            ns.setBitis(bitis);
            ns.setBaslangic(baslangic);
            ns.setCevaplar(cevaplar);
            ns.setId(id);
            ns.setTestId(testId);

            allNotSendTests.add(ns);

            cur.moveToNext();
        }
        } finally {
            // The cursor is closed even when a parse throws, but that exception still propagates
            // and no partial list reaches the caller.
            cur.close();
        }
        return allNotSendTests;
    }

    /**
     * Passing a null where clause deletes every queued row; deleteNotSendTableRows below performs
     * the identical delete.
     */
    public void deleteAllTableRows(){
        SQLiteDatabase db = this.getReadableDatabase();
        db.delete(TABLE_NAME_NOT_SEND,null,null);
    }

    public void deleteNotSendTableRows(){
        SQLiteDatabase db = this.getReadableDatabase();
        db.delete(TABLE_NAME_NOT_SEND,null,null);
    }
}
