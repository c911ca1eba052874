/*
 * The interface field is implicitly static, so every user shares one mutable list of IsSelectBean
 * entries.
 */
package com.obtavel.zmanager.shopping.api;

import com.obtavel.zmanager.shopping.model.IsSelectBean;

import java.util.ArrayList;

public  interface SelectState {

    ArrayList<IsSelectBean> mIsSelected = new ArrayList<IsSelectBean>();
}
