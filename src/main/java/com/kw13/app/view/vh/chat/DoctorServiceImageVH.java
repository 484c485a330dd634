/*
 * Binds a doctor-side image chat row. The image is shown over a placeholder, a tap hands its url
 * to the preview listener, and a long press opens a menu to save it or, while revoking is still
 * allowed, to revoke it. Saving first fetches the image as a file through ImageLoader, then writes
 * it to the gallery on an io thread and reports the result with a toast on the main thread.
 */
package com.kw13.app.view.vh.chat;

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

public class DoctorServiceImageVH extends BaseDoctorServiceVH {
    public ImageView imageView;
    /**
     * This resource id is passed to the image loader as its placeholder. placeholderDrawable is
     * the same resource, resolved once.
     */
    public int placeholderResId;
    public Drawable placeholderDrawable;
    public final ChatRecyclerAdapter.OnDeleteMessageListener deleteListener;
    public final ChatRecyclerAdapter.OnPreviewListener previewListener;

    public DoctorServiceImageVH(ChatRecyclerAdapter adapter, View itemView, @DrawableRes int placeholderResId, ChatRecyclerAdapter.OnDeleteMessageListener deleteListener, ChatRecyclerAdapter.OnPreviewListener previewListener) {
        super(adapter, itemView);
        // The drawable is resolved once per holder from the inherited context so each bind can set
        // it without another lookup.
        placeholderDrawable = ContextCompat.getDrawable(context, placeholderResId);
        this.deleteListener = deleteListener;
        this.placeholderResId = placeholderResId;
        this.previewListener = previewListener;
        imageView = itemView.findViewById(R.id.image_show);
    }

    @Override
    public void onBindViewHolder(final MessageBean chatInfo, int position) {
        // The placeholder is set before loading so a recycled holder does not show the previous
        // message's image while the new one loads.
        imageView.setImageDrawable(placeholderDrawable);
        String url = chatInfo.getImage();
        ImageHelper.loadChatImage(imageView,url,placeholderResId,com.kw13.app.R.drawable.ic_net_picture_default,new ImageLoader.Listener<Drawable>(){
            @Override
            public void onLoadSuccess(Drawable target) {
                getSafeAdapter(adapter1 -> {
                });
            }

            @Override
            public void onLoadFailed() {

            }
        });
        imageView.setOnClickListener(v -> {
            // The url is read from the message captured at bind time.
            String uri = chatInfo.getImage();
            previewListener.onPreView(Uri.parse(uri));
        });
        imageView.setOnLongClickListener(v -> {
            // Save is always offered. Revoke is added only when canRevoke accepts the creation
            // time and a delete listener exists.
            List<MsgOperationView.Item> items = new ArrayList<>();
            items.add(new MsgOperationView.Item("保存", com.kw13.app.R.drawable.ic_operation_save, MsgOperationView.Item.save));
            if (MessageRevokeHelper.canRevoke(chatInfo.getCreated_at()) && deleteListener != null) {
                items.add(new MsgOperationView.Item("撤回", com.kw13.app.R.drawable.ic_operation_delete, MsgOperationView.Item.delete));
            }
            createChatMsgMenu(chatInfo, items, item -> {
                switch (item.tag) {
                    case MsgOperationView.Item.save:
                        saveImage(chatInfo.getImage());
                        break;
                    case MsgOperationView.Item.delete:
                        deleteListener.onDelete(chatInfo.getId());
                        break;
                }
            }).showAbove(imageView);
            return true;
        });
    }

    private void saveImage(String image) {
        ImageLoader.get(imageView).asFile().load(image).into(new ImageLoader.Target<File>() {
            @Override
            public void onLoadSuccess(File file) {
                // The gallery write runs on an io thread and the toasts on the main thread. The
                // file name carries the current time in milliseconds, so repeated saves get
                // distinct names unless two happen in the same millisecond.
                Observable.just(file).subscribeOn(Schedulers.io()).map(src -> BitmapUtils.saveToGallery(KwApp.getInstance(), src, "export_" + System.currentTimeMillis(), BitmapHandle.Optimization.CURRENT))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                savedFile -> {
                                    ToastUtils.show("保存成功");
                                },
                                e -> {
                                    e.printStackTrace();
                                    ToastUtils.show("保存失败");
                                }
                        );
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // A failed download gives the same toast as a failed gallery write.
                ToastUtils.show("保存失败");
            }
        });
    }
}
