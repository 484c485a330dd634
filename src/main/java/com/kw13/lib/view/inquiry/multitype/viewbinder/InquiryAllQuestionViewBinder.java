/*
 * Shows an InquiryAllQuestion row. onCreateViewHolder inflates the row layout, and the holder
 * looks up its two text views once. onBindViewHolder then copies title and content into them each
 * time a row is bound.
 */
package com.kw13.lib.view.inquiry.multitype.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kw13.lib.R;
import com.kw13.lib.view.inquiry.multitype.model.InquiryAllQuestion;

import me.drakeet.multitype.ItemViewBinder;

public class InquiryAllQuestionViewBinder extends ItemViewBinder<InquiryAllQuestion, InquiryAllQuestionViewBinder.ViewHolder> {
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull InquiryAllQuestion item) {
        holder.titleTv.setText(item.title);
        holder.contentTv.setText(item.content);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The layout is inflated without a parent, so the root's XML layout parameters are
        // dropped. The next line sets full width and content height explicitly instead.
        View view = inflater.inflate(R.layout.item_inquiry_all_question, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleTv;
        public TextView contentTv;

        /**
         * The lookups happen once per holder, so binding does not search the view tree again.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.title_tv);
            contentTv = itemView.findViewById(R.id.content_tv);
        }
    }
}
