/*
 * Declares Retrofit multipart upload calls for images, chat image and voice messages, and
 * herb-recognition photos. Each call takes its target through @Url, so the caller supplies the
 * endpoint for each request, and each one sends a Connection: close header. Text fields are named
 * RequestBody parts, while file parts are MultipartBody.Part values that carry their own form
 * name.
 */
package com.kw13.app;

import com.zenlenix.network.JsonDataResponse;
import com.kw13.app.model.GetMessage;
import com.kw13.lib.model.GetQRHerbs;
import com.kw13.lib.model.UploadImage;
import com.kw13.lib.model.UploadImages;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

import rx.Observable;

public interface KwUploadAPI{
    @Multipart
    @Headers("Connection:close")
    @POST
    Observable<JsonDataResponse<UploadImage>> uploadCommonImage(@Url String url, @Part("type") RequestBody type, @Part MultipartBody.Part file);


    /**
     * Overloaded by parameter list: this one sends only type and the file, and the one below adds
     * an index part.
     */
    @Multipart
    @Headers("Connection:close")
    @POST
    Observable<JsonDataResponse<UploadImage>> uploadImage(@Url String url, @Part("type") RequestBody type, @Part MultipartBody.Part file);

    /**
     * Each element of files becomes its own part in the same multipart request.
     */
    @Multipart
    @Headers("Connection:close")
    @POST
    Observable<JsonDataResponse<UploadImages>> uploadImages(@Url String url, @Part("type") RequestBody type, @Part List<MultipartBody.Part> files);

    @Multipart
    @Headers("Connection:close")
    @POST
    Observable<JsonDataResponse<UploadImage>> uploadImage(@Url String url, @Part("type") RequestBody type, @Part("index") RequestBody position, @Part MultipartBody.Part file);

    @Multipart
    @Headers("Connection:close")
    @POST
    Observable<JsonDataResponse<UploadImage>> sendWriteName(@Url String url, @Part("type") RequestBody type, @Part MultipartBody.Part file);

    /**
     * The image size is sent as two separate text parts next to the file.
     */
    @Multipart
    @Headers("Connection:close")
    @POST
    Observable<JsonDataResponse<GetMessage>> sendImageMessage(@Url String url, @Part("image_width") RequestBody image_width, @Part("image_height") RequestBody image_height, @Part MultipartBody.Part file);

    /**
     * The duration goes in a text part named "sec" next to the audio file.
     */
    @Multipart
    @Headers("Connection:close")
    @POST
    Observable<JsonDataResponse<GetMessage>> sendVoiceMessage(@Url String url, @Part("sec") RequestBody sec, @Part MultipartBody.Part file);

    /**
     * Besides type, two id parts are sent along with the photo.
     */
    @Multipart
    @Headers("Connection:close")
    @POST
    Observable<JsonDataResponse<GetQRHerbs>> sendImageForHerbQcr(@Url String url, @Part("type") RequestBody type, @Part("pharmacy_id") RequestBody pharmacy_id, @Part("manufacture_id") RequestBody manufacture_id, @Part MultipartBody.Part file);

}
