/*
 * These Robolectric tests drive the address list, the address editor and its area-picker dialog
 * with real clicks, against the server kept by the Host.Server rule, starting from Host.login as
 * account 13800000001, which the server seeds with two addresses, the first one default. Rows are
 * read as RecyclerView children by index, so row(list, i) only makes sense once rows(list) has
 * reached the expected count. Returning to the list is imitated by calling onResume, which
 * refetches, and then waiting for the new count. Within manageAddressesFromThePersonalTab each
 * step works on the server data the earlier steps left, so steps can't be reordered freely.
 */
package com.obtavel.zmanager.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.obtavel.zmanager.Host;
import com.obtavel.zmanager.MainActivity;
import com.obtavel.zmanager.R;
import com.obtavel.zmanager.personal.model.AddressListDataBean;
import com.obtavel.zmanager.shopping.SubmitOrderActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import static com.obtavel.zmanager.Host.text;
import static com.obtavel.zmanager.personal.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * JUnit builds a new test instance for every test method, so each test gets its own
     * Host.Server and starts from the seeded data.
     */
    @Rule
    public final Host.Server server = new Host.Server();

    /**
     * getChildAt indexes attached child views, not adapter positions; it returns null for an index
     * that isn't laid out, so callers wait on rows(list) first.
     */
    private static View row(Activity list, int i) {
        return ((RecyclerView) list.findViewById(R.id.rv_address_list)).getChildAt(i);
    }

    /**
     * Counts only the children currently attached, which is why waiting on it also waits for the
     * server's list to be bound and laid out.
     */
    private static int rows(Activity list) {
        return ((RecyclerView) list.findViewById(R.id.rv_address_list)).getChildCount();
    }

    /** Back on the list: it reloads from the server in onResume. */
    private static void reload(final Activity list, final int count) {
        // Calls onResume directly instead of restarting the activity, then polls until the child
        // count equals count, e.g. 3 right after an address was added.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        Host.waitUntil(() -> rows(list) == count);
    }

    private static void back(Activity screen) {
        // Both halves are sent because Activity starts tracking BACK on key down and only calls
        // onBackPressed on the matching key up; Host.idle then runs whatever that posted.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Host.idle();
    }

    /** Picks a name in the area picker once the server's list for that level is in. */
    private static void pick(final ListView levels, final String name) {
        // Each level's names arrive from the server after the previous pick, so this waits until
        // the name is listed; the adapter items are compared with equals, and a name that never
        // matches leaves the loop without clicking.
        Host.waitUntil(() -> Host.texts(levels).contains(name));
        for (int i = 0; i < levels.getAdapter().getCount(); i++) {
            if (name.equals(levels.getAdapter().getItem(i))) {
                levels.performItemClick(null, i, i);
                return;
            }
        }
    }

    /** Job 7: list, set default, add with the area picker, edit (BACK asks first), delete to the empty state. */
    @Test
    public void manageAddressesFromThePersonalTab() {
        // Logs in as the seeded account, opens the personal tab and then its address entry.
        MainActivity main = Host.login("13800000001", "123456");
        main.findViewById(R.id.ll_personal).performClick();
        Host.idle();
        main.findViewById(R.id.tv_personal_address).performClick();
        final PersonalSelectAddressActivity list = Host.openNext(main);
        Host.waitUntil(() -> rows(list) == 2);
        assertEquals("浙江省杭州市西湖区文三路100号", text(row(list, 0), R.id.tv_takeGoods_address));
        // Only the default row shows the personal_def_address label; the other row shows
        // def_address.
        assertEquals(list.getString(R.string.personal_def_address), text(row(list, 0), R.id.iv_default_address));
        assertEquals(list.getString(R.string.def_address), text(row(list, 1), R.id.iv_default_address));

        // Tapping the second row's default marker moves the selection off the first row; the
        // reload confirms the server kept the change and doesn't just reflect local view state.
        row(list, 1).findViewById(R.id.iv_default_address).performClick();
        Host.waitUntil(() -> row(list, 1).findViewById(R.id.iv_default_address).isSelected());
        assertFalse(row(list, 0).findViewById(R.id.iv_default_address).isSelected());
        reload(list, 2);
        assertTrue(row(list, 1).findViewById(R.id.iv_default_address).isSelected());

        list.findViewById(R.id.tv_add_address).performClick();
        final EditPersonalAddressActivity add = Host.openNext(list);
        // In add mode the delete button is hidden.
        assertEquals(View.GONE, add.findViewById(R.id.tv_delete_address).getVisibility());
        // Save checks in order: empty fields give personal_complement_address_info, and once
        // receiver, phone and detail are filled but no area is chosen it gives
        // personal_select_address_area.
        add.findViewById(R.id.tv_save).performClick();
        assertEquals(add.getString(R.string.personal_complement_address_info), ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_personal_receiver, "王五");
        type(add, R.id.et_personal_phone, "13700000003");
        type(add, R.id.et_personal_detail_address, "广州路9号");
        add.findViewById(R.id.tv_save).performClick();
        assertEquals(add.getString(R.string.personal_select_address_area), ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.tv_choose_address).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView levels = (ListView) picker.findViewById(R.id.lv_address);
        // Picks run province, city, district, each waiting for that level's list; after the third
        // the dialog closes and the label shows the three names joined with no separator.
        pick(levels, "江苏省");
        pick(levels, "南京市");
        pick(levels, "鼓楼区");
        assertFalse(picker.isShowing());
        assertEquals("江苏省南京市鼓楼区", text(add.getWindow().getDecorView(), R.id.tv_choose_address));
        // Marks the new address as default, so after saving it is selected and the row that was
        // default before is cleared.
        add.findViewById(R.id.tv_def_address).performClick();
        add.findViewById(R.id.tv_save).performClick();
        Host.waitUntil(add::isFinishing);
        assertEquals(add.getString(R.string.personal_edit_success), ShadowToast.getTextOfLatestToast());
        // The new address is appended as the third row, index 2, with the area names placed before
        // the detail.
        reload(list, 3);
        assertEquals("江苏省南京市鼓楼区广州路9号", text(row(list, 2), R.id.tv_takeGoods_address));
        assertTrue(row(list, 2).findViewById(R.id.iv_default_address).isSelected());
        assertFalse(row(list, 1).findViewById(R.id.iv_default_address).isSelected());

        row(list, 2).findViewById(R.id.tv_address_edit).performClick();
        EditPersonalAddressActivity edit = Host.openNext(list);
        assertEquals("广州路9号", text(edit.getWindow().getDecorView(), R.id.et_personal_detail_address));
        // With nothing changed, BACK finishes the editor at once.
        back(edit);
        assertTrue(edit.isFinishing());
        row(list, 2).findViewById(R.id.tv_address_edit).performClick();
        final EditPersonalAddressActivity edit2 = Host.openNext(list);
        type(edit2, R.id.et_personal_phone, "13700000004");
        // After the phone is changed, BACK opens a discard dialog instead of finishing; its cancel
        // button closes the dialog and leaves the editor open with the typed phone, which the save
        // then sends.
        back(edit2);
        assertFalse(edit2.isFinishing());
        Dialog discard = ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(discard.getWindow().getDecorView()).contains(edit2.getString(R.string.personal_edit_abandoned_edit)));
        discard.findViewById(R.id.bt_cancel_or_ok_cancel).performClick();
        assertFalse(discard.isShowing());
        assertFalse(edit2.isFinishing());
        edit2.findViewById(R.id.tv_save).performClick();
        Host.waitUntil(edit2::isFinishing);
        reload(list, 3);
        assertEquals("联系电话：13700000004", text(row(list, 2), R.id.tv_order_consignee_phone));
        assertEquals("江苏省南京市鼓楼区广州路9号", text(row(list, 2), R.id.tv_takeGoods_address));
        // mAddressListData is read by reflection; an area code of 320106 on row 2 shows the
        // phone-only edit kept the area stored when it was picked.
        ArrayList<AddressListDataBean> shown = ReflectionHelpers.getField(list, "mAddressListData");
        assertEquals(320106, shown.get(2).getAreaCode());

        row(list, 0).findViewById(R.id.tv_address_edit).performClick();
        final EditPersonalAddressActivity edit3 = Host.openNext(list);
        // Deleting from the editor needs the bt_confirm button of the dialog; the reload then
        // shows two rows left.
        edit3.findViewById(R.id.tv_delete_address).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        Host.waitUntil(edit3::isFinishing);
        assertEquals(edit3.getString(R.string.personal_edit_delete_success), ShadowToast.getTextOfLatestToast());
        reload(list, 2);
        final RecyclerView addresses = list.findViewById(R.id.rv_address_list);
        // Deletes the remaining two rows from the list's own delete button, always taking row 0.
        for (int left = 2; left > 0; left--) {
            // a user taps a row once the list has settled, its rows bound to their new places
            final int count = left;
            Host.waitUntil(() -> rows(list) == count && !addresses.isAnimating() && !addresses.isLayoutRequested());
            row(list, 0).findViewById(R.id.tv_address_delete).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancel_or_ok_ok).performClick();
            // The toast log is reset before each deletion, so waiting for exactly one toast reads
            // this deletion's message and not the previous one, which has the same text.
            ShadowToast.reset();
            Host.waitUntil(() -> ShadowToast.shownToastCount() == 1);
            assertEquals(list.getString(R.string.personal_edit_delete_success), ShadowToast.getTextOfLatestToast());
        }
        // With no rows left the list shows its data_status view.
        Host.waitUntil(() -> list.findViewById(R.id.data_status).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(list));
    }

    /** Job 7: the list opened with the edit-address flag shows the addresses. */
    @Test
    public void openTheListWithTheEditAddressFlag() {
        Host.login("13800000001", "123456");
        // The EditPersonalAddress extra opens the list directly, without the personal tab, and it
        // still loads both seeded addresses.
        final PersonalSelectAddressActivity list = Host.open(new Intent(Host.app(), PersonalSelectAddressActivity.class)
                .putExtra("EditPersonalAddress", "EditPersonalAddress"));
        Host.waitUntil(() -> rows(list) == 2);
    }

    /** Job 7, pick mode: the order screen's address row opens the list; a tap returns the address (333). */
    @Test
    public void pickAnAddressForAnOrder() {
        // The cart is opened and the order screen is reached from its submit button; the order
        // screen shows the default address once loaded.
        final MainActivity main = Host.login("13800000001", "123456");
        main.findViewById(R.id.ll_shopping_cart).performClick();
        Host.waitUntil(() -> Host.texts(main).contains("双头呆扳手"));
        main.findViewById(R.id.tv_submit_order).performClick();
        final SubmitOrderActivity submit = Host.openNext(main);
        Host.waitUntil(() -> Host.texts(submit).contains("文三路100号"));
        submit.findViewById(R.id.ll_consignee_info).performClick();
        // The started intent is peeked before Host.openNext consumes it, because receiveResult
        // later needs that same request intent; it carries SubmitOrder set to true.
        Intent asked = shadowOf(submit).peekNextStartedActivityForResult().intent;
        final PersonalSelectAddressActivity list = Host.openNext(submit);
        assertTrue(asked.getBooleanExtra("SubmitOrder", false));
        Host.waitUntil(() -> rows(list) == 2);

        // In pick mode a row tap finishes the list with result code 333 and the row's full address
        // in AddressDetail.
        row(list, 1).performClick();
        assertTrue(list.isFinishing());
        assertEquals(333, shadowOf(list).getResultCode());
        Intent chosen = shadowOf(list).getResultIntent();
        assertEquals("浙江省宁波市海曙区中山西路8号", chosen.getStringExtra("AddressDetail"));
        // Delivering the result by hand makes the order screen show the chosen address and its
        // phone number.
        shadowOf(submit).receiveResult(asked, 333, chosen);
        assertTrue(Host.texts(submit).contains("浙江省宁波市海曙区中山西路8号"));
        assertTrue(Host.texts(submit).contains("13900000001"));

        submit.findViewById(R.id.ll_consignee_info).performClick();
        final PersonalSelectAddressActivity again = Host.openNext(submit);
        Host.waitUntil(() -> rows(again) == 2);
        // Leaving with BACK also returns 333; the defaults differ, 0 for the chosen intent and -1
        // here, so the check fails if AddressId is missing from either intent.
        back(again);
        assertEquals(333, shadowOf(again).getResultCode());
        assertEquals(chosen.getIntExtra("AddressId", 0), shadowOf(again).getResultIntent().getIntExtra("AddressId", -1));
    }

    /** The area picker underlines the level being chosen, and only that one. */
    @Test
    public void areaPickerUnderlinesTheLevelBeingChosen() {
        MainActivity main = Host.login("13800000001", "123456");
        main.findViewById(R.id.ll_personal).performClick();
        Host.idle();
        main.findViewById(R.id.tv_personal_address).performClick();
        PersonalSelectAddressActivity list = Host.openNext(main);
        Host.waitUntil(() -> rows(list) == 2);
        list.findViewById(R.id.tv_add_address).performClick();
        EditPersonalAddressActivity add = Host.openNext(list);
        add.findViewById(R.id.tv_choose_address).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Each level tab has its own iv_div underline view; only the province one is visible
        // before any pick.
        View province = picker.findViewById(R.id.atl_province).findViewById(R.id.iv_div);
        View city = picker.findViewById(R.id.atl_city).findViewById(R.id.iv_div);
        assertEquals(View.VISIBLE, province.getVisibility());
        pick((ListView) picker.findViewById(R.id.lv_address), "江苏省");
        // After a province is picked the underline moves from the province tab to the city tab.
        assertEquals(View.INVISIBLE, province.getVisibility());
        assertEquals(View.VISIBLE, city.getVisibility());
    }
}
