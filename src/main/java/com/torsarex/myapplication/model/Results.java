/*
 * Wraps a list of FileResult in a field that shares the class name Results, with plain accessors.
 */
package com.torsarex.myapplication.model;

import java.util.List;

public class Results {
    List<FileResult> Results;

    public List<FileResult> getResults() {
        return Results;
    }

    public void setResults(List<FileResult> results) {
        Results = results;
    }
}
