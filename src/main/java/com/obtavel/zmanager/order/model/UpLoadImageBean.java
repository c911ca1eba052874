/*
 * Holds one string, the Url of an uploaded image, set and read through plain accessors.
 */
package com.obtavel.zmanager.order.model;

/**
 * 上传图片的结果
 */
public class UpLoadImageBean {

    private String Url;

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }
}
