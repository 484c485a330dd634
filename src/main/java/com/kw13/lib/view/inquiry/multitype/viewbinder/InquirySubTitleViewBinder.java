/*
 * Shows an InquirySubTitle's title text in a row inflated from item_inquiry_subtitle.
 */
package com.kw13.lib.view.inquiry.multitype.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kw13.lib.R;
import com.kw13.lib.view.inquiry.multitype.model.InquirySubTitle;

import me.drakeet.multitype.ItemViewBinder;

public class InquirySubTitleViewBinder extends ItemViewBinder<InquirySubTitle, InquirySubTitleViewBinder.SubTitleViewHolder> {
    @Override
    public void onBindViewHolder(@NonNull SubTitleViewHolder holder, @NonNull InquirySubTitle item) {
        holder.titleTv.setText(item.title);
    }

    @NonNull
    @Override
    public SubTitleViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The layout is inflated against parent without attaching, so the root's XML layout
        // parameters apply and RecyclerView attaches the view itself.
        View root = inflater.inflate(R.layout.item_inquiry_subtitle, parent, false);
        return new SubTitleViewHolder(root);
    }

    public static class SubTitleViewHolder extends RecyclerView.ViewHolder {

        public TextView titleTv;

        public SubTitleViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.tv_title_show);
        }
    }
}
