/*
 * Lists the signed-in customer's vehicles and, once one is picked, opens the next screen for the
 * service named by the "serv" extra, passing along that vehicle's ids. onCreate normalises the
 * stored customer id, builds a Retrofit client from the saved host and port, and calls
 * getListOfVehicles. That method's callback fills both the adapter and CarInfoActModel_List in the
 * same order. A row tap copies that row's ids into fields by position, and the confirm button
 * reads those fields to build the Intent. The adapter, retrofit and c_id must be set before
 * getListOfVehicles runs, and onDestroy cancels a request still in flight.
 */
package sgc.oilboy;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.util.List;

import me.anwarshahriar.calligrapher.Calligrapher;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import sgc.oilboy.Interfaces.ICar_Info_ActApi;
import sgc.oilboy.Models.Car_Info_Act_Model;
import sgc.oilboy.util.SharedPreferencesUtil;

public class car_info_act extends AppCompatActivity {

    public static final int GET_FROM_GALLERY = 3;
    /**
     * Category id sent to the next screen; after a row tap it holds that vehicle's category with
     * its last two characters removed.
     */
    String VEHICLE_CAT_ID = "0";
    /**
     * Server response in display order; item-click positions index straight into it, so it must
     * keep the adapter's order.
     */
    List<Car_Info_Act_Model> CarInfoActModel_List;
    Button btn_Confirm, btn_delete;
    ListView lvCards;
    String Reg_Number = "0";
    /**
     * Position of the chosen row as text, null until a row is tapped, which is what the confirm
     * button tests. Service comes from the "serv" extra and picks the screen the confirm button
     * opens.
     */
    String blue_BackgroundPosition, Service = "";
    /**
     * Customer id after normalisation in onCreate, sent as the vehicle-list query.
     */
    String c_id;

    /**
     * Set once any confirm branch starts an activity and never reset in this class, so it stays
     * true for the rest of the activity's life.
     */
    boolean check_Condition_Progress = false;
    /**
     * Read from extras only for "Mobile Workshop" and passed on only on that branch; otherwise
     * both stay 0.
     */
    double current_Lat, current_long;

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;

    /**
     * The first two are filled from the tapped row and copied into the next screen's extras.
     */
    String PARTY_ASSET_LIST_ID = "", PARTY_ASSET_ID = "", Make_ID = "", mobile_Workshop = "";



    /**
     * The dialog is created on first use and reused afterwards; the user cannot cancel it, so
     * prog_disapear or dismissProgressDialog must close it.
     */
    public void prog_show() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(car_info_act.this);
            progressDialog.setMessage("Loading. Please wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    private void dismissProgressDialog() {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void prog_disapear() {

        // A Handler built on the main thread posts to that thread's looper, so the dismissal runs
        // on the UI thread about 1000 ms later and keeps the dialog up while the next screen
        // opens.
        Handler handler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                progressDialog.dismiss();
            }
        };
        handler.postDelayed(r, 1000);

    }

    private ProgressDialog progressDialog;

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        // A vehicle list still loading is dropped, with its dialog.
        if (vehiclesCall != null) {
            vehiclesCall.cancel();
            // vehiclesDialog is assigned in the same method as vehiclesCall, so it is set here;
            // vehiclesCall stays set after the request ends, so this also runs for a finished
            // call.
            vehiclesDialog.dismiss();
        }
        super.onDestroy();
    }

    private void initToolbar(){
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        if (null != actionBar) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_left_arrow);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_info_act);
        // Walks the content view and puts the bundled typeface on its child views.
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), "fonts/ColabLig.otf");
        fontChanger.replaceFonts((ViewGroup) findViewById(android.R.id.content));
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        initToolbar();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // With no extras, Service keeps its "" default and no confirm branch matches it.
            Service = (String) extras.get("serv");

            if (Service.equals("Mobile Workshop")) {
                current_Lat = (double) extras.get("userLat");
                current_long = (double) extras.get("userLon");
            }
        }

        Calligrapher cl = new Calligrapher(this);
        cl.setFont(this, "fonts/ColabLig.otf", true);

        lvCards = (ListView) findViewById(R.id.list_car_info_act);
        btn_Confirm = (Button) findViewById(R.id.btn_confirm_car_info_act);
        // The adapter must exist before getListOfVehicles, because the response callback adds rows
        // to it.
        adapter = new car_add_adapter(this);
        lvCards.setAdapter(adapter);

        SharedPreferences sp = getSharedPreferences("CustomerDetail", MODE_PRIVATE);

        // The stored id may be in scientific notation or carry a trailing ".0"
        c_id = sp.getString("UserID", "");
        // For example "1.2E7" becomes "12000000" and "42.0" becomes "42". A shorter UserID, such
        // as the empty default, is kept as it is.
        if (c_id.contains("E")) {
            BigDecimal d = new BigDecimal(c_id);
            // longValue drops any fraction, so "1.25E1" becomes "12".
            c_id = String.valueOf(d.longValue());
        }else if (c_id.length() > 1)
        {
            // Any id of two or more characters without "E" loses its last two characters, whatever
            // they are, so "42" becomes "".
            c_id = c_id.substring(0, c_id.length()-2);
        }

        // The base URL is the "ip" value, a colon, the "port" value and "/api/". Retrofit throws
        // if the result cannot be parsed as a URL, so both preferences must hold a scheme-prefixed
        // host and a port before this screen opens.
        IP_ADDRESS = SharedPreferencesUtil.readPreferences(this, "ip", "");
        PORT =SharedPreferencesUtil.readPreferences(this, "port", "");
        retrofit = new Retrofit.Builder().baseUrl(IP_ADDRESS+":"+PORT+"/api/").
            addConverterFactory(GsonConverterFactory.create()).build();


        // Runs only after c_id and retrofit are ready, since it reads both.
        getListOfVehicles();

        btn_Confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row must have been tapped since the activity started; the position itself is
                // not read again here.
                if (blue_BackgroundPosition != null) {


                    // Each branch shows the dialog, starts the screen for its service with the
                    // tapped vehicle's ids, and sets the flag that schedules the dismissal below.
                    if (Service.equals("Car Wash")) {
                        prog_show();
                        Intent intent = new Intent(car_info_act.this, car_wash_packages.class);
                        intent.putExtra("service_type", "6000000000038");
                        intent.putExtra("vehicle_cat_id", VEHICLE_CAT_ID);
                        intent.putExtra("party_asset_list_id", PARTY_ASSET_LIST_ID);
                        intent.putExtra("party_asset_id", PARTY_ASSET_ID);
                        startActivity(intent);
                        check_Condition_Progress = true;

                    } else if (Service.equals("Periodic Maintenance")) {
                        prog_show();
                        Intent intent = new Intent(car_info_act.this, packages_list_shown.class);
                        intent.putExtra("service_type", "6000000000037");
                        intent.putExtra("vehicle_cat_id", VEHICLE_CAT_ID);
                        intent.putExtra("party_asset_list_id", PARTY_ASSET_LIST_ID);
                        intent.putExtra("party_asset_id", PARTY_ASSET_ID);
                        startActivity(intent);
                        check_Condition_Progress = true;

                    } else if (Service.equals("Mobile Workshop")) {
                        prog_show();
                        Intent intent = new Intent(car_info_act.this, packages_list_shown.class);
                        intent.putExtra("service_type", "6000000000037");
                        intent.putExtra("vehicle_cat_id", VEHICLE_CAT_ID);
                        intent.putExtra("party_asset_list_id", PARTY_ASSET_LIST_ID);
                        intent.putExtra("party_asset_id", PARTY_ASSET_ID);
                        intent.putExtra("userLat", current_Lat);
                        intent.putExtra("userLon", current_long);
                        intent.putExtra("mobile_workshop", "Mobile Workshop");
                        startActivity(intent);
                        check_Condition_Progress = true;
                    } else if (Service.equals("Wheel Care")) {
                        prog_show();

                        Intent intent = new Intent(car_info_act.this, wheel_care_pakages.class);
                        intent.putExtra("service_type", "6000000000039");
                        intent.putExtra("vehicle_cat_id", VEHICLE_CAT_ID);
                        intent.putExtra("party_asset_list_id", PARTY_ASSET_LIST_ID);
                        intent.putExtra("party_asset_id", PARTY_ASSET_ID);
                        startActivity(intent);
                        check_Condition_Progress = true;
                    }
                    else if (Service.equals("History")) {
                        // History passes on only the asset id.
                        prog_show();

                        Intent intent = new Intent(car_info_act.this, HistoryActivity.class);

                        intent.putExtra("party_asset_id", PARTY_ASSET_ID);
                        startActivity(intent);
                        check_Condition_Progress = true;
                    }

                    // A Service value that matches no branch starts nothing, but the dismissal
                    // still runs if an earlier tap set the flag.
                    if (check_Condition_Progress) {
                        prog_disapear();
                    }

                } else {
                    Toast.makeText(car_info_act.this, "Please Select a Car", Toast.LENGTH_LONG).show();
                }
            }
        });

        lvCards.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                // Greys the tapped row and clears the others; child a shows position first + a. It
                // then records the position for the confirm button.
                for (int a = 0; a < lvCards.getChildCount(); a++) {
                    if (i == lvCards.getFirstVisiblePosition() + a) {


                        lvCards.getChildAt(a).setBackgroundResource(R.color.grey_500);
                        blue_BackgroundPosition= String.valueOf(i);
                    } else {
                        lvCards.getChildAt(a).setBackgroundColor(Color.TRANSPARENT);
                    }
                }

                // Position i indexes the list directly, which works because the adapter was filled
                // from it in the same order.
                VEHICLE_CAT_ID=CarInfoActModel_List.get(i).getVEHICLE_CAT_ID();
                PARTY_ASSET_LIST_ID=CarInfoActModel_List.get(i).getPARTY_ASSET_LIST_ID();
                PARTY_ASSET_ID=CarInfoActModel_List.get(i).getGET_PARTY_ASSET_ID();
                // Drops the last two characters, so "5.0" becomes "5".
                VEHICLE_CAT_ID=VEHICLE_CAT_ID.substring(0,VEHICLE_CAT_ID.length()-2);
            }
        });


        Calligrapher cl2 = new Calligrapher(this);
        cl2.setFont(this, "fonts/ColabLig.otf", true);

    }

    Retrofit retrofit;
    Call<List<Car_Info_Act_Model>> vehiclesCall;
    ProgressDialog vehiclesDialog;

    car_add_adapter adapter;
    String IP_ADDRESS, PORT;
    /**
     * Stores the call and its dialog in fields so onDestroy can cancel and close them. Retrofit
     * delivers the callbacks on Android's main thread, so they can touch views and the adapter.
     */
    public void getListOfVehicles() {
        Call<List<Car_Info_Act_Model>> call = retrofit.create(ICar_Info_ActApi.class).getPartyAssetListofVehicles(c_id);
        vehiclesCall = call;

        final ProgressDialog progressDoalog;
        progressDoalog = new ProgressDialog(this);
        progressDoalog.setMax(100);
        progressDoalog.setIndeterminate(true);
        progressDoalog.setMessage("Please Wait....");
        progressDoalog.setTitle("OILBOY");
        progressDoalog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // show it
        progressDoalog.show();
        progressDoalog.setCanceledOnTouchOutside(false);
        vehiclesDialog = progressDoalog;
        call.enqueue(new Callback<List<Car_Info_Act_Model>>() {
            @Override
            public void onResponse(Call<List<Car_Info_Act_Model>> call, Response<List<Car_Info_Act_Model>> response) {
                // An HTTP error shows the status message and leaves the list empty.
                if (!response.isSuccessful()) {
                    Toast.makeText(car_info_act.this, response.message(), Toast.LENGTH_SHORT).show();

                    if (progressDoalog != null) {
                        progressDoalog.dismiss();
                    }
                    return;
                }
                CarInfoActModel_List = response.body();
                // With no vehicles the user is sent to add_vehicle, and this screen stays
                // underneath it.
                if (CarInfoActModel_List.size() == 0) {

                    Toast.makeText(car_info_act.this, "No Car is Available Please add Vehicle first", Toast.LENGTH_LONG).show();
                    Intent intent=new Intent(car_info_act.this,add_vehicle.class);
                    startActivity(intent);
                } else {

                    for (Car_Info_Act_Model model : CarInfoActModel_List) {
                        // Each row is copied into a new model that holds only the six fields the
                        // list needs.
                        adapter.addAll(new Car_Info_Act_Model(model.getVEHICLE_CAT_ID(),model.getPARTY_ASSET_LIST_ID(),model.getGET_PARTY_ASSET_ID(), model.getREG_NO(),model.getMAKE_DESC(),model.getMODLE_DESC()));
                    }
                }
                if (progressDoalog != null) {
                    progressDoalog.dismiss();
                }

            }

            @Override
            public void onFailure(Call<List<Car_Info_Act_Model>> call, Throwable t) {
                // Cancelled by onDestroy: the screen is gone.
                if (call.isCanceled()) {
                    return;
                }
                // String.valueOf turns a null message into "null" rather than throwing.
                Toast.makeText(car_info_act.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                if (progressDoalog != null) {
                    progressDoalog.dismiss();
                }
            }
        });
    }

    /**
     * Marks a tapped drawer item as checked and closes the drawer; returning true keeps the item
     * shown as selected.
     */
    private void setupDrawerLayout() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.navigation_view);
        navigationView.getMenu();
        FontChangeCrawler fontChanger1 = new FontChangeCrawler(getAssets(), "fonts/ColabLig.otf");
        fontChanger1.replaceFonts((ViewGroup) findViewById(android.R.id.content));
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                item.setChecked(true);
                drawerLayout.closeDrawers();
                return true;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow finishes this activity and returns to the one that started it.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
