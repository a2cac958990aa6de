package com.torsarex.myapplication.model;

public class SoftInfo {
    String Name;
    String Description;
    String Url;

    public String getName() {
        return Name;
    }

    public String getDescription() {
        return Description;
    }

    public String getUrl() {
        return Url;
    }
}
