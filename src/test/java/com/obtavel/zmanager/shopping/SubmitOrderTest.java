/*
 * Robolectric tests of turning a cart into an order: log in, open the cart tab, press submit and
 * work in the SubmitOrderActivity that follows. The first test checks the preview figures and gets
 * past a failed address list. It then switches invoice and address, with the address coming back
 * as an activity result, and rejects a long remark. After that it follows the new order into
 * payment, the orders tab and the cart. The second test shows that a shop with no address gets no
 * submit button and is sent to add one.
 */
package com.obtavel.zmanager.shopping;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.obtavel.zmanager.Host;
import com.obtavel.zmanager.MainActivity;
import com.obtavel.zmanager.R;
import com.obtavel.zmanager.order.OrdersTest;
import com.obtavel.zmanager.pay.H5PayActivity;
import com.obtavel.zmanager.personal.EditPersonalAddressActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.obtavel.zmanager.Host.text;
import static com.obtavel.zmanager.shopping.CartTest.row;
import static com.obtavel.zmanager.shopping.HomeTest.find;
import static com.obtavel.zmanager.shopping.HomeTest.tab;
import static com.obtavel.zmanager.shopping.HomeTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10, job 7: submit an order from the cart. */
@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner.class)
public class SubmitOrderTest {

    /**
     * JUnit applies a rule only through a public field, so this must stay public for Host.Server
     * to wrap each test.
     */
    @Rule
    public final Host.Server server = new Host.Server();

    /**
     * Waiting for a row titled title keeps submit from being pressed on a cart that is still
     * loading. Host.idle lets the tab switch settle before the fragment's view is looked up. The
     * returned activity is the one the submit press starts.
     */
    private static SubmitOrderActivity submitFromCart(MainActivity main, String title) {
        main.findViewById(R.id.ll_shopping_cart).performClick();
        Host.idle();
        final View cart = tab(main, "ShoppingMainFragment");
        Host.waitUntil(() -> find(cart, title) != null);
        cart.findViewById(R.id.tv_submit_order).performClick();
        return Host.openNext(main);
    }

    private static boolean shows(Activity a, String text) {
        return Host.texts(a).contains(text);
    }

    @Test
    public void previewChangeAddressInvoiceRemarkAndCreate() {
        // In Seed this account's one shop has 双头呆扳手 ×2 at 12.50 and an off-shelf 切割片 in its cart,
        // and its default address is 文三路100号.
        final MainActivity main = Host.login("13800000001", "123456");
        final SubmitOrderActivity submit = submitFromCart(main, "双头呆扳手");
        Host.waitUntil(() -> shows(submit, "双头呆扳手"));
        assertEquals("收货人：张三", text(submit.getWindow().getDecorView(), R.id.tv_order_consignee_name));
        assertEquals("收货地址：浙江省杭州市西湖区文三路100号", text(submit.getWindow().getDecorView(), R.id.tv_order_address));
        // 25.00 is 2 × 12.50 for 双头呆扳手 alone, and the count is 2, so the off-shelf 切割片 row adds to
        // neither.
        assertEquals("25.00", text(submit.getWindow().getDecorView(), R.id.tv_order_money));
        assertEquals("25.00", text(submit.getWindow().getDecorView(), R.id.tv_sale_total_money));
        assertEquals("2", text(submit.getWindow().getDecorView(), R.id.tv_order_count));

        // the address list fails to load and is left (result 555): the preview loads again
        Host.server.answerNext("retailer/getretaileraddresslist", 500, "");
        submit.findViewById(R.id.ll_consignee_info).performClick();
        // The intent is only peeked here, so it is still there for Host.openNext, and
        // OrdersTest.returnTo needs this request code later.
        int failed = shadowOf(submit).peekNextStartedActivityForResult().requestCode;
        final Activity empty = Host.openNext(submit);
        Host.quiet();
        empty.findViewById(R.id.iv_back).performClick();
        OrdersTest.returnTo(submit, failed, empty);
        // data_status going to GONE is the sign that the preview loaded again after the failed
        // list was left.
        Host.waitUntil(() -> submit.findViewById(R.id.data_status).getVisibility() == View.GONE);

        // a normal invoice, then another address, picked in the address list (result 333)
        submit.findViewById(R.id.tv_order_normal_bill).performClick();
        // The invoice is chosen before leaving for the picker, so the asserts after the return
        // show that the choice outlived the activity result.
        submit.findViewById(R.id.ll_consignee_info).performClick();
        int pick = shadowOf(submit).peekNextStartedActivityForResult().requestCode;
        final Activity picker = Host.openNext(submit);
        Host.waitUntil(() -> shows(picker, "中山西路8号"));
        tap(picker, "浙江省宁波市海曙区中山西路8号");
        // Tapping an address finishes the picker by itself, and returnTo then hands its result to
        // submit.
        assertTrue(picker.isFinishing());
        OrdersTest.returnTo(submit, pick, picker);
        Host.quiet();
        // 13900000001 is the phone of the second seeded address, which shows that the pick took
        // effect.
        assertEquals("联系电话：13900000001", text(submit.getWindow().getDecorView(), R.id.tv_order_consignee_phone));
        // The chosen invoice button is disabled and the other stays enabled, so enabled state
        // marks the current choice.
        assertFalse(submit.findViewById(R.id.tv_order_normal_bill).isEnabled());
        assertTrue(submit.findViewById(R.id.tv_order_no_bill).isEnabled());

        // a remark over 120 characters is refused
        EditText remark = submit.findViewById(R.id.et_order_remark);
        // A zero-filled char array of length 121 with each '\0' replaced gives 121 copies of 货,
        // one past the limit.
        remark.setText(new String(new char[121]).replace('\0', '货'));
        submit.findViewById(R.id.tv_submit_order).performClick();
        assertEquals("备注不能超过120个字", ShadowToast.getTextOfLatestToast());
        Host.quiet();
        // No activity was started, so the refused remark stopped the submit before any order was
        // sent.
        assertNull(shadowOf(submit).peekNextStartedActivity());
        remark.setText("下午送货");
        submit.findViewById(R.id.tv_submit_order).performClick();
        // The pay intent appears only once the create call has answered, hence the wait.
        Host.waitUntil(() -> shadowOf(submit).peekNextStartedActivity() != null);
        Intent pay = shadowOf(submit).peekNextStartedActivity();
        assertEquals(H5PayActivity.class.getName(), pay.getComponent().getClassName());
        // The new order's code comes as the OrderCode extra, and both the pay URL and the orders
        // tab are checked against it.
        final String code = pay.getStringExtra("OrderCode");
        H5PayActivity payScreen = Host.openNext(submit);
        WebView web = payScreen.findViewById(R.id.wv_pay);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/order/appPay/" + code + "/"));

        // the order is in the orders tab with what was chosen; its goods left the cart
        main.findViewById(R.id.ll_order).performClick();
        Host.idle();
        final View orders = tab(main, "OrderMainFragment");
        Host.waitUntil(() -> find(orders, code) != null);
        tap(orders, code);
        final Activity detail = Host.openNext(main);
        Host.waitUntil(() -> shows(detail, "普通发票"));
        // The detail shows the picked 中山西路8号 address and the remark typed last, not the refused
        // long one.
        assertTrue(shows(detail, "中山西路8号") && shows(detail, "下午送货"));
        main.findViewById(R.id.ll_shopping_cart).performClick();
        Host.idle();
        final View cart = tab(main, "ShoppingMainFragment");
        // Only the ordered 双头呆扳手 leaves the cart; the off-shelf 切割片 stays.
        Host.waitUntil(() -> find(cart, "切割片") != null && find(cart, "双头呆扳手") == null);
    }

    @Test
    public void withNoAddressThePreviewLeadsToAddingOne() {
        // the second shop of 13800000002 has no address
        Activity choose = Host.login("13800000002", "123456");
        ((RecyclerView) choose.findViewById(R.id.rv_shop_list)).getChildAt(1).performClick();
        choose.findViewById(R.id.btn_order_goods).performClick();
        final MainActivity main = Host.openNext(choose);
        final View home = tab(main, "MainFragment");
        Host.waitUntil(() -> find(home, "活动扳手") != null);
        // Adds 活动扳手 through the spec dialog. Waiting for the success toast makes sure the cart
        // holds it before submitFromCart looks for it.
        row(home, "活动扳手").findViewById(R.id.btn_add_shopping_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_add_shopping_cart).performClick();
        Host.waitUntil(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));

        final SubmitOrderActivity submit = submitFromCart(main, "活动扳手");
        Host.waitUntil(() -> shows(submit, "您还没有收货地址，点击添加"));
        // With no address the submit bar is hidden, so no order can be sent from this preview.
        assertEquals(View.GONE, submit.findViewById(R.id.rv_submit_btn).getVisibility());
        submit.findViewById(R.id.data_status).performClick();
        // The data_status prompt itself is clickable, and it starts the address editor with
        // isAddAddress set to true.
        Intent add = shadowOf(submit).getNextStartedActivity();
        assertEquals(EditPersonalAddressActivity.class.getName(), add.getComponent().getClassName());
        assertTrue(add.getBooleanExtra("isAddAddress", false));
    }
}
