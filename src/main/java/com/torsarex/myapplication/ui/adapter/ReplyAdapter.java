/*
 * Lists UserProblemReply entries in rows from item_reply_list showing the teacher name, the
 * content and a formatted time, with the same logo drawable in the rounded image of every row.
 * Rows are recycled via a ReplyHolder kept in the view tag, and the list is read by reference on
 * each getCount and getView.
 */
package com.torsarex.myapplication.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsarex.myapplication.model.UserProblemReply;
import com.torsarex.myapplication.ui.widgets.roundimage.RoundedImageView;
import com.torsarex.myapplication.utils.TimeUtil;
import com.torsarex.myapplication.wdtk.R;

import java.util.List;

public class ReplyAdapter extends android.widget.BaseAdapter {

    Context context;
    List<UserProblemReply> list;

    public ReplyAdapter(Context context, List<UserProblemReply> list) {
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

        UserProblemReply model = list.get(position);

        ReplyHolder holder = null;

        // The holder is created and tagged only for freshly inflated rows; recycled rows fetch it
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_reply_list, null);
            holder = new ReplyHolder();
            holder.textViewName = (TextView) convertView.findViewById(R.id.textViewName);
            holder.textViewContent = (TextView) convertView.findViewById(R.id.textViewContent);
            holder.textViewTime = (TextView) convertView.findViewById(R.id.textViewTime);
            holder.img = (RoundedImageView) convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        } else {
            holder = (ReplyHolder) convertView.getTag();
        }

        holder.textViewName.setText(model.getTeacherName());
        holder.textViewContent.setText(model.getContent());
        // getCreateDateUnix is turned into display text by TimeUtil.intToGeshi.
        holder.textViewTime.setText(TimeUtil.intToGeshi(model.getCreateDateUnix()));
        // The image is reset to the logo on every bind, so no reply gets its own picture.
        holder.img.setImageDrawable(context.getResources().getDrawable(R.drawable.logo));

        return convertView;
    }
}
