/*
 * Robolectric tests of the category tab, a category's goods list, and search, all driven through
 * the views after Host.login. The first test walks from first-level categories to their second and
 * third levels and opens a goods list. It then sorts that list by price both ways and back, and
 * switches it from grid to list. The second test pages through search results and repeats a search
 * from its history. The before helper checks sort order by comparing where two goods appear in the
 * activity's texts.
 */
package com.obtavel.zmanager.shopping;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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

import static com.obtavel.zmanager.Host.next;
import static com.obtavel.zmanager.shopping.HomeTest.find;
import static com.obtavel.zmanager.shopping.HomeTest.scrollToEnd;
import static com.obtavel.zmanager.shopping.HomeTest.tab;
import static com.obtavel.zmanager.shopping.HomeTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Issue 10, jobs 2 and 3: the category tab, a category's goods list, and search. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    @Rule
    public final Host.Server server = new Host.Server();

    private static boolean before(Activity a, String first, String second) {
        String texts = Host.texts(a);
        // Adding a newline matches a whole text, not part of a longer name. The contains check
        // stops a missing first text from reading as index −1 and passing. A missing second text
        // gives −1, so the result is false.
        return texts.contains(first + "\n") && texts.indexOf(first + "\n") < texts.indexOf(second + "\n");
    }

    @Test
    public void categoriesOpenTheirGoodsWhichSortByPriceAndSwitchGridOrList() {
        final MainActivity main = Host.login("13800000001", "123456");
        main.findViewById(R.id.ll_category).performClick();
        Host.idle();
        final View cate = tab(main, "CategoryMainFragment");
        // Both a first level and a third level must show before the grid is read.
        Host.waitUntil(() -> find(cate, "五金工具") != null && find(cate, "扳手") != null);
        assertNotNull(find(cate, "手动工具"));
        assertNotNull(find(cate, "角磨机"));

        // another first level fills the grid with its own second and third levels
        tap(cate, "电工电料");
        assertNotNull(find(cate, "开关插座"));
        // The earlier first level's second level is gone, so the grid is replaced, not added to.
        assertNull(find(cate, "手动工具"));
        tap(cate, "插座");
        // A third level starts the goods list for its own id.
        assertEquals("212", next(main).getStringExtra("CategoryId"));
        tap(cate, "五金工具");
        tap(cate, "手动工具");
        final GoodsListActivity list = Host.openNext(main);
        Host.waitUntil(() -> find(list.getWindow().getDecorView(), "一字螺丝刀") != null);

        // 12.50, 26.00, 8.80, 7.50: price high to low, then low to high, then the default order
        list.findViewById(R.id.btn_list_sort_price).performClick();
        // High to low: 26.00 before 12.50, and 8.80 before 7.50.
        Host.waitUntil(() -> before(list, "活动扳手", "双头呆扳手") && before(list, "十字螺丝刀", "一字螺丝刀"));
        list.findViewById(R.id.btn_list_sort_price).performClick();
        // The second tap flips the order to low to high.
        Host.waitUntil(() -> before(list, "一字螺丝刀", "十字螺丝刀") && before(list, "双头呆扳手", "活动扳手"));
        list.findViewById(R.id.btn_list_sort_default).performClick();
        Host.waitUntil(() -> before(list, "双头呆扳手", "活动扳手") && before(list, "活动扳手", "十字螺丝刀"));

        // list mode shows the same goods one a row, and is kept for the next list
        RecyclerView rv = list.findViewById(R.id.my_goods_list);
        // Item count in grid mode, wrapper items included.
        int gridRows = rv.getAdapter().getItemCount();
        list.findViewById(R.id.iv_change_list_icon).performClick();
        Host.idle();
        // Looked up again after the switch, since the list may be rebuilt.
        rv = list.findViewById(R.id.my_goods_list);
        // The four goods take two grid rows but four list rows, so the count grows by 2 whatever
        // wrapper items the adapter adds.
        assertEquals(gridRows + 2, rv.getAdapter().getItemCount());
        tap(list, "十字螺丝刀");
        assertEquals(103, next(list).getIntExtra("ProId", 0));
        // A new list opened straight from an intent must start in list mode.
        Intent again = new Intent(list, GoodsListActivity.class).putExtra("CategoryId", "11");
        final GoodsListActivity list2 = Host.open(again);
        Host.waitUntil(() -> find(list2.getWindow().getDecorView(), "一字螺丝刀") != null);
        assertEquals(gridRows + 2, ((RecyclerView) list2.findViewById(R.id.my_goods_list)).getAdapter().getItemCount());
    }

    @Test
    public void searchPagesItsResultsAndKeepsTheHistory() {
        final MainActivity main = Host.login("13800000001", "123456");
        main.findViewById(R.id.tv_search_view).performClick();
        final GoodsListActivity search = Host.openNext(main);
        ((EditText) search.findViewById(R.id.ed_search_view)).setText("0");
        search.findViewById(R.id.btn_search).performClick();
        // seven goods have a 0 in their name or spec: six on the first page, one on the second
        final RecyclerView rv = search.findViewById(R.id.my_goods_list);
        Host.waitUntil(() -> find(search.getWindow().getDecorView(), "双头呆扳手") != null);
        // Two of the adapter's items are not goods rows; six goods at two a row make 3.
        assertEquals(3, rv.getAdapter().getItemCount() - 2);
        scrollToEnd(rv);
        // The second page's one goods adds a fourth row: 7 goods fill 4 rows.
        Host.waitUntil(() -> rv.getAdapter().getItemCount() - 2 == 4);
        scrollToEnd(rv);
        assertNotNull(find(rv, "丁腈手套"));
        // One more scroll at the end shows the end-of-list footer.
        assertNotNull(find(rv, "已经到底了"));
        search.finish();

        // the next search shows the keyword in its history; a tap searches it again
        main.findViewById(R.id.tv_search_view).performClick();
        final GoodsListActivity again = Host.openNext(main);
        // The history entry reads just the keyword.
        tap(again, "0");
        Host.waitUntil(() -> find(again.getWindow().getDecorView(), "双头呆扳手") != null);
    }
}
