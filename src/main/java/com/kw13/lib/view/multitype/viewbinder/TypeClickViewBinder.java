/*
 * Shows a fixed layout for an Empty item and reports that item's type when the row is clicked.
 */
package com.kw13.lib.view.multitype.viewbinder;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlenix.adapter.rvadapter.UniversalRVVH;
import com.kw13.lib.view.multitype.model.Empty;

public class TypeClickViewBinder extends EmptyViewBinder{
    public final OnTypeClickListener listener;

    public interface OnTypeClickListener{
        void onTypeClick(int type);
    }

    public TypeClickViewBinder(@LayoutRes int layout, @NonNull OnTypeClickListener listener) {
        super(layout);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull UniversalRVVH holder, @NonNull Empty empty) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position only gates the callback: it is skipped when the row has no adapter
                // position.
                int position = holder.getAdapterPosition();
                if (position!=RecyclerView.NO_POSITION){
                    // Reports the type of the Empty captured at bind time. The listener is
                    // replaced on each bind, so a recycled row reports its current item.
                    listener.onTypeClick(empty.type);
                }
            }
        });
    }

}
