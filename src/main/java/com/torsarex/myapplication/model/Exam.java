package com.torsarex.myapplication.model;

import java.io.Serializable;

public class Exam implements Serializable {
    String ID;
    String Name;

    public String getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }
}
