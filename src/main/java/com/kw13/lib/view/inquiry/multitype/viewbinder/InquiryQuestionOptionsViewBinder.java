/*
 * Renders an InquiryQuestionOptions row as a title plus a LabelOptionGroup of options. The title
 * gets required-marking HTML when the item is required. The group is set up for single or multiple
 * choice and fed the item's options. Checking an option writes "Y" or "N" back into that option's
 * select field, so the model holds the user's answers.
 */
package com.kw13.lib.view.inquiry.multitype.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kw13.lib.R;
import com.kw13.lib.utils.StringConverter;
import com.kw13.lib.view.inquiry.multitype.model.InquiryQuestionOptions;
import com.kw13.lib.widget.LabelOptionGroup;

import me.drakeet.multitype.ItemViewBinder;

public class InquiryQuestionOptionsViewBinder extends ItemViewBinder<InquiryQuestionOptions, InquiryQuestionOptionsViewBinder.OptionsViewHolder> {
    /**
     * Applies to every row this binder binds; the no-argument constructor sets it to false.
     */
    public boolean labelEnable;

    public InquiryQuestionOptionsViewBinder(boolean labelEnable) {
        this.labelEnable = labelEnable;
    }

    public InquiryQuestionOptionsViewBinder() {
        this(false);
    }

    @Override
    public void onBindViewHolder(@NonNull OptionsViewHolder holder, @NonNull InquiryQuestionOptions item) {
        StringBuilder questionBuilder = new StringBuilder(item.question);

        if (item.require) {
            holder.title.setText(StringConverter.getRequiredHtmlText(questionBuilder.toString()));
        } else
            holder.title.setText(questionBuilder.toString());

        holder.labelGroup.setLabelEnable(labelEnable);
        holder.labelGroup.setRadio(item.radio);
        // A fresh listener is set on each bind, so a recycled holder writes into the item now
        // shown rather than a previous one. position indexes item.options, which matches the
        // labels passed on the next line.
        holder.labelGroup.setOnItemCheckChangedListener((view, position, checked) -> item.options.get(position).select = checked ? "Y" : "N");
        holder.labelGroup.setLabels(item.options);
    }

    @NonNull
    @Override
    public OptionsViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_inquiry_question_options, parent, false);
        return new OptionsViewHolder(root);
    }

    public static class OptionsViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public LabelOptionGroup labelGroup;

        public OptionsViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title_show);
            labelGroup = itemView.findViewById(R.id.label_view);
        }
    }
}
