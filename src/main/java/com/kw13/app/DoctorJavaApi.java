/*
 * Declares a Retrofit service for the endpoints served from the api_url_java base URL, which
 * DoctorHttp.init turns into the proxy returned by DoctorHttp.jApi(). Each method maps to one HTTP
 * call and returns an RxJava 1 Observable, so the request is made on subscription. Most replies
 * are wrapped in JavaDataResponse, while checkPatientOnline and checkDoctorVideoRegisterState
 * return CheckResponse instead. Every path begins with a slash, so Retrofit resolves it from the
 * host root and drops any path segment in the base URL.
 */
package com.kw13.app;

import com.kw13.app.model.bean.InterrogationResultData;
import com.kw13.app.model.request.PrivateDoctor;
import com.kw13.app.model.request.VideoFamousDoctorRequest;
import com.kw13.app.model.request.WhetherSignUp;
import com.kw13.app.model.response.CheckResponse;
import com.kw13.app.model.response.InterrogateCountToday;
import com.kw13.app.model.response.InterrogationCheckResponse;
import com.kw13.app.model.response.InterrogationStateResponse;
import com.kw13.app.model.response.InterrogationVideoResponse;
import com.kw13.app.model.response.JavaDataResponse;
import com.kw13.app.model.response.PagerList;
import com.kw13.app.model.response.Treatment;
import com.kw13.app.model.response.TreatmentDetail;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface DoctorJavaApi {
    /**
     * doctorId is a String here but an int in startInterrogate and getTreatmentList; Retrofit puts
     * the string form of either one into the path.
     */
    @GET("/api/operation/app/account/getStatus/{doctorId}")
    Observable<JavaDataResponse<InterrogationStateResponse>> getDoctorInterrogationState(@Path("doctorId") String doctorId);

    /**
     * Both values fill the path, so doctorId 12 and status 1 give a GET to
     * /api/operation/app/account/status/12/1.
     */
    @GET("/api/operation/app/account/status/{doctorId}/{status}")
    Observable<JavaDataResponse<Object>> startInterrogate(@Path("doctorId") int doctorId, @Path("status") int status);

    @GET("/api/operation/app/account/getConclusion/{id}")
    Observable<JavaDataResponse<TreatmentDetail>> getTreatmentDetail(@Path("id") int id);

    /**
     * Paging goes in query parameters, so page 2 with 20 items per page appends
     * ?pageNumber=2&pageSize=20.
     */
    @GET("/api/operation/app/account/receptionRecord/{doctorId}")
    Observable<JavaDataResponse<PagerList<Treatment>>> getTreatmentList(@Path("doctorId") int doctorId, @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize);

    /**
     * 获取问诊详情
     */
    @GET("/api/operation/famous/video/recover")
    Observable<JavaDataResponse<InterrogationCheckResponse>> getUnFinishInterrogation(@Query("doctorId") String doctorId);

    /**
     * 结束问诊
     */
    @POST("/api/operation/famous/video/{refVideoRecordId}/{accountId}/{doctorId}")
    Observable<JavaDataResponse<Object>> finishInterrogation(@Path("refVideoRecordId") String recordId, @Path("accountId") String calledId,
                                                             @Path("doctorId") String doctorId, @Body InterrogationResultData.SupportData info);

    @POST("/api/operation/famous/video/{refVideoRecordId}/{accountId}/{doctorId}")
    Observable<JavaDataResponse<Object>> finishInterrogation(@Path("refVideoRecordId") String recordId, @Path("accountId") String calledId,
                                                             @Path("doctorId") String doctorId);

    /**
     * 问诊中检查接口
     */
    @GET("/video-online/ws/check/patient")
    Observable<CheckResponse> checkPatientOnline(@Query("patientId") int patientId, @Query("doctorId") int doctorId, @Query("doctorName") String doctorName);

    /**
     * 问诊开始
     */
    @POST("/api/operation/famous/video/initFamousDoctor")
    Observable<JavaDataResponse<InterrogationVideoResponse>> initVideoCall(@Body VideoFamousDoctorRequest request);

    /**
     * The doctor id is sent under the query key "id" rather than "doctorId".
     */
    @GET("/api/operation/app/account/receptionToday")
    Observable<JavaDataResponse<InterrogateCountToday>> getInterrogateCountToday(@Query("id") String id);

    /**
     * sysId is an int while state is a String, and both are placed in the path.
     */
    @GET("/api/operation/famous/video/hangup/{sysId}/{state}")
    Observable<JavaDataResponse<Object>> hangupVideo(@Path("sysId") int sysId, @Path("state") String state);

    @POST("/api/operation/app/account/doctor/add")
    Observable<JavaDataResponse<Object>> applyPrivateDoctor(@Body PrivateDoctor privateDoctorRequest);

    /**
     * The audit status comes back as a bare Integer inside the JavaDataResponse wrapper.
     */
    @GET("/api/operation/app/account/getAuditStatus")
    Observable<JavaDataResponse<Integer>> getPrivateDoctorStatus(@Query("doctorId") String doctorId);

    /**
     * Takes no parameters, so every caller gets the same total.
     */
    @GET("/api/operation/app/account/getOpenTotal")
    Observable<JavaDataResponse<Integer>> getPrivateDoctorCount();

    /**
     * Both values are query parameters, and the reply carries a Boolean.
     */
    @GET("/api/operation/app/account/popup")
    Observable<JavaDataResponse<Boolean>> isPrivateDoctorDialogShow(@Query("doctorId") String doctorId, @Query("type") String type);

    /**
     * Unlike most calls here, the reply is a CheckResponse<Boolean>, and the WhetherSignUp object
     * travels as the POST body.
     */
    @POST("/api/operation/app/account/whetherSignUp")
    Observable<CheckResponse<Boolean>> checkDoctorVideoRegisterState(@Body WhetherSignUp request);
}
