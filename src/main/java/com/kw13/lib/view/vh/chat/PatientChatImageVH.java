/*
 * Binds an image message in the patient chat. The image is loaded over a placeholder, a tap opens
 * a preview of its address, and a long press shows a menu to quote or save it. Saving downloads
 * the image to a file through the image loader, then writes that file to the device gallery and
 * reports the outcome in a toast.
 */
package com.kw13.lib.view.vh.chat;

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

public class PatientChatImageVH extends BasePatientChatVH {

    /**
     * Resource id handed to the image loader as its placeholder; the matching drawable below is
     * set directly on each bind.
     */
    public int placeholderResId;
    public Drawable placeholderDrawable;
    public ImageView imageView;

    public final ChatRecyclerAdapter.OnPreviewListener previewListener;
    public final ChatRecyclerAdapter.OnQuoteListener quoteListener;

    public PatientChatImageVH(ChatRecyclerAdapter adapter, final View itemView, @DrawableRes int placeholderResId, boolean isMine,
                       final ChatRecyclerAdapter.OnPreviewListener previewListener,
                       final ChatRecyclerAdapter.OnQuoteListener quoteListener) {
        super(adapter, itemView, isMine);
        // The drawable is resolved once here so every bind can reuse it without another lookup.
        placeholderDrawable = ContextCompat.getDrawable(context, placeholderResId);
        this.placeholderResId = placeholderResId;
        this.previewListener = previewListener;
        this.quoteListener = quoteListener;
        imageView = itemView.findViewById(R.id.image_show);
    }

    @Override
    public void onPatientBindViewHolder(final MessageBean data, int position) {
        // Set first so a recycled holder does not show the previous message's image while the new
        // one loads.
        imageView.setImageDrawable(placeholderDrawable);
        final String imageUrl = data.getImage();
        ImageHelper.loadChatImage(imageView, imageUrl, placeholderResId, R.drawable.ic_net_picture_default,
                new ImageLoader.Listener<Drawable>() {
                    @Override
                    public void onLoadSuccess(Drawable drawable) {
                        getSafeAdapter(chatRecyclerAdapter -> {
                        });
                    }

                    @Override
                    public void onLoadFailed() {

                    }
                });
        imageView.setOnClickListener(view -> {
            // The address is read again at tap time and parsed as a Uri for the preview listener.
            String originalImageUrl = data.getImage();
            previewListener.onPreView(Uri.parse(originalImageUrl));
        });

        imageView.setOnLongClickListener(view -> {
            ArrayList<MsgOperationView.Item> list = new ArrayList<>();
            String senderType = data.getSender_type();
            // Quote is offered for every sender type except "CS", while save is always offered.
            if (!"CS".equals(senderType)) {
                list.add(new MsgOperationView.Item("引用", R.drawable.ic_operation_quote, 6));
            }
            list.add(new MsgOperationView.Item("保存", R.drawable.ic_operation_save, 2));

            createChatMsgMenu(false, data, list, item -> {
                // Dispatches on the tags set above: 2 saves the image and 6 quotes the message;
                // any other tag does nothing.
                int type = item.tag;
                switch (type) {
                    case 2:
                        saveImage(data.getImage());
                        break;
                    case 6:
                        quoteListener.onQuote(data);
                        break;
                }
            }).showAbove(imageView);
            // Returning true consumes the long press, so no plain click (and no preview) follows
            // it.
            return true;
        });
    }

    /**
     * Loads the given image address as a local file through the image loader. On success the file
     * is saved to the gallery under a name of export_ plus the current time in milliseconds; a
     * failed download shows the failure toast.
     */
    private void saveImage(String token) {
        ImageLoader.get(imageView)
                .asFile()
                .load(token)
                .into(new ImageLoader.Target<File>() {
                    @Override
                    public void onLoadSuccess(File resource) {
                        // The gallery write runs on the io scheduler and the toast on the main
                        // thread. Errors in the write are printed and show "保存失败", as a failed
                        // download does.
                        Observable
                                .just(resource)
                                .subscribeOn(Schedulers.io())
                                .map(path -> BitmapUtils
                                        .saveToGallery(KwApp.getInstance(), path, "export_" + System.currentTimeMillis(), BitmapHandle.Optimization.CURRENT))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(fileName -> ToastUtils.show("保存成功"), throwable -> {
                                    throwable.printStackTrace();
                                    ToastUtils.show("保存失败");
                                });
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        ToastUtils.show("保存失败");
                    }
                });
    }
}
