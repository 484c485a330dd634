/*
 * Pairs the stock-credit limit and factor with a list of entries, each holding add, created_at and
 * comment strings.
 */
package com.kw13.app.model.bean;

import java.util.List;

public class MyStockDetailListBean {

    public int stockCreditLimit;
    public int stockCreditFactor;
    public List<ListBean> list;

    public static class ListBean {
        public String add;
        public String created_at;
        public String comment;
    }
}
