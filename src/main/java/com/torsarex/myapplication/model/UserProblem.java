package com.torsarex.myapplication.model;

import java.util.List;

public class UserProblem {
    String ProblemID;
    String QuestionID;
    String Content;
    Long CreateDate;
    int Status;
    List<UserProblemReply> Replies;

    public String getProblemID() {
        return ProblemID;
    }

    public String getQuestionID() {
        return QuestionID;
    }

    public String getContent() {
        return Content;
    }

    public Long getCreateDate() {
        return CreateDate;
    }

    public int getStatus() {
        return Status;
    }

    public List<UserProblemReply> getReplies() {
        return Replies;
    }
}
