/*
 * Holds one item of exam-sheet data as twelve package-private fields, each read and written
 * through a matching getter and setter with no checks or side effects; ExamCar keeps a list of
 * these.
 */
package com.torsarex.myapplication.model;

import java.util.List;

public class ExamAnswerSheetItem {
    String T;
    int No;
    /**
     * The list is stored and returned as the same reference, so changing the list passed in or
     * handed back changes this item; it stays null until setUIs runs.
     */
    List<String> UIs;
    /**
     * The three flags default to false and are independent; nothing here stops more than one being
     * true.
     */
    boolean IsD;
    boolean IsM;
    boolean IsC;
    int GpInx;
    int QID;
    int QInx;
    /**
     * S and P are floats, so a value such as 0.1 comes back rounded to the nearest float; both
     * default to 0.0.
     */
    float S;
    float P;
    int Inx;

    public String getT() {
        return T;
    }

    public void setT(String t) {
        T = t;
    }

    public int getNo() {
        return No;
    }

    public void setNo(int no) {
        No = no;
    }

    public List<String> getUIs() {
        return UIs;
    }

    public void setUIs(List<String> UIs) {
        this.UIs = UIs;
    }

    public boolean isD() {
        return IsD;
    }

    public void setD(boolean d) {
        IsD = d;
    }

    public boolean isM() {
        return IsM;
    }

    public void setM(boolean m) {
        IsM = m;
    }

    public boolean isC() {
        return IsC;
    }

    public void setC(boolean c) {
        IsC = c;
    }

    public int getGpInx() {
        return GpInx;
    }

    public void setGpInx(int gpInx) {
        GpInx = gpInx;
    }

    public int getQID() {
        return QID;
    }

    public void setQID(int QID) {
        this.QID = QID;
    }

    public int getQInx() {
        return QInx;
    }

    /**
     * Where a parameter has the same name as a field, as here and in setUIs and setQID, the this.
     * prefix is what makes the assignment reach the field.
     */
    public void setQInx(int QInx) {
        this.QInx = QInx;
    }

    public float getS() {
        return S;
    }

    public void setS(float s) {
        S = s;
    }

    public float getP() {
        return P;
    }

    public void setP(float p) {
        P = p;
    }

    public int getInx() {
        return Inx;
    }

    public void setInx(int inx) {
        Inx = inx;
    }
}
