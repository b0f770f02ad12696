/*
 * Checks the home screen after the demo customer logs in. It covers the greeting, counts and
 * wallet lines, the booking tabs, the menu items that start each screen, moving a booking to
 * another centre and slot, and opening screens while the server is slow, unreachable, or no
 * customer id is saved. Each test first makes one booking with bookForDemo, so the counts, the
 * wallet and tab 1 have something to show. Menu clicks go through Robolectric's activity shadow.
 * Each started intent is taken off its queue with getNextStartedActivity, so every click is
 * checked against its own intent.
 */
package sgc.oilboy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.Spinner;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {

    @Test
    public void theHomeShowsTheCountsTheWalletAndTheBookingsAndOpensEveryScreen() throws Exception {
        // The booking is made before logging in, so the home screen's first load already counts
        // it. The "1200" passed here is the amount the wallet line is expected to show.
        bookForDemo(2, "1", "2026-12-30", 4, "3802", "1200");
        WelcomeActivity home = logInAsDemo();
        // The wallet line is filled after the screen opens, so the test waits for it before
        // reading the name and counts lines.
        until(() -> text(home, R.id.welcome_wallet).equals("Wallet: PKR 1200"));
        assertEquals("Welcome, Demo Customer", text(home, R.id.welcome_name));
        assertEquals("Bookings: 1   Last visit: 2026-12-30   Vehicles: 2", text(home, R.id.welcome_counts));
        // Tab 1 lists the single booking. Each entry joins package, date with slot, centre, and
        // the vehicle with its registration.
        assertEquals("[Premium Wash | 2026-12-30  10:30 - 11:00 | Shahrah-e-Faisal Centre | Honda Civic  LEX - 348]", bookings(home, 1));

        // The two arrays pair each menu item with the activity it must start, index by index, so
        // they must keep the same length and order.
        int[] items = {R.id.menu_vehicles, R.id.menu_profile, R.id.menu_card, R.id.menu_card_activation, R.id.menu_faqs, R.id.menu_feedback};
        Class<?>[] screens = {my_vehicles_activity.class, UpdateProfile.class, card_history.class, card_activation.class, Faqs.class, FeedbackComplainActivity.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(home).clickMenuItem(items[i]);
            // getNextStartedActivity removes the intent it returns, so each loop pass sees only
            // the activity its own click started.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // For the service items, only the serv extra of each started intent is compared, paired by
        // index as above.
        String[] services = {"Periodic Maintenance", "Car Wash", "Wheel Care", "History"};
        int[] serviceItems = {R.id.menu_periodic, R.id.menu_car_wash, R.id.menu_wheel_care, R.id.menu_history};
        for (int i = 0; i < services.length; i++) {
            shadowOf(home).clickMenuItem(serviceItems[i]);
            assertEquals(services[i], shadowOf(home).getNextStartedActivity().getStringExtra("serv"));
        }
    }

    @Test
    public void aBookingTappedInItsTabIsMovedToAnotherCentreAndSlotToday() throws Exception {
        bookForDemo(2, "1", "2026-12-30", 4, "3802", "1200");
        WelcomeActivity home = logInAsDemo();
        // Tapping the first row of tab 1 opens rescheduling for that booking, whose serv_id extra
        // is wash.
        bookingRows(home, 1).get(0).itemView.performClick();
        Booking_Reschedule move = next(home, Booking_Reschedule.class);
        assertEquals("wash", move.getIntent().getStringExtra("serv_id"));
        choose(move, R.id.spinner_Locations_booking_reschedule, "Gulshan Centre");
        // A past day is refused.
        pickDay(move, R.id.calender_locations_booking_reschedule, -1);
        // Slot 6 of the grid is tapped on both days. With day offset 0, it becomes the 14:00 -
        // 14:30 slot asserted at the end.
        BookingTest.tapSlot((GridView) move.findViewById(R.id.my_gridview_location_time), 6);
        confirm();
        // With the past day refused, the confirmation gives the location-and-date prompt instead
        // of an update.
        assertEquals("Please Select Location and Date", ShadowToast.getTextOfLatestToast());
        pickDay(move, R.id.calender_locations_booking_reschedule, 0);
        BookingTest.tapSlot((GridView) move.findViewById(R.id.my_gridview_location_time), 6);
        confirm();
        // The update is sent in the background, so the test waits for its toast. The text must
        // match the app's toast character for character.
        until(() -> "Booking Updated Succefully".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh home screen is started, so the list is read back from the server rather than
        // from the screen that made the change. day(0) is the same offset given to pickDay above.
        assertEquals("[Premium Wash | " + day(0) + "  14:00 - 14:30 | Gulshan Centre | Honda Civic  LEX - 348]",
                bookings(start(WelcomeActivity.class), 1));
    }

    @Test
    public void theTabsAndTheRescheduleScreenOpenWithoutWaitingForTheServerAndWithoutIt() throws Exception {
        bookForDemo(2, "1", "2026-12-30", 4, "3802", "1200");
        logInAsDemo();
        final WelcomeActivity[] home = new WelcomeActivity[1];
        // The whole activity setup runs under a slow server, so creating the screen must not wait
        // for an answer. The one-element array lets the lambda hand the activity out.
        whileTheServerIsSlow(() -> home[0] = Robolectric.buildActivity(WelcomeActivity.class).setup().get());
        assertEquals("[Premium Wash | 2026-12-30  10:30 - 11:00 | Shahrah-e-Faisal Centre | Honda Civic  LEX - 348]", bookings(home[0], 1));
        bookingRows(home[0], 1).get(0).itemView.performClick();
        // The returned intent is reused twice below: once under a slow server and once with the
        // server gone.
        Intent move = nextIntent(home[0], Booking_Reschedule.class);
        whileTheServerIsSlow(() -> Robolectric.buildActivity(Booking_Reschedule.class, move).setup());

        // After serverGone, a new home screen shows an empty tab 1. The reschedule screen has a
        // single location entry and no slots for the day picked with offset 1.
        serverGone(home[0]);
        WelcomeActivity unreachable = start(WelcomeActivity.class);
        assertEquals("[]", bookings(unreachable, 1));
        Booking_Reschedule gone = start(Booking_Reschedule.class, move);
        assertEquals(1, ((Spinner) gone.findViewById(R.id.spinner_Locations_booking_reschedule)).getCount());
        pickDay(gone, R.id.calender_locations_booking_reschedule, 1);
        assertEquals(0, ((GridView) gone.findViewById(R.id.my_gridview_location_time)).getCount());

        // With no customer id saved, the tabs and the screens that read it still open.
        home[0].getSharedPreferences("CustomerDetail", 0).edit().remove("UserID").commit();
        WelcomeActivity nobody = start(WelcomeActivity.class);
        // Every tab in TABS must come back empty when no customer id is saved.
        for (int tab = 0; tab < TABS.length; tab++) {
            assertEquals("[]", bookings(nobody, tab));
        }
        // These two screens only have to start without throwing; no assertion follows.
        start(HistoryActivity.class);
        start(add_vehicle.class);
    }
}
