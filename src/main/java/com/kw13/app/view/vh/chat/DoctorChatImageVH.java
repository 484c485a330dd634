/*
 * Shows an image message in the doctor-side chat. Each bind first puts the placeholder in the
 * image view and then loads the message's image through ImageHelper, unless the message is hidden.
 * It also rewires the tap and long-press handlers. A tap hands the image URL to the preview
 * listener. A long press builds a menu through the base class's createChatMsgMenu and sends the
 * chosen item to the quote listener, saveImage or the delete listener. saveImage downloads the
 * picture as a file and copies it into the gallery off the main thread.
 */
package com.kw13.app.view.vh.chat;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zenlenix.imageloader.ImageLoader;
import com.zenlenix.utils.BitmapHandle;
import com.zenlenix.utils.BitmapUtils;
import com.zenlenix.utils.ToastUtils;
import com.kw13.app.model.MessageBean;
import com.kw13.app.view.ChatRecyclerAdapter;
import com.kw13.lib.KwApp;
import com.kw13.lib.base.ImageHelper;
import com.kw13.lib.view.popup.MsgOperationView;
import com.kw13.proxylib.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//医生端-图片消息
public class DoctorChatImageVH extends BaseDoctorChatVH {

    /**
     * Only the delete listener may be null, because its presence gates the revoke item; the
     * preview and quote listeners are called without a null check.
     */
    public final ChatRecyclerAdapter.OnDeleteMessageListener deleteListener;
    public final ChatRecyclerAdapter.OnPreviewListener previewListener;
    public final ChatRecyclerAdapter.OnQuoteListener quoteListener;
    /**
     * The placeholder is kept in two forms: as a Drawable, set directly at the start of each bind,
     * and as a resource id, which the image loader receives.
     */
    public Drawable placeholderDrawable;
    public int placeholderResId;
    public ImageView imageView;
    /**
     * Kept here so the long-press lambda can pass it to MessageRevokeHelper.canRevoke.
     */
    public final boolean isSelf;

    public DoctorChatImageVH(ChatRecyclerAdapter adapter, View itemView, @DrawableRes int placeholderResid, ChatRecyclerAdapter.OnDeleteMessageListener onDeleteMessageListener, ChatRecyclerAdapter.OnPreviewListener onPreviewListener, ChatRecyclerAdapter.OnQuoteListener quoteListener, boolean isSelf) {
        super(adapter, itemView, isSelf);
        // Resolved once per holder, so every bind reuses this same Drawable instance rather than
        // resolving the resource again.
        placeholderDrawable = ContextCompat.getDrawable(context, placeholderResid);
        deleteListener = onDeleteMessageListener;
        previewListener = onPreviewListener;
        this.quoteListener = quoteListener;
        placeholderResId = placeholderResid;
        this.isSelf = isSelf;

        imageView = (ImageView) itemView.findViewById(R.id.image_show);
    }

    @Override
    public void onBindViewHolder(MessageBean message, int postion) {
        super.onBindViewHolder(message, postion);
        // Set before any load starts, so a recycled holder does not keep showing the previous
        // message's picture while the new one loads or when the message is hidden.
        imageView.setImageDrawable(placeholderDrawable);
        final String image = message.getImage();
        if (!message.isHide) {
            ImageHelper.loadChatImage(this.imageView, image, this.placeholderResId, com.kw13.app.R.drawable.ic_net_picture_default, new ImageLoader.Listener<Drawable>() {
                @Override
                public void onLoadSuccess(@NonNull Drawable result) {

                }

                @Override
                public void onLoadFailed() {

                }
            });
        } else {
            try {
                Drawable drawable = imageView.getDrawable();
                //隐藏时回收图片的bitmap
                if (drawable instanceof BitmapDrawable && drawable != placeholderDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    if (bitmap != null) bitmap.recycle();
                }
            } catch (Exception e) {
            }
        }
        // The URL is read from the message again at tap time and parsed into a Uri for the preview
        // listener. The handler is replaced on every bind, so it always refers to the message
        // bound last.
        this.imageView.setOnClickListener(view -> {
            String m_image = message.getImage();
            previewListener.onPreView(Uri.parse(m_image));
        });

        // Quote and save are always offered. Revoke is offered only when
        // MessageRevokeHelper.canRevoke allows it and a delete listener exists. Returning true
        // consumes the long press, so the preview click does not also fire.
        this.imageView.setOnLongClickListener(view -> {
            List<MsgOperationView.Item> list = new ArrayList<>();

            MsgOperationView.Item quoteItem = new MsgOperationView.Item("引用", com.kw13.app.R.drawable.ic_operation_quote, MsgOperationView.Item.quote);
            MsgOperationView.Item saveItem = new MsgOperationView.Item("保存", com.kw13.app.R.drawable.ic_operation_save, MsgOperationView.Item.save);
            list.add(quoteItem);
            list.add(saveItem);

            if (MessageRevokeHelper.canRevoke(message.getCreated_at(), message, isSelf)
                    && deleteListener != null) {
                MsgOperationView.Item deleteItem = new MsgOperationView.Item("撤回", com.kw13.app.R.drawable.ic_operation_delete, MsgOperationView.Item.delete);

                list.add(deleteItem);
            }

            // The callback switches on the chosen item's tag. Revoke passes only the message id to
            // the delete listener, and it can only be chosen when the menu included it, which
            // needs a non-null delete listener.
            createChatMsgMenu(message, list, popupWindow -> {
                switch (popupWindow.tag) {
                    case MsgOperationView.Item.quote: {
                        quoteListener.onQuote(message);
                    }
                    break;
                    case MsgOperationView.Item.save: {
                        saveImage(message.getImage());
                    }
                    break;
                     case MsgOperationView.Item.delete: {
                         deleteListener.onDelete(message.getId());
                    }
                    default:
                        break;
                }
            }).showAbove(imageView);

            return true;
        });
    }


    /**
     * 保存图片到相册
     */
    private void saveImage(String imgUrl) {
        // Requests the image as a local file rather than a drawable, so the downloaded file itself
        // can be handed to BitmapUtils.saveToGallery with the CURRENT optimization.
        ImageLoader.get(imageView)
                .asFile()
                .load(imgUrl)
                .into(new ImageLoader.Target<File>() {
                    @Override
                    public void onLoadSuccess(@NonNull File data) {
                        // The gallery copy runs on the IO thread and the toast on the main thread.
                        // The saved name is "export_" followed by the current time in
                        // milliseconds, so repeated saves do not collide. Errors here are
                        // printed and toasted as a failed download is.
                        Observable.just(data)
                                .subscribeOn(Schedulers.io())
                                .map(file -> BitmapUtils.saveToGallery(KwApp.getInstance(),
                                        file,
                                        "export_" + System.currentTimeMillis(),
                                        BitmapHandle.Optimization.CURRENT))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(uri -> ToastUtils.show("保存成功"),
                                        e -> {
                                            e.printStackTrace();
                                            ToastUtils.show("保存失败");
                                        });
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // A failed download shows the same toast as a failed gallery copy, so the
                        // user sees one failure message either way.
                        ToastUtils.show("保存失败");
                    }

                });
    }
}
