/*
 * Shows an InquiryQuestion as a single line: the question, a full-width colon, then the answer.
 */
package com.kw13.lib.view.inquiry.multitype.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.lib.R;
import com.kw13.lib.view.inquiry.multitype.model.InquiryQuestion;

import me.drakeet.multitype.ItemViewBinder;

public class InquiryQuestionViewBinder extends ItemViewBinder<InquiryQuestion, InquiryQuestionViewBinder.QuestionViewHolder> {
    @Override
    public void onBindViewHolder(@NonNull QuestionViewHolder holder, @NonNull InquiryQuestion item) {
        // When CheckUtils.isAvailable rejects the answer, a fixed placeholder is shown after the
        // colon instead, so the line never ends at the colon. Example: question "Age" with answer
        // "30" shows "Age：30".
        if (CheckUtils.isAvailable(item.answer))
            holder.questionTv.setText(item.question + "：" + item.answer);
        else
            holder.questionTv.setText(item.question + "：" + "（空）");
    }

    @NonNull
    @Override
    public QuestionViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_inquiry_question, parent, false);
        return new QuestionViewHolder(root);
    }

    public static class QuestionViewHolder extends RecyclerView.ViewHolder {

        public TextView questionTv;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            questionTv = itemView.findViewById(R.id.question);
        }
    }
}
