/*
 * Wraps a search row and looks up its content TextView once, so binds reuse it.
 */
package com.torsarex.myapplication.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torsarex.myapplication.wdtk.R;

class SearchItemViewHolder extends RecyclerView.ViewHolder {

    TextView textViewContent;

    public SearchItemViewHolder(View itemView) {
        super(itemView);
        textViewContent=itemView.findViewById(R.id.textViewContent);
    }
}
