/*
 * Lets a customer pick a time slot and book it. On creation it reads the server address from
 * preferences and the booking details from the launching intent and customer preferences. It then
 * waits on a ServiceCaller request for the category 1 slots and fills the list. Tapping a slot
 * asks for confirmation; on Yes a second blocking request books it, and a non-null reply opens a
 * custom dialog whose buttons send an SMS request through Volley and open WelcomeActivity. The
 * slot labels and their IDs sit in two collections that populateListview rebuilds and the click
 * handler reads.
 */
package sgc.oilboy;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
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
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import sgc.oilboy.util.SharedPreferencesUtil;

public class PeriodicMaitenanceTimeActivity extends AppCompatActivity {
    /**
     * Server base address from the "ip" preference; every URL here appends port 8082 and an API
     * path straight onto it.
     */
    String IP_ADDRESS;

    ListView list;
    String isadvance = "", loc_value, date_current = "";
    Integer pkg_id = 0;
    String mobileNo = "";
    String subMake_id_timing = "";
    String REgNo = "";
    /**
     * Category sent as CatId in both the slot query and the booking request; fixed at 1 here.
     */
    String CatId = "1";
    /**
     * Slot labels in list order, so a tapped list position indexes straight into this list.
     */
    final ArrayList<String> stringArray = new ArrayList<>();
    /**
     * Slot ID to label, used to turn a tapped label back into the ID sent as timeId.
     */
    final HashMap<Integer, String> Hashmap_timePeriod = new HashMap<>();

    /**
     * Linear scan returning the first key whose value equals the given one (Objects.equals also
     * matches null), or null when none does; with a HashMap, which of several keys sharing a value
     * comes first depends on its iteration order.
     */
    public static <T, E> T getKeyByValue(Map<T, E> map, E value) {
        for (Map.Entry<T, E> entry : map.entrySet()) {
            if (Objects.equals(value, entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    /*--function for populate the list view--*/
    private void populateListview(String res) {
        // Clears the adapter and both collections first, so a repeated call rebuilds from empty
        // instead of appending duplicates.
        list.setAdapter(null);
        stringArray.clear();
        Hashmap_timePeriod.clear();
        // If the reply is not a JSON array the exception is only logged, json_array stays null,
        // the loop is skipped and the list ends up empty.
        JSONArray json_array = null;
        try {
            json_array = new JSONArray(res);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // to get values from the string
        for (int i = 0; json_array != null && i < json_array.length(); i++) {
            try {
                // Both this line and the map entry below read TimePeriod, so a row lacking it is
                // left out of both; e.g. [{"ID":"3","TimePeriod":"9-10"}] gives labels ["9-10"]
                // and map {3=9-10}.
                stringArray.add(json_array.getJSONObject(i).getString("TimePeriod"));   //to add all values in the array
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            try {
                // The ID arrives as a string and is turned into the Integer key.
                Hashmap_timePeriod.put(Integer.valueOf(json_array.getJSONObject(i).getString("ID")), json_array.getJSONObject(i).getString("TimePeriod"));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        // The adapter shows stringArray in order, so row i displays stringArray.get(i).
        ArrayAdapter a = new ArrayAdapter(this, android.R.layout.simple_list_item_1, stringArray);
        list.setAdapter(a);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any URL is built, since every request uses it as the prefix.
        IP_ADDRESS = SharedPreferencesUtil.readPreferences(this, "ip", "");
        setContentView(R.layout.activity_periodic_maitenance_time);
        list = (ListView) findViewById(R.id.listPeriodicMaintenanceTime);
        // When an extra is absent the matching field becomes null; when there are no extras at all
        // the field defaults stay.
        Bundle intent = getIntent().getExtras();
        if (intent != null) {
            isadvance = (String) intent.get("isadvance");
            date_current = (String) intent.get("date_current");
            pkg_id = (Integer) intent.get("pkg_id");
            loc_value = (String) intent.get("Location_id");
            subMake_id_timing = (String) intent.get("submakeid");
            REgNo = (String) intent.get("carreg");
        }
        //Get user Data from shared preferance
        SharedPreferences shr_pre = getSharedPreferences("CustomerDetail", MODE_PRIVATE);
        String restoredText_cust_name = shr_pre.getString("CustoName", "No Name");
        final Integer CustomerID = shr_pre.getInt("ID", 0);
        mobileNo = shr_pre.getString("MobileNumber", "000000000");


        //Fetch the available time slots

        ServiceCaller timing_sc;
        // An AsyncTask instance runs only once, so every request in this class gets its own
        // ServiceCaller.
        timing_sc = new ServiceCaller(this);
        Toast.makeText(this, loc_value, Toast.LENGTH_LONG).show();
        // loc_value must hold a decimal integer; parseInt throws NumberFormatException for null or
        // other text.
        int loc_val = Integer.parseInt(loc_value);
        try {
            // get() blocks until doInBackground returns the first line of the reply, or null after
            // an I/O failure.
            final String res = timing_sc.execute(IP_ADDRESS + ":8082/api/CarWashesTiming?CatId=" + CatId + "&IsAdvance=" + isadvance + "&Date=" + date_current + "&LocationId=" + loc_val).get();
            populateListview(res);
            // Booking URL prefix; the customer name is appended directly after UserName=.
            final String normalurl = IP_ADDRESS + ":8082/api/BookingCar?UserName=";
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                    final ServiceCaller timeperiod_sc = new ServiceCaller(PeriodicMaitenanceTimeActivity.this);
                    // Position to label to ID; if no ID maps to the label, key is null and Id
                    // becomes the text "null".
                    Object key = getKeyByValue(Hashmap_timePeriod, stringArray.get(position));
                    final String Id = String.valueOf(key);

                    // show() does not wait for an answer, so the lines after this builder run at
                    // once.
                    new AlertDialog.Builder(PeriodicMaitenanceTimeActivity.this)
                            .setTitle("Confirmation Message")
                            .setMessage("Are you sure?")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    try {
                                        int loc = Integer.parseInt(loc_value);
                                        // Any non-null first line counts as a successful booking;
                                        // null means the request failed or the reply body was
                                        // empty.
                                        String res = timeperiod_sc.execute(normalurl + restoredText_cust_name + "&Date=" + date_current + "&timeId=" + Id + "&IsAdvance=" + isadvance + "&CatId=" + CatId + "&PackageId=" + pkg_id + "&Location=" + loc + "&CustomerID=" + CustomerID + "&SubMake=" + subMake_id_timing + "&RegNo=" + REgNo).get();
                                        if (res != null) {
                                            final Dialog alert_dialog;
                                            // Its OK button and image button run the same steps:
                                            // dismiss, toast, SMS request, open WelcomeActivity.
                                            alert_dialog = new Dialog(PeriodicMaitenanceTimeActivity.this);
                                            alert_dialog.setContentView(R.layout.customdialouge);
                                            Button dialogButton = (Button) alert_dialog.findViewById(R.id.dialogButtonOK);
                                            ImageButton alertddialog = (ImageButton) alert_dialog.findViewById(R.id.image);
                                            dialogButton.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                    alert_dialog.dismiss();
                                                    Toast.makeText(PeriodicMaitenanceTimeActivity.this, "Booking has done successfully", Toast.LENGTH_SHORT).show();
                                                    // The SMS request is sent only from these dialog
                                                    // buttons, after the booking reply has arrived.
                                                    checkStatusofSms();
                                                    //Redirecting to the welcome screen
                                                    Intent i = new Intent(PeriodicMaitenanceTimeActivity.this, WelcomeActivity.class);
                                                    startActivity(i);
                                                }

                                            });
                                            alertddialog.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    alert_dialog.dismiss();
                                                    Toast.makeText(PeriodicMaitenanceTimeActivity.this, "Booking has done successfully", Toast.LENGTH_SHORT).show();
                                                    checkStatusofSms();
                                                    //Redirecting to the welcome screen
                                                    Intent i = new Intent(PeriodicMaitenanceTimeActivity.this, WelcomeActivity.class);
                                                    startActivity(i);
                                                }
                                            });
                                            alert_dialog.show();

                                        } else {
                                            Toast.makeText(PeriodicMaitenanceTimeActivity.this, "Booking failed, please try again", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    } catch (ExecutionException e) {
                                        e.printStackTrace();
                                    }
                                }
                            })
                            .setNegativeButton("No", null)
                            .show();

                    view.setEnabled(!list.isItemChecked(position));
                    // Rebuilds the list from the reply captured at creation, so the same slots are
                    // shown again without a new query.
                    populateListview(res);
                }
            });
        } catch (InterruptedException e1) {
            // On interruption or failure the exception is only logged; the list stays empty and no
            // click listener is attached.
            e1.printStackTrace();
        } catch (ExecutionException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Queues a Volley POST whose message and number travel in the query string; the reply or error
     * is shown only as a toast.
     */
    public void checkStatusofSms() {

        // A new request queue is built on each call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        String URL = IP_ADDRESS + ":8082/api/sendSMS?sms=You have Succefully Booked for Periodic Maintenance&toNum=" + mobileNo;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Toast.makeText(PeriodicMaitenanceTimeActivity.this, "Successfully sent an sms...", Toast.LENGTH_LONG).show();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(PeriodicMaitenanceTimeActivity.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // No form parameters, so the POST body carries nothing.
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }
}
