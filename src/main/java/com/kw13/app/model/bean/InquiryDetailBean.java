/*
 * Turns a GetInquiryDetail response into display-ready pieces: patient text fields, disease
 * summary strings, a list of body-problem entries, and tongue, face and lab-sheet picture lists.
 * Each raw field is a _$Bean whose value is an untyped Object. The static helpers check its
 * runtime type (String, List or Map) to choose how to render it. Body-problem values become
 * HTML-like text with "<br>" breaks and font-coloured keys, so a view that renders that markup is
 * expected. The constructor does all conversion at once, and this class never updates the public
 * fields afterwards.
 */
package com.kw13.app.model.bean;

import com.zenlenix.utils.lang.ListUtils;
import com.google.gson.internal.LinkedTreeMap;
import com.kw13.app.model.response.GetInquiryDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class InquiryDetailBean {

    public PatientInfoBean patientInfoPreview;
    public DiseaseDescribePreview diseaseDescribePreview;
    public ArrayList<ContentBean> bodyProblemPreview;
    public TongueFacePicturePreview tongueFacePicturePreview;

    /**
     * Each of the four preview sections is dereferenced during conversion, so none of them may be
     * null.
     */
    public InquiryDetailBean(GetInquiryDetail inquiryDetail) {
        patientInfoPreview = convert2PatientInfo(inquiryDetail.patient_info_preview);
        diseaseDescribePreview = new DiseaseDescribePreview(inquiryDetail.disease_describe_preview);
        bodyProblemPreview = covert2BodyFromMap(inquiryDetail.body_problem_preview);
        tongueFacePicturePreview = new TongueFacePicturePreview(inquiryDetail.tongue_face_picture_preview);

    }


    /**
     * Each _$Bean in the input must be non-null because its value is read directly. Scalar fields
     * become their String value, or "" for any other type. lifestyle is the string list passed
     * through ListUtils.join with a newline separator.
     */
    public static PatientInfoBean convert2PatientInfo(GetInquiryDetail.PatientInfoPreviewBean in) {
        PatientInfoBean patientInfoBean = new PatientInfoBean();
        patientInfoBean.name = getStringValue(in.name);
        patientInfoBean.sex = getStringValue(in.sex);
        patientInfoBean.age = getStringValue(in.age);
        patientInfoBean.phone = getStringValue(in.phone);
        patientInfoBean.previousCase = getStringValue(in.previous_case);
        patientInfoBean.allergyHistory = getStringValue(in.allergy_history);
        patientInfoBean.lifestyle = ListUtils.join(getStringList(in.lifestyle), "\n");
        return patientInfoBean;
    }


    /**
     * A null source gives a bean whose fields are all null. Otherwise content1 holds the rendered
     * value: a String as is, a List through ListUtils.join with "<br>", or a Map as key/value
     * groups. Any other value type leaves content1 as "". content2 is set to "" only on the Map
     * branch and stays null otherwise.
     */
    public static ContentBean convertToBody(GetInquiryDetail._$Bean source) {
        ContentBean temp = new ContentBean();
        if (source != null) {
            temp.name = source.name;
            StringBuilder sb = new StringBuilder();
            Object value = source.value;
            if (value instanceof String) {
                sb.append((String) value);
            } else if (value instanceof List) {
                sb.append(ListUtils.join((ArrayList) value, "<br>"));
            } else if (value instanceof Map) {
                temp.content1 = "";
                temp.content2 = "";
                // Map values are expected to be Gson's LinkedTreeMap, which keeps insertion order;
                // the cast throws ClassCastException for any other Map class.
                Iterator<Map.Entry<String, Object>> iterator = ((LinkedTreeMap) value).entrySet().iterator();
                // The first group is written with no leading break, and each later group is
                // prefixed by "<br>", so there is no trailing break. Example: {"a":"x","b":"y"}
                // gives "<font color='#404040'>a</font><br>x<br><font
                // color='#404040'>b</font><br>y".
                if (iterator.hasNext()) {
                    comboSubContent(sb, "<br>", iterator);
                    while (iterator.hasNext()) {//追加换行，然后拼装下一组数据
                        sb.append("<br>");
                        comboSubContent(sb, "<br>", iterator);
                    }
                }

            }
            temp.content1 = sb.toString();
        }
        return temp;
    }

    /**
     * Consumes exactly one entry, so the caller must check hasNext first or next() throws
     * NoSuchElementException. For a value that is neither a String nor a List, only the coloured
     * key and the segment are appended.
     */
    public static void comboSubContent(StringBuilder sb, String segment, Iterator<Map.Entry<String, Object>> iterable) {
        Map.Entry<String, Object> entry = iterable.next();
        sb.append(getContent1Format(entry.getKey())).append(segment);
        Object value = entry.getValue();
        if (value instanceof String) {
            sb.append(value);
        } else if (value instanceof List) {
            sb.append(ListUtils.join((ArrayList) value, segment));
        }
    }

    /**
     * The counter is incremented before the lookup, so keys 1 through size are requested and key 0
     * is never read. With keys {1,2,3} the result is three beans in key order. If the keys are
     * {0,1,2}, key 3 is missing, and its null entry becomes an empty bean. The map itself must be
     * non-null.
     */
    public static ArrayList<ContentBean> covert2BodyFromMap(HashMap<Integer, GetInquiryDetail._$Bean> body_problem_preview) {
        ArrayList<ContentBean> contentBeans = new ArrayList<ContentBean>(body_problem_preview.size());
        int i = 0;
        while (i < body_problem_preview.size()) {
            i++;
            contentBeans.add(convertToBody(body_problem_preview.get(i)));
        }
        return contentBeans;
    }

    /**
     * Locale.CHINA fixes the formatting locale. With %s a String key is inserted unchanged, so
     * only the colour wrapper is added.
     */
    public static String getContent1Format(String key) {
        return String.format(Locale.CHINA, "<font color='#404040'>%s</font>", key);
    }


    /**
     * Lists, other objects and null all become "", so the result is never null; str itself must be
     * non-null.
     */
    public static String getStringValue(GetInquiryDetail._$Bean str) {
        if (str.value != null && str.value instanceof String) {
            return (String) str.value;
        } else {
            return "";
        }
    }

    /**
     * Returns the stored list object itself when it is an ArrayList. A List of another class fails
     * the cast, and the catch returns a new empty list, as happens for any non-List value. Element
     * types are not checked, because of generic erasure.
     */
    public static ArrayList<String> getStringList(GetInquiryDetail._$Bean str) {
        if (str.value != null && str.value instanceof List) {
            try {
                return (ArrayList<String>) str.value;
            } catch (Exception e) {
                return new ArrayList<>();
            }
        } else {
            return new ArrayList<>();
        }
    }

    public static class PatientInfoBean {
        /**
         * 姓名
         */
        public String name;
        /**
         * 年龄
         */
        public String age;
        /**
         * 生活习惯
         */
        public String lifestyle;
        /**
         * 过敏史
         */
        public String allergyHistory;
        /**
         * 电话
         */
        public String phone;
        /**
         * 性别
         */
        public String sex;
        /**
         * 之前病症
         */
        public String previousCase;
    }


    public static class DiseaseDescribePreview {
        public DiseaseDescribePreview(GetInquiryDetail.DiseaseDescribePreviewBean diseaseDescribePreview) {
            // String.valueOf turns a null value into the text "null" and any non-String value into
            // its toString form.
            mainSymptoms = String.valueOf(diseaseDescribePreview.main_symptoms.value);
            pulseNumber = String.valueOf(diseaseDescribePreview.pulse_number.value);
        }


        public String mainSymptoms;
        public String pulseNumber;
    }

    public static class TongueFacePicturePreview {
        public ArrayList<String> tonguePicture;
        public ArrayList<String> laboratorySheetPicture;
        public ArrayList<String> facePicture;

        /**
         * Each picture group goes through getStringList, so a missing or non-list value becomes an
         * empty list rather than null.
         */
        public TongueFacePicturePreview(GetInquiryDetail.TongueFacePicturePreviewBean tongueFacePicturePreview) {
            tonguePicture = getStringList(tongueFacePicturePreview.tongue_picture);
            facePicture = getStringList(tongueFacePicturePreview.face_picture);
            laboratorySheetPicture = getStringList(tongueFacePicturePreview.laboratory_sheet_picture);
        }
    }

    /**
     * content1 holds the rendered text from convertToBody; content2 is only ever set to "" there.
     */
    public static class ContentBean {
        public String name;
        public String content1;
        public String content2;
    }
}
