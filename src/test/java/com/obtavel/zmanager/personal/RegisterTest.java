/*
 * One registration from the login screen walks through every check in the order the screen applies
 * them, then logs in with the new account. Sending the SMS code checks the phone number and the
 * picture code locally, then the server refuses a known number; a failed send leaves the button
 * enabled, and a sent code starts a countdown that disables it. Registering checks password length
 * and match locally, then the SMS code on the server, and a server failure leaves the screen open
 * for a retry. answerNext queues a single reply for the next call to the given path.
 */
package com.obtavel.zmanager.personal;

import android.os.Looper;
import android.widget.TextView;

import com.obtavel.zmanager.Host;
import com.obtavel.zmanager.MainActivity;
import com.obtavel.zmanager.R;
import com.obtavel.zmanager.personal.api.UserUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.obtavel.zmanager.personal.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Rule
    public final Host.Server server = new Host.Server();

    /** Job 2: register from the login screen, with its checks, then log in with the new account. */
    @Test
    public void registerFromTheLoginScreenThenLogIn() {
        LoginActivity login = Host.open(LoginActivity.class);
        login.findViewById(R.id.tv_register).performClick();
        final RegisterActivity reg = Host.openNext(login);
        Host.waitUntil(() -> Host.shownIdentity(reg) != null);
        type(reg, R.id.et_merchant_onlycode, "ZM001");
        type(reg, R.id.et_company_name, "王五五金店");
        TextView sms = (TextView) reg.findViewById(R.id.tv_msg_code);

        // A seven-digit number is refused before the picture code is checked.
        type(reg, R.id.user_name, "1380000");
        sms.performClick();
        assertEquals(reg.getString(R.string.login_input_right_num), ShadowToast.getTextOfLatestToast());
        type(reg, R.id.user_name, "13800000001");
        sms.performClick();
        assertEquals(reg.getString(R.string.login_input_pic_code), ShadowToast.getTextOfLatestToast());
        type(reg, R.id.user_code, Host.server.picCode(Host.shownIdentity(reg)));
        sms.performClick();
        // The server refuses a number already registered, and the button stays enabled.
        Host.waitUntil(() -> "用户名已存在!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sms.isEnabled());

        type(reg, R.id.user_name, "13800000009");
        // The next send returns HTTP 500, giving log_in_data_error with the button still enabled;
        // the retry then succeeds.
        Host.server.answerNext("misc/sendphonecode", 500, "");
        sms.performClick();
        Host.waitUntil(() -> reg.getString(R.string.log_in_data_error).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sms.isEnabled());
        sms.performClick();
        Host.waitUntil(() -> reg.getString(R.string.login_reset_please_receive_msg_code).equals(ShadowToast.getTextOfLatestToast()));
        // A sent code starts a 90-second countdown shown on the button, which is disabled
        // meanwhile.
        assertEquals("剩余90秒", sms.getText().toString());
        assertFalse(sms.isEnabled());
        // Moving the main looper's clock 91 seconds runs the countdown out; the button reads
        // login_reset_get_msg_code_again and is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
        assertEquals(reg.getString(R.string.login_reset_get_msg_code_again), sms.getText().toString());
        assertTrue(sms.isEnabled());

        // Picks an SMS code sure to differ from the real one: 111111 if the real one is 000000,
        // otherwise 000000.
        type(reg, R.id.user_msg_code, "000000".equals(Host.server.smsCode("13800000009")) ? "111111" : "000000");
        // Five-character passwords fail the length check before the match check; after that, a
        // mismatch is refused.
        type(reg, R.id.user_pass, "12345");
        type(reg, R.id.user_pass2, "12345");
        reg.findViewById(R.id.log_in_btn).performClick();
        assertEquals(reg.getString(R.string.login_input_num_length), ShadowToast.getTextOfLatestToast());
        type(reg, R.id.user_pass2, "654321");
        type(reg, R.id.user_pass, "654320");
        reg.findViewById(R.id.log_in_btn).performClick();
        assertEquals(reg.getString(R.string.personal_edit_password_input_new_old_diff), ShadowToast.getTextOfLatestToast());
        type(reg, R.id.user_pass, "654321");
        reg.findViewById(R.id.log_in_btn).performClick();
        // Both local checks pass, and the server refuses the wrong SMS code.
        Host.waitUntil(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reg.isFinishing());

        type(reg, R.id.user_msg_code, Host.server.smsCode("13800000009"));
        // A 500 reply on register shows log_in_data_error and keeps the screen; the retry
        // succeeds, finishes it and starts no other screen.
        Host.server.answerNext("userauth/register", 500, "");
        reg.findViewById(R.id.log_in_btn).performClick();
        Host.waitUntil(() -> reg.getString(R.string.log_in_data_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reg.isFinishing());
        reg.findViewById(R.id.log_in_btn).performClick();
        Host.waitUntil(reg::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(reg).getNextStartedActivity());

        MainActivity main = Host.login("13800000009", "654321");
        // The company name typed at registration is stored with the new user.
        assertEquals("王五五金店", UserUtil.getUser(main).getCompanyName());
    }
}
