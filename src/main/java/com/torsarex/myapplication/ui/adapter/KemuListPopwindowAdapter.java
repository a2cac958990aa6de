package com.torsarex.myapplication.ui.adapter;

import android.content.Context;

import com.torsarex.myapplication.model.KaoYanProjectInfoModel;

import java.util.List;

/**
 * Every sub-project in the home screen's subject popup, by name, in the order of the list: the
 * rows of KemuAdapter.
 */
public class KemuListPopwindowAdapter extends KemuAdapter {
    public KemuListPopwindowAdapter(Context context, List<KaoYanProjectInfoModel> list) {
        super(list, context);
    }
}
