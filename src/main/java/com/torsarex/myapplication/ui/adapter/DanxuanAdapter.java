/*
 * Supplies one row per option of a QuestionStem to a list view, showing the option code in a badge
 * and its content beside it, at a text size read from CustomPreferences on every bind. Each badge
 * is first reset to the unchecked style; then, depending on isLook, options found in
 * getAnswerOptionsIndexs are marked as correct (isLook 1) or options found in getCheckIndexs are
 * marked as chosen (isLook 0). Rows are recycled through a DanxuanViewHolder stored in the view
 * tag, and setIsLook changes the mode for later getView calls.
 */
package com.torsarex.myapplication.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsarex.myapplication.CustomPreferences;
import com.torsarex.myapplication.model.QuestionStem;
import com.torsarex.myapplication.model.QuestionStemOption;
import com.torsarex.myapplication.wdtk.R;

public class DanxuanAdapter extends android.widget.BaseAdapter {

    Context context;

    /**
     * Source of the options and of both index lists; getCount and getItem read it on each call, so
     * changes show on the next refresh.
     */
    QuestionStem questionStem;

    //是否是看答案
    int isLook = 0;

    public void setIsLook(int isLook) {
        this.isLook = isLook;
    }

    public DanxuanAdapter(Context context, QuestionStem questionStem, int isLook) {
        this.context = context;
        this.questionStem = questionStem;
        this.isLook = isLook;
    }

    @Override
    public int getCount() {
        return questionStem.getOptions().size();
    }

    @Override
    public Object getItem(int i) {
        return questionStem.getOptions().get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        //0 中 1 大 -1 小
        int value = CustomPreferences.getReadDaxiao();
        QuestionStemOption questionStemOption = questionStem.getOptions().get(i);
        DanxuanViewHolder viewHolder = null;
        // A null view means there is no recycled row, so the holder is built here and stored as
        // the tag for later calls.
        if (view == null) {
            view = View.inflate(context, R.layout.item_xuanxiang_list, null);
            viewHolder = new DanxuanViewHolder();
            viewHolder.textViewContent = (TextView) view.findViewById(R.id.textViewContent);
            viewHolder.imgCheck = (TextView) view.findViewById(R.id.imgCheck);
            view.setTag(viewHolder);
        } else {
            viewHolder = (DanxuanViewHolder) view.getTag();
        }

        // Values other than 0, 1 or -1 set no size, so a recycled row keeps whatever size it last
        // had.
        if (value == 0) {
            viewHolder.textViewContent.setTextSize(16);
        } else if (value == 1) {
            viewHolder.textViewContent.setTextSize(18);
        } else if (value == -1) {
            viewHolder.textViewContent.setTextSize(14);
        }


        viewHolder.textViewContent.setText(questionStemOption.getContent());
        viewHolder.imgCheck.setText(questionStemOption.getCode());


        // The unchecked style is applied on every bind because a recycled row may still carry the
        // highlighted background and white text of another option.
        viewHolder.imgCheck.setBackground(context.getResources().getDrawable(R.drawable.db_xuanzexiang_no_check));
        viewHolder.imgCheck.setTextColor(context.getResources().getColor(R.color.text_title));
        viewHolder.imgCheck.setText(questionStemOption.getCode());

        if (isLook == 1) {
            //选择过的小题只亮正确答案
            if (questionStem.getCheckIndexs() != null && questionStem.getCheckIndexs().size() != 0) {
                // The loop leaves isAns true only if i matches some answer index, since it breaks
                // on the first match; answers [0, 2] with i = 2 give true, with i = 1 give false.
                boolean isAns = false;
                for (int checkIndex : questionStem.getAnswerOptionsIndexs()) {
                    if (i == checkIndex) {
                        isAns = true;
                    } else {
                        isAns = false;
                    }
                    if (isAns) {
                        break;
                    }
                }
                boolean isAdd = false;
                for (int checkIndex : questionStem.getCheckIndexs()) {
                    if (i == checkIndex) {
                        isAdd = true;
                    } else {
                        isAdd = false;
                    }
                    if (isAdd) {
                        break;
                    }
                }
                // Only correct options are highlighted here; a checked but wrong option keeps the
                // unchecked style.
                if (isAns) {
                    viewHolder.imgCheck.setBackground(context.getResources().getDrawable(R.drawable.db_xuanzexiang_dui));
                    viewHolder.imgCheck.setTextColor(context.getResources().getColor(R.color.baise));
                }

            } else {
                //没有选择过 就要亮答案
                for (int checkIndex : questionStem.getAnswerOptionsIndexs()) {
                    // With nothing checked, every answer option is highlighted.
                    if (checkIndex == i) {
                        viewHolder.imgCheck.setBackground(context.getResources().getDrawable(R.drawable.db_xuanzexiang_dui));
                        viewHolder.imgCheck.setTextColor(context.getResources().getColor(R.color.baise));
                    }
                }
            }
        } else if (isLook == 0) {
            // In answering mode each option the user checked gets the highlighted style, correct
            // or not; with no checks, no option is highlighted.
            if (questionStem.getCheckIndexs() != null && questionStem.getCheckIndexs().size() != 0) {
                for (int checkIndex : questionStem.getCheckIndexs()) {
                    if (checkIndex == i) {
                        viewHolder.imgCheck.setBackground(context.getResources().getDrawable(R.drawable.db_xuanzexiang_dui));
                        viewHolder.imgCheck.setTextColor(context.getResources().getColor(R.color.baise));
                    }
                }
            }
        }

        return view;
    }
}
