/*
 * Binds UserCollection items into row views inflated from item_collection_list, each showing the
 * question name. Taps on a row's content view or its delete view are passed, with that row's
 * model, to the one registered CollectionListion; while no listener is set, taps do nothing. The
 * adapter also keeps a selected item, which setList resets to the first entry before refreshing.
 */
package com.torsarex.myapplication.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsarex.myapplication.model.UserCollection;
import com.torsarex.myapplication.wdtk.R;

import java.util.List;

public class CollectionAdapter extends BaseAdapter<UserCollection, CollectionItemViewholder> {

    /**
     * Receiver of row taps; while null, the click handlers skip the callback.
     */
    CollectionListion collectionListion;

    public CollectionListion getCollectionListion() {
        return collectionListion;
    }

    public void setCollectionListion(CollectionListion collectionListion) {
        this.collectionListion = collectionListion;
    }

    public CollectionAdapter(Context mContext) {
        super(mContext);
    }


    /**
     * Currently selected item; setList overwrites it and setSelect changes it from outside.
     */
    UserCollection select;

    public UserCollection getSelect() {
        return select;
    }

    public void setSelect(UserCollection select) {
        this.select = select;
    }

    /**
     * Stores the list through the base class, then selects item 0 and calls dataSetChange so rows
     * bind the new data; for a list [a, b], getSelect then returns a.
     */
    @Override
    public void setList(List<UserCollection> list) {
        super.setList(list);
        select = list.get(0);
        dataSetChange();
    }

    @Override
    public CollectionItemViewholder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with a null parent, so no parent layout parameters are applied to the row root.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_collection_list, null);
        CollectionItemViewholder vh = new CollectionItemViewholder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(CollectionItemViewholder viewHolder, final int position) {
        // The model is captured as final so the anonymous listeners can use it; rebinding a
        // recycled holder installs fresh listeners for its new item.
        final UserCollection model = getList().get(position);
        viewHolder.textViewContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (collectionListion != null)
                    collectionListion.setOnClickListener(model);
            }
        });

        // Delete taps go to setOnLongClickListener, the second callback of the interface.
        viewHolder.textViewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (collectionListion != null)
                    collectionListion.setOnLongClickListener(model);
            }
        });

        viewHolder.textViewContent.setText(model.getQuestionName());
    }


    /**
     * Callbacks for the two row actions: content tap and delete tap.
     */
    public interface CollectionListion {
        void setOnClickListener(UserCollection model);

        void setOnLongClickListener(UserCollection model);
    }

}
