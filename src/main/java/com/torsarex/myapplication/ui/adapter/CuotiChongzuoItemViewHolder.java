/*
 * Caches the single content TextView of a row at creation, so each bind only sets text.
 */
package com.torsarex.myapplication.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torsarex.myapplication.wdtk.R;

class CuotiChongzuoItemViewHolder extends RecyclerView.ViewHolder {

    TextView textViewContent;

    public CuotiChongzuoItemViewHolder(View itemView) {
        super(itemView);
        textViewContent = (TextView) itemView.findViewById(R.id.textViewContent);
    }
}
