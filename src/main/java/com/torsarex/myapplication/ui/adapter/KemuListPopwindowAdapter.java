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
 * Every sub-project in the home screen's subject popup, by name, in the order of the list.
 */
public class KemuListPopwindowAdapter extends android.widget.BaseAdapter {
    Context context;
    List<KaoYanProjectInfoModel> list;

    public KemuListPopwindowAdapter(Context context, List<KaoYanProjectInfoModel> list) {
        this.context = context;
        this.list = list;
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
