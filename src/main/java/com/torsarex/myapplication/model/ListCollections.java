/*
 * Pairs a list of UserCollection entries with a separate Total count; nothing ties Total to the
 * list's size, so only whoever sets them keeps the two in step.
 */
package com.torsarex.myapplication.model;

import java.util.List;

public class ListCollections {
    int Total;
    List<UserCollection> Collections;

    public List<UserCollection> getCollections() {
        return Collections;
    }

    public void setCollections(List<UserCollection> collections) {
        Collections = collections;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }
}
