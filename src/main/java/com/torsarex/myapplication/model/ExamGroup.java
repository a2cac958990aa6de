package com.torsarex.myapplication.model;

import java.io.Serializable;
import java.util.List;

public class ExamGroup implements Serializable {
    String ID;
    String Name;
    List<Exam> Exams;

    public String getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public List<Exam> getExams() {
        return Exams;
    }
}
