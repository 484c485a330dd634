/*
 * Shows an InquiryDescribe as read-only text. The title is parsed as HTML. The body shows the
 * answer, or the tip when there is no answer, and is hidden when both are null.
 */
package com.kw13.lib.view.inquiry.multitype.viewbinder;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kw13.lib.R;
import com.kw13.lib.view.inquiry.multitype.model.InquiryDescribe;

import me.drakeet.multitype.ItemViewBinder;

public class InquiryStaticDescribeViewBinder extends ItemViewBinder<InquiryDescribe, InquiryStaticDescribeViewBinder.StaticDescribeViewHolder> {
    @Override
    public void onBindViewHolder(@NonNull StaticDescribeViewHolder holder, @NonNull InquiryDescribe item) {
        holder.titleTv.setText(Html.fromHtml(item.title));

        String content = item.answer;
        String tip = item.tip;
        // Visibility is reset first because holders are recycled; otherwise a row hidden for an
        // earlier item would stay hidden. Example: an item with a null answer and tip "x" shows
        // "x". An empty-string answer is not null, so it wins over the tip and shows blank text.
        holder.contentTv.setVisibility(View.VISIBLE);
        if (content != null) {
            holder.contentTv.setText(content);
        } else if (tip != null) {
            holder.contentTv.setText(tip);
        } else
            holder.contentTv.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    public StaticDescribeViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_inquiry_static_describe, parent, false);
        return new StaticDescribeViewHolder(view);
    }

    public static class StaticDescribeViewHolder extends RecyclerView.ViewHolder {
        public TextView titleTv;
        public TextView contentTv;

        public StaticDescribeViewHolder(View view) {
            super(view);
            titleTv = view.findViewById(R.id.tv_title_show);
            contentTv = view.findViewById(R.id.tv_content);
        }
    }
}
