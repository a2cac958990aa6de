/*
 * Holds a list of KaoYanProjectInfoModel objects under Projects; the list reference is stored and
 * returned as is.
 */
package com.torsarex.myapplication.model;

import java.util.List;

public class ProductModel {
    List<KaoYanProjectInfoModel> Projects;

    public List<KaoYanProjectInfoModel> getProjects() {
        return Projects;
    }

    public void setProjects(List<KaoYanProjectInfoModel> projects) {
        Projects = projects;
    }
}
