/*
 * Wraps a list of StudyRecord objects in the field Records, exposed unchanged through getRecords
 * and setRecords.
 */
package com.torsarex.myapplication.model;

import java.util.List;

public class ListStudyRecord {
    List<StudyRecord> Records;

    public List<StudyRecord> getRecords() {
        return Records;
    }

    public void setRecords(List<StudyRecord> records) {
        Records = records;
    }
}
