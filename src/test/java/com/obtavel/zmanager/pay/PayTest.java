/*
 * Robolectric tests that drive the payment screens through their views, intents and WebView
 * client, against the Host.Server rule's backend. The tests cover the online payment page's link
 * callbacks, the result screens, offline payment with proof pictures, and paying from advance
 * accounts. Helpers build what the tests share: link feeds a URL to the page's client, result
 * opens a result screen from extras, parcel copies an intent as the system would, and picture and
 * pick make gallery files and feed them through the picker. Each test logs in, directly or through
 * OrdersTest.ordersTab, before it opens a screen.
 */
package com.obtavel.zmanager.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtavel.zmanager.Host;
import com.obtavel.zmanager.MainActivity;
import com.obtavel.zmanager.R;
import com.obtavel.zmanager.order.OrderDetailActivity;
import com.obtavel.zmanager.order.OrderPayActivity;
import com.obtavel.zmanager.order.OrdersTest;
import com.obtavel.zmanager.order.PlusImageActivity;
import com.obtavel.zmanager.order.SubmitProofActivity;
import com.obtavel.zmanager.personal.api.UserUtil;
import com.obtavel.zmanager.utils.AtoAUtil;
import com.obtavel.zmanager.view.DataStatusView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;

import static com.obtavel.zmanager.Host.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 11, jobs 3 to 6: paying online, the result screens, paying offline with proof, advance accounts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class PayTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own Server and
     * the rule wraps that one test.
     */
    @Rule
    public final Host.Server server = new Host.Server();

    /**
     * Calls the client installed on the page's WebView, as the WebView would on navigation; true
     * means the client dealt with the URL instead of letting the WebView load it.
     */
    private static boolean link(H5PayActivity pay, String url) {
        WebView web = pay.findViewById(R.id.wv_pay);
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    @Test
    public void payOnlineHandlesEachCallbackOfThePage() {
        MainActivity main = OrdersTest.ordersTab();
        // The pay button on the first row of the orders list opens the online payment page for
        // that order.
        OrdersTest.waitRow(main, 0, "ZM20241100").findViewById(R.id.bt_pay).performClick();
        H5PayActivity pay = Host.openNext(main);
        WebView web = pay.findViewById(R.id.wv_pay);
        // The page address ends with the order code and then the current user's token, so a user
        // must be logged in before the page opens.
        assertEquals("https://mv2.pay-site.example/site.html#/order/appPay/ZM20241100/" + UserUtil.getUserToken(pay),
                shadowOf(web).getLastLoadedUrl());

        // The uploadproof link goes to the offline success screen and passes on the order code
        // taken from the link.
        assertTrue(link(pay, "uploadproof://ZM20241100"));
        Intent i = next(pay);
        assertEquals(PayOffLineSuccessActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("ZM20241100", i.getStringExtra("OrderCode"));
        // Each row holds the link, the end of the expected screen's class name and the expected
        // extra as text; both schemes behave alike, e.g. x/4/1 gives PayNowActivity with PayType
        // 4, and x/3/2 gives PayOnlineActivity with Error true.
        String[][] done = {{"paycomplete://x/1/1", "PayNowActivity", "0"}, {"zsteward://x/1/2", "PayNowActivity", "1"},
                {"paycomplete://x/4/1", "PayNowActivity", "4"}, {"zsteward://x/2/1", "PayOnlineActivity", "false"},
                {"paycomplete://x/3/2", "PayOnlineActivity", "true"}};
        for (String[] d : done) {
            assertTrue(link(pay, d[0]));
            i = next(pay);
            assertTrue(d[0], i.getComponent().getClassName().endsWith(d[1]));
            // Comparing as strings lets one column hold an int or a boolean; a missing PayType
            // would show up as "-1" and fail the check.
            assertEquals(d[0], d[2], d[1].equals("PayNowActivity") ? "" + i.getIntExtra("PayType", -1)
                    : "" + i.getBooleanExtra("Error", false));
        }
        // A first path part of 5 matches no row above: the link is still consumed, but the test
        // expects no screen to be started.
        assertTrue(link(pay, "paycomplete://x/5/1"));
        assertNull(next(pay));

        // error:// opens the error screen with the page's message, and the page does not load it
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(link(pay, "error://%E4%BD%99%E9%A2%9D%E4%B8%8D%E8%B6%B3"));
        i = next(pay);
        assertEquals(PayErrorActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("余额不足", i.getStringExtra("Message"));
        assertEquals(loaded, shadowOf(web).getLastLoadedUrl());

        // no payment app: the dialog says so, and its OK leads home
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities(true), Robolectric throws ActivityNotFoundException when no
        // activity resolves an intent, as on a device without the payment app, so the page shows
        // its dialog instead.
        assertTrue(link(pay, "weixin://wap/pay?prepayid=1"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertTrue(Host.texts(dialog.getWindow().getDecorView()).contains(pay.getString(R.string.h5_pay_no_pay_app)));
        // The dialog's OK button starts the main screen with SelectTab 0.
        dialog.findViewById(R.id.bt_cancel_or_ok_ok).performClick();
        assertEquals(0, next(pay).getIntExtra("SelectTab", -1));

        // other links load in the page with the Referer
        assertTrue(link(pay, "https://mv2.pay-site.example/site.html#/order/bank"));
        assertEquals("https://mv2.pay-site.example/site.html#/order/bank", shadowOf(web).getLastLoadedUrl());
        assertEquals("http://mv2.pay-site.example/site.html#/", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));

        pay.findViewById(R.id.iv_back).performClick();
        // The back arrow on the page leads to tab 3, the same index the result screens use below.
        assertEquals(3, next(pay).getIntExtra("SelectTab", -1));

        // a result screen leads back to the orders tab, which shows each order once
        assertTrue(link(pay, "zsteward://x/2/1"));
        // Opens the result screen that the link started, so its own back arrow can be tested.
        Activity online = Host.openNext(pay);
        online.findViewById(R.id.iv_back).performClick();
        assertEquals(3, next(online).getIntExtra("SelectTab", -1));
        OrdersTest.returnTo(main, -1, null);
        Host.quiet();
        List<String> codes = OrdersTest.codes(OrdersTest.list(main, 0));
        // The set is only as large as the list when no order code appears twice, so reloading the
        // list on return must replace rows, not append them.
        assertEquals(codes.toString(), new HashSet<>(codes).size(), codes.size());
        assertTrue(codes.contains("ZM20241100"));
    }

    /**
     * Builds the intent for a result screen from name and value pairs, always for the same order
     * code. PayType is parsed to an int, e.g. {"PayType","4"} puts 4. Error always puts true,
     * whatever value follows it, and any other pair is put as a string.
     */
    private static Activity result(Class<? extends Activity> screen, String... extras) {
        Intent intent = new Intent(Host.app(), screen).putExtra("OrderCode", "ZM20241100");
        for (int k = 0; k < extras.length; k += 2) {
            if (extras[k].equals("PayType")) {
                intent.putExtra("PayType", Integer.parseInt(extras[k + 1]));
            } else if (extras[k].equals("Error")) {
                intent.putExtra("Error", true);
            } else {
                intent.putExtra(extras[k], extras[k + 1]);
            }
        }
        return Host.open(intent);
    }

    @Test
    public void resultScreensTellTheOutcomeAndLeadOn() {
        Host.login("13800000001", "123456");
        // Each case holds the screen, its extras, two texts the screen must show and the screen
        // its home button starts; only the offline success screen goes back to PayOfflineActivity.
        Object[][] cases = {
                {PayNowActivity.class, new String[]{}, "支付成功", "请等待审核", MainActivity.class},
                {PayNowActivity.class, new String[]{"PayType", "1"}, "支付完成", "请等待审核确认", MainActivity.class},
                {PayNowActivity.class, new String[]{"PayType", "4"}, "货款已收到", "我们将尽快为您发货", MainActivity.class},
                {PayOnlineActivity.class, new String[]{}, "支付成功", "请等待商家发货", MainActivity.class},
                {PayOnlineActivity.class, new String[]{"Error", "1"}, "支付完成", "请等待审核确认", MainActivity.class},
                {PayErrorActivity.class, new String[]{"Message", "余额不足"}, "支付失败", "余额不足", MainActivity.class},
                {PayOffLineSuccessActivity.class, new String[]{}, "线下支付", "请在转账后上传支付凭证", PayOfflineActivity.class},
                {SubmitProofActivity.class, new String[]{}, "提交成功", "ZM20241100", MainActivity.class},
        };
        for (Object[] c : cases) {
            Activity screen = result((Class<? extends Activity>) c[0], (String[]) c[1]);
            String texts = Host.texts(screen);
            // The whole text of the screen is the failure message, so a missing phrase is easy to
            // find.
            assertTrue(texts, texts.contains((String) c[2]) && texts.contains((String) c[3]) && texts.contains("ZM20241100"));

            screen.findViewById(R.id.bt_check_order).performClick();
            Intent i = next(screen);
            assertEquals(OrderDetailActivity.class.getName(), i.getComponent().getClassName());
            // The order detail must be told to return to the list and must get the same order
            // code.
            assertTrue(i.getBooleanExtra("BackList", false) && "ZM20241100".equals(i.getStringExtra("OrderCode")));

            screen.findViewById(R.id.bt_back_home).performClick();
            i = next(screen);
            assertEquals(((Class<?>) c[4]).getName(), i.getComponent().getClassName());
            // The default of 0 lets this pass whether the home intent sets SelectTab to 0 or does
            // not set it at all.
            assertEquals(0, i.getIntExtra("SelectTab", 0));

            // Clearing the key first proves the back press itself stores it; every screen in the
            // table stores the same value.
            AtoAUtil.clearByKey("BackList");
            screen.findViewById(R.id.iv_back).performClick();
            assertEquals(3, next(screen).getIntExtra("SelectTab", -1));
            assertEquals("SubmitProofActivity", AtoAUtil.getData("BackList"));
        }
    }

    /** The intent as the system hands it to another screen: a copy, not the sender's lists. */
    private static Intent parcel(Intent intent) {
        // A round trip through a Parcel gives the receiver a separate Intent, so changes it makes
        // to its extras do not reach the sender's intent.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The read must start where the write began; without the rewind, createFromParcel would
        // read past the data.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** A picture file as a user's gallery would hold it. */
    public static Uri picture(String name) throws IOException {
        // The file goes into the app's cache directory, and the same name overwrites an earlier
        // picture.
        File file = new File(Host.app().getCacheDir(), name);
        // An 8×8 single-colour bitmap; PNG is lossless, so the quality of 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // The stream is closed before the URI is handed out, so the file is complete when the
        // screen reads it.
        out.close();
        return Uri.fromFile(file);
    }

    /** Taps the grid's last cell and picks those pictures in the system's picker. */
    public static void pick(Activity screen, Uri... pictures) {
        GridView grid = screen.findViewById(R.id.gv_upLoading_parent);
        // The last grid cell is the add cell: with two pictures chosen the adapter counts 3, with
        // one it counts 2.
        int last = grid.getChildCount() - 1;
        grid.performItemClick(grid.getChildAt(last), last, 0);
        // Takes the picker request the tap started; it must be a GET_CONTENT request for the
        // result below to match it.
        Intent request = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        Intent picked = new Intent();
        // The first picture starts the clip and the rest are added to it, so at least one URI is
        // needed or pictures[0] throws.
        ClipData clip = ClipData.newRawUri("", pictures[0]);
        for (int k = 1; k < pictures.length; k++) {
            clip.addItem(new ClipData.Item(pictures[k]));
        }
        picked.setClipData(clip);
        // Delivers the picked pictures to the screen as the picker's result, then runs the queued
        // work so the grid can update.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, picked);
        Host.idle();
    }

    @Test
    public void payOfflineUploadsTheProofThatTheDetailThenShows() throws IOException {
        MainActivity main = OrdersTest.ordersTab();
        OrdersTest.waitRow(main, 0, "ZM20241100").findViewById(R.id.bt_upload_proof).performClick();
        PayOfflineActivity offline = Host.openNext(main);
        // The screen loads the amount to pay first; 12.50 shows once the load has finished.
        Host.waitUntil(() -> Host.texts(offline).contains("12.50"));

        offline.findViewById(R.id.tv_submit).performClick();
        // Submitting with no pictures only shows a toast and sends nothing.
        assertEquals(offline.getString(R.string.pay_offline_none_proof), ShadowToast.getTextOfLatestToast());

        GridView grid = offline.findViewById(R.id.gv_upLoading_parent);
        pick(offline, picture("a.png"), picture("b.png"));
        // Two pictures and the add cell make 3.
        assertEquals(3, grid.getAdapter().getCount());

        // a tap on a picture shows it; deleting it there returns the pictures left
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Tapping a picture starts the viewer; that intent is kept so the viewer's result can be
        // matched to it later.
        Intent view = shadowOf(offline).getNextStartedActivity();
        PlusImageActivity plus = Host.open(parcel(view));
        // The viewer shows its position as current/total, so "1/2" means the first of the two
        // pictures.
        assertTrue(Host.texts(plus).contains("1/2"));
        plus.findViewById(R.id.tv_delete).performClick();
        // Deleting asks for confirmation; only the dialog's OK removes the picture, leaving "1/1".
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancel_or_ok_ok).performClick();
        assertTrue(Host.texts(plus).contains("1/1"));
        plus.findViewById(R.id.iv_back).performClick();
        // The viewer's result reaches the offline screen as a parcelled copy, as it would between
        // screens; one picture and the add cell make 2.
        shadowOf(offline).receiveResult(view, shadowOf(plus).getResultCode(), parcel(shadowOf(plus).getResultIntent()));
        Host.idle();
        assertEquals(2, grid.getAdapter().getCount());

        offline.findViewById(R.id.tv_submit).performClick();
        // Submitting uploads in the background, so the test waits until a screen has been started.
        Host.waitUntil(() -> shadowOf(offline).peekNextStartedActivity() != null);
        SubmitProofActivity proof = Host.openNext(offline);
        assertTrue(Host.texts(proof).contains("ZM20241100"));

        // the detail now shows the proof picture; the order waits for delivery
        proof.findViewById(R.id.bt_check_order).performClick();
        OrderDetailActivity detail = Host.openNext(proof);
        Host.waitUntil(() -> Host.texts(detail).contains("线下支付"));
        GridView proofs = detail.findViewById(R.id.gv_pay_proof);
        assertTrue(proofs.isShown());
        // One proof picture, the one left after the delete.
        assertEquals(1, proofs.getAdapter().getCount());
        // Once a proof exists, the detail no longer offers the upload proof button.
        assertFalse(detail.findViewById(R.id.tv_upload_proof).isShown());

        // a second submit gets the server's "already exists"
        offline.findViewById(R.id.tv_submit).performClick();
        // The offline screen is still open, so its submit can run a second time; the server
        // refuses it and the screen shows that message.
        Host.waitUntil(() -> offline.getString(R.string.pay_offline_proof_already_exist).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(offline.findViewById(R.id.ll_uploading).isShown());
    }

    private static String unpaid(OrderPayActivity pay) {
        // Reads the unpaid amount as shown; it reads like "12.5" or "0.0", unlike the "12.50" of
        // the order total.
        return ((TextView) pay.findViewById(R.id.tv_unpaid_money)).getText().toString();
    }

    @Test
    public void payWithAdvanceAccounts() {
        Host.login("13800000001", "123456");
        OrderPayActivity pay = Host.open(new Intent(Host.app(), OrderPayActivity.class).putExtra("OrderCode", "ZM20241100"));
        Host.waitUntil(() -> Host.texts(pay).contains("12.50"));
        String texts = Host.texts(pay);
        for (String part : new String[]{"ZM20241100", "线下支付", "微信支付", "支付宝支付", "YC0001", "预存款账户", "返利账户"}) {
            assertTrue(part, texts.contains(part));
        }
        View gray = pay.findViewById(R.id.ll_gray);
        // The grey block is shown while advance accounts are off.
        assertTrue(gray.isShown());

        // advance accounts become selectable, and a chosen one is taken off the unpaid amount
        pay.findViewById(R.id.tv_use_advance).performClick();
        Host.waitUntil(() -> pay.findViewById(R.id.ll_dark).isShown());
        LinearLayout dark = pay.findViewById(R.id.ll_dark);
        // The second child of the dark block is the rebate account row, and its first child is the
        // tick that chooses it.
        LinearLayout rebate = (LinearLayout) dark.getChildAt(1);
        rebate.getChildAt(0).performClick();
        // The rebate account covers the whole 12.5, so nothing is left unpaid: paying now shows
        // and offline payment hides.
        assertEquals("0.0", unpaid(pay));
        assertTrue(pay.findViewById(R.id.tv_pay_now).isShown());
        assertFalse(pay.findViewById(R.id.ll_pay_offline).isShown());
        // A second tap takes the tick off again, restoring 12.5 and the offline option.
        rebate.getChildAt(0).performClick();
        assertEquals("12.5", unpaid(pay));
        assertTrue(pay.findViewById(R.id.ll_pay_offline).isShown());

        // a tick, then advance turned off: paying offline charges no account
        rebate.getChildAt(0).performClick();
        // The tick is set and then advance accounts are turned off, so the offline payment that
        // follows must charge no account.
        pay.findViewById(R.id.tv_use_advance).performClick();
        Host.waitUntil(gray::isShown);
        pay.findViewById(R.id.ll_pay_offline).performClick();
        Host.waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals(PayOffLineSuccessActivity.class.getName(), next(pay).getComponent().getClassName());
        OrderDetailActivity unpaid = Host.open(new Intent(Host.app(), OrderDetailActivity.class).putExtra("OrderCode", "ZM20241100"));
        Host.waitUntil(() -> Host.texts(unpaid).contains("ZM20241100"));
        // The order detail shows no account payment, so the tick set before advance was turned off
        // was not sent.
        assertFalse(Host.texts(unpaid).contains("账户支付"));

        pay.findViewById(R.id.tv_use_advance).performClick();
        Host.waitUntil(() -> dark.isShown());
        ((LinearLayout) dark.getChildAt(1)).getChildAt(0).performClick();
        // With the rebate account chosen again, paying now completes the payment and opens
        // PayNowActivity.
        pay.findViewById(R.id.tv_pay_now).performClick();
        Host.waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent i = next(pay);
        assertEquals(PayNowActivity.class.getName(), i.getComponent().getClassName());
        OrderDetailActivity detail = Host.open(new Intent(Host.app(), OrderDetailActivity.class).putExtra("OrderCode", "ZM20241100"));
        Host.waitUntil(() -> Host.texts(detail).contains("返利账户支付"));
        // After the rebate account pays, the detail lists that payment and the order waits for
        // delivery.
        assertTrue(Host.texts(detail).contains("待发货"));

        // a paid order can't be paid again: the server's message is shown
        pay.findViewById(R.id.ll_pay_offline).performClick();
        // The order is no longer unpaid, so the server refuses offline payment and its message
        // shows as a toast.
        Host.waitUntil(() -> "订单不是待付款状态".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void payOfflineWithoutAdvanceLeadsToTheProofScreen() {
        Host.login("13800000001", "123456");
        OrderPayActivity pay = Host.open(new Intent(Host.app(), OrderPayActivity.class).putExtra("OrderCode", "ZM20241100"));
        Host.waitUntil(() -> Host.texts(pay).contains("12.50"));
        pay.findViewById(R.id.ll_wechat_parent).performClick();
        // Choosing an online method row only changes the chosen label.
        assertEquals("微信支付", ((TextView) pay.findViewById(R.id.tv_pay_choose)).getText().toString());
        pay.findViewById(R.id.ll_pay_offline).performClick();
        Host.waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        // Offline payment leads to the offline success screen even after an online method was
        // chosen.
        assertEquals(PayOffLineSuccessActivity.class.getName(), next(pay).getComponent().getClassName());
    }

    @Test
    public void payPageThatFailsToLoadOffersARetry() {
        Host.login("13800000001", "123456");
        H5PayActivity pay = Host.open(new Intent(Host.app(), H5PayActivity.class).putExtra("OrderCode", "ZM20241100"));
        WebView web = pay.findViewById(R.id.wv_pay);
        WebViewClient client = shadowOf(web).getWebViewClient();
        String url = shadowOf(web).getLastLoadedUrl();
        DataStatusView status = pay.findViewById(R.id.data_status);

        // the WebView reports the error, then finishes the (error) page
        client.onPageStarted(web, url, null);
        // An error reported between start and finish must survive onPageFinished, so the status
        // view stays in ERROR.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", url);
        client.onPageFinished(web, url);
        assertTrue(status.isShown());
        assertEquals(DataStatusView.Status.ERROR, status.getCurrentStatus());

        // a tap reloads the page, which hides the status once it is in
        status.performClick();
        // A tap on the status view reloads the page and switches it to LOADING at once.
        assertEquals(DataStatusView.Status.LOADING, status.getCurrentStatus());
        client.onPageStarted(web, url, null);
        // A load that finishes without an error hides the status view, so the error from the
        // earlier load does not carry over.
        client.onPageFinished(web, url);
        assertFalse(status.isShown());
    }

    @Test
    public void payOfflineErrorsLeaveTheScreenUsable() throws IOException {
        Host.login("13800000001", "123456");
        Intent intent = new Intent(Host.app(), PayOfflineActivity.class).putExtra("OrderCode", "ZM20241100");

        // a reply that can't be read: the load fails with a message instead of loading for ever
        Host.server.answerNext("order/getpayofflinesucessinfo", 200, "{}");
        // A reply of "{}" lacks the fields the screen needs, so loading must end in ERROR with the
        // data error toast.
        PayOfflineActivity failed = Host.open(intent);
        Host.quiet();
        assertEquals(DataStatusView.Status.ERROR, ((DataStatusView) failed.findViewById(R.id.data_status)).getCurrentStatus());
        assertEquals(failed.getString(R.string.log_in_data_error), ShadowToast.getTextOfLatestToast());

        // a failed picture upload, the server's error flag, a failing server: the uploading cover goes away
        PayOfflineActivity offline = Host.open(intent);
        Host.waitUntil(() -> Host.texts(offline).contains("12.50"));
        // One picture is enough for submit to start uploading.
        pick(offline, picture("a.png"));
        View uploading = offline.findViewById(R.id.ll_uploading);
        // Each row queues one failing reply for a path: the image upload failing, the proof upload
        // answering with error flag 1 and a message, and the proof upload failing.
        String[][] fails = {{"uploadfile/uploadimage", "500", ""},
                {"order/uploadproof", "200", "{\"ResponseID\":1,\"Message\":\"凭证格式错误\",\"Data\":\"\"}"},
                {"order/uploadproof", "500", ""}};
        for (String[] f : fails) {
            Host.server.answerNext(f[0], Integer.parseInt(f[1]), f[2]);
            offline.findViewById(R.id.tv_submit).performClick();
            // The uploading cover shows as soon as submit is tapped, before the reply comes.
            assertTrue(uploading.isShown());
            // The same screen is reused for each failure, so each failure must hide the cover and
            // leave submit working for the next row.
            Host.waitUntil(() -> !uploading.isShown());
        }
    }
}
