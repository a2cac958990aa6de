package com.torsarex.myapplication.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsarex.myapplication.model.KaoYanProjectInfoModel;
import com.torsarex.myapplication.wdtk.R;

import java.util.List;

/**
 * The sub-projects of one subject on the subject choice screen, by name.
 */
public class KemuAdapter extends android.widget.BaseAdapter {
    List<KaoYanProjectInfoModel> list;
    Context context;

    public KemuAdapter(List<KaoYanProjectInfoModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_kemu_xuanze, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.textViewName)).setText(list.get(position).getName());
        return convertView;
    }
}
