/*
 * Wraps one UserSummary object rather than a list; the field stays null until setSummary is
 * called.
 */
package com.torsarex.myapplication.model;

public class ListUserSummaryModel {
    UserSummary Summary;

    public UserSummary getSummary() {
        return Summary;
    }

    public void setSummary(UserSummary summary) {
        Summary = summary;
    }
}
