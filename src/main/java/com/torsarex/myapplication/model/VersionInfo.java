/*
 * Holds two strings, Versions and VerDescription, with direct accessors; ListVersionInfoModel
 * wraps one of these.
 */
package com.torsarex.myapplication.model;

public class VersionInfo {
    String Versions;
    String VerDescription;

    public String getVersions() {
        return Versions;
    }

    public void setVersions(String versions) {
        Versions = versions;
    }

    public String getVerDescription() {
        return VerDescription;
    }

    public void setVerDescription(String verDescription) {
        VerDescription = verDescription;
    }
}
