/*
 * Models one top-level question of an inquiry form: its type, title, options, required flag, hint,
 * demo images, upload limit and the user's answer. The static factories build choice and text-area
 * questions on top of getBaseQuestion, which sets the title and a "Y"/"N" required flag. Display
 * helpers derive a title with a required or optional marker and a fallback answer. Instances move
 * between Android components either as Serializable or as Parcelable, through writeToParcel and
 * the Parcel constructor, which must handle the fields in the same order.
 */
package com.kw13.lib.model.inquiry;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.lib.view.inquiry.multitype.model.InquiryLabelImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 每个大题的结构体
 */
public class InquirySubQuestions implements Parcelable, Serializable{
    public static String KEY_GRADE = "grade";
    public static String KEY_TONGUE = "tongue";
    public static String KEY_ILLNESS = "illness";
    public static String KEY_OTHER = "other";

    /**
     * Values stored in type: buildChoice picks radio or checkbox, and buildTextArea uses the
     * "textarea" string.
     */
    public static String TYPE_RADIO = "radio";
    public static String TYPE_CHECKBOX = "checkbox";
    public static String TYPE_IMAGE = "image";
    public static String TYPE_TEXT = "textarea";

    /**
     * Each option string becomes one InquiryLabelImpl whose label is that string, kept in the same
     * order. For example, require true, options ["淡红","红"] and isCheckbox false give type "radio",
     * require "Y" and two labels.
     */
    public static InquirySubQuestions buildChoice(String title, boolean require, ArrayList<String> options, boolean isCheckbox) {
        InquirySubQuestions questions = getBaseQuestion(title, require);
        questions.setType(isCheckbox?TYPE_CHECKBOX:TYPE_RADIO);
        ArrayList<InquiryLabelImpl> tempList = new ArrayList<>();
        for (String option:options) {
            InquiryLabelImpl label = new InquiryLabelImpl();
            label.label = option;
            tempList.add(label);
        }
        questions.setOptions(tempList);
        return questions;
    }

    /**
     * The tip is stored as the question's hint and can be read back with getTip.
     */
    public static InquirySubQuestions buildTextArea(String title, boolean requires,String tip) {
        InquirySubQuestions questions = getBaseQuestion(title,requires);
        questions.setType(TYPE_TEXT);
        questions.setTip(tip);
        return questions;
    }

    /**
     * Both factories start here; the boolean is stored as the string "Y" or "N", which isRequire
     * and getTitleLabel compare against.
     */
    public static InquirySubQuestions getBaseQuestion(String title, boolean requires) {
        InquirySubQuestions questions = new InquirySubQuestions();
        questions.setTitle(title);
        questions.setRequire(requires ? "Y" : "N");
        return questions;
    }

    //字符串类型 “checkbox” “radio” “image” “textarea”
    public String type;

    public String group;

    public String title;

    public List<String> image;

    public ArrayList<InquiryLabelImpl> options;

    public ImageDemo demo;

    public String require;

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public int upload_count;//上传的图片的最大数目

    public String tip;

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Stays -1 until setId is called.
     */
    public int id = -1;

    public boolean isBasic() {
        return CheckUtils.isAvailable(key);
    }

    public String key;

    /**
     * Returns "无" in place of a null or empty answer, while toString and writeToParcel still use
     * the raw field.
     */
    public String getAnswer() {
        if(TextUtils.isEmpty(answer))
            return "无";
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String answer;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<InquiryLabelImpl> getOptions() {
        return options;
    }

    public String getRequire() {
        return require;
    }

    /**
     * Only the exact string "Y" counts as required; null, "y" or any other value means optional.
     */
    public boolean isRequire() {
        return "Y".equals(require);
    }

    public ImageDemo getDemo() {
        return demo;
    }

    /**
     * Appends a required or optional marker unless the title already contains it. Require "Y" with
     * title "舌象" gives "舌象(必填)"; require "N" with "备注(选填)" is returned unchanged; a null require
     * counts as optional.
     */
    public String getTitleLabel() {
        if (TextUtils.equals(require, "Y")) {
            if(title.contains("必填")){
                return title;
            }
            return title+"(必填)";
        }

        if(title.contains("选填")){
            return title;
        }

        return title + "(选填)";
    }

    public int getUpload_count() {
        return upload_count;
    }

    public List<String> getImage() {
        return image;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }

    public String getKey() {
        return key;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDemo(ImageDemo demo) {
        this.demo = demo;
    }

    public void setOptions(ArrayList<InquiryLabelImpl> options) {
        this.options = options;
    }

    public void setUpload_count(int upload_count) {
        this.upload_count = upload_count;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setRequire(String require) {
        this.require = require;
    }

    /**
     * Prints only type, title, options, require, tip and answer; id, key, group, image, demo and
     * upload_count are left out.
     */
    @Override
    public String toString() {
        return "InquirySubQuestions{" +
                "type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", options=" + options +
                ", require='" + require + '\'' +
                ", tip='" + tip + '\'' +
                ", answer='" + answer + '\'' +
                '}';
    }

    public InquirySubQuestions() {
    }

    public static final Creator<InquirySubQuestions> CREATOR = new Creator<InquirySubQuestions>() {
        @Override
        public InquirySubQuestions createFromParcel(Parcel in) {
            return new InquirySubQuestions(in);
        }

        @Override
        public InquirySubQuestions[] newArray(int size) {
            return new InquirySubQuestions[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.title);
        dest.writeTypedList(this.options);
        dest.writeString(this.require);
        dest.writeString(this.tip);
        dest.writeString(this.answer);
        dest.writeString(this.key);
        dest.writeParcelable(this.demo,flags);
        dest.writeInt(this.upload_count);
        dest.writeStringList(this.image);
        dest.writeInt(this.id);
        dest.writeString(this.group);
    }

    public InquirySubQuestions(Parcel in) {
        this.type = in.readString();
        this.title = in.readString();
        this.options = in.createTypedArrayList(InquiryLabelImpl.CREATOR);
        this.require = in.readString();
        this.tip = in.readString();
        this.answer = in.readString();
        this.key = in.readString();
        // ImageDemo's class loader lets the nested Parcelable be rebuilt; a null demo written by
        // writeParcelable comes back as null.
        this.demo = in.readParcelable(ImageDemo.class.getClassLoader());
        this.upload_count = in.readInt();
        this.image = in.createStringArrayList();
        this.id = in.readInt();
        this.group = in.readString();
    }


    /** 单个大题后面的tip 展示图片 **/
    public static class ImageDemo implements Serializable,Parcelable{
        /**
         * Hint text and image list shown with a question, parceled as tip then image, the order
         * its Parcel constructor reads.
         */
        public String tip;

        public List<String> image;


        public ImageDemo(Parcel in) {
            this.tip = in.readString();
            this.image = in.createStringArrayList();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.tip);
            dest.writeStringList(this.image);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ImageDemo> CREATOR = new Creator<ImageDemo>() {
            @Override
            public ImageDemo createFromParcel(Parcel in) {
                return new ImageDemo(in);
            }

            @Override
            public ImageDemo[] newArray(int size) {
                return new ImageDemo[size];
            }
        };
    }
}
