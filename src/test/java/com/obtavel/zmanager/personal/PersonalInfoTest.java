/*
 * These tests cover the buyer info screen and changing the password from it. openInfo logs in,
 * opens the info screen from the personal tab's icon and waits for the seeded company name, so
 * later checks start from loaded server data. edit opens one field's editor, checks its title and
 * prefilled value, saves, waits for the success toast and calls onResume so the info screen
 * fetches again. The edits build on one another, so earlier values must survive later reloads.
 */
package com.obtavel.zmanager.personal;

import android.view.View;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.obtavel.zmanager.Host;
import com.obtavel.zmanager.MainActivity;
import com.obtavel.zmanager.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.obtavel.zmanager.Host.text;
import static com.obtavel.zmanager.personal.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {

    @Rule
    public final Host.Server server = new Host.Server();

    private static PersonalInfoActivity openInfo() {
        MainActivity main = Host.login("13800000001", "123456");
        main.findViewById(R.id.ll_personal).performClick();
        Host.idle();
        main.findViewById(R.id.iv_personal_icon).performClick();
        final PersonalInfoActivity info = Host.openNext(main);
        Host.waitUntil(() -> text(info, R.id.tv_edit_company_name).equals("张三五金店"));
        return info;
    }

    /** Edits one field on the server; the info screen reloads it on return. */
    private static void edit(final PersonalInfoActivity info, int row, String title, String was, String value) {
        info.findViewById(row).performClick();
        final EditPersonalInfoActivity edit = Host.openNext(info);
        assertEquals(title, text(edit, R.id.tv_title));
        assertEquals(was, text(edit, R.id.et_edit_info));
        type(edit, R.id.et_edit_info, value);
        edit.findViewById(R.id.tv_save).performClick();
        // Save finishes the editor before the server answers; the success toast arrives later.
        assertTrue(edit.isFinishing());
        Host.waitUntil(() -> edit.getString(R.string.personal_edit_success).equals(ShadowToast.getTextOfLatestToast()));
        // Every edit shows the same success text, so without the reset the next edit's wait would
        // pass on the old toast.
        ShadowToast.reset();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(info);
    }

    /** Job 5: the buyer info shows the server's fields; an edited field is saved and shown on return. */
    @Test
    public void buyerInfoShowsTheServersFieldsAndSavesAnEditedOne() {
        final PersonalInfoActivity info = openInfo();
        assertEquals("13800000001", text(info, R.id.tv_edit_tel_num));
        // The phone field and the name line both show the login phone at first.
        assertEquals("13800000001", text(info, R.id.tv_personal_name));

        edit(info, R.id.tv_edit_company_name, info.getString(R.string.personal_edit_company_name), "张三五金店", "张三五金旗舰店");
        Host.waitUntil(() -> text(info, R.id.tv_edit_company_name).equals("张三五金旗舰店"));
        // The bank account starts empty, and after it is saved the company name edited first is
        // still shown.
        edit(info, R.id.tv_edit_bank_account, info.getString(R.string.personal_edit_bank_account), "", "6222000011112222");
        Host.waitUntil(() -> text(info, R.id.tv_edit_bank_account).equals("6222000011112222"));
        assertEquals("张三五金旗舰店", text(info, R.id.tv_edit_company_name));
        edit(info, R.id.tv_edit_tel_num, info.getString(R.string.personal_edit_phone), "13800000001", "13912345678");
        Host.waitUntil(() -> text(info, R.id.tv_edit_tel_num).equals("13912345678"));
        // the login phone stays; the contact phone opens with the saved value
        assertEquals("13800000001", text(info, R.id.tv_edit_phone));
        info.findViewById(R.id.tv_edit_tel_num).performClick();
        EditPersonalInfoActivity again = Host.openNext(info);
        assertEquals("13912345678", text(again, R.id.et_edit_info));
        // a reply with no buyer data shows the no-data state
        Host.server.answerNext("retailer/getretailerreceiptinfo", 200, "{\"ResponseID\":0,\"Message\":\"\",\"Data\":\"\"}");
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(info);
        Host.waitUntil(() -> info.findViewById(R.id.data_status).getVisibility() == View.VISIBLE);

        info.findViewById(R.id.tv_edit_tax_id).performClick();
        EditPersonalInfoActivity edit = Host.openNext(info);
        EditText field = (EditText) edit.findViewById(R.id.et_edit_info);
        // Twenty-four digits are typed, the field keeps the first 20 and shows the
        // personal_edit_limit_20 toast; the clear button then empties it.
        field.setText("123456789012345678901234");
        assertEquals("12345678901234567890", field.getText().toString());
        assertEquals(edit.getString(R.string.personal_edit_limit_20), ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.iv_clear).performClick();
        assertEquals("", field.getText().toString());
    }

    /** Job 6: change the password with its four checks; the server refuses a wrong old one; the new one logs in. */
    @Test
    public void changePasswordThenLogInWithTheNewOne() {
        PersonalInfoActivity info = openInfo();
        info.findViewById(R.id.tv_edit_login).performClick();
        final EditPasswordActivity psw = Host.openNext(info);
        int[] fields = {R.id.et_input_old, R.id.et_input_new_one, R.id.et_input_new_two};
        int[] refusals = {R.string.personal_edit_password_input_old_word_none, R.string.personal_edit_password_input_new_word_none,
                R.string.personal_edit_password_input_new_word_again_none};
        // Each pass taps confirm while the next field is still empty, expects that field's
        // refusal, then fills it, so the checks run old, new, then repeated.
        for (int i = 0; i < fields.length; i++) {
            psw.findViewById(R.id.tv_confirm_edit_psw).performClick();
            assertEquals(psw.getString(refusals[i]), ShadowToast.getTextOfLatestToast());
            type(psw, fields[i], "abcdef");
        }
        // With all three filled, a repetition that differs from the new password gets the
        // new_old_diff toast.
        type(psw, R.id.et_input_new_two, "abcdeg");
        psw.findViewById(R.id.tv_confirm_edit_psw).performClick();
        assertEquals(psw.getString(R.string.personal_edit_password_input_new_old_diff), ShadowToast.getTextOfLatestToast());

        type(psw, R.id.et_input_new_two, "abcdef");
        psw.findViewById(R.id.tv_confirm_edit_psw).performClick();
        // The local checks pass, but the server refuses the old password abcdef and the screen
        // stays open.
        Host.waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(psw.isFinishing());
        // With the right old password the change succeeds, and the new one then logs in.
        type(psw, R.id.et_input_old, "123456");
        psw.findViewById(R.id.tv_confirm_edit_psw).performClick();
        Host.waitUntil(psw::isFinishing);
        assertEquals(psw.getString(R.string.personal_edit_password_request_net_success), ShadowToast.getTextOfLatestToast());

        MainActivity main = Host.login("13800000001", "abcdef");
        assertFalse(main.isFinishing());
    }
}
