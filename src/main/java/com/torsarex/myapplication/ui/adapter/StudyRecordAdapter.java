/*
 * Lists StudyRecord entries with a content label and a formatted creation time, and passes taps to
 * a StudyRecordListion. The content text depends on the record type, and for type 7 on a numeric
 * code read from requestID. A tap on the content view calls setOnClickListener and a tap on the
 * delete view calls setOnLongClickListener, each with the bound record. setList replaces the data,
 * selects the first record and refreshes the list.
 */
package com.torsarex.myapplication.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsarex.myapplication.model.StudyRecord;
import com.torsarex.myapplication.utils.TimeUtil;
import com.torsarex.myapplication.wdtk.R;

import java.util.List;

public class StudyRecordAdapter extends BaseAdapter<StudyRecord,StudyRecordItemViewholder> {
    StudyRecordListion studyRecordListion;
    /**
     * Selected record, set to the first item by setList or by callers through setSelect. It is not
     * read while rows are bound.
     */
    StudyRecord select;

    public StudyRecordListion getStudyRecordListion() {
        return studyRecordListion;
    }

    public void setStudyRecordListion(StudyRecordListion studyRecordListion) {
        this.studyRecordListion = studyRecordListion;
    }

    public StudyRecord getSelect() {
        return select;
    }

    public void setSelect(StudyRecord select) {
        this.select = select;
    }

    public StudyRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public void setList(List<StudyRecord> list) {
        super.setList(list);
        // Reads index 0, so the list passed in must hold at least one record.
        select=list.get(0);
        dataSetChange();
    }

    @Override
    public StudyRecordItemViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.item_problem_list,null);
        return new StudyRecordItemViewholder(view);
    }

    @Override
    public void onBindViewHolder(StudyRecordItemViewholder holder, int position) {
        final StudyRecord model=getList().get(position);
        holder.textViewContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(studyRecordListion!=null)
                    studyRecordListion.setOnClickListener(model);
            }
        });
        // A plain click on the delete view goes to the listener's second method,
        // setOnLongClickListener.
        holder.textViewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(studyRecordListion!=null)
                    studyRecordListion.setOnLongClickListener(model);
            }
        });
        // Type 7 shows a label chosen by code and type 2 shows the memo. Any other type shows no
        // content text.
        if(model.getType()==7){
            // Stays empty when the code matches no case, so an unknown code clears the text.
            String tixing="";
            // requestID holds the question type code
            switch (Integer.parseInt(model.getRequestID())){
                case 21:tixing="\u82f1\u8bed\u77e5\u8bc6\u8fd0\u7528";break;
                case 22:tixing="\u9605\u8bfb\u7406\u89e3_\u9009\u62e9";break;
                case 23:tixing="\u9605\u8bfb\u7406\u89e3_\u642d\u914d";break;
                case 24:tixing="\u9605\u8bfb\u7406\u89e3_\u7ffb\u8bd1";break;
                case 25:tixing="\u5199\u4f5c_\u5e94\u7528\u6587";break;
                case 26:tixing="\u5199\u4f5c_\u77ed\u6587";break;
                case 31:tixing="\u653f\u6cbb\u5355\u9009\u9898";break;
                case 32:tixing="\u653f\u6cbb\u591a\u9009\u9898";break;
                case 33:tixing="\u653f\u6cbb\u6750\u6599\u5206\u6790";break;

            }
        holder.textViewContent.setText(tixing);
        }else if(model.getType()==2){
            holder.textViewContent.setText(model.getMemo());
        }else{
            // Explicit clearing is needed because a recycled holder would otherwise keep the
            // previous row's text.
            holder.textViewContent.setText("");
        }
        holder.textViewTime.setText(TimeUtil.intToGeshi(model.getCreateDateUnix()));
    }
    public interface StudyRecordListion{
        void setOnClickListener(StudyRecord zixunModel);
       void setOnLongClickListener(StudyRecord zixunModel);
    }
}
