/*
 * Collects an email address, subject and message from the screen and hands them to SendMail when
 * the send button is tapped. It also reads the stored customer name and capitalises its first
 * letter.
 */
package sgc.oilboy;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class FeedbackComplainActivity extends AppCompatActivity {


    EditText userEmail,userSubject,userMessage;
    Button sendEmail;

    TextView welcomText;
    TextView welcomeTypeID;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_complain);

        userEmail = (EditText) findViewById(R.id.username);
        userSubject = (EditText) findViewById(R.id.sub_text);
        userMessage = (EditText) findViewById(R.id.message_text);
        sendEmail = (Button) findViewById(R.id.sendEmail);

        // The same "CustomerDetail" store is read by HistoryActivity for the user id.
        SharedPreferences prefs = getSharedPreferences("CustomerDetail", Context.MODE_PRIVATE);

        // The "No Name" default keeps the value non-empty when the key is absent, which strReplace
        // needs.
        String CustoName = prefs.getString("CustoName","No Name");

        sendEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmail();
            }
        });

        String person = strReplace(CustoName);

    }

    /**
     * Uppercases the first character and keeps the rest, e.g. "ali" becomes "Ali"; the input must
     * hold at least one character, since substring(0, 1) throws on an empty string.
     */
    private String strReplace(String input) {
        String editInput = input.substring(0, 1).toUpperCase();
        String newStr = input.substring(1);
        return editInput+newStr;
    }
    /**
     * The fields are trimmed but not checked, so empty fields reach SendMail as empty strings.
     */
    private void sendEmail() {
        //Getting content for email
        String email = userEmail.getText().toString().trim();
        String subject = userSubject.getText().toString().trim();
        String message = userMessage.getText().toString().trim();

        //Creating SendMail object
        SendMail sm = new SendMail(this, "feedback@company.example", email, subject, message);

        //Executing sendmail to send email
        sm.execute();
    }

}
