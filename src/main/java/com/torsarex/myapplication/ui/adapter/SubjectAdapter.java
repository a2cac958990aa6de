/*
 * Shows subjects in a RecyclerView as a name plus an image loaded through Universal Image Loader,
 * with each item sized by ProportionConfig. A tap passes the item's KaoYanSubjectInfoModel to the
 * optional MyOnClickListener. The list is kept by reference, so changes the caller makes show up
 * once the caller notifies the adapter.
 */
package com.torsarex.myapplication.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsarex.myapplication.config.ProportionConfig;
import com.torsarex.myapplication.model.KaoYanSubjectInfoModel;
import com.torsarex.myapplication.ui.widgets.roundimage.RoundedImageView;
import com.torsarex.myapplication.utils.ImageLoaderHelper;
import com.torsarex.myapplication.wdtk.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.MyViewHolder>{
    Context context;
    List<KaoYanSubjectInfoModel> list;
    MyOnClickListener myOnClickListener;

    public MyOnClickListener getMyOnClickListener() {
        return myOnClickListener;
    }

    public void setMyOnClickListener(MyOnClickListener myOnClickListener) {
        this.myOnClickListener = myOnClickListener;
    }

    public SubjectAdapter(Context context, List<KaoYanSubjectInfoModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the parent's layout params without
        // adding the view, because RecyclerView adds it itself.
        MyViewHolder myViewHolder=new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_kemu_list,parent,false));
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Passes 0.5 for both size arguments, together with the position, to ProportionConfig,
        // which sizes the item from the display width.
        ProportionConfig.setViewWidthAndHeightByDisplayWidth(holder.itemView,0.5f,0.5f,position);
        // The handler reads list.get(position) when the tap happens, using the position captured
        // at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(myOnClickListener!=null)
                    myOnClickListener.setOnClickListener(list.get(position));
            }
        });
        holder.textView.setText(list.get(position).getName());
        // With a null URL the placeholder replaces a recycled row's picture and its pending load.
        ImageLoader.getInstance().displayImage(list.get(position).getImageUrl(),holder.img,ImageLoaderHelper.getDisplayOptions());
    }

    @Override
    public int getItemCount() {
        // The count follows the list's current size, so the caller's additions are counted on the
        // next layout pass.
        return list.size();
    }

    public interface MyOnClickListener{
        void setOnClickListener(KaoYanSubjectInfoModel asubjectModel);
    }
    /**
     * Looks up the image and name views once per holder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView textView;
        RoundedImageView img;
        public MyViewHolder(View view) {
            super(view);
            img=view.findViewById(R.id.img);
            textView=view.findViewById(R.id.textView);
        }
    }
}
