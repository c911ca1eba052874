package com.obtavel.zmanager.shopping;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.obtavel.zmanager.Host;
import com.obtavel.zmanager.MainActivity;
import com.obtavel.zmanager.R;
import com.obtavel.zmanager.category.GoodsListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.obtavel.zmanager.Host.pull;
import static com.obtavel.zmanager.Host.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10, job 1: the home tab. Also holds the small view helpers of this package's tests. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Rule
    public final Host.Server server = new Host.Server();

    /** The first shown TextView whose text is exactly that, or null. */
    static TextView find(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text as a user would: the nearest view that listens to clicks gets it. */
    static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("not shown: " + text, v);
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        if (v.hasOnClickListeners()) {
            v.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        }
        Host.idle();
    }

    static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    static View tab(FragmentActivity main, String tag) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
        return f.getView();
    }

    static void scrollToEnd(RecyclerView rv) {
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        Host.idle();
    }

    /** A tall screen, so that the goods under the home header are laid out. */
    @Config(qualifiers = "h1600dp")
    @Test
    public void homeShowsBannersHeaderShortcutsNewsAndGoods() {
        final MainActivity main = Host.login("13800000001", "123456");
        final View home = tab(main, "MainFragment");
        final RadioGroup dots = home.findViewById(R.id.focusPoint);
        Host.waitUntil(() -> find(home, "扳手") != null && find(home, "双头呆扳手") != null && dots.getChildCount() > 0);

        // three banners with three dots; turning the page moves the dot
        ViewPager pager = home.findViewById(R.id.focusPager);
        assertEquals(3, dots.getChildCount());
        assertEquals(dots.getChildAt(0).getId(), dots.getCheckedRadioButtonId());
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        Host.idle();
        assertEquals(dots.getChildAt(1).getId(), dots.getCheckedRadioButtonId());

        // shop header, eight of the ten shortcuts, and the news ticker (shown since the mend)
        assertEquals("众安五金批发", ((TextView) home.findViewById(R.id.tv_module_title)).getText().toString());
        assertEquals("角磨机", ((TextView) home.findViewById(R.id.tv_function_btn_4)).getText().toString());
        assertEquals("电线", ((TextView) home.findViewById(R.id.tv_function_btn_7)).getText().toString());
        assertEquals("手套", ((TextView) home.findViewById(R.id.tv_function_btn_8)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_shop_news).getVisibility());
        assertNotNull(find(home, "五一放假通知"));

        // a shortcut opens the goods of its category; the search box opens search
        home.findViewById(R.id.iv_function_btn_1).performClick();
        assertEquals("111", next(main).getStringExtra("CategoryId"));
        home.findViewById(R.id.tv_search_view).performClick();
        Intent search = next(main);
        assertEquals(GoodsListActivity.class.getName(), search.getComponent().getClassName());
        assertTrue(search.getBooleanExtra("isSearch", false));

        // a goods cell and a linked banner open the details of their goods
        tap(home, "活动扳手");
        Intent details = next(main);
        assertEquals(GoodsDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(102, details.getIntExtra("ProId", 0));
        clickCurrentPage(pager);
        assertEquals(110, next(main).getIntExtra("ProId", 0));
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        Host.idle();
        clickCurrentPage(pager);
        assertEquals(null, next(main));
    }

    /** Rows of the inner adapter: the LRecyclerView adds the refresh header, one header and the footer. */
    private static int rows(RecyclerView rv) {
        return rv.getAdapter().getItemCount() - 3;
    }

    @Test
    public void homePagesToTheEndRefreshesAndKeepsGridOrList() {
        final MainActivity main = Host.login("13800000001", "123456");
        final View home = tab(main, "MainFragment");
        final RecyclerView rv = home.findViewById(R.id.my_home_list);
        Host.waitUntil(() -> rows(rv) == 3);

        // 13 goods on sale, six a page, two to a grid row
        scrollToEnd(rv);
        Host.waitUntil(() -> rows(rv) == 6);
        scrollToEnd(rv);
        Host.waitUntil(() -> rows(rv) == 7);
        scrollToEnd(rv);
        assertNotNull(find(home, "丁腈手套"));
        assertNotNull(find(home, "已经到底了"));

        // pull to refresh starts again from the first page; when the shop has withdrawn its
        // banners and that page fails, the error state replaces banners and goods, a tap reloads
        rv.scrollToPosition(0);
        Host.idle();
        Host.server.answerNext("shop/getappsupplierhomeadlist", 200, "{\"ResponseID\":0,\"Message\":\"\",\"Data\":[]}");
        Host.server.answerNext("sku/getskulist", 500, "");
        pull(rv);
        Host.waitUntil(() -> find(home, "加载失败，点击重试") != null);
        ViewPager pager = home.findViewById(R.id.focusPager);
        pager.requestLayout(); // as when a banner's picture lands
        Host.idle();
        assertEquals(0, pager.getAdapter().getCount());
        home.findViewById(R.id.data_status).performClick();
        Host.waitUntil(() -> rows(rv) == 3);
        rv.scrollToPosition(0);
        Host.idle();
        pull(rv);
        Host.waitUntil(() -> rows(rv) == 3);

        // list mode: one goods a row, kept for the next start
        home.findViewById(R.id.iv_change_list_icon).performClick();
        Host.idle();
        assertEquals(6, rows(rv));
        final MainActivity again = Host.open(Host.launchIntent());
        final RecyclerView rv2 = tab(again, "MainFragment").findViewById(R.id.my_home_list);
        Host.waitUntil(() -> rows(rv2) == 6);
        rv2.scrollToPosition(4);
        Host.idle();
        tap(tab(again, "MainFragment"), "十字螺丝刀");
        assertEquals(103, next(again).getIntExtra("ProId", 0));
    }

    /** Replies that leave things out: a banner without a link, goods without pictures, a header without data. */
    @Config(qualifiers = "h1600dp")
    @Test
    public void repliesThatLeaveThingsOutAreShown() {
        String goods = "{\"ResponseID\":0,\"Message\":\"\",\"Data\":{\"TotalPages\":\"1\",\"Data\":"
                + "[{\"Id\":\"101\",\"Title\":\"双头呆扳手\",\"Price4Batch\":\"12.50\",\"Images\":[]}]}}";
        Host.server.answerNext("shop/getappsupplierhomeadlist", 200,
                "{\"ResponseID\":0,\"Message\":\"\",\"Data\":[{\"Title\":\"店庆\",\"ImgOfAdv\":\"\",\"LinkOfProId\":\"\"}]}");
        Host.server.answerNext("shop/getpersonalcate", 200, "{\"ResponseID\":0,\"Message\":\"\",\"Data\":null}");
        Host.server.answerNext("sku/getskulist", 200, goods);
        final MainActivity main = Host.login("13800000001", "123456");
        final View home = tab(main, "MainFragment");
        Host.waitUntil(() -> find(home, "双头呆扳手") != null);
        clickCurrentPage((ViewPager) home.findViewById(R.id.focusPager));
        assertNull(next(main));

        // the same goods in a category's list
        Host.server.answerNext("sku/getskulist", 200, goods);
        final GoodsListActivity list = Host.open(new Intent(main, GoodsListActivity.class).putExtra("CategoryId", "111"));
        Host.waitUntil(() -> find(list.getWindow().getDecorView(), "双头呆扳手") != null);
    }

    /** The app is closed while the home tab reloads, before its replies land. */
    @Test
    public void repliesThatLandAfterTheAppClosedAreDropped() {
        Host.server.answerNext("sku/getskulist", 500, "");
        final MainActivity main = Host.login("13800000001", "123456");
        final View home = tab(main, "MainFragment");
        Host.waitUntil(() -> find(home, "加载失败，点击重试") != null);
        home.findViewById(R.id.data_status).performClick();
        main.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        Host.quiet();
    }

    /** The banner page shown now, as the pager's adapter holds it. */
    private static void clickCurrentPage(ViewPager pager) {
        ((View) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).performClick();
        Host.idle();
    }
}
