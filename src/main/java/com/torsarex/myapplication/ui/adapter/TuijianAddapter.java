/*
 * Binds a list of SoftInfo to rows of item_tuijian_list, showing each one's name and description.
 * A row view is inflated only when there is none to recycle. Its two text views are found at that
 * point, stored in a ViewHolder kept as the view's tag, and read back on each reuse.
 */
package com.torsarex.myapplication.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsarex.myapplication.model.SoftInfo;
import com.torsarex.myapplication.wdtk.R;

import java.util.List;

/**
 * 软件推荐列表: name and description of each recommended app.
 */
public class TuijianAddapter extends android.widget.BaseAdapter {

    Context context;
    List<SoftInfo> softInfos;

    public TuijianAddapter(Context context, List<SoftInfo> softInfos) {
        this.context = context;
        this.softInfos = softInfos;
    }

    @Override
    public int getCount() {
        return softInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return softInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id matches an item only while the list order stays
        // the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SoftInfo softInfo = softInfos.get(position);
        ViewHolder holder;
        // The tag is set only on this branch, so every view this adapter recycles already carries
        // a holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tuijian_list, null);
            holder = new ViewHolder();
            holder.textViewName = (TextView) convertView.findViewById(R.id.textViewName);
            holder.textViewDescription = (TextView) convertView.findViewById(R.id.textViewDescription);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set on every call, for new and reused rows alike, so no earlier row's
        // values remain.
        holder.textViewName.setText(softInfo.getName());
        holder.textViewDescription.setText(softInfo.getDescription());
        return convertView;
    }

    public class ViewHolder {
        TextView textViewName;
        TextView textViewDescription;
    }
}
