/*
 * Carries one banner entry: image, linked product id, display order and show flag.
 */
package com.kw13.app.model.bean;

public class BannerItem {
    public String type;
    public int product_id;
    public String image;
    public int order;
    public int id;

    public String is_show;
}
