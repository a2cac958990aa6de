/*
 * Groups a list of QuestionInfo under an int GroupIndex, as a Serializable bean with direct
 * accessors.
 */
package com.torsarex.myapplication.model;

import java.io.Serializable;
import java.util.List;

public class QuestionTemplate implements Serializable{

    /**
     * Defaults to 0 until setGroupIndex runs, while the Questions list defaults to null.
     */
    int GroupIndex;
    List<QuestionInfo> Questions;

    public List<QuestionInfo> getQuestions() {
        return Questions;
    }

    public void setQuestions(List<QuestionInfo> questions) {
        Questions = questions;
    }

    public int getGroupIndex() {
        return GroupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        GroupIndex = groupIndex;
    }
}
