/*
 * Plain holder for a banner's title, image, linked product id and linked product name, all
 * strings; unlike the other models here, its getters return null for any unset field.
 */
package com.obtavel.zmanager.main.model;

public class BannerData {

    private String Title;
    private String ImgOfAdv;
    private String LinkOfProId;
    private String LinkProName;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getImgOfAdv() {
        return ImgOfAdv;
    }

    public void setImgOfAdv(String ImgOfAdv) {
        this.ImgOfAdv = ImgOfAdv;
    }

    public String getLinkOfProId() {
        return LinkOfProId;
    }

    public void setLinkOfProId(String LinkOfProId) {
        this.LinkOfProId = LinkOfProId;
    }

    public String getLinkProName() {
        return LinkProName;
    }

    public void setLinkProName(String LinkProName) {
        this.LinkProName = LinkProName;
    }
}
