/*
 * Lets the user pick a service location and a date, then shows the time slots offered for the
 * chosen service type, marks the ones already booked, and books a free slot once the user confirms
 * it. onCreate loads the locations into the spinner and copies the booking inputs from the intent
 * extras. Picking a date calls updateLabel. That method loads the offered slots through a
 * set_Time_* method and the booked slots through a set_BookedList_* method, then redraws the grid
 * or the list. Fields such as temp_loc, odate, arrayList and time_period_list carry state between
 * these steps and the click handlers. After a confirmed booking the package lines are posted, a
 * summary SMS goes out through Retrofit, and the thanks activity starts.
 */
package sgc.oilboy;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import sgc.oilboy.Interfaces.ISMSApi;
import sgc.oilboy.util.SharedPreferencesUtil;

/**
 * Activity holding all the state for one booking. Most fields are written by onCreate, the spinner
 * and date listeners, or the populate methods. The grid click handlers read them later to build
 * the request URLs.
 */
public class location_time_period_calendar extends AppCompatActivity {
    /**
     * Server host and port, read from preferences in onCreate. Every request URL and the Retrofit
     * base URL begin with IP_ADDRESS + ":" + PORT + "/api/".
     */
    String IP_ADDRESS;
    String PORT;

    /**
     * Offered slots for the chosen location, rebuilt by populateListview. The grid click handlers
     * index it by the clicked position, so it must hold one entry per grid cell, in the order of
     * the offered-slots JSON.
     */
    private List<Time_Periodic_Class> arrayList;
    /**
     * Descriptions of the slots already booked on the chosen date, rebuilt by the
     * populate_BookedList_* methods. A slot whose description is in this list is refused on click
     * and drawn in blue. The field is null until the first booked list is loaded.
     */
    private List<String> time_period_list;
    /**
     * Values stored under the key currentViewMode in the ViewMode preferences. switchView and
     * setAdapters branch on them.
     */
    static final int VIEW_MODE_LISTVIEW = 0;
    static final int VIEW_MODE_GRIDVIEW = 1;
    /**
     * onCreate replaces this start value with the saved mode, which defaults to grid mode.
     */
    private int currentViewMode = VIEW_MODE_LISTVIEW;

    private ListView listView;
    private ListView testList;
    private GridView gridView;
    /**
     * Both stubs are inflated in onCreate. After that, switchView only toggles their visibility,
     * and ViewStub passes that visibility on to the inflated layout.
     */
    private ViewStub stubGrid;
    private ViewStub stubList;
    private ListView_Adapter_New_Locations_TimePeriod listViewAdapter;
    private GridView_Adapter_New_Locations_TimePeriod gridViewAdapter;
    /**
     * Scans the entries in order and returns the key of the first one whose value equals the given
     * value, or null when none matches. Objects.equals lets a null value match an entry that holds
     * null. With duplicate values the key returned depends on the map's iteration order: for a
     * HashMap {3="A", 5="A"} and value "A", either 3 or 5 may come back.
     */
    public static <T, E> T getKeyByValue(Map<T, E> map, E value) {
        for (Map.Entry<T, E> entry : map.entrySet()) {
            if (Objects.equals(value, entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }
    Spinner setLocation_spinner ;
    /**
     * Holds the last date picked, so the picker reopens on it. It starts at the current date.
     */
    Calendar myCalendar;
    DatePickerDialog.OnDateSetListener date;
    /**
     * Shared by prog_show and prog_disapear. Each prog_show call replaces it, so a pending dismiss
     * closes whichever dialog the field holds when the delayed task runs.
     */
    ProgressDialog progressDialog;
    /**
     * Shows the loading dialog. updateLabel calls this first and ends with prog_disapear.
     */
    public void prog_show()
    {
        //Show dialog
        progressDialog=new ProgressDialog(location_time_period_calendar.this);
        progressDialog.setMessage(getResources().getString(R.string.Trip_Start_Stop_Loading));
        progressDialog.show();
    }

    /**
     * Posts the dismiss 1000 ms later on a Handler made on the calling thread. The dialog
     * therefore stays visible at least one second after updateLabel reaches this call.
     */
    public void prog_disapear()
    {
        //Hide dialog
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                progressDialog.dismiss();
            }
        }, 1000);
    }

    /**
     * Number of pckg_Details entries that the booking handlers post as package lines. It comes
     * from the count extra, and it is 0 when a wash extra is present.
     */
    int jsonArray_Count;
    /**
     * These fields are filled from the last row of the myLastBooking response by the
     * checkStatusofSms_*_GRO methods and build the SMS text. They keep their earlier values, null
     * at first, when the response has no rows.
     */
    public String Asset_Description ;
    public String PackageId ;
    public String Date ;
    public String Location;
    public String TimeId ;
    public String SubMake ;
    public String RegNo ;
    Integer CustomerID ;

    Button calendar;
    Retrofit retrofit;
    /**
     * result holds the value past_date returned. color is set for each grid cell by the grid
     * adapter in setAdapters.
     */
    int result,periodic_position,category_Id,color;
    /**
     * Customer coordinates from the intent. When both are 0.0, the default when no Mobile Workshop
     * extras arrive, updateLabel takes the periodic or wheel path. Any other values send the
     * periodic service type to the mobile workshop path.
     */
    double current_Lat,current_long;
    String mobileNo="";
    String isadvance="";
    /**
     * updateLabel sets this to "false" for today and "true" for a later date. The booking handlers
     * check only that it is non-null.
     */
    String isadvance1="";
    String date_current="";
    String serv_id="";
    String c_id="";
    /**
     * Chosen date as yyyy-MM-dd, written by the date picker. past_date reads it, and so does every
     * booked-slot and booking URL.
     */
    String odate="";
    String REgNo="";
    String id_loc="";
    String subMake_id="";
    /**
     * Raw booking ID returned by the booking post. The checkStatusofSms_*_GRO methods normalise it
     * in place before they request the booking summary.
     */
    String EMC_BOOKING_DET_ID="";
    /**
     * LOCATION_ID of the chosen spinner entry. The date picker moves on to updateLabel only when
     * this is non-empty.
     */
    String temp_loc="";
    /**
     * MAIN_CONTACT_NO of the chosen location. It is the first recipient of the booking SMS.
     */
    String GRO_Mobile_No="";
    String mobile_Workshop="";
    String car_wash="";
    String PackageID="";
    String service_type="";
    /**
     * From the custom_package extra. When it is null, the mobile workshop and periodic handlers
     * post PackageID as a line before the pckg_Details lines; otherwise they post only the
     * pckg_Details lines.
     */
    String Custom_Package="" ;
    String Vehicle_Cat_ID = "0" ;
    String PARTY_ASSET_LIST_ID="" ;
    /**
     * Locations from CenterLocations. Because of the placeholder, spinner position p maps to index
     * p - 1 in the listener set in onCreate.
     */
    JSONArray jsonarray_location = null;
    String PARTY_ASSET_ID="";

    /**
     * Re-parsed from the offered-slots text on every grid click, to read the IDs of the clicked
     * slot.
     */
    JSONArray jsonarray_BookingTimeSlots = null;
    /**
     * Both IDs are read from the clicked slot's row and placed in the booking URL. A failed read
     * leaves the values of the previous click.
     */
    String EMC_LINE_DET_ID="";
    String Time_Slot_ID ="";
    Integer pkg_id ;
    String package_description="";
    String MobileNumber="";
    String Total_Amount="";
    /**
     * Product IDs from the pckg_detail extra. The posting loops read indexes 0 to jsonArray_Count
     * - 1, so the list must hold at least jsonArray_Count entries.
     */
    ArrayList<String> pckg_Details = new ArrayList<>();

    /**
     * User name from preferences, or "No Name" when it is missing. It appears in the SMS text.
     */
    String restoredTextName ="";
    /**
     * Builds the screen, loads the locations, wires the spinner, the date picker and the view
     * listeners, and copies the booking inputs from the intent extras. No slots are fetched until
     * a date is picked.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_time_period_calendar);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Walks the content view and applies the asset font to its text views.
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), "fonts/ColabLig.otf");
        fontChanger.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));

        // A missing UserID gives "", which the length test below leaves unchanged.
        SharedPreferences pref=getSharedPreferences("CustomerDetail", Context.MODE_PRIVATE);
        c_id = pref.getString("UserID","");
        restoredTextName =pref.getString("UserName","No Name");
        // A UserID containing "E" is read as a number in scientific notation and written out as a
        // whole number. For example, "1.2345E4" becomes "12345"; longValue drops any fraction.
        if(c_id.contains("E"))
        {
            BigDecimal big_id = new BigDecimal(c_id);
            c_id = String.valueOf(big_id.longValue());
        }
        else if (c_id.length() > 1)
        {
            // Any other form loses its last two characters, which turns "12345.0" into "12345". A
            // value shorter than two characters is kept as it is.
            c_id= c_id.substring(0,c_id.length()-2);

        }
        // The user's number is the second SMS recipient and also appears in the message text.
        MobileNumber=pref.getString("Mobile","No Number");


        stubList=(ViewStub) findViewById(R.id.stub_list);
        stubGrid=(ViewStub) findViewById(R.id.stub_grid);
        myCalendar = Calendar.getInstance();
        // Both stubs are inflated up front so that listView and gridView can be looked up.
        // switchView decides later which one shows.
        stubList.inflate();
        stubGrid.inflate();
        listView=(ListView) findViewById(R.id.my_listview_location_time);

        gridView=(GridView) findViewById(R.id.my_gridview_location_time);
         setLocation_spinner = (Spinner) findViewById(R.id.spinner_Locations);
        calendar=(Button) findViewById(R.id.calender_locations);
        IP_ADDRESS= SharedPreferencesUtil.readPreferences(location_time_period_calendar.this,"ip","");
        PORT= SharedPreferencesUtil.readPreferences(location_time_period_calendar.this,"port","");
        // Only postSMS uses this client. Retrofit needs a base URL that ends in "/", which the
        // "/api/" suffix provides.
        retrofit = new Retrofit.Builder()
                .baseUrl(IP_ADDRESS+":"+PORT+"/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // The result comes back through get(). An InterruptedException or ExecutionException is
        // printed and leaves String_location null.
        ServiceCaller sc;
        sc = new ServiceCaller(location_time_period_calendar.this);
        String String_location = null;
        ArrayList<String> array_location = new ArrayList<>() ;
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/ColabLig.otf");





        try {
            String_location = sc.execute(IP_ADDRESS+":"+PORT+"/api/CenterLocations").get();


        }

        catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        try {
           // A failed request or a body that is not an array leaves no locations but the
           // placeholder.
           jsonarray_location = new JSONArray(String_location);
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
            jsonarray_location = new JSONArray();
        }


        // Index -1 adds the placeholder first, so spinner position p shows location p - 1. With no
        // locations the spinner holds only the placeholder.
        for(int i = -1 ;i<jsonarray_location.length();i++){
            if(i==-1)
                array_location.add("Select Location");
            else {

                try {
                    array_location.add(jsonarray_location.getJSONObject(i).getString("LOCATION_DESC"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }


        // Both view methods are overridden to set the asset typeface on every row, and they create
        // the Typeface from assets on each call.
        ArrayAdapter<String> adapter =new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item,array_location){
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                Typeface typeface1 = Typeface.createFromAsset(getAssets(), "fonts/ColabLig.otf");
                ((TextView) v).setTypeface(typeface1);
                return v;
            }

            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                Typeface typeface1 = Typeface.createFromAsset(getAssets(), "fonts/ColabLig.otf");
                ((TextView) v).setTypeface(typeface1);
                return v;
            }



        };




        // Dropdown rows use the same simple layout as the closed spinner.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        setLocation_spinner.setAdapter(adapter);



       // Stores the chosen location's ID and contact number. Picking the placeholder leaves the
       // previous values in place.
       setLocation_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int pos, long position) {
                // Position 0 is the "Select Location" placeholder
                if (pos != 0 && arg0.getItemAtPosition(pos) != null) {
                    try {
                        // pos - 1 undoes the placeholder offset; for example, spinner position 3
                        // reads location index 2.
                        temp_loc = jsonarray_location.getJSONObject(pos - 1).getString("LOCATION_ID");
                        GRO_Mobile_No=jsonarray_location.getJSONObject(pos - 1).getString("MAIN_CONTACT_NO");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
            public void onNothingSelected(AdapterView<?> arg0){
            }

        });


        // Each click builds a new picker. The chosen date is formatted, stored, and used to load
        // slots when a location is set.
        calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens on the date held in myCalendar, which is today at first and the last
                // picked date after that.
                DatePickerDialog datePickerDialog = new DatePickerDialog(location_time_period_calendar.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {

                        String s_year = String.valueOf(year);
                        // Month, zero-padded and one-based

                        int m = month + 1;
                        String s_month;
                        if (m < 10)
                            s_month = "0" + m;
                        else
                            s_month = String.valueOf(m);

                        // Day, zero-padded
                        String s_day;
                        if (day < 10)
                            s_day = "0" + day;
                        else
                            s_day = String.valueOf(day);
                        // Builds the yyyy-MM-dd text that past_date and the URLs expect. For
                        // example, month index 2 and day 5 give the parts "03" and "05".
                        odate = year + "-" + s_month + "-" + s_day;
                        // Writes the date back into myCalendar. Calendar months are zero-based,
                        // hence the - 1.
                        myCalendar.set(Calendar.YEAR, Integer.parseInt(s_year));
                        myCalendar.set(Calendar.MONTH, Integer.parseInt(s_month) - 1);
                        myCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(s_day));
                        // Without a location no slots can be requested, so only a reminder is
                        // shown. odate keeps the new date, but slots load only when a date is
                        // picked again.
                        if(!temp_loc.equals(""))
                        {
                            updateLabel();
                        }
                        else{
                            Toast.makeText(location_time_period_calendar.this, "Please Select Location first", Toast.LENGTH_LONG).show();
                        }

                    }

                }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));

                // The minimum is one second before now, so today stays selectable and earlier days
                // are blocked.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();

            }



        });
        // Grid mode is the default when no mode has been saved.
        currentViewMode= getSharedPreferences("ViewMode",Context.MODE_PRIVATE).getInt("currentViewMode",VIEW_MODE_GRIDVIEW);
        // Both views start with the empty onItemClick listener. Each set_Time_* method later gives
        // the grid a listener that books slots.
        listView.setOnItemClickListener(onItemClick);
        gridView.setOnItemClickListener(onItemClick);


        // Each extra is cast straight to its type. A missing key leaves the matching String field
        // null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            service_type = (String) extras.get("service_type");
            Vehicle_Cat_ID = (String) extras.get("vehicle_cat_id");
            PackageID = (String) extras.get("package_id");
            PARTY_ASSET_LIST_ID = (String) extras.get("party_asset_list_id");
            PARTY_ASSET_ID = (String) extras.get("PARTY_ASSET_ID");
            package_description=(String) extras.get("package_description");
            Custom_Package=(String) extras.get("custom_package");
            car_wash=(String) extras.get("wash");
            // With a wash extra present, jsonArray_Count is set to 0 for "WASH" and otherwise
            // keeps its default of 0. Without it, the count and pckg_detail extras are read, and
            // the count is unboxed from an Integer.
            if(car_wash!=null) {
                if (car_wash.equals("WASH"))
                    jsonArray_Count = 0;
            }
            else {
                jsonArray_Count = (Integer) extras.get("count");

                pckg_Details = (ArrayList<String>) extras.getSerializable("pckg_detail");

            }
            Total_Amount=(String) extras.get("total_amount");
            mobile_Workshop=(String) extras.get("mobile_workshop");
            // Coordinates are read only for the "Mobile Workshop" value; otherwise both stay 0.0,
            // and updateLabel treats that as the non-mobile path.
            if(mobile_Workshop!=null)
            {
                if(mobile_Workshop.equals("Mobile Workshop"))

                {
                    current_Lat=(Double)extras.get("userLat");
                    current_long=(Double)extras.get("userLon");
                }

            }


        }

    }
    /**
     * Turns the booked-slots JSON into time_period_list (slot descriptions) and Hashmap_timePeriod
     * (SR_NO to description). It detaches the grid adapter first, and switchView attaches a new
     * one at the end of updateLabel. A null or non-array response leaves both empty, so no slot
     * counts as booked.
     */
    private void populate_BookedList_wheelcare(String list_data)
    {

        time_period_list = new ArrayList<>();
        Hashmap_timePeriod=new HashMap<>();
        gridView.setAdapter(null);
        time_period_list.clear();

        Hashmap_timePeriod.clear();






        // Starts as an empty array, so a parse failure still leaves a usable array of length zero.
        JSONArray jsonarray = new JSONArray();

        try {
            jsonarray = new JSONArray(list_data);


        }

        catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        for(int i = 0 ;i<jsonarray.length();i++){
            try {
                // Each key is read in its own try, so a row that lacks SR_NO still adds its
                // description to the list.
                time_period_list.add(jsonarray.getJSONObject(i).getString("BL_SLOT_DESC"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // SR_NO arrives as text and becomes the Integer key. A repeated SR_NO keeps the
                // last description.
                Hashmap_timePeriod.put(Integer.valueOf(jsonarray.getJSONObject(i).getString("SR_NO")),jsonarray.getJSONObject(i).getString("BL_SLOT_DESC"));
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }
    /**
     * Same steps as populate_BookedList_wheelcare, applied to the mobile workshop response.
     */
    private void populate_BookedList_mobile_workshop(String list_data)
    {

        time_period_list = new ArrayList<>();
        Hashmap_timePeriod=new HashMap<>();
        gridView.setAdapter(null);
        time_period_list.clear();

        Hashmap_timePeriod.clear();






        JSONArray jsonarray = new JSONArray();

        try {
            jsonarray = new JSONArray(list_data);


        }

        catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }





        // One list entry per response row, in response order, the same shape populateListview
        // gives arrayList.
        for(int i = 0 ;i<jsonarray.length();i++){
            try {
                time_period_list.add(jsonarray.getJSONObject(i).getString("BL_SLOT_DESC"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                Hashmap_timePeriod.put(Integer.valueOf(jsonarray.getJSONObject(i).getString("SR_NO")),jsonarray.getJSONObject(i).getString("BL_SLOT_DESC"));
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }
    /**
     * Same steps as populate_BookedList_wheelcare, applied to the periodic maintenance response.
     */
    private void populate_BookedList_periodic_maintenance(String list_data)
    {

        time_period_list = new ArrayList<>();
        Hashmap_timePeriod=new HashMap<>();
        gridView.setAdapter(null);
        time_period_list.clear();

        Hashmap_timePeriod.clear();






        JSONArray jsonarray = new JSONArray();

        try {
            jsonarray = new JSONArray(list_data);


        }

        catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }


        // Both collections are filled from the same row, so their sizes match unless a row lacks a
        // key.
        for(int i = 0 ;i<jsonarray.length();i++){
            try {
                time_period_list.add(jsonarray.getJSONObject(i).getString("BL_SLOT_DESC"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                Hashmap_timePeriod.put(Integer.valueOf(jsonarray.getJSONObject(i).getString("SR_NO")),jsonarray.getJSONObject(i).getString("BL_SLOT_DESC"));
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }
    /**
     * Same steps as populate_BookedList_wheelcare, applied to the car wash response.
     */
    private void populate_BookedList_CarWash(String list_data)
    {


        time_period_list = new ArrayList<>();
        Hashmap_timePeriod=new HashMap<>();
        gridView.setAdapter(null);
        time_period_list.clear();

        Hashmap_timePeriod.clear();






        JSONArray jsonarray = new JSONArray();

        try {
            jsonarray = new JSONArray(list_data);


        }

        catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        // The car wash booked list feeds the same time_period_list test used by the click handler
        // and the grid colouring.
        for(int i = 0 ;i<jsonarray.length();i++){
            try {
                time_period_list.add(jsonarray.getJSONObject(i).getString("BL_SLOT_DESC"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                Hashmap_timePeriod.put(Integer.valueOf(jsonarray.getJSONObject(i).getString("SR_NO")),jsonarray.getJSONObject(i).getString("BL_SLOT_DESC"));
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

    }
    /**
     * Requests the slots booked at temp_loc on odate for this path's line type and service type,
     * then passes the text to populate_BookedList_CarWash. A failed call passes null, which gives
     * an empty booked list.
     */
    private void set_BookedList_CarWash() {
        ServiceCaller sc_booked = new ServiceCaller(location_time_period_calendar.this);
        String booked_Slots = null;

        try {
            booked_Slots = sc_booked.execute(IP_ADDRESS + ":" + PORT + "/api/BookedTimeSlots?EMC_LINE_TYPE_ID=2&LOCATION_ID=" + temp_loc +
                    "&SERVICE_TYPE_ID=6000000000038" +
                    "&BOOKING_DATE=" + odate).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        populate_BookedList_CarWash(booked_Slots);
    }


    /**
     * Same request shape as set_BookedList_CarWash, with line type 3 and the service type that
     * updateLabel routes to set_Time_wheel_package.
     */
    private void set_BookedList_wheel_care()
    {
        ServiceCaller sc_booked;
        sc_booked = new ServiceCaller(location_time_period_calendar.this);
        String booked_Slots=null;

        try {
            booked_Slots = sc_booked.execute(IP_ADDRESS+":"+PORT+"/api/BookedTimeSlots?EMC_LINE_TYPE_ID=3&LOCATION_ID="+temp_loc+
                    "&SERVICE_TYPE_ID=6000000000039" +
                    "&BOOKING_DATE="+odate).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }


        populate_BookedList_wheelcare(booked_Slots);
    }
    /**
     * Uses the separate BookedTimeSlotsForMobileVan endpoint and also sends EMC_LINE_DET_ID=4
     * along with line type 4.
     */
    private void set_BookedList_mobile_workshop()
    {
        ServiceCaller sc_booked;
        sc_booked = new ServiceCaller(location_time_period_calendar.this);
        String booked_Slots=null;

        try {
            booked_Slots = sc_booked.execute(IP_ADDRESS+":"+PORT+"/api/BookedTimeSlotsForMobileVan?EMC_LINE_TYPE_ID=4&EMC_LINE_DET_ID=4&LOCATION_ID="+temp_loc+
                    "&SERVICE_TYPE_ID=6000000000037" +
                    "&BOOKING_DATE="+odate).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }


        populate_BookedList_mobile_workshop(booked_Slots);
    }
    /**
     * Line type 1 with the same service type as the mobile workshop path. The line type is what
     * separates the booked lists of the two paths.
     */
    private void set_BookedList_periodic_maintenance() {
        ServiceCaller sc_booked;

        sc_booked = new ServiceCaller(location_time_period_calendar.this);
        String booked_Slots = null;

        try {
            booked_Slots = sc_booked.execute(IP_ADDRESS + ":" + PORT + "/api/BookedTimeSlots?EMC_LINE_TYPE_ID=1&LOCATION_ID=" + temp_loc + "&SERVICE_TYPE_ID=6000000000037" +
                    "&BOOKING_DATE=" + odate).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }


        populate_BookedList_periodic_maintenance(booked_Slots);
    }

    /**
     * Loads the offered slots for the chosen location into arrayList and installs the grid
     * listener that books a slot. The request carries only line type and location; the date enters
     * through the booked list and the booking URL. The listener captures this response, so clicks
     * use these slots until the next date pick installs a new listener.
     */
    private void set_Time_wheel_package() {
        ServiceCaller sc;
        sc = new ServiceCaller(location_time_period_calendar.this);
        String offered_Slots = "";

        try {
            offered_Slots = sc.execute(IP_ADDRESS+":"+PORT+"/api/BookingTimeSlots?EMC_LINE_TYPE_ID=3&LOCATION_ID="+temp_loc).get();

            final String finalOffered_Slots = offered_Slots;
            populateListview(finalOffered_Slots);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    ServiceCaller timeperiod_sc;
                    timeperiod_sc = new ServiceCaller(location_time_period_calendar.this);
                    // Re-parsing on every click ties the slot IDs to the captured response. If
                    // parsing fails, EMC_LINE_DET_ID and Time_Slot_ID keep the values from an
                    // earlier click.
                    jsonarray_BookingTimeSlots = null;

                    try {
                        jsonarray_BookingTimeSlots = new JSONArray(finalOffered_Slots);


                        try {
                            EMC_LINE_DET_ID = jsonarray_BookingTimeSlots.getJSONObject(position).getString("EMC_LINE_DET_ID");
                            Time_Slot_ID = jsonarray_BookingTimeSlots.getJSONObject(position).getString("EMC_SER_TIME_SLOT_ID");


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }




                    } catch (JSONException e) {
                        e.printStackTrace();
                    }





                    // The clicked position indexes arrayList, which populateListview built from
                    // the same response in the same order.
                    String selectedVal = arrayList.get(position).getTime_Period();

                    // A slot whose description is in the booked list for this date is refused
                    // before any dialog appears.
                    if (time_period_list.contains(selectedVal)) {
                        Toast.makeText(location_time_period_calendar.this, "Already Booked...", Toast.LENGTH_SHORT).show();
                    } else {
                        new AlertDialog.Builder(location_time_period_calendar.this)
                                .setTitle("Confirmation Message")
                                .setMessage("Are you sure?")

                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int whichButton) {

                                        try {
                                            String get_bookingDet = null;
                                            // The guard checks temp_loc, odate and isadvance1.
                                            // When it fails, only a reminder is shown and
                                            // get_bookingDet stays null, so nothing further is
                                            // posted.
                                            if (temp_loc != "" && odate != null && isadvance1 != null) {
                                                // PARM_CORD_LAT and PARM_CORD_LNG are concatenated
                                                // from null, so the request carries the text "null"
                                                // for both. The description is encoded, as it may
                                                // hold spaces or '&'.
                                                get_bookingDet = timeperiod_sc.execute(IP_ADDRESS + ":" + PORT + "/api/individualBooking?PARM_APP_USER_ID=" +
                                                        c_id + "&PARM_BOOK_DATE=" + odate + "&PARM_CORD_LAT=" + null + "&PARM_CORD_LNG=" + null + "&PARM_LINE_DET_ID=" + EMC_LINE_DET_ID + "&PARM_LOCATION_ID=" + temp_loc + "&PARM_PARTY_ASSET_ID=" + PARTY_ASSET_ID + "&PARM_SER_TIME_SLOT_ID=" + Time_Slot_ID + "&PARM_SERVICE_TYPE_ID=6000000000039&PARM_SERVICE_STRING=" + Uri.encode(package_description)).get();
                                                // Kept raw for the checkStatusofSms_*_GRO methods,
                                                // which normalise it themselves.
                                                EMC_BOOKING_DET_ID = get_bookingDet;
                                            } else {
                                                Toast.makeText(location_time_period_calendar.this, "Please Select Location and Date", Toast.LENGTH_SHORT).show();
                                            }

                                            if (get_bookingDet != null) {
                                                String bookingDet = "";
                                                // The response is a number as text. Scientific
                                                // notation goes through BigDecimal; any other form
                                                // loses its last two characters, so "4567.0" becomes
                                                // "4567".
                                                if (get_bookingDet.contains("E")) {
                                                    BigDecimal big_book = new BigDecimal(get_bookingDet);
                                                    bookingDet = String.valueOf(big_book.longValue());
                                                } else {
                                                    bookingDet = get_bookingDet.substring(0, get_bookingDet.length() - 2);
                                                }

                                                if (bookingDet != null) {
                                                    String get_package_bookingDet = null;
                                                    // Posts one package line for each pckg_Details
                                                    // entry, each with quantity 1 and the full
                                                    // Total_Amount, and keeps only the last response.
                                                    // With jsonArray_Count at 0 nothing is posted and
                                                    // the success branch is not reached.
                                                    for (int i = 0; i < jsonArray_Count; i++) {
                                                        ServiceCaller sp = new ServiceCaller(location_time_period_calendar.this);
                                                        get_package_bookingDet = sp.execute(IP_ADDRESS + ":" + PORT + "/api/BookingPostWithPckgDetail?PARM_BOOKING_DET_ID=" + bookingDet +
                                                                "&PARM_PRODUCT_ID=" + pckg_Details.get(i) + "&PARM_TRANS_QTY=1&PARM_TC_AMOUNT=" + Total_Amount).get();
                                                    }


                                                    // The success steps run in order: a toast, then the
                                                    // two SMS status methods, then the thanks screen.
                                                    if (get_package_bookingDet != null) {
                                                        Toast.makeText(location_time_period_calendar.this, "Booking has done successfully", Toast.LENGTH_SHORT).show();



                                                        checkStatusofSms_Wheel();
                                                        checkStatusofSms_Wheel_GRO();

                                                        // startActivity is called without finish, so this
                                                        // activity stays on the back stack under the thanks
                                                        // screen.
                                                        Intent i = new Intent(location_time_period_calendar.this, thanks.class);

                                                        startActivity(i);

                                                    }
                                                }
                                            }
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        } catch (ExecutionException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                })
                                .setNegativeButton("No", null).show();
                    }

                    // Disables the clicked cell when the grid reports it as checked and enables it
                    // otherwise. This runs whether or not a dialog was shown.
                    v.setEnabled(!gridView.isItemChecked(position));
                }

            });

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as set_Time_wheel_package, with line type 4. The booking goes to BookingPost with
     * the customer's coordinates, and the package lines posted depend on Custom_Package.
     */
    private void set_Time_mobile_workshop() {
        ServiceCaller sc;
        sc = new ServiceCaller(location_time_period_calendar.this);
        String offered_Slots = "";

        try {
            offered_Slots = sc.execute(IP_ADDRESS+":"+PORT+"/api/BookingTimeSlots?EMC_LINE_TYPE_ID=4&LOCATION_ID="+temp_loc).get();

            final String finalOffered_Slots = offered_Slots;
            populateListview(finalOffered_Slots);


            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    ServiceCaller timeperiod_sc;
                    timeperiod_sc = new ServiceCaller(location_time_period_calendar.this);
                    jsonarray_BookingTimeSlots=null;

                    try {
                        jsonarray_BookingTimeSlots=new JSONArray(finalOffered_Slots);


                        try {
                            EMC_LINE_DET_ID=jsonarray_BookingTimeSlots.getJSONObject(position).getString("EMC_LINE_DET_ID");
                            Time_Slot_ID=jsonarray_BookingTimeSlots.getJSONObject(position).getString("EMC_SER_TIME_SLOT_ID");



                        } catch (JSONException e) {
                            e.printStackTrace();
                        }




                    } catch (JSONException e) {
                        e.printStackTrace();
                    }





                    // Read after the IDs above. The booked-slot test uses the description, not the
                    // slot ID.
                    String selectedVal=arrayList.get(position).getTime_Period();

                    if(time_period_list.contains(selectedVal)){
                        Toast.makeText(location_time_period_calendar.this, "Already Booked...", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        new AlertDialog.Builder(location_time_period_calendar.this)
                                .setTitle("Confirmation Message")
                                .setMessage("Are you sure?")

                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int whichButton) {

                                        try {
                                            String get_bookingDet = null;
                                            if(temp_loc!="" && odate!=null && isadvance1!=null) {
                                                // This is the only booking URL that carries
                                                // current_Lat and current_long, the coordinates
                                                // passed in by the intent.
                                                get_bookingDet = timeperiod_sc.execute(IP_ADDRESS+":"+PORT+"/api/BookingPost?PARM_APP_USER_ID="+
                                                        c_id+"&PARM_BOOK_DATE="+odate+"&PARM_CORD_LAT="+current_Lat+"&PARM_CORD_LNG="+current_long+"&PARM_LINE_DET_ID="+EMC_LINE_DET_ID+"&PARM_LOCATION_ID="+temp_loc+"&PARM_PARTY_ASSET_ID="+PARTY_ASSET_ID+"&PARM_SER_TIME_SLOT_ID="+Time_Slot_ID+"&PARM_SERVICE_TYPE_ID=6000000000037").get();
                                                EMC_BOOKING_DET_ID=get_bookingDet;
                                            }
                                            else {
                                                Toast.makeText(location_time_period_calendar.this, "Please Select Location and Date", Toast.LENGTH_SHORT).show();
                                            }

                                            if (get_bookingDet!=null) {
                                                String  bookingDet="";
                                                if ( get_bookingDet.contains("E")) {
                                                    BigDecimal big_book = new BigDecimal( get_bookingDet);
                                                    bookingDet=String.valueOf(big_book.longValue());
                                                }
                                                else {
                                                    bookingDet= get_bookingDet.substring(0, get_bookingDet.length() - 2);
                                                }

                                                if(bookingDet!=null)
                                                {   String   get_package_bookingDet = null;
                                                    ServiceCaller sc1 = new ServiceCaller(location_time_period_calendar.this);

                                                    // With no custom package, the main PackageID line is
                                                    // posted first. The pckg_Details lines follow only
                                                    // when that post returns a response.
                                                    if(Custom_Package==null)
                                                    {
                                                        String get_package_main_bookingDet =sc1.execute(IP_ADDRESS+":"+PORT+"/api/BookingPostWithPckgDetail?PARM_BOOKING_DET_ID="+bookingDet+
                                                                "&PARM_PRODUCT_ID="+PackageID+"&PARM_TRANS_QTY=1&PARM_TC_AMOUNT="+Total_Amount).get();


                                                        if(get_package_main_bookingDet!=null)

                                                        {
                                                            for (int i=0;i<jsonArray_Count;i++)
                                                            {
                                                                ServiceCaller sp=new ServiceCaller(location_time_period_calendar.this);
                                                                get_package_bookingDet =sp.execute(IP_ADDRESS+":"+PORT+"/api/BookingPostWithPckgDetail?PARM_BOOKING_DET_ID="+bookingDet+
                                                                        "&PARM_PRODUCT_ID="+pckg_Details.get(i)+"&PARM_TRANS_QTY=1&PARM_TC_AMOUNT="+Total_Amount).get();
                                                            }
                                                        // Success depends on the last pckg_Details post, so
                                                        // with jsonArray_Count at 0 no confirmation follows
                                                        // even after the main line was posted.
                                                        if (get_package_bookingDet!=null) {
                                                            Toast.makeText(location_time_period_calendar.this, "Booking has done successfully", Toast.LENGTH_SHORT).show();

                                                            checkStatusofSms_mobileworkshop();
                                                            checkStatusofSms_Mobile_GRO();

                                                            Intent i = new Intent(location_time_period_calendar.this, thanks.class);

                                                            startActivity(i);
                                                        }
                                                        }
                                                    }
                                                    else
                                                    {
                                                        // bookingDet was already checked above. This branch
                                                        // posts only the pckg_Details lines.
                                                        if(bookingDet!=null)
                                                        {

                                                            for (int i=0;i<jsonArray_Count;i++)
                                                            {
                                                                ServiceCaller sp=new ServiceCaller(location_time_period_calendar.this);
                                                                get_package_bookingDet =sp.execute(IP_ADDRESS+":"+PORT+"/api/BookingPostWithPckgDetail?PARM_BOOKING_DET_ID="+bookingDet+
                                                                        "&PARM_PRODUCT_ID="+pckg_Details.get(i)+"&PARM_TRANS_QTY=1&PARM_TC_AMOUNT="+Total_Amount).get();
                                                            }


                                                            if(get_package_bookingDet!=null )
                                                            {
                                                                Toast.makeText(location_time_period_calendar.this, "Booking has done successfully", Toast.LENGTH_SHORT).show();

                                                                checkStatusofSms_mobileworkshop();

                                                                Intent i = new Intent(location_time_period_calendar.this, thanks.class);

                                                                startActivity(i);
                                                            }
                                                        }
                                                    }


                                                }

                                            }
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        } catch (ExecutionException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                })
                                .setNegativeButton("No", null).show();
                    }

                    v.setEnabled(!gridView.isItemChecked(position));
                }

            });

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same flow as set_Time_mobile_workshop, with line type 1 and no coordinates. Both package
     * branches end with the same status calls and the thanks screen.
     */
    private void set_Time_periodic_maintenance() {
        ServiceCaller sc;
        sc = new ServiceCaller(location_time_period_calendar.this);
        String offered_Slots = "";

        try {
            offered_Slots = sc.execute(IP_ADDRESS+":"+PORT+"/api/BookingTimeSlots?EMC_LINE_TYPE_ID=1&LOCATION_ID="+temp_loc).get();

            final String finalOffered_Slots = offered_Slots;
            populateListview(finalOffered_Slots);


            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    ServiceCaller timeperiod_sc;
                    timeperiod_sc = new ServiceCaller(location_time_period_calendar.this);
                    jsonarray_BookingTimeSlots=null;

                    try {
                        jsonarray_BookingTimeSlots=new JSONArray(finalOffered_Slots);


                        try {
                            EMC_LINE_DET_ID=jsonarray_BookingTimeSlots.getJSONObject(position).getString("EMC_LINE_DET_ID");
                            Time_Slot_ID=jsonarray_BookingTimeSlots.getJSONObject(position).getString("EMC_SER_TIME_SLOT_ID");



                        } catch (JSONException e) {
                            e.printStackTrace();
                        }




                    } catch (JSONException e) {
                        e.printStackTrace();
                    }





                    String selectedVal=arrayList.get(position).getTime_Period();

                    if(time_period_list.contains(selectedVal)){
                        Toast.makeText(location_time_period_calendar.this, "Already Booked...", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        new AlertDialog.Builder(location_time_period_calendar.this)
                                .setTitle("Confirmation Message")
                                .setMessage("Are you sure?")

                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int whichButton) {

                                        try {
                                            String get_bookingDet = null;
                                            if(temp_loc!="" && odate!=null && isadvance1!=null) {
                                                // Sends the same service type ID as the mobile
                                                // workshop path. Only the line type of the chosen
                                                // slot and the coordinates differ.
                                                get_bookingDet = timeperiod_sc.execute(IP_ADDRESS+":"+PORT+"/api/BookingPost?PARM_APP_USER_ID="+
                                                        c_id+"&PARM_BOOK_DATE="+odate+"&PARM_CORD_LAT="+null+"&PARM_CORD_LNG="+null+"&PARM_LINE_DET_ID="+EMC_LINE_DET_ID+"&PARM_LOCATION_ID="+temp_loc+"&PARM_PARTY_ASSET_ID="+PARTY_ASSET_ID+"&PARM_SER_TIME_SLOT_ID="+Time_Slot_ID+"&PARM_SERVICE_TYPE_ID=6000000000037").get();
                                                EMC_BOOKING_DET_ID=get_bookingDet;
                                            }
                                            else {
                                                Toast.makeText(location_time_period_calendar.this, "Please Select Location and Date", Toast.LENGTH_SHORT).show();
                                            }

                                            if (get_bookingDet!=null) {
                                                String  bookingDet="";
                                                if ( get_bookingDet.contains("E")) {
                                                    BigDecimal big_book = new BigDecimal( get_bookingDet);
                                                    bookingDet=String.valueOf(big_book.longValue());
                                                }
                                                else {
                                                    bookingDet= get_bookingDet.substring(0, get_bookingDet.length() - 2);
                                                }

                                                if(bookingDet!=null)
                                                {   String   get_package_bookingDet = null;
                                                    ServiceCaller sc1 = new ServiceCaller(location_time_period_calendar.this);

                                                    if(Custom_Package==null)
                                                    {
                                                        String get_package_main_bookingDet =sc1.execute(IP_ADDRESS+":"+PORT+"/api/BookingPostWithPckgDetail?PARM_BOOKING_DET_ID="+bookingDet+
                                                                "&PARM_PRODUCT_ID="+PackageID+"&PARM_TRANS_QTY=1&PARM_TC_AMOUNT="+Total_Amount).get();


                                                        // The pckg_Details lines are posted only when the
                                                        // main PackageID line got a response.
                                                        if(get_package_main_bookingDet!=null)

                                                        {
                                                            for (int i=0;i<jsonArray_Count;i++)
                                                            {
                                                                ServiceCaller sp=new ServiceCaller(location_time_period_calendar.this);
                                                                get_package_bookingDet =sp.execute(IP_ADDRESS+":"+PORT+"/api/BookingPostWithPckgDetail?PARM_BOOKING_DET_ID="+bookingDet+
                                                                        "&PARM_PRODUCT_ID="+pckg_Details.get(i)+"&PARM_TRANS_QTY=1&PARM_TC_AMOUNT="+Total_Amount).get();
                                                            }


                                                            if (get_package_bookingDet!=null) {
                                                                Toast.makeText(location_time_period_calendar.this, "Booking has done successfully", Toast.LENGTH_SHORT).show();
                                                                checkStatusofSms_Periodic();
                                                                checkStatusofSms_Periodic_GRO();
                                                                Intent i = new Intent(location_time_period_calendar.this, thanks.class);

                                                                startActivity(i);
                                                            }
                                                        }
                                                    }
                                                    else
                                                    {
                                                        if(bookingDet!=null)
                                                        { for (int i=0;i<jsonArray_Count;i++)
                                                        {
                                                            ServiceCaller sp=new ServiceCaller(location_time_period_calendar.this);
                                                            get_package_bookingDet =sp.execute(IP_ADDRESS+":"+PORT+"/api/BookingPostWithPckgDetail?PARM_BOOKING_DET_ID="+bookingDet+
                                                                    "&PARM_PRODUCT_ID="+pckg_Details.get(i)+"&PARM_TRANS_QTY=1&PARM_TC_AMOUNT="+Total_Amount).get();
                                                        }


                                                            if(get_package_bookingDet!=null )
                                                            {
                                                                Toast.makeText(location_time_period_calendar.this, "Booking has done successfully", Toast.LENGTH_SHORT).show();
                                                                checkStatusofSms_Periodic();
                                                                checkStatusofSms_Periodic_GRO();
                                                                Intent i = new Intent(location_time_period_calendar.this, thanks.class);

                                                                startActivity(i);
                                                            }
                                                        }
                                                    }


                                                }

                                            }
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        } catch (ExecutionException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                })
                                .setNegativeButton("No", null).show();
                    }

                    v.setEnabled(!gridView.isItemChecked(position));
                }

            });

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same slot loading and click checks, with line type 2. A confirmed booking posts exactly one
     * package line, PackageID, and does not read pckg_Details or jsonArray_Count.
     */
    private void set_Time_car_wash() {
        ServiceCaller sc ;
        sc = new ServiceCaller(location_time_period_calendar.this);
        String offered_Slots="";

        try {
            offered_Slots = sc.execute(IP_ADDRESS+":"+PORT+"/api/BookingTimeSlots?EMC_LINE_TYPE_ID=2&LOCATION_ID="+temp_loc ).get();

            final String finalOffered_Slots = offered_Slots;
            populateListview(finalOffered_Slots);


            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    ServiceCaller sc1 = new ServiceCaller(location_time_period_calendar.this);
                    jsonarray_BookingTimeSlots=null;

                    try {
                        jsonarray_BookingTimeSlots=new JSONArray(finalOffered_Slots);


                        try {
                            EMC_LINE_DET_ID=jsonarray_BookingTimeSlots.getJSONObject(position).getString("EMC_LINE_DET_ID");
                            Time_Slot_ID=jsonarray_BookingTimeSlots.getJSONObject(position).getString("EMC_SER_TIME_SLOT_ID");



                        } catch (JSONException e) {
                            e.printStackTrace();
                        }




                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    ServiceCaller timeperiod_sc ;

                    timeperiod_sc = new ServiceCaller(location_time_period_calendar.this);
                    String selectedVal=arrayList.get(position).getTime_Period();

                    if(time_period_list.contains(selectedVal)){
                        Toast.makeText(location_time_period_calendar.this, "Already Booked...", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        new AlertDialog.Builder(location_time_period_calendar.this)
                                .setTitle("Confirmation Message")
                                .setMessage("Are you sure?")

                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int whichButton) {

                                        try {
                                            String get_bookingDet = null;
                                            // Same guard as the other paths. If it fails,
                                            // get_bookingDet stays null and the block below is
                                            // skipped.
                                            if(temp_loc!="" && odate!=null && isadvance1!=null) {
                                                get_bookingDet = timeperiod_sc.execute(IP_ADDRESS+":"+PORT+"/api/BookingPost?PARM_APP_USER_ID="+
                                                        c_id+"&PARM_BOOK_DATE="+odate+"&PARM_CORD_LAT="+null+"&PARM_CORD_LNG="+null+"&PARM_LINE_DET_ID="+EMC_LINE_DET_ID+"&PARM_LOCATION_ID="+temp_loc+"&PARM_PARTY_ASSET_ID="+PARTY_ASSET_ID+"&PARM_SER_TIME_SLOT_ID="+Time_Slot_ID+"&PARM_SERVICE_TYPE_ID=6000000000038").get();
                                                EMC_BOOKING_DET_ID=get_bookingDet;
                                            }
                                            else {
                                                Toast.makeText(location_time_period_calendar.this, "Please Select Location and Date", Toast.LENGTH_SHORT).show();
                                            }

                                            if (get_bookingDet!=null) {
                                                String  bookingDet="";
                                                if ( get_bookingDet.contains("E")) {
                                                    BigDecimal big_book = new BigDecimal( get_bookingDet);
                                                    bookingDet=String.valueOf(big_book.longValue());
                                                }
                                                else {
                                                    bookingDet= get_bookingDet.substring(0, get_bookingDet.length() - 2);
                                                }
                                            String get_package_bookingDet;
                                                ServiceCaller sc2 = new ServiceCaller(location_time_period_calendar.this);

                                                 // The single line uses quantity 1 and Total_Amount.
                                                 // Its response alone decides whether the success
                                                 // steps run.
                                                 get_package_bookingDet = sc2.execute(IP_ADDRESS+":"+PORT+"/api/BookingPostWithPckgDetail?PARM_BOOKING_DET_ID="+bookingDet+"&PARM_PRODUCT_ID="+PackageID+"&PARM_TRANS_QTY=1&PARM_TC_AMOUNT="+Total_Amount).get();


                                                if(get_package_bookingDet!=null)

                                                {
                                                    Toast.makeText(location_time_period_calendar.this, "Booking has done successfully", Toast.LENGTH_SHORT).show();

                                                    checkStatusofSms_Wash();
                                                    checkStatusofSms_Wash_GRO();

                                                    Intent i=new Intent(location_time_period_calendar.this,thanks.class);

                                                    startActivity(i);
                                                }
                                            }
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        } catch (ExecutionException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                })
                                .setNegativeButton("No", null).show();
                    }

                    v.setEnabled(!gridView.isItemChecked(position));
                }

            });

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }


    /**
     * Looks up the stored booking through myLastBooking, fills the summary fields from the
     * response, and sends the same text to GRO_Mobile_No and then to MobileNumber. Each postSMS
     * call runs asynchronously with its own dialog.
     */
    public void checkStatusofSms_Wash_GRO()
    {
        ServiceCaller sc2;
        sc2 = new ServiceCaller(this);
        String get_data = null;
        // Normalises the booking ID in place. Scientific notation goes through BigDecimal, and a
        // value with a decimal point loses two characters. A whole number is left unchanged, so a
        // second call has no effect.
        if (EMC_BOOKING_DET_ID.contains("E")) {
            BigDecimal big_id = new BigDecimal(EMC_BOOKING_DET_ID);
            EMC_BOOKING_DET_ID = String.valueOf(big_id.longValue());
        }
        else if(EMC_BOOKING_DET_ID.contains("."))
        {
            EMC_BOOKING_DET_ID = EMC_BOOKING_DET_ID.substring(0, EMC_BOOKING_DET_ID.length() - 2);

        }


        try {
            // The ID is placed in the URL as text. A failed call leaves get_data null.
            get_data = sc2.execute(IP_ADDRESS+":"+PORT+"/api/myLastBooking?EMC_BOOKING_DET_ID="+EMC_BOOKING_DET_ID).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }



        // A failed or non-array response leaves this empty. The message is then built from
        // whatever the summary fields held before, which is null on the first booking.
        JSONArray jsonarray_data = new JSONArray();

        try {
            jsonarray_data = new JSONArray(get_data);


        }

        catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < jsonarray_data.length(); i++) {
            try {

                // Each row overwrites the same fields, so the last row of the response wins.
                Asset_Description = jsonarray_data.getJSONObject(i).getString("BL_ASSET_DESC");

                PackageId = jsonarray_data.getJSONObject(i).getString("PACKAGE_DESC");



                Date = jsonarray_data.getJSONObject(i).getString("BOOKING_DATE");
                // Keeps the first ten characters, the length of a yyyy-MM-dd date.
                Date = Date.substring(0, 10);

                Location = jsonarray_data.getJSONObject(i).getString("LOCATION_DESC");
                TimeId = jsonarray_data.getJSONObject(i).getString("BL_SLOT_DESC");
                SubMake = jsonarray_data.getJSONObject(i).getString("BL_ASSET_DESC");
                RegNo = jsonarray_data.getJSONObject(i).getString("REG_NO");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // Multi-line text. Fields that are still null appear as "null".
        String composeMessage="Booking Details:-\nDate :"+Date+ "\nTime Slot :"+TimeId +"\nLocation :"+Location+"\nPackage :"+PackageId+"\nReg No :"+RegNo+"\nVehicle :"+Asset_Description+"\nPerson Name :"+restoredTextName+
                "\nMobile  :"+MobileNumber;


        // call postSMS function here


        postSMS(composeMessage,GRO_Mobile_No);
        // Both sends are queued at once and do not wait for each other.
        postSMS(composeMessage,MobileNumber);



    }
    /**
     * Same lookup, normalisation and message as checkStatusofSms_Wash_GRO. It is called after a
     * mobile workshop booking in the branch without a custom package.
     */
    public void checkStatusofSms_Mobile_GRO()
    {
        ServiceCaller sc2;
        sc2 = new ServiceCaller(this);
        String get_data = null;
        if (EMC_BOOKING_DET_ID.contains("E")) {
            BigDecimal big_id = new BigDecimal(EMC_BOOKING_DET_ID);
            EMC_BOOKING_DET_ID = String.valueOf(big_id.longValue());
        }
        else if(EMC_BOOKING_DET_ID.contains("."))
        {
            EMC_BOOKING_DET_ID = EMC_BOOKING_DET_ID.substring(0, EMC_BOOKING_DET_ID.length() - 2);

        }


        try {
            get_data = sc2.execute(IP_ADDRESS+":"+PORT+"/api/myLastBooking?EMC_BOOKING_DET_ID="+EMC_BOOKING_DET_ID).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }



        JSONArray jsonarray_data = new JSONArray();

        try {
            jsonarray_data = new JSONArray(get_data);


        }

        catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < jsonarray_data.length(); i++) {
            try {

                Asset_Description = jsonarray_data.getJSONObject(i).getString("BL_ASSET_DESC");

                PackageId = jsonarray_data.getJSONObject(i).getString("PACKAGE_DESC");



                Date = jsonarray_data.getJSONObject(i).getString("BOOKING_DATE");
                Date = Date.substring(0, 10);

                Location = jsonarray_data.getJSONObject(i).getString("LOCATION_DESC");
                TimeId = jsonarray_data.getJSONObject(i).getString("BL_SLOT_DESC");
                SubMake = jsonarray_data.getJSONObject(i).getString("BL_ASSET_DESC");
                RegNo = jsonarray_data.getJSONObject(i).getString("REG_NO");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        String composeMessage="Booking Details:-\nDate :"+Date+ "\nTime Slot :"+TimeId +"\nLocation :"+Location+"\nPackage :"+PackageId+"\nReg No :"+RegNo+"\nVehicle :"+Asset_Description+"\nPerson Name :"+restoredTextName+
                "\nMobile  :"+MobileNumber;


        // call postSMS function here


        postSMS(composeMessage,GRO_Mobile_No);
        postSMS(composeMessage,MobileNumber);




    }
    /**
     * Same lookup, normalisation and message as checkStatusofSms_Wash_GRO. Both periodic success
     * branches call it.
     */
    public void checkStatusofSms_Periodic_GRO()
    {
        ServiceCaller sc2;
        sc2 = new ServiceCaller(this);
        String get_data = null;
        if (EMC_BOOKING_DET_ID.contains("E")) {
            BigDecimal big_id = new BigDecimal(EMC_BOOKING_DET_ID);
            EMC_BOOKING_DET_ID = String.valueOf(big_id.longValue());
        }
        else if(EMC_BOOKING_DET_ID.contains("."))
        {
            EMC_BOOKING_DET_ID = EMC_BOOKING_DET_ID.substring(0, EMC_BOOKING_DET_ID.length() - 2);

        }


        try {
            get_data = sc2.execute(IP_ADDRESS+":"+PORT+"/api/myLastBooking?EMC_BOOKING_DET_ID="+EMC_BOOKING_DET_ID).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }



        JSONArray jsonarray_data = new JSONArray();

        try {
            jsonarray_data = new JSONArray(get_data);


        }

        catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < jsonarray_data.length(); i++) {
            try {

                Asset_Description = jsonarray_data.getJSONObject(i).getString("BL_ASSET_DESC");

                PackageId = jsonarray_data.getJSONObject(i).getString("PACKAGE_DESC");



                Date = jsonarray_data.getJSONObject(i).getString("BOOKING_DATE");
                // As in the other status methods, the booking date is cut to its first ten
                // characters.
                Date = Date.substring(0, 10);

                Location = jsonarray_data.getJSONObject(i).getString("LOCATION_DESC");
                TimeId = jsonarray_data.getJSONObject(i).getString("BL_SLOT_DESC");
                SubMake = jsonarray_data.getJSONObject(i).getString("BL_ASSET_DESC");
                RegNo = jsonarray_data.getJSONObject(i).getString("REG_NO");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        String composeMessage="Booking Details:-\nDate :"+Date+ "\nTime Slot :"+TimeId +"\nLocation :"+Location+"\nPackage :"+PackageId+"\nReg No :"+RegNo+"\nVehicle :"+Asset_Description+"\nPerson Name :"+restoredTextName+
                "\nMobile  :"+MobileNumber;


        // call postSMS function here


        postSMS(composeMessage,GRO_Mobile_No);
        postSMS(composeMessage,MobileNumber);


    }
    /**
     * Has an empty body. The periodic success path gets its SMS from
     * checkStatusofSms_Periodic_GRO.
     */
    public void checkStatusofSms_Periodic(){

    }
    /**
     * Same lookup, normalisation and message as checkStatusofSms_Wash_GRO, called after a wheel
     * booking.
     */
    public void checkStatusofSms_Wheel_GRO()
    {
        ServiceCaller sc2;
        sc2 = new ServiceCaller(this);
        String get_data = null;
        if (EMC_BOOKING_DET_ID.contains("E")) {
            BigDecimal big_id = new BigDecimal(EMC_BOOKING_DET_ID);
            EMC_BOOKING_DET_ID = String.valueOf(big_id.longValue());
        }
        else if(EMC_BOOKING_DET_ID.contains("."))
        {
            EMC_BOOKING_DET_ID = EMC_BOOKING_DET_ID.substring(0, EMC_BOOKING_DET_ID.length() - 2);

        }


        try {
            get_data = sc2.execute(IP_ADDRESS+":"+PORT+"/api/myLastBooking?EMC_BOOKING_DET_ID="+EMC_BOOKING_DET_ID).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }



        JSONArray jsonarray_data = new JSONArray();

        try {
            jsonarray_data = new JSONArray(get_data);


        }

        catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < jsonarray_data.length(); i++) {
            try {

                Asset_Description = jsonarray_data.getJSONObject(i).getString("BL_ASSET_DESC");

                PackageId = jsonarray_data.getJSONObject(i).getString("PACKAGE_DESC");



                Date = jsonarray_data.getJSONObject(i).getString("BOOKING_DATE");
                Date = Date.substring(0, 10);

                Location = jsonarray_data.getJSONObject(i).getString("LOCATION_DESC");
                TimeId = jsonarray_data.getJSONObject(i).getString("BL_SLOT_DESC");
                SubMake = jsonarray_data.getJSONObject(i).getString("BL_ASSET_DESC");
                RegNo = jsonarray_data.getJSONObject(i).getString("REG_NO");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        String composeMessage="Booking Details:-\nDate :"+Date+ "\nTime Slot :"+TimeId +"\nLocation :"+Location+"\nPackage :"+PackageId+"\nReg No :"+RegNo+"\nVehicle :"+Asset_Description+"\nPerson Name :"+restoredTextName+
                "\nMobile  :"+MobileNumber;


        // call postSMS function here


        postSMS(composeMessage,GRO_Mobile_No);
        postSMS(composeMessage,MobileNumber);


    }

    /**
     * Has an empty body. The wheel path's SMS comes from checkStatusofSms_Wheel_GRO.
     */
    public void checkStatusofSms_Wheel(){


    }
    /**
     * Has an empty body; the mobile workshop path's SMS, where sent, comes from
     * checkStatusofSms_Mobile_GRO.
     */
    public void checkStatusofSms_mobileworkshop(){


    }
    /**
     * Has an empty body. The car wash path's SMS comes from checkStatusofSms_Wash_GRO.
     */
    public void checkStatusofSms_Wash(){


    }

    /**
     * Rebuilds the location spinner from CenterLocations, using the same placeholder and typeface
     * adapter as onCreate.
     */
    private void set_Spinner_Location() {
        ServiceCaller sc;
        sc = new ServiceCaller(location_time_period_calendar.this);
        String String_location = null;
        ArrayList<String> array_location = new ArrayList<>() ;
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/ColabLig.otf");





        try {
            String_location = sc.execute(IP_ADDRESS+":"+PORT+"/api/CenterLocations").get();


        }

        catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        try {
            jsonarray_location = new JSONArray(String_location);
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
            jsonarray_location = new JSONArray();
        }



        for(int i = -1 ;i<jsonarray_location.length();i++){
            if(i==-1)
                array_location.add("Select Location");
            else {

                try {
                    array_location.add(jsonarray_location.getJSONObject(i).getString("LOCATION_DESC"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }


        ArrayAdapter<String> adapter =new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item,array_location){
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                Typeface typeface1 = Typeface.createFromAsset(getAssets(), "fonts/ColabLig.otf");
                ((TextView) v).setTypeface(typeface1);
                return v;
            }

            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                Typeface typeface1 = Typeface.createFromAsset(getAssets(), "fonts/ColabLig.otf");
                ((TextView) v).setTypeface(typeface1);
                return v;
            }



        };




        adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        setLocation_spinner.setAdapter(adapter);



        // This listener reads only LOCATION_ID, at index pos, and leaves GRO_Mobile_No unchanged.
        setLocation_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int pos, long position) {

                try {
                    temp_loc = jsonarray_location.getJSONObject(pos).getString("LOCATION_ID");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            public void onNothingSelected(AdapterView<?> arg0){
                // Clears the location, so the date picker's empty-string test no longer matches.
                temp_loc=null;
            }

        });

    }

    /**
     * Empty handler given to both views in onCreate. Grid clicks are handled by the listener that
     * each set_Time_* method installs.
     */
    AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener(){
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {



        }
    };

    /**
     * Shows the stub for currentViewMode and hides the other one, then rebuilds the adapters from
     * arrayList. updateLabel and the menu toggle call it.
     */
    private void switchView(){

        if(currentViewMode==VIEW_MODE_LISTVIEW){
            stubList.setVisibility(View.VISIBLE);
            stubGrid.setVisibility(View.GONE);
        }else{
            stubList.setVisibility(View.GONE);
            stubGrid.setVisibility(View.VISIBLE);
        }
        setAdapters();
    }
    /**
     * Attaches a new adapter over arrayList to the view for the current mode. While arrayList is
     * null, before any slots have loaded, the list view gets no adapter.
     */
    private void setAdapters() {
        if(currentViewMode==VIEW_MODE_LISTVIEW){
            listViewAdapter=new ListView_Adapter_New_Locations_TimePeriod(this, R.layout.list_item_new_location, arrayList);
            if(arrayList!=null){
                listView.setAdapter(listViewAdapter);
            }

        }
        else{

            // If arrayList is null, gridViewAdapter keeps whatever it held before, and that is
            // what the grid receives.
            if(arrayList!=null){

                gridViewAdapter=new GridView_Adapter_New_Locations_TimePeriod(this, R.layout.grid_item_new_location, arrayList){

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View row = super.getView(position, convertView, parent);
                        // Every cell starts grey. Cells are recycled, so the colour must be set on
                        // every call, not only for booked cells.
                        color= Color.rgb(235,235,235);

                        // Booked slots are highlighted
                        if (arrayList != null && time_period_list.contains(arrayList.get(position).getTime_Period())) {
                            color = Color.rgb(0, 174, 239);

                        }


                        row.setBackgroundColor(color);


                        return row;
                    }
                };


            }
            // Reattaches the adapter that the populate methods detached.
            gridView.setAdapter(gridViewAdapter);

        }


    }
    /**
     * Maps slot number (SR_NO) to slot description. populateListview rebuilds it, and each
     * populate_BookedList_* method rebuilds it again.
     */
    HashMap<Integer, String> Hashmap_timePeriod;


    /**
     * Builds arrayList, one Time_Periodic_Class per offered slot in response order, and a new
     * Hashmap_timePeriod. The grid adapter stays detached until switchView attaches a new one.
     */
    private void populateListview(String list_data){

        arrayList = new ArrayList<>();
        Hashmap_timePeriod=new HashMap<>();
        gridView.setAdapter(null);
        Hashmap_timePeriod.clear();
        JSONArray jsonarray = new JSONArray();

        try {
            jsonarray = new JSONArray(list_data);


        }

        catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }

        // A failed request or a body that is not an array leaves the list empty.
        for(int i = 0 ;i<jsonarray.length();i++){
            try {
                // Only the description is kept for each slot. The click handler reads the slot IDs
                // again from the raw response by position.
                arrayList.add(new Time_Periodic_Class(jsonarray.getJSONObject(i).getString("BL_SLOT_DESC")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                Hashmap_timePeriod.put(Integer.valueOf(jsonarray.getJSONObject(i).getString("SR_NO")),jsonarray.getJSONObject(i).getString("BL_SLOT_DESC"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }


    /**
     * Inflates the menu that holds the view-mode toggle.
     */
    public boolean onCreateOptionsMenu(Menu menu){
        MenuInflater inflater=getMenuInflater();
        inflater.inflate(R.menu.main_switch_view_layout_griv,menu);
        return super.onCreateOptionsMenu(menu);
    }
    /**
     * The one handled item toggles between list and grid, redraws, and saves the mode. commit
     * writes synchronously, so the mode is stored before this returns. Every item, handled or not,
     * returns true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item){

        if(item.getItemId()==R.id.item_menu_1){
            if(currentViewMode==VIEW_MODE_LISTVIEW){
                currentViewMode=VIEW_MODE_GRIDVIEW;
            } else {
                currentViewMode=VIEW_MODE_LISTVIEW;
            }
            switchView();
            SharedPreferences.Editor editor = getSharedPreferences("ViewMode", MODE_PRIVATE).edit();
            editor.putInt("currentViewMode", currentViewMode);
            editor.commit();
        }

        return true;
    }


    /**
     * Runs after a date is picked with a location set. It loads the offered slots for the service
     * type, classifies the date, loads the booked slots for today or a later day, then redraws.
     * service_type "6000000000038" selects the set_Time_car_wash path on its own. The other two
     * IDs go to the periodic or wheel path when both coordinates are 0.0, and "6000000000037" goes
     * to the mobile workshop path otherwise.
     */
    private void updateLabel() {
        prog_show();
        calendar.setText(odate);
        // service_type comes from the intent extra and must be non-null for these equals calls.
        if(service_type.equals("6000000000038"))
        {
            set_Time_car_wash();
        }
        // Zero coordinates mean no Mobile Workshop extras were passed in.
        if (current_Lat==0.0&&current_long==0.0)
        { if(service_type.equals("6000000000037"))
        {
            set_Time_periodic_maintenance();
        }
            else if(service_type.equals("6000000000039"))
        {
            set_Time_wheel_package();
        }

        }
        else{
            if(service_type.equals("6000000000037"))
            {
                set_Time_mobile_workshop();
            }

        }

        // The offered slots are already loaded at this point, so a past date still fills
        // arrayList. Only the booked list and isadvance1 depend on the result.
        result=past_date();
        if (result == 1) {
            isadvance1="false";
        } else {
            if (result == 0) {
                Toast.makeText(location_time_period_calendar.this,"Please Select Valid Date...", Toast.LENGTH_LONG).show();
            } else
            {
                isadvance1="true";

            }

        }



        // Booked slots load only after the offered slots above, because each populate_BookedList_*
        // method replaces the Hashmap_timePeriod that populateListview built. A past date skips
        // this block, and time_period_list keeps its earlier contents.
        if (result!=0) {


            if (service_type.equals("6000000000038")) {
                set_BookedList_CarWash();
            }
            // Uses the same coordinate test as the offered-slot dispatch above, so the booked list
            // comes from the same path as the offered slots.
            if (current_Lat == 0.0 && current_long == 0.0) {
                if (service_type.equals("6000000000037")) {
                    set_BookedList_periodic_maintenance();
                } else if (service_type.equals("6000000000039")) {
                    set_BookedList_wheel_care();
                }

            } else {
                if (service_type.equals("6000000000037")) {
                    set_BookedList_mobile_workshop();
                }
            }
        }
        // Redraws with the new arrayList and time_period_list, then schedules the dismissal of the
        // loading dialog.
        switchView();
        prog_disapear();
    }


    /**
     * Compares odate with today field by field and returns 1 for today, 2 for a later date and 0
     * for an earlier one. For example, a date in the same year but a later month returns 2
     * whatever the day, and any earlier year returns 0. Requires odate in yyyy-MM-dd form.
     */
    public int past_date(){
        //Get Current Date yyyy-MM-dd
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Today's date is formatted in the device's default time zone and locale.
        String currentDate = sdf.format(new Date());

        String[] currentdate = currentDate.split("-");

        // Parsing expects three numeric parts, the form that onDateSet writes into odate.
        String[] enteredDate = odate.split("-");
        int enteredYear = Integer.parseInt(enteredDate[0]);
        int enteredMonth = Integer.parseInt(enteredDate[1]);
        int enteredDay = Integer.parseInt(enteredDate[2]);

        int currentYear = Integer.parseInt(currentdate[0]);
        int currentMonth = Integer.parseInt(currentdate[1]);
        int currentDay = Integer.parseInt(currentdate[2]);

        // 1 = today, 2 = future date, 0 = past date
        if (enteredYear == currentYear) {
            if (enteredMonth == currentMonth) {
                if (enteredDay == currentDay) {

                    return 1;
                } else if (enteredDay > currentDay) {
                    return 2;
                } else {
                    return 0;
                }
            } else if (enteredMonth > currentMonth) {
                return 2;
            } else {
                return 0;
            }
        } else if (enteredYear > currentYear) {
            return 2;
        } else {
            return 0;
        }

    }
    /**
     * Sends one SMS request through the ISMSApi interface of the Retrofit client built in
     * onCreate. The call is queued with enqueue, so this method returns at once. The callbacks,
     * which Retrofit delivers on the Android main thread, close the dialog and report the outcome.
     */
    public void postSMS(String message,String phoneNumber) {

        ISMSApi api = retrofit.create(ISMSApi.class);
        final Call<String> call = api.send(message,phoneNumber);

        final ProgressDialog progressDoalog;
        progressDoalog = new ProgressDialog(location_time_period_calendar.this);
        progressDoalog.setMax(100);
        progressDoalog.setIndeterminate(true);
        progressDoalog.setMessage("Please Wait....");
        progressDoalog.setTitle("Sending SMS");
        progressDoalog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // show it
        progressDoalog.show();
        // Touches outside the dialog do not close it. Only the callbacks dismiss it, though the
        // back key can still cancel it.
        progressDoalog.setCanceledOnTouchOutside(false);


        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A reply outside the 2xx range shows only its HTTP status code as a toast, such
                // as "500".
                if (!response.isSuccessful()) {
                    Toast.makeText(location_time_period_calendar.this, String.valueOf(response.code()), Toast.LENGTH_SHORT).show();
                    if (progressDoalog != null) {
                        progressDoalog.dismiss();
                    }
                    return;
                }

                Toast.makeText(location_time_period_calendar.this, "Successfully sent an SMS...........",Toast.LENGTH_SHORT).show();
                if (progressDoalog != null) {
                    progressDoalog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

                if (progressDoalog != null) {
                    progressDoalog.dismiss();
                }
                // String.valueOf shows the failure's message, or "null" when there is none.
                Toast.makeText(location_time_period_calendar.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
            }
        });
    }



}
