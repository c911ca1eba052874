/*
 * Renders a category's groups as a sectioned list: header entries show their own name, while item
 * entries are wrappers whose wrapped category in t supplies the name. The public constructor
 * starts with an empty list, which the caller fills later through the adapter's data-replacing
 * methods.
 */
package com.obtavel.zmanager.category.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtavel.zmanager.R;
import com.obtavel.zmanager.category.model.MenuData;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品子分类（分组标题 + 分类项）
 */
public class MenuChildCategoryAdapter extends BaseSectionQuickAdapter<MenuData, BaseViewHolder> {


    public MenuChildCategoryAdapter() {
        this(R.layout.category_menu_child_item, R.layout.category_menu_child_header, new ArrayList<MenuData>());
    }

    private MenuChildCategoryAdapter(int layoutResId, int sectionHeadResId, List<MenuData> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, MenuData item) {
        helper.setText(R.id.menu_header_name, item.getName());
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuData item) {
        helper.setText(R.id.menu_item_name, item.t.getName());
    }
}
