/*
 * Callback that receives the province, city and area picked in an address selection.
 */
package com.obtavel.zmanager.personal.api;

import com.obtavel.zmanager.personal.model.AddressAreaListBean;

public interface OnAddressSelectedListener {

    void onAddressSelected(AddressAreaListBean province, AddressAreaListBean city, AddressAreaListBean area);
}
