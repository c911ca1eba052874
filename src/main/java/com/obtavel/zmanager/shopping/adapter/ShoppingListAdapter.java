/*
 * Lists shopping cart rows in three layouts chosen per item, and keeps the selected count and
 * price totals on whichever host screen created it, a cart activity or a cart fragment. Each row's
 * select flag lives in a separate list given through setSelectList and indexed in step with the
 * items, so that list must be set before the first bind. Holders fill their views in setData.
 * Their click handler changes the count or selection, writes the count back into the item,
 * notifies the OnChangeShoppingCartListener and calls modifyAmount. modifyAmount recomputes the
 * totals over all items and pushes them to the host.
 */
package com.obtavel.zmanager.shopping.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtavel.zmanager.R;
import com.obtavel.zmanager.common.Constants;
import com.obtavel.zmanager.shopping.GoodsDetailsActivity;
import com.obtavel.zmanager.shopping.ShoppingCartActivity;
import com.obtavel.zmanager.shopping.model.IsSelectBean;
import com.obtavel.zmanager.shopping.model.ShoppingListBean;
import com.obtavel.zmanager.shopping.view.ShoppingMainFragment;
import com.obtavel.zmanager.utils.CommonUtils;

import java.util.ArrayList;

/**
 * Description:购物车列表adapter,同时被购物车界面和购物车fragment使用
 */
public class ShoppingListAdapter extends RecyclerView.Adapter {
    private static final String TAG                = "ShoppingListAdapter";
    private ArrayList<ShoppingListBean> mShowItems;
    /**
     * Number inserted into the invalid-goods header text; it is set from outside through
     * setCanNotBuyNum and read each time an invalid row is bound.
     */
    private int                         mCanNotBuyNum       = 0;
    /**
     * Running totals of selected items; modifyAmount resets both to zero and rebuilds them on
     * every call.
     */
    private int                         mTotalCount;
    private double                      mTotalMoney;
    private Context                     mContext;

    /**
     * Only one of these two hosts is set, depending on which constructor was used; modifyAmount
     * updates whichever one is non-null.
     */
    private ShoppingMainFragment               mShoppingMainFragment;
    private ShoppingCartActivity               mShoppingCartActivity;
    /**
     * Select flags, one per item at the same index as mShowItems. Binding, clicks and modifyAmount
     * all index into it with item positions.
     */
    private ArrayList<IsSelectBean>            mSelectList;
    private DisplayImageOptions                mOptions;
    /**
     * Three distinct view type ids used by getItemViewType and onCreateViewHolder; they only need
     * to differ from one another.
     */
    private final static int NORMAL_LIST_TYPE = 16;
    private final static int BIND_LIST_TYPE   = NORMAL_LIST_TYPE + 1;
    private final static int USELESS_LIST_TYPE = NORMAL_LIST_TYPE + 2;
    private OnChangeShoppingCartListener mListener;

    public void setCanNotBuyNum(int canNotBuyNum) {
        mCanNotBuyNum = canNotBuyNum;
    }

    public ShoppingListAdapter(ShoppingCartActivity shoppingCartActivity, ArrayList<ShoppingListBean> showItems) {
        mShoppingCartActivity = shoppingCartActivity;
        mShowItems = showItems;
        mOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.placeholder_bg) // 设置图片Uri为空或是错误的时候显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)//设置最低配置,减少内存,加载更快
                .build();
    }

    public ShoppingListAdapter(ShoppingMainFragment shoppingMainFragment, ArrayList<ShoppingListBean> showItems) {
        mShoppingMainFragment = shoppingMainFragment;
        mShowItems = showItems;
        mOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.placeholder_bg) // 设置图片Uri为空或是错误的时候显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)//设置最低配置,减少内存,加载更快
                .build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured here for the holders' click handlers and string lookups, so it stays null until
        // the first holder has been created.
        mContext = parent.getContext();

        View view = null;
        switch (viewType) {
            case NORMAL_LIST_TYPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                                .item_shopping_cart_normal, parent,
                        false);
                ShoppingListHolder shoppingListHolder = new ShoppingListHolder(view);
                return shoppingListHolder;

            case BIND_LIST_TYPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                        .item_shopping_cart_bind, parent,
                        false);
                ShoppingListHolder shoppingListHolderBind = new ShoppingListHolder(view);
                return shoppingListHolderBind;
            case USELESS_LIST_TYPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                        .item_shopping_cart_useless, parent,
                        false);
                ShoppingListHolder shoppingListHolderuseless = new ShoppingListHolder(view);
                return shoppingListHolderuseless;
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShoppingListHolder shoppingListHolder = (ShoppingListHolder) holder;
        // Binding also reruns modifyAmount over the whole list, so every bind pushes fresh totals
        // to the host.
        shoppingListHolder.setData(position);
        //根据list所有item的选中情况更新购物车页面下方的数字和价格
        modifyAmount();
    }

    @Override
    public int getItemCount() {
        if (mShowItems != null && mShowItems.size() > 0) {
            return mShowItems.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Status 0 is checked first, so an unavailable bundle still gets the invalid layout.
        // Available rows with activity type "104" get the bundle layout and all others get the
        // normal one.
        ShoppingListBean listBean = mShowItems.get(position);
        int staut = listBean.getStatus();
        String type = listBean.getActivityType();
        if (staut == 0) {
            return USELESS_LIST_TYPE;
        }
        if ("104".equals(type)) {
            return BIND_LIST_TYPE;
        } else {
            return NORMAL_LIST_TYPE;
        }
    }

    public void setSelectList(ArrayList<IsSelectBean> selectList) {
        mSelectList = selectList;
    }

    class ShoppingListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView     ivIsSelected, ivShowGoodsPic, ivDeleteGoods, mIvMinusGoods, ivAddGoods;
        private TextView        tvShowTitleInfo, tvShowPriceInfo, tvGoodsCount, tvTimeLimitInfo;
        private LinearLayout tvUseless;
        private TextView tvUseless1;

        /**
         * Item position from the latest setData call; every click handler on this holder reads it.
         */
        private int position;
        /**
         * Unit price and count of the bound item, cached at bind time and then changed by the plus
         * and minus buttons.
         */
        private double mPrice;
        private int mProCount;

        /**
         * Nested list of bundle components; it is given an adapter only for bundle rows.
         */
        private RecyclerView mRv_item_binding_goods;

        ShoppingListHolder(View itemView) {
            super(itemView);
            ivIsSelected = itemView.findViewById(R.id.iv_isSelected);
            ivShowGoodsPic = itemView.findViewById(R.id.iv_show_goods_pic);
            ivDeleteGoods = itemView.findViewById(R.id.iv_delete_goods);
            tvShowTitleInfo = itemView.findViewById(R.id.tv_show_title_info);
            tvShowPriceInfo = itemView.findViewById(R.id.tv_show_price_info);
            mIvMinusGoods = itemView.findViewById(R.id.iv_minus_goods);
            tvGoodsCount = itemView.findViewById(R.id.tv_goods_count);
            ivAddGoods = itemView.findViewById(R.id.iv_add_goods);
            tvTimeLimitInfo = itemView.findViewById(R.id.tv_time_limit_info);
            tvUseless = itemView.findViewById(R.id.ll_useless);
            tvUseless1 = itemView.findViewById(R.id.tv_useless);
            mRv_item_binding_goods = (RecyclerView) itemView.findViewById(R.id.rv_item_binding_goods);


            ivIsSelected.setOnClickListener(this);
            mIvMinusGoods.setOnClickListener(this);
            ivAddGoods.setOnClickListener(this);
            ivDeleteGoods.setOnClickListener(this);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows with status 0 ignore taps; available rows open details using the SPU
                    // id, not the product id.
                    ShoppingListBean shoppingListBean = mShowItems.get(position);
                    if (shoppingListBean.getStatus() != 0) {//可用
                        Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                        int productId = shoppingListBean.getSPUId();
                        intent.putExtra(Constants.PROID, productId);
                        mContext.startActivity(intent);
                    }
                }
            });
        }

        public void setData(int position){
            this.position = position;
            ShoppingListBean listBean = mShowItems.get(position);
            // setNorData runs first for every row type, and the type-specific branch below then
            // sets some of the same views again.
            setNorData(position,listBean);
            // The holder's own getItemViewType returns the type it was created for, which matches
            // the layout inflated in onCreateViewHolder.
            switch (getItemViewType()) {
                case NORMAL_LIST_TYPE:
                    setNorData(position,listBean);
                    break;
                case BIND_LIST_TYPE:
                    setBindData(position,listBean);
                    activityData(listBean);
                    // A new layout manager and a new BindGoodsAdapter are attached on every bind.
                    // They share this adapter's context and image options and show the item's
                    // bundle components.
                    mRv_item_binding_goods.setLayoutManager(new LinearLayoutManager(mContext,
                            LinearLayoutManager.VERTICAL, false));
                    mRv_item_binding_goods.setAdapter(new BindGoodsAdapter
                            (mContext,mShowItems.get(position).getBindingProDetails(),mOptions));
                    mRv_item_binding_goods.setFocusableInTouchMode(false);
                    mRv_item_binding_goods.requestFocus();
                    break;
                case USELESS_LIST_TYPE:
                    // Header text is the invalid-goods string, then mCanNotBuyNum, then the unit
                    // string.
                    String string = mContext.getString(R.string.shopping_cart_useless_goods) + mCanNotBuyNum + mContext.getString(R.string.shopping_cart_goods_unit);
                    tvUseless1.setText(string);
                    // Only rows whose cannotBuyIndex is 0 show the header block; all other invalid
                    // rows hide it.
                    int canNot = listBean.getCannotBuyIndex();
                    if (canNot ==0){
                        tvUseless.setVisibility(View.VISIBLE);
                    }else {
                        tvUseless.setVisibility(View.GONE);
                    }
                    ivShowGoodsPic.setEnabled(false);
                    setUselessData(position,listBean);
                    activityUseless(listBean);
                    break;
            }
        }



        //状态无效数据展示
        private void setUselessData(int position,ShoppingListBean listBean) {
            // Shows only the first image, so getProImage must hold at least one entry or get(0)
            // throws.
            ImageLoader.getInstance().displayImage(listBean.getProImage().get(0),
                    ivShowGoodsPic,
                    mOptions);
            tvShowTitleInfo.setText(listBean.getSPUName());
            String proPrice = listBean.getProPrice();
            tvShowPriceInfo.setText(proPrice);
            int proCount = listBean.getProCount();
            tvGoodsCount.setText(proCount + "");
            mProCount = proCount;
            // The price string must parse as a double, or NumberFormatException is thrown during
            // binding.
            mPrice = Double.parseDouble(listBean.getProPrice());
            ivIsSelected.setSelected(false);
            //置为未选中
            mSelectList.get(position).setIsBuy(false);
            //根据最小起订量是否能减1
            int amountOfMin = mShowItems.get(position).getAmountOfMin();//最小额
            // Minus is disabled when the count equals the minimum order amount or is 1. For
            // example, with a minimum of 3, a count of 4 enables it and a count of 3 disables it.
            if (mProCount == amountOfMin) {
                mIvMinusGoods.setEnabled(false);
            } else {
                mIvMinusGoods.setEnabled(true);
            }
            if (mProCount == 1) {
                mIvMinusGoods.setEnabled(false);
            }
        }

        private void setBindData(int position,ShoppingListBean listBean){
            ImageLoader.getInstance().displayImage(listBean.getProImage().get(0),
                    ivShowGoodsPic,
                    mOptions);
            // Bundle rows show the bundle name and bundle price, while mPrice below is parsed from
            // the activity price.
            tvShowTitleInfo.setText(listBean.getBindingNames());
            //价格
            String proPrice = listBean.getBindingPrice();
            tvShowPriceInfo.setText(proPrice);

            int proCount = listBean.getProCount();
            tvGoodsCount.setText(proCount + "");
            mProCount = proCount;
            mPrice = Double.parseDouble(listBean.getActivityPrice());
            // The selection indicator follows the shared flag list, so a reused view shows the
            // state of the item now bound.
            ivIsSelected.setSelected(mSelectList.get(position).getIsBuy());
            //根据最小起订量是否能减1
            int amountOfMin = mShowItems.get(position).getAmountOfMin();//最小额
            if (mProCount == amountOfMin) {
                mIvMinusGoods.setEnabled(false);
            } else {
                mIvMinusGoods.setEnabled(true);
            }
            if (mProCount == 1) {
                mIvMinusGoods.setEnabled(false);
            }

        }


        //正常数据的展示
        private void setNorData(int position,ShoppingListBean listBean) {
            ImageLoader.getInstance().displayImage(listBean.getProImage().get(0),
                    ivShowGoodsPic,
                    mOptions);
            tvShowTitleInfo.setText(listBean.getSPUName());
            // For normal rows the time-limit line shows the product name and is forced visible.
            tvTimeLimitInfo.setText(listBean.getProName());
            tvTimeLimitInfo.setVisibility(View.VISIBLE);
            //价格
            String proPrice = listBean.getProPrice();
            tvShowPriceInfo.setText(proPrice);

            int proCount = listBean.getProCount();
            tvGoodsCount.setText(proCount + "");
            mProCount = proCount;
            mPrice = Double.parseDouble(listBean.getProPrice());
            ivIsSelected.setSelected(mSelectList.get(position).getIsBuy());
            //根据最小起订量是否能减1
            int amountOfMin = mShowItems.get(position).getAmountOfMin();//最小额
            if (mProCount == amountOfMin) {
                mIvMinusGoods.setEnabled(false);
            } else {
                mIvMinusGoods.setEnabled(true);
            }
            if (mProCount == 1) {
                mIvMinusGoods.setEnabled(false);
            }
            // A recycled holder may come from a row that reached its stock limit.
            ivAddGoods.setEnabled(mProCount < listBean.getAmountOfLeft());
        }

        //活动不好用情况
        private void activityUseless(ShoppingListBean listBean) {
            String statusDesc = listBean.getStatusDesc();
            tvTimeLimitInfo.setText(statusDesc);
        }

        //活动好用的情况
        private void activityData(ShoppingListBean listBean){
            // Without an activity rule the line is hidden. Otherwise it shows the date range and
            // the rule, and the activity type description goes to CommonUtils.getSpannableString
            // as its first argument.
            String activityRule = listBean.getActivityRule();
            if (TextUtils.isEmpty(activityRule)) {//隐藏时间描述
                tvTimeLimitInfo.setVisibility(View.GONE);
            } else {
                tvTimeLimitInfo.setVisibility(View.VISIBLE);
                //展示
                String startTime = listBean.getActivityStart();
                String endTime = listBean.getActivityEnd();

                String center;
                if (TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
                    startTime = "";
                    endTime = "";
                    center = "";
                } else {
                    center = "至";
                }
                String startDate;
                String endDate;
                if (TextUtils.isEmpty(startTime)) {
                    center = "";
                    startDate = "";
                } else {
                    // Keeps the first ten characters of each non-empty time; a time shorter than
                    // ten characters makes substring throw.
                    startDate = startTime.substring(0, 10);
                }

                if (TextUtils.isEmpty(endTime)) {
                    center = "";
                    endDate = "";
                } else {
                    endDate = endTime.substring(0, 10);
                }
                // With both dates the text is start, 至, end, then a space and the rule. If either
                // date is missing the separator is dropped, so an end time alone gives endDate, a
                // space and the rule.
                String start = startDate + center;
                start += endDate;

                start += " " + activityRule;

                String activityTypeDesc = listBean.getActivityTypeDesc();

                tvTimeLimitInfo.setText(CommonUtils.getSpannableString(activityTypeDesc, start));
            }
        }

        @Override
        public void onClick(View view) {
            // Both lookups use the stored position, so they act on the item this holder was last
            // bound to.
            ShoppingListBean shoppingListBean = mShowItems.get(position);
            IsSelectBean isSelectBean = mSelectList.get(position);
            switch (view.getId()) {
                //选中状态置反
                case R.id.iv_isSelected:
                    // Flips the shared flag and shows the result, then tells the listener which
                    // position changed.
                    boolean isBuy = isSelectBean.getIsBuy();
                    isSelectBean.setIsBuy(!isBuy);
                    ivIsSelected.setSelected(isSelectBean.getIsBuy());
                    if (mListener != null) {
                        mListener.isSelected(position);
                    }
                    break;
                //点击减少按钮,数量减少
                case R.id.iv_minus_goods:
                    // These change the running totals, but the modifyAmount call at the end of
                    // onClick recomputes them from the whole list.
                    mProCount--;
                    mTotalCount--;
                    mTotalMoney = mTotalMoney - mPrice;
                    ivAddGoods.setEnabled(true);

                    // Clamps to the minimum order amount, and to 1 as binding does when there is
                    // none. With a minimum of 2, a count of 3 drops to 2 and the minus button is
                    // disabled.
                    if (mProCount <= Math.max(shoppingListBean.getAmountOfMin(), 1)) {//最小购买量
                        mProCount = Math.max(shoppingListBean.getAmountOfMin(), 1);
                        mIvMinusGoods.setEnabled(false);
                    }
                    break;
                //添加按钮设置增加状态
                case R.id.iv_add_goods:
                    // Example: with 5 in stock, going from 4 to 5 reaches the limit, so the count
                    // stays 5 and plus is disabled.
                    mProCount++;
                    mIvMinusGoods.setEnabled(true);
                    if (mProCount >= shoppingListBean.getAmountOfLeft()) { //库存限制
                        mProCount = shoppingListBean.getAmountOfLeft();
                        ivAddGoods.setEnabled(false);
                    }
                    break;
                //删除按钮直接删除
                case R.id.iv_delete_goods:
                    // Removal is left to the listener; this adapter does not take the item out of
                    // mShowItems itself.
                    if (mListener != null) {
                        mListener.deleteItem(position);
                    }
                    break;
            }
            // Runs after every button, including select and delete. The count is written back into
            // the item and shown, and is reported to the listener together with the product id.
            shoppingListBean.setProCount(mProCount);
            tvGoodsCount.setText("" + mProCount);
            if (mListener != null) {
                int productId = mShowItems.get(position).getProId();
                mListener.modifyGoodsCounts(mProCount, productId);
            }
            modifyAmount();
        }
    }

    /**
     * 重新计算选中商品的总数量和总价格,并更新全选状态
     */
    public  void modifyAmount() {//是否全选
        // Starts true and is cleared by any available item that is not selected. Items with status
        // 0 never add to the totals or count against select-all, so a list holding only such items
        // reports all selected.
        boolean allSelect = true;
        mTotalCount = 0;
        mTotalMoney = 0;
        for (int i = 0; i < mShowItems.size(); i++) {
            ShoppingListBean shoppingListBean = mShowItems.get(i);
            IsSelectBean isSelectBean = mSelectList.get(i);
            boolean isBuy = isSelectBean.getIsBuy();
            int status = shoppingListBean.getStatus();
            //点中+可用
            if (isBuy && status != 0) {
                int proCount = shoppingListBean.getProCount();
                mTotalCount += proCount;
                String bindType = shoppingListBean.getActivityType();
                //选中组合
                if ("104".equals(bindType)) {
                    mTotalMoney += Double.parseDouble(shoppingListBean.getBindingPrice()) * proCount;
                }else {
                    mTotalMoney += Double.parseDouble(shoppingListBean.getActivityPrice()) * proCount;
                }
            } else {//可用商品没选中时 全选按钮应处于未选中状态
                if (status != 0)
                    allSelect = false;
            }
        }
        if (mShoppingMainFragment !=null){
            mShoppingMainFragment.changeSelectAll(allSelect);
            mShoppingMainFragment.modifyTotalGoodsCount(mTotalCount);
            // Rounds to two decimals: 0.1 added three times gives 0.30000000000000004, times 100
            // rounds to 30, and dividing by 100.0 gives 0.3.
            mShoppingMainFragment.modifyTotalGoodsPrice((Math.round(mTotalMoney *
                    100)) / 100.0);
        }
        if (mShoppingCartActivity !=null){
            mShoppingCartActivity.changeSelectAll(allSelect);
            mShoppingCartActivity.modifyTotalGoodsCount(mTotalCount);
            mShoppingCartActivity.modifyTotalGoodsPrice((Math.round(mTotalMoney *
                    100)) / 100.0);
        }
    }



    /**
     * May stay null; every call site in the holder checks for null before calling it.
     */
    public void setOnChangeShoppingCartListener(OnChangeShoppingCartListener listener) {
        mListener = listener;
    }

    /**
     * isSelected and deleteItem pass adapter positions into mShowItems, while modifyGoodsCounts
     * passes the new count and the item's product id.
     */
    public interface OnChangeShoppingCartListener {
        void isSelected(int position);
        void deleteItem(int position);
        void modifyGoodsCounts(int proCount, int proId);
    }

}
