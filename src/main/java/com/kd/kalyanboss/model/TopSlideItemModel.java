/*
 * Describes one slide by id and url plus either an int str_banner_drawable or a text
 * str_banner_image, chosen by which constructor is used.
 */
package com.kd.kalyanboss.model;

public class TopSlideItemModel {
    int str_banner_drawable;
    String str_banner_id;
    /**
     * str_banner_image starts as "" so getStr_banner_image returns "" rather than null unless a
     * null is set or passed in.
     */
    String str_banner_image="";
    String str_banner_url;

    public TopSlideItemModel() {
    }

    /**
     * This form leaves str_banner_image as "", while the next form leaves str_banner_drawable at
     * 0, so checking which one is set tells the two apart.
     */
    public TopSlideItemModel(String str_banner_id, int str_banner_drawable, String str_banner_url) {
        this.str_banner_id = str_banner_id;
        this.str_banner_drawable = str_banner_drawable;
        this.str_banner_url = str_banner_url;
    }

    public TopSlideItemModel(String str_banner_id, String str_banner_image, String str_banner_url) {
        this.str_banner_id = str_banner_id;
        this.str_banner_image = str_banner_image;
        this.str_banner_url = str_banner_url;
    }

    public int getStr_banner_drawable() {
        return str_banner_drawable;
    }

    public void setStr_banner_drawable(int str_banner_drawable) {
        this.str_banner_drawable = str_banner_drawable;
    }

    public String getStr_banner_url() {
        return str_banner_url;
    }

    public void setStr_banner_url(String str_banner_url) {
        this.str_banner_url = str_banner_url;
    }

    public String getStr_banner_id() {
        return str_banner_id;
    }

    public void setStr_banner_id(String str_banner_id) {
        this.str_banner_id = str_banner_id;
    }

    public String getStr_banner_image() {
        return str_banner_image;
    }

    public void setStr_banner_image(String str_banner_image) {
        this.str_banner_image = str_banner_image;
    }
}
