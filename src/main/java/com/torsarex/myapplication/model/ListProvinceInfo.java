/*
 * Wraps a list of ProvinceInfo objects; the getter returns the stored reference, which is null
 * until setProvinces runs.
 */
package com.torsarex.myapplication.model;

import java.util.List;

public class ListProvinceInfo {
    List<ProvinceInfo> Provinces;

    public List<ProvinceInfo> getProvinces() {
        return Provinces;
    }

    public void setProvinces(List<ProvinceInfo> provinces) {
        Provinces = provinces;
    }
}
