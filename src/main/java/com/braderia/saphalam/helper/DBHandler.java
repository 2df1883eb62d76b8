/*
 * SQLite store of looked-up register numbers with their dates of birth. saveRegNo writes rows and
 * getSavedRegNos reads one course's rows back; the schema's UNIQUE pair and autoincrement id
 * together give the replace and newest-first behaviour.
 */
package com.braderia.saphalam.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.braderia.saphalam.models.SavedRegNo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the submitted register numbers, one row per course and register number.
 */
public class DBHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "saphalam.db";
    /**
     * Raising this makes onUpgrade run, which drops the table, discarding every saved row, and
     * builds it again empty.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_REG_NO = "saved_reg_no";
    private static final String KEY_ID = "id";
    private static final String KEY_COURSE = "course";
    private static final String KEY_REG_NO = "reg_no";
    private static final String KEY_DOB = "dob";

    public DBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT never reuses an id, so a row written later always gets a higher id than
        // any earlier one; the UNIQUE pair of course and register number is what CONFLICT_REPLACE
        // keys on.
        db.execSQL("CREATE TABLE " + TABLE_REG_NO + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_COURSE + " TEXT NOT NULL, " + KEY_REG_NO + " TEXT NOT NULL, " + KEY_DOB + " TEXT, "
                + "UNIQUE (" + KEY_COURSE + ", " + KEY_REG_NO + "))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_REG_NO);
        onCreate(db);
    }

    /**
     * Saves the register number for the course; saving it again replaces the row, with the new
     * date of birth, as the newest.
     */
    public void saveRegNo(String course, String regNo, String dob) {
        ContentValues values = new ContentValues();
        values.put(KEY_COURSE, course);
        values.put(KEY_REG_NO, regNo);
        values.put(KEY_DOB, dob);
        // On a clash of course and register number, REPLACE deletes the old row and inserts a
        // fresh one, so the row takes a new, higher id.
        getWritableDatabase().insertWithOnConflict(TABLE_REG_NO, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The course's saved register numbers, newest first.
     */
    public List<SavedRegNo> getSavedRegNos(String course) {
        List<SavedRegNo> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE_REG_NO,
                new String[]{KEY_ID, KEY_REG_NO, KEY_DOB, KEY_COURSE},
                KEY_COURSE + " = ?", new String[]{course}, null, null, KEY_ID + " DESC")) {
            while (cursor.moveToNext()) {
                list.add(new SavedRegNo(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
            }
        }
        return list;
    }
}
