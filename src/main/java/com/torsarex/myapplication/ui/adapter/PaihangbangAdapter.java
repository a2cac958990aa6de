/*
 * Shows a ranking: each RankItemInfo becomes a row from item_paihangbang_list with nickname,
 * question count and a rank marker. The first three positions show one of three medal images
 * instead of rank text; later positions show getOrderNo as text. Rows are recycled by storing the
 * ViewHolder in the view tag.
 */
package com.torsarex.myapplication.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsarex.myapplication.model.RankItemInfo;
import com.torsarex.myapplication.wdtk.R;

import java.util.List;

public class PaihangbangAdapter extends android.widget.BaseAdapter {

    Context context;
    /**
     * Held by reference; getCount and getView read it on each call, so list changes show on the
     * next refresh.
     */
    List<RankItemInfo> rankItemInfos;

    public PaihangbangAdapter(Context context, List<RankItemInfo> rankItemInfos) {
        this.context = context;
        this.rankItemInfos = rankItemInfos;
    }

    @Override
    public int getCount() {
        return rankItemInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return rankItemInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RankItemInfo rankItemInfo = rankItemInfos.get(position);

        ViewHolder holder = null;

        // No recycled view: inflate and cache all four child views in a new holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_paihangbang_list, null);
            holder = new ViewHolder();
            holder.textViewNumber = (TextView) convertView.findViewById(R.id.textViewNumber);
            holder.textViewNicheng = (TextView) convertView.findViewById(R.id.textViewNicheng);
            holder.textViewPaihang = (TextView) convertView.findViewById(R.id.textViewPaihang);
            holder.imgPaihang = (ImageView) convertView.findViewById(R.id.imgPaihang);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The marker depends on list position, not on getOrderNo, so the list has to arrive sorted
        // by rank; position 1 shows the second-place image whatever its order number.
        if (position == 0) {
            holder.imgPaihang.setVisibility(View.VISIBLE);
            holder.textViewPaihang.setVisibility(View.GONE);
            holder.imgPaihang.setImageDrawable(context.getResources().getDrawable(R.drawable.db_paihangbang_diyi));
        } else if (position == 1) {
            holder.imgPaihang.setVisibility(View.VISIBLE);
            holder.textViewPaihang.setVisibility(View.GONE);
            holder.imgPaihang.setImageDrawable(context.getResources().getDrawable(R.drawable.db_paihangbang_dier));
        } else if (position == 2) {
            holder.imgPaihang.setVisibility(View.VISIBLE);
            holder.textViewPaihang.setVisibility(View.GONE);
            holder.imgPaihang.setImageDrawable(context.getResources().getDrawable(R.drawable.db_paihangbang_disan));
        } else {
            // From position 3 on, the image is hidden and the order number shown; both
            // visibilities are set every time because a recycled row may come from a top-three
            // position.
            holder.imgPaihang.setVisibility(View.GONE);
            holder.textViewPaihang.setVisibility(View.VISIBLE);
            // String concatenation converts the order number to text before setText.
            holder.textViewPaihang.setText(rankItemInfo.getOrderNo() + "");
        }

        holder.textViewNicheng.setText(rankItemInfo.getUserNick());
        holder.textViewNumber.setText(rankItemInfo.getQuestionCount() + "");

        return convertView;
    }

    /**
     * Caches the four row views; created and tagged in getView.
     */
    public class ViewHolder {
        TextView textViewPaihang;
        ImageView imgPaihang;
        TextView textViewNicheng;
        TextView textViewNumber;
    }
}
