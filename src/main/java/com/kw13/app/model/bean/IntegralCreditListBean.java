/*
 * Models a paged credit-record response: a PageBean with counts and page numbers, and a list of
 * DepositsBean records. DepositsBean can be passed between Android components through a Parcel,
 * which writes and reads its fields in one fixed sequence. ScoreDetail wraps a single such record.
 */
package com.kw13.app.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 积分列表公用 返回结构
 */
public class IntegralCreditListBean {

    /**
     * total : 67
     * currentPage : 1
     * lastPage : 7
     * nextPageUrl : null
     * previousPageUrl : null
     */

    public PageBean page;
    /**
     * type : deposit_charge
     * type_text : 医生充值
     * id : 65
     * credit : 1000.00
     * price : <font color="#40727A">20</font>积分
     * state : normal
     * reward_explain : <font color='#40727A'>45</font>
     */

    public List<DepositsBean> deposits;

    /**
     * Holds paging counters as in the sample above: total records, then the current and last page
     * numbers. The two URL fields are typed Object, so they can hold any value, including null as
     * the sample shows.
     */
    public static class PageBean {
        public int total;
        public int currentPage;
        public int lastPage;
        public Object nextPageUrl;
        public Object previousPageUrl;
    }

    /**
     * credit, price and reward_explain are kept as strings; as the sample shows, price and
     * reward_explain may carry font markup.
     */
    public static class DepositsBean implements Parcelable {
        public String type;
        public String type_text;
        public int id;
        public String credit;
        public String created_at;
        public String price;
        public String state;
        public String reward_explain;
        public int ch_id;

        public DepositsBean(){}

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.type);
            dest.writeString(this.type_text);
            dest.writeInt(this.id);
            dest.writeInt(this.ch_id);
            dest.writeString(this.credit);
            dest.writeString(this.created_at);
            dest.writeString(this.state);
            dest.writeString(this.price);
            dest.writeString(this.reward_explain);
        }

        public DepositsBean(Parcel in) {
            this.type = in.readString();
            this.type_text = in.readString();
            this.id = in.readInt();
            this.ch_id = in.readInt();
            this.credit = in.readString();
            this.created_at = in.readString();
            this.state = in.readString();
            this.price = in.readString();
            this.reward_explain = in.readString();
        }

        /**
         * Android looks up this static CREATOR to rebuild objects from a Parcel; both methods
         * delegate to the Parcel constructor or an array allocation.
         */
        public static final Parcelable.Creator<DepositsBean> CREATOR = new Parcelable.Creator<DepositsBean>() {
            @Override
            public DepositsBean createFromParcel(Parcel source) {
                return new DepositsBean(source);
            }

            @Override
            public DepositsBean[] newArray(int size) {
                return new DepositsBean[size];
            }
        };
    }

    /**
     * Wraps one DepositsBean under the name notifies.
     */
    public static class ScoreDetail {
        public DepositsBean notifies;

    }
}
