/*
 * Sends images, voice clips and signatures to the server as multipart requests through one
 * Retrofit service built by init. Most image paths first pass the source Uri through
 * compressObservable on an io thread, which writes a compressed copy under the external cache.
 * They then flatMap that copy into a request whose image part is named image and may be wrapped to
 * report upload progress. Callers supply an Rx transformer that turns the JsonDataResponse into
 * its payload, plus either a subscriber or small callbacks. The static URL fields and api are
 * shared by every method, so init has to run before any upload.
 */
package com.kw13.app;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.zenlenix.app.BaseApp;
import com.zenlenix.network.JsonDataResponse;
import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.network.utils.RetrofitHelper;
import com.zenlenix.utils.BitmapHandle;
import com.zenlenix.utils.BitmapUtils;
import com.zenlenix.utils.MD5Utils;
import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.app.model.GetMessage;
import com.kw13.app.model.MessageBean;
import com.kw13.lib.http.KwHeaders;
import com.kw13.lib.http.ProgressListener;
import com.kw13.lib.model.GetQRHerbs;
import com.kw13.lib.model.UploadImage;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class KwUploadUtils {
    /**
     * Base URL of the Retrofit service and the path templates used by the upload calls, all read
     * from string resources by init and null until then.
     */
    public static String apiUrl;
    public static String uploadImageUrl;
    public static String uploadImageCommonUrl;
    public static String sendImageMessageUrl;
    public static String sendVoiceMessageUrl;
    /**
     * Service shared by every request method here; it is set only by init, and getApi hands it out
     * as is.
     */
    public static KwUploadAPI api;

    /**
     * The URLs are read before the service is built because createApi takes its base URL from
     * apiUrl.
     */
    public static void init(){
        apiUrl = BaseApp.getInstance().getString(R.string.api_url);
        uploadImageUrl = BaseApp.getInstance().getString(R.string.upload_image_url);
        uploadImageCommonUrl = BaseApp.getInstance().getString(R.string.upload_image_common_url);
        sendImageMessageUrl = BaseApp.getInstance().getString(R.string.send_image_message_url);
        sendVoiceMessageUrl = BaseApp.getInstance().getString(R.string.send_voice_message_url);
        api = createApi();
    }

    public static KwUploadAPI createApi() {
        // Request bodies are logged in full and KwHeaders is applied to each call; read and write
        // limits are 180 against 10 for connecting, leaving much longer room for large uploads and
        // slow replies than for the connect step.
        return new RetrofitHelper.Builder(apiUrl)
            .addInterceptor(RetrofitHelper.getHttpLoggingInterceptor(HttpLoggingInterceptor.Level.BODY))
            .addInterceptor(new KwHeaders())
            .setConnectTimeout(10).setReadTimeout(180).setWriteTimeout(180)
            .build()
            .create(KwUploadAPI.class);
    }

    public static KwUploadAPI getApi() {
        return api;
    }


    public static BitmapHandle.CompressOption getIconUploadCompressOption() {
        return new BitmapHandle.CompressOption(300, 300);
    }

    public static String getUploadImageUrl() {
        return uploadImageUrl;
    }

    public static String getUploadImageCommonUrl() {
        return uploadImageCommonUrl;
    }

    public static String getSendImageMessageUrl() {
        return sendImageMessageUrl;
    }

    /**
     * Sends the picture uncompressed to a fixed OCR path, with the type text Image and the
     * caller's width and height as text fields, then lets the transformer unwrap the herb result
     * for action.
     */
    public static Subscription sendImageForQcr(Uri uri, int width, int height, Observable.Transformer<JsonDataResponse<GetQRHerbs>, GetQRHerbs> transformer, final SimpleNetAction<GetQRHerbs> action) {
        return getApi().sendImageForHerbQcr("/api/doctor/prescription/ocr/herb/image", toTextBody("Image"), toTextBody(width + ""),
                toTextBody(height + ""), buildImagePart(uri))
                .compose(transformer)
                .subscribe(action);
    }

    /**
     * Delegates with index -1 and no progress listener; -1 makes the upload leave out the index
     * field.
     */
    public static Subscription uploadImage(Observable.Transformer<JsonDataResponse<UploadImage>, UploadImage> transformer, String type, Uri uri, BitmapHandle.CompressOption option, final Action1<UploadImage> onSuccess, final Action1<Boolean> onComplete) {
        return uploadImage(transformer, type, uri, option, -1, null, onSuccess, onComplete);
    }

    /**
     * Keeps the caller's index but reports no progress.
     */
    public static Subscription uploadImage(Observable.Transformer<JsonDataResponse<UploadImage>, UploadImage> transformer, String type, Uri uri, BitmapHandle.CompressOption option, int index, final Action1<UploadImage> onSuccess, final Action1<Boolean> onComplete) {
        return uploadImage(transformer, type, uri, option, index, null, onSuccess, onComplete);
    }

    /**
     * Keeps the progress listener and passes -1 so no index field is sent.
     */
    public static Subscription uploadImage(Observable.Transformer<JsonDataResponse<UploadImage>, UploadImage> transformer, String type, Uri uri, BitmapHandle.CompressOption option, ProgressListener listener, final Action1<UploadImage> onSuccess, final Action1<Boolean> onComplete) {
        return uploadImage(transformer, type, uri, option, -1, listener, onSuccess, onComplete);
    }

    /**
     * Position only picks the slot reported to onResult; the index sent to the server stays -1.
     */
    public static Subscription uploadImage(Observable.Transformer<JsonDataResponse<UploadImage>, UploadImage> transformer, String type, Uri uri, BitmapHandle.CompressOption option, ProgressListener listener, final int position, final Action2<Integer, UploadImage> onResult, final Action1<Boolean> onComplete) {
        return uploadImage(transformer, type, uri, option, -1, listener, position, onResult, onComplete);
    }

    /**
     * Adapts the two callbacks to a SimpleNetAction: a result calls onSuccess and then
     * onComplete(true), and an error calls onComplete(false) before the base error handling.
     */
    public static Subscription uploadImage(Observable.Transformer<JsonDataResponse<UploadImage>, UploadImage> transformer, String type, Uri uri, BitmapHandle.CompressOption option, int index, ProgressListener listener, final Action1<UploadImage> onSuccess, final Action1<Boolean> onComplete) {
        return uploadImage(transformer, type, uri, option, index, listener, new SimpleNetAction<UploadImage>() {
            @Override
            public void onSuccess(UploadImage uploadImage) {
                onSuccess.call(uploadImage);
                onComplete.call(true);
            }

            @Override
            public void onError(Throwable e) {
                onComplete.call(false);
                super.onError(e);
            }
        });
    }

    public static Subscription uploadImage(Observable.Transformer<JsonDataResponse<UploadImage>, UploadImage> transformer, String type, Uri uri, BitmapHandle.CompressOption option, int index, ProgressListener listener, final int position, final Action2<Integer, UploadImage> onResult, final Action1<Boolean> onComplete) {
        return uploadImage(transformer, type, uri, option, index, listener, new SimpleNetAction<UploadImage>() {
            @Override
            public void onSuccess(UploadImage uploadImage) {
                // onResult runs before onComplete(true), so a caller that counts results inside
                // onResult already sees this one counted when its completion check runs;
                // uploadImagesOneByOne depends on this order.
                onResult.call(position, uploadImage);
                onComplete.call(true);
            }

            @Override
            public void onError(Throwable e) {
                onComplete.call(false);
                super.onError(e);
            }
        });
    }

    /**
     * Compresses first, then issues one of two upload calls on an io thread: index -1 picks the
     * form with only type and image, and any other value adds the index as a text field. The
     * transformer wraps the whole chain, so an error from compression also passes through it on
     * the way to the subscriber.
     */
    public static Subscription uploadImage(Observable.Transformer<JsonDataResponse<UploadImage>, UploadImage> transformer, String type, Uri uri, BitmapHandle.CompressOption option, int index, ProgressListener listener, Subscriber<UploadImage> subscriber) {
        return compressObservable(uri, option)//
                .flatMap(new Func1<Uri, Observable<JsonDataResponse<UploadImage>>>() {//上传压缩后的图片
                    @Override
                    public Observable<JsonDataResponse<UploadImage>> call(Uri uri) {
                        return (index == -1 ? getApi().uploadImage(getUploadImageUrl(), toTextBody(type), getImagePart(uri, listener))
                                : getApi().uploadImage(getUploadImageUrl(), toTextBody(type), toTextBody(String.valueOf(index)), getImagePart(uri, listener))) //
                                .subscribeOn(Schedulers.io());
                    }
                })//
                .compose(transformer)
                .subscribe(subscriber);
    }

    /**
     * Same as the next method, without progress reporting.
     */
    public static void uploadImagesOneByOne(final Context context, final Observable.Transformer<JsonDataResponse<UploadImage>, UploadImage> transformer, final String type, @NonNull final List<Uri> uris, final BitmapHandle.CompressOption option, OnUploadListener onUploadListener) {
        uploadImagesOneByOne(context, transformer, type, uris, option, null, onUploadListener);
    }


    /**
     * Starts an upload for every local Uri inside one loop without waiting for earlier ones, while
     * non-local Uris are taken as already uploaded. Results are stored by input position, so
     * results keeps the input order whatever order the uploads finish in. onSuccess gets the array
     * once every slot is filled; the first failure cancels the uploads still tracked and calls
     * onFail once.
     */
    public static void uploadImagesOneByOne(final Context context,//
                                             final Observable.Transformer<JsonDataResponse<UploadImage>, UploadImage> transformer,//
                                             final String type,@NonNull final List<Uri> uris,//
                                             final BitmapHandle.CompressOption option, ProgressListener listener,//
                                             OnUploadListener onUploadListener) {
        // When CheckUtils.isAvailable rejects the list, nothing starts and no listener method
        // runs.
        if (!CheckUtils.isAvailable(uris)) {
            return;
        }

        final int size = uris.size();
        // results is indexed by input position; list only counts finished entries and is a Vector
        // so uploads finishing on different threads can add to it.
        final Uri[] results = new Uri[size];
        final Vector<Uri> list = new Vector<>(size);
        // Holds the live upload subscriptions so a failure can cancel the rest.
        final Vector<Subscription> subscriptions = new Vector<>(size);

        final Action2<Integer, UploadImage> onResult = new Action2<Integer, UploadImage>() {
            @Override
            public void call(Integer integer, UploadImage uploadImage) {
                // Stores the returned path as a Uri in the slot for this position and counts it in
                // list.
                Uri parse = Uri.parse(uploadImage.path);
                results[integer] = parse;
                list.add(parse);
            }
        };
        final OnUploadListener listener2=onUploadListener;
        final Action1<Boolean> onComplete = new Action1<Boolean>() {
            // Shared by every upload of this batch, so onFail fires at most once even when several
            // uploads fail.
            public boolean failed = false;
            @Override
            public void call(Boolean result) {
                if (!result) {
                    // 任一上传失败时取消其余上传
                    synchronized (subscriptions){
                        // Walks backwards so removing by index does not shift entries still to be
                        // visited; each removed subscription is cancelled unless it has already
                        // ended.
                        for (int i = subscriptions.size() - 1; i >= 0; i--) {
                            Subscription remove = subscriptions.remove(i);
                            if(!remove.isUnsubscribed())
                                remove.unsubscribe();
                        }
                    }
                    if (!failed) {
                        failed = true;
                        listener2.onFail();
                    }
                } else {
                    if (!failed && listener2!=null) {
                        // list.size() > size - 1 means every slot is filled. Example with three
                        // Uris, one remote: the loop counts the remote one, the two uploads raise
                        // the count to 3, and 3 > 2 sends results only on the last completion.
                        if (list.size() > (size - 1)) {
                            listener2.onSuccess(results);
                        }
                    }
                }
            }
        };

        for (int i = 0; i < size; i++) {
            final Uri uri = uris.get(i);
            // A Uri that CheckUtils does not treat as local is kept as is without uploading; if it
            // is the entry that fills the last slot, success is reported right here in the loop.
            if (!CheckUtils.isLocalUrl(uri.toString())){//网络图片
                onResult.call(i, new UploadImage(uri.toString()));
                if (list.size() > (size - 1)) {
                    onUploadListener.onSuccess(results);
                }
            } else {
                // The subscription is recorded only after uploadImage returns it, so a failure can
                // cancel only uploads already added to the vector.
                subscriptions.add(uploadImage(transformer, type, uri, option, listener, i, onResult, onComplete));
            }
        }

    }

    /**
     * Compression runs inside map on an io thread and emits the Uri of the compressed copy;
     * nothing happens until the result is subscribed.
     */
    public static Observable<Uri> compressObservable(final Uri uri, final BitmapHandle.CompressOption option) {
        return Observable.just(uri).map(new Func1<Uri, Uri>() {
                                            @Override
                                            public Uri call(Uri uri) {
                                                return compressUri(uri, option);
                                            }
                                        })//
  .subscribeOn(Schedulers.io());
    }

    /**
     * Compresses the image, posts it to the user-message path with userId formatted into the
     * template, and delivers the full response to action on the main thread.
     */
    public static Subscription sendImageToUser(final String userId, //
                                               Uri uri, BitmapHandle.CompressOption option, //
                                               Observable.Transformer<JsonDataResponse<GetMessage>, GetMessage> transformer, //
                                               SimpleNetAction<JsonDataResponse<GetMessage>> action) {
        return compressObservable(uri, option)//
  .flatMap(new Func1<Uri, Observable<JsonDataResponse<GetMessage>>>() {//上传压缩后的图片
            @Override
            public Observable<JsonDataResponse<GetMessage>> call(Uri uri) {
                // Both leading text fields are always sent as 0.
                return getApi().sendImageMessage(String.format(Locale.CANADA, getSendImageMessageUrl(), userId), toTextBody("0"), toTextBody("0"), buildImagePart(uri)).subscribeOn(Schedulers.io());
            }
        })//
  .flatMap(new Func1<JsonDataResponse<GetMessage>, Observable<JsonDataResponse<GetMessage>>>() {
            @Override
            public Observable<JsonDataResponse<GetMessage>> call(final JsonDataResponse<GetMessage> response) {
                // The transformer is applied to this single response only to check it; its
                // unwrapped message is then swapped back for the whole response, so action
                // receives the JsonDataResponse rather than the message.
                return Observable.just(response).compose(transformer).map(new Func1<GetMessage, JsonDataResponse<GetMessage>>() {
                    @Override
                    public JsonDataResponse<GetMessage> call(GetMessage message) {
                        return response;
                    }
                });
            }
        })//

  .subscribeOn(Schedulers.io()) //
  .observeOn(AndroidSchedulers.mainThread()) //
  .subscribe(action);
    }

    /**
     * Per-image callbacks for batch sends, each keyed by the Uri's position in the input list.
     */
    public static interface OnSendImageListener {
        void onStart(int index, Uri uri);

        void onSuccess(int index, MessageBean result);

        void onFail(int index);
    }

    public static void sendImagesToUser(final String userId, List<Uri> uris, //
                                        final BitmapHandle.CompressOption option, //
                                        final Observable.Transformer<JsonDataResponse<GetMessage>, GetMessage> transformer, //
                                        final OnSendImageListener onSendImageListener) {
        if (CheckUtils.isAvailable(uris)) {
            // onStart runs for each image just before its send begins; the sends are independent,
            // so a failure reports onFail for that index only and the others carry on.
            for (int i = 0; i < uris.size(); i++) {
                final Uri uri = uris.get(i);
                final int index=i;
                onSendImageListener.onStart(index, uri);
                sendImageToUser(userId, uri, option, transformer, new SimpleNetAction<JsonDataResponse<GetMessage>>() {
                    @Override
                    public void onSuccess(JsonDataResponse<GetMessage> data) {
                        // Takes the message bean from inside the full response that
                        // sendImageToUser passes through.
                        onSendImageListener.onSuccess(index, data.data.msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        onSendImageListener.onFail(index);
                    }
                });
            }
        }
    }

    /**
     * Same compression and form fields as sendImageToUser but to a fixed service-message path, and
     * here the transformer unwraps the response so action gets the GetMessage itself.
     */
    public static Subscription sendImagesToService(Uri uri, //
                                        BitmapHandle.CompressOption option, //
                                        final Observable.Transformer<JsonDataResponse<GetMessage>, GetMessage> transformer, //
                                        final SimpleNetAction<GetMessage> action) {
        return compressObservable(uri, option)//
  .flatMap(new Func1<Uri, Observable<JsonDataResponse<GetMessage>>>() {//上传压缩后的图片
            @Override
            public Observable<JsonDataResponse<GetMessage>> call(Uri uri) {
                return getApi().sendImageMessage("/api/doctor/message/cm/cs/image?version=1", toTextBody("0"), toTextBody("0"), buildImagePart(uri)).subscribeOn(Schedulers.io());
            }
        })//
  .compose(transformer)
  .subscribe(action);
    }

    public static void sendImagesToService(List<Uri> uris, //
                                        final BitmapHandle.CompressOption option, //
                                        final Observable.Transformer<JsonDataResponse<GetMessage>, GetMessage> transformer, //
                                        final OnSendImageListener onSendImageListener) {
        if (CheckUtils.isAvailable(uris)) {
            // Same batch pattern as sendImagesToUser, with onFail called before the base error
            // handling.
            for (int i = 0; i < uris.size(); i++) {
                final Uri uri = uris.get(i);
                final int index = i;
                onSendImageListener.onStart(index, uri);
                sendImagesToService(uri, option, transformer, new SimpleNetAction<GetMessage>() {
                    @Override
                    public void onSuccess(GetMessage data) {
                        onSendImageListener.onSuccess(index, data.msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        onSendImageListener.onFail(index);
                        super.onError(e);
                    }
                });
            }
        }
    }

    /**
     * Voice files are sent as they are, with the duration as a text field and the file under the
     * voice field name; no compression or thread switch is added here.
     */
    public static Subscription sendVoiceToUser(final String userId, //
                                               String duration, Uri uri, //
                                               Observable.Transformer<JsonDataResponse<GetMessage>, GetMessage> transformer, //
                                               SimpleNetAction<GetMessage> action) {
        return getApi() //
  .sendVoiceMessage(String.format(Locale.CANADA, sendVoiceMessageUrl, userId), toTextBody(duration), createVoicePart(uri)) //

  .compose(transformer)//
  .subscribe(action);
    }

    /**
     * Plain alias for uploadWriteNameImage.
     */
    public static void sendWriteName(Uri uri,Observable.Transformer<JsonDataResponse<UploadImage>, UploadImage> transformer,SimpleNetAction<UploadImage> action ){
        uploadWriteNameImage(uri,transformer,action);
    }

    /***
     * 上传签字图片
     * @param uri
     */
    public static void uploadWriteNameImage(Uri uri,Observable.Transformer<JsonDataResponse<UploadImage>, UploadImage> transformer,SimpleNetAction<UploadImage> action) {
        // The signature goes to the general image-upload URL with type ImageSign, uncompressed and
        // without progress; no Subscription is returned, so the caller has no handle to cancel it.
        getApi().sendWriteName(uploadImageUrl, toTextBody("ImageSign"), createImagePart(uri)) //
                .compose(transformer)//
                .subscribe(action);
    }

    /**
     * Like the subscriber form of uploadImage, but to the common-upload URL and never with an
     * index field.
     */
    public static Subscription uploadCommonImage(Observable.Transformer<JsonDataResponse<UploadImage>, UploadImage> transformer, final String type, Uri sourcePath, BitmapHandle.CompressOption option, ProgressListener listener, Subscriber<UploadImage> subscriber) {
        return compressObservable(sourcePath, option)
        .flatMap(new Func1<Uri, Observable<JsonDataResponse<UploadImage>>>() {//上传压缩后的图片
            @Override
            public Observable<JsonDataResponse<UploadImage>> call(Uri uri) {
                return getApi().uploadCommonImage(getUploadImageCommonUrl(), toTextBody(type), getImagePart(uri, listener)).subscribeOn(Schedulers.io());
            }
        })
        .compose(transformer)
        .subscribe(subscriber);
    }

    /**
     * Used as the multipart file name; a Uri with no path segments gives null here.
     */
    public static String getFileName(Uri uri) {
        return uri.getLastPathSegment();
    }

    @NonNull
    public static MultipartBody buildImagesBody(@NonNull List<Uri> list) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        if (CheckUtils.isAvailable(list)) {
            int i = 0;
            for (Uri uri : list) {
                String fileName = getFileName(uri);
                builder.addPart(MultipartBody.Part.createFormData("image" + i, fileName, getMediaRequestBody(uri)));
                i++;
            }
        }
        return builder.build();
    }

    public static RequestBody toTextBody(String str) {
        return createTextBody(str);
    }

    public static MultipartBody.Part buildImagePart(Uri uri) {
        return createImagePart(uri);
    }

    public static RequestBody getMediaRequestBody(Uri uri) {
        return new UriRequestBody(BaseApp.getInstance(), uri);
    }

    @NonNull
    public static RequestBody createTextBody(String str) {
        // Text fields are sent with the multipart/form-data media type as well.
        return RequestBody.create(MediaType.parse("multipart/form-data"), str);
    }

    @NonNull
    public static MultipartBody.Part createImagePart(Uri uri) {
        return createProgressImagePart(uri, null);
    }

    public static MultipartBody.Part getImagePart(Uri uri, ProgressListener listener) {
        return createProgressImagePart(uri, listener);
    }

    @NonNull
    public static MultipartBody.Part createProgressImagePart(Uri uri, ProgressListener listener) {
        String fileName = getFileName(uri);
        RequestBody mediaRequestBody = getMediaRequestBody(uri);
        MultipartBody.Part part;
        if (listener != null) {
            mediaRequestBody = new UploadFileRequestBody(mediaRequestBody, listener);
            part = MultipartBody.Part.createFormData("image", fileName, mediaRequestBody);
        } else {
            part = MultipartBody.Part.createFormData("image", fileName, mediaRequestBody);
        }
        return part;
    }

    @NonNull
    public static MultipartBody.Part createVoicePart(Uri uri) {
        String fileName = getFileName(uri);
        RequestBody mediaRequestBody = getMediaRequestBody(uri);
        return MultipartBody.Part.createFormData("voice", fileName, mediaRequestBody);
    }

    public static MultipartBody.Part createEmptyPart(MultipartBody.Part part) {
        return null;
    }

    /**
     * Batch result for uploadImagesOneByOne: onSuccess gets the uploaded paths in input order, and
     * onFail runs once on the first failure.
     */
    public interface OnUploadListener{
        void onSuccess(Uri[] uris);
        void onFail();
    }
    public static Uri compressUri(Uri uri, BitmapHandle.CompressOption option) {
        return compressImage(uri, option);
    }

    /**
     * 压缩图片
     * @param uri 原图Uri
     * @param option 压缩规则
     * @return 压缩后图片的Uri
     */
    public static Uri compressImage(Uri uri, BitmapHandle.CompressOption option) {
        BaseApp baseApp = BaseApp.getInstance();
        // The target file name comes from the source Uri, so compressing the same Uri again writes
        // to the same file.
        String path = getCompressedPath(baseApp, uri);
        return BitmapUtils.compressImage(baseApp, uri, path, option);
    }

    @NonNull
    public static String getCompressedPath(Context context, Uri uri) {
        // mkdirs creates the compress folder when it does not exist yet; its result is ignored
        // when the folder is already there.
        File dir = new File(context.getExternalCacheDir(), "compress");
        dir.mkdirs();
        // Hashing the full Uri string gives a flat file name with no path separators.
        File toFile = new File(dir, MD5Utils.stringMD5(uri.toString()));
        return toFile.getAbsolutePath();
    }

}
