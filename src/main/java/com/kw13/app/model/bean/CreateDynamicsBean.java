/*
 * Carries a post being composed or edited, with its text, image addresses, notify targets and
 * local image Uris, and moves it between components through a Parcel. writeToParcel and the Parcel
 * constructor handle all fifteen instance fields in one shared order. A field added to one of them
 * must be added to the other at the same position.
 */
package com.kw13.app.model.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.zenlenix.annotation.SkipJson;

import java.util.ArrayList;
import java.util.List;

public class CreateDynamicsBean implements Parcelable {
    //动态内容
    public String content;
    //动态图片地址
    public List<String> images;
    public String business_type;
    public Integer business_type_id;

    public int article_id;
    public String title;

    public int is_edit;
    public String shareUrl;

    public int notify_type;

    //选择微信群
    //格式为json格式化.main(notify_type=2);
    public String notify_groups;
    //选择患者张三,李白.main(notify_type=1);
    public String notify_patients;
    public String updated_at;
    //当前微信群发送次数
    public String currentGroupCount;
    //本地图片
    public Uri[] imageUris;
    /**
     * The annotation comes from a project library and has no effect on parcelling, since
     * writeToParcel still writes this list.
     */
    @SkipJson
    public ArrayList<Uri> localImages;

    public CreateDynamicsBean(){}




    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        // A null array is written as a -1 length and createTypedArray then returns null, so null
        // survives the round trip.
        dest.writeTypedArray(this.imageUris, flags);
        dest.writeString(this.title);
        dest.writeInt(this.notify_type);
        dest.writeString(this.notify_patients);
        dest.writeString(this.notify_groups);
        dest.writeString(this.shareUrl);
        dest.writeInt(this.is_edit);
        dest.writeInt(this.article_id);
        dest.writeString(this.currentGroupCount);
        dest.writeTypedList(this.localImages);
        dest.writeString(this.updated_at);
        dest.writeStringList(this.images);
        dest.writeString(this.business_type);
        // The boxed Integer goes through writeValue so that a null id stays null, which a plain
        // int could not hold; the cast on readValue matches this.
        dest.writeValue(this.business_type_id);
    }

    public CreateDynamicsBean(Parcel in) {
        this.content = in.readString();
        this.imageUris = in.createTypedArray(Uri.CREATOR);
        this.title = in.readString();
        this.notify_type = in.readInt();
        this.notify_patients = in.readString();
        this.notify_groups = in.readString();
        this.shareUrl = in.readString();
        this.is_edit = in.readInt();
        this.article_id = in.readInt();
        this.currentGroupCount = in.readString();
        this.localImages = in.createTypedArrayList(Uri.CREATOR);
        this.updated_at = in.readString();
        // createStringArrayList builds a new ArrayList, or returns null when null was written.
        this.images = in.createStringArrayList();
        this.business_type = in.readString();
        this.business_type_id = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<CreateDynamicsBean> CREATOR = new Parcelable.Creator<CreateDynamicsBean>() {
        @Override
        public CreateDynamicsBean createFromParcel(Parcel source) {
            return new CreateDynamicsBean(source);
        }

        @Override
        public CreateDynamicsBean[] newArray(int size) {
            return new CreateDynamicsBean[size];
        }
    };
}
