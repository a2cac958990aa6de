/*
 * Reads and writes the exam_car table of the DBHelper database, where each row is one answer-sheet
 * item. Rows are inserted one per ExamAnswerSheetItem, then found or updated by a key pair (Inx
 * with QInx, or QID with QInx) or by GpInx, and the whole table is cleared by a delete with no
 * where clause. getExamCarDBHelper shares one instance, and so one open database handle, across
 * callers; query methods return raw Cursors that the caller must close.
 */
package com.torsarex.myapplication.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torsarex.myapplication.model.ExamAnswerSheetItem;

/**
 * 驾考
 */
public class ExamCarDBHelper{
    /**
     * Created on the first getExamCarDBHelper call and then kept; later calls get this same
     * instance even when they pass another Context.
     */
    static ExamCarDBHelper examCarDBHelper;
    protected SQLiteDatabase db;
    protected DBHelper helper;
    protected Context context;
    public ExamCarDBHelper(Context context) {
        this.context = context;
        helper = new DBHelper(context);
        // Opening the database here makes DBHelper.onCreate run on first launch, so the tables
        // exist before any method below uses db.
        db = helper.getWritableDatabase();
    }

    public static ExamCarDBHelper getExamCarDBHelper(Context context){
        if (examCarDBHelper != null){
            return examCarDBHelper;
        }
        examCarDBHelper = new ExamCarDBHelper(context);
        return examCarDBHelper;
    }

    public long insertExamAnswerSheetItem(ExamAnswerSheetItem examAnswerSheetItem){
        ContentValues values = new ContentValues();
        values.put(DBHelper.TABLE_EXAM_CAR_NO, examAnswerSheetItem.getNo());
        // UIs is stored as the text of its toString(); a null getUIs() throws NullPointerException
        // before anything is written.
        values.put(DBHelper.TABLE_EXAM_CAR_UIS, examAnswerSheetItem.getUIs().toString());
        values.put(DBHelper.TABLE_EXAM_CAR_ISD, examAnswerSheetItem.isD());
        values.put(DBHelper.TABLE_EXAM_CAR_ISM, examAnswerSheetItem.isM());
        values.put(DBHelper.TABLE_EXAM_CAR_ISC, examAnswerSheetItem.isC());
        values.put(DBHelper.TABLE_EXAM_CAR_GPINX, examAnswerSheetItem.getGpInx());
        values.put(DBHelper.TABLE_EXAM_CAR_QID, examAnswerSheetItem.getQID());
        values.put(DBHelper.TABLE_EXAM_CAR_QINX, examAnswerSheetItem.getQInx());
        values.put(DBHelper.TABLE_EXAM_CAR_S, examAnswerSheetItem.getS());
        values.put(DBHelper.TABLE_EXAM_CAR_P, examAnswerSheetItem.getP());
        values.put(DBHelper.TABLE_EXAM_CAR_INX, examAnswerSheetItem.getInx());

        values.put(DBHelper.TABLE_EXAM_CAR_T, examAnswerSheetItem.getT());
        // Returns the new _id, or -1 if the insert fails.
        return db.insert(DBHelper.EXAM_CAR_TABLE_NAME, DBHelper.TABLE_EXAM_CAR_ID, values);
    }

    public int deleteExamAnswerSheetItem(){
        // A null where clause removes every row and returns how many were removed, the same as
        // delete().
        return db.delete(DBHelper.EXAM_CAR_TABLE_NAME, null, null);
    }

    /**
     * Lists every table name, which also includes sqlite_sequence because of the AUTOINCREMENT
     * keys.
     */
    public Cursor select() {
        return db.rawQuery(
                "select name from sqlite_master where type='table';", null);
    }

    public Cursor selectAll() {

        return db.rawQuery("select * from exam_car", null);
    }
    
    public int delete() {
        return db.delete("exam_car", null, null);
    }

    /**
     * Keys are bound as text; SQLite applies the INTEGER affinity of Inx and QInx to them, so "3"
     * matches a stored 3.
     */
    public Cursor selectOne(String inx, String QInx) {
        return db.rawQuery("select * from exam_car where Inx =? and QInx =?", new String[]{inx, QInx});
    }
    public Cursor selectOne2(String QID, String QInx) {
        return db.rawQuery("select * from exam_car where QID =? and QInx =?", new String[]{QID, QInx});
    }

    public Cursor selectGpInx(String GpInx) {
        return db.rawQuery("select * from exam_car where GpInx =?", new String[]{GpInx});
    }

    public Cursor selectWeizhi(String QID, String QInx) {
        return db.rawQuery("select No from exam_car where QID=? and QInx=?",new String[] { QID, QInx });
    }

    public Cursor selectWeizhi2(String Inx, String QInx) {
        return db.rawQuery("select No from exam_car where Inx=? and QInx=?",new String[] { Inx, QInx });
    }

    /**
     * Yields one row whose column 0 holds the row count.
     */
    public Cursor selectNumber( ) {
        return db.rawQuery("select count(*) from exam_car", null);
    }

    /**
     * strings must hold Inx then QInx; the result is the number of rows changed, 0 when none
     * match.
     */
    public int updateBiaoji(boolean IsM,String[] strings){
        ContentValues values = new ContentValues();
        values.put(DBHelper.TABLE_EXAM_CAR_ISM, IsM);
        return db.update(DBHelper.EXAM_CAR_TABLE_NAME, values, "Inx=? and QInx=?", strings);
    }
    public int updateCheck(String UIs,boolean IsD,boolean IsC,String[] strings){
        ContentValues values = new ContentValues();
        values.put(DBHelper.TABLE_EXAM_CAR_UIS, UIs);
        values.put(DBHelper.TABLE_EXAM_CAR_ISD, IsD);
        values.put(DBHelper.TABLE_EXAM_CAR_ISC , IsC);
        return db.update(DBHelper.EXAM_CAR_TABLE_NAME, values, "QID=? and QInx=?", strings);
    }

    /**
     * Writes the same columns as updateCheck but picks rows by Inx and QInx, matching selectOne
     * instead of selectOne2.
     */
    public int updateCheck2(String UIs,boolean IsD,boolean IsC,String[] strings){
        ContentValues values = new ContentValues();
        values.put(DBHelper.TABLE_EXAM_CAR_UIS, UIs);
        values.put(DBHelper.TABLE_EXAM_CAR_ISD, IsD);
        values.put(DBHelper.TABLE_EXAM_CAR_ISC , IsC);
        return db.update(DBHelper.EXAM_CAR_TABLE_NAME, values, "Inx=? and QInx=?", strings);
    }





}
