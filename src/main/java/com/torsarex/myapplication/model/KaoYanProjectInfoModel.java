package com.torsarex.myapplication.model;

import java.io.Serializable;
import java.util.List;

public class KaoYanProjectInfoModel implements Serializable {
    String ID;
    String Name;
    List<KaoYanProjectInfoModel> SubProjects;

    public String getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public List<KaoYanProjectInfoModel> getSubProjects() {
        return SubProjects;
    }
}
