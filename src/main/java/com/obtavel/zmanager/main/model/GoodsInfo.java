/*
 * Page wrapper with total row and page counts as strings and a list of GoodsData items.
 */
package com.obtavel.zmanager.main.model;

import java.util.List;

public class GoodsInfo {

    private String TotalRows;
    private String TotalPages;
    private List<GoodsData> Data;

    public List<GoodsData> getData() {
        // Returns the raw field, so this can be null when no data was set, unlike the defaulting
        // getters in the other models.
        return Data;
    }

    public void setData(List<GoodsData> Data) {
        this.Data = Data;
    }

    public String getTotalRows() {
        return TotalRows;
    }

    public void setTotalRows(String TotalRows) {
        this.TotalRows = TotalRows;
    }

    public String getTotalPages() {
        return TotalPages;
    }

    public void setTotalPages(String TotalPages) {
        this.TotalPages = TotalPages;
    }


}
