/*
 * Wraps a single list of ExamGroup objects behind one getter and setter; the list is null until
 * set.
 */
package com.torsarex.myapplication.model;

import java.util.List;

public class ListExamGroup {
    List<ExamGroup> ExamGroups;

    public List<ExamGroup> getExamGroups() {
        return ExamGroups;
    }

    public void setExamGroups(List<ExamGroup> examGroups) {
        ExamGroups = examGroups;
    }
}
