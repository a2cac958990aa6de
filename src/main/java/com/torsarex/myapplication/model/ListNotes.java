/*
 * Holds a list of UserNote plus a TotalCount; the count is set separately and is never derived
 * from or checked against the list.
 */
package com.torsarex.myapplication.model;

import java.util.List;

public class ListNotes {
    List<UserNote> Notes;
    int TotalCount;

    public List<UserNote> getNotes() {
        return Notes;
    }

    public void setNotes(List<UserNote> notes) {
        Notes = notes;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }
}
