/*
 * Category node that doubles as a section entry for the sectioned adapter. The no-argument
 * constructor marks an instance as a header, and the copy constructor wraps another MenuData as a
 * non-header item held in t. Child is public so callers can walk nested groups directly.
 */
package com.obtavel.zmanager.category.model;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

public class MenuData extends SectionEntity<MenuData> {
    
    private String Id;//id
    
    private String PId;//父级分类id
    
    private String Name;//名字 分类名称
    
    private String Level;//id等级，到第几级分类（1、2、3）

    public List<MenuData> Child;//子分类


    public MenuData() {
        super(true, null);
    }


    public MenuData(MenuData data) {
        super(data);
    }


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

}
