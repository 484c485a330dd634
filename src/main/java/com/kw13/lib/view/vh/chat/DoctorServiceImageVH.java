/*
 * Binds an image message in the doctor service chat. It first shows a placeholder, then loads the
 * image through ImageHelper. A tap hands the image address to the preview listener. A long press
 * offers save, and offers revoke as well while the message is inside the recall time. Saving
 * fetches the image as a file, writes it to the gallery on an IO thread and reports the outcome
 * with a toast on the main thread.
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
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.kw13.app.view.vh.chat.MessageRevokeHelper;

@SuppressWarnings("all")
public class DoctorServiceImageVH extends BaseDoctorServiceVH {

    /**
     * Created once in the constructor from defaultImageId and reused for every bind.
     */
    public Drawable placeholder;
    public ImageView imageView;//图片区域
    public int defaultImageId;
    public final ChatRecyclerAdapter.OnDeleteMessageListener deleteListener;
    public final ChatRecyclerAdapter.OnPreviewListener previewListener;

    public DoctorServiceImageVH(ChatRecyclerAdapter adapter,
                                View view, @DrawableRes int defaultImageId,
                                final ChatRecyclerAdapter.OnDeleteMessageListener deleteListener,
                                ChatRecyclerAdapter.OnPreviewListener previewListener
    ) {
        super(adapter, view);
        placeholder = ContextCompat.getDrawable(context, defaultImageId);
        this.deleteListener = deleteListener;
        this.defaultImageId = defaultImageId;
        this.previewListener = previewListener;
        imageView = view.findViewById(R.id.image_show);
    }

    @Override
    public void onBindViewHolder(final MessageBean bean, final int position) {
        // The placeholder is set before the asynchronous load so a recycled holder doesn't keep
        // showing the previous message's picture while the new one loads.
        imageView.setImageDrawable(placeholder);
        String image = bean.getImage();
        // Loading and fallbacks are delegated to ImageHelper with two drawable ids. The success
        // callback only passes an empty block to getSafeAdapter, and the failure callback does
        // nothing.
        ImageHelper.loadChatImage(imageView,
                image,
                defaultImageId,
                R.drawable.ic_net_picture_default,
                new ImageLoader.Listener<Drawable>() {
                    @Override
                    public void onLoadSuccess(Drawable drawable) {
                        getSafeAdapter(adapter -> {
                        });
                    }

                    @Override
                    public void onLoadFailed() {
                    }
                });

        // The address is read from the bean again at click time and parsed into a Uri for the
        // preview listener.
        imageView.setOnClickListener(v -> {
            String image1 = bean.getImage();
            previewListener.onPreView(Uri.parse(image1));
        });

        imageView.setOnLongClickListener(v -> {
            // Save (tag 2) is always offered. Revoke (tag 3) is added only when isInRecallTime
            // accepts the creation time and a delete listener exists, so the switch reaches
            // deleteListener only in that case.
            List<MsgOperationView.Item> data = new ArrayList<>();
            data.add(new MsgOperationView.Item("保存", R.drawable.ic_operation_save, 2));
            if (MessageRevokeHelper.isInRecallTime(bean.getCreated_at()) &&
                    deleteListener != null) {
                data.add(new MsgOperationView.Item("撤回", R.drawable.ic_operation_delete, 3));
            }

            createChatMsgMenu(bean, data, item -> {
                switch (item.tag) {
                    case 3:
                        deleteListener.onDelete(bean.getId());
                        break;
                    case 2:
                        saveImage(bean.getImage());
                        break;
                }
            }).showAbove(imageView);

            // The long press is always consumed, whichever items the menu holds.
            return true;
        });
    }

    /**
     * Fetches the image as a file through ImageLoader and copies it to the gallery. A failed fetch
     * or a failed gallery write toasts an error.
     */
    private void saveImage(String url) {
        ImageLoader.get(imageView).asFile()
                .load(url)
                .into(new ImageLoader.Target<File>() {
                    @Override
                    public void onLoadSuccess(File resource) {

                        // The gallery write runs on Schedulers.io() and the toast on the main
                        // thread. The file name is "export_" plus the current milliseconds, and
                        // any exception from saveToGallery goes to the error callback.
                        Observable.just(resource).subscribeOn(Schedulers.io())
                                .map(file -> BitmapUtils.saveToGallery(KwApp.getInstance(), file, "export_" + System.currentTimeMillis(), BitmapHandle.Optimization.CURRENT)

                                ).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(uri -> {
                                    ToastUtils.show("保存成功");
                                }, throwable -> {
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
