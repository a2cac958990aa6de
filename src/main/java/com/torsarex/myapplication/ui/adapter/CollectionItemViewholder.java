/*
 * Looks up the content and delete TextViews once, when a row view is created, so binding can set
 * text and click handlers without repeated findViewById calls.
 */
package com.torsarex.myapplication.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torsarex.myapplication.wdtk.R;

class CollectionItemViewholder extends RecyclerView.ViewHolder {

    TextView textViewDelete;
    TextView textViewContent;

    public CollectionItemViewholder(View itemView) {
        super(itemView);
        textViewContent = (TextView) itemView.findViewById(R.id.textViewContent);
        textViewDelete = (TextView) itemView.findViewById(R.id.textViewDelete);
    }
}
