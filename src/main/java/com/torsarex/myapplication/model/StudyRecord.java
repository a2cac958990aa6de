package com.torsarex.myapplication.model;

public class StudyRecord {
    String ID;
    int Type;
    String RequestID;
    String RequestID2;
    String Memo;
    long CreateDateUnix;

    public String getID() {
        return ID;
    }

    public int getType() {
        return Type;
    }

    public String getRequestID() {
        return RequestID;
    }

    public String getRequestID2() {
        return RequestID2;
    }

    public String getMemo() {
        return Memo;
    }

    public long getCreateDateUnix() {
        return CreateDateUnix;
    }
}
