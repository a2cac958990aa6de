package com.torsarex.myapplication.model;

public class ProvinceInfo {
    String ID;
    String Name;

    public String getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }
}
