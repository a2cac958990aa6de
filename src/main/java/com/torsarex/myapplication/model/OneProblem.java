/*
 * Wraps exactly one UserProblem in its Problem field, which is null until set.
 */
package com.torsarex.myapplication.model;

public class OneProblem {
    UserProblem Problem;

    public UserProblem getProblem() {
        return Problem;
    }

    public void setProblem(UserProblem problem) {
        Problem = problem;
    }
}
