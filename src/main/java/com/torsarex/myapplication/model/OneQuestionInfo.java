/*
 * Wraps one QuestionInfo in the Question field, with a plain getter and setter.
 */
package com.torsarex.myapplication.model;

public class OneQuestionInfo {
    QuestionInfo Question;

    public QuestionInfo getQuestion() {
        return Question;
    }

    public void setQuestion(QuestionInfo question) {
        Question = question;
    }
}
