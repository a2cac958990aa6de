package com.torsarex.myapplication.config;

/**
 * 常量
 */
public class Changliang {
    /** the app's own product id, sent where no sub-project is chosen */
    public static String ProductID = "100";
    /** the name of the exam being sat */
    public static String EXAM_NAME;
    /** the number of questions in the current group */
    public static int TIMU_NUMBER;
}
