/*
 * Robolectric tests of how the shop screens react when their requests fail. The failures are an
 * address where nothing answers, replies queued on Host.server with a non-zero ResponseID or
 * status 500, a search with no results, and an add above the stock. Each test brings a screen into
 * its failed state and checks the message shown. Where the screen has a retry, the test checks
 * that a tap on its data_status view loads the data once the server answers again.
 */
package com.obtavel.zmanager.shopping;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.obtavel.zmanager.Host;
import com.obtavel.zmanager.MainActivity;
import com.obtavel.zmanager.R;
import com.obtavel.zmanager.category.GoodsListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.obtavel.zmanager.shopping.CartTest.row;
import static com.obtavel.zmanager.shopping.HomeTest.find;
import static com.obtavel.zmanager.shopping.HomeTest.tab;
import static org.junit.Assert.assertEquals;

/** Issue 10: what the shop screens do when the server can't be reached, finds nothing, or refuses. */
@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner.class)
public class ShopErrorsTest {

    @Rule
    public final Host.Server server = new Host.Server();

    /**
     * Points the zmanager.server system property at port 1 on the loopback address, where no
     * connection is expected, or back at the test server's base URL. Screens opened after the
     * switch send their requests there.
     */
    private static void serverDown(boolean down) {
        System.setProperty("zmanager.server", down ? "http://127.0.0.1:1" : Host.server.baseUrl());
    }

    @Test
    public void unreachableServerShowsTheErrorStateAndATapRetries() {
        // Logs in while the server is up; only the screens opened afterwards meet the unreachable
        // address.
        Host.login("13800000001", "123456");
        serverDown(true);
        final MainActivity main = Host.open(Host.launchIntent());
        final View home = tab(main, "MainFragment");
        Host.waitUntil(() -> find(home, "加载失败，点击重试") != null);
        main.findViewById(R.id.ll_category).performClick();
        Host.idle();
        final View cate = tab(main, "CategoryMainFragment");
        Host.waitUntil(() -> find(cate, "加载失败，点击重试") != null);
        // The details screen, opened directly for goods 101, fails the same way.
        final GoodsDetailsActivity details = Host.open(new Intent(main, GoodsDetailsActivity.class).putExtra("ProId", 101));
        Host.waitUntil(() -> find(details.getWindow().getDecorView(), "加载失败，点击重试") != null);

        // With the server back, each screen retries through a tap on its data_status view.
        serverDown(false);
        details.findViewById(R.id.data_status).performClick();
        Host.waitUntil(() -> details.findViewById(R.id.data_status).getVisibility() == View.GONE);
        cate.findViewById(R.id.data_status).performClick();
        Host.waitUntil(() -> find(cate, "五金工具") != null);
        // The home tab is shown again before its status view is tapped.
        main.findViewById(R.id.ll_main).performClick();
        Host.idle();
        home.findViewById(R.id.data_status).performClick();
        Host.waitUntil(() -> find(home, "双头呆扳手") != null);
    }

    @Test
    public void aRefusedCategoryListCanBeRetriedAndAFailedAddToCartSaysSo() {
        final MainActivity main = Host.login("13800000001", "123456");
        final View home = tab(main, "MainFragment");
        Host.waitUntil(() -> find(home, "活动扳手") != null);
        // A non-zero ResponseID makes the category list a refusal rather than a network error, and
        // it shows the same retry state.
        Host.server.answerNext("sku/getskucategorylist", 200, "{\"ResponseID\":1,\"Message\":\"系统繁忙\",\"Data\":\"\"}");
        main.findViewById(R.id.ll_category).performClick();
        Host.idle();
        final View cate = tab(main, "CategoryMainFragment");
        Host.waitUntil(() -> find(cate, "加载失败，点击重试") != null);
        cate.findViewById(R.id.data_status).performClick();
        Host.waitUntil(() -> find(cate, "五金工具") != null);

        // the server fails the add: the dialog closes and says so
        main.findViewById(R.id.ll_main).performClick();
        Host.idle();
        row(home, "活动扳手").findViewById(R.id.btn_add_shopping_right).performClick();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        // Queued after the dialog opens and before its button is pressed, so the 500 answers the
        // add request itself.
        Host.server.answerNext("cart/addtocart", 500, "");
        dialog.findViewById(R.id.bt_add_shopping_cart).performClick();
        Host.waitUntil(() -> !dialog.isShowing());
        // A 500 reply shows the same toast as having no network.
        assertEquals("网络不可用，请检查网络连接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSearchWithoutResultsAndMoreThanTheStockAreRefused() {
        final MainActivity main = Host.login("13800000001", "123456");
        main.findViewById(R.id.tv_search_view).performClick();
        final GoodsListActivity search = Host.openNext(main);
        ((EditText) search.findViewById(R.id.ed_search_view)).setText("冰箱");
        search.findViewById(R.id.btn_search).performClick();
        // No goods match, so the empty-result text shows.
        Host.waitUntil(() -> find(search.getWindow().getDecorView(), "暂无相关商品") != null);

        // five safety helmets are left
        ((EditText) search.findViewById(R.id.ed_search_view)).setText("安全帽");
        search.findViewById(R.id.btn_search).performClick();
        Host.waitUntil(() -> find(search.getWindow().getDecorView(), "ABS安全帽") != null);
        row(search.getWindow().getDecorView(), "ABS安全帽").findViewById(R.id.btn_add_shopping_left).performClick();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        // Five taps from the starting 1 ask for 6, one more than the stock of 5.
        for (int i = 0; i < 5; i++) {
            dialog.findViewById(R.id.iv_add_goods).performClick();
        }
        dialog.findViewById(R.id.bt_add_shopping_cart).performClick();
        Host.waitUntil(() -> !dialog.isShowing());
        // The add is refused, and the stock toast shows after the dialog closes.
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
    }
}
