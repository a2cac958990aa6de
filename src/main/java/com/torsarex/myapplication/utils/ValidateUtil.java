package com.torsarex.myapplication.utils;

public class ValidateUtil {
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** a mainland mobile number: 11 digits starting with 1 */
    public static boolean validateMobileNO(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }
}
