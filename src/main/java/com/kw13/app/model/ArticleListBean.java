/*
 * Models an article listing for Android Parcel transport. ArticleListBean holds a paged
 * ArticlesBean, one standalone DataBean article and a share_url, and ArticlesBean holds the paging
 * numbers plus a list of DataBean items. Each class writes its fields in writeToParcel and reads
 * them back in the same order in its Parcel constructor, which its static CREATOR calls when
 * Android rebuilds the object. The outer class nests the other two through writeParcelable, so
 * unparceling it recurses into their CREATORs.
 */
package com.kw13.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ArticleListBean implements Parcelable{
    /**
     * Written and read with writeParcelable/readParcelable, so a null value here comes back as
     * null after the round trip.
     */
    public ArticleListBean.ArticlesBean articles;
    /**
     * A single DataBean carried outside the paged list, parceled right after articles.
     */
    public ArticleListBean.ArticlesBean.DataBean article;
    public String share_url;

    public ArticleListBean() {
    }

    
    /**
     * The order articles, article, share_url is the wire layout, and the Parcel constructor must
     * read in exactly this order or every later field is misread. The second parameter is the
     * flags value and is passed straight to each nested write.
     */
    @Override
    public void writeToParcel(Parcel dest, int warp) {
        dest.writeParcelable(this.articles, warp);
        dest.writeParcelable(this.article, warp);
        dest.writeString(this.share_url);
    }

    /**
     * Each readParcelable gets the nested class's own class loader so the Parcel can resolve the
     * class name it stored during writeParcelable.
     */
    public ArticleListBean(Parcel in) {
        this.articles = in.readParcelable(ArticleListBean.ArticlesBean.class.getClassLoader());
        this.article = in.readParcelable(ArticlesBean.DataBean.class.getClassLoader());
        this.share_url = in.readString();
    }

    /**
     * Zero means the parceled contents hold no file descriptors; both nested classes return the
     * same.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances; newArray only allocates the
     * array and leaves every slot null.
     */
    public static final Parcelable.Creator<ArticleListBean> CREATOR = new Parcelable.Creator<ArticleListBean>() {
        @Override
        public ArticleListBean createFromParcel(Parcel source) {
            return new ArticleListBean(source);
        }

        @Override
        public ArticleListBean[] newArray(int size) {
            return new ArticleListBean[size];
        }
    };

    /**
     * One page of results: current_page, last_page, from, to and total are ints, while per_page
     * and the two page URLs are kept as strings.
     */
    public static class ArticlesBean implements Parcelable {
        public int current_page;
        public int from;
        public int last_page;
        public String next_page_url;
        public String path;
        public String per_page;
        public String prev_page_url;
        public int to;
        public int total;
        public String title;
        public List<ArticleListBean.ArticlesBean.DataBean> data;

        public ArticlesBean() {
        }

        
        /**
         * title is written after data although it is declared before it; the constructor mirrors
         * this, so both must change together.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.current_page);
            dest.writeInt(this.from);
            dest.writeInt(this.last_page);
            dest.writeString(this.next_page_url);
            dest.writeString(this.path);
            dest.writeString(this.per_page);
            dest.writeString(this.prev_page_url);
            dest.writeInt(this.to);
            dest.writeInt(this.total);
            dest.writeList(this.data);
            dest.writeString(this.title);
        }

        public ArticlesBean(Parcel in) {
            this.current_page = in.readInt();
            this.from = in.readInt();
            this.last_page = in.readInt();
            this.next_page_url = in.readString();
            this.path = in.readString();
            this.per_page = in.readString();
            this.prev_page_url = in.readString();
            this.to = in.readInt();
            this.total = in.readInt();
            // readList appends into an existing list, so a fresh ArrayList must be in place before
            // it is called.
            this.data = new ArrayList<ArticleListBean.ArticlesBean.DataBean>();
            in.readList(this.data, ArticleListBean.ArticlesBean.DataBean.class.getClassLoader());
            this.title = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<ArticlesBean> CREATOR = new Parcelable.Creator<ArticlesBean>() {
            @Override
            public ArticlesBean createFromParcel(Parcel source) {
                return new ArticlesBean(source);
            }

            @Override
            public ArticlesBean[] newArray(int size) {
                return new ArticlesBean[size];
            }
        };

        /**
         * One article record; images is its only collection and uses the string-list Parcel calls.
         */
        public static class DataBean implements Parcelable{
            public int id;
            public int doctor_id;
            public String title;
            public String content;
            public int last_updater_id;
            public String last_updater_name;
            public String last_updater_type;
            public String state;
            public String deleted_at;
            public String created_at;
            public String updated_at;
            public int notify_type;
            public String notify_patients;
            public String notify_patient_groups;
            public String share_url;
            public ArrayList<String> images;
            public String views_num;

            public DataBean() {
            }
            
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.id);
                dest.writeInt(this.doctor_id);
                dest.writeString(this.title);
                dest.writeString(this.content);
                dest.writeInt(this.last_updater_id);
                dest.writeString(this.last_updater_name);
                dest.writeString(this.last_updater_type);
                dest.writeString(this.state);
                dest.writeString(this.deleted_at);
                dest.writeString(this.created_at);
                dest.writeString(this.updated_at);
                dest.writeInt(this.notify_type);
                dest.writeString(this.notify_patients);
                dest.writeString(this.notify_patient_groups);
                dest.writeString(this.share_url);
                // Pairs with createStringArrayList in the constructor, which builds a new
                // ArrayList from what is written here.
                dest.writeStringList(this.images);
                dest.writeString(this.views_num);
            }

            public DataBean(Parcel in) {
                this.id = in.readInt();
                this.doctor_id = in.readInt();
                this.title = in.readString();
                this.content = in.readString();
                this.last_updater_id = in.readInt();
                this.last_updater_name = in.readString();
                this.last_updater_type = in.readString();
                this.state = in.readString();
                this.deleted_at = in.readString();
                this.created_at = in.readString();
                this.updated_at = in.readString();
                this.notify_type = in.readInt();
                this.notify_patients = in.readString();
                this.notify_patient_groups = in.readString();
                this.share_url = in.readString();
                this.images = in.createStringArrayList();
                this.views_num = in.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Used by readParcelable in the outer class and by readList in ArticlesBean to rebuild
             * each article.
             */
            public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
                @Override
                public DataBean createFromParcel(Parcel source) {
                    return new DataBean(source);
                }

                @Override
                public DataBean[] newArray(int size) {
                    return new DataBean[size];
                }
            };
        }
    }
}
