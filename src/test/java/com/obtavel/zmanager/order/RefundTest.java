/*
 * Tests returns against the server Host starts, using OrdersTest's helpers. It covers applying for
 * a return from the order list or the order detail, the returns tab and its detail, cancelling a
 * return, retries after failed loads, uploads and submits, leaving the returns detail by key, and
 * the bundle screen opened from a goods page. returnFirstRow fills the first goods row of
 * ApplyRefundActivity, and the other tests build on it. Replies given through server.answerNext
 * make the next request to a path fail or return an error code, so each retry path can be run.
 */
package com.obtavel.zmanager.order;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.obtavel.zmanager.Host;
import com.obtavel.zmanager.MainActivity;
import com.obtavel.zmanager.R;
import com.obtavel.zmanager.shopping.GoodsDetailsActivity;
import com.obtavel.zmanager.shopping.ShoppingCartActivity;
import com.obtavel.zmanager.common.Constants;
import com.obtavel.zmanager.utils.AtoAUtil;
import com.obtavel.zmanager.view.DataStatusView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.obtavel.zmanager.Host.text;
import static com.obtavel.zmanager.order.OrdersTest.ok;
import static com.obtavel.zmanager.order.OrdersTest.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 11, jobs 7 and 8: returns (apply, list, detail, cancel) and the bundle detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class RefundTest {

    @Rule
    public final Host.Server server = new Host.Server();

    /** Selects the first goods row, sets its count and unit price. */
    private static void returnFirstRow(ApplyRefundActivity apply, int count, String price) {
        // The goods rows arrive from the server, so the test waits for the first row to be laid
        // out before clicking in it.
        RecyclerView rows = apply.findViewById(R.id.rv_refund_list);
        Host.waitUntil(() -> rows.getChildCount() > 0);
        View row = rows.getChildAt(0);
        // Selecting the row reveals its count and price controls.
        row.findViewById(R.id.iv_isSelected).performClick();
        assertTrue(row.findViewById(R.id.rl_options).isShown());
        // Each click adds one to the count, up to the number bought.
        for (int k = 0; k < count; k++) {
            row.findViewById(R.id.iv_add_goods).performClick();
        }
        ((EditText) row.findViewById(R.id.et_show_price)).setText(price);
    }

    @Test
    public void applyForAReturnFromTheListThenCancelItThere() throws Exception {
        MainActivity main = OrdersTest.ordersTab();
        OrdersTest.waitRow(main, 0, "ZM20241098").findViewById(R.id.bt_refund_goods).performClick();
        ApplyRefundActivity apply = Host.openNext(main);
        Host.waitUntil(() -> Host.texts(apply).contains("十字螺丝刀"));
        apply.findViewById(R.id.tv_submit).performClick();
        // Submitting with no row selected only shows the reminder toast.
        assertEquals(apply.getString(R.string.apply_refund_info_reminder), ShadowToast.getTextOfLatestToast());

        // 3 bought: the count stops at 3, the total follows count and price
        returnFirstRow(apply, 4, "8.80");
        // Four adds on an order of 3 stop at 3.
        assertEquals("3", text(apply, R.id.tv_order_count));
        RecyclerView rows = apply.findViewById(R.id.rv_refund_list);
        // One less gives 2; at a unit price of 8 the total is 2 × 8 = 16, so it starts with "16".
        rows.getChildAt(0).findViewById(R.id.iv_minus_goods).performClick();
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_show_price)).setText("8");
        assertEquals("2", text(apply, R.id.tv_order_count));
        assertTrue(text(apply, R.id.tv_order_money).startsWith("16"));
        ((EditText) apply.findViewById(R.id.et_pay_remark)).setText("螺丝刀多买了");
        // Attaches a picture to the return through the helper the pay tests use.
        com.obtavel.zmanager.pay.PayTest.pick(apply, com.obtavel.zmanager.pay.PayTest.picture("r.png"));
        apply.findViewById(R.id.tv_submit).performClick();
        Host.waitUntil(apply::isFinishing);
        assertEquals(apply.getString(R.string.apply_refund_apply_success), ShadowToast.getTextOfLatestToast());

        // back on the list: the order may not be returned twice; the return shows in the returns tab
        OrdersTest.returnTo(main, -1, null);
        // A non-empty result means the row is back on the list after the resume.
        Host.waitUntil(() -> rowTexts(main, 0, "ZM20241098").length() > 0);
        ViewPager pager = main.findViewById(R.id.vp_main_content);
        pager.setCurrentItem(4);
        Host.waitUntil(() -> rowTexts(main, 4, "ZM20241098").contains(main.getString(R.string.apply_refund_applying)));
        // The return's amount is the 16 from above, shown as "16.00".
        assertTrue(rowTexts(main, 4, "ZM20241098").contains("16.00"));

        OrdersTest.waitRow(main, 4, "ZM20241098").findViewById(R.id.bt_refund_cancel).performClick();
        // Confirming the return's cancel in its dialog.
        ok(R.id.bt_cancel_or_ok_ok);
        Host.waitUntil(() -> rowTexts(main, 4, "ZM20241098").contains(main.getString(R.string.order_list_canceled)));
        assertEquals(main.getString(R.string.apply_refund_success), ShadowToast.getTextOfLatestToast());

        // the finished return's detail
        OrdersTest.waitRow(main, 4, "ZM20241097").performClick();
        RefundDetailActivity detail = Host.openNext(main);
        Host.waitUntil(() -> Host.texts(detail).contains("退货完成"));
        assertEquals("ZM20241097", text(detail, R.id.tv_order_num));
        // Return codes shown in the detail start with "TH".
        assertTrue(text(detail, R.id.tv_refund_num).startsWith("TH"));
        assertTrue(Host.texts(detail).contains(detail.getString(R.string.apply_refund_done)));
        // A finished return offers no cancel.
        assertFalse(detail.findViewById(R.id.tv_cancel).isShown());
    }

    @Test
    public void applyFromTheDetailThenCancelInTheReturnsDetail() {
        MainActivity main = OrdersTest.ordersTab();
        OrdersTest.waitRow(main, 0, "ZM20241100");
        // ZM20241094 is further down, and row finds only laid-out rows, so the list is scrolled to
        // position 9 first.
        OrdersTest.list(main, 0).scrollToPosition(9);
        OrdersTest.waitRow(main, 0, "ZM20241094").performClick();
        OrderDetailActivity order = Host.openNext(main);
        // The apply button appears only once the detail has loaded and the order may be returned.
        Host.waitUntil(() -> order.findViewById(R.id.tv_apply_refund).isShown());
        order.findViewById(R.id.tv_apply_refund).performClick();
        ApplyRefundActivity apply = Host.openNext(order);
        // One piece at price 1, so the returns detail shows 1 × 1 = "1.00".
        returnFirstRow(apply, 1, "1");
        apply.findViewById(R.id.tv_submit).performClick();
        Host.waitUntil(apply::isFinishing);

        ViewPager pager = main.findViewById(R.id.vp_main_content);
        pager.setCurrentItem(4);
        OrdersTest.waitRow(main, 4, "ZM20241094").performClick();
        RefundDetailActivity detail = Host.openNext(main);
        Host.waitUntil(() -> detail.findViewById(R.id.tv_cancel).isShown());
        assertTrue(Host.texts(detail).contains("1.00"));
        detail.findViewById(R.id.tv_cancel).performClick();
        ok(R.id.bt_cancel_or_ok_ok);
        // After the cancel the detail reloads, shows the cancelled state and no longer offers
        // cancel.
        Host.waitUntil(() -> Host.texts(detail).contains(detail.getString(R.string.order_list_canceled)));
        assertFalse(detail.findViewById(R.id.tv_cancel).isShown());
    }

    @Test
    public void returnsDetailRetriesWhenTappedAfterAFailure() {
        MainActivity main = OrdersTest.ordersTab();
        ((ViewPager) main.findViewById(R.id.vp_main_content)).setCurrentItem(4);
        OrdersTest.waitRow(main, 4, "ZM20241097").performClick();
        RefundDetailActivity loaded = Host.openNext(main);
        Host.waitUntil(() -> Host.texts(loaded).contains("ZM20241097"));
        // The return code is taken from a detail that loaded, to open a second detail directly.
        String rcode = text(loaded, R.id.tv_refund_num);

        // With the server stopped, the second detail's load fails and the status view shows
        // NO_DATA.
        Host.server.stop();
        RefundDetailActivity detail = Host.open(new Intent(Host.app(), RefundDetailActivity.class).putExtra("RCode", rcode));
        DataStatusView status = detail.findViewById(R.id.data_status);
        Host.waitUntil(() -> status.getCurrentStatus() == DataStatusView.Status.NO_DATA);
        // A fresh server, and a new login on it, before the retry.
        Host.startServer();
        Host.login("13800000001", "123456");
        // ResponseID 1 is a refusal, and the status view shows ERROR.
        Host.server.answerNext("order/getretailerrorderinfobyrcode", 200, "{\"ResponseID\":1,\"Message\":\"请稍后再试\",\"Data\":\"\"}");
        status.performClick();
        Host.waitUntil(() -> status.getCurrentStatus() == DataStatusView.Status.ERROR);
        status.performClick();
        // A further tap retries again and this time loads the return.
        Host.waitUntil(() -> Host.texts(detail).contains("ZM20241097"));
    }

    @Test
    public void bundleDetailAddsTheBundleToTheCart() {
        Host.login("13800000001", "123456");
        GoodsDetailsActivity goods = Host.open(new Intent(Host.app(), GoodsDetailsActivity.class).putExtra(Constants.PROID, 105));
        WebView web = goods.findViewById(R.id.wv_goods_detail);
        // The goods page's web view client handles this URL by starting the bundle screen.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "showbindingpro://105/501/1/1");
        BindOrderDetailActivity bundle = Host.openNext(goods);
        // "330.00" shows once the bundle's data has loaded.
        Host.waitUntil(() -> Host.texts(bundle).contains("330.00"));
        String texts = Host.texts(bundle);
        for (String part : new String[]{"套餐1详情", "锂电手电钻", "钻头套装", "十字螺丝刀", "¥361.60"}) {
            assertTrue(part, texts.contains(part));
        }
        // the count stays at the least number, and goes up and down from there
        bundle.findViewById(R.id.iv_minus_goods).performClick();
        assertEquals("1", text(bundle, R.id.tv_goods_count));
        // Two adds and a minus: 1 + 2 − 1 = 2.
        bundle.findViewById(R.id.iv_add_goods).performClick();
        bundle.findViewById(R.id.iv_add_goods).performClick();
        bundle.findViewById(R.id.iv_minus_goods).performClick();
        assertEquals("2", text(bundle, R.id.tv_goods_count));

        bundle.findViewById(R.id.tv_submit_order).performClick();
        // Adding to the cart finishes the bundle screen with a success toast, and the cart screen
        // then lists the bundle.
        Host.waitUntil(bundle::isFinishing);
        assertEquals(bundle.getString(R.string.add_to_cart_success), ShadowToast.getTextOfLatestToast());
        ShoppingCartActivity cart = Host.open(ShoppingCartActivity.class);
        Host.waitUntil(() -> Host.texts(cart).contains("电钻组合套餐"));
    }

    @Test
    public void bundleDetailRetriesAfterFailuresAndStartsAtItsLeastNumber() {
        Host.login("13800000001", "123456");
        GoodsDetailsActivity goods = Host.open(new Intent(Host.app(), GoodsDetailsActivity.class).putExtra(Constants.PROID, 111));
        WebView web = goods.findViewById(R.id.wv_goods_detail);
        // A 500 on the first load shows ERROR.
        Host.server.answerNext("goods/getbindingproinfo", 500, "");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "showbindingpro://111/502/2/1");
        BindOrderDetailActivity bundle = Host.openNext(goods);
        DataStatusView status = bundle.findViewById(R.id.data_status);
        Host.waitUntil(() -> status.getCurrentStatus() == DataStatusView.Status.ERROR);
        // A refusal with a message also shows ERROR, with its message shown as a toast.
        Host.server.answerNext("goods/getbindingproinfo", 200, "{\"ResponseID\":1,\"Message\":\"活动未开始\",\"Data\":\"\"}");
        status.performClick();
        Host.waitUntil(() -> status.getCurrentStatus() == DataStatusView.Status.ERROR);
        assertEquals("活动未开始", ShadowToast.getTextOfLatestToast());
        status.performClick();
        // The third tap loads the bundle.
        Host.waitUntil(() -> Host.texts(bundle).contains("39.00"));

        // sold from 2 sets: the count starts there and stays there
        assertEquals("2", text(bundle, R.id.tv_goods_count));
        bundle.findViewById(R.id.iv_minus_goods).performClick();
        assertEquals("2", text(bundle, R.id.tv_goods_count));
        bundle.findViewById(R.id.tv_submit_order).performClick();
        Host.waitUntil(bundle::isFinishing);
        ShoppingCartActivity cart = Host.open(ShoppingCartActivity.class);
        Host.waitUntil(() -> Host.texts(cart).contains("劳保双件套餐"));
    }

    @Test
    public void aReturnWhoseUploadOrSubmitFailsCanBeSentAgain() throws Exception {
        Host.login("13800000001", "123456");
        ApplyRefundActivity apply = Host.open(new Intent(Host.app(), ApplyRefundActivity.class).putExtra("OrderCode", "ZM20241098"));
        returnFirstRow(apply, 1, "1");
        com.obtavel.zmanager.pay.PayTest.pick(apply, com.obtavel.zmanager.pay.PayTest.picture("r.png"));
        View uploading = apply.findViewById(R.id.ll_uploading);
        // A failed picture upload hides the uploading panel again, so submit can be pressed once
        // more.
        Host.server.answerNext("uploadfile/uploadimage", 500, "");
        apply.findViewById(R.id.tv_submit).performClick();
        Host.waitUntil(() -> !uploading.isShown());
        // The upload passes this time, and the return's submit fails with 500.
        Host.server.answerNext("order/applyreturngoods", 500, "");
        apply.findViewById(R.id.tv_submit).performClick();
        Host.waitUntil(() -> !uploading.isShown());
        // A refusal shows its message and also hides the panel.
        Host.server.answerNext("order/applyreturngoods", 200, "{\"ResponseID\":1,\"Message\":\"退货申请已关闭\",\"Data\":\"\"}");
        apply.findViewById(R.id.tv_submit).performClick();
        Host.waitUntil(() -> "退货申请已关闭".equals(ShadowToast.getTextOfLatestToast()) && !uploading.isShown());
        // With no queued failure left, the next submit goes through and the screen finishes.
        apply.findViewById(R.id.tv_submit).performClick();
        Host.waitUntil(apply::isFinishing);
    }

    @Test
    public void leavingTheReturnsDetailAfterAPushAndACancel() {
        MainActivity main = OrdersTest.ordersTab();
        // A return is opened directly for ZM20241098 so that the order has a return in the
        // applying state.
        ApplyRefundActivity apply = Host.open(new Intent(Host.app(), ApplyRefundActivity.class).putExtra("OrderCode", "ZM20241098"));
        returnFirstRow(apply, 1, "1");
        apply.findViewById(R.id.tv_submit).performClick();
        Host.waitUntil(apply::isFinishing);
        // a push reloads an order's detail, which stores the flag that the returns detail reads
        Host.open(new Intent(Host.app(), OrderDetailActivity.class).putExtra("OrderCode", "ZM20241098"));
        Host.app().sendBroadcast(new Intent(OrderDetailActivity.ORDERDETAIL_REFRESH).putExtra("OrderCode", "ZM20241098"));
        Host.quiet();
        ((ViewPager) main.findViewById(R.id.vp_main_content)).setCurrentItem(4);
        OrdersTest.waitRow(main, 4, "ZM20241098").performClick();
        RefundDetailActivity detail = Host.openNext(main);
        Host.waitUntil(() -> detail.findViewById(R.id.tv_cancel).isShown());

        // a key other than back neither leaves the screen nor uses up the flag
        detail.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertNull(Host.next(detail));

        // cancelled, then back before the reload has brought the new state
        detail.findViewById(R.id.tv_cancel).performClick();
        // The reload after the cancel fails with 500, so the screen still holds the state from
        // before the cancel.
        Host.server.answerNext("order/getretailerrorderinfobyrcode", 500, "");
        ok(R.id.bt_cancel_or_ok_ok);
        Host.waitUntil(() -> detail.getString(R.string.apply_refund_success).equals(ShadowToast.getTextOfLatestToast()));
        // Back starts a screen with SelectTab 3.
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(3, Host.next(detail).getIntExtra("SelectTab", 0));
        // The shared AtoAUtil table holds these values for the next screen; Host.startServer
        // empties it at the start of each test.
        assertEquals("-1", AtoAUtil.getData("Status"));
        assertEquals("ZM20241098", AtoAUtil.getData("OrderCode"));
    }

    @Test
    public void aFailedLoadOfTheReturnsStopsThePullHeaderAndTheLoadingRow() {
        MainActivity main = OrdersTest.ordersTab();
        ((ViewPager) main.findViewById(R.id.vp_main_content)).setCurrentItem(4);
        OrdersTest.waitRow(main, 4, "ZM20241097");
        RecyclerView returns = OrdersTest.list(main, 4);
        // The returns list uses its own path, order/getretailerrorderinfo. Failing it during a
        // pull must take down the refreshing header.
        Host.server.answerNext("order/getretailerrorderinfo", 500, "");
        Host.pull(returns);
        Host.quiet();
        assertFalse(Host.texts(returns).contains(main.getString(R.string.lrv_header_refreshing)));
        Host.server.answerNext("order/getretailerrorderinfo", 500, "");
        // Failing the next page must leave the footer in its network-error state, showing that
        // text.
        returns.scrollToPosition(returns.getAdapter().getItemCount() - 1);
        Host.quiet();
        assertTrue(Host.texts(returns).contains(main.getString(R.string.lrv_footer_network_error)));
    }
}
