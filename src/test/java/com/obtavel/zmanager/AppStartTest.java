/*
 * Drives the app from its launcher entry through Host. One test is a first run with no saved
 * login; the other runs after Host.login and checks that the home list fills from the server and
 * that each bottom tab brings up its fragment.
 */
package com.obtavel.zmanager;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.obtavel.zmanager.personal.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Rule
    public final Host.Server server = new Host.Server();

    @Test
    public void freshInstallOpensTheLoginScreen() {
        // With no saved login, the launcher screen finishes itself and starts the login screen,
        // which openNext opens.
        MainActivity main = Host.open(Host.launchIntent());
        assertTrue(main.isFinishing());
        LoginActivity login = Host.openNext(main);
        assertTrue(login.findViewById(R.id.log_in_btn).isShown());
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
    }

    @Test
    public void savedLoginShowsTheServersGoodsAndEveryTabOpens() {
        Host.login("13800000001", "123456");
        final MainActivity main = Host.open(Host.launchIntent());
        final RecyclerView home = (RecyclerView) main.findViewById(R.id.my_home_list);
        // More than 3 rows means the server's goods have landed; scrolling to position 2 lays that
        // row out so its text is shown.
        Host.waitUntil(() -> home.getAdapter().getItemCount() > 3);
        home.scrollToPosition(2);
        Host.waitUntil(() -> Host.texts(main).contains("双头呆扳手"));

        // tabs[i] must show the fragment tagged screens[i].
        int[] tabs = {R.id.ll_category, R.id.ll_shopping_cart, R.id.ll_order, R.id.ll_personal, R.id.ll_main};
        String[] screens = {"CategoryMainFragment", "ShoppingMainFragment", "OrderMainFragment",
                "PersonalMainFragment", "MainFragment"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            Host.idle();
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag(screens[i]);
            assertTrue(screens[i], shown != null && shown.isVisible());
        }
    }
}
