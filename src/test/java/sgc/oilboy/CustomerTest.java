/*
 * Drives the customer screens under Robolectric: the loyalty card list and the uses of one offer,
 * an FAQ section's toggle, the feedback form sending mail, and a profile edit that is saved and
 * read back. Most tests log in as the demo customer, open a screen from the menu, poll with until
 * for lists that fill after the screen opens, and then follow the activity it starts with next.
 * The mail test runs a GreenMail SMTP server and saves its host and port in the app's preferences
 * before the feedback form opens. The server is stopped in finally, so a failed assertion does not
 * leave its port bound.
 */
package sgc.oilboy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.time.Duration;

import javax.mail.internet.MimeMessage;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import sgc.oilboy.util.SharedPreferencesUtil;

public class CustomerTest extends AppTest {

    /**
     * Reads the text of one cell of a list row. The row must hold a TextView under that id, or the
     * cast or the missing view throws.
     */
    private static String cell(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theCardShowsItsNumberAndOffersAndAnOffersUse() {
        card_history card = menu(logInAsDemo(), R.id.menu_card, card_history.class);
        // The card number arrives after the screen opens, so the test waits for it before reading
        // the list.
        until(() -> text(card, R.id.card_number).equals("5041 2345 0000 1234"));
        View row = row(card, R.id.list_card_history, 0);
        // The first row's cells are joined by spaces. In "Free Car Wash 2 2", the offer name is
        // followed by the avail_items and remaining_items values.
        assertEquals("Free Car Wash 2 2", cell(row, R.id.service_item) + " " + cell(row, R.id.avail_items) + " " + cell(row, R.id.remaining_items));
        assertEquals(3, ((ListView) card.findViewById(R.id.list_card_history)).getCount());

        tapRow(card, R.id.list_card_history, 0);
        Card_History_Detail use = next(card, Card_History_Detail.class);
        final ListView uses = (ListView) use.findViewById(R.id.list_card_history_detail);
        // The uses load after the detail screen opens, so the test waits until an adapter is set
        // and all three rows are there.
        until(() -> uses.getAdapter() != null && uses.getCount() == 3);
        View first = row(use, R.id.list_card_history_detail, 0);
        // Joins the date, offer and avail cells of the first use.
        assertEquals("2026-09-14 Free Car Wash 1", cell(first, R.id.card_history_detail_date) + " "
                + cell(first, R.id.card_history_detail_service) + " " + cell(first, R.id.card_history_detail_avail));
    }

    @Test
    public void aFaqSectionOpensAndClosesAgain() {
        Faqs faqs = start(Faqs.class);
        View answer = faqs.findViewById(R.id.lyt_expand_PM);
        // The PM answer panel starts collapsed.
        assertEquals(View.GONE, answer.getVisibility());
        click(faqs, R.id.bt_toggle_PM);
        // Advancing the main looper by 500 ms runs the work the toggle posted, so the visibility
        // is read only after the toggle has taken effect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, answer.getVisibility());
        // A second click on the same button collapses the panel again.
        click(faqs, R.id.bt_toggle_PM);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, answer.getVisibility());
    }

    @Test
    public void feedbackArrivesByMailWithItsSubjectAndText() throws Exception {
        GreenMail mail = new GreenMail(ServerSetupTest.SMTP);
        // A user with ConfigMail's username and password is set up, so a login with those
        // credentials succeeds.
        mail.setUser(ConfigMail.username, ConfigMail.username, ConfigMail.password);
        mail.start();
        try {
            WelcomeActivity home = logInAsDemo();
            // Host and port are saved after login and before the feedback screen opens, so the
            // form's send goes to the local GreenMail port.
            SharedPreferencesUtil.savePreferences(home, "smtp_host", "127.0.0.1");
            SharedPreferencesUtil.savePreferences(home, "smtp_port", String.valueOf(ServerSetupTest.SMTP.getPort()));
            FeedbackComplainActivity feedback = menu(home, R.id.menu_feedback, FeedbackComplainActivity.class);
            type(feedback, R.id.username, "demo@mail.example");
            type(feedback, R.id.sub_text, "Late service");
            type(feedback, R.id.message_text, "My car was ready an hour late.");
            click(feedback, R.id.sendEmail);
            // Sending completes in the background, so the test waits for the toast before reading
            // the mail. Index 0 throws if no message arrived.
            until(() -> "Message Sent".equals(ShadowToast.getTextOfLatestToast()));
            MimeMessage sent = mail.getReceivedMessages()[0];
            assertEquals("Late service", sent.getSubject());
            assertEquals("My car was ready an hour late.", GreenMailUtil.getBody(sent).trim());
            // The recipient is a fixed address, while the address typed into the username field
            // becomes the reply-to.
            assertEquals("feedback@company.example", sent.getAllRecipients()[0].toString());
            assertEquals("demo@mail.example", sent.getReplyTo()[0].toString());
        } finally {
            // Stopping in finally frees the SMTP port even when an assertion fails.
            mail.stop();
        }
    }

    @Test
    public void theProfileUpdateIsSavedAndShownAgain() {
        WelcomeActivity home = logInAsDemo();
        UpdateProfile profile = menu(home, R.id.menu_profile, UpdateProfile.class);
        final Spinner city = (Spinner) profile.findViewById(R.id.CustomerCity);
        // Cities load after the screen opens. Waiting for all 14 ensures the saved city is
        // selected before it is read.
        until(() -> city.getCount() == 14);
        assertEquals("Demo Customer", text(profile, R.id.customerName));
        assertEquals("3001234567", text(profile, R.id.mobileNo));
        assertEquals("Karachi", city.getSelectedItem());
        // The name and city are changed. Submitting returns to the home screen, whose greeting
        // already shows the new name.
        type(profile, R.id.customerName, "Demo Customer Khan");
        choose(profile, R.id.CustomerCity, "Lahore");
        click(profile, R.id.UpdateButtonSignUpPage);
        WelcomeActivity after = next(profile, WelcomeActivity.class);
        assertEquals("Welcome, Demo Customer Khan", text(after, R.id.welcome_name));

        // Opening the profile again from the new home screen checks that the change was stored,
        // not only displayed.
        UpdateProfile again = menu(after, R.id.menu_profile, UpdateProfile.class);
        final Spinner city2 = (Spinner) again.findViewById(R.id.CustomerCity);
        until(() -> city2.getCount() == 14);
        assertEquals("Demo Customer Khan", text(again, R.id.customerName));
        assertEquals("Lahore", city2.getSelectedItem());
    }
}
