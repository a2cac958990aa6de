/*
 * Binds UserProblem items into rows from item_problem_list with content, formatted creation time
 * and a reply status label. Content taps are reported to the registered ProblemListion; the delete
 * view also gets a listener but is hidden on every bind. setList picks item 0 as the selection and
 * refreshes.
 */
package com.torsarex.myapplication.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsarex.myapplication.model.UserProblem;
import com.torsarex.myapplication.utils.TimeUtil;
import com.torsarex.myapplication.wdtk.R;

import java.util.List;

public class ProblemAdapter extends BaseAdapter<UserProblem, ProblemItemViewholder> {

    /**
     * While null, tap reporting is off.
     */
    ProblemListion problemListion;

    public ProblemListion getProblemListion() {
        return problemListion;
    }

    public void setProblemListion(ProblemListion problemListion) {
        this.problemListion = problemListion;
    }

    public ProblemAdapter(Context mContext) {
        super(mContext);
    }


    /**
     * Selection, overwritten with the first item by setList.
     */
    UserProblem select;

    public UserProblem getSelect() {
        return select;
    }

    public void setSelect(UserProblem select) {
        this.select = select;
    }

    @Override
    public void setList(List<UserProblem> list) {
        super.setList(list);
        select = list.get(0);
        dataSetChange();
    }

    @Override
    public ProblemItemViewholder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_problem_list, null);
        ProblemItemViewholder vh = new ProblemItemViewholder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ProblemItemViewholder viewHolder, final int position) {
        final UserProblem model = getList().get(position);
        viewHolder.textViewContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (problemListion != null)
                    problemListion.setOnClickListener(model);
            }
        });
        viewHolder.textViewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (problemListion != null)
                    problemListion.setOnLongClickListener(model);
            }
        });
        viewHolder.textViewContent.setText(model.getContent());
        // createDate is unboxed with longValue before TimeUtil.intToGeshi formats it.
        viewHolder.textViewTime.setText(TimeUtil.intToGeshi(model.getCreateDate().longValue()));
        // Status 0 maps to the unanswered label; any other value, such as 1 or 2, maps to the
        // answered label.
        String text = "未答复";
        if (model.getStatus() == 0) {
            text = "未答复";
        } else {
            text = "已答复";
        }
        viewHolder.textViewState.setText(text);
        // The delete view is set GONE for every row, so its callback cannot be reached from this
        // list.
        viewHolder.textViewDelete.setVisibility(View.GONE);
    }

    /**
     * Two callbacks, matching the content view and the delete view.
     */
    public interface ProblemListion {
        void setOnClickListener(UserProblem model);

        void setOnLongClickListener(UserProblem model);
    }

}
