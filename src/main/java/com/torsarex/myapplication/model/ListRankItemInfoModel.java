/*
 * Wraps a list of RankItemInfo entries behind one getter and setter, with no copying or
 * validation.
 */
package com.torsarex.myapplication.model;

import java.util.List;

public class ListRankItemInfoModel {
    List<RankItemInfo> Rank;

    public List<RankItemInfo> getRank() {
        return Rank;
    }

    public void setRank(List<RankItemInfo> rank) {
        Rank = rank;
    }
}
