/*
 * Holds app configuration as plain public fields for Gson, which matches JSON keys to field names
 * except where @SerializedName renames them (address_last_utime and
 * prescription_template_categories). Nested static classes model the nested objects and lists:
 * consultation entries, advertisements, banners, posters, surveys, a floating entrance and
 * prescription template groups. The only logic is toString, which flattens the fields into one
 * line.
 */
package com.kw13.app.model;

import com.google.gson.annotations.SerializedName;
import com.kw13.app.model.response.GetHomeConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Config implements Serializable {

    /**
     * Plain string constants; nothing in this class reads them.
     */
    public static final String TYPE_HOME = "HomePage";
    public static final String TYPE_MINE = "Mine";
    public static final String TYPE_SHOP = "SilverBeanShop";
    public static final String TYPE_HEADLINES = "ToutiaoCollege";//今日头条学院
    public static final String VERSION_SPECIAL = "210910";
    /**
     * The JSON key address_last_utime is bound to this long field instead of the field name.
     */
    @SerializedName("address_last_utime")
    public long addressUpdateTime;
    /**
     * 银豆商城的banner图
     */
    public String silver_shop_banner_img;

    /**
     * A key/value option. Its initializers give selection true, hasRemoved false and position 0.
     * Gson keeps those values for keys the JSON omits, because the class has an implicit
     * no-argument constructor.
     */
    public static class Consultation implements Serializable {

        public boolean selection = true;

        public boolean hasRemoved = false;

        public int position = 0;

        public String key;
        public String value;

    }

    public ArrayList<Consultation> simpleConsultations;
    public boolean is_show_kd;

    public List<AdvertisementBean> advertisement;

    public List<String> guest_poster;
    public String pres_version;
    public FloatActivityData home_float_entrance;
    public List<PosterList> share_pres_posters;
    public String share_pres_poster_image;
    public String kefu_telephone;
    public String push_channel;
    /**
     * Kept as a String rather than a boolean, and it is the only instance field that toString
     * leaves out.
     */
    public String force_edit_password;

    //是否可以推送消息
    public boolean websocket_enable;
    public Poster share_pres_poster;
    /**
     * 1，个人性质
     * 0. 诊所性质
     */
    public boolean is_personal;
    /**
     * 是否开启处方单识别
     */
    public boolean can_image_ocr_pres;
    public long the_18anti_19awe_last_utime;
    /**
     * 销售电话
     */
    public String sale_phone;
    // 是否开启正式通道(正式问诊消息)
    public boolean origin_message_consult_api_enable;

    /**
     * 首页 开处方问卷调查
     */
    public Survey prescription_survey;
    /**
     * 问诊系统 问卷调查
     */
    public Survey consult_survey;

    public String cs_work_tip; //客服提示

    /**
     * H5动态域名
     */
    public String h5_domain;

    /**
     * H5开关
     * true:开 false:关
     */
    public boolean h5_pay_enable;

    // 处方
    @SerializedName("prescription_template_categories")
    public List<PTCategory> ptCatogory;

    /**
     * 处方分组
     */
    public static class PTCategory implements Serializable {
        public String key;
        public String name;
    }

    /**
     * Nested values print through their own toString. Only Survey overrides it here, so the other
     * nested objects and list elements show the default class@hash form.
     */
    @Override
    public String toString() {
        return "Config{" +
                "addressUpdateTime=" + addressUpdateTime +
                ", silver_shop_banner_img='" + silver_shop_banner_img + '\'' +
                ", simpleConsultations=" + simpleConsultations +
                ", is_show_kd=" + is_show_kd +
                ", advertisement=" + advertisement +
                ", guest_poster=" + guest_poster +
                ", pres_version='" + pres_version + '\'' +

                ", home_float_entrance=" + home_float_entrance +
                ", share_pres_posters=" + share_pres_posters +
                ", share_pres_poster_image='" + share_pres_poster_image + '\'' +
                ", kefu_telephone='" + kefu_telephone + '\'' +
                ", push_channel='" + push_channel + '\'' +
                ", websocket_enable=" + websocket_enable +
                ", share_pres_poster=" + share_pres_poster +
                ", is_personal=" + is_personal +
                ", can_image_ocr_pres=" + can_image_ocr_pres +
                ", the_18anti_19awe_last_utime=" + the_18anti_19awe_last_utime +
                ", sale_phone='" + sale_phone + '\'' +
                ", origin_message_consult_api_enable=" + origin_message_consult_api_enable +
                ", prescription_survey=" + prescription_survey +
                ", consult_survey=" + consult_survey +
                ", cs_work_tip='" + cs_work_tip + '\'' +
                ", h5_domain='" + h5_domain + '\'' +
                ", h5_pay_enable=" + h5_pay_enable +
                ", ptCatogory=" + ptCatogory +
                '}';
    }

    /**
     * Three strings from a survey object, used by both prescription_survey and consult_survey.
     */
    public static class Survey {
        public String type;
        public String tip;
        public String url;

        @Override
        public String toString() {
            return "Survey{" +
                    "type='" + type + '\'' +
                    ", tip='" + tip + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }

    public static class PosterList {
        /**
         * 模板标识
         */
        public String key;
        public String name;

        public static class Poster {
            public String key;
            public String name;
            public String image;//图片地址


        }

        /**
         * Elements are typed as GetHomeConfig.PosterList.Poster rather than the Poster declared
         * just above.
         */
        public List<GetHomeConfig.PosterList.Poster> list;

    }

    public static class FloatActivityData {

        public String type;

        public String image;
    }

    /**
     * Two poster lists, read from the common and epidprev keys of share_pres_poster.
     */
    public static class Poster {

        public List<PosterItem> common;


        public List<PosterItem> epidprev;

    }

    public static class PosterItem {

        public String image;

        public String title;

        public String shadow_color;

        public String title_color;

    }

    /**
     * is_show arrives as a String, not a boolean, and sort_order is an int.
     */
    public static class AdvertisementBean {

        public int id;
        public String image;
        public int sort_order;
        public String url;
        public String is_show;
        public String created_at;
        public String updated_at;
    }

    /**
     * Same shape as AdvertisementBean, but with activity_name in place of the two timestamps.
     */
    public static class BannerItem {

        public int id;
        public String image;
        public int sort_order;
        public String url;
        public String is_show;
        public String activity_name;

    }
}
