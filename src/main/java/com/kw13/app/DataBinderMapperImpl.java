/*
 * Maps this module's layout resource ids to generated binding classes for the androidx data
 * binding framework. A static table turns each R.layout id into a local number from 1 to 91. The
 * single-view getDataBinder looks that number up, requires a tag on the root view, splits the
 * numbers into blocks of 50 and hands off to one of two create methods, which check the tag string
 * and construct the binding. Two nested tables answer the reverse questions: which layout a tag
 * string names, and which property name a numeric binding id stands for. collectDependencies names
 * three further mappers, and all tables are filled in static initializers before any lookup reads
 * them.
 */
package com.kw13.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.databinding.ActivityAddHerbsBindingImpl;
import com.kw13.app.databinding.ActivityAssistantCertificationBindingImpl;
import com.kw13.app.databinding.ActivityBindWechatBindingImpl;
import com.kw13.app.databinding.ActivityChangePwdBindingImpl;
import com.kw13.app.databinding.ActivityDailyTaskBindingImpl;
import com.kw13.app.databinding.ActivityDoctorScheduleBindingImpl;
import com.kw13.app.databinding.ActivityInquiryListBindingImpl;
import com.kw13.app.databinding.ActivityMedicalRecordBindingImpl;
import com.kw13.app.databinding.ActivityNewSearchBindingImpl;
import com.kw13.app.databinding.ActivityOtherAdviceBindingImpl;
import com.kw13.app.databinding.ActivityPrivateDoctorServiceBindingImpl;
import com.kw13.app.databinding.ActivityQuickReplyAddBindingImpl;
import com.kw13.app.databinding.ActivitySameAccountBindingImpl;
import com.kw13.app.databinding.ActivitySetPwdBindingImpl;
import com.kw13.app.databinding.ActivitySharePosterBindingImpl;
import com.kw13.app.databinding.ActivityTaskCompleteReceiveBindingImpl;
import com.kw13.app.databinding.ActivityTreatmentDetailBindingImpl;
import com.kw13.app.databinding.ActivityTreatmentHistoryBindingImpl;
import com.kw13.app.databinding.ActivityVideoBindingImpl;
import com.kw13.app.databinding.ActivityVideoInterrogationGuideBindingImpl;
import com.kw13.app.databinding.ActivityWeeklyReportBindingImpl;
import com.kw13.app.databinding.ActivityWriteRecordBindingImpl;
import com.kw13.app.databinding.DatabindToolbarBindingImpl;
import com.kw13.app.databinding.DialogAlertCustomBindingImpl;
import com.kw13.app.databinding.DialogCacheBindingImpl;
import com.kw13.app.databinding.DialogCallPatientBindingImpl;
import com.kw13.app.databinding.DialogContentBindingImpl;
import com.kw13.app.databinding.DialogInterrogationCreateBindingImpl;
import com.kw13.app.databinding.DialogInterrogationTemplateBindingImpl;
import com.kw13.app.databinding.DialogInterrogationTemplateSetBindingImpl;
import com.kw13.app.databinding.DialogMedicineTabooBindingImpl;
import com.kw13.app.databinding.DialogMedicineTimeBindingImpl;
import com.kw13.app.databinding.DialogOtherEnjoinBindingImpl;
import com.kw13.app.databinding.DialogPlasterDiscountsBindingImpl;
import com.kw13.app.databinding.DialogPrivateDoctorJoinBindingImpl;
import com.kw13.app.databinding.DialogPrivateDoctorPassBindingImpl;
import com.kw13.app.databinding.DialogPrivateDoctorProhibitBindingImpl;
import com.kw13.app.databinding.DialogPrivateDoctorRefuseBindingImpl;
import com.kw13.app.databinding.DialogPrivateDoctorRefuseTipBindingImpl;
import com.kw13.app.databinding.DialogProvinceBindingImpl;
import com.kw13.app.databinding.DialogSymptomsBindingImpl;
import com.kw13.app.databinding.DialogTaskComplete1BindingImpl;
import com.kw13.app.databinding.DialogTaskComplete3BindingImpl;
import com.kw13.app.databinding.DialogTaskCompleteSummaryBindingImpl;
import com.kw13.app.databinding.DialogUseMethodBindingImpl;
import com.kw13.app.databinding.DialogVerifyLoginBindingImpl;
import com.kw13.app.databinding.FragmentDoctorHomeBindingImpl;
import com.kw13.app.databinding.FragmentHeadlinesSchoolBindingImpl;
import com.kw13.app.databinding.FragmentMessagesMainBindingImpl;
import com.kw13.app.databinding.FragmentMyOrderBindBindingImpl;
import com.kw13.app.databinding.ItemApplyFilterBindingImpl;
import com.kw13.app.databinding.ItemCommonAdviceBindingImpl;
import com.kw13.app.databinding.ItemEnjoinBindingImpl;
import com.kw13.app.databinding.ItemEnjoinCommonBindingImpl;
import com.kw13.app.databinding.ItemHeadlinesBindingImpl;
import com.kw13.app.databinding.ItemHomeAssistantBindingImpl;
import com.kw13.app.databinding.ItemHomeMenuBindingImpl;
import com.kw13.app.databinding.ItemHomeNormalBindingImpl;
import com.kw13.app.databinding.ItemInterrogationDoctorBindingImpl;
import com.kw13.app.databinding.ItemInterrogationImageBindingImpl;
import com.kw13.app.databinding.ItemInterrogationOptionBindingImpl;
import com.kw13.app.databinding.ItemInterrogationOptionGradeBindingImpl;
import com.kw13.app.databinding.ItemInterrogationOptionImageBindingImpl;
import com.kw13.app.databinding.ItemInterrogationOptionItemBindingImpl;
import com.kw13.app.databinding.ItemInterrogationPatientBindingImpl;
import com.kw13.app.databinding.ItemInterrogationPatientDescBindingImpl;
import com.kw13.app.databinding.ItemInterrogationPatientImageBindingImpl;
import com.kw13.app.databinding.ItemInterrogationPatientImageItemBindingImpl;
import com.kw13.app.databinding.ItemInterrogationPatientInfoBindingImpl;
import com.kw13.app.databinding.ItemInterrogationPatientQuestionsBindingImpl;
import com.kw13.app.databinding.ItemInterrogationPatientTextBindingImpl;
import com.kw13.app.databinding.ItemInterrogationPatientTextSummaryBindingImpl;
import com.kw13.app.databinding.ItemInterrogationSelectBindingImpl;
import com.kw13.app.databinding.ItemInterrogationTemplateBindingImpl;
import com.kw13.app.databinding.ItemInterrogationTextBindingImpl;
import com.kw13.app.databinding.ItemInviteDoctorBindingImpl;
import com.kw13.app.databinding.ItemMessageTemplateBindingImpl;
import com.kw13.app.databinding.ItemMessageTypeBindingImpl;
import com.kw13.app.databinding.ItemOrderSharedBindBindingImpl;
import com.kw13.app.databinding.ItemOrderSharedLackBindBindingImpl;
import com.kw13.app.databinding.ItemOrderSubmitBindBindingImpl;
import com.kw13.app.databinding.ItemOrderSuborderBindBindingImpl;
import com.kw13.app.databinding.ItemOnlinePerviewHerbBindingImpl;
import com.kw13.app.databinding.ItemPosterBindingImpl;
import com.kw13.app.databinding.ItemPosterClassify2BindingImpl;
import com.kw13.app.databinding.ItemPosterClassifyBindingImpl;
import com.kw13.app.databinding.ItemQuickReplyClassifyBindingImpl;
import com.kw13.app.databinding.ItemTreatmentBindingImpl;
import com.kw13.app.databinding.LayoutHeadlinesBodyBindingImpl;
import com.kw13.app.databinding.LayoutHeadlinesRecommendBindingImpl;
import com.kw13.app.databinding.SimpleRefreshLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the framework's abstract DataBinderMapper, so the overridden methods below are what the
 * framework reaches for this module's layouts. The local numbers in the LAYOUT_ constants are the
 * shared key between three places: the layoutIdToBindingId table, the group arithmetic in
 * getDataBinder, and the case labels in the two create methods. A layout added later needs an
 * entry in each of those places and a tag entry in LayoutTagIdMap.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbering starts at 1, not 0, because getDataBinder reads a 0 from layoutIdToBindingId
   * as "this layout is not mapped here". Any new constant must stay positive, or its layout will
   * be skipped as if it were unknown.
   */
  public static final int LAYOUT_ACTIVITYADDHERBS = 1;

  public static final int LAYOUT_ACTIVITYASSISTANTCERTIFICATION = 2;

  public static final int LAYOUT_ACTIVITYBINDWECHAT = 3;

  public static final int LAYOUT_ACTIVITYCHANGEPWD = 4;

  public static final int LAYOUT_ACTIVITYDAILYTASK = 5;

  public static final int LAYOUT_ACTIVITYDOCTORSCHEDULE = 6;

  public static final int LAYOUT_ACTIVITYINQUIRYLIST = 7;

  public static final int LAYOUT_ACTIVITYMEDICALRECORD = 8;

  public static final int LAYOUT_ACTIVITYNEWSEARCH = 9;

  public static final int LAYOUT_ACTIVITYOTHERADVICE = 10;

  public static final int LAYOUT_ACTIVITYPRIVATEDOCTORSERVICE = 11;

  public static final int LAYOUT_ACTIVITYQUICKREPLYADD = 12;

  public static final int LAYOUT_ACTIVITYSAMEACCOUNT = 13;

  public static final int LAYOUT_ACTIVITYSETPWD = 14;

  public static final int LAYOUT_ACTIVITYSHAREPOSTER = 15;

  public static final int LAYOUT_ACTIVITYTASKCOMPLETERECEIVE = 16;

  public static final int LAYOUT_ACTIVITYTREATMENTDETAIL = 17;

  public static final int LAYOUT_ACTIVITYTREATMENTHISTORY = 18;

  public static final int LAYOUT_ACTIVITYVIDEO = 19;

  public static final int LAYOUT_ACTIVITYVIDEOINTERROGATIONGUIDE = 20;

  public static final int LAYOUT_ACTIVITYWEEKLYREPORT = 21;

  public static final int LAYOUT_ACTIVITYWRITERECORD = 22;

  public static final int LAYOUT_DATABINDTOOLBAR = 23;

  public static final int LAYOUT_DIALOGALERTCUSTOM = 24;

  public static final int LAYOUT_DIALOGCACHE = 25;

  public static final int LAYOUT_DIALOGCALLPATIENT = 26;

  public static final int LAYOUT_DIALOGCONTENT = 27;

  public static final int LAYOUT_DIALOGINTERROGATIONCREATE = 28;

  public static final int LAYOUT_DIALOGINTERROGATIONTEMPLATE = 29;

  public static final int LAYOUT_DIALOGINTERROGATIONTEMPLATESET = 30;

  public static final int LAYOUT_DIALOGMEDICINETABOO = 31;

  public static final int LAYOUT_DIALOGMEDICINETIME = 32;

  public static final int LAYOUT_DIALOGOTHERENJOIN = 33;

  public static final int LAYOUT_DIALOGPLASTERDISCOUNTS = 34;

  public static final int LAYOUT_DIALOGPRIVATEDOCTORJOIN = 35;

  public static final int LAYOUT_DIALOGPRIVATEDOCTORPASS = 36;

  public static final int LAYOUT_DIALOGPRIVATEDOCTORPROHIBIT = 37;

  public static final int LAYOUT_DIALOGPRIVATEDOCTORREFUSE = 38;

  public static final int LAYOUT_DIALOGPRIVATEDOCTORREFUSETIP = 39;

  public static final int LAYOUT_DIALOGPROVINCE = 40;

  public static final int LAYOUT_DIALOGSYMPTOMS = 41;

  /**
   * The values run on consecutively from the previous constant whatever digit the layout name
   * carries. This constant is 42 and the next one is 43, so the switch cases depend only on these
   * numbers and not on the suffix.
   */
  public static final int LAYOUT_DIALOGTASKCOMPLETE1 = 42;

  public static final int LAYOUT_DIALOGTASKCOMPLETE3 = 43;

  public static final int LAYOUT_DIALOGTASKCOMPLETESUMMARY = 44;

  public static final int LAYOUT_DIALOGUSEMETHOD = 45;

  public static final int LAYOUT_DIALOGVERIFYLOGIN = 46;

  public static final int LAYOUT_FRAGMENTDOCTORHOME = 47;

  public static final int LAYOUT_FRAGMENTHEADLINESSCHOOL = 48;

  public static final int LAYOUT_FRAGMENTMESSAGESMAIN = 49;

  /**
   * At 50 this is the highest number in the first group. (50 - 1) / 50 = 0, so getDataBinder sends
   * it to createBindingFirstGroup, where its case is the last one.
   */
  public static final int LAYOUT_FRAGMENTMYORDERBIND = 50;

  /**
   * At 51 this is the first number in the second group. (51 - 1) / 50 = 1, so its case has to sit
   * in createBindingSecondGroup. If it were listed only in the first method, that switch would
   * fall through and the caller would get null.
   */
  public static final int LAYOUT_ITEMAPPLYFILTER = 51;

  public static final int LAYOUT_ITEMCOMMONADVICE = 52;

  public static final int LAYOUT_ITEMENJOIN = 53;

  public static final int LAYOUT_ITEMENJOINCOMMON = 54;

  public static final int LAYOUT_ITEMHEADLINES = 55;

  public static final int LAYOUT_ITEMHOMEASSISTANT = 56;

  public static final int LAYOUT_ITEMHOMEMENU = 57;

  public static final int LAYOUT_ITEMHOMENORMAL = 58;

  public static final int LAYOUT_ITEMINTERROGATIONDOCTOR = 59;

  public static final int LAYOUT_ITEMINTERROGATIONIMAGE = 60;

  public static final int LAYOUT_ITEMINTERROGATIONOPTION = 61;

  public static final int LAYOUT_ITEMINTERROGATIONOPTIONGRADE = 62;

  public static final int LAYOUT_ITEMINTERROGATIONOPTIONIMAGE = 63;

  public static final int LAYOUT_ITEMINTERROGATIONOPTIONITEM = 64;

  public static final int LAYOUT_ITEMINTERROGATIONPATIENT = 65;

  public static final int LAYOUT_ITEMINTERROGATIONPATIENTDESC = 66;

  public static final int LAYOUT_ITEMINTERROGATIONPATIENTIMAGE = 67;

  public static final int LAYOUT_ITEMINTERROGATIONPATIENTIMAGEITEM = 68;

  public static final int LAYOUT_ITEMINTERROGATIONPATIENTINFO = 69;

  public static final int LAYOUT_ITEMINTERROGATIONPATIENTQUESTIONS = 70;

  public static final int LAYOUT_ITEMINTERROGATIONPATIENTTEXT = 71;

  public static final int LAYOUT_ITEMINTERROGATIONPATIENTTEXTSUMMARY = 72;

  public static final int LAYOUT_ITEMINTERROGATIONSELECT = 73;

  public static final int LAYOUT_ITEMINTERROGATIONTEMPLATE = 74;

  public static final int LAYOUT_ITEMINTERROGATIONTEXT = 75;

  public static final int LAYOUT_ITEMINVITEDOCTOR = 76;

  public static final int LAYOUT_ITEMMESSAGETEMPLATE = 77;

  public static final int LAYOUT_ITEMMESSAGETYPE = 78;

  public static final int LAYOUT_ITEMORDERSHAREDBIND = 79;

  public static final int LAYOUT_ITEMORDERSHAREDLACKBIND = 80;

  public static final int LAYOUT_ITEMORDERSUBMITBIND = 81;

  public static final int LAYOUT_ITEMORDERSUBORDERBIND = 82;

  /**
   * The plain poster-classify layout is numbered 83 and its "_2" variant 84. Each has its own
   * constant, case and tag, so changing one leaves the other untouched.
   */
  public static final int LAYOUT_ITEMPOSTERCLASSIFY = 83;

  public static final int LAYOUT_ITEMPOSTERCLASSIFY2 = 84;

  public static final int LAYOUT_ITEMQUICKREPLYCLASSIFY = 85;

  public static final int LAYOUT_ITEMTREATMENT = 86;

  public static final int LAYOUT_LAYOUTHEADLINESBODY = 87;

  public static final int LAYOUT_LAYOUTHEADLINESRECOMMEND = 88;

  /**
   * At 89 this closes the block that follows the layout names in order. The two constants after it
   * were appended above this value rather than slotted in by name.
   */
  public static final int LAYOUT_SIMPLEREFRESHLAYOUT = 89;

  /**
   * Numbered 90 and placed after the refresh layout, so its table entry and switch case also come
   * near the end. (90 - 1) / 50 = 1 puts it in the second group despite its position.
   */
  public static final int LAYOUT_ITEMONLINEPERVIEWHERB = 90;

  /**
   * At 91 this is the largest local number. (91 - 1) / 50 = 1, so it still falls in the second
   * group, and the second group can take nine more numbers, up to 100, before getDataBinder would
   * compute group 2. Group 2 has no case there and would quietly return null.
   */
  public static final int LAYOUT_ITEMPOSTER = 91;

  /**
   * Keys are the R.layout resource ids and values are the LAYOUT_ constants. A key that was never
   * put reads back as 0 from SparseIntArray.get, which is the "unknown layout" signal
   * getDataBinder relies on. The constructor argument is only the starting capacity;
   * SparseIntArray grows as more keys are put.
   */
  public static final SparseIntArray layoutIdToBindingId = new SparseIntArray(89);

  static {
    // Each put pairs one generated resource id with one local number. Putting the same resource id
    // twice would keep only the later value, so one layout resolves to one binding.
    layoutIdToBindingId.put(com.kw13.app.R.layout.activity_add_herbs, LAYOUT_ACTIVITYADDHERBS);
    layoutIdToBindingId.put(com.kw13.app.R.layout.activity_assistant_certification, LAYOUT_ACTIVITYASSISTANTCERTIFICATION);
    layoutIdToBindingId.put(com.kw13.app.R.layout.activity_bind_wechat, LAYOUT_ACTIVITYBINDWECHAT);
    layoutIdToBindingId.put(com.kw13.app.R.layout.activity_change_pwd, LAYOUT_ACTIVITYCHANGEPWD);
    layoutIdToBindingId.put(com.kw13.app.R.layout.activity_daily_task, LAYOUT_ACTIVITYDAILYTASK);
    layoutIdToBindingId.put(com.kw13.app.R.layout.activity_doctor_schedule, LAYOUT_ACTIVITYDOCTORSCHEDULE);
    layoutIdToBindingId.put(com.kw13.app.R.layout.activity_inquiry_list, LAYOUT_ACTIVITYINQUIRYLIST);
    layoutIdToBindingId.put(com.kw13.app.R.layout.activity_medical_record, LAYOUT_ACTIVITYMEDICALRECORD);
    layoutIdToBindingId.put(com.kw13.app.R.layout.activity_new_search, LAYOUT_ACTIVITYNEWSEARCH);
    layoutIdToBindingId.put(com.kw13.app.R.layout.activity_other_advice, LAYOUT_ACTIVITYOTHERADVICE);
    layoutIdToBindingId.put(com.kw13.app.R.layout.activity_private_doctor_service, LAYOUT_ACTIVITYPRIVATEDOCTORSERVICE);
    layoutIdToBindingId.put(com.kw13.app.R.layout.activity_quick_reply_add, LAYOUT_ACTIVITYQUICKREPLYADD);
    layoutIdToBindingId.put(com.kw13.app.R.layout.activity_same_account, LAYOUT_ACTIVITYSAMEACCOUNT);
    layoutIdToBindingId.put(com.kw13.app.R.layout.activity_set_pwd, LAYOUT_ACTIVITYSETPWD);
    layoutIdToBindingId.put(com.kw13.app.R.layout.activity_share_poster, LAYOUT_ACTIVITYSHAREPOSTER);
    layoutIdToBindingId.put(com.kw13.app.R.layout.activity_task_complete_receive, LAYOUT_ACTIVITYTASKCOMPLETERECEIVE);
    layoutIdToBindingId.put(com.kw13.app.R.layout.activity_treatment_detail, LAYOUT_ACTIVITYTREATMENTDETAIL);
    layoutIdToBindingId.put(com.kw13.app.R.layout.activity_treatment_history, LAYOUT_ACTIVITYTREATMENTHISTORY);
    layoutIdToBindingId.put(com.kw13.app.R.layout.activity_video, LAYOUT_ACTIVITYVIDEO);
    layoutIdToBindingId.put(com.kw13.app.R.layout.activity_video_interrogation_guide, LAYOUT_ACTIVITYVIDEOINTERROGATIONGUIDE);
    layoutIdToBindingId.put(com.kw13.app.R.layout.activity_weekly_report, LAYOUT_ACTIVITYWEEKLYREPORT);
    layoutIdToBindingId.put(com.kw13.app.R.layout.activity_write_record, LAYOUT_ACTIVITYWRITERECORD);
    layoutIdToBindingId.put(com.kw13.app.R.layout.databind_toolbar, LAYOUT_DATABINDTOOLBAR);
    layoutIdToBindingId.put(com.kw13.app.R.layout.dialog_alert_custom, LAYOUT_DIALOGALERTCUSTOM);
    layoutIdToBindingId.put(com.kw13.app.R.layout.dialog_cache, LAYOUT_DIALOGCACHE);
    layoutIdToBindingId.put(com.kw13.app.R.layout.dialog_call_patient, LAYOUT_DIALOGCALLPATIENT);
    layoutIdToBindingId.put(com.kw13.app.R.layout.dialog_content, LAYOUT_DIALOGCONTENT);
    layoutIdToBindingId.put(com.kw13.app.R.layout.dialog_interrogation_create, LAYOUT_DIALOGINTERROGATIONCREATE);
    layoutIdToBindingId.put(com.kw13.app.R.layout.dialog_interrogation_template, LAYOUT_DIALOGINTERROGATIONTEMPLATE);
    layoutIdToBindingId.put(com.kw13.app.R.layout.dialog_interrogation_template_set, LAYOUT_DIALOGINTERROGATIONTEMPLATESET);
    layoutIdToBindingId.put(com.kw13.app.R.layout.dialog_medicine_taboo, LAYOUT_DIALOGMEDICINETABOO);
    layoutIdToBindingId.put(com.kw13.app.R.layout.dialog_medicine_time, LAYOUT_DIALOGMEDICINETIME);
    layoutIdToBindingId.put(com.kw13.app.R.layout.dialog_other_enjoin, LAYOUT_DIALOGOTHERENJOIN);
    layoutIdToBindingId.put(com.kw13.app.R.layout.dialog_plaster_discounts, LAYOUT_DIALOGPLASTERDISCOUNTS);
    layoutIdToBindingId.put(com.kw13.app.R.layout.dialog_private_doctor_join, LAYOUT_DIALOGPRIVATEDOCTORJOIN);
    layoutIdToBindingId.put(com.kw13.app.R.layout.dialog_private_doctor_pass, LAYOUT_DIALOGPRIVATEDOCTORPASS);
    layoutIdToBindingId.put(com.kw13.app.R.layout.dialog_private_doctor_prohibit, LAYOUT_DIALOGPRIVATEDOCTORPROHIBIT);
    layoutIdToBindingId.put(com.kw13.app.R.layout.dialog_private_doctor_refuse, LAYOUT_DIALOGPRIVATEDOCTORREFUSE);
    layoutIdToBindingId.put(com.kw13.app.R.layout.dialog_private_doctor_refuse_tip, LAYOUT_DIALOGPRIVATEDOCTORREFUSETIP);
    layoutIdToBindingId.put(com.kw13.app.R.layout.dialog_province, LAYOUT_DIALOGPROVINCE);
    layoutIdToBindingId.put(com.kw13.app.R.layout.dialog_symptoms, LAYOUT_DIALOGSYMPTOMS);
    layoutIdToBindingId.put(com.kw13.app.R.layout.dialog_task_complete_1, LAYOUT_DIALOGTASKCOMPLETE1);
    layoutIdToBindingId.put(com.kw13.app.R.layout.dialog_task_complete_3, LAYOUT_DIALOGTASKCOMPLETE3);
    layoutIdToBindingId.put(com.kw13.app.R.layout.dialog_task_complete_summary, LAYOUT_DIALOGTASKCOMPLETESUMMARY);
    layoutIdToBindingId.put(com.kw13.app.R.layout.dialog_use_method, LAYOUT_DIALOGUSEMETHOD);
    layoutIdToBindingId.put(com.kw13.app.R.layout.dialog_verify_login, LAYOUT_DIALOGVERIFYLOGIN);
    layoutIdToBindingId.put(com.kw13.app.R.layout.fragment_doctor_home, LAYOUT_FRAGMENTDOCTORHOME);
    layoutIdToBindingId.put(com.kw13.app.R.layout.fragment_headlines_school, LAYOUT_FRAGMENTHEADLINESSCHOOL);
    layoutIdToBindingId.put(com.kw13.app.R.layout.fragment_messages_main, LAYOUT_FRAGMENTMESSAGESMAIN);
    layoutIdToBindingId.put(com.kw13.app.R.layout.fragment_my_order_bind, LAYOUT_FRAGMENTMYORDERBIND);
    layoutIdToBindingId.put(com.kw13.app.R.layout.item_apply_filter, LAYOUT_ITEMAPPLYFILTER);
    layoutIdToBindingId.put(com.kw13.app.R.layout.item_common_advice, LAYOUT_ITEMCOMMONADVICE);
    layoutIdToBindingId.put(com.kw13.app.R.layout.item_enjoin, LAYOUT_ITEMENJOIN);
    layoutIdToBindingId.put(com.kw13.app.R.layout.item_enjoin_common, LAYOUT_ITEMENJOINCOMMON);
    layoutIdToBindingId.put(com.kw13.app.R.layout.item_headlines, LAYOUT_ITEMHEADLINES);
    layoutIdToBindingId.put(com.kw13.app.R.layout.item_home_assistant, LAYOUT_ITEMHOMEASSISTANT);
    layoutIdToBindingId.put(com.kw13.app.R.layout.item_home_menu, LAYOUT_ITEMHOMEMENU);
    layoutIdToBindingId.put(com.kw13.app.R.layout.item_home_normal, LAYOUT_ITEMHOMENORMAL);
    layoutIdToBindingId.put(com.kw13.app.R.layout.item_interrogation_doctor, LAYOUT_ITEMINTERROGATIONDOCTOR);
    layoutIdToBindingId.put(com.kw13.app.R.layout.item_interrogation_image, LAYOUT_ITEMINTERROGATIONIMAGE);
    layoutIdToBindingId.put(com.kw13.app.R.layout.item_interrogation_option, LAYOUT_ITEMINTERROGATIONOPTION);
    layoutIdToBindingId.put(com.kw13.app.R.layout.item_interrogation_option_grade, LAYOUT_ITEMINTERROGATIONOPTIONGRADE);
    layoutIdToBindingId.put(com.kw13.app.R.layout.item_interrogation_option_image, LAYOUT_ITEMINTERROGATIONOPTIONIMAGE);
    layoutIdToBindingId.put(com.kw13.app.R.layout.item_interrogation_option_item, LAYOUT_ITEMINTERROGATIONOPTIONITEM);
    layoutIdToBindingId.put(com.kw13.app.R.layout.item_interrogation_patient, LAYOUT_ITEMINTERROGATIONPATIENT);
    layoutIdToBindingId.put(com.kw13.app.R.layout.item_interrogation_patient_desc, LAYOUT_ITEMINTERROGATIONPATIENTDESC);
    layoutIdToBindingId.put(com.kw13.app.R.layout.item_interrogation_patient_image, LAYOUT_ITEMINTERROGATIONPATIENTIMAGE);
    layoutIdToBindingId.put(com.kw13.app.R.layout.item_interrogation_patient_image_item, LAYOUT_ITEMINTERROGATIONPATIENTIMAGEITEM);
    layoutIdToBindingId.put(com.kw13.app.R.layout.item_interrogation_patient_info, LAYOUT_ITEMINTERROGATIONPATIENTINFO);
    layoutIdToBindingId.put(com.kw13.app.R.layout.item_interrogation_patient_questions, LAYOUT_ITEMINTERROGATIONPATIENTQUESTIONS);
    layoutIdToBindingId.put(com.kw13.app.R.layout.item_interrogation_patient_text, LAYOUT_ITEMINTERROGATIONPATIENTTEXT);
    layoutIdToBindingId.put(com.kw13.app.R.layout.item_interrogation_patient_text_summary, LAYOUT_ITEMINTERROGATIONPATIENTTEXTSUMMARY);
    layoutIdToBindingId.put(com.kw13.app.R.layout.item_interrogation_select, LAYOUT_ITEMINTERROGATIONSELECT);
    layoutIdToBindingId.put(com.kw13.app.R.layout.item_interrogation_template, LAYOUT_ITEMINTERROGATIONTEMPLATE);
    layoutIdToBindingId.put(com.kw13.app.R.layout.item_interrogation_text, LAYOUT_ITEMINTERROGATIONTEXT);
    layoutIdToBindingId.put(com.kw13.app.R.layout.item_invite_doctor, LAYOUT_ITEMINVITEDOCTOR);
    layoutIdToBindingId.put(com.kw13.app.R.layout.item_message_template, LAYOUT_ITEMMESSAGETEMPLATE);
    layoutIdToBindingId.put(com.kw13.app.R.layout.item_message_type, LAYOUT_ITEMMESSAGETYPE);
    layoutIdToBindingId.put(com.kw13.app.R.layout.item_order_shared_bind, LAYOUT_ITEMORDERSHAREDBIND);
    layoutIdToBindingId.put(com.kw13.app.R.layout.item_order_shared_lack_bind, LAYOUT_ITEMORDERSHAREDLACKBIND);
    layoutIdToBindingId.put(com.kw13.app.R.layout.item_order_submit_bind, LAYOUT_ITEMORDERSUBMITBIND);
    layoutIdToBindingId.put(com.kw13.app.R.layout.item_order_suborder_bind, LAYOUT_ITEMORDERSUBORDERBIND);
    layoutIdToBindingId.put(com.kw13.app.R.layout.item_poster_classify, LAYOUT_ITEMPOSTERCLASSIFY);
    layoutIdToBindingId.put(com.kw13.app.R.layout.item_poster_classify_2, LAYOUT_ITEMPOSTERCLASSIFY2);
    layoutIdToBindingId.put(com.kw13.app.R.layout.item_quick_reply_classify, LAYOUT_ITEMQUICKREPLYCLASSIFY);
    layoutIdToBindingId.put(com.kw13.app.R.layout.item_treatment, LAYOUT_ITEMTREATMENT);
    layoutIdToBindingId.put(com.kw13.app.R.layout.layout_headlines_body, LAYOUT_LAYOUTHEADLINESBODY);
    layoutIdToBindingId.put(com.kw13.app.R.layout.layout_headlines_recommend, LAYOUT_LAYOUTHEADLINESRECOMMEND);
    layoutIdToBindingId.put(com.kw13.app.R.layout.simple_refresh_layout, LAYOUT_SIMPLEREFRESHLAYOUT);
    // These two puts follow the same pattern as the rest even though they sit after the refresh
    // layout. What decides the lookup is the key-value pair, not its position in this block.
    layoutIdToBindingId.put(com.kw13.app.R.layout.item_online_perview_herb, LAYOUT_ITEMONLINEPERVIEWHERB);
    // The last put registers number 91, so every LAYOUT_ constant from 1 to 91 has a resource id
    // mapped to it once this initializer ends. That completes the table before the class can be
    // used.
    layoutIdToBindingId.put(com.kw13.app.R.layout.item_poster, LAYOUT_ITEMPOSTER);
  }

  /**
   * Overrides the framework hook that lists other mappers to consult alongside this one. Layouts
   * that live in those modules are resolved by their own mapper instances, not by the tables in
   * this class.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Sized for exactly the three mappers added below. New instances are created on each call, so
    // nothing is cached here between calls.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    // The framework's own base-adapter mapper is listed first, beside the two module mappers that
    // follow.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    // The third dependency sits in a sibling package of this module and is a separate class with
    // the same simple name as this one. Its package prefix is what tells the two apart.
    result.add(new com.kw13.lib.DataBinderMapperImpl());
    return result;
  }

  /**
   * Turns a root view and its layout id into a binding by a two-stage dispatch: resource id to
   * local number, then local number to group to constructor. It returns null for any layout this
   * table does not know. It throws if the layout is known but the view lacks a tag, or if the tag
   * does not match the expected string.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, passing R.layout.item_treatment yields 86, while a layout owned by another
    // module yields 0 because SparseIntArray.get returns 0 for a missing key.
    int localizedLayoutId = layoutIdToBindingId.get(layoutId);
    // Only positive numbers are handled. A 0 from an unmapped layout skips all checks, including
    // the tag check, and falls to the final return null.
    if(localizedLayoutId > 0) {
      // The tag is read before dispatch because both create methods need it to pick or reject the
      // constructor. The view itself is not inspected further in this method.
      final Object tag = view.getTag();
      // A mapped layout whose root view has no tag is treated as an error, not as "not mine". It
      // raises a RuntimeException rather than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // bindings are split into groups of 50 layouts each
      int groupIndex = (localizedLayoutId - 1) / 50;
      // groupIndex is 0 for numbers 1 to 50 and 1 for 51 to 100. For example, 23 gives (23 - 1) /
      // 50 = 0 and goes to the first method, while 86 gives (86 - 1) / 50 = 1 and goes to the
      // second.
      switch(groupIndex) {
        case 0: {
          // The view, number and already-read tag are passed on unchanged, and the binding comes
          // back directly. The create method may also throw on a mismatched tag.
          return createBindingFirstGroup(component, view, localizedLayoutId, tag);
        }
        case 1: {
          // Numbers 51 to 91 arrive here. The case labels in that method must cover exactly the
          // numbers that compute to group 1.
          return createBindingSecondGroup(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached when the layout is unmapped, or when the computed group has no case in the switch
    // above. Either way the caller sees null, not an exception.
    return null;
  }

  /**
   * Handles layouts supplied as several root views. For a mapped layout it checks only that the
   * first view carries a tag, throwing if it is absent. In every path it returns null, because no
   * binding is constructed here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Check to see if we have the tag.
    if(views == null || views.length == 0) {
      // A null or empty array returns null before any table lookup, so views[0] below is only read
      // when at least one element exists.
      return null;
    }
    // Uses the same resource-id-to-number table as the single-view overload. A 0 here again means
    // the layout is not registered in this class.
    int localizedLayoutId = layoutIdToBindingId.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. Tags on the remaining views are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here, including mapped layouts whose first view has a
    // tag.
    return null;
  }

  /**
   * Converts a tag string back into its R.layout id through the nested LayoutTagIdMap. It uses 0
   * as the "no such layout" answer, matching the sentinel used in getDataBinder.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      // A null tag is answered with 0 before touching the map, so the lookup below always receives
      // a non-null key.
      return 0;
    }
    // The map lookup yields an Integer that is null for any tag not registered here, such as a tag
    // belonging to another module's layout.
    Integer tmpVal = LayoutTagIdMap.tagToLayoutId.get(tag);
    // Unboxing a null Integer would throw a NullPointerException, so the null case is turned into
    // 0 first. A known tag such as "layout/item_poster_0" returns the R.layout.item_poster id.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Answers the reverse of a numeric binding property id with its name from BrIdNameMap. It
   * returns whatever the SparseArray holds for that key, which is null for any id outside 0 to 87.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first call here triggers initialization of the nested BrIdNameMap class, so its table is
    // filled before get runs.
    return BrIdNameMap.idToName.get(localId);
  }

  /**
   * Builds bindings for local numbers 1 to 50. Every case follows one rule: construct the
   * generated binding only when the tag equals the exact "layout/<name>_0" string for that layout,
   * otherwise throw IllegalArgumentException naming the layout and echoing the received tag.
   */
  private final ViewDataBinding createBindingFirstGroup(DataBindingComponent component,
      final View view, int localizedLayoutId, final Object tag) {
    // Switches on the local number, not the resource id. That is why the case labels are the
    // LAYOUT_ constants rather than R.layout values.
    switch(localizedLayoutId) {
      // Number 1 reaches this case with group (1 - 1) / 50 = 0, the smallest value this method
      // handles.
      case  LAYOUT_ACTIVITYADDHERBS: {
        // The comparison calls equals on the literal, so a tag that is not a String simply
        // compares false and leads to the exception below instead of a ClassCastException.
        if ("layout/activity_add_herbs_0".equals(tag)) {
          return new ActivityAddHerbsBindingImpl(component, view);
        }
        // The message concatenates the tag with +, so any tag object is shown through its string
        // form. A mismatch is never returned as null.
        throw new IllegalArgumentException("The tag for activity_add_herbs is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYASSISTANTCERTIFICATION: {
        if ("layout/activity_assistant_certification_0".equals(tag)) {
          return new ActivityAssistantCertificationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_assistant_certification is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBINDWECHAT: {
        if ("layout/activity_bind_wechat_0".equals(tag)) {
          return new ActivityBindWechatBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_bind_wechat is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCHANGEPWD: {
        if ("layout/activity_change_pwd_0".equals(tag)) {
          return new ActivityChangePwdBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_change_pwd is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDAILYTASK: {
        if ("layout/activity_daily_task_0".equals(tag)) {
          return new ActivityDailyTaskBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_daily_task is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDOCTORSCHEDULE: {
        if ("layout/activity_doctor_schedule_0".equals(tag)) {
          return new ActivityDoctorScheduleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_doctor_schedule is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYINQUIRYLIST: {
        if ("layout/activity_inquiry_list_0".equals(tag)) {
          return new ActivityInquiryListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_inquiry_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMEDICALRECORD: {
        if ("layout/activity_medical_record_0".equals(tag)) {
          return new ActivityMedicalRecordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_medical_record is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYNEWSEARCH: {
        if ("layout/activity_new_search_0".equals(tag)) {
          return new ActivityNewSearchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_new_search is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYOTHERADVICE: {
        if ("layout/activity_other_advice_0".equals(tag)) {
          return new ActivityOtherAdviceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_other_advice is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPRIVATEDOCTORSERVICE: {
        if ("layout/activity_private_doctor_service_0".equals(tag)) {
          return new ActivityPrivateDoctorServiceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_private_doctor_service is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYQUICKREPLYADD: {
        if ("layout/activity_quick_reply_add_0".equals(tag)) {
          return new ActivityQuickReplyAddBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_quick_reply_add is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSAMEACCOUNT: {
        if ("layout/activity_same_account_0".equals(tag)) {
          return new ActivitySameAccountBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_same_account is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSETPWD: {
        if ("layout/activity_set_pwd_0".equals(tag)) {
          return new ActivitySetPwdBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_set_pwd is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSHAREPOSTER: {
        if ("layout/activity_share_poster_0".equals(tag)) {
          return new ActivitySharePosterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_share_poster is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTASKCOMPLETERECEIVE: {
        if ("layout/activity_task_complete_receive_0".equals(tag)) {
          return new ActivityTaskCompleteReceiveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_task_complete_receive is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTREATMENTDETAIL: {
        if ("layout/activity_treatment_detail_0".equals(tag)) {
          return new ActivityTreatmentDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_treatment_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTREATMENTHISTORY: {
        if ("layout/activity_treatment_history_0".equals(tag)) {
          return new ActivityTreatmentHistoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_treatment_history is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYVIDEO: {
        if ("layout/activity_video_0".equals(tag)) {
          return new ActivityVideoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_video is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYVIDEOINTERROGATIONGUIDE: {
        if ("layout/activity_video_interrogation_guide_0".equals(tag)) {
          return new ActivityVideoInterrogationGuideBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_video_interrogation_guide is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWEEKLYREPORT: {
        if ("layout/activity_weekly_report_0".equals(tag)) {
          return new ActivityWeeklyReportBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_weekly_report is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWRITERECORD: {
        if ("layout/activity_write_record_0".equals(tag)) {
          return new ActivityWriteRecordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_write_record is invalid. Received: " + tag);
      }
      // The toolbar layout at number 23 goes through the same tag check as the activity layouts.
      // Its expected tag is "layout/databind_toolbar_0", the same string registered for it in
      // LayoutTagIdMap.
      case  LAYOUT_DATABINDTOOLBAR: {
        if ("layout/databind_toolbar_0".equals(tag)) {
          return new DatabindToolbarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for databind_toolbar is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGALERTCUSTOM: {
        if ("layout/dialog_alert_custom_0".equals(tag)) {
          return new DialogAlertCustomBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_alert_custom is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCACHE: {
        if ("layout/dialog_cache_0".equals(tag)) {
          return new DialogCacheBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_cache is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCALLPATIENT: {
        if ("layout/dialog_call_patient_0".equals(tag)) {
          return new DialogCallPatientBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_call_patient is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCONTENT: {
        if ("layout/dialog_content_0".equals(tag)) {
          return new DialogContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_content is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGINTERROGATIONCREATE: {
        if ("layout/dialog_interrogation_create_0".equals(tag)) {
          return new DialogInterrogationCreateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_interrogation_create is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGINTERROGATIONTEMPLATE: {
        if ("layout/dialog_interrogation_template_0".equals(tag)) {
          return new DialogInterrogationTemplateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_interrogation_template is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGINTERROGATIONTEMPLATESET: {
        if ("layout/dialog_interrogation_template_set_0".equals(tag)) {
          return new DialogInterrogationTemplateSetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_interrogation_template_set is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGMEDICINETABOO: {
        if ("layout/dialog_medicine_taboo_0".equals(tag)) {
          return new DialogMedicineTabooBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_medicine_taboo is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGMEDICINETIME: {
        if ("layout/dialog_medicine_time_0".equals(tag)) {
          return new DialogMedicineTimeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_medicine_time is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGOTHERENJOIN: {
        if ("layout/dialog_other_enjoin_0".equals(tag)) {
          return new DialogOtherEnjoinBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_other_enjoin is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGPLASTERDISCOUNTS: {
        if ("layout/dialog_plaster_discounts_0".equals(tag)) {
          return new DialogPlasterDiscountsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_plaster_discounts is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGPRIVATEDOCTORJOIN: {
        if ("layout/dialog_private_doctor_join_0".equals(tag)) {
          return new DialogPrivateDoctorJoinBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_private_doctor_join is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGPRIVATEDOCTORPASS: {
        if ("layout/dialog_private_doctor_pass_0".equals(tag)) {
          return new DialogPrivateDoctorPassBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_private_doctor_pass is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGPRIVATEDOCTORPROHIBIT: {
        if ("layout/dialog_private_doctor_prohibit_0".equals(tag)) {
          return new DialogPrivateDoctorProhibitBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_private_doctor_prohibit is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGPRIVATEDOCTORREFUSE: {
        if ("layout/dialog_private_doctor_refuse_0".equals(tag)) {
          return new DialogPrivateDoctorRefuseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_private_doctor_refuse is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGPRIVATEDOCTORREFUSETIP: {
        if ("layout/dialog_private_doctor_refuse_tip_0".equals(tag)) {
          return new DialogPrivateDoctorRefuseTipBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_private_doctor_refuse_tip is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGPROVINCE: {
        if ("layout/dialog_province_0".equals(tag)) {
          return new DialogProvinceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_province is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSYMPTOMS: {
        if ("layout/dialog_symptoms_0".equals(tag)) {
          return new DialogSymptomsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_symptoms is invalid. Received: " + tag);
      }
      // The numbered task-complete dialogs each have their own case and tag literal. The digit in
      // the layout name carries into the tag, so "dialog_task_complete_1" expects
      // "layout/dialog_task_complete_1_0".
      case  LAYOUT_DIALOGTASKCOMPLETE1: {
        if ("layout/dialog_task_complete_1_0".equals(tag)) {
          return new DialogTaskComplete1BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_task_complete_1 is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGTASKCOMPLETE3: {
        if ("layout/dialog_task_complete_3_0".equals(tag)) {
          return new DialogTaskComplete3BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_task_complete_3 is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGTASKCOMPLETESUMMARY: {
        if ("layout/dialog_task_complete_summary_0".equals(tag)) {
          return new DialogTaskCompleteSummaryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_task_complete_summary is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGUSEMETHOD: {
        if ("layout/dialog_use_method_0".equals(tag)) {
          return new DialogUseMethodBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_use_method is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGVERIFYLOGIN: {
        if ("layout/dialog_verify_login_0".equals(tag)) {
          return new DialogVerifyLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_verify_login is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDOCTORHOME: {
        if ("layout/fragment_doctor_home_0".equals(tag)) {
          return new FragmentDoctorHomeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_doctor_home is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHEADLINESSCHOOL: {
        if ("layout/fragment_headlines_school_0".equals(tag)) {
          return new FragmentHeadlinesSchoolBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_headlines_school is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMESSAGESMAIN: {
        if ("layout/fragment_messages_main_0".equals(tag)) {
          return new FragmentMessagesMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_messages_main is invalid. Received: " + tag);
      }
      // Number 50 is the last case here. A constant moved above 50 would have to move its case to
      // createBindingSecondGroup as well.
      case  LAYOUT_FRAGMENTMYORDERBIND: {
        if ("layout/fragment_my_order_bind_0".equals(tag)) {
          return new FragmentMyOrderBindBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_my_order_bind is invalid. Received: " + tag);
      }
    }
    // Reached only when the number is in the 1 to 50 range but has no case, and then the caller
    // receives null.
    return null;
  }

  /**
   * Builds bindings for local numbers 51 to 91 under the same rule as the first group: exact tag
   * match constructs the binding, any other tag throws IllegalArgumentException with the layout
   * name and received tag.
   */
  private final ViewDataBinding createBindingSecondGroup(DataBindingComponent component,
      final View view, int localizedLayoutId, final Object tag) {
    // The labels here must all be constants in the second group. A label for a number at or below
    // 50 would never be reached, because getDataBinder sends those numbers to the first method.
    switch(localizedLayoutId) {
      // Number 51 is the first value that (n - 1) / 50 maps to group 1, so this case opens the
      // second group.
      case  LAYOUT_ITEMAPPLYFILTER: {
        if ("layout/item_apply_filter_0".equals(tag)) {
          return new ItemApplyFilterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_apply_filter is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCOMMONADVICE: {
        if ("layout/item_common_advice_0".equals(tag)) {
          return new ItemCommonAdviceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_common_advice is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMENJOIN: {
        if ("layout/item_enjoin_0".equals(tag)) {
          return new ItemEnjoinBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_enjoin is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMENJOINCOMMON: {
        if ("layout/item_enjoin_common_0".equals(tag)) {
          return new ItemEnjoinCommonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_enjoin_common is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMHEADLINES: {
        if ("layout/item_headlines_0".equals(tag)) {
          return new ItemHeadlinesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_headlines is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMHOMEASSISTANT: {
        if ("layout/item_home_assistant_0".equals(tag)) {
          return new ItemHomeAssistantBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_home_assistant is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMHOMEMENU: {
        if ("layout/item_home_menu_0".equals(tag)) {
          return new ItemHomeMenuBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_home_menu is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMHOMENORMAL: {
        if ("layout/item_home_normal_0".equals(tag)) {
          return new ItemHomeNormalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_home_normal is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMINTERROGATIONDOCTOR: {
        if ("layout/item_interrogation_doctor_0".equals(tag)) {
          return new ItemInterrogationDoctorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_interrogation_doctor is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMINTERROGATIONIMAGE: {
        if ("layout/item_interrogation_image_0".equals(tag)) {
          return new ItemInterrogationImageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_interrogation_image is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMINTERROGATIONOPTION: {
        if ("layout/item_interrogation_option_0".equals(tag)) {
          return new ItemInterrogationOptionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_interrogation_option is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMINTERROGATIONOPTIONGRADE: {
        if ("layout/item_interrogation_option_grade_0".equals(tag)) {
          return new ItemInterrogationOptionGradeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_interrogation_option_grade is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMINTERROGATIONOPTIONIMAGE: {
        if ("layout/item_interrogation_option_image_0".equals(tag)) {
          return new ItemInterrogationOptionImageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_interrogation_option_image is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMINTERROGATIONOPTIONITEM: {
        if ("layout/item_interrogation_option_item_0".equals(tag)) {
          return new ItemInterrogationOptionItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_interrogation_option_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMINTERROGATIONPATIENT: {
        if ("layout/item_interrogation_patient_0".equals(tag)) {
          return new ItemInterrogationPatientBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_interrogation_patient is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMINTERROGATIONPATIENTDESC: {
        if ("layout/item_interrogation_patient_desc_0".equals(tag)) {
          return new ItemInterrogationPatientDescBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_interrogation_patient_desc is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMINTERROGATIONPATIENTIMAGE: {
        if ("layout/item_interrogation_patient_image_0".equals(tag)) {
          return new ItemInterrogationPatientImageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_interrogation_patient_image is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMINTERROGATIONPATIENTIMAGEITEM: {
        if ("layout/item_interrogation_patient_image_item_0".equals(tag)) {
          return new ItemInterrogationPatientImageItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_interrogation_patient_image_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMINTERROGATIONPATIENTINFO: {
        if ("layout/item_interrogation_patient_info_0".equals(tag)) {
          return new ItemInterrogationPatientInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_interrogation_patient_info is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMINTERROGATIONPATIENTQUESTIONS: {
        if ("layout/item_interrogation_patient_questions_0".equals(tag)) {
          return new ItemInterrogationPatientQuestionsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_interrogation_patient_questions is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMINTERROGATIONPATIENTTEXT: {
        if ("layout/item_interrogation_patient_text_0".equals(tag)) {
          return new ItemInterrogationPatientTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_interrogation_patient_text is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMINTERROGATIONPATIENTTEXTSUMMARY: {
        if ("layout/item_interrogation_patient_text_summary_0".equals(tag)) {
          return new ItemInterrogationPatientTextSummaryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_interrogation_patient_text_summary is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMINTERROGATIONSELECT: {
        if ("layout/item_interrogation_select_0".equals(tag)) {
          return new ItemInterrogationSelectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_interrogation_select is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMINTERROGATIONTEMPLATE: {
        if ("layout/item_interrogation_template_0".equals(tag)) {
          return new ItemInterrogationTemplateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_interrogation_template is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMINTERROGATIONTEXT: {
        if ("layout/item_interrogation_text_0".equals(tag)) {
          return new ItemInterrogationTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_interrogation_text is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMINVITEDOCTOR: {
        if ("layout/item_invite_doctor_0".equals(tag)) {
          return new ItemInviteDoctorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_invite_doctor is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMESSAGETEMPLATE: {
        if ("layout/item_message_template_0".equals(tag)) {
          return new ItemMessageTemplateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_message_template is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMESSAGETYPE: {
        if ("layout/item_message_type_0".equals(tag)) {
          return new ItemMessageTypeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_message_type is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMORDERSHAREDBIND: {
        if ("layout/item_order_shared_bind_0".equals(tag)) {
          return new ItemOrderSharedBindBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_order_shared_bind is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMORDERSHAREDLACKBIND: {
        if ("layout/item_order_shared_lack_bind_0".equals(tag)) {
          return new ItemOrderSharedLackBindBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_order_shared_lack_bind is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMORDERSUBMITBIND: {
        if ("layout/item_order_submit_bind_0".equals(tag)) {
          return new ItemOrderSubmitBindBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_order_submit_bind is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMORDERSUBORDERBIND: {
        if ("layout/item_order_suborder_bind_0".equals(tag)) {
          return new ItemOrderSuborderBindBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_order_suborder_bind is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPOSTERCLASSIFY: {
        if ("layout/item_poster_classify_0".equals(tag)) {
          return new ItemPosterClassifyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_poster_classify is invalid. Received: " + tag);
      }
      // The "_2" suffix of the layout name carries into the tag, so this case expects
      // "layout/item_poster_classify_2_0" and rejects the plain classify tag.
      case  LAYOUT_ITEMPOSTERCLASSIFY2: {
        if ("layout/item_poster_classify_2_0".equals(tag)) {
          return new ItemPosterClassify2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_poster_classify_2 is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMQUICKREPLYCLASSIFY: {
        if ("layout/item_quick_reply_classify_0".equals(tag)) {
          return new ItemQuickReplyClassifyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_quick_reply_classify is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTREATMENT: {
        if ("layout/item_treatment_0".equals(tag)) {
          return new ItemTreatmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_treatment is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTHEADLINESBODY: {
        if ("layout/layout_headlines_body_0".equals(tag)) {
          return new LayoutHeadlinesBodyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_headlines_body is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTHEADLINESRECOMMEND: {
        if ("layout/layout_headlines_recommend_0".equals(tag)) {
          return new LayoutHeadlinesRecommendBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_headlines_recommend is invalid. Received: " + tag);
      }
      case  LAYOUT_SIMPLEREFRESHLAYOUT: {
        if ("layout/simple_refresh_layout_0".equals(tag)) {
          return new SimpleRefreshLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for simple_refresh_layout is invalid. Received: " + tag);
      }
      // Number 90 is handled after the refresh layout, mirroring where its constant and table
      // entry were added. It is still inside the group-1 range.
      case  LAYOUT_ITEMONLINEPERVIEWHERB: {
        if ("layout/item_online_perview_herb_0".equals(tag)) {
          return new ItemOnlinePerviewHerbBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_online_perview_herb is invalid. Received: " + tag);
      }
      // Number 91, the highest mapped value, expects the tag "layout/item_poster_0". That tag
      // differs from the classify layouts' tags, so a view tagged for one of those is rejected
      // here.
      case  LAYOUT_ITEMPOSTER: {
        if ("layout/item_poster_0".equals(tag)) {
          return new ItemPosterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_poster is invalid. Received: " + tag);
      }
    }
    // Reached only for a group-1 number that has no case above, which ends with null for the
    // caller.
    return null;
  }

  /**
   * Holds the names of numeric binding property ids used by convertBrIdToString. Being a static
   * nested class, its table is filled the first time the class is used, not when the outer mapper
   * loads.
   */
  public static class BrIdNameMap {
    /**
     * Keys run 0 to 87 with no gaps, one name each, so the starting capacity of 88 matches the
     * number of entries put below.
     */
    public static final SparseArray<String> idToName = new SparseArray<String>(88);

    static {
      // Id 0 carries the name "_all". The remaining names follow in ascending character-code order
      // with consecutive ids, so a newly added name would shift the ids of every name that sorts
      // after it.
      idToName.put(0, "_all");
      idToName.put(1, "activity");
      idToName.put(2, "animIcon");
      idToName.put(3, "animTexts");
      idToName.put(4, "button");
      idToName.put(5, "cancel");
      idToName.put(6, "cancelListener");
      idToName.put(7, "checked");
      idToName.put(8, "checkedListener");
      idToName.put(9, "closeListener");
      idToName.put(10, "confirm");
      idToName.put(11, "confirmListener");
      idToName.put(12, "content");
      idToName.put(13, "count");
      idToName.put(14, "data");
      idToName.put(15, "decorator");
      idToName.put(16, "deleteListener");
      idToName.put(17, "desc");
      idToName.put(18, "descShow");
      idToName.put(19, "descText");
      idToName.put(20, "detail");
      idToName.put(21, "detailListener");
      idToName.put(22, "doctor");
      idToName.put(23, "doctorApp");
      idToName.put(24, "editListener");
      idToName.put(25, "editMode");
      idToName.put(26, "emptyText");
      idToName.put(27, "enjoin");
      idToName.put(28, "filter");
      idToName.put(29, "handlers");
      idToName.put(30, "headlines");
      idToName.put(31, "hideNavigationIcon");
      idToName.put(32, "image");
      idToName.put(33, "index");
      idToName.put(34, "info");
      idToName.put(35, "interrogation");
      idToName.put(36, "isPartner");
      idToName.put(37, "item");
      idToName.put(38, "itemData");
      idToName.put(39, "itemDatas");
      idToName.put(40, "itemLayout");
      idToName.put(41, "itemLayoutId");
      idToName.put(42, "list");
      idToName.put(43, "listener");
      idToName.put(44, "loveCount");
      idToName.put(45, "loveListener");
      idToName.put(46, "loved");
      idToName.put(47, "maxLength");
      idToName.put(48, "messageCount");
      idToName.put(49, "messageShow");
      idToName.put(50, "name");
      idToName.put(51, "navigationClickHandler");
      idToName.put(52, "navigationIcon");
      idToName.put(53, "newListener");
      idToName.put(54, "newShow");
      idToName.put(55, "patientCount");
      idToName.put(56, "prescriptionDetailListener");
      idToName.put(57, "prescriptionListener");
      idToName.put(58, "qrcode");
      idToName.put(59, "radius");
      idToName.put(60, "report");
      idToName.put(61, "save");
      idToName.put(62, "saveListener");
      idToName.put(63, "shareCount");
      idToName.put(64, "shareLimit");
      idToName.put(65, "shareListener");
      idToName.put(66, "shared");
      idToName.put(67, "showCancel");
      idToName.put(68, "showContent");
      idToName.put(69, "showLoveCount");
      idToName.put(70, "showMark");
      idToName.put(71, "showShareCount");
      idToName.put(72, "showTip");
      idToName.put(73, "task");
      idToName.put(74, "taskTitle");
      idToName.put(75, "templateListener");
      idToName.put(76, "text");
      idToName.put(77, "tip");
      idToName.put(78, "tipListener");
      idToName.put(79, "title");
      idToName.put(80, "toolbarTitle");
      idToName.put(81, "treatment");
      idToName.put(82, "type");
      idToName.put(83, "url");
      idToName.put(84, "videoCount");
      idToName.put(85, "viewModel");
      idToName.put(86, "vm");
      // The highest id, 87, is the last entry. Any id above it reads back as null from
      // convertBrIdToString.
      idToName.put(87, "wechat");
    }
  }

  /**
   * Reverse lookup from tag string to R.layout id, used by getLayoutId. It lists the same layouts
   * as layoutIdToBindingId, in the same order. Its keys are the same strings the create methods
   * compare view tags against.
   */
  public static class LayoutTagIdMap {
    /**
     * A HashMap keyed by tag strings, filled once when this nested class is first used. The number
     * given is only a starting capacity; the map resizes as entries are added.
     */
    public static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(89);

    static {
      // Each key has the form "layout/" + layout name + "_0", and its value is that layout's
      // resource id. For example, this entry answers getLayoutId("layout/activity_add_herbs_0")
      // with R.layout.activity_add_herbs.
      tagToLayoutId.put("layout/activity_add_herbs_0", com.kw13.app.R.layout.activity_add_herbs);
      tagToLayoutId.put("layout/activity_assistant_certification_0", com.kw13.app.R.layout.activity_assistant_certification);
      tagToLayoutId.put("layout/activity_bind_wechat_0", com.kw13.app.R.layout.activity_bind_wechat);
      tagToLayoutId.put("layout/activity_change_pwd_0", com.kw13.app.R.layout.activity_change_pwd);
      tagToLayoutId.put("layout/activity_daily_task_0", com.kw13.app.R.layout.activity_daily_task);
      tagToLayoutId.put("layout/activity_doctor_schedule_0", com.kw13.app.R.layout.activity_doctor_schedule);
      tagToLayoutId.put("layout/activity_inquiry_list_0", com.kw13.app.R.layout.activity_inquiry_list);
      tagToLayoutId.put("layout/activity_medical_record_0", com.kw13.app.R.layout.activity_medical_record);
      tagToLayoutId.put("layout/activity_new_search_0", com.kw13.app.R.layout.activity_new_search);
      tagToLayoutId.put("layout/activity_other_advice_0", com.kw13.app.R.layout.activity_other_advice);
      tagToLayoutId.put("layout/activity_private_doctor_service_0", com.kw13.app.R.layout.activity_private_doctor_service);
      tagToLayoutId.put("layout/activity_quick_reply_add_0", com.kw13.app.R.layout.activity_quick_reply_add);
      tagToLayoutId.put("layout/activity_same_account_0", com.kw13.app.R.layout.activity_same_account);
      tagToLayoutId.put("layout/activity_set_pwd_0", com.kw13.app.R.layout.activity_set_pwd);
      tagToLayoutId.put("layout/activity_share_poster_0", com.kw13.app.R.layout.activity_share_poster);
      tagToLayoutId.put("layout/activity_task_complete_receive_0", com.kw13.app.R.layout.activity_task_complete_receive);
      tagToLayoutId.put("layout/activity_treatment_detail_0", com.kw13.app.R.layout.activity_treatment_detail);
      tagToLayoutId.put("layout/activity_treatment_history_0", com.kw13.app.R.layout.activity_treatment_history);
      tagToLayoutId.put("layout/activity_video_0", com.kw13.app.R.layout.activity_video);
      tagToLayoutId.put("layout/activity_video_interrogation_guide_0", com.kw13.app.R.layout.activity_video_interrogation_guide);
      tagToLayoutId.put("layout/activity_weekly_report_0", com.kw13.app.R.layout.activity_weekly_report);
      tagToLayoutId.put("layout/activity_write_record_0", com.kw13.app.R.layout.activity_write_record);
      tagToLayoutId.put("layout/databind_toolbar_0", com.kw13.app.R.layout.databind_toolbar);
      tagToLayoutId.put("layout/dialog_alert_custom_0", com.kw13.app.R.layout.dialog_alert_custom);
      tagToLayoutId.put("layout/dialog_cache_0", com.kw13.app.R.layout.dialog_cache);
      tagToLayoutId.put("layout/dialog_call_patient_0", com.kw13.app.R.layout.dialog_call_patient);
      tagToLayoutId.put("layout/dialog_content_0", com.kw13.app.R.layout.dialog_content);
      tagToLayoutId.put("layout/dialog_interrogation_create_0", com.kw13.app.R.layout.dialog_interrogation_create);
      tagToLayoutId.put("layout/dialog_interrogation_template_0", com.kw13.app.R.layout.dialog_interrogation_template);
      tagToLayoutId.put("layout/dialog_interrogation_template_set_0", com.kw13.app.R.layout.dialog_interrogation_template_set);
      tagToLayoutId.put("layout/dialog_medicine_taboo_0", com.kw13.app.R.layout.dialog_medicine_taboo);
      tagToLayoutId.put("layout/dialog_medicine_time_0", com.kw13.app.R.layout.dialog_medicine_time);
      tagToLayoutId.put("layout/dialog_other_enjoin_0", com.kw13.app.R.layout.dialog_other_enjoin);
      tagToLayoutId.put("layout/dialog_plaster_discounts_0", com.kw13.app.R.layout.dialog_plaster_discounts);
      tagToLayoutId.put("layout/dialog_private_doctor_join_0", com.kw13.app.R.layout.dialog_private_doctor_join);
      tagToLayoutId.put("layout/dialog_private_doctor_pass_0", com.kw13.app.R.layout.dialog_private_doctor_pass);
      tagToLayoutId.put("layout/dialog_private_doctor_prohibit_0", com.kw13.app.R.layout.dialog_private_doctor_prohibit);
      tagToLayoutId.put("layout/dialog_private_doctor_refuse_0", com.kw13.app.R.layout.dialog_private_doctor_refuse);
      tagToLayoutId.put("layout/dialog_private_doctor_refuse_tip_0", com.kw13.app.R.layout.dialog_private_doctor_refuse_tip);
      tagToLayoutId.put("layout/dialog_province_0", com.kw13.app.R.layout.dialog_province);
      tagToLayoutId.put("layout/dialog_symptoms_0", com.kw13.app.R.layout.dialog_symptoms);
      // The digit in the layout name stays inside the key, ahead of the trailing "_0". That keeps
      // this dialog's key distinct from the one for the "_3" dialog below it.
      tagToLayoutId.put("layout/dialog_task_complete_1_0", com.kw13.app.R.layout.dialog_task_complete_1);
      tagToLayoutId.put("layout/dialog_task_complete_3_0", com.kw13.app.R.layout.dialog_task_complete_3);
      tagToLayoutId.put("layout/dialog_task_complete_summary_0", com.kw13.app.R.layout.dialog_task_complete_summary);
      tagToLayoutId.put("layout/dialog_use_method_0", com.kw13.app.R.layout.dialog_use_method);
      tagToLayoutId.put("layout/dialog_verify_login_0", com.kw13.app.R.layout.dialog_verify_login);
      tagToLayoutId.put("layout/fragment_doctor_home_0", com.kw13.app.R.layout.fragment_doctor_home);
      tagToLayoutId.put("layout/fragment_headlines_school_0", com.kw13.app.R.layout.fragment_headlines_school);
      tagToLayoutId.put("layout/fragment_messages_main_0", com.kw13.app.R.layout.fragment_messages_main);
      tagToLayoutId.put("layout/fragment_my_order_bind_0", com.kw13.app.R.layout.fragment_my_order_bind);
      tagToLayoutId.put("layout/item_apply_filter_0", com.kw13.app.R.layout.item_apply_filter);
      tagToLayoutId.put("layout/item_common_advice_0", com.kw13.app.R.layout.item_common_advice);
      tagToLayoutId.put("layout/item_enjoin_0", com.kw13.app.R.layout.item_enjoin);
      tagToLayoutId.put("layout/item_enjoin_common_0", com.kw13.app.R.layout.item_enjoin_common);
      tagToLayoutId.put("layout/item_headlines_0", com.kw13.app.R.layout.item_headlines);
      tagToLayoutId.put("layout/item_home_assistant_0", com.kw13.app.R.layout.item_home_assistant);
      tagToLayoutId.put("layout/item_home_menu_0", com.kw13.app.R.layout.item_home_menu);
      tagToLayoutId.put("layout/item_home_normal_0", com.kw13.app.R.layout.item_home_normal);
      tagToLayoutId.put("layout/item_interrogation_doctor_0", com.kw13.app.R.layout.item_interrogation_doctor);
      tagToLayoutId.put("layout/item_interrogation_image_0", com.kw13.app.R.layout.item_interrogation_image);
      tagToLayoutId.put("layout/item_interrogation_option_0", com.kw13.app.R.layout.item_interrogation_option);
      tagToLayoutId.put("layout/item_interrogation_option_grade_0", com.kw13.app.R.layout.item_interrogation_option_grade);
      tagToLayoutId.put("layout/item_interrogation_option_image_0", com.kw13.app.R.layout.item_interrogation_option_image);
      tagToLayoutId.put("layout/item_interrogation_option_item_0", com.kw13.app.R.layout.item_interrogation_option_item);
      tagToLayoutId.put("layout/item_interrogation_patient_0", com.kw13.app.R.layout.item_interrogation_patient);
      tagToLayoutId.put("layout/item_interrogation_patient_desc_0", com.kw13.app.R.layout.item_interrogation_patient_desc);
      tagToLayoutId.put("layout/item_interrogation_patient_image_0", com.kw13.app.R.layout.item_interrogation_patient_image);
      tagToLayoutId.put("layout/item_interrogation_patient_image_item_0", com.kw13.app.R.layout.item_interrogation_patient_image_item);
      tagToLayoutId.put("layout/item_interrogation_patient_info_0", com.kw13.app.R.layout.item_interrogation_patient_info);
      tagToLayoutId.put("layout/item_interrogation_patient_questions_0", com.kw13.app.R.layout.item_interrogation_patient_questions);
      tagToLayoutId.put("layout/item_interrogation_patient_text_0", com.kw13.app.R.layout.item_interrogation_patient_text);
      tagToLayoutId.put("layout/item_interrogation_patient_text_summary_0", com.kw13.app.R.layout.item_interrogation_patient_text_summary);
      tagToLayoutId.put("layout/item_interrogation_select_0", com.kw13.app.R.layout.item_interrogation_select);
      tagToLayoutId.put("layout/item_interrogation_template_0", com.kw13.app.R.layout.item_interrogation_template);
      tagToLayoutId.put("layout/item_interrogation_text_0", com.kw13.app.R.layout.item_interrogation_text);
      tagToLayoutId.put("layout/item_invite_doctor_0", com.kw13.app.R.layout.item_invite_doctor);
      tagToLayoutId.put("layout/item_message_template_0", com.kw13.app.R.layout.item_message_template);
      tagToLayoutId.put("layout/item_message_type_0", com.kw13.app.R.layout.item_message_type);
      tagToLayoutId.put("layout/item_order_shared_bind_0", com.kw13.app.R.layout.item_order_shared_bind);
      tagToLayoutId.put("layout/item_order_shared_lack_bind_0", com.kw13.app.R.layout.item_order_shared_lack_bind);
      tagToLayoutId.put("layout/item_order_submit_bind_0", com.kw13.app.R.layout.item_order_submit_bind);
      tagToLayoutId.put("layout/item_order_suborder_bind_0", com.kw13.app.R.layout.item_order_suborder_bind);
      tagToLayoutId.put("layout/item_poster_classify_0", com.kw13.app.R.layout.item_poster_classify);
      // The "_2" variant keeps its own key, so getLayoutId tells it apart from
      // "layout/item_poster_classify_0" on the line above.
      tagToLayoutId.put("layout/item_poster_classify_2_0", com.kw13.app.R.layout.item_poster_classify_2);
      tagToLayoutId.put("layout/item_quick_reply_classify_0", com.kw13.app.R.layout.item_quick_reply_classify);
      tagToLayoutId.put("layout/item_treatment_0", com.kw13.app.R.layout.item_treatment);
      tagToLayoutId.put("layout/layout_headlines_body_0", com.kw13.app.R.layout.layout_headlines_body);
      tagToLayoutId.put("layout/layout_headlines_recommend_0", com.kw13.app.R.layout.layout_headlines_recommend);
      tagToLayoutId.put("layout/simple_refresh_layout_0", com.kw13.app.R.layout.simple_refresh_layout);
      tagToLayoutId.put("layout/item_online_perview_herb_0", com.kw13.app.R.layout.item_online_perview_herb);
      // The final entry mirrors the last put in layoutIdToBindingId. With it in place, every tag
      // the create methods accept can also be mapped back to a layout id by getLayoutId.
      tagToLayoutId.put("layout/item_poster_0", com.kw13.app.R.layout.item_poster);
    }
  }
}
