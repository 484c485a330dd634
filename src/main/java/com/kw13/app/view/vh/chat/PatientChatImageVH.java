/*
 * Displays an image chat message in a recycled list row. Each bind resets the image to a
 * placeholder, starts loading the message's image, sends a tap to the preview listener and turns a
 * long press into an operation menu. The menu always offers save and, for senders other than "CS",
 * quote. Quote hands the bound message to the quote listener. Save goes through saveImage, which
 * downloads the image as a file, writes it to the gallery on an IO thread and reports the result
 * with a toast on the main thread. The listeners and the placeholder arrive once through the
 * constructor, and every bind of this holder uses them.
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

public class PatientChatImageVH extends BasePatientChatVH {

    /**
     * Supplied by the adapter and kept for the holder's lifetime. Each tap and menu action goes
     * through these rather than acting on its own.
     */
    public final ChatRecyclerAdapter.OnPreviewListener previewListener;
    public final ChatRecyclerAdapter.OnQuoteListener quoteListener;

    @DrawableRes
    public int placeholderResId;
    /**
     * Resolved once in the constructor from the same resource id as placeholderResId, so each bind
     * can set it without another lookup.
     */
    public Drawable placeholderDrawable;

    public ImageView imageView;

    public PatientChatImageVH(ChatRecyclerAdapter adapter,
                              View itemView,
                              @DrawableRes int defaultImgResId,
                              boolean loadSelfHeadImage,
                              ChatRecyclerAdapter.OnPreviewListener previewListener,
                              ChatRecyclerAdapter.OnQuoteListener quoteListener) {
        super(adapter, itemView, loadSelfHeadImage);
        this.placeholderDrawable = ContextCompat.getDrawable(context, defaultImgResId);
        this.placeholderResId = defaultImgResId;
        this.previewListener = previewListener;
        this.quoteListener = quoteListener;
        imageView = itemView.findViewById(R.id.image_show);
    }

    @Override
    public void onPatientBindViewHolder(MessageBean model, int position) {
        // Set before the load starts so a recycled row does not keep showing the previous
        // message's image while the new one loads.
        imageView.setImageDrawable(placeholderDrawable);
        String imageUrl = model.getImage();
        // The placeholder id and the second drawable are both passed to the loader along with the
        // URL.
        ImageHelper.loadChatImage(imageView, imageUrl, placeholderResId, com.kw13.app.R.drawable.ic_net_picture_default, new ImageLoader.Listener<Drawable>() {
            @Override
            public void onLoadSuccess(Drawable data) {
                getSafeAdapter(adapter -> {});
            }

            @Override
            public void onLoadFailed() {

            }
        });
        // The URL is read from the model at tap time, parsed as a Uri and passed to the preview
        // listener.
        imageView.setOnClickListener(v -> {
            String path = model.getImage();
            previewListener.onPreView(Uri.parse(path));
        });

        imageView.setOnLongClickListener(v -> {
            List<MsgOperationView.Item> extraItems = new ArrayList<>();
            // Messages from the "CS" sender type get no quote entry; save is added for every
            // sender. The menu order is therefore quote, then save.
            if (!"CS".equals(model.getSender_type())) {
                extraItems.add(new MsgOperationView.Item("引用", com.kw13.app.R.drawable.ic_operation_quote, MsgOperationView.Item.quote));
            }
            extraItems.add(new MsgOperationView.Item("保存", com.kw13.app.R.drawable.ic_operation_save, MsgOperationView.Item.save));
            // The chosen item is routed by its tag: save downloads this message's image, and quote
            // hands the message to the quote listener.
            createChatMsgMenu(false, model, extraItems, item -> {
                switch (item.tag) {
                    case MsgOperationView.Item.save:
                        saveImage(model.getImage());
                        break;
                    case MsgOperationView.Item.quote:
                        quoteListener.onQuote(model);
                        break;
                }
            }).showAbove(imageView);
            // Returning true consumes the long press so the plain tap listener does not also fire.
            return true;
        });
    }


    private void saveImage(String url) {
        // The image is fetched as a File through the loader bound to imageView, so the gallery
        // copy can be written from a file on disk.
        ImageLoader.get(imageView).asFile().load(url).into(new ImageLoader.Target<File>() {
            @Override
            public void onLoadSuccess(File data) {
                // The gallery write runs on Schedulers.io() and the toast is delivered on the main
                // thread. The file name is "export_" plus the current millisecond time, so
                // separate saves get different names unless two happen in the same millisecond.
                Observable.just(data)
                        .subscribeOn(Schedulers.io())
                        .map(file -> BitmapUtils.saveToGallery(KwApp.getInstance(),
                                file,
                                "export_" + System.currentTimeMillis(),
                                BitmapHandle.Optimization.CURRENT))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(uri -> ToastUtils.show("保存成功"), e -> {
                            // An error thrown while writing to the gallery ends here. Its stack
                            // trace is printed and the same failure toast is shown as for a failed
                            // download.
                            e.printStackTrace();
                            ToastUtils.show("保存失败");
                        });
            }

            @Override
            public void onLoadFailed(Drawable error) {
                // A failed download never reaches the gallery step and shows the same failure
                // toast.
                ToastUtils.show("保存失败");
            }
        });
    }
}
