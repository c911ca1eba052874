/*
 * Tests the orders tab of MainActivity and OrderDetailActivity against the server that Host
 * starts. The tests cover row buttons by order state, paging, pull to refresh, the state tabs,
 * cancel and receipt from both list and detail, refresh broadcasts, failed loads and leaving
 * early. RefundTest reuses the static helpers. ordersTab logs in and switches tabs, page and list
 * reach a pager page's RecyclerView, row and waitRow find a laid-out row by its texts, and
 * returnTo replays the lifecycle calls of coming back to a screen. row reads only attached
 * children, so tests scroll before looking up rows further down.
 */
package com.obtavel.zmanager.order;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obtavel.zmanager.Host;
import com.obtavel.zmanager.MainActivity;
import com.obtavel.zmanager.R;
import com.obtavel.zmanager.order.adapter.OrderListAdapter;
import com.obtavel.zmanager.view.DataStatusView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.obtavel.zmanager.Host.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 11, jobs 1 and 2: the orders tab, its rows and buttons, and the order detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class OrdersTest {

    @Rule
    public final Host.Server server = new Host.Server();

    /** Logs in and opens the orders tab as the user would. */
    public static MainActivity ordersTab() {
        // login returns the screen the login leads to, which here is MainActivity.
        MainActivity main = Host.login("13800000001", "123456");
        // The click alone switches tabs; idle runs the fragment transaction it posts.
        main.findViewById(R.id.ll_order).performClick();
        Host.idle();
        return main;
    }

    /**
     * Page i of the orders pager. The tests use 0 for all orders, 1 and 2 for state tabs, and 4
     * for the returns.
     */
    static Fragment page(MainActivity main, int i) {
        ViewPager pager = main.findViewById(R.id.vp_main_content);
        return ((OrderListAdapter) pager.getAdapter()).getItem(i);
    }

    public static RecyclerView list(MainActivity main, int i) {
        // Looked up afresh on each call, so callers that poll through it see the page's current
        // view rather than a kept reference.
        return page(main, i).getView().findViewById(R.id.rv_order_list);
    }

    /** The order code of every row that a list holds, as its rows show them. */
    public static List<String> codes(RecyclerView list) {
        // The adapter counts two rows beyond the orders, which is why the tests subtract 2. Only
        // rows with a non-negative view type are order rows.
        RecyclerView.Adapter rows = list.getAdapter();
        List<String> codes = new ArrayList<>();
        for (int k = 0; k < rows.getItemCount(); k++) {
            if (rows.getItemViewType(k) >= 0) {
                // Binding each row into a new holder reads every row the adapter holds, not only
                // the ones laid out on screen. So a list scrolled to its end still yields all 17
                // codes.
                RecyclerView.ViewHolder holder = rows.createViewHolder(list, rows.getItemViewType(k));
                rows.bindViewHolder(holder, k);
                codes.add(Host.text(holder.itemView, R.id.tv_order_num));
            }
        }
        return codes;
    }

    /** The row of the shown list whose texts hold that text, or null. */
    static View row(RecyclerView list, String text) {
        // Only attached children are searched, so a row scrolled off screen gives null until the
        // list is scrolled to it.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Host.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The texts of that row in the shown list of a page, "" while it is not shown. */
    public static String rowTexts(MainActivity main, int page, String text) {
        // The page's view is null while its fragment has not been created, for example before the
        // pager has reached it. Polling callers then see "" rather than a failure.
        View view = page(main, page).getView();
        View row = view == null ? null : row((RecyclerView) view.findViewById(R.id.rv_order_list), text);
        return row == null ? "" : Host.texts(row);
    }

    public static View waitRow(MainActivity main, int page, String text) {
        // Polls through list() rather than a kept RecyclerView so each check reads the page's
        // current list.
        Host.waitUntil(() -> row(list(main, page), text) != null);
        return row(list(main, page), text);
    }

    static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** A screen comes back to the front after a screen it started has finished, as Android does it. */
    public static void returnTo(Activity screen, int request, Activity done) {
        // Pause, stop, restart, start, then resume: the order the system follows for a screen
        // coming back.
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        in.callActivityOnPause(screen);
        in.callActivityOnStop(screen);
        in.callActivityOnRestart(screen);
        in.callActivityOnStart(screen);
        // A negative request stands for a return with no result. done is then never read, so
        // callers pass null.
        if (request >= 0) {
            // The result goes between start and resume, where Android delivers onActivityResult.
            shadowOf(screen).callOnActivityResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        }
        in.callActivityOnResume(screen);
        Host.idle();
    }

    public static void ok(int button) {
        // Clicks a button on the newest dialog, failing if that dialog is not showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(button).performClick();
    }

    @Test
    public void ordersTabShowsRowsByStateWithTheirButtonsAndPages() {
        MainActivity main = ordersTab();
        // Row ZM20241100 is unpaid: pay, cancel and proof upload show, and confirm and return do
        // not.
        View unpaid = waitRow(main, 0, "ZM20241100");
        assertTrue(Host.texts(unpaid).contains("待付款") && Host.texts(unpaid).contains("12.50"));
        assertTrue(shown(unpaid, R.id.bt_pay) && shown(unpaid, R.id.bt_cancel) && shown(unpaid, R.id.bt_upload_proof));
        assertFalse(shown(unpaid, R.id.bt_confirm) || shown(unpaid, R.id.bt_refund_goods));
        View sent = row(list(main, 0), "ZM20241099");
        assertTrue(shown(sent, R.id.bt_confirm));
        assertFalse(shown(sent, R.id.bt_pay) || shown(sent, R.id.bt_cancel) || shown(sent, R.id.bt_refund_goods));
        // A finished order without a refund offers a return.
        assertTrue(shown(row(list(main, 0), "ZM20241098"), R.id.bt_refund_goods));
        // the finished order that already has a refund may not be returned again
        assertFalse(shown(row(list(main, 0), "ZM20241097"), R.id.bt_refund_goods));

        // 17 orders: 15 on the first page, 2 more at the bottom, then the end
        RecyclerView all = list(main, 0);
        // 15 orders plus the two extra rows: the first page holds 15.
        assertEquals(15, all.getAdapter().getItemCount() - 2);
        all.scrollToPosition(all.getAdapter().getItemCount() - 1);
        // Scrolling to the last row loads the next page, which brings 2 more, so 19 rows minus 2
        // gives 17.
        Host.waitUntil(() -> list(main, 0).getAdapter().getItemCount() - 2 == 17);
        // A second scroll to the end must load nothing more, since all 17 orders are listed.
        all.scrollToPosition(all.getAdapter().getItemCount() - 1);
        Host.quiet();
        assertEquals(17, all.getAdapter().getItemCount() - 2);

        // pull to refresh reloads the first page
        all.scrollToPosition(0);
        Host.idle();
        pull(all);
        // Back to 15 shows that the refresh replaces the list with its first page rather than
        // adding to it.
        Host.waitUntil(() -> list(main, 0).getAdapter().getItemCount() - 2 == 15);

        // the state tabs ask the server by state; the refunds tab lists the refunds
        ViewPager pager = main.findViewById(R.id.vp_main_content);
        pager.setCurrentItem(1);
        waitRow(main, 1, "ZM20241100");
        // Page 1 holds only ZM20241100, so 3 rows minus 2 gives 1.
        assertEquals(1, list(main, 1).getAdapter().getItemCount() - 2);
        pager.setCurrentItem(2);
        waitRow(main, 2, "ZM20241096");
        // Page 2 lists ZM20241096 but not the finished ZM20241098, so this tab filters by state.
        assertNull(row(list(main, 2), "ZM20241098"));
        pager.setCurrentItem(4);
        View refund = waitRow(main, 4, "ZM20241097");
        // The finished return shows the done text that R.string.apply_refund_done holds.
        assertTrue(Host.texts(refund).contains(main.getString(R.string.apply_refund_done)));
    }

    @Test
    public void cancelAndConfirmReceiptFromTheList() {
        MainActivity main = ordersTab();
        // The cancel button opens a dialog, and its ok button sends the cancel.
        waitRow(main, 0, "ZM20241100").findViewById(R.id.bt_cancel).performClick();
        ok(R.id.bt_cancel_or_ok_ok);
        Host.waitUntil(() -> rowTexts(main, 0, "ZM20241100").contains("已取消"));
        View cancelled = row(list(main, 0), "ZM20241100");
        // Once cancelled, the row no longer offers cancel or pay.
        assertFalse(shown(cancelled, R.id.bt_cancel) || shown(cancelled, R.id.bt_pay));

        row(list(main, 0), "ZM20241099").findViewById(R.id.bt_confirm).performClick();
        ok(R.id.bt_confirm);
        Host.waitUntil(() -> rowTexts(main, 0, "ZM20241099").contains("已完成"));
        // After receipt is confirmed, the order counts as finished and offers a return, as
        // ZM20241098 does.
        assertTrue(shown(row(list(main, 0), "ZM20241099"), R.id.bt_refund_goods));
        assertEquals(main.getString(R.string.confirm_received_goods), ShadowToast.getTextOfLatestToast());
    }

    /** Opens an order's detail from its row in the all-orders list. */
    static OrderDetailActivity detail(MainActivity main, String code) {
        waitRow(main, 0, code).performClick();
        // Peeking leaves the intent on the started list, so openNext below can still take it.
        // Checking ForResult shows that the list starts the detail expecting a result.
        Intent next = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(code, next.getStringExtra("OrderCode"));
        OrderDetailActivity detail = Host.openNext(main);
        // The detail is ready once both its code and the delivery address from the server are on
        // screen.
        Host.waitUntil(() -> Host.texts(detail).contains(code) && Host.texts(detail).contains("文三路100号"));
        return detail;
    }

    @Test
    public void orderDetailShowsTheOrderAndConfirmsReceipt() {
        MainActivity main = ordersTab();
        OrderDetailActivity detail = detail(main, "ZM20241099");
        String texts = Host.texts(detail);
        // Each expected text is passed as the assertion message, so a failure names the missing
        // one.
        for (String part : new String[]{"待收货", "张三", "13800000001", "不需要发票", "SF10000011", "顺丰速运",
                "预存款账户支付", "电钻组合套餐", "锂电手电钻", "钻头套装", "十字螺丝刀", "活动扳手"}) {
            assertTrue(part, texts.contains(part));
        }
        // the state flow unfolds and folds again
        RecyclerView flow = detail.findViewById(R.id.rv_order_stateFlow);
        // The flow list stays hidden until unfolded, and the fold control hides it again.
        detail.findViewById(R.id.tv_show_stateFlow).performClick();
        Host.idle();
        assertTrue(flow.isShown() && Host.texts(flow).contains("商家已发货"));
        detail.findViewById(R.id.ll_pack_up_state_flow).performClick();
        assertFalse(flow.isShown());
        // A sent order offers no cancel in the detail.
        assertFalse(shown(detail.getWindow().getDecorView(), R.id.tv_cancel_order));

        detail.findViewById(R.id.tv_confirm_goods).performClick();
        ok(R.id.bt_confirm);
        Host.waitUntil(() -> Host.texts(detail).contains("已完成"));
        assertFalse(shown(detail.getWindow().getDecorView(), R.id.tv_confirm_goods));
        assertTrue(shown(detail.getWindow().getDecorView(), R.id.tv_apply_refund));

        detail.findViewById(R.id.iv_back).performClick();
        assertTrue(detail.isFinishing());
        // The detail's back button finishes it with result code 777.
        assertEquals(777, shadowOf(detail).getResultCode());
        // 666 is passed as the request code main receives in onActivityResult. With result 777,
        // main's list then shows the order's new state.
        returnTo(main, 666, detail);
        Host.waitUntil(() -> rowTexts(main, 0, "ZM20241099").contains("已完成"));
    }

    @Test
    public void cancelFromTheDetail() {
        MainActivity main = ordersTab();
        OrderDetailActivity detail = detail(main, "ZM20241100");
        assertTrue(Host.texts(detail).contains("未付款") || Host.texts(detail).contains("待付款"));
        detail.findViewById(R.id.tv_cancel_order).performClick();
        // The dialog's cancel button dismisses it without cancelling the order, so the detail
        // stays open.
        ok(R.id.bt_cancel_or_ok_cancel);
        assertFalse(detail.isFinishing());
        detail.findViewById(R.id.tv_cancel_order).performClick();
        ok(R.id.bt_cancel_or_ok_ok);
        // The ok button cancels the order, and the detail then finishes itself with 777 and
        // RefreshPage true.
        Host.waitUntil(detail::isFinishing);
        assertEquals(777, shadowOf(detail).getResultCode());
        assertTrue(shadowOf(detail).getResultIntent().getBooleanExtra("RefreshPage", false));
        assertEquals(detail.getString(R.string.order_detail_cancel_order_success), ShadowToast.getTextOfLatestToast());
        // the order's detail now tells the server's new state
        OrderDetailActivity again = Host.open(new Intent(Host.app(), OrderDetailActivity.class).putExtra("OrderCode", "ZM20241100"));
        Host.waitUntil(() -> Host.texts(again).contains("已取消"));
    }

    @Test
    public void orderDetailShowsAReplyWithoutGoodsAndAnOfflinePaymentWithoutProof() {
        Host.login("13800000001", "123456");
        // answerNext gives the next request to that path this one reply. The reply has order and
        // pay info but no goods, and the detail shows NO_DATA while still showing the pay line.
        Host.server.answerNext("order/getorderdetails", 200, "{\"ResponseID\":0,\"Message\":\"\",\"Data\":{\"OrderInfo\":"
                + "{\"OrderCode\":\"ZM20241100\",\"FinalMoney\":\"12.50\",\"Discount\":\"0.00\",\"ReceiptType\":\"0\"},"
                + "\"PayInfo\":[{\"PayType\":\"1\",\"PayTypeDesc\":\"线下支付\",\"Amount\":\"12.50\"}]}}");
        OrderDetailActivity detail = Host.open(new Intent(Host.app(), OrderDetailActivity.class).putExtra("OrderCode", "ZM20241100"));
        DataStatusView status = detail.findViewById(R.id.data_status);
        Host.waitUntil(() -> status.getCurrentStatus() == DataStatusView.Status.NO_DATA);
        assertTrue(Host.texts(detail).contains("线下支付"));
        // a retry shows the order as the server has it, in place of the earlier reply
        status.performClick();
        Host.waitUntil(() -> Host.texts(detail).contains("双头呆扳手"));
        assertFalse(Host.texts(detail).contains("线下支付"));
    }

    @Test
    public void anOrderWhoseProofAwaitsCheckingMayBeCancelledButNotPaid() {
        // This user's login leads to a screen with a shop list; picking the first shop and
        // pressing the order button proceeds as that user.
        Activity choose = Host.login("13800000002", "123456");
        ((RecyclerView) choose.findViewById(R.id.rv_shop_list)).getChildAt(0).performClick();
        choose.findViewById(R.id.btn_order_goods).performClick();
        OrderDetailActivity detail = Host.open(new Intent(Host.app(), OrderDetailActivity.class).putExtra("OrderCode", "ZM20242001"));
        Host.waitUntil(() -> Host.texts(detail).contains("中山路18号"));
        // For this order cancel shows and pay does not.
        assertTrue(detail.findViewById(R.id.tv_cancel_order).isShown());
        assertFalse(detail.findViewById(R.id.tv_pay_order).isShown());
        detail.findViewById(R.id.tv_cancel_order).performClick();
        ok(R.id.bt_cancel_or_ok_ok);
        Host.waitUntil(detail::isFinishing);
        assertEquals(detail.getString(R.string.order_detail_cancel_order_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderDetailSwitchesWholeToTheOrderOfARefresh() {
        MainActivity main = ordersTab();
        OrderDetailActivity detail = detail(main, "ZM20241099");
        // The values of ZM20241099 that must not outlive the switch.
        assertTrue(Host.texts(detail).contains("SF10000011") && Host.texts(detail).contains("382.00"));
        // back from another screen, then a refresh switches the screen to another order
        returnTo(detail, -1, null);
        Host.quiet();
        // The refresh broadcast carries another order code, and the detail reloads with that
        // order.
        Host.app().sendBroadcast(new Intent(OrderDetailActivity.ORDERDETAIL_REFRESH).putExtra("OrderCode", "ZM20241098"));
        Host.waitUntil(() -> Host.texts(detail).contains("SF10000012"));
        detail.findViewById(R.id.tv_show_stateFlow).performClick();
        Host.idle();
        // Opening the state flow re-renders it. No text of the earlier order is left, including in
        // the flow list.
        assertFalse(Host.texts(detail).contains("SF10000011") || Host.texts(detail).contains("382.00"));
        assertTrue(Host.texts(detail.findViewById(R.id.rv_order_stateFlow)).contains("确认收货"));
        // coming back again keeps the order of the refresh
        returnTo(detail, -1, null);
        Host.quiet();
        assertTrue(Host.texts(detail).contains("ZM20241098"));
        assertFalse(Host.texts(detail).contains("ZM20241099"));
    }

    @Test
    public void afterACancelTheNextPageFollowsOnWithoutRepeats() {
        MainActivity main = ordersTab();
        // Cancels the first order, then loads the second page and checks that paging neither
        // repeats nor skips an order.
        waitRow(main, 0, "ZM20241100").findViewById(R.id.bt_cancel).performClick();
        ok(R.id.bt_cancel_or_ok_ok);
        Host.waitUntil(() -> rowTexts(main, 0, "ZM20241100").contains("已取消"));
        RecyclerView all = list(main, 0);
        all.scrollToPosition(all.getAdapter().getItemCount() - 1);
        Host.quiet();
        List<String> codes = codes(list(main, 0));
        // 17 codes, and 17 distinct codes, means no order came twice and none was lost.
        assertEquals(17, codes.size());
        assertEquals(17, new HashSet<>(codes).size());
    }

    @Test
    public void aFailedLoadStopsThePullHeaderAndTheLoadingRow() {
        MainActivity main = ordersTab();
        waitRow(main, 0, "ZM20241100");
        RecyclerView all = list(main, 0);
        // The server fails the next list request with 500. Pulling to refresh must then take down
        // the refreshing header.
        Host.server.answerNext("order/reatilerorderlist", 500, "");
        pull(all);
        Host.quiet();
        assertFalse(Host.texts(all).contains(main.getString(R.string.lrv_header_refreshing)));
        Host.server.answerNext("order/reatilerorderlist", 500, "");
        // A failed next-page load leaves the footer in its network-error state, showing that text.
        all.scrollToPosition(all.getAdapter().getItemCount() - 1);
        Host.quiet();
        assertTrue(Host.texts(all).contains(main.getString(R.string.lrv_footer_network_error)));
    }

    @Test
    public void leavingTheOrdersBeforeTheReceiptReplyLands() {
        MainActivity main = ordersTab();
        ViewPager pager = main.findViewById(R.id.vp_main_content);
        // Reads ViewPager's private listener list to count page-change listeners.
        int listeners = ((List<?>) ReflectionHelpers.getField(pager, "mOnPageChangeListeners")).size();
        // coming back to the screen sets the tabs up again, with no second page listener
        returnTo(main, -1, null);
        // The resume sets the tabs up again. An equal count means no page-change listener was
        // added a second time.
        assertEquals(listeners, ((List<?>) ReflectionHelpers.getField(pager, "mOnPageChangeListeners")).size());
        // the user confirms a receipt and leaves the app before the reply lands
        waitRow(main, 0, "ZM20241099").findViewById(R.id.bt_confirm).performClick();
        ok(R.id.bt_confirm);
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        // The screen is destroyed while the receipt request is still out.
        in.callActivityOnPause(main);
        in.callActivityOnStop(main);
        in.callActivityOnDestroy(main);
        // quiet lets the reply land on the destroyed screen; the test fails if handling it throws.
        Host.quiet();
    }
}
