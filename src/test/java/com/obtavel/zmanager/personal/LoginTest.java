/*
 * Tests for logging in and out, plus two helpers, type and answer, that other test classes import
 * statically. Logging out from the personal tab must clear the stored token and user, the jpush
 * alias and shown notifications, and the server must then refuse the old token. A wrong password
 * reveals the picture-code row, and every later attempt needs that code. An account with several
 * shops goes through ChooseShopActivity before MainActivity.
 */
package com.obtavel.zmanager.personal;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.obtavel.zmanager.Host;
import com.obtavel.zmanager.MainActivity;
import com.obtavel.zmanager.R;
import com.obtavel.zmanager.personal.api.UserUtil;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public final Host.Server server = new Host.Server();

    /** Jobs 4, 1 and 8: the personal tab's logout leads to the login screen, where a picture code is needed after a wrong password. */
    @Test
    public void logoutFromThePersonalTabThenLogInWithAPictureCode() throws Exception {
        final MainActivity main = Host.login("13800000001", "123456");
        // The old token is kept so the server can be asked about it after logout.
        final String token = UserUtil.getUserToken(main);
        SharedPreferences push = main.getSharedPreferences("jpush", Context.MODE_PRIVATE);
        // After login the jpush alias equals the user's getUserSN_R value, which starts with R.
        assertEquals(UserUtil.getUser(main).getUserSN_R(), push.getString("alias", ""));
        assertTrue(push.getString("alias", "").startsWith("R"));
        NotificationManager notes = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // A posted notification lets the test check that logout cancels it, leaving none.
        notes.notify(1, new Notification());

        main.findViewById(R.id.ll_personal).performClick();
        Host.idle();
        assertTrue(Host.texts(main).contains("13800000001"));
        main.findViewById(R.id.tv_personal_exit_account).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(dialog.getWindow().getDecorView()).contains(main.getString(R.string.personal_logout_content)));
        dialog.findViewById(R.id.my_dialog_ok).performClick();
        Host.idle();
        assertTrue(main.isFinishing());
        assertFalse(dialog.isShowing());
        assertEquals("", UserUtil.getUserToken(main));
        assertNull(UserUtil.getUser(main));
        assertFalse(push.contains("alias"));
        assertEquals(0, shadowOf(notes).size());
        // Polls with the old token until the server answers 401, since the server may only learn
        // of the logout after the local state is already cleared.
        Host.waitUntil(() -> answer("Retailer/GetRetailerReceiptInfo", token) == 401);

        final LoginActivity login = Host.openNext(main);
        View codeRow = login.findViewById(R.id.user_code_layout);
        // The picture-code row starts hidden and appears after the first wrong password.
        assertEquals(View.GONE, codeRow.getVisibility());
        type(login, R.id.user_name, "13800000001");
        type(login, R.id.user_pass, "654321");
        login.findViewById(R.id.log_in_btn).performClick();
        Host.waitUntil(() -> login.findViewById(R.id.user_code_layout).getVisibility() == View.VISIBLE);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());

        final String first = Host.shownIdentity(login);
        // Tapping the code image fetches a new one, seen as a different identity.
        login.findViewById(R.id.user_code_view).performClick();
        Host.waitUntil(() -> !first.equals(Host.shownIdentity(login)));

        type(login, R.id.user_pass, "123456");
        type(login, R.id.user_code, "x");
        login.findViewById(R.id.log_in_btn).performClick();
        // A wrong picture code is refused even with the right password, and the code row stays
        // visible.
        Host.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, codeRow.getVisibility());

        // The code is read for the identity shown now, after the refresh.
        type(login, R.id.user_code, Host.server.picCode(Host.shownIdentity(login)));
        login.findViewById(R.id.log_in_btn).performClick();
        Host.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        String newToken = UserUtil.getUserToken(login);
        // The new token is non-empty and differs from the one revoked at logout; the server
        // accepts it with ResponseID 0.
        assertFalse(newToken.isEmpty() || newToken.equals(token));
        assertEquals("13800000001", UserUtil.getUser(login).getUserName());
        assertEquals(0, answer("Retailer/GetRetailerReceiptInfo", newToken));
    }

    /** Job 1 with several shops: empty fields, then ChooseShopActivity, a shop, MainActivity, and the login screen closes. */
    @Test
    public void loginWithSeveralShopsGoesThroughChooseShop() {
        final LoginActivity login = Host.open(LoginActivity.class);
        // Two taps with missing input, the second with a blank password, give only one toast
        // between them, log_in_wrong, and no dialog.
        login.findViewById(R.id.log_in_btn).performClick();
        type(login, R.id.user_name, "13800000002");
        type(login, R.id.user_pass, "   ");
        login.findViewById(R.id.log_in_btn).performClick();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(login.getString(R.string.log_in_wrong), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        type(login, R.id.user_pass, "123456");
        login.findViewById(R.id.log_in_btn).performClick();
        Host.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        // With several shops the login screen starts ChooseShopActivity but stays open.
        assertFalse(login.isFinishing());
        ChooseShopActivity choose = Host.openNext(login);
        assertTrue(Host.texts(choose).contains("众安五金批发\n兴达电料商行"));
        choose.findViewById(R.id.btn_order_goods).performClick();
        // Ordering before a shop is chosen is refused with a toast.
        assertEquals("请选择商家", ShadowToast.getTextOfLatestToast());

        ((RecyclerView) choose.findViewById(R.id.rv_shop_list)).getChildAt(1).performClick();
        // The second shop was tapped just above; its name becomes the user's supplier company.
        choose.findViewById(R.id.btn_order_goods).performClick();
        assertTrue(choose.isFinishing());
        assertEquals("兴达电料商行", UserUtil.getUser(choose).getSupplierCompanyName());
        Intent next = shadowOf(choose).peekNextStartedActivity();
        // The flag bit is masked out so other flags on the intent don't affect the check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MainActivity main = Host.openNext(choose);
        assertEquals(UserUtil.getUser(main).getUserSN_R(),
                main.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", ""));
        // onStart is called by hand to bring the login screen back; with a user now stored it
        // finishes itself.
        login.onStart(); // the login screen shows again when MainActivity is left
        assertTrue(login.isFinishing());
    }

    /**
     * setText fires the field's text watchers but sends no key events; the id must name an
     * EditText or the cast throws.
     */
    static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The ResponseID the stand-in server gives a call made with that token. */
    static int answer(String path, String token) throws Exception {
        // setDoOutput makes this a POST of the JSON body {"token": token}; any value returned is
        // the ResponseID read from the reply body, since getInputStream throws when the HTTP
        // status is an error.
        HttpURLConnection c = (HttpURLConnection) new URL(Host.server.baseUrl() + "/api/" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(new JSONObject().put("token", token).toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The \A delimiter makes Scanner return the whole body as one token.
            return new JSONObject(in.useDelimiter("\\A").next()).getInt("ResponseID");
        }
    }
}
