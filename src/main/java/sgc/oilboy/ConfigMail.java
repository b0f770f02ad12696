/*
 * Holds mail account credentials as public constants for other classes.
 */
package sgc.oilboy;

public class ConfigMail {

    // Mail account credentials
    public final static String username = "helpdesk@mail.example";
    public final static String password = "YOUR_MAIL_PASSWORD";
}
