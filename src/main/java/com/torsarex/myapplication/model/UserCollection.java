/*
 * Stores one saved entry that points to a question by its string QuestionID, with an int
 * CollectionID of its own and free-text fields, each behind a direct getter and setter.
 */
package com.torsarex.myapplication.model;

public class UserCollection {
    /**
     * CollectionID is an int while QuestionID is a String, so the two kinds of ID cannot be
     * compared without conversion.
     */
    int CollectionID;
    String QuestionID;
    String Memo;
    String QuestionName;
    /**
     * CreateDate is a plain string; no format is parsed or checked here, unlike UserNote, which
     * keeps its date as a Long.
     */
    String CreateDate;

    public int getCollectionID() {
        return CollectionID;
    }

    public void setCollectionID(int collectionID) {
        CollectionID = collectionID;
    }

    public String getQuestionID() {
        return QuestionID;
    }

    public void setQuestionID(String questionID) {
        QuestionID = questionID;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    public String getQuestionName() {
        return QuestionName;
    }

    public void setQuestionName(String questionName) {
        QuestionName = questionName;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }
}
