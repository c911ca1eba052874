/*
 * Home module payload: a company name and logo, a list of PersonalCateBean categories and a list
 * of ShopNewsBean items. Every string getter returns "" and every list getter returns an empty
 * list in place of null, so callers need no null checks. Only the int Id in ShopNewsBean has no
 * such default and reads as 0 when unset.
 */
package com.obtavel.zmanager.main.model;

import java.util.ArrayList;
import java.util.List;

public class MainModuleBean {

    private String Company;
    private String Logo;
    private List<PersonalCateBean> PersonalCate;
    private List<ShopNewsBean> ShopNews;

    public String getCompany() {
        return Company == null ? "" : Company;
    }

    public void setCompany(String Company) {
        this.Company = Company;
    }

    public String getLogo() {
        return Logo == null ? "" : Logo;
    }

    public void setLogo(String Logo) {
        this.Logo = Logo;
    }

    public List<PersonalCateBean> getPersonalCate() {
        // When unset a new empty list is built on each call, so items added to it are lost.
        return PersonalCate == null ? new ArrayList<PersonalCateBean>() : PersonalCate;
    }

    public void setPersonalCate(List<PersonalCateBean> PersonalCate) {
        this.PersonalCate = PersonalCate;
    }

    public List<ShopNewsBean> getShopNews() {
        return ShopNews == null ? new ArrayList<ShopNewsBean>() : ShopNews;
    }

    public void setShopNews(List<ShopNewsBean> ShopNews) {
        this.ShopNews = ShopNews;
    }

    /**
     * One category entry: image, name and id, all strings with "" in place of null.
     */
    public static class PersonalCateBean {

        private String Image;
        private String CategoryName;
        private String CategoryId;

        public String getImage() {
            return Image == null ? "" : Image;
        }

        public void setImage(String Image) {
            this.Image = Image;
        }

        public String getCategoryName() {
            return CategoryName == null ? "" : CategoryName;
        }

        public void setCategoryName(String CategoryName) {
            this.CategoryName = CategoryName;
        }

        public String getCategoryId() {
            return CategoryId == null ? "" : CategoryId;
        }

        public void setCategoryId(String CategoryId) {
            this.CategoryId = CategoryId;
        }
    }

    /**
     * One news entry; every field is a string except Id, which is an int.
     */
    public static class ShopNewsBean {

        private String Title;
        private String Content;
        private String UserSN_S;
        /**
         * An unset int reads as 0, so 0 cannot be told apart from a missing id.
         */
        private int Id;
        private String DateAdded;

        public String getTitle() {
            return Title == null ? "" : Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getContent() {
            return Content == null ? "" : Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public String getUserSN_S() {
            return UserSN_S == null ? "" : UserSN_S;
        }

        public void setUserSN_S(String UserSN_S) {
            this.UserSN_S = UserSN_S;
        }

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getDateAdded() {
            // Kept as a string, so any date handling must parse it first.
            return DateAdded == null ? "" : DateAdded;
        }

        public void setDateAdded(String DateAdded) {
            this.DateAdded = DateAdded;
        }
    }
}
