package com.torsarex.myapplication.model;

public class KaoYanSubjectInfoModel {
    String ID;
    String Name;
    String ImageUrl;
    String SubjectType;

    public String getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public String getSubjectType() {
        return SubjectType;
    }
}
