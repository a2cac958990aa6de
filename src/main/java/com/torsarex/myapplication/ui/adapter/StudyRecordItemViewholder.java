/*
 * Caches the content, time and delete views of a study-record row, so a recycled row is rebound
 * without new lookups. Each field is set once, in the constructor.
 */
package com.torsarex.myapplication.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torsarex.myapplication.wdtk.R;

class StudyRecordItemViewholder extends RecyclerView.ViewHolder {

    TextView textViewContent;
    TextView textViewTime;
    TextView textViewDelete;

    public StudyRecordItemViewholder(View itemView) {
        super(itemView);
        textViewContent = (TextView) itemView.findViewById(R.id.textViewContent);
        textViewTime = (TextView) itemView.findViewById(R.id.textViewTime);
        textViewDelete = (TextView) itemView.findViewById(R.id.textViewDelete);
    }
}
