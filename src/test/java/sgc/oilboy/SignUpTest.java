/*
 * Covers signing up and the sources of an address. It checks the form's duplicate-mobile and
 * e-mail checks, creating an account and logging in with it, picking an address by tapping the
 * map, and reading a directions answer from a local HTTP server and decoding its polyline into
 * points. The form checks are triggered by moving focus away from a field, which leave does. The
 * map test sends raw touch events to the map fragment's view and sets the geocoder's answer
 * through Robolectric's shadow.
 */
package sgc.oilboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SignUpTest extends AppTest {

    /**
     * Focuses the field and then the name field, so the field loses focus and its check runs.
     * Passing customerName itself would not move focus away, so nothing would run.
     */
    private static void leave(SignUp screen, int field) {
        screen.findViewById(field).requestFocus();
        screen.findViewById(R.id.customerName).requestFocus();
    }

    @Test
    public void aNewCustomerSignsUpAndLogsIn() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.login_signup);
        SignUp signUp = next(main, SignUp.class);
        final Spinner cities = (Spinner) signUp.findViewById(R.id.cities);
        // Waits until the city spinner holds its 15 entries, which are filled after the screen
        // opens.
        until(() -> cities.getCount() == 15);
        // 3001234567 is the demo customer's number, so leaving the field reports it as taken.
        type(signUp, R.id.mobileNo, "3001234567");
        leave(signUp, R.id.mobileNo);
        assertEquals("Mobile Number already Exists...", ShadowToast.getTextOfLatestToast());
        type(signUp, R.id.customerName, "Ali Raza");
        type(signUp, R.id.email, "ali@mail");
        leave(signUp, R.id.email);
        assertEquals("Enter Correct Mail_ID", ShadowToast.getTextOfLatestToast());
        // A rejected e-mail is also cleared from the field.
        assertEquals("", text(signUp, R.id.email));
        type(signUp, R.id.email, "ali@mail.example");
        // The mobile number is replaced with one not yet registered before submitting.
        type(signUp, R.id.mobileNo, "3217654321");
        type(signUp, R.id.password, "secret12");
        type(signUp, R.id.confirmpassword, "secret12");
        type(signUp, R.id.CustomerAddress, "House 4, Street 9, Lahore");
        click(signUp, R.id.SignUpButtonSignUpPage);
        // Success returns to the login screen with a toast. The new account then logs in with the
        // same number and password, and its name is read from the CustomerDetail preferences.
        next(signUp, MainActivity.class);
        assertEquals("Account Created Successfully...", ShadowToast.getTextOfLatestToast());

        WelcomeActivity home = logIn("3217654321", "secret12");
        assertEquals("Ali Raza", home.getSharedPreferences("CustomerDetail", 0).getString("CustoName", ""));
    }

    /**
     * Sends a down and an up at the same point and time, so the view receives one complete tap at
     * (x, y) in its own coordinates.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void theAddressIsPickedOnTheMap() {
        SignUp signUp = start(SignUp.class);
        click(signUp, R.id.googleImageButton);
        MapsActivity maps = next(signUp, MapsActivity.class);
        View map = maps.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        TextView address = (TextView) maps.findViewById(R.id.map_address);

        // The centre tap is expected to show its coordinates, "0.00000, 0.00000", as no geocoder
        // address has been set yet.
        tap(map, map.getWidth() / 2f, map.getHeight() / 2f);
        assertEquals("0.00000, 0.00000", address.getText().toString());

        Address found = new Address(Locale.US);
        found.setAddressLine(0, "12 Mall Road, Lahore");
        // The shadow geocoder now answers getFromLocation with this one address, so the next tap
        // is shown as its address line.
        shadowOf(maps.geocoder).setFromLocation(Collections.singletonList(found));
        tap(map, map.getWidth() * 0.9f, map.getHeight() * 0.3f);
        assertEquals("12 Mall Road, Lahore", address.getText().toString());

        // Confirming starts sign-up with the address filled in and finishes the map screen.
        click(maps, R.id.map_confirm);
        SignUp back = next(maps, SignUp.class);
        assertEquals("12 Mall Road, Lahore", ((EditText) back.findViewById(R.id.CustomerAddress)).getText().toString());
        assertTrue(maps.isFinishing());
    }

    @Test
    public void aDirectionsAnswerReadFromAServerIsDecodedIntoRoutePoints() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress. Every
        // path gets the same fixed answer.
        HttpServer directions = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        directions.createContext("/", ex -> {
            // The answer holds one route with one leg and one step, whose encoded polyline is
            // checked below.
            byte[] answer = "{\"routes\":[{\"legs\":[{\"steps\":[\n{\"polyline\":{\"points\":\"_p~iF~ps|U_ulLnnqC_mqNvxq`@\"}}]}]}]}".getBytes("UTF-8");
            // The header gives the length up front, so it must be the byte count of the UTF-8
            // body, not the string's length.
            ex.sendResponseHeaders(200, answer.length);
            ex.getResponseBody().write(answer);
            ex.close();
        });
        directions.start();
        try {
            String json = new HttpConnection().readUrl("http://127.0.0.1:" + directions.getAddress().getPort() + "/json");
            List<List<HashMap<String, String>>> routes = new DataRouteParser().parse(new JSONObject(json));
            // Points come back as maps of lat and lng strings, so coordinates are compared as
            // text, for example "38.5".
            assertEquals(1, routes.size());
            assertEquals(3, routes.get(0).size());
            assertEquals("38.5", routes.get(0).get(0).get("lat"));
            assertEquals("-120.2", routes.get(0).get(0).get("lng"));
            assertEquals("43.252", routes.get(0).get(2).get("lat"));
            assertEquals("-126.453", routes.get(0).get(2).get("lng"));
        } finally {
            // stop(0) closes the server at once, even when a check failed.
            directions.stop(0);
        }
    }
}
