/*
 * Wraps one VersionInfo object; the field has the same name as its type, and the accessors spell
 * that type with its full package name.
 */
package com.torsarex.myapplication.model;

public class ListVersionInfoModel {
    VersionInfo VersionInfo;

    public com.torsarex.myapplication.model.VersionInfo getVersionInfo() {
        return VersionInfo;
    }

    public void setVersionInfo(com.torsarex.myapplication.model.VersionInfo versionInfo) {
        VersionInfo = versionInfo;
    }
}
