/*
 * Lets a user pick a service location from a server list and then a date, and opens one of three
 * time-slot screens depending on the "serv" extra. onCreate fetches the locations and fills the
 * spinner before it reads the extras, and it assigns the date listener only after the spinner
 * listener that uses it. Choosing a location maps its name back to an id through
 * Hashmap_timePeriod. The chosen date goes into odate and myCalendar. past_date classifies it,
 * which decides both whether navigation happens and the isadvance flag. Hashmap_timePeriod is
 * shared by the spinner setup and the two list-populating methods, and each of the latter clears
 * it first.
 */
package sgc.oilboy;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import sgc.oilboy.util.SharedPreferencesUtil;

public class locations_option extends AppCompatActivity {
    String IP_ADDRESS;
    TextView nav_user_name;
    Spinner setLocation_spinner;
    DatePickerDialog.OnDateSetListener date;
    String car_value = "";
    String loc_value = "";
    String id_loc = "";
    String isadvance= "";
    String date_current= "";
    String serv_id= "";
    Integer pkg_id;
    ListView list,lvCards;
    String subMake_id = "";
    String odate = "";
    String REgNo = "";

    /**
     * Backing list for the list view adapter; cleared and refilled in place on each
     * populateListview call.
     */
    final ArrayList<String> stringArray = new ArrayList<String>();
    final ArrayList<String> stringArray_veh = new ArrayList<String>();
    /**
     * Maps numeric ids to display names. The spinner listener searches it by name, so whichever
     * method filled it last decides which ids a selection can find.
     */
    final HashMap<Integer,String> Hashmap_timePeriod = new HashMap<Integer,String>();
    int c_id;
    Calendar myCalendar;
    TextView welcomText,welcomeTypeID;
    /**
     * Linear scan that returns the first key whose value equals the given one, or null if none
     * does. With duplicate names the key returned depends on HashMap iteration order.
     */
    public static <T, E> T getKeyByValue(Map<T, E> map, E value) {
        for (Map.Entry<T, E> entry : map.entrySet()) {
            if (Objects.equals(value, entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }
    /**
     * The name list and Hashmap_timePeriod are rebuilt together. If a LocationID is missing, its
     * name still reaches the list, so list positions and map entries can differ. Text that is not
     * a JSON array, or no text, leaves the list empty.
     */
    private void populateListview(String jArray) {


        // Detaching the adapter first means the list never shows a half-cleared stringArray while
        // it is rebuilt.
        list.setAdapter(null);
        stringArray.clear();
        Hashmap_timePeriod.clear();
        JSONArray jsonarray = new JSONArray();
        try {
            jsonarray = new JSONArray(jArray);
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < jsonarray.length(); i++) {

            try {
                // Name and id are read in separate try blocks, so an entry without LocationID
                // still shows its name but gets no map entry.
                stringArray.add(jsonarray.getJSONObject(i).getString("LocationName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                Hashmap_timePeriod.put(Integer.valueOf(jsonarray.getJSONObject(i).getString("LocationID")),jsonarray.getJSONObject(i).getString("LocationName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        list.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, stringArray));

    }    private void populateListview_veh(String jArray) {


        lvCards.setAdapter(null);
        stringArray_veh.clear();
        Hashmap_timePeriod.clear();
        JSONArray jsonarray = new JSONArray();

        try {
            jsonarray = new JSONArray(jArray);
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < jsonarray.length(); i++) {

            try {
                stringArray_veh.add(jsonarray.getJSONObject(i).getString("Name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                Hashmap_timePeriod.put(Integer.valueOf(jsonarray.getJSONObject(i).getString("SubMakeID")),jsonarray.getJSONObject(i).getString("Name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        lvCards.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, stringArray_veh));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Once the view is set, the content root is handed to FontChangeCrawler together with the
        // bundled font asset.
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), "fonts/ColabLig.otf");
        fontChanger.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IP_ADDRESS = SharedPreferencesUtil.readPreferences(this, "ip", "");
        setContentView(R.layout.activity_locations_option);
        welcomText = (TextView) findViewById(R.id.welcomeID);
        myCalendar = Calendar.getInstance();
        setLocation_spinner = (Spinner) findViewById(R.id.spinner_locations);
        //Get values from sharedpreferences
        SharedPreferences prefs = getSharedPreferences("CustomerDetail", MODE_PRIVATE);
        String userName = prefs.getString("CustoName", "No Name");

        // An empty stored name would make substring(0, 1) throw; the "No Name" default only covers
        // a missing key.
        String userName_cap = userName.substring(0, 1).toUpperCase() + userName.substring(1);
        set_Spinner_Location();
        // Choosing a location keeps its id and asks for the date, which then opens the time screen.
        setLocation_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder.
                if (position != 0) {
                    // String.valueOf turns a name with no map entry into the text "null", which
                    // then travels on as the Location_id extra.
                    id_loc = String.valueOf(getKeyByValue(Hashmap_timePeriod, String.valueOf(parent.getItemAtPosition(position))));
                    // The listener passed here is the date field. It is assigned later in this
                    // same onCreate, and a user selection can only happen after onCreate returns.
                    new DatePickerDialog(locations_option.this, date, myCalendar.get(Calendar.YEAR),
                            myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //Get values from Calling Base intent
        Bundle b = getIntent().getExtras();
        if (b != null) {
            isadvance = (String) b.get("isadvance");
            date_current = (String) b.get("date_current");
            serv_id = (String) b.get("serv");
            // pkg_id is carried as an Integer and passed on unchanged to each time screen.
            pkg_id = (Integer) b.get("pkg_id");
            subMake_id = (String) b.get("submakeid");
            REgNo = (String) b.get("carreg");
        }

        // A date from today on leads to navigation. A past date only shows a toast and stays
        // here.
        date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // updateLabel must run before past_date, because past_date parses odate.
                updateLabel();
                int check = past_date();
                if (check==1){
                    isadvance = "false";
                }else if(check==0){
                    Toast.makeText(locations_option.this,"Please select Current or next Date",Toast.LENGTH_LONG).show();
                    return;
                }else {
                    isadvance = "true";
                }

                // serv_id must have been supplied through the "serv" extra, since equals is called
                // on it. "wash" and "periodic" pick their screens and any other value goes to the
                // parts screen.
                if(serv_id.equals("wash")){
                    Intent i = new Intent(locations_option.this, CarWashTimeActivity.class);
                    i.putExtra("Location_id",id_loc);
                    i.putExtra("date_current",date_current);
                    i.putExtra("isadvance",isadvance);
                    i.putExtra("pkg_id",pkg_id);
                    i.putExtra("submakeid",subMake_id);
                    i.putExtra("carreg",REgNo);
                    i.putExtra("c_date",odate);
                    startActivity(i);
                }else if(serv_id.equals("periodic")){
                    Intent i = new Intent(locations_option.this, PeriodicMaitenanceTimeActivity.class);
                    i.putExtra("Location_id",id_loc);
                    i.putExtra("date_current",date_current);
                    i.putExtra("isadvance",isadvance);
                    i.putExtra("pkg_id",pkg_id);
                    i.putExtra("submakeid",subMake_id);
                    i.putExtra("carreg",REgNo);
                    i.putExtra("c_date",odate);
                    startActivity(i);
                }else{
                    Intent i = new Intent(locations_option.this, PartsMaintenanceTimeActivity.class);
                    i.putExtra("Location_id",id_loc);
                    i.putExtra("date_current",date_current);
                    i.putExtra("isadvance",isadvance);
                    i.putExtra("pkg_id",pkg_id);
                    i.putExtra("submakeid",subMake_id);
                    i.putExtra("carreg",REgNo);
                    i.putExtra("c_date",odate);
                    startActivity(i);
                }


            }
        };


    }

    private void set_Spinner_Location() {
        ServiceCaller sc_location = new ServiceCaller(this);
        String jArray = null;
        final ArrayList<String> spinnerArray = new ArrayList<String>();

        final Typeface myFont = Typeface.createFromAsset(getAssets(), "fonts/ColabLig.otf");
        try {
            // get() blocks here until the request result is available. An interrupt or task
            // failure leaves jArray null.
            jArray = sc_location.execute(IP_ADDRESS + ":8082/api/LocationCar").get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        // A failed request or a body that is not an array leaves only the placeholder.
        JSONArray jsonarray = new JSONArray();
        try {
            jsonarray = new JSONArray(jArray);
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        // Starting at -1 puts the placeholder at spinner position 0, so spinner position p shows
        // array entry p - 1.
        for (int i = -1; i < jsonarray.length(); i++) {
            if (i == -1) {
                spinnerArray.add("Select Car Maker");
            } else {
                String location_Name = null;


                try {

                    // Name lookup and map insert share one try block, so an entry without
                    // LocationName is skipped entirely. An entry with a name but no LocationID is
                    // listed but has no id.
                    location_Name = jsonarray.getJSONObject(i).getString("LocationName");
                    spinnerArray.add(location_Name);
                    Hashmap_timePeriod.put(Integer.valueOf(jsonarray.getJSONObject(i).getString("LocationID")), location_Name);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Both overrides set the bundled font on each row, for the closed spinner and its
        // drop-down list alike.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTypeface(myFont);

                return v;
            }

            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                View v = super.getDropDownView(position, convertView, parent);

                ((TextView) v).setTypeface(myFont);

                return v;
            }

        };
        // The drop-down rows reuse the closed spinner's own item layout.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        setLocation_spinner.setAdapter(adapter);
    }

    private void updateLabel() {

        // Calendar months are zero-based, hence the +1. Parts are not zero-padded, so month index
        // 2 and day 5 give "-3-5" at the end.
        int MonthCurrent =  myCalendar.get(Calendar.MONTH)+1;
        int DayCurrent = myCalendar.get(Calendar.DAY_OF_MONTH);
        odate = myCalendar.get(Calendar.YEAR)+"-"+MonthCurrent+"-"+DayCurrent;

    }
    /**
     * Returns 1 for today, 0 for a past date and 2 for a future one, comparing year, then month,
     * then day. Example: same year and month, selected day 5 against today's day 9 gives 0. A
     * later month in the same year gives 2.
     */
    public int past_date() {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        String cDate = fmt.format(new Date());
        // Today is zero-padded and odate is not, but parseInt reads "03" and "3" alike, so the two
        // formats compare correctly.
        String d[] = cDate.split("-");
        String o[] = odate.split("-");

        int year_sel = Integer.parseInt(o[0]);
        int month_sel = Integer.parseInt(o[1]);
        int day_sel = Integer.parseInt(o[2]);
        int year_cur = Integer.parseInt(d[0]);
        int month_cur = Integer.parseInt(d[1]);
        int day_cur = Integer.parseInt(d[2]);
        if(year_sel==year_cur){
            if(month_sel==month_cur){
                if(day_sel==day_cur){
                    return 1;
                }else if(day_sel<=day_cur){
                    return 0;
                }else {
                    return 2;
                }
            }else if(month_sel<=month_cur){
                return 0;
            }else {
                return 2;
            }
        }else if(year_sel<=year_cur){
            return 0;
        }
        else {
            return 2;
        }

    }
}
