/*
 * Shows an InquiryRadioList as a LabelOptionGroup, whose labels are rebuilt from the item's
 * strings on each bind.
 */
package com.kw13.lib.view.inquiry.multitype.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kw13.lib.R;
import com.kw13.lib.view.inquiry.multitype.model.InquiryRadioList;
import com.kw13.lib.widget.LabelOptionGroup;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class InquiryRadioListViewBinder extends ItemViewBinder<InquiryRadioList, InquiryRadioListViewBinder.ViewHolder> {
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull InquiryRadioList item) {
        List<LabelOptionGroup.Label> labels = new ArrayList<>();
        for (String text : item.radioList) {
            // Each anonymous label captures its own text and always reports unchecked. Every
            // option therefore starts unselected, and nothing is written back to the model.
            labels.add(new LabelOptionGroup.Label() {
                @Override
                public String getText() {
                    return text;
                }

                @Override
                public boolean isChecked() {
                    return false;
                }
            });
        }
        holder.labelGroup.setLabels(labels);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup root) {
        // The layout is inflated with no parent, so the root's XML layout parameters are not
        // applied.
        View view = inflater.inflate(R.layout.item_inquiry_radio_list, null);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LabelOptionGroup labelGroup;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            labelGroup = itemView.findViewById(R.id.label_view);
        }
    }
}
