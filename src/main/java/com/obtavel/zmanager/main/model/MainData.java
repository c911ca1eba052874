/*
 * One page of product results: page index and size as ints, total pages as a string, total rows as
 * an int, and a list of DataBean items. Its getters for strings and lists substitute "" or an
 * empty list for null.
 */
package com.obtavel.zmanager.main.model;

import java.util.ArrayList;
import java.util.List;

public class MainData {

    private int PageIndex;
    private int PageSize;
    /**
     * TotalPages is a string while TotalRows is an int, so a page count must be parsed before it
     * is compared with PageIndex.
     */
    private String TotalPages;
    private int TotalRows;
    private List<DataBean> Data;

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }

    public String getTotalPages() {
        return TotalPages == null ? "" : TotalPages;
    }

    public void setTotalPages(String TotalPages) {
        this.TotalPages = TotalPages;
    }

    public int getTotalRows() {
        return TotalRows;
    }

    public void setTotalRows(int TotalRows) {
        this.TotalRows = TotalRows;
    }

    public List<DataBean> getData() {
        // When Data is null a new empty list is returned each time, so adding to it does not fill
        // this object.
        return Data == null ? new ArrayList<DataBean>() : Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * AddToShoppingCart uses this bean: getTitle names the dialog, the first entry of getImages
     * becomes its icon, and getId is sent as ProId and later parsed as an int.
     */
    public static class DataBean {

        private String Id;
        private String Title;
        private String CatePath;
        private String ShortDesc;
        private String Price4Batch;
        private String DateAdded;
        private int RowId;
        private List<String> Images;

        public String getId() {
            // Returns "" for a missing id, and AddToShoppingCart would then send an empty ProId
            // and fail to parse it as an int.
            return Id == null ? "" : Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getTitle() {
            return Title == null ? "" : Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getCatePath() {
            return CatePath == null ? "" : CatePath;
        }

        public void setCatePath(String CatePath) {
            this.CatePath = CatePath;
        }

        public String getShortDesc() {
            return ShortDesc == null ? "" : ShortDesc;
        }

        public void setShortDesc(String ShortDesc) {
            this.ShortDesc = ShortDesc;
        }

        public String getPrice4Batch() {
            return Price4Batch == null ? "" : Price4Batch;
        }

        public void setPrice4Batch(String Price4Batch) {
            this.Price4Batch = Price4Batch;
        }

        public String getDateAdded() {
            return DateAdded == null ? "" : DateAdded;
        }

        public void setDateAdded(String DateAdded) {
            this.DateAdded = DateAdded;
        }

        public int getRowId() {
            return RowId;
        }

        public void setRowId(int RowId) {
            this.RowId = RowId;
        }

        public List<String> getImages() {
            // Never null: an unset list yields a fresh empty list, so the isEmpty check in
            // AddToShoppingCart is enough.
            return Images == null ? new ArrayList<String>() : Images;
        }

        public void setImages(List<String> Images) {
            this.Images = Images;
        }
    }
}
