/*
 * Robolectric tests that drive the shop screens by clicks and read the views back: adding goods to
 * the cart from a list row, from the details screen and from links in its web page, and the cart's
 * counts, selection, deletion and submit. Each test logs in through Host and moves through the
 * screens in order, so the cart state built by earlier steps feeds the later asserts. The static
 * row helper finds a RecyclerView item by a text inside it, and the other shop tests use it too.
 * The private helpers open the cart tab, click inside a row, and add one more from the details
 * screen. Clicks whose effects come later are followed by Host.idle or a Host.waitUntil condition
 * before the views are read.
 */
package com.obtavel.zmanager.shopping;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.obtavel.zmanager.Host;
import com.obtavel.zmanager.MainActivity;
import com.obtavel.zmanager.R;
import com.obtavel.zmanager.category.GoodsListActivity;
import com.obtavel.zmanager.order.BindOrderDetailActivity;
import com.obtavel.zmanager.order.OrdersTest;
import com.obtavel.zmanager.personal.api.UserUtil;
import com.obtavel.zmanager.shopping.model.ShoppingListBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.obtavel.zmanager.Host.next;
import static com.obtavel.zmanager.Host.text;
import static com.obtavel.zmanager.shopping.HomeTest.find;
import static com.obtavel.zmanager.shopping.HomeTest.tab;
import static com.obtavel.zmanager.shopping.HomeTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10, jobs 4, 5 and 6: add to cart from a row and from the details, and the cart. */
@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    @Rule
    public final Host.Server server = new Host.Server();

    /** The list row that holds the shown text. */
    static View row(View root, String title) {
        // Returns the direct child of a RecyclerView that holds the text, so ids looked up in it
        // belong to that item only. The text must lie inside some RecyclerView; otherwise the
        // climb reaches a parent that is not a View and the cast fails.
        View v = find(root, title);
        assertNotNull("not shown: " + title, v);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * Switches to the cart tab and waits until a row with the given text appears, so the cart's
     * reply is shown before the caller reads counts or totals.
     */
    private static View openCartTab(MainActivity main, String title) {
        main.findViewById(R.id.ll_shopping_cart).performClick();
        Host.idle();
        final View cart = tab(main, "ShoppingMainFragment");
        Host.waitUntil(() -> find(cart, title) != null);
        return cart;
    }

    /**
     * Idles after the click so the row's new state is laid out before the next lookup. Callers
     * look a row up again after each click because the list may rebind.
     */
    private static void click(View row, int id) {
        row.findViewById(id).performClick();
        Host.idle();
    }

    /** Adds one more of the goods that its details screen shows. */
    private static void addOne(GoodsDetailsActivity details) {
        // This button only opens the dialog; the dialog's own button sends the add, and the dialog
        // closing marks that the add has finished.
        details.findViewById(R.id.tv_add_to_shopping_cart).performClick();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bt_add_shopping_cart).performClick();
        Host.waitUntil(() -> !dialog.isShowing());
    }

    @Test
    public void addFromAGoodsRowRefusesZeroThenTheCartHoldsIt() {
        final MainActivity main = Host.login("13800000001", "123456");
        final View home = tab(main, "MainFragment");
        Host.waitUntil(() -> find(home, "活动扳手") != null);
        // The row's right-hand add button opens the quantity dialog, which starts at 1.
        click(row(home, "活动扳手"), R.id.btn_add_shopping_right);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("活动扳手", text(dialog.getWindow().getDecorView(), R.id.tv_shopping_name));
        // Minus takes the count from 1 to 0. Adding 0 is refused with a toast, and the dialog
        // stays open.
        dialog.findViewById(R.id.iv_minus_goods).performClick();
        dialog.findViewById(R.id.bt_add_shopping_cart).performClick();
        assertEquals("请选择商品数量", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // Two taps on plus take the count from 0 to 2.
        dialog.findViewById(R.id.iv_add_goods).performClick();
        dialog.findViewById(R.id.iv_add_goods).performClick();
        assertEquals("2", text(dialog.getWindow().getDecorView(), R.id.tv_goods_count));
        dialog.findViewById(R.id.bt_add_shopping_cart).performClick();
        Host.waitUntil(() -> !dialog.isShowing());
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());

        View cart = openCartTab(main, "活动扳手");
        assertEquals("2", text(row(cart, "活动扳手"), R.id.tv_goods_count));

        // its row names no least amount: minus stops at 1
        click(row(cart, "活动扳手"), R.id.iv_minus_goods);
        // One minus brings 2 to 1, and at 1 the minus button is disabled.
        assertFalse(row(cart, "活动扳手").findViewById(R.id.iv_minus_goods).isEnabled());
        // performClick runs the listener even on a disabled view, so this checks that the count
        // itself stays at 1.
        click(row(cart, "活动扳手"), R.id.iv_minus_goods);
        assertEquals("1", text(row(cart, "活动扳手"), R.id.tv_goods_count));
    }

    @Test
    public void detailsAddToCartAndTheirLinksOpenTheCartAndTheBundle() {
        final MainActivity main = Host.login("13800000001", "123456");
        final View home = tab(main, "MainFragment");
        Host.waitUntil(() -> find(home, "活动扳手") != null);
        // Queues a reply with a non-zero ResponseID for the next details request, so the details
        // screen opens in its failed state.
        Host.server.answerNext("goods/getgoodsdetails", 200, "{\"ResponseID\":1,\"Message\":\"系统繁忙\",\"Data\":\"\"}");
        tap(home, "活动扳手");
        final GoodsDetailsActivity details = Host.openNext(main);
        WebView web = details.findViewById(R.id.wv_goods_detail);
        // The web view loads the goods page with the user's token appended.
        assertEquals("https://m.shop-service.example/site.html#/goods/gd/102?isapp=1&token="
                + UserUtil.getUserToken(details), shadowOf(web).getLastLoadedUrl());

        // while the details failed, add to cart opens no dialog; a tap on the page loads them
        Host.quiet();
        // Holds the latest dialog so the next assert can prove the button opened no new one.
        Dialog none = ShadowDialog.getLatestDialog();
        details.findViewById(R.id.tv_add_to_shopping_cart).performClick();
        assertSame(none, ShadowDialog.getLatestDialog());
        details.findViewById(R.id.data_status).performClick();
        // The step ends when the status view is GONE, which is once the details have been shown.
        Host.waitUntil(() -> details.findViewById(R.id.data_status).getVisibility() == View.GONE);

        // the screen's own button (mended) and the page's addtocart:// link open the dialog
        details.findViewById(R.id.tv_add_to_shopping_cart).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View sheet = dialog.getWindow().getDecorView();
        assertEquals("活动扳手", text(sheet, R.id.tv_shopping_name));
        // Price and count come from the reloaded details: 26.00, and a starting count of 1.
        assertEquals("26.00", text(sheet, R.id.tv_price));
        assertEquals("1", text(sheet, R.id.tv_goods_count));
        dialog.findViewById(R.id.bt_add_shopping_cart).performClick();
        Host.waitUntil(() -> !dialog.isShowing());
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        // The link goes to the page's WebViewClient the way a tapped link would, and it must open
        // a second dialog besides the one just closed.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "addtocart://102&&&1&&&0&&&0&&&1&&&%E6%97%A0");
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        // Dismissed so that later ShadowDialog lookups do not find it showing.
        ShadowDialog.getLatestDialog().dismiss();

        // showcart:// opens the cart, newest first
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "showcart://");
        final ShoppingCartActivity cartScreen = Host.openNext(details);
        Host.waitUntil(() -> find(cartScreen.getWindow().getDecorView(), "切割片") != null);
        String shown = Host.texts(cartScreen);
        assertTrue(shown, shown.indexOf("活动扳手") < shown.indexOf("双头呆扳手"));
        // The count is 1 because only the button's dialog added; the link's dialog was dismissed
        // without adding.
        assertEquals("1", text(row(cartScreen.getWindow().getDecorView(), "活动扳手"), R.id.tv_goods_count));

        // showbindingpro:// opens the bundle, which goes to the cart as a bundle row
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "showbindingpro://105/501/1/0");
        // peekNextStartedActivity leaves the intent queued, so the activity can still be opened
        // below. The link's second path segment, 501, arrives as the ActivityId extra.
        Intent bundle = shadowOf(details).peekNextStartedActivity();
        assertEquals(BindOrderDetailActivity.class.getName(), bundle.getComponent().getClassName());
        assertEquals("501", bundle.getStringExtra("ActivityId"));
        final BindOrderDetailActivity bind = Host.openNext(details);
        Host.waitUntil(() -> bind.findViewById(R.id.data_status).getVisibility() == View.GONE);
        bind.findViewById(R.id.tv_submit_order).performClick();
        // Submitting the bundle ends with its screen finishing.
        Host.waitUntil(bind::isFinishing);

        View cart = openCartTab(main, "电钻组合套餐");
        // The bundle row shows its own price and lists the goods inside it.
        assertEquals("330.00", text(row(cart, "电钻组合套餐"), R.id.tv_show_price_info));
        assertNotNull(find(row(cart, "电钻组合套餐"), "钻头套装"));
        assertNotNull(find(cart, "失效商品1件"));
        // Totals cover the buyable rows. Counts: 1 (bundle) + 1 (活动扳手) + 2 (双头呆扳手) = 4. Money:
        // 330.00 + 26.00 + 2 × 12.50 = 381.00. The row that can't be bought adds nothing.
        assertEquals("4", text(cart, R.id.tv_order_count));
        assertEquals("381.00", text(cart, R.id.tv_order_money));

        // two rows deleted in quick succession both go
        row(cart, "双头呆扳手").findViewById(R.id.iv_delete_goods).performClick();
        // The second delete is clicked before the first has been waited for.
        row(cart, "切割片").findViewById(R.id.iv_delete_goods).performClick();
        Host.waitUntil(() -> find(cart, "双头呆扳手") == null && find(cart, "切割片") == null);
        // Only 双头呆扳手 leaves the total: 381.00 − 25.00 = 356.00, since 切割片 never counted.
        assertEquals("356.00", text(cart, R.id.tv_order_money));

        // the cart screen, shown again after its top row is unselected and added anew, selects
        // each row by its own flag; there too two rows deleted in quick succession both go
        addOne(details);
        // The result passed is -1, the value of Activity.RESULT_OK, and the wait that follows
        // covers the cart screen showing its rows again.
        OrdersTest.returnTo(cartScreen, -1, null);
        final View screen = cartScreen.getWindow().getDecorView();
        Host.waitUntil(() -> find(screen, "电钻组合套餐") != null);
        // Unselects the 活动扳手 row before the second add and return.
        click(row(screen, "活动扳手"), R.id.iv_isSelected);
        addOne(details);
        OrdersTest.returnTo(cartScreen, -1, null);
        Host.waitUntil(() -> find(screen, "电钻组合套餐") != null);
        // The bundle row is still selected although the row above it was unselected, so selection
        // is read per row.
        assertTrue(row(screen, "电钻组合套餐").findViewById(R.id.iv_isSelected).isSelected());
        row(screen, "电钻组合套餐").findViewById(R.id.iv_delete_goods).performClick();
        row(screen, "活动扳手").findViewById(R.id.iv_delete_goods).performClick();
        Host.waitUntil(() -> find(screen, "活动扳手") == null && find(screen, "电钻组合套餐") == null);
        // With every row gone, the submit bar is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_submit).getVisibility());
    }

    @Test
    public void theAddButtonStopsAtTheStockAndWorksAgainForTheRowShownInItsPlace() {
        final MainActivity main = Host.login("13800000001", "123456");
        main.findViewById(R.id.tv_search_view).performClick();
        final GoodsListActivity search = Host.openNext(main);
        ((EditText) search.findViewById(R.id.ed_search_view)).setText("安全帽");
        search.findViewById(R.id.btn_search).performClick();
        Host.waitUntil(() -> find(search.getWindow().getDecorView(), "ABS安全帽") != null);
        // The search row's left-hand add button; the dialog's default count of 1 is added.
        click(row(search.getWindow().getDecorView(), "ABS安全帽"), R.id.btn_add_shopping_left);
        final Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bt_add_shopping_cart).performClick();
        Host.waitUntil(() -> !dialog.isShowing());
        // Closing the search screen leaves the main screen on top for the cart tab.
        search.finish();

        // five helmets are left
        final View cart = openCartTab(main, "ABS安全帽");
        // Four more taps from 1 reach 5, which equals the stock.
        for (int i = 0; i < 4; i++) {
            click(row(cart, "ABS安全帽"), R.id.iv_add_goods);
        }
        assertEquals("5", text(row(cart, "ABS安全帽"), R.id.tv_goods_count));
        assertFalse(row(cart, "ABS安全帽").findViewById(R.id.iv_add_goods).isEnabled());
        click(row(cart, "ABS安全帽"), R.id.iv_delete_goods);
        Host.waitUntil(() -> find(cart, "ABS安全帽") == null);
        // The row that now stands where the deleted row was must not carry over its disabled plus
        // button.
        assertTrue(row(cart, "双头呆扳手").findViewById(R.id.iv_add_goods).isEnabled());
    }

    @Test
    public void cartSelectsCountsWithinLimitsDeletesAndSubmits() {
        final MainActivity main = Host.login("13800000001", "123456");
        View cart = openCartTab(main, "双头呆扳手");
        // 切割片 is off sale, so the totals hold only 双头呆扳手: 2 × 12.50 = 25.00.
        assertNotNull(find(row(cart, "切割片"), "商品已下架"));
        assertEquals("2", text(cart, R.id.tv_order_count));
        assertEquals("25.00", text(cart, R.id.tv_order_money));
        assertTrue(cart.findViewById(R.id.tv_select_all).isSelected());

        // unselect the row, then nothing to submit; select all brings it back
        click(row(cart, "双头呆扳手"), R.id.iv_isSelected);
        // With its only buyable row unselected, count and money drop to 0 and select all turns
        // off.
        assertEquals("0", text(cart, R.id.tv_order_count));
        assertEquals("0.00", text(cart, R.id.tv_order_money));
        assertFalse(cart.findViewById(R.id.tv_select_all).isSelected());
        cart.findViewById(R.id.tv_submit_order).performClick();
        assertEquals("请选择要购买的商品", ShadowToast.getTextOfLatestToast());
        cart.findViewById(R.id.tv_select_all).performClick();
        Host.idle();
        assertEquals("25.00", text(cart, R.id.tv_order_money));

        // counts stop at the least amount (1); the new count is kept on the server
        View row = row(cart, "双头呆扳手");
        // Minus takes 2 to 1 and disables itself; the second minus below leaves the count at 1.
        click(row, R.id.iv_minus_goods);
        assertFalse(row(cart, "双头呆扳手").findViewById(R.id.iv_minus_goods).isEnabled());
        click(row(cart, "双头呆扳手"), R.id.iv_minus_goods);
        assertEquals("1", text(row(cart, "双头呆扳手"), R.id.tv_goods_count));
        click(row(cart, "双头呆扳手"), R.id.iv_add_goods);
        click(row(cart, "双头呆扳手"), R.id.iv_add_goods);
        // Two plus taps take 1 to 3, so the money is 3 × 12.50 = 37.50.
        assertEquals("3", text(cart, R.id.tv_order_count));
        assertEquals("37.50", text(cart, R.id.tv_order_money));
        Host.quiet();
        // A fresh MainActivity loads the cart again, so the 3 read there comes from the server.
        final MainActivity again = Host.open(Host.launchIntent());
        cart = openCartTab(again, "双头呆扳手");
        assertEquals("3", text(row(cart, "双头呆扳手"), R.id.tv_goods_count));

        // submit takes the selected goods that can be bought
        cart.findViewById(R.id.tv_submit_order).performClick();
        // Submit starts SubmitOrderActivity with the chosen rows as a serialized ArrayList under
        // the ShoppingList extra.
        Intent submit = next(again);
        assertEquals(SubmitOrderActivity.class.getName(), submit.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ArrayList<ShoppingListBean> chosen = (ArrayList<ShoppingListBean>) submit.getSerializableExtra("ShoppingList");
        // Only the selected, buyable row goes (ProId 101 with count 3); the off-sale row is left
        // out.
        assertEquals(1, chosen.size());
        assertEquals(101, chosen.get(0).getProId());
        assertEquals(3, chosen.get(0).getProCount());

        // delete both rows: the empty cart's state
        click(row(cart, "双头呆扳手"), R.id.iv_delete_goods);
        // cart was reassigned above, so the lambdas need this final copy.
        final View view = cart;
        // Waits for the deleted row to go while the off-sale row stays.
        Host.waitUntil(() -> find(view, "双头呆扳手") == null && find(view, "切割片") != null);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        click(row(cart, "切割片"), R.id.iv_delete_goods);
        // Deleting the last row shows the empty-cart text and hides the submit bar.
        Host.waitUntil(() -> find(view, "购物车还是空的") != null);
        assertEquals(View.GONE, cart.findViewById(R.id.ll_submit).getVisibility());
    }
}
