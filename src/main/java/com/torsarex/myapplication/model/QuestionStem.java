/*
 * Stores one QuestionStem as a Serializable bean whose accessors pass each value straight through;
 * QuestionInfo keeps a list of these.
 */
package com.torsarex.myapplication.model;

import java.io.Serializable;
import java.util.List;

public class QuestionStem implements Serializable{
    int Index;
    String Content;
    /**
     * The array is stored and returned by reference, so writing into it through either accessor
     * changes this stem; it is null until set.
     */
    int[] AnswerOptionsIndexs;
    List<QuestionStemOption> Options;

    /**
     * checkIndexs uses boxed Integer elements, unlike the int array above, so it can hold null
     * entries; it and isCheck default to null and false.
     */
    List<Integer> checkIndexs;
    boolean isCheck;

    public int getIndex() {
        return Index;
    }

    public void setIndex(int index) {
        Index = index;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public int[] getAnswerOptionsIndexs() {
        return AnswerOptionsIndexs;
    }

    public void setAnswerOptionsIndexs(int[] answerOptionsIndexs) {
        AnswerOptionsIndexs = answerOptionsIndexs;
    }

    public List<QuestionStemOption> getOptions() {
        return Options;
    }

    public void setOptions(List<QuestionStemOption> options) {
        Options = options;
    }

    public List<Integer> getCheckIndexs() {
        return checkIndexs;
    }

    public void setCheckIndexs(List<Integer> checkIndexs) {
        this.checkIndexs = checkIndexs;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
