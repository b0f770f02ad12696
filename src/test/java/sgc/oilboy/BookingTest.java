/*
 * Drives each booking path through Robolectric against the backend, in the order a customer meets
 * the screens. That order is the home menu, the vehicle confirmation, a package or service screen,
 * the centre-and-time calendar, and then the thanks screen back home, where the new booking is
 * read from its service's tab. The helpers tick, vehicleFor, slotsFor, tapSlot and book combine
 * AppTest's steps into these shared stretches. Several tests also run a screen while the backend
 * holds its answers, is stopped or cannot be reached, to check that the screen does not wait on
 * the main thread and stays usable with nothing loaded.
 */
package sgc.oilboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sgc.oilboy.Models.CustomPackageModel;

public class BookingTest extends AppTest {

    /** Ticks the check box of a list's row. */
    static void tick(Activity screen, int list, int position) {
        // getChildAt counts from the first laid-out row, so this helper expects an unscrolled
        // list. Clicking the CheckBox itself, not the row, fires the adapter's tick handling.
        final ListView view = (ListView) screen.findViewById(list);
        until(() -> view.getAdapter() != null && view.getCount() > position);
        shadowOf(view).populateItems();
        ((CheckBox) view.getChildAt(position).findViewById(R.id.service_Select)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a service from the home screen and confirms the customer's first vehicle. */
    static car_info_act vehicleFor(WelcomeActivity home, int service) {
        // The vehicle screen is returned, not the one it opens, so callers choose between next and
        // nextIntent for what follows.
        car_info_act pick = menu(home, service, car_info_act.class);
        tapRow(pick, R.id.list_car_info_act, 0);
        click(pick, R.id.btn_confirm_car_info_act);
        return pick;
    }

    /** Picks the centre and tomorrow on the calendar screen; returns the slot grid. */
    static GridView slotsFor(location_time_period_calendar calendar, String centre) {
        // choose settles, so the centre's data has arrived before tomorrow is picked; the day(1)
        // in each expected booking matches this choice.
        choose(calendar, R.id.spinner_Locations, centre);
        pickDay(calendar, R.id.calender_locations, 1);
        return (GridView) calendar.findViewById(R.id.my_gridview_location_time);
    }

    static View tapSlot(GridView grid, int position) {
        // The slot view comes straight from the adapter, so no layout is needed, and its position
        // doubles as the id. The caller gets this same view to read the background the click sets.
        View slot = grid.getAdapter().getView(position, null, grid);
        grid.performItemClick(slot, position, position);
        shadowOf(Looper.getMainLooper()).idle();
        return slot;
    }

    /** Books a slot on the calendar screen and follows the thanks screen home. */
    static WelcomeActivity book(location_time_period_calendar calendar, String centre, int slot) {
        // The success toast is checked before the thanks screen is followed. Its button starts a
        // fresh WelcomeActivity, whose tabs then load the new booking.
        tapSlot(slotsFor(calendar, centre), slot);
        confirm();
        assertTrue(ShadowToast.showedToast("Booking has done successfully"));
        thanks done = next(calendar, thanks.class);
        click(done, R.id.thanks_home);
        return next(done, WelcomeActivity.class);
    }

    @Test
    public void periodicMaintenanceWithAChangedCompanyIsBookedAndListed() throws Exception {
        WelcomeActivity home = logInAsDemo();
        car_info_act pick = vehicleFor(home, R.id.menu_periodic);
        packages_list_shown packages = next(pick, packages_list_shown.class);
        tapRow(packages, R.id.list_cards, 0);
        click(packages, R.id.btn_confirm_periodic_package);
        choosen_package chosen = next(packages, choosen_package.class);
        // The package's parts load asynchronously, so the total is polled until it reaches 5200.
        until(() -> text(chosen, R.id.total_amount_Charge).equals("5200"));

        tapRow(chosen, R.id.pkgInfo_list_view, 0);
        ListView parts = (ListView) chosen.findViewById(R.id.pkgInfo_list_view);
        // The change-company button opens a dialog. Choosing the spinner's second entry and
        // pressing its button swaps the row's product, and the total drops from 5200 to 4900, so
        // the new product costs 300 less.
        parts.getChildAt(0).findViewById(R.id.change_company).performClick();
        Dialog change = ShadowDialog.getLatestDialog();
        ((android.widget.Spinner) change.findViewById(R.id.product_company)).setSelection(1);
        change.findViewById(R.id.changeCompany_Btn).performClick();
        assertEquals("Total Quartz 7000 4L", ((TextView) parts.getChildAt(0).findViewById(R.id.product_company_name)).getText().toString());
        assertEquals("4900", text(chosen, R.id.total_amount_Charge));
        // Bound again, the row still shows the chosen product.
        assertEquals("Total Quartz 7000 4L", ((TextView) row(chosen, R.id.pkgInfo_list_view, 0).findViewById(R.id.product_company_name)).getText().toString());
        // Without the server no product is offered, and confirming changes nothing.
        withoutTheServer(() -> {
            // With the backend stopped, the dialog's spinner gets no products. Pressing its button
            // then leaves the total at 4900, as the assertion after the block shows.
            row(chosen, R.id.pkgInfo_list_view, 0).findViewById(R.id.change_company).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.changeCompany_Btn).performClick();
        });
        assertEquals("4900", text(chosen, R.id.total_amount_Charge));

        click(chosen, R.id.btn_confirm_periodic_package);
        // Clifton Centre's slots on this line are hourly from 09:00, so position 2 is 11:00 -
        // 12:00.
        WelcomeActivity after = book(next(chosen, location_time_period_calendar.class), "Clifton Centre", 2);
        assertEquals("[Basic Care | " + day(1) + "  11:00 - 12:00 | Clifton Centre | Honda Civic  LEX - 348]", bookings(after, 0));
        // By now the backend has recorded two messages; the later one carries the booking details
        // to the demo customer's stored mobile.
        assertEquals(2, backend.smsSent().size());
        assertTrue(backend.smsSent().get(1).startsWith("923001234567: Booking Details"));
    }

    @Test
    public void aCustomPackageIsBooked() throws Exception {
        car_info_act pick = vehicleFor(logInAsDemo(), R.id.menu_periodic);
        packages_list_shown packages = next(pick, packages_list_shown.class);
        click(packages, R.id.btn_make_custom);
        custompackage custom = next(packages, custompackage.class);
        // Rows 0 and 4 are Engine Oil Change and AC Service, as the booked row later shows, and
        // together they total 3300.
        tick(custom, R.id.custom_pkgInfo_list_view, 0);
        tick(custom, R.id.custom_pkgInfo_list_view, 4);
        assertEquals("3300", text(custom, R.id.total_amount_Charge));
        // A ticked row's view, recycled for another service, shows that service's own tick.
        ListView services = (ListView) custom.findViewById(R.id.custom_pkgInfo_list_view);
        // Passing row 0's view as the convertView for position 1 imitates recycling. The box must
        // show position 1's own state (unticked), then position 0's again (ticked), so the tick is
        // kept per service and not per view.
        View recycled = services.getAdapter().getView(1, services.getChildAt(0), services);
        assertFalse(((CheckBox) recycled.findViewById(R.id.service_Select)).isChecked());
        services.getAdapter().getView(0, recycled, services);
        assertTrue(((CheckBox) recycled.findViewById(R.id.service_Select)).isChecked());
        // A new adapter and its first row view are made while the backend holds its answers; if
        // getView waited for the server, the slow-server check fails.
        whileTheServerIsSlow(() -> {
            custom_pacakge_Adapter fresh = new custom_pacakge_Adapter(custom, "1");
            fresh.add(new CustomPackageModel("3701", "Engine Oil Change", "1", "800.0"));
            fresh.getView(0, null, services);
        });
        click(custom, R.id.btn_confirm_custom_package);
        // Gulshan Centre's position 0 is 09:00 - 10:00, and both ticked services are joined into
        // the one booked row.
        WelcomeActivity after = book(next(custom, location_time_period_calendar.class), "Gulshan Centre", 0);
        assertEquals("[Engine Oil Change, AC Service | " + day(1) + "  09:00 - 10:00 | Gulshan Centre | Honda Civic  LEX - 348]", bookings(after, 0));
    }

    @Test
    public void theMobileWorkshopIsBookedOnTheVanLineFromTheDevicesLocation() {
        WelcomeActivity home = logInAsDemo();
        // Granting fine location and setting a last known GPS fix lets the vehicle screen read a
        // position for this service.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(24.86);
        here.setLongitude(67.01);
        shadowOf((LocationManager) home.getSystemService(Activity.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        car_info_act pick = vehicleFor(home, R.id.menu_mobile_workshop);
        packages_list_shown packages = next(pick, packages_list_shown.class);
        // Scrolled down, the tapped row is the one highlighted.
        final ListView cards = (ListView) packages.findViewById(R.id.list_cards);
        // More than four cards are needed, so that selecting position 3 actually scrolls the list.
        until(() -> cards.getAdapter() != null && cards.getCount() > 4);
        shadowOf(cards).populateItems();
        cards.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        cards.layout(0, 0, cards.getWidth(), cards.getHeight());
        // After the layout, position 1 is the first visible row, so child 0 is position 1. The
        // click then checks that the highlight lands on the tapped view and not on the child whose
        // index equals the position.
        assertEquals(1, cards.getFirstVisiblePosition());
        View light = cards.getChildAt(0);
        cards.performItemClick(light, 1, cards.getItemIdAtPosition(1));
        assertEquals(packages.getResources().getColor(R.color.grey_500), ((ColorDrawable) light.getBackground()).getColor());
        click(packages, R.id.btn_confirm_periodic_package);
        choosen_package chosen = next(packages, choosen_package.class);
        // The total reads 0 until the chosen package's details arrive.
        until(() -> !text(chosen, R.id.total_amount_Charge).equals("0"));
        click(chosen, R.id.btn_confirm_periodic_package);
        WelcomeActivity after = book(next(chosen, location_time_period_calendar.class), "Shahrah-e-Faisal Centre", 0);
        // The booking is listed on tab 3, the mobile workshop tab in TABS, and tab 0 stays empty,
        // so this service is not listed with periodic maintenance.
        assertEquals("[Light Care | " + day(1) + "  09:00 - 10:00 | Shahrah-e-Faisal Centre | Honda Civic  LEX - 348]", bookings(after, 3));
        assertEquals("[]", bookings(after, 0));
    }

    @Test
    public void aCarWashIsBookedAndItsSlotIsThenShownTakenAndRefused() {
        car_info_act pick = vehicleFor(logInAsDemo(), R.id.menu_car_wash);
        car_wash_packages washes = next(pick, car_wash_packages.class);
        // Row 1 of the wash cards is Premium Wash.
        tapRow(washes, R.id.list_cards_wash, 1);
        click(washes, R.id.btn_confirm_car_wash_package);
        location_time_period_calendar calendar = next(washes, location_time_period_calendar.class);
        // Wash slots are half-hourly from 09:00, so position 3 is 10:30 - 11:00.
        WelcomeActivity after = book(calendar, "Clifton Centre", 3);
        assertEquals("[Premium Wash | " + day(1) + "  10:30 - 11:00 | Clifton Centre | Honda Civic  LEX - 348]", bookings(after, 1));

        // A second calendar from the same intent loads the same service's slots, now with slot 3
        // taken.
        location_time_period_calendar again = start(location_time_period_calendar.class, calendar.getIntent());
        GridView grid = slotsFor(again, "Clifton Centre");
        // This menu item toggles between the slot grid and a list of the same slots; the second
        // press brings the grid back.
        shadowOf(again).clickMenuItem(R.id.item_menu_1);
        ListView list = (ListView) again.findViewById(R.id.my_listview_location_time);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals("10:30 - 11:00", ((TextView) list.getAdapter().getView(3, null, list)).getText().toString());
        shadowOf(again).clickMenuItem(R.id.item_menu_1);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // A booked slot is coloured 0xFF00AEEF and answered with a toast, with no confirmation
        // dialog.
        View taken = tapSlot(grid, 3);
        assertEquals(0xFF00AEEF, ((ColorDrawable) taken.getBackground()).getColor());
        assertEquals("Already Booked...", ShadowToast.getTextOfLatestToast());

        // A slot taken from another screen after this one loaded is refused by the server.
        book(start(location_time_period_calendar.class, calendar.getIntent()), "Clifton Centre", 5);
        // Clearing earlier toasts limits the check below to this attempt. The screen again still
        // shows slot 5 as free, though the booking just made from another screen has taken it.
        ShadowToast.reset();
        tapSlot(grid, 5);
        confirm();
        assertFalse(ShadowToast.showedToast("Booking has done successfully"));
        // Because the server refused the booking, no thanks screen was started.
        assertNull(shadowOf(again).getNextStartedActivity());
        // A fresh home lists just two car washes, slots 3 and 5; the refused attempt added
        // nothing.
        assertEquals(2, bookingRows(start(WelcomeActivity.class), 1).size());
    }

    @Test
    public void wheelCareIsBookedWithTheTickedServices() throws Exception {
        car_info_act pick = vehicleFor(logInAsDemo(), R.id.menu_wheel_care);
        // Only the intent is taken, so the wheel screen can be built inside whileTheServerIsSlow,
        // which fails if onCreate waits on the network.
        Intent services = nextIntent(pick, wheel_care_pakages.class);
        final wheel_care_pakages[] opened = new wheel_care_pakages[1];
        whileTheServerIsSlow(() -> opened[0] = Robolectric.buildActivity(wheel_care_pakages.class, services).setup().get());
        wheel_care_pakages wheel = opened[0];
        // A new adapter's row view is also made while the backend holds its answers, to check that
        // getView does not block.
        whileTheServerIsSlow(() -> {
            CardAdapterWheel fresh = new CardAdapterWheel(wheel, "1");
            fresh.add(new WheelModel(R.drawable.carwash2, "Wheel Balance", "PKR 1000.00 /-"));
            fresh.getView(0, null, (ListView) wheel.findViewById(R.id.list_wheel));
        });
        tick(wheel, R.id.list_wheel, 0);
        tick(wheel, R.id.list_wheel, 1);
        // Rows 0 and 1, Wheel Balance and Wheel Alignment, total 2500.
        assertEquals("2500", text(wheel, R.id.total_amount));
        click(wheel, R.id.btn_confirm_parts_package);
        // Wheel slots at Clifton Centre are half-hourly, so position 0 is 09:00 - 09:30; the
        // booking lands on tab 2.
        WelcomeActivity after = book(next(wheel, location_time_period_calendar.class), "Clifton Centre", 0);
        assertEquals("[Wheel Balance, Wheel Alignment | " + day(1) + "  09:00 - 09:30 | Clifton Centre | Honda Civic  LEX - 348]", bookings(after, 2));
    }

    @Test
    public void aVehiclesServiceHistoryIsListedAndUpLeavesTheVehicleScreen() throws Exception {
        car_info_act pick = vehicleFor(logInAsDemo(), R.id.menu_history);
        Intent vehicle = nextIntent(pick, HistoryActivity.class);
        final HistoryActivity[] opened = new HistoryActivity[1];
        // The history screen is created while the backend holds its answers; the settle at the end
        // of whileTheServerIsSlow lets the two rows arrive before they are counted.
        whileTheServerIsSlow(() -> opened[0] = Robolectric.buildActivity(HistoryActivity.class, vehicle).setup().get());
        HistoryActivity history = opened[0];
        ListView rows = (ListView) history.findViewById(R.id.history_ListView);
        assertEquals(2, rows.getCount());
        assertEquals("2026-09-14", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.history_Date)).getText().toString());

        // Up on the vehicle screen finishes it instead of leaving it behind the history.
        shadowOf(pick).clickMenuItem(android.R.id.home);
        assertTrue(pick.isFinishing());

        // Closed while its vehicles load, the screen takes its loading dialog with it.
        whileTheServerIsSlow(() -> {
            // While the backend holds its answers, the new vehicle screen's loading dialog is
            // still up. Destroying the activity must dismiss it, and this is checked before any
            // answer arrives.
            ActivityController<car_info_act> closing = Robolectric.buildActivity(car_info_act.class, pick.getIntent()).setup();
            Dialog loading = ShadowDialog.getLatestDialog();
            closing.destroy();
            assertFalse(loading.isShowing());
        });
    }

    @Test
    public void theEarlierWheelCareTimeScreenBooksAFreeSlotOfCategory3() {
        logInAsDemo();
        // Location_id 2 is the id that Clifton Centre carries when it is chosen in the older wash
        // flow, and it matches the centre in the expected row.
        Intent slot = new Intent().putExtra("Location_id", "2").putExtra("date_current", day(1)).putExtra("isadvance", "true")
                .putExtra("pkg_id", 3901).putExtra("submakeid", "Honda Civic").putExtra("carreg", "LEX - 348");
        PartsMaintenanceTimeActivity parts = start(PartsMaintenanceTimeActivity.class, slot);
        // Eight times are offered for the day; row 1 is 09:30 - 10:00.
        assertEquals(8, ((ListView) parts.findViewById(R.id.listPeriodicMaintenanceTime)).getCount());
        tapRow(parts, R.id.listPeriodicMaintenanceTime, 1);
        confirm();
        // After the confirmation, a second dialog's OK button leads home, where the booking shows
        // on tab 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
        assertEquals("[Wheel Balance | " + day(1) + "  09:30 - 10:00 | Clifton Centre | Honda Civic  LEX - 348]",
                bookings(next(parts, WelcomeActivity.class), 2));
    }

    @Test
    public void theDatePickerOffersThreeDaysEitherSideOfTodayAndShowsTheChosenDay() {
        test_date screen = start(test_date.class);
        pickDay(screen, R.id.btn, 2);
        DatePicker picker = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        // The latest dialog is still the picker that pickDay used, so its limits can be read back:
        // three days before and three days after today.
        assertEquals(day(-3), String.format("%1$tY-%1$tm-%1$td", picker.getMinDate()));
        assertEquals(day(3), String.format("%1$tY-%1$tm-%1$td", picker.getMaxDate()));
        Calendar chosen = Calendar.getInstance();
        chosen.add(Calendar.DATE, 2);
        // The chosen day is shown in US form: abbreviated month, day without a leading zero, then
        // the four-digit year.
        assertEquals(String.format(Locale.US, "%1$tb %1$te, %1$tY", chosen), text(screen, R.id.tv));
    }
    @Test
    public void theOlderCarWashFlowTakesACentreAndADayFromTodayThenBooksAFreeTime() throws Exception {
        logInAsDemo();
        Intent wash = new Intent().putExtra("serv", "wash").putExtra("isadvance", "true").putExtra("date_current", day(1))
                .putExtra("pkg_id", 3802).putExtra("submakeid", "Honda Civic").putExtra("carreg", "LEX - 348");
        locations_option where = start(locations_option.class, wash);
        // Choosing a centre shows the date picker, so pickShownDay works on it without a button
        // press.
        choose(where, R.id.spinner_locations, "Gulshan Centre");
        // Yesterday is refused with a toast, and no screen starts.
        pickShownDay(-1);
        assertEquals("Please select Current or next Date", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(where).getNextStartedActivity());
        choose(where, R.id.spinner_locations, "Clifton Centre");
        pickShownDay(1);
        Intent times = nextIntent(where, CarWashTimeActivity.class);
        assertEquals("2", times.getStringExtra("Location_id"));

        final CarWashTimeActivity[] opened = new CarWashTimeActivity[1];
        // The time list is built while the backend holds its answers; tapping a row and pressing
        // yes are then checked the same way.
        whileTheServerIsSlow(() -> opened[0] = Robolectric.buildActivity(CarWashTimeActivity.class, times).setup().get());
        tapRow(opened[0], R.id.listCarWashTime, 1);
        whileTheServerIsSlow(AppTest::pressYes);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
        assertEquals("[Premium Wash | " + day(1) + "  09:30 - 10:00 | Clifton Centre | Honda Civic  LEX - 348]",
                bookings(next(opened[0], WelcomeActivity.class), 1));

        // Without a centre there are no times; without the server the list stays empty.
        assertTrue(start(CarWashTimeActivity.class).isFinishing());
        // Nothing listens at this address, so the time list stays empty and the centre spinner
        // keeps a single entry.
        serverGone(where);
        assertEquals(0, ((ListView) start(CarWashTimeActivity.class, times).findViewById(R.id.listCarWashTime)).getCount());
        assertEquals(1, ((android.widget.Spinner) start(locations_option.class, wash).findViewById(R.id.spinner_locations)).getCount());
    }

    @Test
    public void theCalendarOpensAndTakesADayWithoutTheServer() throws Exception {
        logInAsDemo();
        // The calendar starts with no package details and a count of 0.
        Intent wheel = new Intent().putExtra("service_type", "6000000000039").putExtra("count", 0).putExtra("pckg_detail", new java.util.ArrayList<String>());
        location_time_period_calendar calendar = start(location_time_period_calendar.class, wheel);
        choose(calendar, R.id.spinner_Locations, "Clifton Centre");
        // Picking the day with the backend stopped must not crash the screen; the grid stays at
        // zero slots.
        withoutTheServer(() -> pickDay(calendar, R.id.calender_locations, 1));
        assertEquals(0, ((GridView) calendar.findViewById(R.id.my_gridview_location_time)).getCount());
        // With the server unreachable, a new calendar's centre spinner holds only one entry.
        serverGone(calendar);
        assertEquals(1, ((android.widget.Spinner) start(location_time_period_calendar.class, wheel).findViewById(R.id.spinner_Locations)).getCount());
    }
}
