/*
 * Shows an InquirySpecial as one line of text holding its joined items.
 */
package com.kw13.lib.view.inquiry.multitype.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kw13.lib.R;
import com.kw13.lib.view.inquiry.multitype.model.InquirySpecial;

import me.drakeet.multitype.ItemViewBinder;

public class InquirySpecialViewBinder extends ItemViewBinder<InquirySpecial, InquirySpecialViewBinder.SpecialViewHolder> {
    @Override
    public void onBindViewHolder(@NonNull SpecialViewHolder holder, @NonNull InquirySpecial item) {
        // getContent joins the items again on every bind; no text is cached.
        holder.contentTv.setText(item.getContent());
    }

    @NonNull
    @Override
    public SpecialViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Uses an inflater from the parent's context instead of the one passed in. Because no
        // parent is given, the root's XML layout parameters are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inquiry_special, null);
        return new SpecialViewHolder(view);
    }

    public static class SpecialViewHolder extends RecyclerView.ViewHolder {
        public TextView contentTv;

        public SpecialViewHolder(View view) {
            super(view);
            contentTv = view.findViewById(R.id.tv_title_show);
        }
    }
}
