/*
 * Writes an IText's string as HTML into the view R.id.tv_text through UniversalRVVH.setHtmlText.
 */
package com.kw13.lib.view.multitype.viewbinder;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.zenlenix.adapter.rvadapter.UniversalRVVH;
import com.kw13.lib.R;
import com.kw13.lib.view.multitype.model.IText;

public class OneTextViewBinder extends CommonBaseViewBinder<IText> {

    /**
     * Leaves layoutId at 0. ComboViewBinder.content builds it this way to bind into the combo's
     * layout.
     */
    public OneTextViewBinder() {

    }
    public OneTextViewBinder(@LayoutRes int layout) {
        super(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull UniversalRVVH holder,@NonNull IText text) {
        holder.setHtmlText(R.id.tv_text,text.getText());
    }
}
