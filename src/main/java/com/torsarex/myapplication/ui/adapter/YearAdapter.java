/*
 * Shows exam groups as year tiles in a RecyclerView and highlights the tile whose ID matches the
 * last tapped item. A tap stores that ID in weizhi and calls the listener with the group and the
 * tile view. The highlight moves only when rows are bound again, because nothing here notifies the
 * adapter. While no listener is set, taps are ignored completely.
 */
package com.torsarex.myapplication.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsarex.myapplication.config.ProportionConfig;
import com.torsarex.myapplication.model.ExamGroup;
import com.torsarex.myapplication.wdtk.R;

import java.util.List;

public class YearAdapter extends RecyclerView.Adapter<YearAdapter.MyViewHolder>{
    Context context;
    List<ExamGroup> list;
    MyOnClickListener myOnClickListener;

    public MyOnClickListener getMyOnClickListener() {
        return myOnClickListener;
    }

    public void setMyOnClickListener(MyOnClickListener myOnClickListener) {
        this.myOnClickListener = myOnClickListener;
    }

    public YearAdapter(Context context, List<ExamGroup> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder myViewHolder=new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_year_list,parent,false));
        return myViewHolder;
    }
    /**
     * ID of the last tapped group, compared with each item's ID during bind.
     */
    String weizhi="";
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Passes 0.23 for both size arguments to ProportionConfig, which sizes the tile from the
        // display width.
        ProportionConfig.setViewWidthAndHeightByDisplayWidth(holder.itemView,0.23f,0.23f,position);
        // Every bind first resets the tile to the _no drawable and heise color, so a recycled
        // holder does not keep an old highlight.
        holder.textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.db_xuanzexiang_year_no));
        holder.textView.setTextColor(context.getResources().getColor(R.color.heise));
        // getID() must not be null, because equals is called on it.
        if (list.get(position).getID().equals(weizhi)){
            holder.textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.db_xuanzexiang_year_yes));
            holder.textView.setTextColor(context.getResources().getColor(R.color.baise));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(myOnClickListener!=null){
                    // Stored only when a listener exists, and not used until the next bind.
                    weizhi = list.get(position).getID();
                    myOnClickListener.setOnClickListener(list.get(position),holder.itemView);
                }
            }
        });
        // Shows the first four characters of the name; for example, "ABCDEF" shows "ABCD". A name
        // shorter than four characters makes substring throw StringIndexOutOfBoundsException.
        holder.textView.setText(list.get(position).getName().substring(0,4));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface MyOnClickListener{
        void setOnClickListener(ExamGroup asubjectModel,View view);
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        public MyViewHolder(View view) {
            super(view);
            textView=view.findViewById(R.id.textView);
        }
    }
}
