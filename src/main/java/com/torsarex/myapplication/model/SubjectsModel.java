/*
 * Holds a list of KaoYanSubjectInfoModel objects under Subjects, stored and returned by reference
 * without checks.
 */
package com.torsarex.myapplication.model;

import java.util.List;

public class SubjectsModel {
    List<KaoYanSubjectInfoModel> Subjects;

    public List<KaoYanSubjectInfoModel> getSubjects() {
        return Subjects;
    }

    public void setSubjects(List<KaoYanSubjectInfoModel> subjects) {
        Subjects = subjects;
    }
}
