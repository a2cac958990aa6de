/*
 * Holds a list of UserProblem plus a TotalCount; the count is set on its own, so it can differ
 * from the number of problems in the list.
 */
package com.torsarex.myapplication.model;

import java.util.List;

public class ListProblems {
    int TotalCount;
    List<UserProblem> Problems;

    public List<UserProblem> getProblems() {
        return Problems;
    }

    public void setProblems(List<UserProblem> problems) {
        Problems = problems;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }
}
