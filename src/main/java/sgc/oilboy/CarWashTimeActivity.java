/*
 * Lists the car-wash time slots the server offers for a location, date and advance flag, and books
 * the slot the user taps. onCreate reads the server address and customer details from preferences
 * and the booking details from the intent extras. It then fetches the slots in the background, and
 * populateListview turns the answer into list rows plus an ID-to-label map. Tapping a row asks for
 * confirmation, maps the row's label back to its slot ID and sends a booking request. A non-null
 * answer opens a dialog whose buttons send an SMS through checkStatusofSms and open
 * WelcomeActivity.
 */
package sgc.oilboy;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import sgc.oilboy.util.SharedPreferencesUtil;

public class CarWashTimeActivity extends AppCompatActivity {
    /**
     * Base address read from the "ip" preference; both requests in this class build their URL as
     * this value followed by a port and a path.
     */
    String IP_ADDRESS;
    ListView list;
    /**
     * Both come from the intent extras and are forwarded unchanged into the timing query and the
     * booking query.
     */
    String isadvance = "",date_current = "";
    Integer pkg_id = 0;
    String loc_value,mobileNo="";
    /**
     * Row labels in list order; a tapped row's position indexes this list, so it has to stay in
     * step with the adapter built from it.
     */
    final ArrayList<String> stringArray = new ArrayList<String>();
    /**
     * Slot ID to label; the rows carry only labels, so the click handler reverses this map to find
     * the ID that the booking query needs.
     */
    final HashMap<Integer,String> Hashmap_timePeriod = new HashMap<Integer,String>();
    /**
     * Linear scan that returns the key of the first entry whose value equals the given one
     * (Objects.equals also matches null), or null when nothing matches. For {7="9-10", 8="10-11"}
     * and "10-11" it returns 8. If two IDs share a label, which one comes back depends on HashMap
     * iteration order.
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
     * Rebuilds the rows and the ID map from each object's "TimePeriod" and "ID" fields, then
     * attaches a fresh adapter. Clearing both collections first means a repeated fetch replaces
     * the rows instead of appending to them.
     */
    private void populateListview(String array_appointmentTime) {

        // The adapter is detached before the shared label list is cleared, so the list never draws
        // it while it is being rebuilt.
        list.setAdapter(null);
        stringArray.clear();
        Hashmap_timePeriod.clear();

        JSONArray jsonarray1 = null;
        try {
            jsonarray1 = new JSONArray(array_appointmentTime);
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }

        // A failed request or a body that is not an array leaves the list empty.
        for (int i = 0 ; jsonarray1 != null && i < jsonarray1.length();i++){
            // The label and the map entry are added in separate try blocks, so an object that
            // lacks one field still contributes the other.
            try {
                stringArray.add(jsonarray1.getJSONObject(i).getString("TimePeriod"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                Hashmap_timePeriod.put(Integer.valueOf(jsonarray1.getJSONObject(i).getString("ID")),jsonarray1.getJSONObject(i).getString("TimePeriod"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Each label becomes a single-text row; the adapter is built over stringArray itself,
        // which the next populateListview call clears.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, stringArray);
        list.setAdapter(adapter);
    }
    /**
     * Sub-make and registration number come from the extras and are sent only in the booking
     * query, as "SubMake" and "RegNo".
     */
    String time_To_Replace = "0",subMake_id_timing = "";
    String REgNo = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any URL is built, because both requests here begin with it.
        IP_ADDRESS = SharedPreferencesUtil.readPreferences(this, "ip", "");
        setContentView(R.layout.activity_car_wash_time);
        list = (ListView) findViewById(R.id.listCarWashTime);

        // Name, customer ID and mobile number come from the "CustomerDetail" preferences; when a
        // key is absent, its default is sent as is in the booking or SMS request.
        SharedPreferences preferences = getSharedPreferences("CustomerDetail", MODE_PRIVATE);
        String restoredTextName = preferences.getString("CustoName", "No Name");
        Integer CustomerID = preferences.getInt("ID", 0);
        mobileNo = preferences.getString("MobileNumber", "000000000");

        // Each extra is cast directly, so pkg_id has to be stored as an Integer and the others as
        // Strings, or the cast throws ClassCastException.
        Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
            isadvance= (String)extras.get("isadvance");
            date_current = (String) extras.get("date_current");
            pkg_id = (Integer) extras.get("pkg_id");
            loc_value = (String) extras.get("Location_id");
            subMake_id_timing = (String) extras.get("submakeid");
            REgNo = (String) extras.get("carreg");
        }
        // Without a location there are no times to show.
        if (loc_value == null) {
            Toast.makeText(this, "Please Select Location and Date", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }


        // Once the call completes, the override passes the response text to populateListview after
        // the superclass's own handling.
        ServiceCaller service_time_period = new ServiceCaller(this) {
            @Override
            protected void onPostExecute(String times) {
                super.onPostExecute(times);
                populateListview(times);
            }
        };

        // Throws NumberFormatException unless the location extra is a decimal integer; the null
        // case has already been handled above.
        int location_id_time = Integer.parseInt(loc_value);
        // The times are listed when they arrive, without holding up the screen.
        service_time_period.execute(IP_ADDRESS + ":8082/api/CarWashesTiming?CatId=2&IsAdvance="+isadvance+"&Date="+date_current+"&LocationId="+location_id_time);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

                // The label shown at the tapped position is looked up in the map to recover the
                // slot ID that becomes the "timeId" parameter.
                final String Id = String.valueOf(getKeyByValue(Hashmap_timePeriod,stringArray.get(position)));

                // The "No" button has no listener, so it only closes the dialog.
                new AlertDialog.Builder(CarWashTimeActivity.this)
                        .setTitle("Confirmation Message")
                        .setMessage("Are you sure?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {

                                int locationtiming = Integer.parseInt(loc_value);
                                // The confirmation shows when the booking's answer arrives.
                                new ServiceCaller(CarWashTimeActivity.this) {
                                    @Override
                                    protected void onPostExecute(String get) {
                                        super.onPostExecute(get);
                                        // Only a non-null answer shows the success dialog; a null
                                        // answer shows nothing.
                                        if(get!=null){
                                            final Dialog alert_dialog = new Dialog(CarWashTimeActivity.this);
                                            alert_dialog.setContentView(R.layout.customdialouge);

                                            Button dialogButton = (Button)alert_dialog.findViewById(R.id.dialogButtonOK);
                                            ImageButton image_btn = (ImageButton)alert_dialog.findViewById(R.id.image);
                                            TextView text = (TextView) alert_dialog.findViewById(R.id.text);
                                            // The font is loaded from assets every time the
                                            // success dialog is built and is applied to its
                                            // message text.
                                            Typeface tp = Typeface.createFromAsset(getAssets(),
                                                    "fonts/ColabLig.otf");
                                            text.setTypeface(tp);
                                            // The OK button and the image button run the same
                                            // steps: close the dialog, show a toast, send the SMS
                                            // and open WelcomeActivity. This activity is not
                                            // finished here, so it stays behind on the back stack.
                                            dialogButton.setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    alert_dialog.dismiss();
                                                    Toast.makeText(CarWashTimeActivity.this,  "Booking has done successfully", Toast.LENGTH_SHORT).show();
                                                    checkStatusofSms();
                                                    Intent intent = new Intent(CarWashTimeActivity.this,WelcomeActivity.class);
                                                    startActivity(intent);
                                                }

                                            });

                                            image_btn.setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    alert_dialog.dismiss();
                                                    Toast.makeText(CarWashTimeActivity.this,  "Booking has done successfully", Toast.LENGTH_SHORT).show();
                                                    checkStatusofSms();
                                                    Intent intent = new Intent(CarWashTimeActivity.this,WelcomeActivity.class);
                                                    startActivity(intent);
                                                }

                                            });
                                            alert_dialog.show();

                                        }
                                    }
                                }.execute(IP_ADDRESS + ":8082/api/BookingCar?UserName="+restoredTextName+"&Date="+date_current+"&timeId="+Integer.parseInt(Id)+"&IsAdvance="+isadvance+"&CatId=2&PackageId="+pkg_id+"&Location="+locationtiming+"&CustomerID="+String.valueOf(CustomerID)+"&SubMake="+subMake_id_timing+"&RegNo="+REgNo);

                            }
                        })
                        .setNegativeButton("No", null)
                        .show();

                // This runs as soon as the dialog is shown, before the user answers. It disables
                // the tapped row unless the list reports that position as checked.
                view.setEnabled(!list.isItemChecked(position)); // Disable the view
            }
        });
    }

    /**
     * Queues a Volley POST to the sendSMS endpoint with the message and the customer's number in
     * the query string, and shows the result or the error as a toast. Each call creates its own
     * RequestQueue.
     */
    public void  checkStatusofSms(){
        RequestQueue rq = Volley.newRequestQueue(this);
        StringRequest sendUserDetails = new StringRequest(Request.Method.POST, IP_ADDRESS + ":8082/api/sendSMS?sms=You have Succefully Booked for Car Wash&toNum="+mobileNo,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Toast.makeText(CarWashTimeActivity.this, "Successfully sent an sms...", Toast.LENGTH_LONG).show();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(CarWashTimeActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }};
        rq.add(sendUserDetails);
    }
}
