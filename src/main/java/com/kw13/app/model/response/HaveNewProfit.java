/*
 * Response carrying one flag; is_have_profit stays false unless it is set.
 */
package com.kw13.app.model.response;

public class HaveNewProfit {


    public boolean is_have_profit;
}
