/*
 * Regroups a LoadDoctorPoster response into a list of poster categories, each with its own
 * ImageBean list. translate builds an optional recommendation group first, then one group per type
 * entry, copying id, image URL, thumbnail, style and h5_url for every image. ImageBean is
 * Parcelable and writes and reads its six fields in one shared order.
 */
package com.kw13.app.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DoctorPosterBean {
    public String typeName;

    public int typeId;

    public List<ImageBean> imageList;

    public static class ImageBean implements Parcelable{
        public String parentTypeName;

        public int id;

        // url 为原图，thumbnail 为缩略图。
        public String url;
        public String thumbnail;
        public String style;
        public String h5_url;
        /**
         * No-argument constructor used by translate, which then sets the fields one by one.
         */
        public ImageBean(){

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(this.parentTypeName);
            parcel.writeInt(this.id);
            parcel.writeString(this.url);
            parcel.writeString(this.thumbnail);
            parcel.writeString(this.style);
            parcel.writeString(this.h5_url);
        }

        /**
         * Reads in the same order writeToParcel writes: parentTypeName, id, url, thumbnail, style,
         * h5_url.
         */
        public ImageBean(Parcel in) {
            this.parentTypeName = in.readString();
            this.id = in.readInt();
            this.url = in.readString();
            this.thumbnail = in.readString();
            this.style = in.readString();
            this.h5_url = in.readString();
        }

        public static final Creator<ImageBean> CREATOR = new Creator<ImageBean>() {
            @Override
            public ImageBean createFromParcel(Parcel source) {
                return new ImageBean(source);
            }

            @Override
            public ImageBean[] newArray(int size) {
                return new ImageBean[size];
            }
        };
    }

    // 将推荐与分类列表整合为按类型分组的海报列表
    public static List<DoctorPosterBean> translate(LoadDoctorPoster source) {
        List<DoctorPosterBean> result = new ArrayList<>();
        // The recommendation group is added only when its list is non-null and non-empty, and it
        // always comes first in the result.
        if (source.getRecommend() != null && !source.getRecommend().isEmpty()) {
            DoctorPosterBean bean = new DoctorPosterBean();
            result.add(bean);
            // This group gets typeId -1 and a fixed name, rather than values taken from the
            // source.
            bean.typeId = -1;
            bean.typeName = "每日推荐";
            bean.imageList = new ArrayList<>();
            for (LoadDoctorPoster.RecommendBean similar : source.getRecommend()) {
                // parentTypeName is left null for recommended images, unlike the images copied
                // from the type groups below.
                ImageBean imageBean = new ImageBean();
                imageBean.id = similar.getId();
                imageBean.url = similar.getImage();
                imageBean.thumbnail = similar.thumbnail;
                imageBean.style = similar.style;
                imageBean.h5_url = similar.h5_url;
                bean.imageList.add(imageBean);
            }
        }
        // Every type entry yields a group even when its image list is empty, and groups keep the
        // source order. For example, two recommendations and types A and B give three groups:
        // recommendation, A, B.
        for (LoadDoctorPoster.TypeListBean similar : source.getType_list()) {
            DoctorPosterBean bean = new DoctorPosterBean();
            bean.typeId = similar.getId();
            bean.typeName = similar.getType_name();
            bean.imageList = new ArrayList<>();
            result.add(bean);
            for (LoadDoctorPoster.TypeListBean.ImagesBean image : similar.getImages()) {
                ImageBean imageBean = new ImageBean();
                // Each image records its group's name, so it still carries its category after
                // being taken out of the list.
                imageBean.parentTypeName = similar.getType_name();
                imageBean.id = image.getId();
                imageBean.url = image.getImage();
                imageBean.thumbnail = image.thumbnail;
                imageBean.style = image.style;
                imageBean.h5_url = image.h5_url;
                bean.imageList.add(imageBean);
            }
        }
        return result;
    }

}
