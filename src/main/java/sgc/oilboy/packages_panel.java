/*
 * Welcome screen offering three service categories as text views that animate in. Tapping one
 * opens its own package list screen. Each tap stamps today's date, sets isadvance to "false" and
 * passes on the car_id received in the intent. It also shows a progress dialog that is dismissed
 * one second later.
 */
package sgc.oilboy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.anwarshahriar.calligrapher.Calligrapher;

public class packages_panel extends AppCompatActivity {

    //Defining TextViews
    TextView welcomText;
    TextView welcomeTypeID;
    /**
     * Editor on the "CustomerDetail1" store, opened in onCreate. Nothing is written through it in
     * this class.
     */
    SharedPreferences.Editor editor;

    TextView periosic_t;
    TextView wash_t;
    TextView parts_t;

    String date = "";
    String car_value = "";
    String loc_value = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packages_panel);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //Shared cookies initialization
        SharedPreferences c_detail = getSharedPreferences("CustomerDetail1", Context.MODE_PRIVATE);
        editor = c_detail.edit();

        //Text Views Initialization
        welcomText = (TextView) findViewById(R.id.welcomeID);
        periosic_t = (TextView) findViewById(R.id.periodic);
        wash_t = (TextView) findViewById(R.id.car_wash);
        parts_t = (TextView) findViewById(R.id.wheel_bl);

        Calligrapher calligrapher = new Calligrapher(this);
        calligrapher.setFont(this, "fonts/ColabLig.otf", true);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Stays "" when there are no extras, or becomes null when the extras lack car_id.
            // Either value is passed on unchanged.
            car_value = (String) extras.get("car_id");

        }


        //Reading cookies value of user disDetail
        SharedPreferences customerDetail = getSharedPreferences("CustomerDetail", Context.MODE_PRIVATE);
        // Falls back to "No Name" when the key is absent.
        String CustomerName = customerDetail.getString("CustoName", "No Name");

        Animation anim_one = AnimationUtils.loadAnimation(this, R.anim.anim_1);
        periosic_t.startAnimation(anim_one);
        Animation anim_two = AnimationUtils.loadAnimation(this, R.anim.anim_2);
        wash_t.startAnimation(anim_two);
        Animation anim_three = AnimationUtils.loadAnimation(this, R.anim.anim_3);
        parts_t.startAnimation(anim_three);
        //Making the first letter of customer name capital letter
        String FirstCharacterCapitalizedName = CustomerName.substring(0, 1).toUpperCase() +
                CustomerName.substring(1);


        //Loading data of listeners
        periosic_t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown before the next screen starts, and dismissed a second later through
                // prog_disapear.
                prog_show();
                Intent intent = new Intent(packages_panel.this, packages_list_shown.class);

                // Uses the device's default time zone, with Latin digits whatever the locale:
                // four-digit year, then two-digit month and day.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                // you can get seconds by adding  "...:ss" to it
                date = sdf.format(new Date());
                intent.putExtra("date_current", date);
                intent.putExtra("isadvance", "false");
                intent.putExtra("car_id", car_value);
                // Only this category shows the vehicle id toast.
                Toast.makeText(packages_panel.this,"Selected vehicle id =  "+car_value, Toast.LENGTH_LONG).show();
                startActivity(intent);
                prog_disapear();
            }
        });

        // Same extras and date format as the periodic option, sent to car_wash_packages.
        wash_t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prog_show();
                Intent intent = new Intent(packages_panel.this, car_wash_packages.class);

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                // you can get seconds by adding  "...:ss" to it
                date = sdf.format(new Date());
                intent.putExtra("date_current", date);
                intent.putExtra("isadvance", "false");
                intent.putExtra("car_id", car_value);
                startActivity(intent);
                prog_disapear();
            }
        });

        // Same extras and date format again, sent to wheel_care_pakages.
        parts_t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prog_show();
                Intent intent = new Intent(packages_panel.this, wheel_care_pakages.class);

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                // you can get seconds by adding  "...:ss" to it
                date = sdf.format(new Date());
                intent.putExtra("date_current", date);
                intent.putExtra("isadvance", "false");
                intent.putExtra("car_id", car_value);
                startActivity(intent);
                prog_disapear();
            }
        });

    }
    private ProgressDialog progressDialog;
    /**
     * Replaces the field on every call, so prog_disapear closes only the newest dialog. This
     * dialog keeps the default cancel behaviour, so Back can close it.
     */
    public void prog_show() {
        progressDialog = new
                ProgressDialog(this);

        progressDialog.setMessage(getResources().getString(R.string.Trip_Start_Stop_Loading));
        progressDialog.show();
    }
    public void prog_disapear() {
        Handler handler = new Handler();
        // Needs a looper on the calling thread, which the click handlers have.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                progressDialog.dismiss();

            }
        }, 1000);
    }
}
