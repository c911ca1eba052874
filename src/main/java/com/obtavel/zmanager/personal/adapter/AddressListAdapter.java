/*
 * Shows delivery addresses in a RecyclerView, each row with receiver, phone and address text plus
 * controls to set the default, edit and delete. Row taps and default taps go to the
 * OnAddressSelectListener set by the activity. Edit opens EditPersonalAddressActivity with the
 * address fields as extras. Delete asks for confirmation, removes the row from the list at once,
 * then posts a delete request to the server. The adapter keeps the caller's list reference rather
 * than a copy of its own, so removals made here change that same list object.
 */
package com.obtavel.zmanager.personal.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtavel.zmanager.MApplication;
import com.obtavel.zmanager.R;
import com.obtavel.zmanager.net.NetContent;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtavel.zmanager.order.api.CancelOrOkDialog;
import com.obtavel.zmanager.personal.EditPersonalAddressActivity;
import com.obtavel.zmanager.personal.PersonalSelectAddressActivity;
import com.obtavel.zmanager.personal.api.PersonalAccessor;
import com.obtavel.zmanager.personal.api.RequestListener;
import com.obtavel.zmanager.personal.api.UserUtil;
import com.obtavel.zmanager.personal.model.AddressListDataBean;
import com.obtavel.zmanager.utils.LogUtils;
import com.obtavel.zmanager.utils.MyUtils;
import com.obtavel.zmanager.utils.NetUtil;
import com.obtavel.zmanager.view.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressListAdapter extends RecyclerView.Adapter {
    private static final String TAG = "AddressListAdapter";
    private Context mContext;
    private OnAddressSelectListener mListener;
    private ArrayList<AddressListDataBean> mShowItems;
    /**
     * When true, setData hides the delete control if only one address is left; when false, setData
     * never changes that control's visibility.
     */
    private boolean mIsSubmitOrder;
    private PersonalSelectAddressActivity mPersonalSelectAddressActivity;

    /**
     * The activity is stored twice: as a Context for strings, toasts and starting activities, and
     * as the concrete activity so notifyNet can call its onResume once the list is empty.
     */
    public AddressListAdapter(PersonalSelectAddressActivity context, final ArrayList<AddressListDataBean> dataBean,boolean isSubmitOrder){
        this.mContext=context;
        mPersonalSelectAddressActivity = context;
        this.mIsSubmitOrder =isSubmitOrder;
        this.mShowItems = dataBean;
    }

    /**
     * Replaces the list reference and rebinds every row; a null list is allowed, and getItemCount
     * then reports 0.
     */
    public void setData(ArrayList<AddressListDataBean> bean){
        this.mShowItems =bean;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_choose_address,parent,false);
        return new AddressListHolder(view);
    }



    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((AddressListHolder)holder).setData(position);
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give a count of 0.
        return mShowItems!=null&&mShowItems.size()>0 ? mShowItems.size() : 0;
    }

    class AddressListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvOrderConsigneeName;
        private TextView tvOrderConsigneePhone;
        private TextView tvAddressEdit;
        private TextView tvAddressDelete;
        private TextView ivDefaultAddress;
        /**
         * Position from the last bind; the click handlers read this value rather than asking the
         * adapter, so setData must have run before a click is handled.
         */
        private int mPosition;
        private AddressListDataBean mAddressData;
        private TextView tvTakeGoodsAddress;


        AddressListHolder(View itemView) {
            super(itemView);
            tvOrderConsigneeName=(TextView) itemView.findViewById(R.id.tv_order_consignee_name);
            tvOrderConsigneePhone=(TextView) itemView.findViewById(R.id.tv_order_consignee_phone);
            tvTakeGoodsAddress = (TextView) itemView.findViewById(R.id.tv_takeGoods_address);
            ivDefaultAddress = (TextView) itemView.findViewById(R.id.iv_default_address);
            tvAddressEdit = (TextView) itemView.findViewById(R.id.tv_address_edit);
            tvAddressDelete = (TextView) itemView.findViewById(R.id.tv_address_delete);
            tvAddressEdit.setOnClickListener(this);
            tvAddressDelete.setOnClickListener(this);
            ivDefaultAddress.setOnClickListener(this);
            // A tap on the row passes the whole list and the bound position to the listener;
            // nothing happens if no listener is set.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null){
                        mListener.itemClick(mShowItems, mPosition);
                    }
                }
            });
        }

        /**
         * Each label is a localized prefix joined to the bean value, for example the receiver
         * prefix followed by the receiver's name.
         */
        public void setData(final int position) {
            mPosition = position;
            mAddressData = mShowItems.get(position);
            tvOrderConsigneeName.setText(mContext.getString(R.string.personal_receiver)+mAddressData.getReceiver());
            tvOrderConsigneePhone.setText(mContext.getString(R.string.phone)+mAddressData.getPhone());
            tvTakeGoodsAddress.setText(mAddressData.getAddressDetail());
            if (mIsSubmitOrder) {
                // In submit-order mode a single remaining address gets no delete control, so that
                // last address cannot be deleted from this row.
                if (mShowItems.size() == 1) {
                    tvAddressDelete.setVisibility(View.GONE);
                } else {
                    tvAddressDelete.setVisibility(View.VISIBLE);
                }
            }

            // Only an isDefault of exactly 1 counts as default; any other value shows the
            // set-as-default text and clears the selected state.
            if (mAddressData.getIsDefault()==1){
                ivDefaultAddress.setText(mContext.getString(R.string.personal_def_address));
                ivDefaultAddress.setSelected(true);
            }else {
                ivDefaultAddress.setText(mContext.getString(R.string.def_address));
                ivDefaultAddress.setSelected(false);
            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId() ){
                case R.id.iv_default_address:
                    if (mListener!=null){
                        // Only the address id and row position are passed on; this adapter does
                        // not change which address is the default itself.
                        mListener.selectAddress(mShowItems.get(mPosition).getId(), mPosition);
                    }
                    break;
                case R.id.tv_address_edit:
                    Intent intent = new Intent(mContext, EditPersonalAddressActivity.class);
                    // These extra keys must match the keys that EditPersonalAddressActivity reads.
                    // The street and area parts are sent separately, while the row shows the
                    // combined detail text.
                    intent.putExtra("id", mAddressData.getId());
                    intent.putExtra("receiver", mAddressData.getReceiver());
                    intent.putExtra("phone", mAddressData.getPhone());
                    intent.putExtra("address", mAddressData.getAddressStreetDetail());
                    intent.putExtra("addressArea", mAddressData.getAddressAreaDetail());
                    intent.putExtra("areaCode", mAddressData.getAreaCode());
                    intent.putExtra("IsDefault", mAddressData.getIsDefault());
                    mContext.startActivity(intent);
                    break;
                case R.id.tv_address_delete:
                    final CancelOrOkDialog cancelOrOkDialog = new CancelOrOkDialog(mContext, mContext.getString(R.string.address_delete_or_not)) {
                        @Override
                        public void ok() {
                            // The row leaves the list before the server replies; the error
                            // callbacks only show a toast and do not put the row back.
                            notifyItemRemoved(mPosition);
                            mShowItems.remove(mPosition);
                            // Rebinding from mPosition to the end updates the stored position of
                            // every row that moved up by one. For example, removing index 1 of 4
                            // leaves 3 items and rebinds indices 1 and 2.
                            notifyItemRangeChanged(mPosition, mShowItems.size()-mPosition);
                            // notifyNet takes the id from mAddressData, the bean this holder was
                            // last bound to, so it must run before the holder is bound to another
                            // item.
                            notifyNet();
                            dismiss();
                        }
                    };
                    cancelOrOkDialog.show();

                    break;
            }
        }

        // Only warns when the network is unavailable; the caller continues regardless.
        private void doChecked() {
            if (!NetUtil.isNetworkAvailable(mContext)){
                ToastUtil.showInfo(mContext, ToastUtil.Status.NET, mContext.getString(R.string.net_error));
            }
        }

        /**
         * Sends the token, the address id and a version tag made of "and" plus versionCode
         * (versionCode 12 gives "and12"). A JSONException is only printed, and the request still
         * goes out with whatever fields were added. MyUtils.parseFlagJson sends the response to
         * onComplete or onError.
         */
        private void notifyNet(){
            // The request is sent whether or not the network check passes.
            doChecked();
            String url = PersonalAccessor.ADDRESS_DELETE;
            JSONObject addressReq = new JSONObject();
            try {
                addressReq.put("token", UserUtil.getUserToken(MApplication.getInstance()));
                addressReq.put("Id", mAddressData.getId());
                addressReq.put("Version", "and" + MApplication.versionCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            NetContent.postJsonObject(url, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    LogUtils.e(TAG, "onResponse: ====="+response.toString());

                    MyUtils.parseFlagJson(response.toString(), new RequestListener() {
                        @Override
                        public void onComplete(String result) {
                            ToastUtil.showInfo(mContext, ToastUtil.Status.REFRESH_SUCCESS, mContext.getString(R.string.personal_edit_delete_success));
                            // After the last address is deleted, the activity's onResume is called
                            // directly, so its resume logic runs again for the empty list.
                            if (mShowItems.size() == 0){
                                mPersonalSelectAddressActivity.onResume();
                            }
                            notifyDataSetChanged();
                        }
                        @Override
                        public void onError(String error, int errorCode) {
                            ToastUtil.showInfo(mContext, ToastUtil.Status.LOG_ERROR, mContext.getString(R.string.personal_edit_delete_error));
                        }
                    });
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    ToastUtil.showInfo(mContext, ToastUtil.Status.LOG_ERROR, mContext.getString(R.string.personal_edit_delete_error));
                }
            },addressReq);
        }
    }


    public void setOnAddressSelectListener(OnAddressSelectListener listener){
        this.mListener = listener;
    }

    public interface OnAddressSelectListener{
        void itemClick(ArrayList<AddressListDataBean> list, int position);
        void selectAddress(int id, int checkPosition);
    }
}
