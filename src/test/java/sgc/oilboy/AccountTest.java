/*
 * Checks the launcher and log-in against the backend that AppTest starts for the class and points
 * the app at before each test. The first test covers how the launcher treats a saved or missing
 * server address and port, then inflates every layout resource. The second logs in as the demo
 * customer, reads what log-in stores, and builds the log-in request without sending it. The third
 * shows that an empty field or a wrong password leaves the launcher without starting another
 * screen.
 */
package sgc.oilboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import sgc.oilboy.Interfaces.ILoginApi;
import sgc.oilboy.util.SharedPreferencesUtil;

public class AccountTest extends AppTest {

    @Test
    public void theLauncherStartsKeepsAServerSettingSeedsAMissingOneAndEveryLayoutInflates() {
        MainActivity main = start(MainActivity.class);
        // AppTest saved this address before the launch, so the launcher keeps a setting it finds.
        assertEquals("http://127.0.0.1", SharedPreferencesUtil.readPreferences(main, "ip", ""));
        // With the preferences cleared, the next launch must seed both values itself: the address
        // from the server_ip string resource and port 8083.
        PreferenceManager.getDefaultSharedPreferences(main).edit().clear().commit();
        main = start(MainActivity.class);
        assertEquals(main.getString(R.string.server_ip), SharedPreferencesUtil.readPreferences(main, "ip", ""));
        assertTrue(main.getString(R.string.server_ip).startsWith("https://"));
        assertEquals("8083", SharedPreferencesUtil.readPreferences(main, "port", ""));
        // The path is relative to the working directory; if it is not found there, listFiles
        // answers null and the loop throws. Each file name is the assertion message, so a layout
        // that fails to inflate is named.
        for (File layout : new File("src/main/res/layout").listFiles()) {
            String name = layout.getName().replace(".xml", "");
            assertNotNull(name, LayoutInflater.from(main).inflate(main.getResources().getIdentifier(name, "layout", main.getPackageName()), null));
        }
    }

    @Test
    public void logInWritesTheCustomerDetailsAndOpensTheHome() {
        WelcomeActivity home = logInAsDemo();
        SharedPreferences detail = home.getSharedPreferences("CustomerDetail", 0);
        assertEquals("1.0", detail.getString("UserID", ""));
        assertEquals(1, detail.getInt("ID", 0));
        assertEquals("Demo Customer", detail.getString("CustoName", ""));
        // Mobile carries the 92 prefix, while MobileNumber keeps the ten digits typed at log-in.
        assertEquals("923001234567", detail.getString("Mobile", ""));
        assertEquals("3001234567", detail.getString("MobileNumber", ""));

        // The password goes in the request body, not in the URL that servers and proxies log.
        okhttp3.Request login = new Retrofit.Builder().baseUrl("http://127.0.0.1:8083/api/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(ILoginApi.class).getLogin("923001234567", "demo1234").request();
        // request() builds the OkHttp request from the Call without sending it, so the method and
        // URL are checked offline.
        assertEquals("POST", login.method());
        assertFalse(login.url().toString().contains("demo1234"));
    }

    @Test
    public void aRefusedLogInAndAnEmptyFieldStayOnTheLauncher() {
        MainActivity main = start(MainActivity.class);
        type(main, R.id.login_mobile, "3001234567");
        click(main, R.id.login_button);
        assertEquals("Please enter your mobile number and password", ShadowToast.getTextOfLatestToast());
        type(main, R.id.login_password, "wrong-password");
        click(main, R.id.login_button);
        // The wrong password reaches the backend, so the refusal toast comes later and until polls
        // for it: at most 400 rounds of 25 ms.
        until(() -> "Mobile number or password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
