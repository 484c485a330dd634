/*
 * Holds a stock count with its stock-credit factor, current credit and limit.
 */
package com.kw13.app.model.bean;

public class MyStockBean {

    public int stockCreditFactor;
    public int stock;
    public float currentStockCredit;
    public int stockCreditLimit;
}
