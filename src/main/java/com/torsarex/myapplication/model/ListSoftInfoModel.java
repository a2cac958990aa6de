/*
 * Wraps a list of SoftInfo; the field is the lowercase softs, while the accessors are getSofts and
 * setSofts.
 */
package com.torsarex.myapplication.model;

import java.util.List;

public class ListSoftInfoModel {
    List<SoftInfo> softs;

    public List<SoftInfo> getSofts() {
        return softs;
    }

    public void setSofts(List<SoftInfo> softs) {
        this.softs = softs;
    }
}
