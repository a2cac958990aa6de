/*
 * Holds one question's data as a Serializable bean whose parts are QuestionStem objects;
 * QuestionTemplate groups lists of these and OneQuestionInfo wraps a single one. Each accessor
 * reads or writes its field directly.
 */
package com.torsarex.myapplication.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or removing a
 * field changes it, and forms serialized before that change can no longer be read back.
 */
public class QuestionInfo implements Serializable{
    int Templete;
    String QuestionID;
    String References;
    String Analysis;
    boolean IsFavorited;
    /**
     * Serializing this object also serializes the stem list, which succeeds only if the list and
     * every element it holds at run time are serializable too.
     */
    List<QuestionStem> Stems;

    /**
     * index and isTag are written in lowercase, unlike the fields above, and default to 0 and
     * false.
     */
    int index;
    boolean isTag;

    public boolean isTag() {
        return isTag;
    }

    public void setTag(boolean tag) {
        isTag = tag;
    }

    public String getQuestionID() {
        return QuestionID;
    }

    public void setQuestionID(String questionID) {
        QuestionID = questionID;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getTemplete() {
        return Templete;
    }

    public void setTemplete(int templete) {
        Templete = templete;
    }

    public String getReferences() {
        return References;
    }

    public void setReferences(String references) {
        References = references;
    }

    public String getAnalysis() {
        return Analysis;
    }

    public void setAnalysis(String analysis) {
        Analysis = analysis;
    }

    public boolean isFavorited() {
        return IsFavorited;
    }

    public void setFavorited(boolean favorited) {
        IsFavorited = favorited;
    }

    public List<QuestionStem> getStems() {
        return Stems;
    }

    public void setStems(List<QuestionStem> stems) {
        Stems = stems;
    }
}
