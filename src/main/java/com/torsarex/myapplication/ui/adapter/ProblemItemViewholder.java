/*
 * Keeps the content, time, state and delete text views of a problem row. The package-private
 * fields are set in the constructor and read by the binding adapter each time the row is reused.
 */
package com.torsarex.myapplication.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torsarex.myapplication.wdtk.R;

class ProblemItemViewholder extends RecyclerView.ViewHolder {

    TextView textViewContent;
    TextView textViewTime;
    TextView textViewState;
    TextView textViewDelete;

    public ProblemItemViewholder(View itemView) {
        super(itemView);
        textViewContent = (TextView) itemView.findViewById(R.id.textViewContent);
        textViewTime = (TextView) itemView.findViewById(R.id.textViewTime);
        textViewState = (TextView) itemView.findViewById(R.id.textViewState);
        textViewDelete = (TextView) itemView.findViewById(R.id.textViewDelete);
    }
}
