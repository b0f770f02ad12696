/*
 * Fetches the car-wash packages for the service type and vehicle category passed in, lists them,
 * and sends the chosen package and its price to location_time_period_calendar. onCreate reads the
 * extras, builds a Retrofit client from the saved host and port, and calls
 * getCarpackagesListShown. That method's callback fills both the adapter and
 * PeriodicPackages_List. A row tap stores that package's id and normalised price by position. The
 * confirm button puts them in the next Intent together with the vehicle ids received from the
 * previous screen.
 */
package sgc.oilboy;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.util.List;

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

public class car_wash_packages extends AppCompatActivity {
    
  
    Button btn_Confirm;
    ListView lvCards;
    CardAdapterWash adapter;
    /**
     * blue_BackgroundPosition is null until a row is tapped; the confirm button tests it.
     */
    String  blue_BackgroundPosition,isadvance = "";
    Button button_information_gold, button_information_silver, button_information_platinum;
    String date_current = "", car_value = "", loc_value = "";
    JSONArray j_arr_veh = null;


    String temp_reg = "";

    /**
     * Read from the int preference "ID", with 0 as the default.
     */
    int c_id = 0;
    String Car_Reg_Number = "0";
    /**
     * Set on the first launch and never reset in this class.
     */
    boolean check_Condition_Progress = false;
    JSONArray jsonarray = null;
    String total_Amount = "";

    private void initToolbar(){
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
    private ProgressDialog progressDialog;

    /**
     * A new dialog is built on every call, with a Cancel button that closes it; the field keeps
     * only the newest, which is the one prog_disapear closes.
     */
    public void prog_show() {

        progressDialog = new ProgressDialog(car_wash_packages.this);
        progressDialog.setTitle(getResources().getString(R.string.app_name));
        progressDialog.setMessage(getResources().getString(R.string.Trip_Start_Stop_Loading));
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

        // Posts the dismissal on the main thread about 1000 ms later, so the dialog stays up while
        // the next screen opens.
        Handler handler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                progressDialog.dismiss();
            }
        };
        handler.postDelayed(r, 1000);

    }



    /**
     * Defaults used when the activity starts without extras.
     */
    String service_type = "",Vehicle_Cat_ID = "0",
            PARTY_ASSET_LIST_ID = "",PARTY_ASSET_ID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_wash_packages);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initToolbar();


        btn_Confirm = (Button) findViewById(R.id.btn_confirm_car_wash_package);

        Calligrapher cl = new Calligrapher(this);
        cl.setFont(this, "fonts/ColabLig.otf", true);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // These keys match the extras car_info_act sends; service_type and vehicle_cat_id
            // choose which packages the server returns.
            service_type = (String) extras.get("service_type");
            Vehicle_Cat_ID = (String) extras.get("vehicle_cat_id");
             PARTY_ASSET_LIST_ID = (String) extras.get("party_asset_list_id");
            PARTY_ASSET_ID = (String) extras.get("party_asset_id");
        }

        SharedPreferences sp = getSharedPreferences("CustomerDetail", MODE_PRIVATE);
        lvCards = (ListView) findViewById(R.id.list_cards_wash);
        // The adapter must exist before getCarpackagesListShown runs, because its callback adds
        // rows to it.
        adapter = new CardAdapterWash(this,android.R.layout.simple_list_item_single_choice);
        lvCards.setAdapter(adapter);

        c_id = sp.getInt("ID", 0);

        IP_ADDRESS = SharedPreferencesUtil.readPreferences(this, "ip", "");
        PORT =SharedPreferencesUtil.readPreferences(this, "port", "");

        // The base URL is the "ip" value, a colon, the "port" value and "/api/", built the same
        // way as in car_info_act.
        retrofit = new Retrofit.Builder().baseUrl(IP_ADDRESS+":"+PORT+"/api/").
                addConverterFactory(GsonConverterFactory.create()).build();

        getCarpackagesListShown();
        lvCards.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {



                // Child a shows position first + a.
                for (int a = 0; a < lvCards.getChildCount(); a++) {
                    if (i == lvCards.getFirstVisiblePosition() + a) {

                        lvCards.getChildAt(a).setBackgroundResource(R.color.grey_500);
                        blue_BackgroundPosition= String.valueOf(i);
                    } else {
                        lvCards.getChildAt(a).setBackgroundColor(Color.TRANSPARENT);
                    }
                }

                 // Position i indexes PeriodicPackages_List directly, which works because the
                 // adapter was filled from it in the same order.
                 PackageID = PeriodicPackages_List.get(i).getPACKAGE_ID();

                 // The price may be in scientific notation or carry a trailing ".0"
                 total_Amount = PeriodicPackages_List.get(i).getPRICE();
                 if(total_Amount.contains("E"))
                 {
                     BigDecimal db=new BigDecimal(total_Amount);
                     // longValue drops any fraction, so "1.5E3" becomes "1500" and "1.2345E2"
                     // becomes "123".
                     total_Amount=String.valueOf(db.longValue());
                 }
                 else
                 {
                     // Any other price loses its last two characters, so "250.0" becomes "250".
                     total_Amount=total_Amount.substring(0,total_Amount.length()-2);
                 }
            }
        });


        btn_Confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires a tapped row; PackageID and total_Amount were set by that same tap.
                if (blue_BackgroundPosition != null) {

                    prog_show();
                    Intent intent=new Intent(car_wash_packages.this,location_time_period_calendar.class);
                    // The service type sent on is this fixed value, not the one received in
                    // extras.
                    intent.putExtra("service_type","6000000000038");
                    intent.putExtra("vehicle_cat_id",Vehicle_Cat_ID);
                    intent.putExtra("package_id",PackageID);
                    intent.putExtra("party_asset_list_id",PARTY_ASSET_LIST_ID);
                    // The asset id goes out under the upper-case key "PARTY_ASSET_ID", unlike the
                    // lower-case keys read above, so the next screen must read that exact key.
                    intent.putExtra("PARTY_ASSET_ID",PARTY_ASSET_ID);
                    intent.putExtra("total_amount",total_Amount);
                    intent.putExtra("wash","WASH");
                    startActivity(intent);
                    check_Condition_Progress = true;
                }
                // The toast shows only while nothing has been launched yet; once a package is
                // picked the selection is never cleared, so later taps launch again.
                if (check_Condition_Progress) {
                    prog_disapear();
                }
                else
                {
                    Toast.makeText(car_wash_packages.this,"Please Select a Package",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    Retrofit retrofit;
    String IP_ADDRESS, PORT;


     List<PackagesModel> PeriodicPackages_List;
    /**
     * Requests packages for service_type and Vehicle_Cat_ID; the callbacks run on the main thread,
     * so they can update the adapter and the dialog.
     */
    public void getCarpackagesListShown() {
        Call<List<PackagesModel>> call = retrofit.create(IPackagesApi.class).getPeriodicPackages(service_type, Vehicle_Cat_ID);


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
        call.enqueue(new Callback<List<PackagesModel>>() {
            @Override
            public void onResponse(Call<List<PackagesModel>> call, Response<List<PackagesModel>> response) {
                // An HTTP error shows the status message and leaves the list empty.
                if (!response.isSuccessful()) {
                    Toast.makeText(car_wash_packages.this, response.message(), Toast.LENGTH_SHORT).show();

                    if (progressDoalog != null) {
                        progressDoalog.dismiss();
                    }
                    return;
                }
                PeriodicPackages_List = response.body();
                for (PackagesModel model : PeriodicPackages_List) {
                    // Each package is copied into a new model with its six fields and added to the
                    // adapter in response order.
                    adapter.addAll(new PackagesModel(model.getPACKAGE_ID(), model.getPACKAGE_DESC(), model.getSERVICE_TYPE_ID(), model.getVEHICLE_CAT_ID(), model.getVEHICLE_CAT_DESC(), model.getPRICE()));
                }

                if (progressDoalog != null) {
                    progressDoalog.dismiss();
                }

            }

            @Override
            public void onFailure(Call<List<PackagesModel>> call, Throwable t) {
                // String.valueOf turns a null message into "null" rather than throwing.
                Toast.makeText(car_wash_packages.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                if (progressDoalog != null) {
                    progressDoalog.dismiss();
                }
            }
        });
    }

    /**
     * Stays "" until a row is tapped.
     */
    String PackageID = "";
}
