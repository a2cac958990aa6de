/*
 * Shows a list of QuestionInfo items as text rows, keeps one selected item and passes row taps to
 * a SearchListion callback. setList replaces the data, resets the selection and refreshes the
 * list. Each bound row shows the question's references rendered as HTML, or the first stem's
 * content when there are no references. While no callback is set, taps do nothing.
 */
package com.torsarex.myapplication.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsarex.myapplication.model.QuestionInfo;
import com.torsarex.myapplication.wdtk.R;

import java.util.List;

public class SearchAdapter extends  BaseAdapter<QuestionInfo, SearchItemViewHolder>{
    /**
     * Optional tap receiver, checked for null on each click.
     */
    SearchListion searchListion;
    /**
     * Held for callers through getSelect and setSelect. It is not read when rows are bound.
     */
    QuestionInfo select;

    public SearchListion getSearchListion() {
        return searchListion;
    }

    public void setSearchListion(SearchListion searchListion) {
        this.searchListion = searchListion;
    }

    public QuestionInfo getSelect() {
        return select;
    }

    public void setSelect(QuestionInfo select) {
        this.select = select;
    }

    public SearchAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void setList(List<QuestionInfo> list) {
        super.setList(list);
        // The selection is reset to the first item on every call, and to none for an empty list.
        select=list.isEmpty()?null:list.get(0);
        dataSetChange();
    }

    @Override
    public SearchItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout_* attributes on the layout's root are not
        // applied.
        View view= LayoutInflater.from(mContext).inflate(R.layout.item_search_list,null);
        return new SearchItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchItemViewHolder holder, int position) {
        // The listener captures this row's item, so a recycled holder gets a new listener on every
        // bind.
        final QuestionInfo questionInfo=getList().get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(searchListion!=null)
                searchListion.setOnClickListener(questionInfo);
            }
        });
        // References take precedence over stems. When references are null, stems must hold at
        // least one entry because get(0) is read.
        if(questionInfo.getReferences()!=null){
            holder.textViewContent.setText(Html.fromHtml(questionInfo.getReferences()));
        }else {
            holder.textViewContent.setText(questionInfo.getStems().get(0).getContent());
        }
    }
    public interface SearchListion{
        void setOnClickListener(QuestionInfo questionInfo);
    }
}
