package com.torsarex.myapplication.model;

public class FileResult {
    String Url;

    public String getUrl() {
        return Url;
    }
}
