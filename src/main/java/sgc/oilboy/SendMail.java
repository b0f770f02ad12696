/*
 * Runs the send off the main thread as an AsyncTask. onPreExecute shows a progress dialog,
 * doInBackground builds and sends the message and returns whether it went, and onPostExecute
 * closes the dialog and reports the result. Host and port are read once in the constructor, so a
 * changed setting affects only later instances.
 */
package sgc.oilboy;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import sgc.oilboy.util.SharedPreferencesUtil;

/**
 * Sends one e-mail through SMTP, signed in with ConfigMail's account, and tells the customer
 * whether it went. The customer's address becomes the Reply-To. The mail server comes from the
 * "smtp_host" and "smtp_port" settings, or from the string resources of the same names.
 */
public class SendMail extends AsyncTask<Void, Void, Boolean> {

    private final Context context;
    private final String to, from, subject, message, host, port;
    private ProgressDialog progressDialog;

    public SendMail(Context context, String to, String from, String subject, String message) {
        this.context = context;
        this.to = to;
        this.from = from;
        this.subject = subject;
        this.message = message;
        host = SharedPreferencesUtil.readPreferences(context, "smtp_host", context.getString(R.string.smtp_host));
        port = SharedPreferencesUtil.readPreferences(context, "smtp_port", context.getString(R.string.smtp_port));
    }

    @Override
    protected void onPreExecute() {
        // The final false makes the dialog not cancelable, so it stays until onPostExecute
        // dismisses it.
        progressDialog = ProgressDialog.show(context, "Sending message", "Please wait...", false, false);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Properties props = new Properties();
        props.put("mail.smtp.host", host);
        props.put("mail.smtp.port", port);
        // With auth on, the session asks the Authenticator for ConfigMail's credentials; STARTTLS
        // upgrades the connection before they are sent if the server offers it.
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.starttls.enable", "true");
        Session session = Session.getInstance(props, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(ConfigMail.username, ConfigMail.password);
            }
        });
        try {
            MimeMessage mail = new MimeMessage(session);
            mail.setFrom(new InternetAddress(ConfigMail.username));
            // An empty from leaves no Reply-To, so replies go to the sending account; a malformed
            // one throws a MessagingException and the send counts as failed.
            if (!from.isEmpty()) {
                mail.setReplyTo(InternetAddress.parse(from));
            }
            mail.addRecipient(Message.RecipientType.TO, new InternetAddress(to));
            mail.setSubject(subject);
            mail.setText(message);
            Transport.send(mail);
            return true;
        } catch (MessagingException e) {
            e.printStackTrace();
            // False makes onPostExecute show the retry message; the exception detail goes only to
            // the log.
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean sent) {
        progressDialog.dismiss();
        Toast.makeText(context, sent ? "Message Sent" : "Message could not be sent, please try again", Toast.LENGTH_LONG).show();
    }
}
