/*
 * Stores a nickname string and two ints, QuestionCount and OrderNo; ListRankItemInfoModel keeps a
 * list of these.
 */
package com.torsarex.myapplication.model;

public class RankItemInfo {
    String UserNick;
    int QuestionCount;
    /**
     * OrderNo is only stored here; nothing in this class sorts or numbers items by it.
     */
    int OrderNo;

    public String getUserNick() {
        return UserNick;
    }

    public void setUserNick(String userNick) {
        UserNick = userNick;
    }

    public int getQuestionCount() {
        return QuestionCount;
    }

    public void setQuestionCount(int questionCount) {
        QuestionCount = questionCount;
    }

    public int getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(int orderNo) {
        OrderNo = orderNo;
    }
}
