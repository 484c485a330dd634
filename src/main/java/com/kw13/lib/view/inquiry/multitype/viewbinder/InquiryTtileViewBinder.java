/*
 * Shows an inquiry title row in a MultiType list and lets the user copy a separate copy text by
 * long-pressing the title. onCreateViewHolder inflates the title layout. onBindViewHolder sets the
 * shown title and installs a long-click listener for that item. The listener goes through
 * copyToClipboard, which asks for confirmation before it writes the clipboard.
 */
package com.kw13.lib.view.inquiry.multitype.viewbinder;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlenix.utils.ToastUtils;
import com.kw13.lib.R;
import com.kw13.lib.view.dialog.DialogFactory;
import com.kw13.lib.view.inquiry.multitype.model.InquiryTitle;

import me.drakeet.multitype.ItemViewBinder;

public class InquiryTtileViewBinder extends ItemViewBinder<InquiryTitle, InquiryTtileViewBinder.ViewHolder> {
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public ViewHolder(View view) {
            super(view);
            // Looked up once per holder, so each bind reuses this TextView and does no further
            // lookup.
            textView = view.findViewById(R.id.tv_title_show);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_inquiry_maintitle, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull InquiryTitle item) {
        // The listener is replaced on every bind and captures this item, so a recycled holder
        // copies the item it now shows, not an earlier one.
        holder.textView.setText(item.getTitle());
        holder.textView.setOnLongClickListener(v -> {
            // The copied text is getCopyTitle(), which can differ from the displayed getTitle().
            copyToClipboard(item.getCopyTitle(), holder.textView.getContext());
            // Returning true consumes the long press, so no other long-click handling follows it.
            return true;
        });
    }

    private void copyToClipboard(String title, @NonNull Context context) {
        // The context must be an AppCompatActivity (the title view's context), otherwise this cast
        // throws ClassCastException. Nothing is copied unless the user confirms.
        DialogFactory.confirm(((AppCompatActivity) context).getSupportFragmentManager(),
                "是否复制主诉内容到剪切板", v -> {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Label", title);
                    clipboard.setPrimaryClip(clip);
                    // The toast is shown only after setPrimaryClip, inside the confirm callback.
                    ToastUtils.show("内容已经复制到剪切板中");
                });
    }
}
