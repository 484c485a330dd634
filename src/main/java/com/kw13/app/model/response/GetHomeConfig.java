/*
 * Gathers several pieces of screen configuration: banners, a floating entrance, consultation
 * options, prescription template categories, share poster groups, and assorted flags and strings.
 * Four public string constants give fixed values callers can compare against. Gson's
 * @SerializedName maps prescription_template_categories and address_last_utime onto differently
 * named fields.
 */
package com.kw13.app.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GetHomeConfig {
    public static final String TYPE_HOME = "HomePage";
    public static final String TYPE_SHOP = "SilverBeanShop";
    public static final String TYPE_HEADLINES = "ToutiaoCollege";
    public static final String TYPE_MINE = "Mine";

    public List<BannerItem> advertisement;

    public FloatActivityData home_float_entrance;
    public ArrayList<Consultation> simpleConsultations;
    @SerializedName("prescription_template_categories")
    public List<PTCategory> ptCatogory;
    public List<PosterList> share_pres_posters;

    public String silver_shop_banner_img;
    public boolean is_show_kd;    //是否显示快递信息tab

    @SerializedName("address_last_utime")
    public long addressUpdateTime;

    public boolean h5_pay_enable;
    public String h5_domain;

    public static class BannerItem {
        public int id;
        public String image;
        public String url;
        public int sort_order;
        public String activity_name;
        /**
         * is_show is a String, not a boolean, so callers compare its text.
         */
        public String is_show;
    }

    public static class FloatActivityData {
        public String type;
        public String image;
    }

    public static class Consultation {
        /**
         * Starts as true for objects made with new. A value set afterwards replaces it.
         */
        public boolean selection = true;
        public String key;
        public String value;

    }

    public static class PTCategory {
        public String name;
        public String key;
    }

    /**
     * Each PosterList names a group and holds its Poster entries, each of which has a key, a name
     * and an image.
     */
    public static class PosterList {

        public String name;
        public String key;
        public List<Poster> list;

        public static class Poster {
            public String key;
            public String name;
            public String image;
        }
    }
}
