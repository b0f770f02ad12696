/*
 * Seeds the server address settings, builds a Retrofit client from them and wires the login and
 * sign-up buttons. A login call runs asynchronously behind a progress dialog. On success the
 * returned user fields are stored, and this screen hands over to WelcomeActivity and finishes. Any
 * failure shows a toast and leaves the form for another try.
 */
package sgc.oilboy;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.math.BigDecimal;

import me.anwarshahriar.calligrapher.Calligrapher;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import sgc.oilboy.Interfaces.ILoginApi;
import sgc.oilboy.Models.LoginModel;
import sgc.oilboy.util.SharedPreferencesUtil;

/**
 * The launcher: the customer logs in with the mobile number (after 92) and password, and the
 * details the other screens read are written to the "CustomerDetail" preferences.
 */
public class MainActivity extends AppCompatActivity {

    EditText mobileNo, password;
    Retrofit retrofit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // The server setting is written only when absent, so one already set wins.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        if (!settings.contains(SharedPreferencesUtil.IP)) {
            SharedPreferencesUtil.savePreferences(this, SharedPreferencesUtil.IP, getString(R.string.server_ip));
        }
        if (!settings.contains(SharedPreferencesUtil.PORT)) {
            SharedPreferencesUtil.savePreferences(this, SharedPreferencesUtil.PORT, getString(R.string.server_port));
        }
        // Built once here from the stored settings, as "<ip>:<port>/api/". Retrofit accepts only
        // an http or https base URL, so the ip setting has to carry its scheme, and the trailing
        // slash lets the API paths resolve under /api/.
        retrofit = new Retrofit.Builder()
                .baseUrl(SharedPreferencesUtil.readPreferences(this, SharedPreferencesUtil.IP, "") + ":" + SharedPreferencesUtil.readPreferences(this, SharedPreferencesUtil.PORT, "") + "/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        mobileNo = (EditText) findViewById(R.id.login_mobile);
        password = (EditText) findViewById(R.id.login_password);
        new Calligrapher(this).setFont(this, "fonts/ColabLig.otf", true);

        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the mobile number is trimmed here; a password of spaces counts as entered
                // and is sent as typed.
                if (mobileNo.getText().toString().trim().isEmpty() || password.getText().toString().isEmpty()) {
                    Toast.makeText(MainActivity.this, "Please enter your mobile number and password", Toast.LENGTH_LONG).show();
                } else {
                    login();
                }
            }
        });
        findViewById(R.id.login_signup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SignUp.class));
            }
        });
    }

    private void login() {
        // A new dialog is made for each attempt, and both callbacks dismiss it before anything
        // else, so it closes whichever way the call ends.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Logging in...");
        progressDialog.show();
        // The country prefix is added here, so typing 3001234567 sends 923001234567.
        retrofit.create(ILoginApi.class).getLogin("92" + mobileNo.getText().toString().trim(), password.getText().toString())
                .enqueue(new Callback<LoginModel>() {
                    @Override
                    public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                        progressDialog.dismiss();
                        if (!response.isSuccessful()) {
                            // 401 gets its own message; any other non-2xx code is shown as a
                            // number.
                            Toast.makeText(MainActivity.this, response.code() == 401 ? "Mobile number or password is wrong" : "Login failed: " + response.code(), Toast.LENGTH_LONG).show();
                            return;
                        }
                        LoginModel user = response.body();
                        String mobile = user.getMobile();
                        // WelcomeActivity reads ID and UserName from this file, and
                        // my_vehicles_activity reads ID. ID is the string user ID parsed with
                        // BigDecimal and cut to an int, so "57" and "57.0" both store 57.
                        // MobileNumber strips the leading 92, turning 923001234567 back into
                        // 3001234567.
                        getSharedPreferences("CustomerDetail", MODE_PRIVATE).edit()
                                .putString("UserID", user.getUser_ID())
                                .putInt("ID", new BigDecimal(user.getUser_ID()).intValue())
                                .putString("CustoName", user.getUserName())
                                .putString("CustoType", user.getCard_Type())
                                .putString("UserName", user.getUserName())
                                .putString("Mobile", mobile)
                                .putString("MobileNumber", mobile.startsWith("92") ? mobile.substring(2) : mobile)
                                .commit();
                        startActivity(new Intent(MainActivity.this, WelcomeActivity.class));
                        // Finishing removes the login screen from the back stack, so Back from the
                        // home screen does not return here.
                        finish();
                    }

                    @Override
                    public void onFailure(Call<LoginModel> call, Throwable t) {
                        progressDialog.dismiss();
                        // String.valueOf turns a null exception message into the text "null"
                        // instead of failing.
                        Toast.makeText(MainActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_LONG).show();
                    }
                });
    }
}
