/*
 * Draws a bottom bar of five tabs and keeps its highlight in step with the shown page. Views are
 * looked up from view_tab and put into position-ordered lists, and position 0 is highlighted. Each
 * tap asks the host MainActivity's mTabManager to switch fragments, then highlights the tapped
 * position. The host must be a MainActivity whose mTabManager has all five keys added.
 */
package com.obtavel.zmanager.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtavel.zmanager.MainActivity;
import com.obtavel.zmanager.R;

import java.util.ArrayList;
import java.util.List;

public class TabView extends Fragment {
	public static final String TAG = "TabManageView";
	
	private LinearLayout llMain,llCategory,llShoppingCart,llOrder,llPersonal;
	private ImageView ivMain,ivCategory,ivShoppingCart,ivOrder,ivPersonal;
	private TextView tvShop, tvCategory, tvShoppingCart , tvOrder, tvPersonal;
	/**
	 * Both lists follow the bar order main, category, cart, order, personal, and setTabBarsSelect
	 * indexes the labels by this order.
	 */
	private List<ViewGroup> tabLlList = new ArrayList<>();
	private List<TextView> tabTvList = new ArrayList<TextView>();
	private int mNum = 0;
	
	static TabView newInstance() {
		TabView f = new TabView();
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.view_tab, container, false);
		// Order matters here: initContent fills the lists from the views found by initComponent
		// and highlights through them, and initListener needs the containers found there.
		initComponent(root);
		initContent();
		initListener();
		return root;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	/**
	 * Later steps assume every id here exists in view_tab; findViewById leaves the field null for
	 * a missing one.
	 */
	private void initComponent(View root){
		llMain = (LinearLayout) root.findViewById(R.id.ll_main);
		llCategory = (LinearLayout) root.findViewById(R.id.ll_category);
		llShoppingCart = (LinearLayout) root.findViewById(R.id.ll_shopping_cart);
		llOrder = (LinearLayout) root.findViewById(R.id.ll_order);
		llPersonal = (LinearLayout) root.findViewById(R.id.ll_personal);
		
		ivMain = (ImageView) root.findViewById(R.id.iv_main_icon);
		ivCategory = (ImageView) root.findViewById(R.id.iv_category_icon);
		ivShoppingCart = (ImageView) root.findViewById(R.id.iv_shopping_cart_icon);
		ivOrder = (ImageView) root.findViewById(R.id.iv_order_icon);
		ivPersonal = (ImageView) root.findViewById(R.id.iv_personal_icon);
		
		tvShop = (TextView) root.findViewById(R.id.tv_main);
		tvCategory = (TextView) root.findViewById(R.id.tv_category);
		tvShoppingCart = (TextView) root.findViewById(R.id.tv_shopping_cart);
		tvOrder = (TextView) root.findViewById(R.id.tv_order);
		tvPersonal = (TextView) root.findViewById(R.id.tv_personal);
	}
	
	private void  initContent(){
		// The add order defines each tab's position, which must match the numbers passed to
		// setTabBarsSelect in initListener.
		tabLlList.add(llMain);
		tabLlList.add(llCategory);
		tabLlList.add(llShoppingCart);
		tabLlList.add(llOrder);
		tabLlList.add(llPersonal);
		
		tabTvList.add(tvShop);
		tabTvList.add(tvCategory);
		tabTvList.add(tvShoppingCart);
		tabTvList.add(tvOrder);
		tabTvList.add(tvPersonal);
		//创建完首页，默认未首页添加高光
		setTabBarsSelect(0);
	}
	
	private void initListener(){
		
		// Each listener switches the fragment first and then repaints the bar; the cast assumes
		// the host activity is MainActivity.
		llMain.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).mTabManager.changeTab(TabManager.MAIN_KEY);
				setTabBarsSelect(0);
			}
		});
		
		// Category is position 1 in this bar, while TabManager records it as entered tab 4.
		llCategory.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).mTabManager.changeTab(TabManager.CATEGORY_KEY);
				setTabBarsSelect(1);
			}
		});
		
		// Cart is position 2 both here and in TabManager.
		llShoppingCart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).mTabManager.changeTab(TabManager.SHOPPING_CART_KEY);
				setTabBarsSelect(2);
			}
		});
		
		// Order is position 3 here but entered tab 1 in TabManager.
		llOrder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).mTabManager.changeTab(TabManager.ORDER_KEY);
				setTabBarsSelect(3);
			}
		});
		
		// Personal is position 4 here and entered tab 3 in TabManager.
		llPersonal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).mTabManager.changeTab(TabManager.PERSONAL_KEY);
				setTabBarsSelect(4);
			}
		});
	}
	
	//设置对应页面tab的高光
	public void setTabBarsSelect(int position){
		// Only the label at position gets main_color and all others get gray_bright; for example,
		// position 2 colors the cart label. A position outside 0 to 4 grays every label.
		for (int i = 0; i < tabTvList.size(); i++) {
			if(i==position){
				tabTvList.get(i).setTextColor(getResources().getColor(R.color.main_color));
			}else{
				tabTvList.get(i).setTextColor(getResources().getColor(R.color.gray_bright));
			}
		}
		
		// Each case sets all five icons, so no earlier selection survives; the default case leaves
		// the icons as they were.
		switch (position) {
		case 0:
			ivMain.setImageResource(R.drawable.home_select_icon);
			ivCategory.setImageResource(R.drawable.category_normal_icon);
			ivShoppingCart.setImageResource(R.drawable.shopping_normal_icon);
			ivOrder.setImageResource(R.drawable.order_normal_icon);
			ivPersonal.setImageResource(R.drawable.personal_normal_icon);
			break;
		case 1:
			ivMain.setImageResource(R.drawable.home_normal_icon);
			ivCategory.setImageResource(R.drawable.category_select_icon);
			ivShoppingCart.setImageResource(R.drawable.shopping_normal_icon);
			ivOrder.setImageResource(R.drawable.order_normal_icon);
			ivPersonal.setImageResource(R.drawable.personal_normal_icon);
			break;
		case 2:
			ivMain.setImageResource(R.drawable.home_normal_icon);
			ivCategory.setImageResource(R.drawable.category_normal_icon);
			ivShoppingCart.setImageResource(R.drawable.shopping_select_icon);
			ivOrder.setImageResource(R.drawable.order_normal_icon);
			ivPersonal.setImageResource(R.drawable.personal_normal_icon);
			break;
		case 3:
			ivMain.setImageResource(R.drawable.home_normal_icon);
			ivCategory.setImageResource(R.drawable.category_normal_icon);
			ivShoppingCart.setImageResource(R.drawable.shopping_normal_icon);
			ivOrder.setImageResource(R.drawable.order_select_icon);
			ivPersonal.setImageResource(R.drawable.personal_normal_icon);
			break;
		case 4:
			ivMain.setImageResource(R.drawable.home_normal_icon);
			ivCategory.setImageResource(R.drawable.category_normal_icon);
			ivShoppingCart.setImageResource(R.drawable.shopping_normal_icon);
			ivOrder.setImageResource(R.drawable.order_normal_icon);
			ivPersonal.setImageResource(R.drawable.personal_select_icon);
			break;
		default:
			break;
		}
	}
	
}
