/*
 * Bundles a list of ExamAnswerSheetItem objects with an int ElapsedMinutes, each reached through a
 * plain getter and setter.
 */
package com.torsarex.myapplication.model;

import java.util.List;

public class ExamCar {
    /**
     * Null until set; the getter hands back the stored list itself, not a copy.
     */
    List<ExamAnswerSheetItem> SheetItems;
    int ElapsedMinutes;

    public int getElapsedMinutes() {
        return ElapsedMinutes;
    }

    public void setElapsedMinutes(int elapsedMinutes) {
        ElapsedMinutes = elapsedMinutes;
    }

    public List<ExamAnswerSheetItem> getSheetItems() {
        return SheetItems;
    }

    public void setSheetItems(List<ExamAnswerSheetItem> sheetItems) {
        SheetItems = sheetItems;
    }
}
