/*
 * Shows wheel-care packages for a vehicle category and service type, fetched from the server into
 * a CardAdapterWheel list, and keeps a running total of chosen packages. The ids come from the
 * starting intent and the server address from stored preferences. total_AmountAdd and
 * total_AmountSubtract change the integer total, the list of chosen package entries and the count,
 * then show the total. The confirm button passes all of these to location_time_period_calendar
 * unless the total text is "0". A menu item opens a small dialog.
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
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import sgc.oilboy.util.SharedPreferencesUtil;

public class wheel_care_pakages extends AppCompatActivity {



    Button btn_Confirm;
    TextView txtTotal;
    String isadvance="";
    String date_current ="";
    String car_value ="";
    String loc_value ="";
    /**
     * Customer id from the CustomerDetail preferences; it is 0 when absent.
     */
    int c_id=0;
    String IP_ADDRESS;
    ProgressDialog progressDialog;
    String PORT;
    /**
     * Becomes true once the next screen has been started.
     */
    boolean check_Condition_Progress =false;
    JSONArray j_arr_veh =null;
    String temp_reg ="";
    String Car_Reg_Number ="0";
    String service_type= "";
    String Vehicle_Cat_ID ="0";
    String Price="";
    /**
     * Position of the row tapped last, kept as a string.
     */
    String blue_BackgroundPosition;
    /**
     * Running total in whole units, shown in txtTotal; the confirm button tests the text form of
     * this value against "0".
     */
    int IndividualPrice=0;
    /**
     * Set by each add and left unchanged by a subtract.
     */
    String DIS_PCKG_DESC="";
    String PARTY_ASSET_LIST_ID="";
    String PARTY_ASSET_ID="";
    /**
     * One entry per add; a subtract removes only the first equal entry.
     */
    ArrayList<String> pckg_Details=new ArrayList<>();
    /**
     * Holds the count from the most recent add or subtract call.
     */
    int jsonArray_Count;
    private void initToolbar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        if (actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
    /**
     * Builds a new progress dialog on each call; the back key cannot close it, only its Cancel
     * button or prog_disapear.
     */
    public void prog_show(){
        progressDialog = new ProgressDialog(this);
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
    /**
     * Dismisses whatever progressDialog refers to one second later, on the thread that called
     * this; if prog_show ran again in between, the newer dialog is the one dismissed.
     */
    public void prog_disapear(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        }, 1000);
    }
    public void total_AmountSubtract(String amount_Individual,String DISP_pckg,int count)
    {
        // The last two characters are dropped, so "1500.0" subtracts 1500; input shorter than two
        // characters throws, and so does input that is not a number once trimmed.
        String Sub_Total = amount_Individual.substring(0, amount_Individual.length() - 2);
        IndividualPrice-=Integer.parseInt(Sub_Total);
        pckg_Details.remove(DISP_pckg);
        jsonArray_Count=count;
        txtTotal.setText(String.valueOf(IndividualPrice));
    }
    public void total_AmountAdd(String amount_Individual,String Disp_pckg_Desc,String DISP_pckg,int count)
    {
        DIS_PCKG_DESC=Disp_pckg_Desc;
        // Same trimming as in total_AmountSubtract, so "800.0" adds 800; DISP_pckg is appended
        // even when it is already in the list.
        String Sub_Total = amount_Individual.substring(0, amount_Individual.length() - 2);
        IndividualPrice+=Integer.parseInt(Sub_Total);
        jsonArray_Count=count;
        pckg_Details.add(DISP_pckg);
        txtTotal.setText(String.valueOf(IndividualPrice));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wheel_care_pakages);
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), "fonts/ColabLig.otf");
        fontChanger.replaceFonts((ViewGroup)this.findViewById(android.R.id.content));

        btn_Confirm=(Button) findViewById(R.id.btn_confirm_parts_package);
        txtTotal=(TextView)findViewById(R.id.total_amount);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        initToolbar();
        Bundle extras = getIntent().getExtras();
        // When there are no extras at all, the fields keep their defaults: "0" for Vehicle_Cat_ID
        // and empty strings for the other ids.
        if (extras != null) {
            PARTY_ASSET_LIST_ID =(String) extras.get("party_asset_list_id");
            service_type =(String)extras.get("service_type");
            Vehicle_Cat_ID=(String)extras.get("vehicle_cat_id");
            PARTY_ASSET_ID=(String)extras.get("party_asset_id");
        }

        SharedPreferences myPrefs = getSharedPreferences("CustomerDetail", MODE_PRIVATE);

        c_id=myPrefs.getInt("ID",0);
        IP_ADDRESS= SharedPreferencesUtil.readPreferences(this, "ip", "");
        PORT= SharedPreferencesUtil.readPreferences(this,"port","");


        final ListView lvCards =(ListView)findViewById(R.id.list_wheel);

        // The adapter starts empty and is filled when the request below returns.
        final CardAdapterWheel cardAdapter2 = new CardAdapterWheel(this,Vehicle_Cat_ID);
        lvCards.setAdapter(cardAdapter2);

        final ServiceCaller serviceCaller = new ServiceCaller(this) {
            @Override
            protected void onPostExecute(String packages_Response) {
                super.onPostExecute(packages_Response);
                if (packages_Response != null) {
                    try {

                        final JSONArray packages = new JSONArray(packages_Response);
                        for (int i = 0; i < packages.length(); i++) {
                            String descp="";
                            String price="";

                            // An entry with a missing field is skipped
                            try {
                                descp = packages.getJSONObject(i).getString("PACKAGE_DESC");
                                // A "0" and " /-" are appended to the server value, so "1500.0" is
                                // shown as "PKR 1500.00 /-".
                                price = "PKR " +packages.getJSONObject(i).getString("PRICE")+"0 /-";

                                lvCards.setAdapter(cardAdapter2);
                                // Every package gets the same carwash2 image.
                                cardAdapter2.addAll(new WheelModel(R.drawable.carwash2,descp,price));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }




                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        };

        // The URL is ip + ":" + port + path, built from stored preferences. The list is filled when
        // it arrives, without holding up the UI thread.
        serviceCaller.execute(IP_ADDRESS+":"+PORT+"/api/PeriodicMaintenanceIndividuals?SERVICE_TYPE_ID="+service_type+"&"+"VEHICLE_CAT_ID="+Vehicle_Cat_ID);
        // Only the rows currently on screen are recolored. Child index i counts from the first
        // visible row, so it shows position first + i.
        lvCards.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CheckBox service_check ;
                LayoutInflater mInflater;
                mInflater = getLayoutInflater ();
                View convertView = mInflater.inflate(R.layout.wheel_card, null);
                service_check=(CheckBox)convertView.findViewById(R.id.service_Select);
                for (int i = 0; i < lvCards.getChildCount(); i++) {
                    if (position == lvCards.getFirstVisiblePosition() + i) {

                        if(service_check.isChecked())
                        {
                            txtTotal.setText("changed yes");
                        }
                        // The tapped row turns blue and its position is stored, while every other
                        // visible row becomes transparent.
                        lvCards.getChildAt(i).setBackgroundColor(Color.BLUE);

                        blue_BackgroundPosition =String.valueOf(position);
                    } else {
                        lvCards.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
                    }

                }
            }
        });
        btn_Confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent mainIntent2 = null;
                // Only text that is exactly "0" blocks moving on and shows the toast instead.
                if(!txtTotal.getText().toString().matches("0"))
                {
                    // The progress dialog appears before the next screen starts and is dismissed a
                    // second later below.
                    prog_show();
                    mainIntent2 = new Intent(wheel_care_pakages.this, location_time_period_calendar.class);
                    mainIntent2.putExtra("service_type","6000000000039");
                    mainIntent2.putExtra("vehicle_cat_id",Vehicle_Cat_ID);
                    mainIntent2.putExtra("party_asset_list_id", PARTY_ASSET_LIST_ID);
                    mainIntent2.putExtra("package_description",DIS_PCKG_DESC);
                    // The total goes as an int under package_price and again as a string under
                    // total_amount.
                    mainIntent2.putExtra("package_price", IndividualPrice);
                    mainIntent2.putExtra("PARTY_ASSET_ID", PARTY_ASSET_ID);
                    mainIntent2.putExtra("count",jsonArray_Count);
                    mainIntent2.putExtra("pckg_detail", pckg_Details);
                    mainIntent2.putExtra("total_amount",String.valueOf(IndividualPrice));
                    startActivity(mainIntent2);
                    check_Condition_Progress = true;
                }
                else {

                    Toast.makeText(wheel_care_pakages.this,"Please Select a Service",Toast.LENGTH_LONG).show();

                }
                // progressDialog stays null until the first prog_show, so pressing confirm with a
                // zero total first skips the dismissal.
                if(progressDialog!=null)
                {
                    prog_disapear();
                }



            }

        });




    }
    /**
     * Each call inflates a new partsinformation_layout view and shows it in a new dialog.
     */
    public void veh_pop() {

        AlertDialog.Builder d=new AlertDialog.Builder(this);
        LayoutInflater myLayoutInflater=getLayoutInflater();
        View myV=myLayoutInflater.inflate(R.layout.partsinformation_layout, null);

        final Button b=(Button)myV.findViewById(R.id.add_veh_b);
        Button b2=(Button)myV.findViewById(R.id.rem_veh_b);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        d.setView(myV);
        d.create().show();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mywheelpacakgemenu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int group = item.getItemId();
        // Only the mybutton item opens the dialog; every item is still passed on to the
        // superclass.
        if (group == R.id.mybutton){
            veh_pop();
        }

        return super.onOptionsItemSelected(item);
    }


}
