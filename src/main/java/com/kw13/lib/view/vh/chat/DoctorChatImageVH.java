/*
 * Binds an image message in the doctor chat. Each bind first shows a shared placeholder. It then
 * either loads the image through ImageHelper or, for a hidden message, loads nothing and tries to
 * free the bitmap already in the view. A tap hands the image URL to the preview listener, and a
 * long press opens the base class's message menu, whose items dispatch by tag to quoting, saving
 * or recalling. Saving downloads the image as a file, writes it to the gallery on an IO thread and
 * reports the outcome by toast on the main thread.
 */
package com.kw13.lib.view.vh.chat;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.zenlenix.imageloader.ImageLoader;
import com.zenlenix.utils.BitmapHandle;
import com.zenlenix.utils.BitmapUtils;
import com.zenlenix.utils.ToastUtils;
import com.kw13.lib.KwApp;
import com.kw13.lib.R;
import com.kw13.lib.base.ImageHelper;
import com.kw13.lib.model.MessageBean;
import com.kw13.lib.view.adapter.ChatRecyclerAdapter;
import com.kw13.lib.view.popup.MsgOperationView;

import java.io.File;
import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.kw13.app.view.vh.chat.MessageRevokeHelper;

public class DoctorChatImageVH extends BaseDoctorChatVH {

    public int placeholderResId;

    public final boolean isSelf;

    /**
     * Resolved once in the constructor from placeholderResId and reused on every bind. It is
     * compared by identity in the hidden-message branch, so the shared placeholder is never
     * recycled.
     */
    public Drawable placeholderDrawable;

    public ImageView imageView;
    public final ChatRecyclerAdapter.OnPreviewListener previewListener;
    public final ChatRecyclerAdapter.OnDeleteMessageListener deleteListener;
    public final ChatRecyclerAdapter.OnQuoteListener quoteListener;

    public DoctorChatImageVH(ChatRecyclerAdapter adapter, View itemView, @DrawableRes int placeholderResId,
                             ChatRecyclerAdapter.OnDeleteMessageListener deleteListener,
                             ChatRecyclerAdapter.OnPreviewListener previewListener,
                             ChatRecyclerAdapter.OnQuoteListener quoteListener,
                             boolean isSelf
    ) {
        super(adapter, itemView, isSelf);
        placeholderDrawable = ContextCompat.getDrawable(context, placeholderResId);
        this.deleteListener = deleteListener;
        this.previewListener = previewListener;
        this.quoteListener = quoteListener;
        this.placeholderResId = placeholderResId;
        this.isSelf = isSelf;
        imageView = (ImageView) itemView.findViewById(R.id.image_show);
    }

    @Override
    public void onBindViewHolder(MessageBean bean, int position) {
        super.onBindViewHolder(bean, position);
        // Reset before loading so a recycled holder never shows the previous message's image while
        // the new one loads or when the message is hidden.
        imageView.setImageDrawable(placeholderDrawable);
        String image = bean.getImage();
        if (!bean.isHide) {
            ImageHelper.loadChatImage(imageView, image, placeholderResId, R.drawable.ic_net_picture_default, new ImageLoader.Listener<Drawable>() {
                @Override
                public void onLoadSuccess(Drawable resource) {

                }

                @Override
                public void onLoadFailed() {

                }
            });
        } else {
            // Hidden messages load no image. A bitmap still held by the view is recycled unless it
            // is the shared placeholder, and any exception from this is swallowed so binding
            // carries on.
            try {
                Drawable drawable = imageView.getDrawable();
                if (drawable instanceof BitmapDrawable && drawable != placeholderDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }
            } catch (Exception e) {

            }
        }
        // The URL is read again at tap time and parsed into a Uri for the preview listener.
        imageView.setOnClickListener(view -> {
            String image1 = bean.getImage();
            previewListener.onPreView(Uri.parse(image1));
        });
        // Tags 6 and 2 are always offered. Tag 3 is added only when MessageRevokeHelper allows
        // recall for this message and sender and a delete listener exists, which keeps case 3 from
        // reaching a null listener. Returning true consumes the long press.
        imageView.setOnLongClickListener((view) -> {
            ArrayList<MsgOperationView.Item> ops = new ArrayList<>();
            ops.add(new MsgOperationView.Item("引用", R.drawable.ic_operation_quote, 6));
            ops.add(new MsgOperationView.Item("保存", R.drawable.ic_operation_save, 2));
            if (MessageRevokeHelper.canRecall(bean.getCreated_at(), bean, isSelf)) {
                if (deleteListener != null) {
                    ops.add(new MsgOperationView.Item("撤回", R.drawable.ic_operation_delete, 3));
                }
            }
            createChatMsgMenu(bean, ops, item -> {
                switch (item.tag) {
                    case 2:
                        saveImage(bean.getImage());
                        break;
                    case 3:
                        deleteListener.onDelete(bean.getId());
                        break;
                    case 6:
                        quoteListener.onQuote(bean);
                        break;
                }
            }).showAbove(imageView);
            return true;
        });
    }

    /**
     * Loads url into a File through the loader tied to imageView. A failed download toasts the
     * failure directly, while a successful one goes on to the gallery write.
     */
    private void saveImage(String url) {
        ImageLoader.get(imageView).asFile().load(url).into(new ImageLoader.Target<File>() {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                ToastUtils.show("保存失败");
            }

            @Override
            public void onLoadSuccess(File resource) {
                // A failure while writing to the gallery is printed and, like a failed
                // download, shown to the user as a toast.
                Observable
                        .just(resource)
                        .subscribeOn(Schedulers.io())
                        .map(file -> {
                            // The file name is export_ followed by the current time in
                            // milliseconds, so saves made at different moments get different
                            // names.
                            String path = BitmapUtils.saveToGallery(KwApp.getInstance(), file, "export_" + System.currentTimeMillis(), BitmapHandle.Optimization.CURRENT);
                            return path;
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> {
                            ToastUtils.show("保存成功");
                        }, throwable -> {
                            throwable.printStackTrace();
                            ToastUtils.show("保存失败");
                        });
            }
        });
    }
}
