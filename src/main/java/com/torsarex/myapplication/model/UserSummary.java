/*
 * Holds three figures, an int DatesCount, an int QuestionTotal and a float CorrectPrecent, each
 * stored and read back unchanged.
 */
package com.torsarex.myapplication.model;

public class UserSummary {
    int DatesCount;
    int QuestionTotal;
    /**
     * The value is stored as given; nothing here computes it from the other two fields or limits
     * it to a range.
     */
    float CorrectPrecent;

    public int getDatesCount() {
        return DatesCount;
    }

    public void setDatesCount(int datesCount) {
        DatesCount = datesCount;
    }

    public int getQuestionTotal() {
        return QuestionTotal;
    }

    public void setQuestionTotal(int questionTotal) {
        QuestionTotal = questionTotal;
    }

    public float getCorrectPrecent() {
        return CorrectPrecent;
    }

    public void setCorrectPrecent(float correctPrecent) {
        CorrectPrecent = correctPrecent;
    }
}
