package sgc.oilboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {

    @Test
    public void logInWritesTheCustomerDetailsAndOpensTheHome() {
        WelcomeActivity home = logInAsDemo();
        SharedPreferences detail = home.getSharedPreferences("CustomerDetail", 0);
        assertEquals("1.0", detail.getString("UserID", ""));
        assertEquals(1, detail.getInt("ID", 0));
        assertEquals("Demo Customer", detail.getString("CustoName", ""));
        assertEquals("923001234567", detail.getString("Mobile", ""));
        assertEquals("3001234567", detail.getString("MobileNumber", ""));
    }

    @Test
    public void aRefusedLogInAndAnEmptyFieldStayOnTheLauncher() {
        MainActivity main = start(MainActivity.class);
        type(main, R.id.login_mobile, "3001234567");
        click(main, R.id.login_button);
        assertEquals("Please enter your mobile number and password", ShadowToast.getTextOfLatestToast());
        type(main, R.id.login_password, "wrong-password");
        click(main, R.id.login_button);
        until(() -> "Mobile number or password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
