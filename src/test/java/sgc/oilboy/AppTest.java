package sgc.oilboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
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

    /** Lets the requests that the app has sent through ServiceCaller answer and their results show. */
    static void settle() {
        final boolean[] done = {false};
        // AsyncTask runs one task at a time, so this one ends after those sent before it.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... nothing) {
                return null;
            }

            @Override
            protected void onPostExecute(Void nothing) {
                done[0] = true;
            }
        }.execute();
        until(() -> done[0]);
    }

    /**
     * Runs step while the backend holds its answers back, and fails when step waited for one; the
     * backend then answers and the results show.
     */
    static void whileTheServerIsSlow(Runnable step) throws InterruptedException {
        final CountDownLatch holding = new CountDownLatch(1);
        final CountDownLatch answer = new CountDownLatch(1);
        final AtomicBoolean gaveUp = new AtomicBoolean();
        Thread server = new Thread(() -> {
            synchronized (backend) {
                holding.countDown();
                try {
                    gaveUp.set(!answer.await(10, TimeUnit.SECONDS));
                } catch (InterruptedException e) {
                    gaveUp.set(true);
                }
            }
        });
        server.start();
        holding.await();
        step.run();
        assertFalse("the screen waited for the server", gaveUp.get());
        answer.countDown();
        server.join();
        settle();
    }

    /** Runs step with the backend stopped, then starts it again from its reference data. */
    static void withoutTheServer(Runnable step) throws Exception {
        backend.stop();
        try {
            step.run();
        } finally {
            backend = StandInBackend.start();
        }
    }

    /** Points the app at an address where no server listens. */
    static void serverGone(Activity any) {
        SharedPreferencesUtil.savePreferences(any, "ip", "http://127.0.0.2");
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        settle();
        return activity;
    }

    static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent());
    }

    /** Waits for the screen that from starts, checks which it is and answers its intent. */
    static Intent nextIntent(Activity from, Class<? extends Activity> screen) {
        final Intent[] started = new Intent[1];
        until(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** Waits for the screen that from starts, checks which it is and starts it. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        return start(screen, nextIntent(from, screen));
    }

    static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    static void click(Activity activity, int view) {
        assertTrue(activity.findViewById(view).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        settle();
    }

    /** Chooses an entry of the home screen's menu and returns the screen it opens. */
    static <T extends Activity> T menu(WelcomeActivity home, int item, Class<T> screen) {
        assertTrue(shadowOf(home).clickMenuItem(item));
        return next(home, screen);
    }

    /** Selects the spinner entry with the given text and lets what it asks for arrive. */
    static void choose(Activity activity, int spinner, String entry) {
        select(activity, spinner, entry);
        settle();
    }

    static void select(Activity activity, int spinner, String entry) {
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

    /** Taps the row of a list as the customer does, once the list shows it. */
    static void tapRow(Activity screen, int list, int position) {
        final ListView view = (ListView) screen.findViewById(list);
        until(() -> view.getAdapter() != null && view.getCount() > position);
        shadowOf(view).populateItems();
        view.performItemClick(view.getChildAt(position), position, view.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity screen, int view) {
        return ((TextView) screen.findViewById(view)).getText().toString();
    }

    /** The row view that a list's adapter makes for a position. */
    static View row(Activity activity, int list, int position) {
        ListView view = (ListView) activity.findViewById(list);
        return view.getAdapter().getView(position, null, view);
    }

    static final Class<?>[] TABS = {BlankFragmentPeriodicMaintenance.class, BlankFragmentCarWash.class, BlankFragmentWheel.class, BlankFragmentMobileWorkshop.class};

    /** Shows a bookings tab of the home screen and returns its rows, bound. */
    static List<MyAdapter.ViewHolder> bookingRows(WelcomeActivity home, int tab) {
        ((ViewPager) home.findViewById(R.id.welcome_pager)).setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        settle();
        assertEquals(tab, TabValue.getTab_Value());
        List<MyAdapter.ViewHolder> rows = new ArrayList<>();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getClass() == TABS[tab]) {
                RecyclerView list = (RecyclerView) f.getView().findViewById(R.id.rv_recycler_view);
                for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                    MyAdapter.ViewHolder holder = (MyAdapter.ViewHolder) list.getAdapter().createViewHolder(list, 0);
                    ((MyAdapter) list.getAdapter()).onBindViewHolder(holder, i);
                    rows.add(holder);
                }
            }
        }
        return rows;
    }

    /** The bookings a home tab lists, each as "package | date  slot | centre | vehicle  reg". */
    static String bookings(WelcomeActivity home, int tab) {
        List<String> rows = new ArrayList<>();
        for (MyAdapter.ViewHolder h : bookingRows(home, tab)) {
            rows.add(h.packageName.getText() + " | " + h.when.getText() + " | " + h.location.getText() + " | " + h.vehicle.getText());
        }
        return rows.toString();
    }

    /** Opens the date picker with the given button and picks the day, days after today. */
    static void pickDay(Activity activity, int button, int daysAfterToday) {
        click(activity, button);
        pickShownDay(daysAfterToday);
    }

    /** Picks the day, days after today, on the date picker shown last. */
    static void pickShownDay(int daysAfterToday) {
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, daysAfterToday);
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The day, days after today, as yyyy-MM-dd. */
    static String day(int daysAfterToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, daysAfterToday);
        return String.format("%1$tY-%1$tm-%1$td", day);
    }

    /** Presses the positive button of the dialog shown last and lets its answer arrive. */
    static void confirm() {
        pressYes();
        settle();
    }

    static void pressYes() {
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

    /** Calls the backend straight, for what a test needs to find there; answers the body. */
    static String call(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8083/api/" + path).openConnection();
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes("UTF-8"));
        }
        assertEquals(200, c.getResponseCode());
        return new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** A new customer, made straight through the backend's sign-up, with no vehicle yet. */
    static WelcomeActivity logInAsNewCustomer() throws Exception {
        call("SignUp", "{\"pARM_MOBILE\":\"923330000001\",\"pARM_PASSWORD\":\"newcomer1\","
                + "\"pARM_USER_FULL_NAME\":\"Sara Khan\",\"pARM_EMAIL\":\"sara@mail.example\",\"pARM_CITY_ID\":\"2\"}");
        return logIn("3330000001", "newcomer1");
    }

    /** Books the demo customer's first vehicle straight through the backend. */
    static void bookForDemo(int line, String centre, String date, int slot, String product, String total) throws Exception {
        String id = call("BookingPost?PARM_APP_USER_ID=1&PARM_BOOK_DATE=" + date + "&PARM_LINE_DET_ID=" + line + "&PARM_LOCATION_ID=" + centre
                + "&PARM_PARTY_ASSET_ID=1&PARM_SER_TIME_SLOT_ID=" + (line * 100 + slot) + "&PARM_SERVICE_TYPE_ID=600000000003" + (line == 2 ? 8 : 7), null);
        call("BookingPostWithPckgDetail?PARM_BOOKING_DET_ID=" + id.replace(".0", "") + "&PARM_PRODUCT_ID=" + product + "&PARM_TRANS_QTY=1&PARM_TC_AMOUNT=" + total, null);
    }

    static WelcomeActivity logInAsDemo() {
        return logIn("3001234567", "demo1234");
    }
}
