/*
 * The two-step password reset is driven from the login screen, and the new password is then shown
 * to log in. Step one needs a merchant code, a phone number, the picture code and an SMS code; the
 * picture and SMS codes are read back from the Host.Server rule, the first by the identity the
 * screen shows. Step two only runs after step one starts it with the Id, UserName and MerchantCode
 * extras, and it checks that the two new passwords match before sending.
 */
package com.obtavel.zmanager.personal;

import android.content.Intent;

import com.obtavel.zmanager.Host;
import com.obtavel.zmanager.MainActivity;
import com.obtavel.zmanager.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.obtavel.zmanager.personal.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FindPswTest {

    @Rule
    public final Host.Server server = new Host.Server();

    /** Job 3: reset a forgotten password in two steps from the login screen; the new password logs in. */
    @Test
    public void resetAForgottenPasswordInTwoStepsThenLogIn() {
        LoginActivity login = Host.open(LoginActivity.class);
        login.findViewById(R.id.tv_find_psw).performClick();
        final FindPswActivity step1 = Host.openNext(login);
        // The picture code can only be read once the screen shows an identity for it.
        Host.waitUntil(() -> Host.shownIdentity(step1) != null);
        type(step1, R.id.et_merchant_onlycode, "ZM001");
        type(step1, R.id.user_name, "13800000009");
        type(step1, R.id.user_code, Host.server.picCode(Host.shownIdentity(step1)));
        step1.findViewById(R.id.tv_msg_code).performClick();
        // For a phone number the server doesn't know, it answers with an error toast and creates
        // no SMS code for that number.
        Host.waitUntil(() -> "用户名不存在!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Host.server.smsCode("13800000009"));

        // Only the phone number is retyped; the merchant code and picture code typed earlier stay
        // in their fields.
        type(step1, R.id.user_name, "13800000001");
        step1.findViewById(R.id.tv_msg_code).performClick();
        Host.waitUntil(() -> Host.server.smsCode("13800000001") != null);
        type(step1, R.id.user_msg_code, Host.server.smsCode("13800000001"));
        step1.findViewById(R.id.btn_next).performClick();
        // Next starts step two and finishes step one.
        Host.waitUntil(() -> shadowOf(step1).peekNextStartedActivity() != null);
        assertEquals(true, step1.isFinishing());
        Intent next = shadowOf(step1).peekNextStartedActivity();
        assertNotNull(next.getStringExtra("Id"));
        assertEquals("13800000001", next.getStringExtra("UserName"));
        assertEquals("ZM001", next.getStringExtra("MerchantCode"));

        final FindPsw2Activity step2 = Host.openNext(step1);
        // Step two reuses the user_name and user_code ids for the new password and its repetition;
        // a mismatch is refused locally with the new_old_diff toast.
        type(step2, R.id.user_name, "abcdef");
        type(step2, R.id.user_code, "abcdeg");
        step2.findViewById(R.id.btn_next).performClick();
        assertEquals(step2.getString(R.string.personal_edit_password_input_new_old_diff), ShadowToast.getTextOfLatestToast());
        type(step2, R.id.user_code, "abcdef");
        step2.findViewById(R.id.btn_next).performClick();
        // getNextStartedActivity removes what it returns, so null both before and after the wait
        // shows the save finishes step two without opening another screen.
        assertNull(shadowOf(step2).getNextStartedActivity());
        Host.waitUntil(step2::isFinishing);
        assertEquals(step2.getString(R.string.personal_edit_password_request_net_success), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(step2).getNextStartedActivity());

        MainActivity main = Host.login("13800000001", "abcdef");
        assertFalse(main.isFinishing());
    }
}
