/*
 * Binds UserNote items into rows inflated from item_problem_list, each showing the note content
 * and its creation time formatted by TimeUtil.intToGeshi. Taps on the content and on the delete
 * view go to the registered NotesListion with the row's note. setList picks item 0 as the
 * selection, or null for an empty list, and then refreshes.
 */
package com.torsarex.myapplication.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsarex.myapplication.model.UserNote;
import com.torsarex.myapplication.utils.TimeUtil;
import com.torsarex.myapplication.wdtk.R;

import java.util.List;

public class NotesAdapter extends BaseAdapter<UserNote, NoteItemViewholder> {

    /**
     * While null, taps are ignored.
     */
    NotesListion notesListion;

    public NotesListion getNotesListion() {
        return notesListion;
    }

    public void setNotesListion(NotesListion notesListion) {
        this.notesListion = notesListion;
    }

    public NotesAdapter(Context mContext) {
        super(mContext);
    }


    UserNote select;

    public UserNote getSelect() {
        return select;
    }

    public void setSelect(UserNote select) {
        this.select = select;
    }

    /**
     * Item 0 becomes the selection; an empty list leaves none.
     */
    @Override
    public void setList(List<UserNote> list) {
        super.setList(list);
        select = list.isEmpty() ? null : list.get(0);
        dataSetChange();
    }

    @Override
    public NoteItemViewholder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Shares item_problem_list with ProblemAdapter, so edits to that layout affect both lists.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_problem_list, null);
        NoteItemViewholder vh = new NoteItemViewholder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(NoteItemViewholder viewHolder, final int position) {
        final UserNote model = getList().get(position);
        viewHolder.textViewContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (notesListion != null)
                    notesListion.setOnClickListener(model);
            }
        });
        viewHolder.textViewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (notesListion != null)
                    notesListion.setOnLongClickListener(model);
            }
        });
        viewHolder.textViewContent.setText(model.getContent());
        // longValue unboxes the timestamp, so a null getCreateDateUnix would throw a
        // NullPointerException during this bind.
        viewHolder.textViewTime.setText(TimeUtil.intToGeshi(model.getCreateDateUnix().longValue()));
    }

    /**
     * Callbacks for content taps and delete taps.
     */
    public interface NotesListion {
        void setOnClickListener(UserNote model);

        void setOnLongClickListener(UserNote model);
    }

}
