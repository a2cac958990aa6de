/*
 * Binds MessageInfo items into rows from item_message_list showing the title, an unread marker and
 * a formatted creation time. Tapping the title or the delete view reports that row's message to
 * the registered MessageListion. setList keeps the first message as the selection, or null for an
 * empty list, and then refreshes.
 */
package com.torsarex.myapplication.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsarex.myapplication.model.MessageInfo;
import com.torsarex.myapplication.utils.TimeUtil;
import com.torsarex.myapplication.wdtk.R;

import java.util.List;

public class MessageAdapter extends BaseAdapter<MessageInfo, MessageItemViewholder> {

    /**
     * Tap receiver; while null, row taps do nothing.
     */
    MessageListion messageListion;

    public MessageListion getMessageListion() {
        return messageListion;
    }

    public void setMessageListion(MessageListion messageListion) {
        this.messageListion = messageListion;
    }

    public MessageAdapter(Context mContext) {
        super(mContext);
    }


    /**
     * Selected message, reset by setList.
     */
    MessageInfo select;

    public MessageInfo getSelect() {
        return select;
    }

    public void setSelect(MessageInfo select) {
        this.select = select;
    }

    /**
     * The first message becomes the selection; an empty list leaves none.
     */
    @Override
    public void setList(List<MessageInfo> list) {
        super.setList(list);
        select = list.isEmpty() ? null : list.get(0);
        // Runs after super.setList has stored the list, so rows bind against the new data.
        dataSetChange();
    }

    @Override
    public MessageItemViewholder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_message_list, null);
        MessageItemViewholder vh = new MessageItemViewholder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(MessageItemViewholder viewHolder, final int position) {
        // Captured as final for the listeners below; rebinding a recycled holder installs fresh
        // listeners for its new message.
        final MessageInfo model = getList().get(position);
        viewHolder.textViewContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (messageListion != null)
                    messageListion.setOnClickListener(model);
            }
        });
        // Delete taps use the second callback, setOnLongClickListener.
        viewHolder.textViewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (messageListion != null)
                    messageListion.setOnLongClickListener(model);
            }
        });

        // Both branches set visibility because a recycled holder may still show another message's
        // marker state.
        if (model.isRead()) {
            viewHolder.textViewIsRead.setVisibility(View.GONE);
        } else {
            viewHolder.textViewIsRead.setVisibility(View.VISIBLE);
        }
        viewHolder.textViewContent.setText(model.getTitle());
        // getCreateDate is passed to TimeUtil.intToGeshi to produce the displayed time text.
        viewHolder.textViewTime.setText(TimeUtil.intToGeshi(model.getCreateDate()));
    }

    public interface MessageListion {
        void setOnClickListener(MessageInfo model);

        void setOnLongClickListener(MessageInfo model);
    }

}
