/*
 * Shows a quantity dialog for one product and, once the user confirms a positive count, posts an
 * add-to-cart request with the user's token, app version, count and product id. initCart builds
 * and shows the dialog. The dialog's listener calls addToShoppingCart, which first passes through
 * doChecked for a network check. On success the product is pushed onto the mIsSelected list from
 * SelectState. Every network outcome shows a toast and dismisses the dialog.
 */
package com.obtavel.zmanager.main.api;

import android.support.v4.app.FragmentActivity;

import com.obtavel.zmanager.MApplication;
import com.obtavel.zmanager.R;
import com.obtavel.zmanager.main.model.MainData;
import com.obtavel.zmanager.net.NetContent;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtavel.zmanager.personal.api.RequestListener;
import com.obtavel.zmanager.personal.api.UserUtil;
import com.obtavel.zmanager.shopping.api.SelectState;
import com.obtavel.zmanager.shopping.model.IsSelectBean;
import com.obtavel.zmanager.utils.MyUtils;
import com.obtavel.zmanager.utils.NetUtil;
import com.obtavel.zmanager.view.DataStatusView;
import com.obtavel.zmanager.view.ToastUtil;
import com.obtavel.zmanager.view.dialog.ShoppingCartDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class AddToShoppingCart implements SelectState {
    private FragmentActivity mContext;
    private DataStatusView mDataStatusView;
    private MainData.DataBean mGoodsData;

    public AddToShoppingCart(FragmentActivity mContext, MainData.DataBean goodsData, DataStatusView dataStatusView) {
        this.mContext = mContext;
        this.mGoodsData = goodsData;
        this.mDataStatusView = dataStatusView;
    }

    public void initCart() {
        final ShoppingCartDialog shoppingCartDialog = new ShoppingCartDialog(mContext);
        shoppingCartDialog.setGoodsName(mGoodsData.getTitle());
        // getImages returns an empty list rather than null, so this check needs no null test; only
        // the first image becomes the icon.
        if (!mGoodsData.getImages().isEmpty()) {
            shoppingCartDialog.setShoppingIcon(mGoodsData.getImages().get(0));
        }
        shoppingCartDialog.setOnShoppingCartListener(new ShoppingCartDialog.OnAddShoppingCartListener() {
            @Override
            public void addShoppingCart(int count) {
                // A count of zero or less only shows a toast and leaves the dialog open, so the
                // user can pick a count again.
                if (count > 0) {
                    addToShoppingCart(count, shoppingCartDialog);
                } else {
                    ToastUtil.showInfo(mContext, ToastUtil.Status.REFRESH_SUCCESS, mContext.getString(R.string.add_none_counts));
                }

            }
        });
        shoppingCartDialog.show();
    }

    private void addToShoppingCart(int count, final ShoppingCartDialog shoppingCartDialog) {
        // When offline the method returns before any request is built, and the dialog stays open.
        if (!doChecked()) {
            return;
        }
        // Captured as final so the success callback can read it later; getId returns "" when the
        // id is unset.
        final String proId = mGoodsData.getId();
        JSONObject jsonObject = new JSONObject();
        try {
            // A JSONException is only printed, so the request still goes out with whatever keys
            // were put before it.
            jsonObject.put("token", UserUtil.getUserToken(MApplication.getInstance()));
            jsonObject.put("Version", "and" + MApplication.versionCode);
            jsonObject.put("ProCount", count);
            jsonObject.put("ProId", proId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Volley calls onResponse for a reply it received, and parseFlagJson then routes it to
        // onComplete or onError; onErrorResponse covers transport failures.
        NetContent.postJsonObject(HomeAccessor.INSERT_TO_SHOPPING_CART, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        MyUtils.parseFlagJson(response.toString(), new RequestListener() {
                            @Override
                            public void onComplete(String response) {
                                // Mark the added product as selected in the shared cart selection state
                                IsSelectBean isSelectBean = new IsSelectBean();
                                isSelectBean.setIsBuy(true);
                                isSelectBean.setIsCanBuy(1);
                                // proId must be a decimal integer string, so "12" gives 12; a
                                // non-numeric or empty id makes parseInt throw
                                // NumberFormatException here, after the server has already
                                // accepted the add.
                                isSelectBean.setProId(Integer.parseInt(proId));
                                // Inserted at index 0, ahead of earlier entries; no check is made
                                // for an entry with the same ProId.
                                mIsSelected.add(0, isSelectBean);
                                ToastUtil.showInfo(mContext, ToastUtil.Status.REFRESH_SUCCESS, mContext.getString(R.string.add_to_cart_success));
                                shoppingCartDialog.dismiss();
                            }

                            @Override
                            public void onError(String error, int errorCode) {
                                ToastUtil.showInfo(mContext, ToastUtil.Status.LOG_ERROR, error);
                                // A server-side rejection dismisses the dialog just as success
                                // does, so the user must reopen it to retry.
                                shoppingCartDialog.dismiss();
                            }
                        });
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.showInfo(mContext, ToastUtil.Status.LOG_ERROR, mContext.getString(R.string.net_error));
                        shoppingCartDialog.dismiss();
                    }
                }, jsonObject
        );
    }


    /**
     * Returns false only when a context exists and no network is available; that path also needs
     * mDataStatusView to be non-null, since it is switched to the ERROR state.
     */
    private boolean doChecked() {
        if (mContext == null) {
            return true;
        }
        if (!NetUtil.isNetworkAvailable(mContext)) {
            ToastUtil.showInfo(mContext, ToastUtil.Status.NET, mContext.getString(R.string.net_error));
            mDataStatusView.setStatus(DataStatusView.Status.ERROR);
            return false;
        }
        return true;
    }
}
