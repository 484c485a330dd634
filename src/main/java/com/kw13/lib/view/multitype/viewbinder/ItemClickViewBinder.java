/*
 * Shows a fixed layout for an Empty item and reports the item's adapter position when the row is
 * clicked.
 */
package com.kw13.lib.view.multitype.viewbinder;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlenix.adapter.rvadapter.UniversalRVVH;
import com.kw13.lib.view.multitype.model.Empty;

public class ItemClickViewBinder extends EmptyViewBinder{
    public final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public ItemClickViewBinder(@LayoutRes int layout, @NonNull OnItemClickListener listener) {
        super(layout);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull UniversalRVVH holder,@NonNull Empty empty) {
        // The listener is set on the whole row view and replaced on every bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, not bind time, so it reflects items inserted
                // or removed since the row was bound.
                int position = holder.getAdapterPosition();
                // NO_POSITION, for example while the row is being removed, skips the callback.
                if (position!=RecyclerView.NO_POSITION){
                    listener.onItemClick(position);
                }
            }
        });
    }
}
