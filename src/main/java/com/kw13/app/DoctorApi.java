/*
 * Declares the Retrofit service interface for the doctor-side backend. Each abstract method maps
 * one HTTP call, whose verb and path come from its annotation, to an rx Observable that emits the
 * reply parsed into a JsonDataResponse around a bean. The methods share no state, and a request
 * only runs when the returned Observable is subscribed. Arguments reach the server in one of four
 * ways: path segments, query strings, form-encoded fields, or a body serialized by the Retrofit
 * instance's converter. Many paths are shared by several methods that differ only in fixed query
 * parts, app_action_id headers or the reply bean, so the method chosen decides both what is sent
 * and how the reply is read.
 */
package com.kw13.app;

import com.zenlenix.network.ConnectionTime;
import com.zenlenix.network.JsonDataResponse;
import com.kw13.app.bean.AssistantCertificationData;
import com.kw13.app.bean.DailyTask;
import com.kw13.app.bean.FacetimeCheck;
import com.kw13.app.bean.HerbEditOptions;
import com.kw13.app.bean.HomeTab;
import com.kw13.app.bean.MessageData;
import com.kw13.app.bean.OSSConfig;
import com.kw13.app.bean.PasswordData;
import com.kw13.app.bean.PatientPhone;
import com.kw13.app.bean.PlasterDiscount;
import com.kw13.app.bean.PrescriptionImport;
import com.kw13.app.bean.ReportData;
import com.kw13.app.bean.ServiceBriefing;
import com.kw13.app.bean.ServiceStat;
import com.kw13.app.bean.SetTopData;
import com.kw13.app.bean.ShareOrderInfo;
import com.kw13.app.model.ArticleListBean;
import com.kw13.app.model.Config;
import com.kw13.app.model.DoctorPosterArticle;
import com.kw13.app.model.bean.Activity;
import com.kw13.app.model.bean.ActivitySummary;
import com.kw13.app.model.bean.AddPatientAddressInfoBean;
import com.kw13.app.model.bean.AddPatientAddressInfoModel;
import com.kw13.app.model.bean.AddScheduleBean;
import com.kw13.app.model.bean.AllManufactureBean;
import com.kw13.app.model.bean.AnnouncementBean;
import com.kw13.app.model.bean.AutoReplyBean;
import com.kw13.app.model.bean.CanChatBean;
import com.kw13.app.model.bean.ConsiliaBean;
import com.kw13.app.model.bean.CpmBean;
import com.kw13.app.model.bean.CreateDynamicsBean;
import com.kw13.app.model.bean.DiagnosesTag;
import com.kw13.app.model.bean.DoctorArticle;
import com.kw13.app.model.bean.Effect;
import com.kw13.app.model.bean.GetArticelDatail;
import com.kw13.app.model.bean.GetGuidanceDetailBean;
import com.kw13.app.model.bean.GetScheduleBean;
import com.kw13.app.model.bean.GetUsageTag;
import com.kw13.app.model.bean.GuideTask;
import com.kw13.app.model.bean.HerbsBean;
import com.kw13.app.model.bean.IntegralCreditListBean;
import com.kw13.app.model.bean.IsHasHistoryPrescriptionBean;
import com.kw13.app.model.bean.LoadPTemplates;
import com.kw13.app.model.bean.LoginSafeData;
import com.kw13.app.model.bean.MarketGood;
import com.kw13.app.model.bean.MaterialsGroup;
import com.kw13.app.model.bean.MedicineBean;
import com.kw13.app.model.bean.MedicineDetailInfo;
import com.kw13.app.model.bean.MyArticle;
import com.kw13.app.model.bean.MyStockBean;
import com.kw13.app.model.bean.MyStockDetailListBean;
import com.kw13.app.model.bean.PatientAddressListBean;
import com.kw13.app.model.bean.PatientInfoBean;
import com.kw13.app.model.bean.SaveOpenIdResult;
import com.kw13.app.model.bean.ScoreDetailAppAndConsBean;
import com.kw13.app.model.bean.ScoreDetailMallProductBean;
import com.kw13.app.model.bean.ScoreDetailQABean;
import com.kw13.app.model.bean.ScoreDetailScriptionBean;
import com.kw13.app.model.bean.ShareClinicBean;
import com.kw13.app.model.bean.SimpleConsultation;
import com.kw13.app.model.bean.SingleScheduleBean;
import com.kw13.app.model.bean.TagData;
import com.kw13.app.model.bean.WechatBindResult;
import com.kw13.app.model.bean.WechatQrcodeBean;
import com.kw13.app.model.bean.WithdrawalCheckBean;
import com.kw13.app.model.body.ScheduleForm;
import com.kw13.app.model.body.TemplateForm;
import com.kw13.app.model.request.AliSummarySubBody;
import com.kw13.app.model.request.BuriedUploadBean;
import com.kw13.app.model.request.ChangeHerbListData;
import com.kw13.app.model.request.ChangeInquiryRequestBean;
import com.kw13.app.model.request.CommitAddress;
import com.kw13.app.model.request.CommitDoctorCertBody;
import com.kw13.app.model.request.CommitMarketOrder;
import com.kw13.app.model.request.CompleteScheduleRecent;
import com.kw13.app.model.request.ConsiliaCompareRequest;
import com.kw13.app.model.request.DeletePatientCaseImg;
import com.kw13.app.model.request.DoctorCertBeanCommitBody;
import com.kw13.app.model.request.FreeClinicCommitData;
import com.kw13.app.model.request.GetTHFullInfoBody;
import com.kw13.app.model.request.InquiryQuestionSubRequest;
import com.kw13.app.model.request.InterrogationDefault;
import com.kw13.app.model.request.LoadTmplateBody;
import com.kw13.app.model.request.MedicalRecord;
import com.kw13.app.model.request.MedicalRecordList;
import com.kw13.app.model.request.OnlineCaluatePriceForm;
import com.kw13.app.model.request.OnlinePrescriptionForm;
import com.kw13.app.model.request.OnlinePreviewCheckForm;
import com.kw13.app.model.request.PrescriptionSaveAction;
import com.kw13.app.model.request.PrescriptionSaveAsConsilia;
import com.kw13.app.model.request.QrHerbRequest;
import com.kw13.app.model.request.RequestMarketOrderDetail;
import com.kw13.app.model.request.RequestShopCartBean;
import com.kw13.app.model.request.SaveRecentMedicinesBean;
import com.kw13.app.model.request.ScheduleSaveCommonAddress;
import com.kw13.app.model.request.SendNoticeMessageRequest;
import com.kw13.app.model.request.SendSpecialMsg;
import com.kw13.app.model.request.SetPrescriptionBriefConsultationRequest;
import com.kw13.app.model.request.SetVideoTimeRequest;
import com.kw13.app.model.request.StoreOnlinePrescription;
import com.kw13.app.model.request.TackPicUploadForm;
import com.kw13.app.model.request.UpdateConsiliaTypeRequest;
import com.kw13.app.model.request.UploadPatientCaseImg;
import com.kw13.app.model.request.UploadPushData;
import com.kw13.app.model.request.VideoReportRequest;
import com.kw13.app.model.response.AddScheduleResult;
import com.kw13.app.model.response.AddressAll;
import com.kw13.app.model.response.AddressItemBean;
import com.kw13.app.model.response.AddressRecognitionBean;
import com.kw13.app.model.response.AddressUpdateBean;
import com.kw13.app.model.response.Advertisements;
import com.kw13.app.model.response.AliAuthParam;
import com.kw13.app.model.response.AliSummaryPatientInfo;
import com.kw13.app.model.response.ArticleDetailResponse;
import com.kw13.app.model.response.ArticleShareDetail;
import com.kw13.app.model.response.AudioRecognitionResponse;
import com.kw13.app.model.response.CaculatePriceResult;
import com.kw13.app.model.response.CallToPatient;
import com.kw13.app.model.response.CertDepartmentBean;
import com.kw13.app.model.response.CertHospitalBean;
import com.kw13.app.model.response.CertTitleBean;
import com.kw13.app.model.response.ChangeHerbListResponse;
import com.kw13.app.model.response.CheckPatientLogoutResponse;
import com.kw13.app.model.response.ConsiliaCompareItem;
import com.kw13.app.model.response.ConsiliaCompareListItem;
import com.kw13.app.model.response.ConsiliaDataResponse;
import com.kw13.app.model.response.ConsiliaTypeResponse;
import com.kw13.app.model.response.ConsultationInfoResponse;
import com.kw13.app.model.response.CpmGroup;
import com.kw13.app.model.response.DelOnlineChat;
import com.kw13.app.model.response.Diagnosis;
import com.kw13.app.model.response.DoctorCertResponseBean;
import com.kw13.app.model.response.DoctorPosterArticleDetail;
import com.kw13.app.model.response.DoctorPosterArticleResult;
import com.kw13.app.model.response.DoctorResponseBean;
import com.kw13.app.model.response.DoctorSkill;
import com.kw13.app.model.response.EditPrescriptionDetail;
import com.kw13.app.model.response.FeedbackTypes;
import com.kw13.app.model.response.FilterMessageSession;
import com.kw13.app.model.response.FilterMessageSessionV2;
import com.kw13.app.model.response.FollowUpList;
import com.kw13.app.model.response.FreeClinicResponse;
import com.kw13.app.model.response.GetAddNumberList;
import com.kw13.app.model.response.GetAddress;
import com.kw13.app.model.response.GetAdjustPrescriptions;
import com.kw13.app.model.response.GetAppointmentingDetail;
import com.kw13.app.model.response.GetArticleContent;
import com.kw13.app.model.response.GetAutoCloseTime;
import com.kw13.app.model.response.GetClinicRoom;
import com.kw13.app.model.response.GetCpms;
import com.kw13.app.model.response.GetDeleteMessage;
import com.kw13.app.model.response.GetDoctorInfo;
import com.kw13.app.model.response.GetDynamicsLimitInfo;
import com.kw13.app.model.response.GetEditScheduleInfo;
import com.kw13.app.model.response.GetFollowShare;
import com.kw13.app.model.response.GetGroupDetail;
import com.kw13.app.model.response.GetHerbs;
import com.kw13.app.model.response.GetInquiryDetail;
import com.kw13.app.model.response.GetLogisticsAndScore;
import com.kw13.app.model.response.GetMedicines;
import com.kw13.app.model.response.GetMsgTplList;
import com.kw13.app.model.response.GetMyPatients;
import com.kw13.app.model.response.GetOfflineSchedules;
import com.kw13.app.model.response.GetOnlinePrescription;
import com.kw13.app.model.response.GetPTemplateDetail;
import com.kw13.app.model.response.GetPatientChat;
import com.kw13.app.model.response.GetPatientGroupDetails;
import com.kw13.app.model.response.GetPatientInfo;
import com.kw13.app.model.response.GetPatientInquiryList;
import com.kw13.app.model.response.GetPatientList;
import com.kw13.app.model.response.GetPharmacyDetail;
import com.kw13.app.model.response.GetPharmacyInfo;
import com.kw13.app.model.response.GetPrescriptionList;
import com.kw13.app.model.response.GetPrescriptions2;
import com.kw13.app.model.response.GetPtList;
import com.kw13.app.model.response.GetRecentMessage;
import com.kw13.app.model.response.GetRecommendInfo;
import com.kw13.app.model.response.GetRefundApplyInfo;
import com.kw13.app.model.response.GetSendMessage;
import com.kw13.app.model.response.GetServiceNewest;
import com.kw13.app.model.response.Getmanufacture;
import com.kw13.app.model.response.GuidancePatientInfo;
import com.kw13.app.model.response.HaveNewProfit;
import com.kw13.app.model.response.Headlines;
import com.kw13.app.model.response.HeadlinesInfo;
import com.kw13.app.model.response.HerbFullInfoResponse;
import com.kw13.app.model.response.HistoryImgBean;
import com.kw13.app.model.response.HomeBanner;
import com.kw13.app.model.response.HospitalNature;
import com.kw13.app.model.response.InquiryQuesiontUpdateResponse;
import com.kw13.app.model.response.InterrogationTypeResponse;
import com.kw13.app.model.response.LoadDoctorPoster;
import com.kw13.app.model.response.Login;
import com.kw13.app.model.response.LogoutPatientsResponse;
import com.kw13.app.model.response.MarketOrderDetail;
import com.kw13.app.model.response.MedicinesGroup;
import com.kw13.app.model.response.MessageSearchBean;
import com.kw13.app.model.response.NoticeActivity;
import com.kw13.app.model.response.NoticeBean;
import com.kw13.app.model.response.PagerList;
import com.kw13.app.model.response.PagerResponse;
import com.kw13.app.model.response.PartnerBoundsDetail;
import com.kw13.app.model.response.PatientLogoutState;
import com.kw13.app.model.response.PatientPending;
import com.kw13.app.model.response.PatientQuestionBean;
import com.kw13.app.model.response.PatientQuestionDetail;
import com.kw13.app.model.response.PatientRelation;
import com.kw13.app.model.response.PrescriptionActionResponse;
import com.kw13.app.model.response.PrescriptionAsConsiliaResponse;
import com.kw13.app.model.response.PrescriptionResultTip;
import com.kw13.app.model.response.PrescriptionShareInfo;
import com.kw13.app.model.response.PrescriptionStrResponse;
import com.kw13.app.model.response.PrescriptionWechatShareInfo;
import com.kw13.app.model.response.ProtocolAgreement;
import com.kw13.app.model.response.QRHerbResponse;
import com.kw13.app.model.response.QuestionBase;
import com.kw13.app.model.response.QuestionType;
import com.kw13.app.model.response.QuickReplyClassifyList;
import com.kw13.app.model.response.QuickReplyList;
import com.kw13.app.model.response.RaceToAnswerBean;
import com.kw13.app.model.response.ReFundSchedule;
import com.kw13.app.model.response.RecommendDoctorList;
import com.kw13.app.model.response.RecordLogisticsBean;
import com.kw13.app.model.response.RecordingListBean;
import com.kw13.app.model.response.SaveDoctorSkill;
import com.kw13.app.model.response.ScheduleCommonAddress;
import com.kw13.app.model.response.ScheduleShareInfo;
import com.kw13.app.model.response.SearchHerbs;
import com.kw13.app.model.response.SearchPrespHistories;
import com.kw13.app.model.response.SecretShareInfo;
import com.kw13.app.model.response.SendEvaluateResponse;
import com.kw13.app.model.response.SendFollowUp;
import com.kw13.app.model.response.ServiceInquiryResponse;
import com.kw13.app.model.response.ServicePrescriptionResponse;
import com.kw13.app.model.response.ShopCartBean;
import com.kw13.app.model.response.SpecificationsResponse;
import com.kw13.app.model.response.StudioConfig;
import com.kw13.app.model.response.SystemSettingResponse;
import com.kw13.app.model.response.THSearchBean;
import com.kw13.app.model.response.UsagesInfo;
import com.kw13.app.model.response.VideoListResponse;
import com.kw13.app.model.response.VideoShareResponse;
import com.kw13.app.model.response.VideoTimeResponse;
import com.kw13.app.model.response.WatchPrescriptionDetail;
import com.kw13.app.model.response.WeeklyReportResponse;
import com.kw13.lib.http.update.CurrentVersionInfo;
import com.kw13.lib.http.update.SubmitVersionInfo;
import com.kw13.lib.model.BaseModel;
import com.kw13.lib.model.IdBean;
import com.kw13.lib.model.UploadImage;
import com.kw13.lib.model.inquiry.CreateInquiryBean;
import com.kw13.lib.model.inquiry.GetInquiryList;
import com.kw13.lib.model.inquiry.GetMedicalDetailInfo;
import com.kw13.lib.model.inquiry.InquiryDetailsBean;
import com.kw13.lib.model.inquiry.InquiryListBean;
import com.kw13.lib.model.inquiry.InquirySubQuestions;
import com.kw13.lib.utils.download.LatestVersionResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface DoctorApi {

    //region 子账号部分
    //是否有接诊中心用户登出
    @GET("/api/doctor/patient/list_info")
    Observable<JsonDataResponse<CheckPatientLogoutResponse>> CheckHasPatientLogout();

    //获取登出状态
    @GET("/api/doctor/patient/logout/check")
    Observable<JsonDataResponse<PatientLogoutState>> CheckPatientIsLogout(@Query("phone") String phone, @Query("name") String name);
    //endregion

    //发起问答抢答
    @GET("/api/doctor/kd/question/accept")
    Observable<JsonDataResponse<RaceToAnswerBean>> RaceToAnswerQuestion(@Query("question_id") int question_id);

    //黑魔法识别
    @POST("/api/doctor/prescription/ocr/herbs")
    Observable<JsonDataResponse<QRHerbResponse>> QrHerb(@Body QrHerbRequest prescription);

    /**
     * 创建处方单前调试
     *
     * @param onlineCaluatePriceForm 处方单信息
     * @return 调试返回信息
     */
    @Headers("app_action_id: caclulate_price")
    @POST("/api/doctor/prescription/v3/calculate/price")
    Observable<JsonDataResponse<CaculatePriceResult>> calculatPrice(@Body OnlineCaluatePriceForm onlineCaluatePriceForm);


    @POST("/api/doctor/prescription/review")
    Observable<JsonDataResponse<PlasterDiscount>> prescriptionPreViewCheck(@Body OnlinePreviewCheckForm form);

    /**
     * The single map becomes the request body. The reply is a nested List<List<HerbsBean>>, so
     * callers walk two levels and keep the order the server sends.
     */
    @POST("/api/doctor/prescription/replaceable")
    Observable<JsonDataResponse<List<List<HerbsBean>>>> checkHerbSimilar(
            @Body Map<String, String> id);

    /**
     * The int fills {presId} as decimal text, so 42 gives .../prescription/42/cancel. The reply
     * uses GetPrescriptions2, the same type as the draft and prescription lists.
     */
    @GET("/api/doctor/prescription/{presId}/cancel")
    Observable<JsonDataResponse<GetPrescriptions2>> cancelPrescriptionOrder(@Path("presId") int presId);

    /**
     * A String id fills {id}. A null id throws before sending, and characters such as '/' are
     * percent-encoded. The reply type is shared with watchPrescriptionOrderDetail.
     */
    @GET("/api/doctor/prescription/{id}/replicate")
    Observable<JsonDataResponse<WatchPrescriptionDetail>> buildProphylacticPrescription(@Path("id") String id);

    //处方草稿列表
    @GET("/api/doctor/prescription/V2/indexnew?s=Draft")
    Observable<JsonDataResponse<GetPrescriptions2>> getDraftList(@Query("page") int page);

    //医嘱处方草稿搜索
    @GET("/api/doctor/prescription/V2/indexnew?s=Draft")
    Observable<JsonDataResponse<GetPrescriptionList>> getDraftList(@Query("name") String name, @Query("page") int page);

    //我的处方（得到的处方）
    @GET("/api/doctor/prescription/V2/indexnew")
    Observable<JsonDataResponse<GetPrescriptions2>> getPrescriptionList(@Header("app_action_id") String actionId, @Query("s") String s, @Query("page") int page,
                                                                        @Query("flag") String flag, @Query("manufacture_id") String manufactureId, @Query("pr_state") String agreeState);

    //医嘱处方搜索
    @GET("/api/doctor/prescription/V2/indexnew?state=search")
    Observable<JsonDataResponse<GetPrescriptionList>> getPrescriptionList(@Query("s") String s, @Query("name") String name, @Query("page") int page);

    //得到处方编辑状态的处方
    @GET("/api/doctor/prescription/v3/{prescriptionId}/onlineedit")
    @Headers("app_action_id: load_history")
    Observable<JsonDataResponse<GetOnlinePrescription>> editPrescriptionOrderLoad(@Path("prescriptionId") int prescriptionId);

    //得到处方编辑状态的处方
    @GET("/api/doctor/prescription/V2/{pId}/load")
    Observable<JsonDataResponse<EditPrescriptionDetail>> editPrescriptionOrderDetail(@Path("pId") int pId);


    //得到处方编辑状态的处方
    @GET("/api/doctor/prescription/v3/{prescriptionId}/onlineedit")
    @Headers("app_action_id: prescribe_again")
    Observable<JsonDataResponse<GetOnlinePrescription>> editPrescriptionOrder(@Path("prescriptionId") int prescriptionId);


    //返回处方单的状态和编号等信息
    @Headers("app_action_id: prescribe_submit_online")
    @POST("/api/doctor/prescription/v3/storePublicPrescription")
    Observable<JsonDataResponse<StoreOnlinePrescription>> storeOnlinePrescription(@Body OnlinePrescriptionForm prescription);

    //返回处方单的状态和编号等信息
    @Headers("app_action_id: uploadImagePublicPrescription")
    @POST("/api/doctor/prescription/V2/uploadImagePublicPrescription")
    Observable<JsonDataResponse<UploadImage>> storePicturePrescription(@Body TackPicUploadForm entity);

    //返回处方单的状态和编号等信息
    @Headers("app_action_id: prescribe_submit_secrete")
    @POST("/api/doctor/prescription/v3/storePublicPrescription")
    Observable<JsonDataResponse<StoreOnlinePrescription>> storeSecreterescription(@Body OnlinePrescriptionForm prescription);

    /**
     * The body comes first and p_id second in the signature; Retrofit maps by annotation, not
     * position. The reply type is the same StoreOnlinePrescription that storeOnlinePrescription
     * and savePrescriptionDraft return.
     */
    @POST("/api/doctor/prescription/V2/{p_id}/updateonlineV21")
    Observable<JsonDataResponse<StoreOnlinePrescription>> updatePrescriptionDraft(@Body OnlinePrescriptionForm prescription, @Path("p_id") String  id);

    /**
     * The reply data is typed Void, so only the JsonDataResponse wrapper itself carries anything
     * the caller can read.
     */
    @POST("/api/doctor/password/reset")
    Observable<JsonDataResponse<Void>> changePwd(@Body PasswordData passwordData);

    /**
     * This is a POST with no body; the flag travels in the query string as is_publish_home, and a
     * null state drops that key entirely.
     */
    @POST("/api/doctor/prescription/V2/{pid}/change_is_publish_home")
    Observable<JsonDataResponse<Void>> changeSharePublishState(@Path("pid") int pid, @Query("is_publish_home") String state);

    /**
     * Same shape as changeSharePublishState, but on the change_secret_pr_state path with the flag
     * under is_secret_pr.
     */
    @POST("/api/doctor/prescription/V2/{pid}/change_secret_pr_state")
    Observable<JsonDataResponse<Void>> changeShareState(@Path("pid") int pid, @Query("is_secret_pr") String state);

    /**
     * getAliSummary returns the same AliSummarySubBody type, so a fetched summary can be edited
     * and posted back through this method unchanged in shape.
     */
    @POST("/api/doctor/alihealthy/schedule/online/complete")
    Observable<JsonDataResponse<Object>> subAliSummary(@Body AliSummarySubBody page);

    @GET("/api/doctor/alihealthy/schedule/online/{id}/summary")
    Observable<JsonDataResponse<AliSummarySubBody>> getAliSummary(@Path("id") String api);

    @GET("/api/doctor/withdrawal/app/alipay/auth/param")
    Observable<JsonDataResponse<AliAuthParam>> getAliAuthParams();

    /**
     * The position=Mine filter is fixed in this path. getHomeBanner uses the same path with an
     * optional position query and parses into HomeBanner instead of Advertisements.
     */
    @GET("/api/doctor/famous/advertisements?position=Mine")
    Observable<JsonDataResponse<Advertisements>> getAdvertisements();

    /**
     * The int id is sent in the URL of a GET. The reply data is typed Object, so nothing beyond
     * the wrapper is modelled.
     */
    @GET("/api/doctor/article/{id}/destroy")
    Observable<JsonDataResponse<Object>> deleteArticle(@Path("id") int id);

    /**
     * A GET on the create path that returns GetDynamicsLimitInfo; it is distinct from the POST to
     * the store path that createArticle uses.
     */
    @GET("/api/doctor/article/create")
    Observable<JsonDataResponse<GetDynamicsLimitInfo>> getDynamicLimit();

    /**
     * page is a primitive int, so it is always sent; for example, 1 becomes ?page=1, and 0 is sent
     * as page=0.
     */
    @GET("/api/doctor/article/index")
    Observable<JsonDataResponse<ArticleListBean>> getArticleList(@Query("page") int page);

    /**
     * The reply is parsed as ArticleListBean, the same type getArticleList returns, so one parser
     * serves both.
     */
    @POST("/api/doctor/article/store")
    Observable<JsonDataResponse<ArticleListBean>> createArticle(@Body CreateDynamicsBean createDynamicsBean);

    /**
     * The String id fills {id}; a null id throws instead of producing a request.
     */
    @GET("/api/doctor/article/{id}/show")
    Observable<JsonDataResponse<ArticleDetailResponse>> getArticleDetail(@Path("id") String id);

    // 获取处方编辑下拉菜单
    @GET("/api/doctor/prescription/getUsages/v2")
    @Headers("app_action_id: get_doctors_usage_tips")
    Observable<JsonDataResponse<GetUsageTag>> getDoctorUsageTagV2();

    /**
     * Carries the same app_action_id value and reply type as getDoctorUsageTagV2, but hits the
     * unversioned getUsages path; which endpoint is called depends only on which method is used.
     */
    @GET("/api/doctor/prescription/getUsages")
    @Headers("app_action_id: get_doctors_usage_tips")
    Observable<JsonDataResponse<GetUsageTag>> getDoctorUsageTag();

    /**
     * type is the only input; a null type sends the request with no query string.
     */
    @GET("/api/doctor/novice/tasks")
    Observable<JsonDataResponse<GuideTask>> getGuideTask(@Query("type") String type);

    /**
     * inqid is sent as a query. The InquiryDetailsBean reply is also produced by
     * followSummaryDetail, which uses a follow_up path.
     */
    @GET("/api/doctor/inquiry/detail/v2")
    Observable<JsonDataResponse<InquiryDetailsBean>> inquirySummaryDetail(@Query("inqid") String inqid);

    /**
     * The reply type InquiryListBean is also returned by inquiryToggle.
     */
    @GET("/api/doctor/inquiry/tpllist/v2")
    Observable<JsonDataResponse<InquiryListBean>> inquiryAllTpl(@Query("patient_id") String patient_id);

    /**
     * id is a primitive and always present; a null type drops only that key.
     */
    @GET("/api/doctor/prescription/infodetail")
    Observable<JsonDataResponse<GetMedicalDetailInfo>> getMedicalDetail(@Query("id") int id, @Query("type") String type);

    /**
     * A form POST with one field. Retrofit leaves out a null field, so a null tplid produces an
     * empty form body.
     */
    @FormUrlEncoded
    @POST("/api/doctor/inquiry/delete/v2")
    Observable<JsonDataResponse<Object>> inquiryDelete(@Field("tplid") String tplid);

    /**
     * questions travels as a single form string, so any structure must already be encoded into
     * that string by the caller. Null arguments are left out of the form one by one.
     */
    @FormUrlEncoded
    @POST("/api/doctor/inquiry/edit")
    Observable<JsonDataResponse<Object>> updateInquiry(@Field("name") String name,
                                                       @Field("questions") String questions,
                                                       @Field("tplid") String tplid);

    /**
     * Shares tpldetail/v3 with inquiryTemplateDetail and followUpDetail. This variant sends
     * inquiry_id, the others send tplid or follow_up_id, and all three parse into GetInquiryList.
     */
    @GET("/api/doctor/inquiry/tpldetail/v3")
    Observable<JsonDataResponse<GetInquiryList>> inquiryDetail(@Query("inquiry_id") String inquiry_id);

    /**
     * Same form fields as updateInquiry minus tplid, posted to the create path.
     */
    @FormUrlEncoded
    @POST("/api/doctor/inquiry/create")
    Observable<JsonDataResponse<Object>> createNewInquiry(@Field("name") String name,
                                                          @Field("questions") String questions);

    /**
     * The int id goes into the URL of a GET; the Object reply leaves the data unmodelled.
     */
    @GET("/api/doctor/prescription/{prescriptionId}/delete")
    Observable<JsonDataResponse<Object>> delPrescriptionOrder(@Path("prescriptionId") int prescriptionId);

    /**
     * The Java parameter is id, but the query key sent is prescription_id.
     */
    @GET("/api/doctor/prescription/getPrescriptionQRCode")
    Observable<JsonDataResponse<PrescriptionShareInfo>> getPrescriptionQrCod(@Query("prescription_id") int id);

    /**
     * The first argument fills the path and page goes to the query, so (7, 2) gives
     * .../prescription/7/deliverycredit?page=2.
     */
    @GET("/api/doctor/prescription/{prescription}/deliverycredit")
    Observable<JsonDataResponse<GetLogisticsAndScore>> getLogistics(@Path("prescription") int prescription, @Query("page") int page);

    /**
     * The path has no leading slash, so it resolves against the base URL's own path rather than
     * the host root. The reply is parsed as GetRecentMessage.
     */
    @GET("api/doctor/notification/delete/{id}")
    Observable<JsonDataResponse<GetRecentMessage>> deleteRecentMessage(@Path("id") int id);

    /**
     * The four ints are primitives and are always sent, even as 0 (for example province_id=0);
     * only a null keyword is left out.
     */
    @GET("/api/doctor/hospitals")
    Observable<JsonDataResponse<List<CertHospitalBean>>> getCertHospitalList(@Query("keyword") String keyword,
                                                                             @Query("page") int page,
                                                                             @Query("province_id") int province_id,
                                                                             @Query("city_id") int city_id,
                                                                             @Query("zone_id") int zone_id);

    /**
     * A parameterless fetch whose reply is a bare list of beans rather than a wrapper bean, as
     * with getDoctorDepartmentList below.
     */
    @GET("/api/doctor/professional_titles")
    Observable<JsonDataResponse<List<CertTitleBean>>> getCertTitleList();

    @GET("/api/doctor/departments")
    Observable<JsonDataResponse<List<CertDepartmentBean>>> getDoctorDepartmentList();

    /**
     * Each of the three form fields is dropped when null, so the body may carry fewer than three
     * pairs.
     */
    @FormUrlEncoded
    @POST("/api/doctor/savefeedback")
    Observable<JsonDataResponse<Object>> submitAdvice(@Field("content") String content,
                                                      @Field("client") String client,
                                                      @Field("category") String category);

    /**
     * Each map entry becomes one form field. Retrofit throws on a null map or on any null key or
     * value, so nulls must be removed before the call.
     */
    @FormUrlEncoded
    @POST("/api/doctor/saveinfo")
    Observable<JsonDataResponse<Object>> saveInfo(@FieldMap Map<String, String> field_list);

    /**
     * id is a primitive query, so it is always present.
     */
    @GET("/api/doctor/weekly/detail")
    Observable<JsonDataResponse<WeeklyReportResponse>> getWeeklyReport(@Query("id") int id);

    /**
     * Same single int id query as getWeeklyReport, but on the service_briefing path with a
     * ServiceBriefing reply.
     */
    @GET("/api/doctor/service_briefing")
    Observable<JsonDataResponse<ServiceBriefing>> getServiceBriefing(@Query("id") int id);

    @GET("/api/doctor/feedback/info")
    Observable<JsonDataResponse<FeedbackTypes>> getGetSubmitAdviceType();

    /**
     * The body is posted to phar_herbs_info, whereas getAllHerbs reads herbs_info with a GET and a
     * different reply type.
     */
    @POST("/api/doctor/prescription/phar_herbs_info")
    Observable<JsonDataResponse<HerbFullInfoResponse>> getTHFullInfo(@Body GetTHFullInfoBody body);

    /**
     * No last_utime is sent. The overload that takes a long adds that timestamp query on the same
     * path.
     */
    @GET("/api/doctor/prescription/herbs_info")
    Observable<JsonDataResponse<THSearchBean>> getAllHerbs();

    /**
     * Only doctor_id is sent; the two-argument overload adds last_utime to the same path.
     */
    @GET("/api/doctor/prescription/pres_templates_info")
    Observable<JsonDataResponse<THSearchBean>> getAllTemplate(@Query("doctor_id") String doctor_id);

    /**
     * Both ids are path segments on a POST with no body. The String patient_id throws when null,
     * while the int prescription_id always has a value.
     */
    @POST("/api/doctor/prescription/V2/{prescription_id}/sendToPatient/{patient_id}")
    Observable<JsonDataResponse<Object>> sharePrescriptionTo(@Path("prescription_id") int prescription_id,
                                                             @Path("patient_id") String patient_id);

    @GET("/api/doctor/share_recommend_data")
    Observable<JsonDataResponse<GetRecommendInfo>> getShareRecommend();

    /**
     * This path sits under /api/famous rather than /api/doctor; a null type sends no query.
     */
    @GET("/api/famous/oss/config")
    Observable<JsonDataResponse<OSSConfig>> getOSSConfig(@Query("type") String type);

    /**
     * The query key is per_page even though the Java parameter is pre_page. The reply is a list of
     * the nested GetPatientInfo.Consilia type.
     */
    @GET("/api/medical/patient/index")
    Observable<JsonDataResponse<List<GetPatientInfo.Consilia>>> getPatientConsilias(@Query("patient_id") String patient_id,
                                                                                    @Query("page") int page,
                                                                                    @Query("per_page") int pre_page);

    /**
     * The V2 search path: keyword is dropped when null, and both ints are always sent.
     */
    @GET("/api/doctor/prescription/V2/herb/search")
    Observable<JsonDataResponse<SearchHerbs>> searchHerbV2(@Query("keyword") String keyword,
                                                           @Query("manufacture_id") int manufacture_id,
                                                           @Query("pharmacy_id") int pharmacy_id);

    /**
     * Same three query keys as searchHerbV2, on the v3 path. The parameters named keyword2 and
     * keyword3 still map to manufacture_id and pharmacy_id through their annotations.
     */
    @GET("/api/doctor/prescription/v3/herb/search")
    Observable<JsonDataResponse<SearchHerbs>> searchHerbV3(@Query("keyword") String keyword,
                                                           @Query("manufacture_id") int keyword2,
                                                           @Query("pharmacy_id") int keyword3);

    /**
     * 获取处方药材列表
     */
    @GET("api/doctor/prescription/V2/herbs")
    @Headers("app_action_id: get_herbs_v2")
    Observable<JsonDataResponse<GetHerbs>> getHerbsV2(@Query("mid") int mid,
                                                      @Query("pharmacy_id") int pharmacy_id,
                                                      @Query("selected_herbs") String selected_herbs);

    /**
     * The v5 twin of getHerbsV2, with its own app_action_id header but identical query keys.
     * selected_herbs goes as one string.
     */
    @GET("api/doctor/prescription/v5/herbs")
    @Headers("app_action_id: get_herbs_v5")
    Observable<JsonDataResponse<GetHerbs>> getHerbsV5(@Query("mid") int mid,
                                                      @Query("pharmacy_id") int pharmacy_id,
                                                      @Query("selected_herbs") String selected_herbs);

    /**
     * code is passed as a query on a GET; the reply data is unmodelled Object.
     */
    @GET("/api/doctor/withdrawal/auth/alipay")
    Observable<JsonDataResponse<Object>> bindAliAccount(@Query("code") String code);

    /**
     * The InterrogationDefault body is posted, and the reply is the shared BaseModel type rather
     * than a specific bean.
     */
    @POST("/api/doctor/inquiry/setdefault/v2")
    Observable<JsonDataResponse<BaseModel>> inquirySetDefault(@Body InterrogationDefault defaultData);

    @GET("/api/doctor/effectDetails")
    @Headers("app_action_id: get_effect_tips")
    Observable<JsonDataResponse<Effect>> getFunctionTag();

    /**
     * The Java name differs from the path; the request goes to getmanufacture and parses into
     * Getmanufacture.
     */
    @GET("/api/doctor/prescription/getmanufacture")
    @Headers("app_action_id: get_ManufactureMethod")
    Observable<JsonDataResponse<Getmanufacture>> getSliceMethods();

    /**
     * Both ints are always sent, and the reply is a list of MaterialsGroup.
     */
    @GET("/api/doctor/prescription/subsidiarymaterials")
    @Headers("app_action_id: get_subsidiarymaterials")
    Observable<JsonDataResponse<List<MaterialsGroup>>> getSubsidiaryMaterialsTag(@Query("manufacture_id") int manufacture_id, @Query("pharmacy_id") int pharmacy_id);

    /**
     * One of three getMedicines overloads, selected by argument types. This one, with a single
     * String, runs the name search with header get_medicine_search.
     */
    @GET("/api/doctor/prescription/v2/medicines")
    @Headers("app_action_id: get_medicine_search")
    Observable<JsonDataResponse<GetMedicines>> getMedicines(@Query("medicineName") String medicineName);

    /**
     * The int-only overload reads the class list page with header get_medicine_class. Its path
     * lacks a leading slash, so it resolves against the base URL's path.
     */
    @GET("api/doctor/prescription/v2/class/medicines")
    @Headers("app_action_id: get_medicine_class")
    Observable<JsonDataResponse<List<MedicinesGroup>>> getMedicines(@Query("page") int page);

    /**
     * The String plus int overload puts class_name into the path and page into the query, so ("x",
     * 2) gives .../class/x/medicines?page=2.
     */
    @GET("/api/doctor/prescription/v2/class/{class_name}/medicines")
    @Headers("app_action_id: get_medicine_list")
    Observable<JsonDataResponse<List<MedicineBean>>> getMedicines(@Path("class_name") String class_name, @Query("page") int page);

    /**
     * Returns a single MedicinesGroup, while the class listing overload of getMedicines returns a
     * list of them.
     */
    @GET("/api/doctor/prescription/lru/drugs")
    Observable<JsonDataResponse<MedicinesGroup>> getRecentMedicines(@Query("type") String type);

    @GET("/api/doctor/prescription/V2/pharmacy/{pharmacy_id}/detail")
    Observable<JsonDataResponse<GetPharmacyDetail>> getPharmacyDetail(@Path("pharmacy_id") int pharmacy_id);

    @GET("/api/doctor/setting")
    Observable<JsonDataResponse<StudioConfig>> getStudioConfig();

    /**
     * Annotation order does not matter. Both values go as form fields named token and code, and a
     * null one is dropped.
     */
    @POST("/api/doctor/save/openid")
    @FormUrlEncoded
    Observable<JsonDataResponse<SaveOpenIdResult>> saveOpenId(@Field("token") String wechat_openid_token, @Field("code") String wechat_openid_code);

    /**
     * page is a boxed Integer, so a null page is omitted, while the primitive is_timer is always
     * sent. For example, (null, "x", 1) gives ?type=x&is_timer=1.
     */
    @GET("/api/doctor/notification/list")
    Observable<JsonDataResponse<GetPatientChat>> getMessageForService(@Query("page") Integer page, @Query("type") String type, @Query("is_timer") int is_timer);

    /**
     * A PUT with a body to a relative path, so it resolves against the base URL's path. The reply
     * is parsed as ShopCartBean.
     */
    @PUT("api/shop/cart")
    Observable<JsonDataResponse<ShopCartBean>> getMarketShopCartData(@Body RequestShopCartBean requestPrescriptionCaterr);

    @GET("/api/doctor/appointment/list/v3?page_size=10")
    Observable<JsonDataResponse<GetAddNumberList>> getAddNumberList(@Query("page") int page_index, @Query("type") String tag, @Query("state") String state);

    @GET("/api/doctor/schedule/appoint/detail")
    Observable<JsonDataResponse<GetScheduleBean>> getMyScheduleDetail(@Query("schedule_id") String schedule_id, @Query("type") String type);

    /**
     * Every map entry becomes a query pair in map iteration order. Retrofit throws on a null map,
     * key or value.
     */
    @GET("/api/doctor/schedule/edit")
    Observable<JsonDataResponse<GetEditScheduleInfo>> getScheduleDetail(@QueryMap Map<String, String> params);

    @POST("/api/doctor/setting/gratuitous/save")
    Observable<JsonDataResponse<Object>> saveFreeClinicSetting(@Body FreeClinicCommitData data);

    /**
     * The page query is always sent; the reply type PatientQuestionBean is shared with
     * getPatientQuestion.
     */
    @GET("/api/doctor/kd/myquestions")
    Observable<JsonDataResponse<PatientQuestionBean>> getMyPatientQuestions(@Query("page") int page);

    /**
     * Passing a null department_id drops that key, so the request equals the one-argument overload
     * below on the same path.
     */
    @GET("/api/doctor/kd/questions")
    Observable<JsonDataResponse<PatientQuestionBean>> getPatientQuestion(@Query("page") int page, @Query("department_id") String department_id);

    /**
     * The same request as the overload above minus department_id.
     */
    @GET("/api/doctor/kd/questions")
    Observable<JsonDataResponse<PatientQuestionBean>> getPatientQuestion(@Query("page") int page);

    @GET("/api/protocol/last")
    Observable<JsonDataResponse<ProtocolAgreement>> getAgreementData();

    /**
     * A POST with only a path segment and no body argument, so Retrofit sends an empty body.
     */
    @POST("/api/message/{id}/change/voice")
    Observable<JsonDataResponse<AudioRecognitionResponse>> audioRecognition(@Path("id") int msg_id);

    @GET("/api/doctor/teaching/article/index")
    Observable<JsonDataResponse<GetArticelDatail>> articleIndex();

    /**
     * Three form fields; object_id is a primitive and always present, while null strings are
     * dropped.
     */
    @FormUrlEncoded
    @POST("/api/doctor/college/action_log")
    Observable<JsonDataResponse<Object>> headlinesEvent(@Field("action_name") String action_name, @Field("object_name") String object_name, @Field("object_id") int object_id);

    /**
     * category_id fills the path, and page and page_size are always sent, so (3, 1, 20) gives
     * .../article/3/list?page=1&page_size=20.
     */
    @GET("/api/doctor/teaching/article/{category_id}/list")
    Observable<JsonDataResponse<PagerResponse<DoctorArticle>>> articleCategory(@Path("category_id") int category_id,
                                                                               @Query("page") int page,
                                                                               @Query("page_size") int page_size);

    /**
     * The reply data is a map from String keys to GetAutoCloseTime values, not a single bean.
     */
    @GET("/api/doctor/getServiceDurationSettings")
    Observable<JsonDataResponse<Map<String, GetAutoCloseTime>>> getAutoCloseTimeList();

    /**
     * A GET that carries the new value in the service_duration query; a null duration sends no
     * query.
     */
    @GET("/api/doctor/setServiceDuration")
    Observable<JsonDataResponse<Object>> setAutoCloseTime(@Query("service_duration") String duration);

    /**
     * The int fills {article}, and the reply is a list of DoctorArticle rather than one item.
     */
    @GET("/api/doctor/teaching/article/{article}/detail")
    Observable<JsonDataResponse<List<DoctorArticle>>> articleDetail(@Path("article") int article);

    /**
     * A null search or type drops only that key from the query.
     */
    @GET("/api/doctor/teaching/article/search")
    Observable<JsonDataResponse<List<DoctorArticle>>> articleSearch(@Query("search") String search,
                                                                    @Query("type") String type);

    @GET("/api/doctor/teaching/article/search/keyword")
    Observable<JsonDataResponse<TagData>> articleSearchHint(@Query("type") String type);

    /**
     * The parameter is named keyword, but it is sent under the query key type.
     */
    @GET("/api/doctor/teaching/article/delete/keyword")
    Observable<JsonDataResponse<Object>> deleteArticleSearchHint(@Query("type") String keyword);

    //获取我的处方流转
    @GET("/api/doctor/prescription/secret_pr/adjust_list")
    Observable<JsonDataResponse<GetAdjustPrescriptions>> getAdjustPrList(@Query("page") int page);

    //region==========获取我的股子==============
    //获取我的股子信息
    @GET("/api/doctor/wallet/my_stock")
    Observable<JsonDataResponse<MyStockBean>> getMyStock();

    //获取股子明细信息
    @GET("/api/doctor/wallet/stock_list")
    Observable<JsonDataResponse<MyStockDetailListBean>> getMyStockDetailList();
    //endregion==========获取我的股子==============

    //region==========用户登录注册部分==============
    @GET("/api/doctor/prescription/manufacture/specification")
        //查询处方单的规格
    Observable<JsonDataResponse<SpecificationsResponse>> getSpecifications(@Query("manufacture_id") int manufacture_id, @Query("pharmacy_id") int pharmacy_id);

    /**
     * 登录获取Token
     *
     * @param phone    电话号码
     * @param password 密码
     * @return Login
     */
    @POST("/api/doctor/requiretoken")
    @FormUrlEncoded
    Observable<JsonDataResponse<Login>> login(@Field("phone") String phone, @Field("password") String password);

    /**
     * 注册新账号
     */
    @POST("/api/doctor/register/v2")
    @FormUrlEncoded
    Observable<JsonDataResponse<Login>> registerDoctor(
            @Field("phone") String phone,
            @Field("sms_code") String sms_code,
            @Field("invite_code") String invite_code,
            @Field("hospital_id") int hospital_id,
            @Field("hospital_name") String hospital_name,
            @Field("province_id") int province_id,
            @Field("city_id") int city_id,
            @Field("zone_id") int zone_id,
            @Field("name") String name,
            @Field("type") String type);

    /**
     * 获取验证码
     *
     * @param phone 电话号码
     * @return Object
     */
    @POST("/api/doctor/sms/send")
    @FormUrlEncoded
    Observable<JsonDataResponse<Object>> getCaptcha(@Field("phone") String phone, @Field("type") String type, @Field("captcha") String captcha);

    /**
     * Adds wechat_code to getCaptcha's three form fields. A null wechat_code is dropped, which
     * makes the request identical to the three-argument overload.
     */
    @POST("/api/doctor/sms/send")
    @FormUrlEncoded
    Observable<JsonDataResponse<Object>> getCaptcha(@Field("phone") String phone, @Field("type") String type, @Field("captcha") String captcha,@Field("wechat_code") String wechat_code);


    /**
     * 获取忘记按密码验证码
     *
     * @param phone 电话号码
     * @return Object
     * FindPassword
     */
    @POST("/api/doctor/sms/send?type=FindPassword")
    @FormUrlEncoded
    Observable<JsonDataResponse<Object>> getForgetPwdCode(@Field("phone") String phone);

    /**
     * Also posts to sms/send. Fields go in parameter order (type, phone, wechat_code), and a null
     * wechat_code is dropped.
     */
    @POST("/api/doctor/sms/send")
    @FormUrlEncoded
    Observable<JsonDataResponse<Object>> getBindPhoneCheckCode(@Field("type") String type, @Field("phone") String phone,@Field("wechat_code") String wechat_code);

    /**
     * 根据手机号修改密码
     *
     * @param phone    电话号码
     * @param smsCode  验证码
     * @param password 密码
     * @return Object
     * /api/doctor/password/find
     */
    @POST("/api/doctor/password/find")
    @FormUrlEncoded
    Observable<JsonDataResponse<Object>> resetPwd(@Field("phone") String phone, @Field("sms_code") String smsCode, @Field("password") String password);
    //endregion

    @GET("/api/doctor/follow_up/{follow_up_id}/show")
    Observable<JsonDataResponse<FollowUpList>> getFollowUpDetail(@Path("follow_up_id") int follow_up_id);

    /**
     * Sends template_id and shares the GetFollowShare reply type with getFollowShare.
     */
    @GET("/api/doctor/inquiry/share/v2")
    Observable<JsonDataResponse<GetFollowShare>> getInquiryShare(@Query("template_id") String template_id);

    @GET("/api/doctor/follow_up/share")
    Observable<JsonDataResponse<GetFollowShare>> getFollowShare();

    /**
     * The path is used as it stands. The reply is a raw List, so the element type is left to the
     * converter.
     */
    @GET("/api/18anti_19awe/rule")
    Observable<JsonDataResponse<List>> get18anti19awe();

    /**
     * The reply is an ArrayList<FollowUpList>; page and per_page are primitives and always sent.
     */
    @GET("/api/doctor/follow_up/index/v2")
    Observable<JsonDataResponse<ArrayList<FollowUpList>>> getFollowUpList(@Query("page") int page, @Query("per_page") int per_page);

    /**
     * The String patient_id fills the path of a POST with no body; a null id throws.
     */
    @POST("/api/doctor/follow_up/sendto/patient/{patient_id}")
    Observable<JsonDataResponse<SendFollowUp>> sendFollowUp(@Path("patient_id") String patient_id);

    @GET("/api/doctor/prescription/share/wechat/info")
    Observable<JsonDataResponse<ShareOrderInfo>> getShareOrderInfo(@Query("id") String id);

    /**
     * from=index is fixed in the path, so the name and page queries follow it, for example
     * ?from=index&name=a&page=1.
     */
    @GET("/api/doctor/patient/list/v2?from=index")
    Observable<JsonDataResponse<GetPatientList>> searchPatients(@Query("name") String name, @Query("page") int page);

    /**
     * The same path without the fixed from. Passing "index" as tag gives the same keys as the
     * overload above, but ordered name, from, page.
     */
    @GET("/api/doctor/patient/list/v2")
    Observable<JsonDataResponse<GetPatientList>> searchPatients(@Query("name") String name, @Query("from") String tag, @Query("page") int page);

    /**
     * per_page=10 and is_partner_new=Y are fixed in the path; only page is added.
     */
    @GET("/api/doctor/patient/list/v2?per_page=10&is_partner_new=Y")
    Observable<JsonDataResponse<GetPatientList>> getReceiverNewPatientList(@Query("page") int page);

    /**
     * Combines from=index and is_partner_new=Y with the name and page queries.
     */
    @GET("/api/doctor/patient/list/v2?from=index&is_partner_new=Y")
    Observable<JsonDataResponse<GetPatientList>> searchNewPatients(@Query("name") String name, @Query("page") int page);

    /**
     * Only per_page=10 is fixed, so this is the non-partner counterpart of
     * getReceiverNewPatientList.
     */
    @GET("/api/doctor/patient/list/v2?per_page=10")
    Observable<JsonDataResponse<GetPatientList>> getReceiverPatientList(@Query("page") int page);

    /**
     * A different list path (bypr) from the v2 list, with per_page=10 fixed.
     */
    @GET("/api/doctor/patient/bypr/list?per_page=10")
    Observable<JsonDataResponse<GetPatientList>> getAllPatientList(@Query("page") int page);


    /**
     * The bypres list with per_page=10 fixed; searchSharePatients uses the same path with
     * from=index instead.
     */
    @GET("/api/doctor/patient/list/bypres?per_page=10")
    Observable<JsonDataResponse<GetPatientList>> getReceiverSharePatientList(@Query("page") int page);

    /**
     * from=index is fixed on the bypres path, and name and page are appended.
     */
    @GET("/api/doctor/patient/list/bypres?from=index")
    Observable<JsonDataResponse<GetPatientList>> searchSharePatients(@Query("name") String name, @Query("page") int page);

    //region==========诊疗单部分==============
    //创建诊疗单
    @POST("/api/medical")
    Observable<JsonDataResponse<Object>> newConsilia(@Body ConsiliaBean consiliaBean);

    //编辑诊疗单
    @PUT("/api/medical/{id}")
    Observable<JsonDataResponse<Object>> updateConsilia(@Path("id") int id, @Body ConsiliaBean consiliaBean);

    //获取诊疗单列表
    @GET("/api/medical/index")
    Observable<JsonDataResponse<ConsiliaDataResponse>> getDoctorConsilia(@Query("keyword") String keyword, @Query("category_id") String category_id, @Query("page") int page, @Query("psize") int psize);

    //删除诊疗单
    @DELETE("/api/medical/{id}")
    Observable<JsonDataResponse<Object>> deleteConsilia(@Path("id") int id);

    //处方保存为诊疗单
    @POST("/api/medical/save/bypres")
    Observable<JsonDataResponse<PrescriptionAsConsiliaResponse>> saveAsConsilia(@Body PrescriptionSaveAsConsilia body);

    //创建诊疗类型
    @POST("/api/medical/category")
    Observable<JsonDataResponse<Object>> newConsiliaType(@Body UpdateConsiliaTypeRequest type);

    //编辑诊疗类型
    @PUT("/api/medical/category/{id}")
    Observable<JsonDataResponse<Object>> updateConsiliaType(@Path("id") String id, @Body UpdateConsiliaTypeRequest type);

    //获取所有诊疗单分类
    @GET("/api/medical/category/index")
    Observable<JsonDataResponse<ConsiliaTypeResponse>> getDoctorAllConsiliaType();

    //删除诊疗单分类
    @DELETE("/api/medical/category/{id}")
    Observable<JsonDataResponse<Object>> deleteConsiliaType(@Path("id") String id);

    //诊疗单保存对比
    @POST("/api/medical/compare/results")
    Observable<JsonDataResponse<List<ConsiliaCompareItem>>> compareConsilia(@Body ConsiliaCompareRequest array);

    //获取诊疗单历史
    @GET("/api/medical/{id}/compare/records")
    Observable<JsonDataResponse<List<ConsiliaCompareListItem>>> getConsiliaCompareList(@Path("id") int id);

    //获取诊疗单详情
    @GET("/api/medical/{id}")
    Observable<JsonDataResponse<ConsiliaBean>> getConsiliaDetail(@Path("id") int id);
    //endregion

    @GET("/api/doctor/schedule/video/share")
    Observable<JsonDataResponse<VideoShareResponse>> getVideoShareInfo();

    /**
     * state is dropped when null, while page and per_page are always sent.
     */
    @GET("/api/doctor/schedule/facetime/index")
    Observable<JsonDataResponse<VideoListResponse>> getVideoList(@Query("state") String state, @Query("page") int page, @Query("per_page") int per_page);

    /**
     * clinic_id is a primitive and always sent, even as 0.
     */
    @GET("/api/doctor/schedule/getclinicdata")
    Observable<JsonDataResponse<ShareClinicBean>> getShareClinicInfo(@Query("clinic_id") int clinic_id);

    @POST("/api/doctor/schedule/facetime/set_time")
    Observable<JsonDataResponse<Object>> setVideoTime(@Body SetVideoTimeRequest setVideoTimeRequest);

    /**
     * The body is a map of String to integer lists, for example one key mapped to [1, 2];
     * shareScheduleToPatient posts the same shape.
     */
    @POST("/api/doctor/schedule/share")
    Observable<JsonDataResponse<ScheduleShareInfo>> getScheduleShareInfo(@Body Map<String, List<Integer>> date);

    /**
     * The String patientId fills the path, and the reply is a list of the nested
     * GetPatientInfo.SchedulesBean.
     */
    @GET("/api/doctor/patient/{patientId}/schedules")
    Observable<JsonDataResponse<List<GetPatientInfo.SchedulesBean>>> getPatientSchedules(@Path("patientId") String patientId);

    /**
     * Lives under /api/medical but parses into ScheduleShareInfo, the same type
     * getScheduleShareInfo returns.
     */
    @GET("/api/medical/share/info")
    Observable<JsonDataResponse<ScheduleShareInfo>> shareMedicalInfo(@Query("id") int id);

    /**
     * The patient_id path plus the same map body shape as getScheduleShareInfo.
     */
    @POST("/api/doctor/schedule/sendto/{patient_id}")
    Observable<JsonDataResponse<Object>> shareScheduleToPatient(@Path("patient_id") String patient_id, @Body Map<String, List<Integer>> date);

    /**
     * The map values here are string lists, unlike the integer lists of the other schedule share
     * calls, and there is no patient segment in the path.
     */
    @POST("/api/doctor/schedule/v2/sendto")
    Observable<JsonDataResponse<Object>> shareScheduleToMorePatient(@Body Map<String, List<String>> date);

    /**
     * clinic_id is always sent; a null date drops that key.
     */
    @GET("/api/doctor/schedule/getclinicroomdata")
    Observable<JsonDataResponse<GetClinicRoom>> getClinicRooms(@Query("clinic_id") int clinic_id, @Query("date") String date);

    /**
     * The tplid variant of the shared tpldetail/v3 path.
     */
    @GET("/api/doctor/inquiry/tpldetail/v3")
    Observable<JsonDataResponse<GetInquiryList>> inquiryTemplateDetail(@Query("tplid") String tplid);

    /**
     * A single form field, inqid, whose reply is parsed into GetInquiryList like the template
     * detail calls.
     */
    @FormUrlEncoded
    @POST("/api/doctor/inquiry/questions")
    Observable<JsonDataResponse<GetInquiryList>> inquiryQuestions(@Field("inqid") String inqid);

    /**
     * pid and tplkey are dropped when null, while the primitive tplid is always in the form.
     */
    @FormUrlEncoded
    @POST("/api/doctor/inquiry/sendto/v2")
    Observable<JsonDataResponse<GetSendMessage>> inquirySend(@Field("pid") String pid, @Field("tplid") int tplid, @Field("tplkey") String tplkey);

    /**
     * toggle is an int form field, and the reply is the InquiryListBean type that inquiryAllTpl
     * returns.
     */
    @FormUrlEncoded
    @POST("/api/doctor/inquiry/filltoggle")
    Observable<JsonDataResponse<InquiryListBean>> inquiryToggle(@Field("toggle") int toggle);

    /**
     * The primitive article_id is always sent; a null doctor_id is dropped.
     */
    @GET("/api/doctor/teaching/article/get/share")
    Observable<JsonDataResponse<ArticleShareDetail>> getArticleShareWechatUrl(@Query("article_id") int article_id, @Query("doctor_id") String doctor_id);

    //region==========线下排班部分==============

    @GET("/api/doctor/schedule/v6/index")
    Observable<JsonDataResponse<GetOfflineSchedules>> getScheduleListWithLimit(@Query("page") int page, @Query("flag_tag") String tag, @Query("type") String type, @Query("sort_by") String sort_by);

    /**
     * One of three methods on the v6 index path. Because null queries are dropped,
     * getScheduleListWithLimit(page, tag, null, null) sends exactly what getScheduleList(page,
     * tag) sends.
     */
    @GET("/api/doctor/schedule/v6/index")
    Observable<JsonDataResponse<GetOfflineSchedules>> getScheduleListWithSearch(@Query("page") int page, @Query("flag_tag") String tag, @Query("search_key") String search_key);

    /**
     * The minimal v6 index call, with only page and flag_tag.
     */
    @GET("/api/doctor/schedule/v6/index")
    Observable<JsonDataResponse<GetOfflineSchedules>> getScheduleList(@Query("page") int page, @Query("flag_tag") String tag);

    //修改排班
    @POST("/api/doctor/schedule/{schedule}/update")
    Observable<JsonDataResponse<AddScheduleResult>> updateSchedule(@Path("schedule") int scheduleId, @Body ScheduleForm updateScheduleBean);

    /**
     * The Java parameter is named schedule, but it fills the {id} segment.
     */
    @GET("/api/doctor/schedule/{id}/deleteOtherSchedule")
    Observable<JsonDataResponse<Object>> closeOtherSchedule(@Path("id") int schedule);

    /**
     * The request body is a CompleteScheduleRecent object; the reply data is unmodelled.
     */
    @POST("/api/doctor/schedule/complete")
    Observable<JsonDataResponse<Object>> completeScheduleRecent(@Body CompleteScheduleRecent ids);

    /**
     * id is a String query and is dropped when null.
     */
    @GET("/api/doctor/schedule/facetime/check")
    Observable<JsonDataResponse<FacetimeCheck>> checkFacetime(@Query("id") String id);

    @POST("/api/doctor/schedule/address/create")
    Observable<JsonDataResponse<Object>> saveScheduleCommonAddress(@Body ScheduleSaveCommonAddress address);

    /**
     * A form POST whose reply data is Void; saveCommonUse writes through a separate save path.
     */
    @POST("/api/doctor/common_use/delete")
    @FormUrlEncoded
    Observable<JsonDataResponse<Void>> deleteCommonUse(@Field("id") int id);

    /**
     * The reply is a bare list of ScheduleCommonAddress.
     */
    @GET("/api/doctor/schedule/address/index")
    Observable<JsonDataResponse<List<ScheduleCommonAddress>>> getScheduleCommonAddress();

    /**
     * The primitive id is always in the form, and a null reason is dropped.
     */
    @FormUrlEncoded
    @POST("/api/doctor/schedule/apply_refund/reject")
    Observable<JsonDataResponse<Object>> rejectRefundApplyOfSchedule(@Field("id") int id, @Field("reason") String reason);

    /**
     * The counterpart of the reject call, with only the id field.
     */
    @FormUrlEncoded
    @POST("/api/doctor/schedule/apply_refund/agree")
    Observable<JsonDataResponse<Object>> agreeRefundApplyOfSchedule(@Field("id") int id);

    /**
     * The parameter reasonStr is sent under the form key comment.
     */
    @FormUrlEncoded
    @POST("/api/doctor/patient/refund/store")
    Observable<JsonDataResponse<Object>> applyRefundOfSchedule(@Field("type") String type, @Field("id") int id, @Field("comment") String reasonStr);

    /**
     * Has the same path, verb, parameters and body as agreeGiveNum below, so for the same
     * arguments the two send identical requests.
     */
    @POST("/api/doctor/appointment/{schedule_id}/complete/v2")
    Observable<JsonDataResponse<Object>> agreeAddNum(@Path("schedule_id") String id, @Body ScheduleForm form);

    /**
     * Identical in request shape to agreeAddNum above.
     */
    @POST("/api/doctor/appointment/{schedule_id}/complete/v2")
    Observable<JsonDataResponse<Object>> agreeGiveNum(@Path("schedule_id") String id, @Body ScheduleForm form);

    /**
     * A GET on the agree path; its reply is a SingleScheduleBean.
     */
    @GET("/api/doctor/appointment/{id}/agree")
    Observable<JsonDataResponse<SingleScheduleBean>> singleSchedule(@Path("id") int id);

    /**
     * The int id fills the path, and refuse_reason goes as a query that is dropped when null.
     */
    @GET("/api/doctor/appointment/{id}/refused")
    Observable<JsonDataResponse<Object>> refusedAppointment(@Path("id") int id, @Query("refuse_reason") String reason);

    /**
     * The reply is a list of ReFundSchedule for the patient_id query.
     */
    @GET("/api/doctor/schedule/refund/list")
    Observable<JsonDataResponse<List<ReFundSchedule>>> getScheduleRefundList(@Query("patient_id") String patientId);

    @GET("/api/doctor/appointment/{id}/detail")
    Observable<JsonDataResponse<GetAppointmentingDetail>> getAppointmentingDetail(@Path("id") int id);

    /**
     * The reply type AddScheduleResult is shared with updateSchedule, which also takes a
     * ScheduleForm body.
     */
    @POST("/api/doctor/schedule/add")
    Observable<JsonDataResponse<AddScheduleResult>> addSchedule(@Body ScheduleForm form);

    /**
     * The v2 detail path with an int id, returning AddScheduleBean.
     */
    @GET("/api/doctor/appointment/{schedule_id}/detail/v2")
    Observable<JsonDataResponse<AddScheduleBean>> getAddNumberDetail(@Path("schedule_id") int id);

    //endregion==========线下排班部分==============

    //region==========视频部分==============

    @GET("/api/doctor/schedule/facetime/processing_counts")
    Observable<JsonDataResponse<VideoTimeResponse>> getVideoTimeList(@Query("id") String id);

    /**
     * The VideoReportRequest is posted as the body, and the reply data is unmodelled.
     */
    @POST("/api/doctor/schedule/video/report")
    Observable<JsonDataResponse<Object>> sendVideoReport(@Body VideoReportRequest videoReportRequest);

    //endregion==========视频部分==============

    @FormUrlEncoded
    @POST("/api/doctor/college/article/like-toggle")
    Observable<JsonDataResponse<Headlines>> headlinesLove(@Field("article_id") int article_id);

    /**
     * Same article_id field as headlinesLove plus action_name, with the same Headlines reply.
     */
    @FormUrlEncoded
    @POST("/api/doctor/college/article/share")
    Observable<JsonDataResponse<Headlines>> headlinesShare(@Field("article_id") int article_id, @Field("action_name") String action_name);

    /**
     * Shares requiretoken with login and wxLogin. type=SmsCode is fixed in the query string, while
     * phone and sms_code go as form fields.
     */
    @POST("/api/doctor/requiretoken?type=SmsCode")
    @FormUrlEncoded
    Observable<JsonDataResponse<Login>> codeLogin(
            @Field("phone") String phone,
            @Field("sms_code") String smsCode);

    // 版本更新相关api
    @POST("api/recordVersion")
    Observable<JsonDataResponse<Object>> submitCheckUpdate(@Body SubmitVersionInfo body);

    /**
     * A relative path, so it resolves against the base URL's path. The CurrentVersionInfo body is
     * posted and the reply is parsed as LatestVersionResponse.
     */
    @POST("api/checkVersion")
    Observable<JsonDataResponse<LatestVersionResponse>> checkApkUpdateInfo(@Body CurrentVersionInfo body);

    @GET("/api/famous/config")
    Observable<JsonDataResponse<Config>> refreshConfig();

    @GET("/api/doctor/info/v3")
    @ConnectionTime(connectionTime = 60)
    Observable<JsonDataResponse<GetDoctorInfo>> getDoctorInfo();

    // 获取专属二维码
    @GET("/api/doctor/qrcode")
    Observable<JsonDataResponse<GetDoctorInfo>> getQrcodeInfo();

    /**
     * page and page_size are always sent as primitives.
     */
    @GET("/api/doctor/teaching/article/my/list")
    Observable<JsonDataResponse<MyArticle>> myArticleIndex(@Query("page") int page, @Query("page_size") int page_size);

    // 获取智能回复首要信息
    @GET("/api/doctor/setting/auto_reply/info")
    Observable<JsonDataResponse<AutoReplyBean>> getAutoReplyState();

    /**
     * All three values go as separate form fields, and image is a single string; null fields are
     * dropped.
     */
    @FormUrlEncoded
    @POST("/api/doctor/setting/auto_reply/update")
    Observable<JsonDataResponse<Object>> setAutoRpContent(@Field("type") String type, @Field("content") String content, @Field("image") String imgJson);

    /**
     * A single state field; a null value leaves the form empty.
     */
    @FormUrlEncoded
    @POST("/api/doctor/setting/auto_reply/state")
    Observable<JsonDataResponse<Object>> setAutoReplyState(@Field("state") String state);

    //保存更新通用语
    @POST("/api/doctor/common_use/save")
    @FormUrlEncoded
    Observable<JsonDataResponse<Void>> saveCommonUse(@Field("type") String type, @Field("content") String content);

    /**
     * The int fills {id} on a GET; the reply is unmodelled Object.
     */
    @GET("/api/doctor/protocol/{id}/agree")
    Observable<JsonDataResponse<Object>> notifyAgreementConfirm(@Path("id") int protocolId);

    @GET("/api/doctor/notification/{id}/read")
    Observable<JsonDataResponse<Object>> notifyNotificationRead(@Path("id") int notificationId);

    /**
     * Each array element becomes its own field named patient_ids[], so {3, 5} gives two pairs with
     * the brackets percent-encoded in the form body; null elements are skipped.
     */
    @FormUrlEncoded
    @POST("/api/message/reply/mark")
    Observable<JsonDataResponse<Void>> replyIds(@Field("patient_ids[]") Integer[] patient_ids);

    /**
     * type=timer is fixed in the path, and message_id is appended as a query that is dropped when
     * null.
     */
    @GET("/api/message/patient/{id}/chat?type=timer")
    Observable<JsonDataResponse<GetPatientChat>> getMessagesForTimer(@Path("id") String id, @Query("message_id") String message_id);

    /**
     * The v1 chat path with a primitive page, so page is always sent.
     */
    @GET("/api/message/patient/{id}/chat/v1")
    Observable<JsonDataResponse<GetPatientChat>> getMessages(@Path("id") String patientId,
                                                             @Query("page") int page);

    /**
     * The String id fills the path and the SendSpecialMsg object is posted as the body.
     */
    @POST("/api/message/patient/{id}/send")
    Observable<JsonDataResponse<Object>> sendPrescriptionTip(@Path("id") String id, @Body SendSpecialMsg type);

    @GET("/api/doctor/getSimpleConsultation")
    Observable<JsonDataResponse<SimpleConsultation>> getSimpleConsultation(@Query("id") int id);

    /**
     * The header get_diagnoses_tips is fixed. The keyword overload of getDiagnosesTag hits the
     * symptoms path and returns Diagnosis items instead.
     */
    @GET("/api/doctor/getDoctorDiagnoses")
    @Headers("app_action_id: get_diagnoses_tips")
    Observable<JsonDataResponse<List<DiagnosesTag>>> getDiagnosesTag();

    /**
     * question_id is a primitive and always present.
     */
    @GET("/api/doctor/kd/question/show")
    Observable<JsonDataResponse<PatientQuestionDetail>> getPatientQuestionDetail(@Query("question_id") int questionId);

    /**
     * doctor_id is dropped when null, and the reply is a list of Activity.
     */
    @GET("/api/activity/index")
    Observable<JsonDataResponse<List<Activity>>> activity(@Query("doctor_id") String doctor_id);

    /**
     * Uses the same doctor_id query as activity, on the placard path, with ActivitySummary items.
     */
    @GET("/api/activity/placard")
    Observable<JsonDataResponse<List<ActivitySummary>>> activitySummaryDialog(@Query("doctor_id") String doctorId);

    /**
     * The v1 herbs path with no parameters and no app_action_id header, unlike getHerbsV2 and
     * getHerbsV5.
     */
    @GET("/api/doctor/prescription/v1/herbs")
    Observable<JsonDataResponse<GetHerbs>> getHerbs();

    /**
     * A POST with no parameters, so Retrofit sends an empty body.
     */
    @POST("/api/doctor/sign_in")
    Observable<JsonDataResponse<Object>> sign();

    /**
     * Its reply type DelOnlineChat is shared with deleteOnlineChat.
     */
    @POST("/api/doctor/helper/prescribing/remind")
    @FormUrlEncoded
    Observable<JsonDataResponse<DelOnlineChat>> noticeDoctorPrescribe(@Field("patient_id") String id);

    /**
     * A GET with an int path and a Void reply; notifyDoctor uses the sibling adjust_remind path.
     */
    @GET("/api/doctor/prescription/{id}/secret_pr/adjust_check")
    Observable<JsonDataResponse<Void>> checkSecretPrAdjust(@Path("id") int id);

    @GET("/api/doctor/prescription/{id}/secret_pr/adjust_remind")
    Observable<JsonDataResponse<Void>> notifyDoctor(@Path("id") int id);

    /**
     * The ReportData body is posted and the reply is Void.
     */
    @POST("/api/tool/doctor/operate/store")
    Observable<JsonDataResponse<Void>> reportData(@Body ReportData reportData);

    /**
     * The reply is the nested GetPrescriptions2.PrescriptionOrderBean, a single order rather than
     * a list.
     */
    @GET("/api/doctor/prescription/V2/{prescription_id}/deleteShare")
    Observable<JsonDataResponse<GetPrescriptions2.PrescriptionOrderBean>> deleteSharePrescription(@Path("prescription_id") int prescriptionId);

    /**
     * The String id fills the path, and the reply type is shared with inquirySummaryDetail.
     */
    @GET("/api/doctor/follow_up/{id}/show/v2")
    Observable<JsonDataResponse<InquiryDetailsBean>> followSummaryDetail(@Path("id") String id);

    /**
     * 获取剂型规则
     */
    @GET("/api/herb/manufacture/usages/v2")
    Observable<JsonDataResponse<List<UsagesInfo>>> getUsagesInfo();

    //获取能否提现信息
    @GET("/api/doctor/wallet/withdrawal_check")
    Observable<JsonDataResponse<WithdrawalCheckBean>> getWithdrawalCheck();

    /**
     * A parameterless GET; the reply data is unmodelled.
     */
    @GET("/api/doctor/logout")
    Observable<JsonDataResponse<Object>> logout();

    //获取是否有在线接诊
    @GET("/api/doctor/get/has/online")
    Observable<JsonDataResponse<Map<String, String>>> hasLeftOnlineNumber();

    //在线接诊处方开关
    @GET("/api/doctor/canchat")
    Observable<JsonDataResponse<Object>> canChatAllToggle();

    /**
     * id is sent as a query, whereas the teaching article detail calls put the id in the path.
     */
    @GET("/api/doctor/teaching/article/content")
    Observable<JsonDataResponse<GetArticleContent>> getArticleContent(@Query("id") int id);

    @GET("/api/doctor/novice_task/info")
    Observable<JsonDataResponse<DailyTask>> getDailyTask();

    /**
     * The Java parameter names differ from the form keys; only action_name, status and task_value
     * reach the server.
     */
    @POST("/api/doctor/action")
    @FormUrlEncoded
    Observable<JsonDataResponse<Object>> markGuideTask(@Field("action_name") String oper_guide_visit,
                                                       @Field("status") String null_safe,
                                                       @Field("task_value") String wechat);

    /**
     * The patient-scoped canchat path; canChatAllToggle uses the unscoped canchat path with no
     * arguments.
     */
    @GET("/api/doctor/patient/{patient_id}/canchat")
    Observable<JsonDataResponse<CanChatBean>> canChatToggle(@Path("patient_id") String patient_id);

    /**
     * The String id fills the path on a GET; a null id throws.
     */
    @GET("/api/doctor/prescription/{prescription_id}/ignore")
    Observable<JsonDataResponse<Object>> cancelSubmitOrder(@Path("prescription_id") String prescription_id);

    /**
     * Both the path segment and the request body are required, since neither may be null.
     */
    @POST("/api/doctor/prescription/{prescription_id}/simple_consultation/update")
    Observable<JsonDataResponse<Object>> changeInquiry(@Path("prescription_id") String prescription_id,
                                                       @Body ChangeInquiryRequestBean changeInquiryRequestBean);

    @POST("/api/doctor/prescription/replace_herbs")
    Observable<JsonDataResponse<ChangeHerbListResponse>> getChangeHerbList(@Body ChangeHerbListData herbData);

    /**
     * Shares this POST path with setFreeNumber but sends is_online_schedule as a query and no
     * body; a null argument drops the key.
     */
    @POST("/api/doctor/setting/free/number")
    Observable<JsonDataResponse<Object>> setOnlineSchedule(@Query("is_online_schedule") String isOnlineSchedule);

    /**
     * Same path as setOnlineSchedule, carrying two different query keys; each is dropped
     * independently when null.
     */
    @POST("/api/doctor/setting/free/number")
    Observable<JsonDataResponse<Object>> setFreeNumber(@Query("is_free_number_allocation") String freeNumber,
                                                       @Query("free_number_price") String needMoney);

    /**
     * A POST with no arguments, so the body is empty.
     */
    @POST("/api/doctor/setting/gratuitous/close")
    Observable<JsonDataResponse<Object>> closeFreeClinic();

    /**
     * Three prices go as strings in one form, and the reply data is a String.
     * setStudioInquiryPrice instead sends a single key and value on a v2 path.
     */
    @FormUrlEncoded
    @POST("/api/doctor/set/price")
    Observable<JsonDataResponse<String>> setInquiryPrice(@Field("online_price") String onlinePrice,
                                                         @Field("outline_price") String offLinePrice,
                                                         @Field("appointment_price") String videoPrice);

    /**
     * The primitive message_id is always in the form; the reply is parsed as GetDeleteMessage.
     */
    @FormUrlEncoded
    @POST("/api/doctor/message/destroy")
    Observable<JsonDataResponse<GetDeleteMessage>> deletePatientMessage(@Field("message_id") int message_id);

    /**
     * The int groupId is always sent; destroyPatient sends groupId as a String instead.
     */
    @FormUrlEncoded
    @POST("/api/doctor/group/destroy/group")
    Observable<JsonDataResponse<Object>> destroyGroup(@Field("groupId") int groupId);

    /**
     * Both values are strings, so a null in either drops that field from the form.
     */
    @FormUrlEncoded
    @POST("/api/doctor/group/destroy/patient")
    Observable<JsonDataResponse<Object>> destroyPatient(@Field("patientId") String patientIds,
                                                        @Field("groupId") String groupId);

    @GET("/api/doctor/group/patient/index")
    Observable<JsonDataResponse<GetGroupDetail>> getPatientGroup();


    /**
     * A GET with a primitive question_id; the reply data is unmodelled.
     */
    @GET("/api/doctor/kd/question/quit")
    Observable<JsonDataResponse<Object>> quitRaceAnswerQuestion(@Query("question_id") int questionId);

    /**
     * The primitive question_id is always sent, and a null answer is dropped.
     */
    @FormUrlEncoded
    @POST("/api/doctor/kd/question/solve")
    Observable<JsonDataResponse<Object>> submitAnswer(@Field("question_id") int questionId, @Field("answer") String answer);

    /**
     * The reply is parsed as AssistantCertificationData; a null argument drops its form field.
     */
    @POST("/api/doctor/helper/realname")
    @FormUrlEncoded
    Observable<JsonDataResponse<AssistantCertificationData>> saveAssistantRealName(@Field("real_name") String realName,
                                                                                   @Field("idcard") String id);

    /**
     * The float is turned into text with Java's float-to-string rules, so 100f is sent as "100.0"
     * and 12.5f as "12.5".
     */
    @FormUrlEncoded
    @POST("/api/doctor/submitdeposit")
    Observable<JsonDataResponse<Object>> extractIntegral(@Field("count") float count);

    /**
     * page is a primitive query; getScoreDeposit reads a sibling path into the same
     * IntegralCreditListBean.
     */
    @GET("/api/doctor/wallet/getCreditPageList")
    Observable<JsonDataResponse<IntegralCreditListBean>> getScoreRecord(@Query("page") int page);

    @GET("/api/doctor/wallet/getDepositPageList")
    Observable<JsonDataResponse<IntegralCreditListBean>> getScoreDeposit(@Query("page") int page);

    /**
     * This method and the four that follow share wallet/detail and the same three queries. They
     * differ only in the bean the reply is parsed into, so the caller must choose the one matching
     * the kind of record.
     */
    @GET("/api/doctor/wallet/detail")
    Observable<JsonDataResponse<ScoreDetailQABean>> getScoreDetailQA(@Query("id") int id, @Query("type") String type, @Query("credit") String credit);

    /**
     * Same request as getScoreDetailQA, parsed as ScoreDetailAppAndConsBean.
     */
    @GET("/api/doctor/wallet/detail")
    Observable<JsonDataResponse<ScoreDetailAppAndConsBean>> getScoreDetailAppAndCons(@Query("id") int id, @Query("type") String type, @Query("credit") String credit);

    /**
     * Same request again, parsed as ScoreDetailMallProductBean.
     */
    @GET("/api/doctor/wallet/detail")
    Observable<JsonDataResponse<ScoreDetailMallProductBean>> getScoreDetailMallProduct(@Query("id") int id, @Query("type") String type, @Query("credit") String credit);

    /**
     * Same request again, parsed as ScoreDetailScriptionBean.
     */
    @GET("/api/doctor/wallet/detail")
    Observable<JsonDataResponse<ScoreDetailScriptionBean>> getScoreDetailScription(@Query("id") int id, @Query("type") String type, @Query("credit") String credit);

    /**
     * Same request again, parsed as the nested IntegralCreditListBean.ScoreDetail.
     */
    @GET("/api/doctor/wallet/detail")
    Observable<JsonDataResponse<IntegralCreditListBean.ScoreDetail>> getScoreRecordDetail(@Query("id") int id, @Query("type") String type, @Query("credit") String credit);

    /**
     * The v4 consultations path returns FilterMessageSession. The patients and notifications paths
     * take the same tag and position queries but return FilterMessageSessionV2.
     */
    @GET("/api/doctor/message/consultations/v4")
    Observable<JsonDataResponse<FilterMessageSession>> getRecentMessage(@Query("tag") String tag, @Query("position") String position);

    @GET("/api/doctor/kd/myanswers")
    Observable<JsonDataResponse<DoctorResponseBean>> getDoctorRespnse(@Query("page") int page);

    /**
     * The primitive times is always in the form; the reply is Void.
     */
    @POST("/api/doctor/patient/give_message/submit")
    @FormUrlEncoded
    Observable<JsonDataResponse<Void>> giveMessage(@Field("patient_id") String id, @Field("times") int times);

    /**
     * The reply data is a HashMap<String, String>, not a bean.
     */
    @GET("/api/doctor/patient/give_message/times")
    Observable<JsonDataResponse<HashMap<String, String>>> unusedMessageTimes(@Query("patient_id") String patient_id);

    /**
     * The String id fills the path and doctor_phone is added as a query; callToPatient uses the
     * older call path without v2.
     */
    @GET("/api/doctor/patient/{id}/call/v2")
    Observable<JsonDataResponse<PatientPhone>> getPatientCall(@Path("id") String patient_id, @Query("doctor_phone") String doctorPhone);

    /**
     * Field and value go as a form pair. setPrescriptionBriefCOnsultation posts to the same path
     * with a body instead.
     */
    @FormUrlEncoded
    @POST("/api/doctor/set/button")
    Observable<JsonDataResponse<String>> setSetButton(@Field("field") String field, @Field("value") String val);

    @GET("/api/doctor/system/setting")
    Observable<JsonDataResponse<SystemSettingResponse>> getSystemSetting();

    /**
     * The same field and value pair as setSetButton, on the system setting update path.
     */
    @FormUrlEncoded
    @POST("/api/doctor/system/setting/update")
    Observable<JsonDataResponse<String>> setSetting(@Field("field") String field, @Field("value") String val);

    /**
     * The path id plus two form fields; sec is a primitive and always present.
     */
    @FormUrlEncoded
    @POST("/api/message/patient/{id}/video")
    Observable<JsonDataResponse<MessageData>> updateVideo(@Path("id") String id, @Field("url") String url, @Field("sec") int sec);

    @GET("/api/address/all ")
    Observable<JsonDataResponse<AddressAll>> getAddress();

    @GET("/api/doctor/pending/count")
    Observable<JsonDataResponse<PatientPending>> getPendingCount();


    /**
     * The form key patient_id carries an int here, while most patient ids in this interface are
     * strings.
     */
    @POST("/api/doctor/message/consultation/del")
    @FormUrlEncoded
    Observable<JsonDataResponse<Object>> messageSessionDelete(@Field("patient_id") int patient_id);

    /**
     * The String consult fills the path; a null value throws.
     */
    @GET("/api/doctor/patient/consult/{consult}/detail")
    Observable<JsonDataResponse<GetInquiryDetail>> getInquiryDetail(@Path("consult") String consult);

    /**
     * Three independent form fields, each dropped when null.
     */
    @FormUrlEncoded
    @POST("/api/doctor/notification/option/change")
    Observable<JsonDataResponse<Object>> updateMessageSessionNotify(@Field("type") String type,
                                                                    @Field("change_type") String change_type,
                                                                    @Field("value") String value);

    /**
     * Same queries as the notifications call below, on the patients path, with the same reply
     * type.
     */
    @GET("/api/doctor/message/consultations/patients")
    Observable<JsonDataResponse<FilterMessageSessionV2>> getRecentMessagePatients(@Query("tag") String tag, @Query("position") String position);

    /**
     * The notifications counterpart of getRecentMessagePatients.
     */
    @GET("/api/doctor/message/consultations/notifications")
    Observable<JsonDataResponse<FilterMessageSessionV2>> getRecentMessageNotifications(@Query("tag") String tag, @Query("position") String position);

    /**
     * 处方详情（医嘱可复制的详情）
     */
    @GET("/api/doctor/prescription/V2/{prescription}/prescriptiondetail")
    @Headers("app_action_id: prescription_detail")
    Observable<JsonDataResponse<WatchPrescriptionDetail>> watchPrescriptionOrderDetail(@Path("prescription") int presId);

    /**
     * The UploadPushData body is posted to a tool path outside /api/doctor.
     */
    @POST("/api/tool/push/collect")
    Observable<JsonDataResponse<Object>> pushMessage(@Body UploadPushData data);

    /**
     * The reply type DelOnlineChat is shared with noticeDoctorPrescribe.
     */
    @FormUrlEncoded
    @POST("/api/doctor/online_chat/del")
    Observable<JsonDataResponse<DelOnlineChat>> deleteOnlineChat(@Field("patient_id") String patient_id);

    /**
     * The SendNoticeMessageRequest is posted as the body to the send2patient path.
     */
    @POST("/api/message/send2patient")
    Observable<JsonDataResponse<Object>> sendNoticeMessage(@Body SendNoticeMessageRequest content);

    /**
     * The parameter extra is sent under the form key content, and the reply is an IdBean.
     */
    @POST("/api/doctor/message_template/add")
    @FormUrlEncoded
    Observable<JsonDataResponse<IdBean>> addPhrase(@Field("content") String extra);

    /**
     * msg_id fills the path and content goes as a form field; the reply is an IdBean like
     * addPhrase.
     */
    @POST("/api/doctor/message_template/{msg_id}/edit")
    @FormUrlEncoded
    Observable<JsonDataResponse<IdBean>> modifyPhrase(@Path("msg_id") int msg_id, @Field("content") String content);

    @GET("/api/doctor/message_template/get_msg_list")
    Observable<JsonDataResponse<GetMsgTplList>> getPhrases();

    /**
     * The int msg_id fills the path of a GET.
     */
    @GET("/api/doctor/message_template/{msg_id}/delete")
    Observable<JsonDataResponse<Object>> deletePhrase(@Path("msg_id") int msg_id);

    /**
     * A parameterless GET on click_read.
     */
    @GET("/api/doctor/message/click_read")
    Observable<JsonDataResponse<Object>> markMessage();

    /**
     * page is always sent, and the reply is parsed as GetMyPatients.
     */
    @GET("/api/doctor/group/patients")
    Observable<JsonDataResponse<GetMyPatients>> getMyPatients(@Query("page") int page);

    /**
     * patientIds is a single string field, and the reply IdBean is shared with addPatientGroup.
     */
    @POST("/api/doctor/group/add/with/patients")
    @FormUrlEncoded
    Observable<JsonDataResponse<IdBean>> addPatientToGroup(@Field("name") String name, @Field("patientIds") String patientIds);

    /**
     * Shares updatecommentname with updatePatientComment. This one also sends the primitive
     * groupId, which is always present, so the other method is the only way to leave groupId out.
     */
    @FormUrlEncoded
    @POST("/api/doctor/updatecommentname")
    Observable<JsonDataResponse<Object>> updatePatientCommentNameAndGroup(@Field("id") String patient_id, @Field("groupId") int groupId, @Field("commentName") String commentName);

    /**
     * A single name field; the reply IdBean matches addPatientToGroup.
     */
    @FormUrlEncoded
    @POST("/api/doctor/group/add")
    Observable<JsonDataResponse<IdBean>> addPatientGroup(@Field("name") String name);

    /**
     * One int group and a string of patients. addPatient2GroupNew reverses this, with a string of
     * groups and one patient.
     */
    @FormUrlEncoded
    @POST("/api/doctor/group/store/patient")
    Observable<JsonDataResponse<Object>> addPatient2Group(@Field("groupId") int groupId, @Field("patientIds") String patientIds);

    //聊天记录图片
    @GET("/api/doctor/message/{id}/image/histories")
    Observable<JsonDataResponse<HistoryImgBean>> getPatientHistoryImg(@Path("id") int patientId, @Query("page") int page, @Query("psize") int pageSize);

    /**
     * patient_id is dropped when null, leaving no query at all.
     */
    @GET("/api/doctor/prescription/histories/have")
    Observable<JsonDataResponse<IsHasHistoryPrescriptionBean>> isHasHistoryPrescription(@Query("patient_id") String patient_id);

    /**
     * The phone text fills the path; it is percent-encoded as a path segment, and a null value
     * throws.
     */
    @GET("/api/doctor/patient/phone/{phone}/detail")
    Observable<JsonDataResponse<PatientInfoBean>> getPatientInfoByPhone(@Path("phone") String phone);

    //患者关系
    @GET("/api/doctor/patient/{id}/relation/list")
    Observable<JsonDataResponse<PatientRelation>> getPatientRelation(@Path("id") String id);

    /**
     * 关闭原处方发送提醒
     */
    @GET("/api/doctor/prescription/{id}/close_pay_remind")
    Observable<JsonDataResponse<Object>> closePrescriptionTip(@Path("id") int id);

    /**
     * The free text goes as one form field, and the reply is parsed as AddressRecognitionBean.
     */
    @POST("/api/doctor/match/address")
    @FormUrlEncoded
    Observable<JsonDataResponse<AddressRecognitionBean>> getAddressRecognition(@Field("text") String text);

    //导诊记录详情
    @GET("/api/doctor/guidance/detail")
    Observable<JsonDataResponse<GetGuidanceDetailBean>> getGuidanceDetail(@Query("guidance_id") int guidance_id);

    /**
     * The SetTopData body is posted and the reply is Void.
     */
    @POST("/api/doctor/pharmacy/top/set")
    Observable<JsonDataResponse<Void>> setTop(@Body SetTopData data);

    /**
     * The reply AddressUpdateBean is shared with the update, delete and default-setting calls for
     * the same address list.
     */
    @POST("/api/doctor/address/create")
    Observable<JsonDataResponse<AddressUpdateBean>> addDoctorReceivingAddress(@Body CommitAddress address);

    /**
     * groupIds is one string carrying the groups, alongside a single patientId.
     */
    @FormUrlEncoded
    @POST("/api/doctor/group/patient/groups/store")
    Observable<JsonDataResponse<Object>> addPatient2GroupNew(@Field("groupIds") String groupIds,
                                                             @Field("patientId") String patientId);

    /**
     * Takes a String patient id in the path. updatePatientAddressInfo takes an int address id and
     * the same model type.
     */
    @POST("/api/doctor/patient/{id}/address/store")
    Observable<JsonDataResponse<AddPatientAddressInfoBean>> addPatientAddressInfo(@Path("id") String id,
                                                                                  @Body AddPatientAddressInfoModel model);

    /**
     * The header pt_create is fixed, and the TemplateForm body is shared with updatePt.
     */
    @Headers("app_action_id: pt_create")
    @POST("/api/doctor/v2/pt/store")
    Observable<JsonDataResponse<Object>> addPt(@Body TemplateForm form);

    /**
     * classes and content are form fields; updateQuickReply adds a primitive id.
     */
    @FormUrlEncoded
    @POST("/api/doctor/message_template_new/create")
    Observable<JsonDataResponse<Object>> addQuickReply(@Field("classes") String classes, @Field("content") String content);

    /**
     * The String article_id is dropped when null.
     */
    @FormUrlEncoded
    @POST("/api/doctor/article/add/views/num")
    Observable<JsonDataResponse<Object>> appendNoticeRead(@Field("article_id") String articleId);

    /**
     * type=WechatBinding is fixed in the query on the register/v2 path, and three form fields
     * follow; the reply is Login, like registerDoctor.
     */
    @FormUrlEncoded
    @POST("/api/doctor/register/v2?type=WechatBinding")
    Observable<JsonDataResponse<Login>> bindPhoneAndLogin(@Field("phone") String phone, @Field("sms_code") String smsCode,
                                                          @Field("wechat_code") String wechatCode);

    /**
     * Both queries are strings and each is dropped when null.
     */
    @GET("/api/doctor/schedule/facetime/call_remind")
    Observable<JsonDataResponse<Void>> callRemind(@Query("patient_id") String patientId, @Query("scene") String scene);

    /**
     * The unversioned call path; getPatientCall uses call/v2 and also sends doctor_phone.
     */
    @GET("/api/doctor/patient/{patient_id}/call")
    Observable<JsonDataResponse<CallToPatient>> callToPatient(@Path("patient_id") String patientId);

    /**
     * The reply data is a String-to-String map rather than a bean.
     */
    @GET("/api/doctor/prescription/V2/checkPaymentPending")
    Observable<JsonDataResponse<Map<String, String>>> checkOrderState(@Query("id") int id);

    /**
     * A POST with only a path id, so the body is empty.
     */
    @POST("/api/doctor/patient/{id}/perfect_info_remind/close")
    Observable<JsonDataResponse<Object>> closePatientFullInfoTip(@Path("id") String id);

    /**
     * The CommitDoctorCertBody is posted; saveCertData posts a different body type to the
     * verify/info/save path.
     */
    @POST("/api/doctor/verify/audit/submit")
    Observable<JsonDataResponse<Object>> commitDoctorCert(@Body CommitDoctorCertBody body);

    /**
     * The order body is posted to a shop path outside /api/doctor.
     */
    @POST("/api/shop/order/pay")
    Observable<JsonDataResponse<Object>> commitMarketOrder(@Body CommitMarketOrder order);

    @GET("/api/doctor/inquiry/inqcode")
    Observable<JsonDataResponse<CreateInquiryBean>> createInquiryCode();

    /**
     * A POST with no body. pid fills the path, name is a query that is dropped when null, and the
     * header pt_create_from_prescription is fixed.
     */
    @Headers("app_action_id: pt_create_from_prescription")
    @POST("/api/doctor/v2/pt/prescription/{pid}/copy")
    Observable<JsonDataResponse<LoadPTemplates>> createPtFromPrescription(@Path("pid") int pid, @Query("name") String name);

    @GET("/api/doctor/teaching/image/del_search_history")
    Observable<JsonDataResponse<Object>> delPosterSearchHistory();

    /**
     * The int id fills the path of a POST with an empty body; the reply is AddressUpdateBean.
     */
    @POST("/api/doctor/address/{id}/delete")
    Observable<JsonDataResponse<AddressUpdateBean>> deleteDoctorReceivingAddress(@Path("id") int id);

    /**
     * Same pattern as the doctor address delete, on the patient address path, with an unmodelled
     * reply.
     */
    @POST("/api/doctor/patient/address/{id}/delete")
    Observable<JsonDataResponse<Object>> deletePatientAddress(@Path("id") int id);

    /**
     * The ids to remove travel in a DeletePatientCaseImg body, not in the path.
     */
    @POST("/api/doctor/patient/upload_case/delete")
    Observable<JsonDataResponse<Object>> deletePatientCaseImg(@Body DeletePatientCaseImg body);

    /**
     * The String id fills the path; a null id throws.
     */
    @POST("/api/doctor/teaching/article/{id}/delete")
    Observable<JsonDataResponse<Object>> deletePosterArticle(@Path("id") String id);

    /**
     * The primitive id is always in the form.
     */
    @FormUrlEncoded
    @POST("/api/doctor/message_template_new/delete")
    Observable<JsonDataResponse<Object>> deleteQuickReply(@Field("id") int id);

    /**
     * The header pt_delete is fixed, and the int ptId fills the path.
     */
    @Headers("app_action_id: pt_delete")
    @POST("/api/doctor/v2/pt/{pt_id}/destroy")
    Observable<JsonDataResponse<Object>> destroyPt(@Path("pt_id") int ptId);

    /**
     * The path id plus a DoctorPosterArticle body; the reply type is shared with newPosterArticle.
     */
    @POST("/api/doctor/teaching/article/{id}/update")
    Observable<JsonDataResponse<DoctorPosterArticleResult>> editPosterArticle(@Path("id") String id,
                                                                              @Body DoctorPosterArticle article);

    /**
     * The reply is Void; a null type sends an empty form.
     */
    @FormUrlEncoded
    @POST("/api/doctor/survey/close")
    Observable<JsonDataResponse<Void>> finishSurvey(@Field("type") String type);

    /**
     * The follow_up_id variant of the shared tpldetail/v3 path.
     */
    @GET("/api/doctor/inquiry/tpldetail/v3")
    Observable<JsonDataResponse<GetInquiryList>> followUpDetail(@Query("follow_up_id") String followUpId);

    /**
     * The String id fills the path under the alihealthy schedule routes.
     */
    @GET("/api/doctor/alihealthy/schedule/{id}/patient")
    Observable<JsonDataResponse<AliSummaryPatientInfo>> getAliSummaryPatientInfo(@Path("id") String id);

    /**
     * last_utime is a primitive long and is always sent, so 0 goes out as last_utime=0; only the
     * no-argument overload leaves it out.
     */
    @GET("/api/doctor/prescription/herbs_info")
    Observable<JsonDataResponse<THSearchBean>> getAllHerbs(@Query("last_utime") long lastUpdateTime);

    /**
     * A parameterless GET parsed into AllManufactureBean.
     */
    @GET("/api/doctor/prescription/conditions")
    Observable<JsonDataResponse<AllManufactureBean>> getAllManufacture();

    /**
     * Adds the always-present last_utime to the doctor_id query of the one-argument overload.
     */
    @GET("/api/doctor/prescription/pres_templates_info")
    Observable<JsonDataResponse<THSearchBean>> getAllTemplate(@Query("doctor_id") String doctor_id,
                                                              @Query("last_utime") long lastUpdateTime);

    /**
     * id is a primitive query, so it is always sent.
     */
    @GET("/api/doctor/getAnnouncementsInfo")
    Observable<JsonDataResponse<AnnouncementBean>> getAnnouncementDetil(@Query("id") int id);

    /**
     * The path has no leading slash, so it resolves against the base URL's path.
     */
    @GET("api/doctor/message/consultation/info")
    Observable<JsonDataResponse<ConsultationInfoResponse>> getConsultationInfo(@Query("patient_id") String patientId);

    /**
     * One of three getCpms overloads, selected by arguments. With none it returns the grouped list
     * under header get_cpms_list.
     */
    @GET("/api/doctor/prescription/v2/type/cpms")
    @Headers("app_action_id: get_cpms_list")
    Observable<JsonDataResponse<List<CpmGroup>>> getCpms();

    /**
     * The String overload searches by productName under header get_cpms_search.
     */
    @GET("/api/doctor/prescription/cpms")
    @Headers("app_action_id: get_cpms_search")
    Observable<JsonDataResponse<GetCpms>> getCpms(@Query("productName") String productName);

    /**
     * type fills the path and page the query, under header get_cpms_class, so ("a", 1) gives
     * .../type/a/cpms?page=1.
     */
    @GET("/api/doctor/prescription/v2/type/{type}/cpms")
    @Headers("app_action_id: get_cpms_class")
    Observable<JsonDataResponse<List<CpmBean>>> getCpms(@Path("type") String type, @Query("page") int page);

    /**
     * Parameterless; the reply is a list of InquirySubQuestions.
     */
    @GET("/api/doctor/inquiry/question/default")
    Observable<JsonDataResponse<List<InquirySubQuestions>>> getDefaultInquiryQuestion();

    /**
     * Despite sharing its name with the parameterless getDiagnosesTag, this hits the symptoms path
     * and returns Diagnosis items.
     */
    @GET("/api/doctor/symptoms")
    Observable<JsonDataResponse<List<Diagnosis>>> getDiagnosesTag(@Query("keyword") String keyword);

    @GET("/api/doctor/address/list")
    Observable<JsonDataResponse<GetAddress>> getDoctorReceivingList();

    /**
     * type=all is fixed in the path, so there is no way to vary it from this method.
     */
    @GET("/api/doctor/skills?type=all")
    Observable<JsonDataResponse<DoctorSkill>> getDoctorSkillList();

    /**
     * The three ints are always sent; existsHerbIds is one string and is dropped when null.
     */
    @GET("/api/doctor/prescription/herb/edit_options")
    Observable<JsonDataResponse<HerbEditOptions>> getEditOptions(@Query("manufacture_id") int manufactureId,
                                                                 @Query("pharmacy_id") int pharmacyId,
                                                                 @Query("herb_id") int herbId,
                                                                 @Query("exists_herb_ids") String existsHerbIds);

    @GET("/api/doctor/setting/gratuitous/info")
    Observable<JsonDataResponse<FreeClinicResponse>> getFreeClinicSetting();

    /**
     * type=GuidanceDiagnose is fixed in the query, and the String id fills the path.
     */
    @GET("/api/doctor/patient/{id}/info/bytype?type=GuidanceDiagnose")
    Observable<JsonDataResponse<GuidancePatientInfo>> getGuidancePatientInfo(@Path("id") String id);

    /**
     * A parameterless GET on a partner path outside /api/doctor.
     */
    @GET("/api/partner/is_have_profit")
    Observable<JsonDataResponse<HaveNewProfit>> getHaveNewProfit();

    /**
     * id is a primitive query; the reply is one Headlines item.
     */
    @GET("/api/doctor/college/article/detail")
    Observable<JsonDataResponse<Headlines>> getHeadlinesDetail(@Query("id") int id);

    @GET("/api/doctor/college/head_info")
    Observable<JsonDataResponse<HeadlinesInfo>> getHeadlinesInfo();

    /**
     * All three queries are primitives, so each is always present; the reply is a PagerList of
     * Headlines.
     */
    @GET("/api/doctor/college/article/list")
    Observable<JsonDataResponse<PagerList<Headlines>>> getHeadlinesList(@Query("page") int page, @Query("size") int size,
                                                                        @Query("is_recommend") int isRecommend);

    /**
     * All six queries go out with the header get_Pharmacies; the ints are always present, and
     * herbIds is dropped when null.
     */
    @GET("/api/doctor/prescription/v3/getpharmacy")
    @Headers("app_action_id: get_Pharmacies")
    Observable<JsonDataResponse<GetPharmacyInfo>> getHerbsPharmacy(@Query("manufacture_id") int manufactureId,
                                                                   @Query("herbIds") String herbIds,
                                                                   @Query("dose") int dose,
                                                                   @Query("province_id") int provinceId,
                                                                   @Query("city_id") int cityId,
                                                                   @Query("all_herb_must") int allHerbMust);

    /**
     * Adds markup_factor between dose and province_id. A null markupFactor gives exactly the
     * request of the overload above.
     */
    @GET("/api/doctor/prescription/v3/getpharmacy")
    @Headers("app_action_id: get_Pharmacies")
    Observable<JsonDataResponse<GetPharmacyInfo>> getHerbsPharmacy(@Query("manufacture_id") int manufactureId,
                                                                   @Query("herbIds") String herbIds,
                                                                   @Query("dose") int dose,
                                                                   @Query("markup_factor") String markupFactor,
                                                                   @Query("province_id") int provinceId,
                                                                   @Query("city_id") int cityId,
                                                                   @Query("all_herb_must") int allHerbMust);

    /**
     * The string queries are dropped when null, while page and per_page are always sent.
     */
    @GET("/api/doctor/prescription/V2/histories")
    @Headers("app_action_id: get_patient_history_list")
    Observable<JsonDataResponse<SearchPrespHistories>> getHistory(@Query("search_key") String searchKey,
                                                                  @Query("patient_id") String patientId,
                                                                  @Query("patient_phone") String patientPhone,
                                                                  @Query("scene") String scene,
                                                                  @Query("page") int page,
                                                                  @Query("per_page") int perPage);

    /**
     * The same path as getAdvertisements without its fixed position, parsed into HomeBanner.
     */
    @GET("/api/doctor/famous/advertisements")
    Observable<JsonDataResponse<HomeBanner>> getHomeBanner();

    /**
     * getHomeBanner(null) sends exactly the request of the parameterless overload.
     */
    @GET("/api/doctor/famous/advertisements")
    Observable<JsonDataResponse<HomeBanner>> getHomeBanner(@Query("position") String position);

    /**
     * saveHomeTab posts the same HomeTab type back to a save path.
     */
    @GET("/api/doctor/setting/homepage/info")
    Observable<JsonDataResponse<HomeTab>> getHomeTab();

    /**
     * The reply is a list of HospitalNature; updateHospitalNature sends one value as a form field.
     */
    @GET("/api/doctor/hospital_nature/index")
    Observable<JsonDataResponse<List<HospitalNature>>> getHospitalNatures();

    /**
     * page and page_size are always sent.
     */
    @GET("/api/doctor/patient/logout/list")
    Observable<JsonDataResponse<LogoutPatientsResponse>> getLogoutPatients(@Query("page") int page,
                                                                           @Query("page_size") int pageSize);

    /**
     * The reply is the nested ScoreDetailScriptionBean.NotifiesBean.
     */
    @GET("/api/doctor/credit/detail")
    Observable<JsonDataResponse<ScoreDetailScriptionBean.NotifiesBean>> getManualDetail(@Query("id") String id);

    /**
     * A relative path with an int id segment.
     */
    @GET("api/shop/goods/{id}")
    Observable<JsonDataResponse<MarketGood>> getMarketGoodDetail(@Path("id") int id);

    /**
     * The request goes in a body, not in query parameters as with the other shop reads.
     */
    @POST("/api/shop/order/confirm/detail")
    Observable<JsonDataResponse<MarketOrderDetail>> getMarketOrderDetail(@Body RequestMarketOrderDetail request);

    /**
     * page_size=10 is fixed in the path, and page is appended after it.
     */
    @GET("/api/shop/goods?page_size=10")
    Observable<JsonDataResponse<MarketGood>> getMarketShopGoods(@Query("page") int page);

    /**
     * id is a primitive query.
     */
    @GET("/api/doctor/prescription/medicine/info")
    Observable<JsonDataResponse<MedicineDetailInfo>> getMedicineInfo(@Query("id") int id);

    @GET("/api/doctor/announcement/placard")
    Observable<JsonDataResponse<List<NoticeActivity>>> getNoticeActivity();

    /**
     * page is always sent, and the reply is a list of NoticeBean.
     */
    @GET("/api/doctor/announcement")
    Observable<JsonDataResponse<List<NoticeBean>>> getNoticeList(@Query("page") int page);

    @GET("/api/partner/bonus/check")
    Observable<JsonDataResponse<PartnerBoundsDetail>> getPartnerBoundsDetail();

    /**
     * The String patient id fills the path.
     */
    @GET("/api/doctor/patient/{id}/address/index")
    Observable<JsonDataResponse<PatientAddressListBean>> getPatientAddressList(@Path("id") String id);

    /**
     * The two strings are dropped when null, while page, per_page and doctor_group_id are always
     * sent, even 0.
     */
    @GET("/api/doctor/patient/studio/list")
    Observable<JsonDataResponse<GetPatientList>> getPatientAndGroupList(@Query("page") int page,
                                                                        @Query("per_page") int perPage,
                                                                        @Query("keyword") String keyword,
                                                                        @Query("is_return_group") String isReturnGroup,
                                                                        @Query("doctor_group_id") int doctorGroupId);

    /**
     * groupId is a primitive query, while the destroy calls send groupId as a form field.
     */
    @GET("/api/doctor/group/details")
    Observable<JsonDataResponse<GetPatientGroupDetails>> getPatientGroupDetails(@Query("groupId") int groupId);

    /**
     * The v2 info path with a String id; a null id throws.
     */
    @GET("/api/doctor/patient/{patientId}/info/v2")
    Observable<JsonDataResponse<GetPatientInfo>> getPatientInfo(@Path("patientId") String patientId);

    @GET("/api/doctor/patient/{patient_id}/medical/list")
    Observable<JsonDataResponse<GetPatientInquiryList>> getPatientInquiryList(@Path("patient_id") String patientId);

    @GET("/api/doctor/kd/question/departments")
    Observable<JsonDataResponse<List<QuestionType>>> getPatientQuestionTypes();

    /**
     * A relative path. When the base URL has no path, it reaches the same route as articleDetail
     * but parses into DoctorPosterArticleDetail.
     */
    @GET("api/doctor/teaching/article/{id}/detail")
    Observable<JsonDataResponse<DoctorPosterArticleDetail>> getPosterArticleDetail(@Path("id") String id);

    @GET("/api/doctor/teaching/image/list")
    Observable<JsonDataResponse<LoadDoctorPoster>> getPosterList();

    /**
     * The reply is an ArrayList of the nested LoadDoctorPoster.TypeListBean.ImagesBean.
     */
    @GET("/api/doctor/teaching/image/list_by_type")
    Observable<JsonDataResponse<ArrayList<LoadDoctorPoster.TypeListBean.ImagesBean>>> getPosterListByPage(@Query("type_id") int typeId);

    /**
     * The same nested image type as getPosterListByPage, but as a List.
     */
    @GET("/api/doctor/teaching/image/search")
    Observable<JsonDataResponse<List<LoadDoctorPoster.TypeListBean.ImagesBean>>> getPosterSearch(@Query("key_word") String keyWord);

    /**
     * The reply data is a plain String.
     */
    @GET("/api/doctor/teaching/image/image_doctor_qrcode")
    Observable<JsonDataResponse<String>> getPosterShareDoctorQrCode(@Query("image_id") int imageId);

    @GET("/api/doctor/patient/case/import/prescription")
    Observable<JsonDataResponse<PrescriptionImport>> getPrescriptionImport(@Query("id") int id);

    /**
     * The primitive prescription_id is always sent, and type is dropped when null.
     */
    @GET("/api/activity/reward/tips")
    Observable<JsonDataResponse<PrescriptionResultTip>> getPrescriptionResultTip(@Query("type") String type,
                                                                                 @Query("prescription_id") int prescriptionId);

    @GET("/api/medical/prescription/{id}/format")
    Observable<JsonDataResponse<PrescriptionStrResponse>> getPrescriptionStr(@Path("id") int id);

    /**
     * id is a primitive query.
     */
    @GET("/api/doctor/prescription/V2/wechatpr/share")
    Observable<JsonDataResponse<PrescriptionWechatShareInfo>> getPrescriptionWechatShareInfo(@Query("id") int id);

    /**
     * The int ptId fills the path under header pt_detail.
     */
    @GET("/api/doctor/v2/pt/{pt_id}/show")
    @Headers("app_action_id: pt_detail")
    Observable<JsonDataResponse<GetPTemplateDetail>> getPtDetail(@Path("pt_id") int ptId);

    /**
     * Four queries under header pt_list; the overload below adds only_drug_type.
     */
    @GET("/api/doctor/v2/pt/index")
    @Headers("app_action_id: pt_list")
    Observable<JsonDataResponse<GetPtList>> getPtList(@Query("type") String type, @Query("list_type") String listType,
                                                      @Query("page") int page, @Query("per_page") int perPage);

    /**
     * With a null onlyDrugType this sends exactly the request of the overload above.
     */
    @GET("/api/doctor/v2/pt/index")
    @Headers("app_action_id: pt_list")
    Observable<JsonDataResponse<GetPtList>> getPtList(@Query("type") String type, @Query("list_type") String listType,
                                                      @Query("only_drug_type") String onlyDrugType, @Query("page") int page,
                                                      @Query("per_page") int perPage);

    @GET("/api/doctor/inquiry/question/list")
    Observable<JsonDataResponse<QuestionBase>> getQuestionBaseData();

    /**
     * A null classes sends no query.
     */
    @GET("/api/doctor/message_template_new/list")
    Observable<JsonDataResponse<QuickReplyList>> getQuickReply(@Query("classes") String classes);

    @GET("/api/doctor/message_template_new/classes")
    Observable<JsonDataResponse<QuickReplyClassifyList>> getQuickReplyClassify();

    /**
     * page and page_size are always present.
     */
    @GET("/api/doctor/recommend/list")
    Observable<JsonDataResponse<RecommendDoctorList>> getRecommendList(@Query("page") int page,
                                                                       @Query("page_size") int pageSize);

    /**
     * The int id fills the shop order express path.
     */
    @GET("/api/shop/order/{id}/express/info")
    Observable<JsonDataResponse<RecordLogisticsBean>> getRecordLogisticsData(@Path("id") int id);

    /**
     * page_size=10 is fixed, and page is appended after it.
     */
    @GET("/api/shop/order/list?page_size=10")
    Observable<JsonDataResponse<RecordingListBean>> getRecordingList(@Query("page") int page);

    /**
     * The primitive id is always sent, and type is dropped when null.
     */
    @GET("/api/doctor/patient/refund/apply")
    Observable<JsonDataResponse<GetRefundApplyInfo>> getRefundApplyInfo(@Query("type") String type, @Query("id") int id);

    /**
     * Both values are strings and are sent as queries on a GET.
     */
    @GET("/api/doctor/captcha")
    Observable<JsonDataResponse<LoginSafeData>> getSafeCheckCode(@Query("phone") String phone, @Query("type") String type);

    @GET("/api/doctor/verify/info")
    Observable<JsonDataResponse<DoctorCertResponseBean>> getSaveCertData();

    /**
     * The int fills {p_id} on the secret page path.
     */
    @GET("/api/doctor/prescription/V2/{p_id}/secret_pr_page")
    Observable<JsonDataResponse<SecretShareInfo>> getSecretePrescriptionQrCod(@Path("p_id") int prescriptionId);

    /**
     * page and page_size are always sent.
     */
    @GET("/api/doctor/message/cm/schedules")
    Observable<JsonDataResponse<ServiceInquiryResponse>> getServiceInquirys(@Query("page") int page,
                                                                            @Query("page_size") int pageSize);

    @GET("/api/doctor/message/cm/newest")
    Observable<JsonDataResponse<GetServiceNewest>> getServiceNewest();

    /**
     * Like getServiceInquirys, plus a type query that is dropped when null.
     */
    @GET("/api/doctor/message/cm/prescriptions")
    Observable<JsonDataResponse<ServicePrescriptionResponse>> getServicePrescriptions(@Query("page") int page,
                                                                                      @Query("page_size") int pageSize,
                                                                                      @Query("type") String type);

    /**
     * date is a string query and is dropped when null.
     */
    @GET("/api/doctor/service_stat")
    Observable<JsonDataResponse<ServiceStat>> getServiceStat(@Query("date") String date);

    /**
     * The reply is a plain list of strings.
     */
    @GET("/api/doctor/prescription/special/manufacture")
    Observable<JsonDataResponse<List<String>>> getSpecialFunctionList(@Query("herb_id") int herbId);

    @GET("/api/doctor/bind/wechat/qrcode")
    Observable<JsonDataResponse<WechatBindResult>> getWechatBindInfo();

    /**
     * token is sent as a query; a null token sends none.
     */
    @GET("/api/doctor/get/wechat/qrcode")
    Observable<JsonDataResponse<WechatQrcodeBean>> getWechatQrcode(@Query("token") String token);

    @GET("/api/doctor/inquiry/type_list")
    Observable<JsonDataResponse<InterrogationTypeResponse>> interrogationType(@Query("tplid") String tplid);

    /**
     * Shares the WechatBindResult reply type with getWechatBindInfo.
     */
    @GET("/api/doctor/is/bind/wechat")
    Observable<JsonDataResponse<WechatBindResult>> isBindWechat();

    /**
     * The LoadTmplateBody is posted under header pt_load, and the reply type is shared with
     * createPtFromPrescription.
     */
    @Headers("app_action_id: pt_load")
    @POST("/api/doctor/v2/pt/load")
    Observable<JsonDataResponse<LoadPTemplates>> loadPtsV2(@Body LoadTmplateBody body);

    /**
     * updateInquiryQuestion posts the same request type to the update path and gets the same reply
     * type.
     */
    @POST("/api/doctor/inquiry/question/create")
    Observable<JsonDataResponse<InquiryQuesiontUpdateResponse>> newInquiryQuestion(@Body InquiryQuestionSubRequest request);

    /**
     * The reply type DoctorPosterArticleResult matches editPosterArticle.
     */
    @POST("/api/doctor/teaching/article/create")
    Observable<JsonDataResponse<DoctorPosterArticleResult>> newPosterArticle(@Body DoctorPosterArticle article);

    /**
     * A single patient_id form field.
     */
    @FormUrlEncoded
    @POST("/api/doctor/patient/upload_case/remind")
    Observable<JsonDataResponse<Object>> notifyPatientUploadCaseImgs(@Field("patient_id") String patientId);

    /**
     * Both queries are strings, and each is dropped when null.
     */
    @GET("/api/doctor/patient/blacklist")
    Observable<JsonDataResponse<Object>> patientBlacklist(@Query("patient_id") String patientId, @Query("state") String state);

    /**
     * Either query may be null and is then dropped, leaving the other on its own.
     */
    @GET("/api/doctor/patient/default/address")
    Observable<JsonDataResponse<AddressItemBean>> patientsDefaultAddressByPhone(@Query("patient_id") String patientId,
                                                                                @Query("phone") String phone);

    /**
     * Shares this path with posterShareLog; here image_id is a String, which is dropped when null.
     */
    @FormUrlEncoded
    @POST("/api/doctor/teaching/image/action_log")
    Observable<JsonDataResponse<Object>> posterClickLog(@Field("action") String action, @Field("image_id") String imageId);

    @GET("/api/doctor/teaching/image/search_info")
    Observable<JsonDataResponse<TagData>> posterSearchHint();

    /**
     * The same path as posterClickLog, but image_id is an int and always sent.
     */
    @FormUrlEncoded
    @POST("/api/doctor/teaching/image/action_log")
    Observable<JsonDataResponse<Object>> posterShareLog(@Field("action") String action, @Field("image_id") int imageId);

    /**
     * A POST with only the path id, so the body is empty.
     */
    @POST("/api/doctor/patient/{id}/perfect_info_remind/send")
    Observable<JsonDataResponse<Object>> remindPatientFullInfo(@Path("id") String id);

    @POST("/api/partner/bonus/receive")
    Observable<JsonDataResponse<Object>> requestGetPartnerBounds();

    /**
     * id is a String query; saveMedicalRecord posts the same MedicalRecord type back.
     */
    @GET("/api/doctor/patient/case/show")
    Observable<JsonDataResponse<MedicalRecord>> requestMedicalRecord(@Query("id") String id);

    /**
     * The primitive page is always sent, and patient_id is dropped when null.
     */
    @GET("/api/doctor/patient/case/index")
    Observable<JsonDataResponse<MedicalRecordList>> requestMedicalRecordList(@Query("patient_id") String patientId,
                                                                             @Query("page") int page);

    @GET("/api/partner/daily_active/save")
    Observable<JsonDataResponse<Object>> requestPartnerLife();

    @POST("/api/doctor/verify/info/save")
    Observable<JsonDataResponse<Object>> saveCertData(@Body DoctorCertBeanCommitBody body);

    /**
     * A POST whose only input is a primitive query, so the body is empty.
     */
    @POST("/api/doctor/symptoms/increment")
    Observable<JsonDataResponse<Object>> saveDiagnosesUsed(@Query("symptom_id") int symptomId);

    /**
     * The body is a map from strings to integer lists, the same shape getScheduleShareInfo posts.
     */
    @POST("/api/doctor/skills/save")
    Observable<JsonDataResponse<SaveDoctorSkill>> saveDoctorSkill(@Body Map<String, List<Integer>> skills);

    @POST("/api/doctor/setting/homepage/save")
    Observable<JsonDataResponse<Void>> saveHomeTab(@Body HomeTab homeTab);

    /**
     * The MedicalRecord body has the type requestMedicalRecord returns.
     */
    @POST("/api/doctor/patient/case/save")
    Observable<JsonDataResponse<Object>> saveMedicalRecord(@Body MedicalRecord record);

    /**
     * The PrescriptionSaveAction body is posted to the action log path.
     */
    @POST("/api/doctor/action/log/create")
    Observable<JsonDataResponse<PrescriptionActionResponse>> savePrescriptionActions(@Body PrescriptionSaveAction action);

    /**
     * type=Public is fixed in the query, and the reply type matches storeOnlinePrescription.
     */
    @POST("/api/doctor/prescription/savedraft?type=Public")
    Observable<JsonDataResponse<StoreOnlinePrescription>> savePrescriptionDraft(@Body OnlinePrescriptionForm prescription);

    @POST("/api/doctor/prescription/lru/drug")
    Observable<JsonDataResponse<Object>> saveRecentMedicines(@Body SaveRecentMedicinesBean body);

    /**
     * A null keyword sends no query.
     */
    @GET("/api/doctor/patient/search/bycons")
    Observable<JsonDataResponse<MessageSearchBean>> searchMessage(@Query("keyword") String keyword);

    /**
     * The v4 list path takes all queries from a map, and Retrofit throws on null keys or values.
     */
    @GET("/api/doctor/patient/list/v4")
    Observable<JsonDataResponse<GetPatientList>> searchPatientsNew(@QueryMap Map<String, String> params);

    /**
     * Sends search_key under header pt_list_search; the load search overloads send keyword
     * instead.
     */
    @GET("/api/doctor/v2/pt/index")
    @Headers("app_action_id: pt_list_search")
    Observable<JsonDataResponse<GetPtList>> searchPtList(@Query("search_key") String searchKey, @Query("page") int page,
                                                         @Query("per_page") int perPage);

    /**
     * Sends keyword, not search_key, under the same header as searchPtList.
     */
    @GET("/api/doctor/v2/pt/index")
    @Headers("app_action_id: pt_list_search")
    Observable<JsonDataResponse<GetPtList>> searchPtListForLoad(@Query("keyword") String keyword, @Query("type") String type,
                                                                @Query("list_type") String listType, @Query("page") int page,
                                                                @Query("per_page") int perPage);

    /**
     * With a null onlyDrugType this sends exactly the request of the overload above.
     */
    @GET("/api/doctor/v2/pt/index")
    @Headers("app_action_id: pt_list_search")
    Observable<JsonDataResponse<GetPtList>> searchPtListForLoad(@Query("keyword") String keyword, @Query("type") String type,
                                                                @Query("list_type") String listType,
                                                                @Query("only_drug_type") String onlyDrugType,
                                                                @Query("page") int page, @Query("per_page") int perPage);

    @GET("/api/doctor/message_template_new/search")
    Observable<JsonDataResponse<QuickReplyList>> searchQuickReply(@Query("keyword") String keyword);

    /**
     * The String id fills a POST path with an empty body.
     */
    @POST("/api/message/comment/{id}/invite")
    Observable<JsonDataResponse<SendEvaluateResponse>> sendEvaluate(@Path("id") String id);

    /**
     * The primitive question_id is always in the form.
     */
    @FormUrlEncoded
    @POST("/api/doctor/kd/additionalquestion/solve")
    Observable<JsonDataResponse<Object>> sendKeepAnswer(@Field("question_id") int questionId, @Field("answer") String answer);

    /**
     * A GET with a single id query and a Void reply.
     */
    @GET("/api/doctor/patient/case/send")
    Observable<JsonDataResponse<Void>> sendMedicalRecord(@Query("id") String id);

    /**
     * The primitive quote_message_id is always in the form, so to leave it out callers must use
     * the two-argument overload.
     */
    @FormUrlEncoded
    @POST("/api/message/patient/{id}/receive")
    Observable<JsonDataResponse<GetSendMessage>> sendTextMessage(@Path("id") String id,
                                                                 @Field("quote_message_id") int quoteMessageId,
                                                                 @Field("content") String content);

    /**
     * Sends only content on the same path, with no quote_message_id.
     */
    @FormUrlEncoded
    @POST("/api/message/patient/{id}/receive")
    Observable<JsonDataResponse<GetSendMessage>> sendTextMessage(@Path("id") String id, @Field("content") String content);

    /**
     * A relative path, so it resolves against the base URL's path.
     */
    @FormUrlEncoded
    @POST("api/doctor/message/cm/cs/send")
    Observable<JsonDataResponse<Object>> sentPrescriptionMessageToService(@Field("type") String type,
                                                                          @Field("content") String content);

    /**
     * version=1 is fixed in the relative path's query, and content goes as a form field.
     */
    @FormUrlEncoded
    @POST("api/doctor/message/cm/cs/text?version=1")
    Observable<JsonDataResponse<Object>> sentTextMessageToService(@Field("content") String content);

    /**
     * The primitive id is always sent, and type and doctor_id are dropped when null.
     */
    @GET("/api/doctor/teaching/article/forwarding")
    Observable<JsonDataResponse<Object>> setArticleShareLog(@Query("type") String type, @Query("id") int id,
                                                            @Query("doctor_id") String doctorId);

    /**
     * A POST with only the path id, so the body is empty.
     */
    @POST("/api/doctor/address/{id}/default/set")
    Observable<JsonDataResponse<AddressUpdateBean>> setDefaultAddress(@Path("id") int id);

    /**
     * type=first_login is fixed in the query, and the body is empty.
     */
    @POST("/api/partner/sign/make?type=first_login")
    Observable<JsonDataResponse<Object>> setFirstPartnerLogin();

    /**
     * Both fields are strings, and each is dropped when null.
     */
    @FormUrlEncoded
    @POST("/api/doctor/message/setUnread")
    Observable<JsonDataResponse<Object>> setMessageUnRead(@Field("patient_id") String patientId,
                                                          @Field("message_id") String messageId);

    @FormUrlEncoded
    @POST("/api/doctor/patient/description/save")
    Observable<JsonDataResponse<Object>> setPatientDescription(@Field("patient_id") String patientId,
                                                               @Field("content") String content);

    /**
     * is_top is a string query on a GET; a null value drops it.
     */
    @GET("/api/doctor/message/setTop")
    Observable<JsonDataResponse<Object>> setPatientMessageTop(@Query("patient_id") String patientId,
                                                              @Query("is_top") String isTop);

    /**
     * Posts a body to set/button, the path that setSetButton sends form fields to.
     */
    @POST("/api/doctor/set/button")
    Observable<JsonDataResponse<Object>> setPrescriptionBriefCOnsultation(@Body SetPrescriptionBriefConsultationRequest request);

    /**
     * duration_hours goes as text in a single form field.
     */
    @FormUrlEncoded
    @POST("/api/doctor/setting/free_number/refund_duration")
    Observable<JsonDataResponse<Object>> setRefundDuration(@Field("duration_hours") String durationHours);

    /**
     * One key and one value per call, on the v2 price path.
     */
    @FormUrlEncoded
    @POST("/api/doctor/v2/set/price")
    Observable<JsonDataResponse<String>> setStudioInquiryPrice(@Field("price_key") String priceKey,
                                                               @Field("price_val") String priceVal);

    /**
     * The int id fills the path, and the CommitAddress body matches addDoctorReceivingAddress.
     */
    @POST("/api/doctor/address/{id}/update")
    Observable<JsonDataResponse<AddressUpdateBean>> updateDoctorReceivingAddress(@Path("id") int id,
                                                                                 @Body CommitAddress address);

    @FormUrlEncoded
    @POST("/api/doctor/hospital_nature/update")
    Observable<JsonDataResponse<Object>> updateHospitalNature(@Field("hospital_nature") String hospitalNature);

    @POST("/api/doctor/inquiry/question/update")
    Observable<JsonDataResponse<InquiryQuesiontUpdateResponse>> updateInquiryQuestion(@Body InquiryQuestionSubRequest request);

    /**
     * Takes an int address id, while addPatientAddressInfo takes a String patient id.
     */
    @POST("/api/doctor/patient/address/{id}/update")
    Observable<JsonDataResponse<AddPatientAddressInfoBean>> updatePatientAddressInfo(@Path("id") int id,
                                                                                     @Body AddPatientAddressInfoModel model);

    /**
     * Leaves out groupId, which updatePatientCommentNameAndGroup always sends.
     */
    @FormUrlEncoded
    @POST("/api/doctor/updatecommentname")
    Observable<JsonDataResponse<Object>> updatePatientComment(@Field("id") String patientId, @Field("commentName") String commentName);

    /**
     * The primitive groupId is always sent, and a null name is dropped.
     */
    @FormUrlEncoded
    @POST("/api/doctor/group/edit")
    Observable<JsonDataResponse<Object>> updatePatientGroupName(@Field("groupId") int groupId, @Field("name") String name);

    /**
     * The header pt_update is fixed, and the TemplateForm body is shared with addPt.
     */
    @Headers("app_action_id: pt_update")
    @POST("/api/doctor/v2/pt/{pt_id}/update")
    Observable<JsonDataResponse<Object>> updatePt(@Path("pt_id") int ptId, @Body TemplateForm form);

    /**
     * The primitive id is always sent, and the strings are dropped when null.
     */
    @FormUrlEncoded
    @POST("/api/doctor/message_template_new/update")
    Observable<JsonDataResponse<Object>> updateQuickReply(@Field("classes") String classes, @Field("content") String content,
                                                          @Field("id") int id);

    /**
     * Same body type as uploadBuriedPageEven, posted to the click path.
     */
    @POST("/api/collect/click/point/batch")
    Observable<JsonDataResponse<Object>> uploadBuriedClickEven(@Body BuriedUploadBean body);

    /**
     * Posted to the access path instead of the click path.
     */
    @POST("/api/collect/access/point/batch")
    Observable<JsonDataResponse<Object>> uploadBuriedPageEven(@Body BuriedUploadBean body);

    /**
     * The UploadPatientCaseImg body is posted, and deletePatientCaseImg takes a separate body
     * type.
     */
    @POST("/api/doctor/patient/upload_case/submit")
    Observable<JsonDataResponse<Object>> uploadPatientCaseImgs(@Body UploadPatientCaseImg body);

    /**
     * The primitive id is always in the form.
     */
    @FormUrlEncoded
    @POST("/api/doctor/message_template_new/timesincr")
    Observable<JsonDataResponse<Object>> useQuickReply(@Field("id") int id);

    /**
     * Shares requiretoken with login and codeLogin. It sends only the code form field, with no
     * type in the query.
     */
    @FormUrlEncoded
    @POST("/api/doctor/requiretoken")
    Observable<JsonDataResponse<Login>> wxLogin(@Field("code") String code);

}
