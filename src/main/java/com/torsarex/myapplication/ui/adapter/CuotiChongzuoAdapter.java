/*
 * Binds QuestionInfo items into rows inflated from item_search_list, each showing either a fixed
 * label or the first stem's text. A tap anywhere on a row passes that row's QuestionInfo to the
 * registered CuotoChongzuoListion, if any. setList also resets the selected question to the first
 * entry and triggers a data refresh.
 */
package com.torsarex.myapplication.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsarex.myapplication.model.QuestionInfo;
import com.torsarex.myapplication.wdtk.R;

import java.util.List;

public class CuotiChongzuoAdapter extends BaseAdapter<QuestionInfo, CuotiChongzuoItemViewHolder> {

    /**
     * Single tap receiver; while null, taps are not reported.
     */
    CuotoChongzuoListion cuotoChongzuoListion;

    public CuotoChongzuoListion getCuotoChongzuoListion() {
        return cuotoChongzuoListion;
    }

    public void setCuotoChongzuoListion(CuotoChongzuoListion cuotoChongzuoListion) {
        this.cuotoChongzuoListion = cuotoChongzuoListion;
    }

    public CuotiChongzuoAdapter(Context mContext) {
        super(mContext);
    }


    /**
     * Selected question, replaced by setList with item 0.
     */
    QuestionInfo select;

    public QuestionInfo getSelect() {
        return select;
    }

    public void setSelect(QuestionInfo select) {
        this.select = select;
    }

    @Override
    public void setList(List<QuestionInfo> list) {
        super.setList(list);
        // For a list [q1, q2, q3], select becomes q1 before the refresh runs.
        select = list.get(0);
        dataSetChange();
    }

    @Override
    public CuotiChongzuoItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_list, null);
        CuotiChongzuoItemViewHolder vh = new CuotiChongzuoItemViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(CuotiChongzuoItemViewHolder viewHolder, final int position) {
        final QuestionInfo questionInfo = getList().get(position);
        // The listener sits on the whole itemView, so a tap anywhere in the row counts, not only
        // on the text.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cuotoChongzuoListion != null)
                    cuotoChongzuoListion.setOnClickListener(questionInfo);
            }
        });
        // Material-based questions show a fixed label instead of stem text. Otherwise stems must
        // be non-empty.
        if (questionInfo.getReferences() != null) {
            viewHolder.textViewContent.setText("资料题");
        } else {
            viewHolder.textViewContent.setText(questionInfo.getStems().get(0).getContent());
        }


    }


    /**
     * Only one callback: a row tap with the bound question.
     */
    public interface CuotoChongzuoListion {
        void setOnClickListener(QuestionInfo model);

    }

}
