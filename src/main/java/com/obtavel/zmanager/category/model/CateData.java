/*
 * Data holder for one top-level category with its id, parent id, name, level and the groups
 * beneath it. Each getter returns the stored reference, so getChild hands back the same list that
 * callers iterate.
 */
package com.obtavel.zmanager.category.model;

import java.util.List;

/**
 * 商品的一级分类数据
 * to parse the data from json
 */
public class CateData {

    
    private String Id;//一级分类id
    
    private String PId;//父级分类id
    
    private String Name;//分类名字
    
    private String Level;//等级，(分类等级1、2、3级分类)

    /**
     * Each entry is itself a group whose own Child list holds the sub-categories shown beneath
     * that group's header.
     */
    private List<MenuData> Child;//子分类集合
    


    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getPId() {
        return PId;
    }

    public void setPId(String PId) {
        this.PId = PId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getLevel() {
        return Level;
    }

    public void setLevel(String level) {
        Level = level;
    }

    public List<MenuData> getChild() {
        return Child;
    }

    public void setChild(List<MenuData> child) {
        Child = child;
    }
    
}
