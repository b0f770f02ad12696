package sgc.oilboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sgc.oilboy.backend.StandInBackend;
import sgc.oilboy.util.SharedPreferencesUtil;

/**
 * The shared steps of the job tests: the stand-in backend runs for each test class, starts from its
 * reference data for each test, and the app's server setting points at it before the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static StandInBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = StandInBackend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void pointTheAppAtTheBackend() throws Exception {
        // Retrofit picks its Android form, which answers on the main thread, only on a VM named
        // Dalvik; Robolectric runs on the JVM, so the name is lent while Retrofit looks.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        Class.forName("retrofit2.Platform", true, AppTest.class.getClassLoader());
        System.setProperty("java.vm.name", vm);
        backend.reset();
        Activity any = Robolectric.buildActivity(Activity.class).get();
        SharedPreferencesUtil.savePreferences(any, "ip", "http://127.0.0.1");
        SharedPreferencesUtil.savePreferences(any, "port", "8083");
    }

    /** Lets the main looper run until done holds, while the network answers arrive. */
    static void until(BooleanSupplier done) {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 400);
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent());
    }

    /** Waits for the screen that from starts, checks which it is and starts it. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        final Intent[] started = new Intent[1];
        until(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return start(screen, started[0]);
    }

    static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    static void click(Activity activity, int view) {
        assertTrue(activity.findViewById(view).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Chooses an entry of the home screen's menu and returns the screen it opens. */
    static <T extends Activity> T menu(WelcomeActivity home, int item, Class<T> screen) {
        assertTrue(shadowOf(home).clickMenuItem(item));
        return next(home, screen);
    }

    /** Selects the spinner entry with the given text. */
    static void choose(Activity activity, int spinner, String entry) {
        Spinner s = (Spinner) activity.findViewById(spinner);
        for (int i = 0; i < s.getCount(); i++) {
            if (entry.equals(String.valueOf(s.getItemAtPosition(i)))) {
                s.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(entry + " is not offered");
    }

    /** The row view that a list's adapter makes for a position. */
    static View row(Activity activity, int list, int position) {
        ListView view = (ListView) activity.findViewById(list);
        return view.getAdapter().getView(position, null, view);
    }

    /** Presses the positive button of the dialog shown last. */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through the launcher and returns the home screen. */
    static WelcomeActivity logIn(String mobile, String password) {
        MainActivity main = start(MainActivity.class);
        type(main, R.id.login_mobile, mobile);
        type(main, R.id.login_password, password);
        click(main, R.id.login_button);
        return next(main, WelcomeActivity.class);
    }

    /** A new customer, made straight through the backend's sign-up, with no vehicle yet. */
    static WelcomeActivity logInAsNewCustomer() throws Exception {
        HttpURLConnection signUp = (HttpURLConnection) new URL("http://127.0.0.1:8083/api/SignUp").openConnection();
        signUp.setDoOutput(true);
        signUp.setRequestProperty("Content-Type", "application/json");
        signUp.getOutputStream().write(("{\"pARM_MOBILE\":\"923330000001\",\"pARM_PASSWORD\":\"newcomer1\","
                + "\"pARM_USER_FULL_NAME\":\"Sara Khan\",\"pARM_EMAIL\":\"sara@mail.example\",\"pARM_CITY_ID\":\"2\"}").getBytes("UTF-8"));
        assertEquals(200, signUp.getResponseCode());
        return logIn("3330000001", "newcomer1");
    }

    static WelcomeActivity logInAsDemo() {
        return logIn("3001234567", "demo1234");
    }
}
