/*
 * Binds an image question to a list row: the title is shown with a full-width colon, and when the
 * question has pictures they are laid out four per row as square thumbnails that open a preview at
 * the tapped index. When the picture list is not available the image area is hidden and a marker
 * is appended to the title. The rows are rebuilt on every bind because holders are recycled.
 */
package com.kw13.lib.view.inquiry.multitype.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlenix.utils.DisplayUtils;
import com.zenlenix.utils.ImageLoader;
import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.lib.R;
import com.kw13.lib.base.ImageHelper;
import com.kw13.lib.view.inquiry.multitype.model.InquiryImageQuestion;

import java.util.ArrayList;

import me.drakeet.multitype.ItemViewBinder;

public class InquiryNullableImageViewBinder extends ItemViewBinder<InquiryImageQuestion, InquiryNullableImageViewBinder.ImageHolder> {
    /**
     * Thumbnail edge in pixels: screen width minus 51dp, split four ways. For example 1080px wide
     * at density 3 gives (1080 - 153) / 4 = 231px.
     */
    private int itemSize = (DisplayUtils.getScreenWidth() - DisplayUtils.dip2px(51)) / 4;

    @NonNull
    @Override
    protected ImageHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.item_inquiry_nullable_image, viewGroup, false);
        return new ImageHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ImageHolder viewHolder, @NonNull InquiryImageQuestion inquiryImageQuestion) {
        String text = inquiryImageQuestion.title + "：";
        // Hides the container and returns early so images from an earlier bind are not shown for
        // an empty question.
        if (!CheckUtils.isAvailable(inquiryImageQuestion.questionPicSrcList)) {
            viewHolder.imageContainer.setVisibility(View.GONE);
            viewHolder.questionView.setText(text + "（空）");
            return;
        } else {
            viewHolder.imageContainer.setVisibility(View.VISIBLE);
            viewHolder.questionView.setText(text);
        }
        ArrayList<String> questionPicSrcList = inquiryImageQuestion.questionPicSrcList;
        // Replaced at index 0, since 0 % 4 == 0 starts the first row.
        LinearLayout lastLinearLayout = new LinearLayout(viewHolder.itemView.getContext());
        // A recycled holder still holds views from its previous bind; clearing them avoids
        // duplicates.
        viewHolder.imageContainer.removeAllViews();
        for (int i = 0; i < questionPicSrcList.size(); ++i) {
            // Every fourth image starts a new horizontal row; for example 6 images give rows of 4
            // and 2.
            if (i % 4 == 0) {
                lastLinearLayout = new LinearLayout(viewHolder.itemView.getContext());
                lastLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                viewHolder.imageContainer.addView(lastLinearLayout);
                // Rows after the first get 9dp of top spacing; the first row keeps default params.
                if (i != 0) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.topMargin = DisplayUtils.dip2px(9);
                    lastLinearLayout.setLayoutParams(layoutParams);
                }
            }
            ImageView imageView = new ImageView(viewHolder.itemView.getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
            // The first image in a row is inset 14dp from the start, the others 9dp from the image
            // before.
            if (i % 4 == 0) {
                layoutParams.setMarginStart(DisplayUtils.dip2px(14));
            } else {
                layoutParams.setMarginStart(DisplayUtils.dip2px(9));
            }
            imageView.setLayoutParams(layoutParams);
            String imagePath = questionPicSrcList.get(i);
            ImageLoader.get().load(imagePath).into(imageView);
            // The click lambda needs an effectively final copy of the loop index.
            int finalI = i;
            imageView.setOnClickListener(v -> previewImage(questionPicSrcList, finalI, v));
            lastLinearLayout.addView(imageView);
        }
    }

    private static void previewImage(ArrayList<String> questionPicSrcList, int index, View v) {
        ImageHelper.previewImages(questionPicSrcList, index);
    }

    /**
     * Caches the container for the image rows and the question text view.
     */
    static class ImageHolder extends RecyclerView.ViewHolder {
        private LinearLayout imageContainer;
        private TextView questionView;

        ImageHolder(View view) {
            super(view);
            imageContainer = view.findViewById(R.id.ll_ivs);
            questionView = view.findViewById(R.id.question);
        }
    }
}
