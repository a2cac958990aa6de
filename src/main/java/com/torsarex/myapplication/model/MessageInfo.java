package com.torsarex.myapplication.model;

public class MessageInfo {
    String MessageID;
    String Title;
    String Context;
    int CreateDate;
    boolean IsRead;

    public String getMessageID() {
        return MessageID;
    }

    public String getTitle() {
        return Title;
    }

    public String getContext() {
        return Context;
    }

    public int getCreateDate() {
        return CreateDate;
    }

    public boolean isRead() {
        return IsRead;
    }
}
