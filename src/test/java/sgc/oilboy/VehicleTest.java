/*
 * Exercises a customer's vehicle list. It covers being sent to add a vehicle when none exists,
 * adding one with a grouped registration, removing one after a failed first try, and updating only
 * a vehicle whose model is a placeholder. It also checks Tools.insertPeriodically, which groups
 * the registration digits. The vehicles helper writes the whole list as "registration model;" per
 * row, so each test compares the list with a single string.
 */
package sgc.oilboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import sgc.oilboy.util.SharedPreferencesUtil;

public class VehicleTest extends AppTest {

    /**
     * Waits for an adapter, then appends every row's registration and model followed by ';'. An
     * empty list gives an empty string.
     */
    private static String vehicles(my_vehicles_activity screen) {
        until(() -> ((ListView) screen.findViewById(R.id.my_vehicles_list)).getAdapter() != null);
        StringBuilder all = new StringBuilder();
        ListView list = (ListView) screen.findViewById(R.id.my_vehicles_list);
        for (int i = 0; i < list.getCount(); i++) {
            View row = row(screen, R.id.my_vehicles_list, i);
            all.append(((TextView) row.findViewById(R.id.reg_number)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.model_car)).getText()).append(';');
        }
        return all.toString();
    }

    @Test
    public void aCustomerWithNoVehicleIsSentToAddOneAndSeesItListed() throws Exception {
        WelcomeActivity home = logInAsNewCustomer();
        // A new customer has no vehicle, so choosing periodic maintenance leads to the add screen
        // with a toast.
        car_info_act pick = menu(home, R.id.menu_periodic, car_info_act.class);
        Intent adding = nextIntent(pick, add_vehicle.class);
        assertEquals("No Car is Available Please add Vehicle first", ShadowToast.getTextOfLatestToast());
        final add_vehicle[] opened = new add_vehicle[1];
        // Both the screen's setup and the make choice run under a slow server, so neither may wait
        // on it.
        whileTheServerIsSlow(() -> opened[0] = Robolectric.buildActivity(add_vehicle.class, adding).setup().get());
        add_vehicle add = opened[0];
        whileTheServerIsSlow(() -> select(add, R.id.make_c, "Honda"));
        choose(add, R.id.model_c, "City");
        type(add, R.id.lex, "ABC");
        type(add, R.id.v_reg, "12345");
        // The letters and digits typed into two fields combine into the live label, with the
        // digits grouped in fours: 12345 becomes "1234 5".
        assertEquals("ABC - 1234 5", ((TextView) add.findViewById(R.id.liveText)).getText().toString());
        click(add, R.id.add_vehicle);
        // After adding, the list shows only the new vehicle.
        assertEquals("ABC - 1234 5 City;", vehicles(next(add, my_vehicles_activity.class)));
    }

    @Test
    public void aVehicleIsRemovedAfterTheConfirmationAlsoWhenAFailedTryCameFirst() throws Exception {
        my_vehicles_activity mine = menu(logInAsDemo(), R.id.menu_vehicles, my_vehicles_activity.class);
        assertEquals("LEX - 348 Civic;BKR - 1122 Model not known;", vehicles(mine));
        // With the server gone, confirming the removal must not start another screen.
        serverGone(mine);
        View remove = row(mine, R.id.my_vehicles_list, 0).findViewById(R.id.rem_veh_b);
        remove.performClick();
        confirm();
        assertNull(shadowOf(mine).getNextStartedActivity());
        // Resetting the ip preference to the local host lets the second try reach the server
        // again.
        SharedPreferencesUtil.savePreferences(mine, "ip", "http://127.0.0.1");
        row(mine, R.id.my_vehicles_list, 1);
        // The remove button kept from the first try is clicked again, so the same vehicle, LEX -
        // 348, is removed.
        remove.performClick();
        whileTheServerIsSlow(AppTest::pressYes);
        assertEquals("Deleted Vehicle Successfully...", ShadowToast.getTextOfLatestToast());
        assertEquals("BKR - 1122 Model not known;", vehicles(next(mine, my_vehicles_activity.class)));
    }

    @Test
    public void onlyAPlaceholderModelCanBeUpdatedAndUpdatingMovesItToTheChosenModel() throws Exception {
        my_vehicles_activity mine = menu(logInAsDemo(), R.id.menu_vehicles, my_vehicles_activity.class);
        vehicles(mine);
        // The first vehicle has a known model, so its update button is hidden. The second shows
        // "Model not known", and its button is visible.
        assertEquals(View.INVISIBLE, row(mine, R.id.my_vehicles_list, 0).findViewById(R.id.update_veh_b).getVisibility());
        View placeholder = row(mine, R.id.my_vehicles_list, 1).findViewById(R.id.update_veh_b);
        assertEquals(View.VISIBLE, placeholder.getVisibility());
        placeholder.performClick();
        add_vehicle update = next(mine, add_vehicle.class);
        // The update screen shows the registration it was opened for.
        assertEquals("BKR - 1122", ((TextView) update.findViewById(R.id.full_reg_no)).getText().toString());
        // Submitting before choosing a model is refused with a toast.
        click(update, R.id.add_vehicle);
        assertEquals("Please Select Model...", ShadowToast.getTextOfLatestToast());
        choose(update, R.id.make_c, "Suzuki");
        choose(update, R.id.model_c, "Cultus");
        click(update, R.id.add_vehicle);
        assertEquals("LEX - 348 Civic;BKR - 1122 Cultus;", vehicles(next(update, my_vehicles_activity.class)));

        // Extras without the update key leave the screen adding, and it asks for the number.
        add_vehicle shown = start(add_vehicle.class, new Intent().putExtra("REG_NO", "BKR - 1122"));
        click(shown, R.id.add_vehicle);
        assertEquals("Please enter all the fields...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void insertPeriodicallyPutsTheInsertBetweenRunsOfThePeriod() {
        // A string no longer than the period gets no insert. A 10-character string gets one insert
        // after each full run of 4 and none at the end: "ABCD 1234 56".
        assertEquals("ABC", Tools.insertPeriodically("ABC", " ", 4));
        assertEquals("ABCD", Tools.insertPeriodically("ABCD", " ", 4));
        assertEquals("ABCD 1234 56", Tools.insertPeriodically("ABCD123456", " ", 4));
    }
}
