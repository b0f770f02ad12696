/*
 * Shows the periodic service packages for one vehicle category, lets the user pick one, and
 * forwards the pick to the next screen. onCreate reads the service type, category and asset ids
 * from the intent, plus the user's coordinates for a mobile workshop. It then builds Retrofit from
 * the stored ip and port and loads packages asynchronously into the CardsAdapter. Tapping a row
 * highlights it and copies its id, description and price into fields, which the confirm button
 * sends to choosen_package. The custom button sends the same context to custompackage instead, and
 * the options menu opens an information popup or closes the screen.
 */
package sgc.oilboy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import me.anwarshahriar.calligrapher.Calligrapher;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import sgc.oilboy.Interfaces.IPackagesApi;
import sgc.oilboy.Models.PackagesModel;
import sgc.oilboy.util.SharedPreferencesUtil;

public class packages_list_shown extends AppCompatActivity {


    String IP_ADDRESS;
    String PORT;
    Retrofit retrofit;
    DrawerLayout drawer_InfoLayout;
    ListView lvCards;

    CardsAdapter adapter;
    /**
     * Scans entries in the map's iteration order and returns the key of the first entry whose
     * value equals the given one, comparing null values through Objects.equals. It returns null
     * when nothing matches. For {1="a", 2="b"} and "b" it returns 2. If a HashMap holds duplicate
     * values, which key is returned is not defined.
     */
    public static <T, E> T getKeyByValue(Map<T, E> map, E value) {
        for (Map.Entry<T, E> entry : map.entrySet()) {
            if (Objects.equals(value, entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    int position;
    int temp;
    /**
     * Index of the highlighted row, stored as text. It stays null until a row is tapped, which is
     * exactly what the confirm button checks.
     */
    String blue_BackgroundPosition;
    /**
     * Both coordinates stay 0.0 unless the intent said "Mobile Workshop", and both are forwarded
     * either way.
     */
    double current_Lat;
    double current_long;

    Context c;

    ProgressDialog progressDialog;

    public void prog_show() {
        // Each call creates a new dialog and replaces the field, so prog_disapear dismisses only
        // the latest one.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getResources().getString(R.string.app_name));
        progressDialog.setMessage(getResources().getString(R.string.Trip_Start_Stop_Loading));
        // Back cannot close this dialog. Only the Cancel button or prog_disapear can.
        progressDialog.setCancelable(false);

        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }
        });

        progressDialog.show();

    }

    public void prog_disapear() {
        // A Handler created without a looper binds to the calling thread's looper, so this must be
        // called from a thread that has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                progressDialog.dismiss();

            }
        }, 1000);
    }

    //Defining Buttons
    Button pkgsInformation;
    Button btn_Confirm;
    Button make_Custom;
    final HashMap<Integer, String> Hashmap_timePeriod = new HashMap <>();
    NavigationView navigationView;
    String isadvance = "";
    List<PackagesModel> PeriodicPackages_List;
    String date_current = "";
    String service_type = "";
    String loc_value = "";
    String Vehicle_Cat_ID = "0";
    int c_id =0;

    private void initToolbar() {

        // Needs setSupportActionBar to have run first, which onCreate does just before calling
        // this.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_left_arrow);

            actionBar.setDisplayHomeAsUpEnabled(true);

        }
    }


    boolean check_Condition_Progress = false;
    JSONArray j_arr_veh = null;
    String temp_reg = "";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packages_list_shown);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initToolbar();
        Calligrapher calligrapher = new Calligrapher(this);
        calligrapher.setFont(this, "fonts/ColabLig.otf", true);
        btn_Confirm = (Button) findViewById(R.id.btn_confirm_periodic_package);

        make_Custom = (Button) findViewById(R.id.btn_make_custom);


        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        // Without extras, every field keeps its initial value, such as "0" for the category.
        if (bundle != null) {
            service_type = (String) bundle.get("service_type");
            Vehicle_Cat_ID = (String) bundle.get("vehicle_cat_id");
            PARTY_ASSET_LIST_ID = (String) bundle.get("party_asset_list_id");
            PARTY_ASSET_ID = (String)bundle.get("party_asset_id");
            mobile_Workshop = (String)bundle.get("mobile_workshop");
            // The coordinates are unboxed from Double, so when the flag matches, both extras must
            // be present. Otherwise they stay 0.0.
            if(mobile_Workshop!=null && mobile_Workshop.equals("Mobile Workshop")) {
                current_Lat = (Double) bundle.get("userLat");
                current_long = (Double) bundle.get("userLon");
            }
        }


        // Always passes "Mobile Workshop" and the stored coordinates on, whatever the incoming
        // flag was. The asset id goes under the upper-case key "PARTY_ASSET_ID".
        make_Custom.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               Intent intent_1 = new Intent(packages_list_shown.this, custompackage.class);
                                               // A fixed service type string, not the service_type
                                               // read from the intent.
                                               intent_1.putExtra("service_type", "6000000000037");
                                               intent_1.putExtra("vehicle_cat_id", Vehicle_Cat_ID);
                                               intent_1.putExtra("party_asset_list_id", PARTY_ASSET_LIST_ID);
                                               intent_1.putExtra("PARTY_ASSET_ID", PARTY_ASSET_ID);

                                               intent_1.putExtra("userLat", current_Lat);
                                               intent_1.putExtra("userLon", current_long);

                                               intent_1.putExtra("mobile_workshop", "Mobile Workshop");
                                               startActivity(intent_1);

                                           }
                                       });

        IP_ADDRESS = SharedPreferencesUtil.readPreferences(this, "ip", "");
        PORT = SharedPreferencesUtil.readPreferences(this, "port", "");



        // Retrofit parses this URL when build runs, so the stored ip must include an http or https
        // scheme or this line throws. The base ends in "/" as Retrofit requires, and each
        // interface path is resolved against it.
        retrofit = new Retrofit.Builder().baseUrl(IP_ADDRESS+":"+PORT+"/api/").addConverterFactory(GsonConverterFactory.create()).build();

        lvCards = (ListView) findViewById(R.id.list_cards);
        // The adapter starts empty here. Rows arrive only when the request started below answers.
        adapter = new CardsAdapter(this);

        lvCards.setAdapter(adapter);


        SharedPreferences pref = this.getSharedPreferences("CustomerDetail", MODE_PRIVATE);
        c_id = pref.getInt("ID", 0);


        // Needs retrofit, the adapter, service_type and Vehicle_Cat_ID to be set first, which the
        // lines above do.
        getpackagesListShown();//Loading the periodic packages into the list


        lvCards.setOnItemClickListener(new AdapterView.OnItemClickListener() {//Item listner configuration with respect to the parent and child in listview

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {



                // Child indexes count the rows on screen, and position counts from the first list
                // item, so child i shows position first + i.
                for (int i = 0; i < lvCards.getChildCount(); i++) {

                    if (position == lvCards.getFirstVisiblePosition() + i) {

                        lvCards.getChildAt(i).setBackgroundResource(R.color.grey_500);

                        blue_BackgroundPosition = String.valueOf(position);

                    } else {
                        lvCards.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
                    }

                }
                // Packages are looked up in PeriodicPackages_List by row position, so that list
                // and the adapter's rows must be in the same order. getpackagesListShown fills
                // both together.
                package_description = PeriodicPackages_List.get(position).getPACKAGE_DESC();
                package_price = PeriodicPackages_List.get(position).getPRICE();
                PackageID = PeriodicPackages_List.get(position).getPACKAGE_ID();


            }

        });
        btn_Confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Non-null only after a row has been tapped. Nothing clears it, so later presses
                // reuse the last selection.
                if (blue_BackgroundPosition != null) {

                    prog_show();
                    Intent intent_1 = new Intent(packages_list_shown.this, choosen_package.class);
                    // The same fixed service type the custom button sends.
                    intent_1.putExtra("service_type", "6000000000037");
                    intent_1.putExtra("vehicle_cat_id", Vehicle_Cat_ID);
                    intent_1.putExtra("package_id", PackageID);
                    intent_1.putExtra("party_asset_list_id", PARTY_ASSET_LIST_ID);
                    intent_1.putExtra("package_description", package_description);
                    intent_1.putExtra("package_price", package_price);
                    intent_1.putExtra("PARTY_ASSET_ID", PARTY_ASSET_ID);



                    intent_1.putExtra("userLat", current_Lat);
                    intent_1.putExtra("userLon", current_long);

                    intent_1.putExtra("mobile_workshop", "Mobile Workshop");

                    startActivity(intent_1);
                    check_Condition_Progress = true;
                }
                // The flag is set only above and never cleared, so after one confirmation every
                // later press takes this branch instead of the toast.
                if (check_Condition_Progress) {
                    prog_disapear();
                } else {
                    Toast.makeText(packages_list_shown.this, "Please Select a Package", Toast.LENGTH_LONG).show();

                }
            }

        });


    }


    String PackageID = "";
    String PARTY_ASSET_LIST_ID = "";
    JSONArray jsonarray = null;
    String PARTY_ASSET_ID = "";
    String package_description = "";
    String package_price = "";
    String mobile_Workshop = "";
    /**
     * Enqueues the request and returns at once. Retrofit on Android runs the callback on the main
     * thread when the call finishes, and every outcome dismisses the dialog there.
     */
    public void getpackagesListShown() {

        //Calling Api Interface
        Call<List<PackagesModel>> call_PackagesInfo = retrofit.create(IPackagesApi.class).getPeriodicPackages(service_type, Vehicle_Cat_ID);

// Set up the progress dialog
        ProgressDialog progressDoalog = new ProgressDialog(packages_list_shown.this);

        progressDoalog.setMax(100);
        progressDoalog.setIndeterminate(true);
        progressDoalog.setMessage("Please Wait....");
        progressDoalog.setTitle("OILBOY");

        progressDoalog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDoalog.show();
        // Only outside touches are blocked. Back can still cancel the dialog, which does not
        // cancel the request.
        progressDoalog.setCanceledOnTouchOutside(false);

        call_PackagesInfo.enqueue(new Callback<List<PackagesModel>>() {
            //Procedure to handling data response
            @Override
            public void onResponse(Call<List<PackagesModel>> call, Response<List<PackagesModel>> response) {
                //Checking for an unsuccessful response and displaying the error
                if (!response.isSuccessful()) {
                    // An HTTP error leaves the adapter rows and PeriodicPackages_List as they
                    // were.
                    Toast.makeText(packages_list_shown.this, response.message(), Toast.LENGTH_SHORT).show();

                    if (progressDoalog != null) {
                        progressDoalog.dismiss();
                    }
                    return;
                }
                //Storing the received packages

                PeriodicPackages_List = response.body();


                for (PackagesModel getPackages : PeriodicPackages_List) {


                    adapter.addAll(new PackagesModel(getPackages.getPACKAGE_ID(), getPackages.getPACKAGE_DESC(), getPackages.getSERVICE_TYPE_ID(),
                            getPackages.getVEHICLE_CAT_ID(), getPackages.getVEHICLE_CAT_DESC(), getPackages.getPRICE()));//Adding Packages Info in Cards Listview in Periodic Package Selection Window
                }

                if (progressDoalog != null) {
                    progressDoalog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<List<PackagesModel>> call, Throwable t) {
                // valueOf turns a null message into the text "null" instead of failing.
                Toast.makeText(packages_list_shown.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();

                if (progressDoalog != null) {
                    progressDoalog.dismiss();
                }
            }


        });

    }




    /**
     * The dialog has no buttons, so Back or an outside touch closes it.
     */
    public void veh_pop()//Showing the periodic package information dialog
    {
        AlertDialog.Builder myAlert = new AlertDialog.Builder(this);
        View mView = getLayoutInflater().inflate(R.layout.periodicinformation_layout, null);

        myAlert.setView(mView);

        final AlertDialog dialog = myAlert.create();
        dialog.show();
    }

    public void displayDrawer()
    {
        // Each call appends another card_item view to inflateContainer, and earlier ones stay.
        View view = getLayoutInflater().inflate(R.layout.card_item, null);
        RelativeLayout container = (RelativeLayout) findViewById(R.id.inflateContainer);
        container.addView(view);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.myperiodicinformationmenu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Both paths still return the superclass result afterwards.
        switch (id) {
            case R.id.mybuttonInformation:
                veh_pop();
                break;
            default:
                // The home id is the up arrow set in initToolbar, and pressing it closes this
                // screen.
                if (id == android.R.id.home) {
                    this.finish();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
