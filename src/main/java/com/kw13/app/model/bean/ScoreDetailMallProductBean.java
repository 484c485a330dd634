/*
 * Wraps one notifies record for a product purchase: price, product name, quantity, order id,
 * credit and creation time.
 */
package com.kw13.app.model.bean;

public class ScoreDetailMallProductBean {

    public NotifiesBean notifies;

    public static class NotifiesBean {
        /**
         * id : 203
         * type : ProductsGoodsBuy
         * price : 18.00
         * product_name : 避孕隔条
         * num : 1
         * order_id : 1920180621163633
         * credit : 1
         * created_at : 1529569379
         */

        public int id;
        public String type;
        public String price;
        public String product_name;
        /**
         * Although the sample above shows numbers, num, order_id, credit and created_at are held
         * as String.
         */
        public String num;
        public String order_id;
        public String credit;
        public String created_at;
    }
}
