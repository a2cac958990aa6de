package com.torsarex.myapplication.model;

import java.io.Serializable;

public class QuestionStemOption implements Serializable {
    String Code;
    String Content;

    public String getCode() {
        return Code;
    }

    public String getContent() {
        return Content;
    }
}
