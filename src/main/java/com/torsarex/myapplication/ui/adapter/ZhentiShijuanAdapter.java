/*
 * Lists Exam items, one row per exam showing its name. A recycled row view is reused and only its
 * text is set again.
 */
package com.torsarex.myapplication.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsarex.myapplication.model.Exam;
import com.torsarex.myapplication.wdtk.R;

import java.util.List;

/**
 * 真题试卷列表，每行显示试卷名称
 */
public class ZhentiShijuanAdapter extends android.widget.BaseAdapter {
    Context context;
    List<Exam> list;

    public ZhentiShijuanAdapter(Context context, List<Exam> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(context, R.layout.item_zhenti_shijuan_list, null);
        }
        // The text view is looked up on every call because no holder is stored on the row. A
        // reused row has its name overwritten, so no stale text remains.
        TextView textViewName = (TextView) view.findViewById(R.id.textViewName);
        textViewName.setText(list.get(i).getName());
        return view;
    }
}
