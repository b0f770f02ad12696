/*
 * Lets the user move an existing booking to a new date, location and time slot for one of three
 * services. onCreate reads the server address and customer details from preferences and the
 * booking id and service kind from the intent extras. It then fetches the booking's details and
 * the location list in the background. Picking a date loads every slot for the service and the
 * free slots for that date and location, sorts the date as past, today or future, and redraws the
 * list or grid with the free slots highlighted. Tapping a free slot and confirming either calls
 * BookingCar with every field in the URL (future dates) or posts UpdateBookingReschedule built
 * from the stored booking fields, so details, location and date must all be set first.
 */
package sgc.oilboy;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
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

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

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
import org.json.JSONObject;
import sgc.oilboy.util.SharedPreferencesUtil;

public class Booking_Reschedule extends AppCompatActivity {
    /**
     * Server base read from the "ip" preference in onCreate; every request URL is this value
     * followed by ":8082/api/" and an endpoint name.
     */
    String IP_ADDRESS;
    /**
     * Labels of the slots still free for the chosen date and location. A slot counts as free only
     * when its TimePeriod text appears here, both for the blue highlight and for whether a tap may
     * book it.
     */
    private List<String> time_period_list;
    /**
     * Every slot of the current service, in server order. A slot's position in this list is its
     * position in the grid, and position + 1 is sent as its time id.
     */
    private List<Time_Periodic_Class> arrayList;
    static final int VIEW_MODE_LISTVIEW = 0;
    static final int VIEW_MODE_GRIDVIEW = 1;
    /**
     * Overwritten in onCreate by the value saved under "ViewMode", which defaults to grid when
     * nothing was saved.
     */
    private int currentViewMode = VIEW_MODE_LISTVIEW;
    private ViewStub stubList;
    private ViewStub stubGrid;
    private ListView listView;
    private GridView gridView;
    private ListView testList;
    private ListView_Adapter_New_Locations_TimePeriod listViewAdapter;
    private GridView_Adapter_New_Locations_TimePeriod gridViewAdapter;
    /**
     * Customer name from preferences, "No Name" if absent; sent as UserName only on the
     * advance-booking path.
     */
    String restoredTextName;
    /**
     * Destination number for the sendSMS calls; defaults to a placeholder string when no number is
     * saved.
     */
    String mobileNo = "";
    String isadvance = "";
    /**
     * Set by updateLabel to "false" for today, "true" for a future date and null for a past date.
     * It is sent as IsAdvance in the free-slot query and chooses the booking path on confirmation.
     */
    String isadvance1 = "";
    String date_current = "";

    /**
     * Maps a slot's integer ID to its TimePeriod label. It is rebuilt by both populate methods, so
     * it holds whichever list was parsed last, which after a date pick is the free-slot list.
     */
    HashMap<Integer,String> Hashmap_timePeriod;
    Spinner setLocation_spinner;
    /**
     * Booking id from the intent extras, appended as the id query value to both the details
     * request and the update posts.
     */
    String Booking_id_Reschedule="";
    Button calendar;
    Calendar myCalendar;
    /**
     * Assigned in onCreate after the button's click listener. The click handler reads this field
     * at click time, so it gets the listener that updateLabel triggers.
     */
    DatePickerDialog.OnDateSetListener date;

    String serv_id = "";
    /**
     * Chosen date as year, month and day joined by hyphens without zero padding, so March 7 ends
     * in "-3-7". Set only in updateLabel and read by past_date and every slot and booking request.
     */
    String odate = "";
    String REgNo = "";
    String id_loc = "";
    String subMake_id = "";
    /**
     * Spinner position of the location, not a server id; 0 is the "Select Location" placeholder,
     * which the confirm handlers refuse. Sent as Location and LocationId.
     */
    int temp_loc = 0;
    /**
     * Result of past_date: 0 past, 1 today, 2 future.
     */
    int result;

    JSONObject j_object_booking_reschedule = null;
    /**
     * Chosen grid position + 1 for each service, posted as TimeId by the matching set_Booking_*
     * method.
     */
    int wheel_position, periodic_position, wash_position;
    /**
     * 1 for "periodic", 2 for "wash", 3 for "wheel", chosen from serv_id in onCreate; it stays 0
     * for any other value.
     */
    int category_Id;
    int c_id;
    public String Date;
    public String TimeId;
    public String Location;
    public  String SubMake;
    public String RegNo;
    /**
     * Filled from the booking details by get_Booking and posted as UserName by every update
     * request.
     */
    String Username="";
    String pkg_id;
    /**
     * Background of the grid cell built most recently; shared across getView calls, so each call
     * resets it to grey first.
     */
    int color;
    /**
     * Both fields are replaced on every update post, and each post gets its own new request queue.
     */
    StringRequest stringRequest2;
    RequestQueue requestQueue;

    String CustomerID;
    /**
     * Scans the entries in turn and returns the key of the first value equal under Objects.equals,
     * which also matches two nulls. It returns null when nothing matches. With duplicate values
     * the key found depends on HashMap iteration order. Example: {4="9-10"} searched for "9-10"
     * gives 4.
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
     * Posts the periodic-maintenance reschedule. The booking id goes in the query string and the
     * other fields go in the form body. Any successful response shows the success toast, whatever
     * its text; any Volley error shows "ERROR". The body uses the fields get_Booking filled, so it
     * depends on that earlier reply.
     */
    private void set_Booking_Periodic()
{
    stringRequest2=new StringRequest(Request.Method.POST, IP_ADDRESS + ":8082/api/UpdateBookingReschedule?id="+Booking_id_Reschedule, new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            // Show response on activity

            Toast.makeText(Booking_Reschedule.this, "Booking Updated Succefully", Toast.LENGTH_SHORT).show();

        }
    },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Error handling
                    Toast.makeText(Booking_Reschedule.this, "ERROR", Toast.LENGTH_SHORT).show();
                }
            } )
    {

        // Volley calls this when it builds the body, so the fields are read at send time, not when
        // the request object is created.
        protected Map<String, String> getParams() throws com.android.volley.AuthFailureError
        {
            Log.e("error","error");
            Map<String, String>  params = new HashMap<String, String>();
            params.put("UserName",Username);
            params.put("DateTimeStamp",odate);
            // Grid position + 1 stored by the periodic confirm handler just before this call.
            params.put("TimeId", String.valueOf(periodic_position));
            params.put("PackageId",pkg_id);
            params.put("CatId", String.valueOf(category_Id));
            // Spinner position of the location, not a location id.
            params.put("Location",String.valueOf(temp_loc));
            params.put("CustomerID",CustomerID);
            params.put("SubMake",SubMake);
            params.put("RegNo",RegNo);


            return params;
        }

    };
    // A new queue is created on every post instead of reusing one.
    requestQueue= Volley.newRequestQueue(this);
    requestQueue.add(stringRequest2);
}
    /**
     * Same update post as set_Booking_Periodic, except that TimeId is the wash slot position.
     */
    private void set_Booking_wash()
    {
        stringRequest2=new StringRequest(Request.Method.POST, IP_ADDRESS + ":8082/api/UpdateBookingReschedule?id="+Booking_id_Reschedule, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Show response on activity

                Toast.makeText(Booking_Reschedule.this, "Booking Updated Succefully", Toast.LENGTH_SHORT).show();

            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Error handling
                        Toast.makeText(Booking_Reschedule.this, "ERROR", Toast.LENGTH_SHORT).show();
                    }
                } )
        {

            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError
            {
                Log.e("error","error");
                Map<String, String>  params = new HashMap<String, String>();
                params.put("UserName",Username);
                params.put("DateTimeStamp",odate);
                // Grid position + 1 stored by the wash confirm handler.
                params.put("TimeId", String.valueOf(wash_position));
                params.put("PackageId",pkg_id);
                params.put("CatId", String.valueOf(category_Id));
                params.put("Location",String.valueOf(temp_loc));
                params.put("CustomerID",CustomerID);
                params.put("SubMake",SubMake);
                params.put("RegNo",RegNo);


                return params;
            }

        };
        requestQueue= Volley.newRequestQueue(this);
        requestQueue.add(stringRequest2);
    }
    /**
     * Same update post as the other two, with TimeId taken from the wheel slot position.
     */
    private void set_Booking_wheel()
    {
        stringRequest2=new StringRequest(Request.Method.POST, IP_ADDRESS + ":8082/api/UpdateBookingReschedule?id="+Booking_id_Reschedule, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Show response on activity

                Toast.makeText(Booking_Reschedule.this, "Booking Updated Succefully", Toast.LENGTH_SHORT).show();

            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Error handling
                        Toast.makeText(Booking_Reschedule.this, "ERROR", Toast.LENGTH_SHORT).show();
                    }
                } )
        {

            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError
            {
                Log.e("error","error");
                Map<String, String>  params = new HashMap<String, String>();
                params.put("UserName",Username);
                params.put("DateTimeStamp",odate);
                // Grid position + 1 stored by the wheel confirm handler.
                params.put("TimeId", String.valueOf(wheel_position));
                params.put("PackageId",pkg_id);
                params.put("CatId", String.valueOf(category_Id));
                params.put("Location",String.valueOf(temp_loc));
                params.put("CustomerID",CustomerID);
                params.put("SubMake",SubMake);
                params.put("RegNo",RegNo);


                return params;
            }

        };
        requestQueue= Volley.newRequestQueue(this);
        requestQueue.add(stringRequest2);
    }

    /**
     * Fetches the booking from the same endpoint and id that the update posts use. The fields it
     * stores feed getParams of every set_Booking_* method and the BookingCar URL, so a
     * confirmation made before this reply arrives sends the earlier values.
     */
    private void get_Booking() {
        // The booking's details are kept when they arrive, without holding up the screen; a
        // failed request (no text) or a body that is not an object leaves them unset.
        ServiceCaller sc_booking = new ServiceCaller(this) {
            @Override
            protected void onPostExecute(String BookingDetailsServiceData) {
                super.onPostExecute(BookingDetailsServiceData);
                try {
                    j_object_booking_reschedule = new JSONObject(BookingDetailsServiceData);
                    // Keys are read in order, so a missing key stops at that point: fields read
                    // before it keep their new values and later ones keep their old ones.
                    Username = j_object_booking_reschedule.getString("UserName");
                    pkg_id = j_object_booking_reschedule.getString("PackageId");
                    CustomerID = j_object_booking_reschedule.getString("CustomerID");
                    SubMake = j_object_booking_reschedule.getString("SubMake");
                    RegNo = j_object_booking_reschedule.getString("RegNo");
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                }
            }
        };
        // Booking id as set from the extras in onCreate before this method runs.
        String Url=IP_ADDRESS + ":8082/api/UpdateBookingReschedule?id="+Booking_id_Reschedule;
        sc_booking.execute(Url);



    }

    /**
     * Rebuilds the free-slot labels and the ID-to-label map from a JSON array of objects with "ID"
     * and "TimePeriod". The grid is not updated here; switchView in updateLabel redraws it
     * afterwards.
     */
    private void populate_FreeList(String jsonString) {
        time_period_list = new ArrayList<String>();
        Hashmap_timePeriod = new HashMap<Integer, String>();

        // Detaches the old adapter until switchView installs a new one.
        gridView.setAdapter(null);
        time_period_list.clear();
        Hashmap_timePeriod.clear();
        // A failed request or a body that is not an array leaves the list empty.
        JSONArray jsonArray = new JSONArray();
        try {
            jsonArray = new JSONArray(jsonString);
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }

        // Each object fills the list and the map separately: one without TimePeriod adds to
        // neither, and one without ID still adds its label to the list.
        for (int i = 0; i < jsonArray.length(); i++) {



            try {
                time_period_list.add(jsonArray.getJSONObject(i).getString("TimePeriod"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                Hashmap_timePeriod.put(Integer.valueOf(jsonArray.getJSONObject(i).getString("ID")), jsonArray.getJSONObject(i).getString("TimePeriod"));


            } catch (JSONException e) {
                e.printStackTrace();
            }



        }
    }
    /**
     * Asks the server which slots are free for the current category, advance flag, date and
     * location spinner position, and waits for the reply before parsing. If the wait is
     * interrupted or fails, the null result yields an empty free list, so every slot is drawn grey
     * and refused as booked.
     */
    private void set_FreeList() {
        ServiceCaller sc_test = new ServiceCaller(this);
        String BookingServiceData = null;
        try {
            // With category 2, a future date and location position 3, the query reads
            // CatId=2&IsAdvance=true&Date=…&LocationId=3. For a past date isadvance1 is null, and
            // string concatenation writes the text null.
            String URL = IP_ADDRESS + ":8082/api/CarWashesTiming?CatId=" + category_Id + "&IsAdvance=" + isadvance1 + "&Date=" + odate + "&LocationId=" + temp_loc;
            BookingServiceData = sc_test.execute(URL).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        populate_FreeList(BookingServiceData);
    }
    /**
     * Loads every wheel-service slot into arrayList, waiting for the reply, and then installs the
     * grid tap handler that books a slot. This replaces the handler set in onCreate each time a
     * date is picked.
     */
    private void set_Time_wheel_package() {
        ServiceCaller sc_wheel = new ServiceCaller(this);
        String Wheel_Car_returnString = null;
        try {
            String URL = IP_ADDRESS + ":8082/api/PartsMaintenanceTime";
            Wheel_Car_returnString = sc_wheel.execute(URL).get();
            populateListview(Wheel_Car_returnString);


            // The positions here are grid positions, which line up with arrayList because
            // setAdapters builds the grid from that list.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, final View v, final int pos, long id) {

                    final ServiceCaller timeperiod_sc = new ServiceCaller(Booking_Reschedule.this);

                    // A slot whose label is missing from the free list is reported as already
                    // booked and no dialog opens.
                    if (!time_period_list.contains(arrayList.get(pos).getTime_Period())) {
                        Toast.makeText(Booking_Reschedule.this, "Already Booked...", Toast.LENGTH_SHORT).show();
                    } else {


                        new AlertDialog.Builder(Booking_Reschedule.this)
                                .setTitle("Confirmation Message")
                                .setMessage("Are you sure?")
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                        // temp_loc 0 means the placeholder location is showing,
                                        // and isadvance1 is null when a past date was picked, so
                                        // both cases are refused here.
                                        if (temp_loc == 0 || odate == null || isadvance1 == null) {
                                            Toast.makeText(Booking_Reschedule.this, "Please Select Location and Date", Toast.LENGTH_SHORT).show();
                                        } else {
                                            // The grid position becomes a 1-based time id: the
                                            // first cell sends 1.
                                            wheel_position = pos + 1;
                                            // A future date (isadvance1 set to the literal "true")
                                            // goes through BookingCar with every field in the
                                            // query. A today date posts the reschedule update
                                            // instead.
                                            if (isadvance1 == "true") {
                                                try {
                                                    // Category is fixed at 3 for wheel service. UserName
                                                    // here is the name from preferences, not the one
                                                    // from the booking details.
                                                    String URL = IP_ADDRESS + ":8082/api/BookingCar?UserName=" + restoredTextName + "&Date=" + odate + "&timeId=" + wheel_position + "&IsAdvance=" + isadvance1 + "&CatId=3&PackageId=" + pkg_id + "&Location=" + temp_loc + "&CustomerID=" + CustomerID + "&SubMake=" + SubMake + "&RegNo=" + RegNo;
                                                    // Blocks until the call finishes. The reply is
                                                    // discarded, and failures are only printed.
                                                    timeperiod_sc.execute(URL).get();

                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                } catch (ExecutionException e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                            else
                                            {
                                                set_Booking_wheel();
                                            }


                                        }

                                    }
                                })
                                .setNegativeButton("No", null).show();
                    }
                  // Runs in both branches, right after show() returns, so it does not wait for the
                  // user to answer the dialog.
                  v.setEnabled(!gridView.isItemChecked(pos));
                }
            });

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }


    }

    /**
     * Same flow as set_Time_wheel_package for periodic maintenance, using the MaintenanceTimes
     * slot list, category 1 and set_Booking_Periodic.
     */
    private void set_Time_periodic_maintenance() {
        ServiceCaller sc_periodic = new ServiceCaller(this);
        String Periodic_Car_returnString = null;
        try {
            String URL = IP_ADDRESS + ":8082/api/MaintenanceTimes";
            Periodic_Car_returnString = sc_periodic.execute(URL).get();
            populateListview(Periodic_Car_returnString);


            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, final View v, final int pos, long id) {

                    final ServiceCaller timeperiod_sc = new ServiceCaller(Booking_Reschedule.this);

                    // Bookable only if the label appears in the free list fetched for the chosen
                    // date and location.
                    if (!time_period_list.contains(arrayList.get(pos).getTime_Period())) {
                        Toast.makeText(Booking_Reschedule.this, "Already Booked...", Toast.LENGTH_SHORT).show();
                    } else {


                        new AlertDialog.Builder(Booking_Reschedule.this)
                                .setTitle("Confirmation Message")
                                .setMessage("Are you sure?")
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                        // Refuses the placeholder location and past dates, where
                                        // isadvance1 is null.
                                        if (temp_loc == 0 || odate == null || isadvance1 == null) {
                                            Toast.makeText(Booking_Reschedule.this, "Please Select Location and Date", Toast.LENGTH_SHORT).show();
                                        }
                                        else {

                                            // The first grid cell gives time id 1.
                                            periodic_position = pos+1;
                                            if (isadvance1 == "true") {
                                                try {
                                                    // Category is fixed at 1 for periodic maintenance.
                                                    String URL = IP_ADDRESS + ":8082/api/BookingCar?UserName=" + restoredTextName + "&Date=" + odate + "&timeId=" + periodic_position + "&IsAdvance=" + isadvance1 + "&CatId=1&PackageId=" + pkg_id + "&Location=" + temp_loc + "&CustomerID=" + CustomerID + "&SubMake=" + SubMake + "&RegNo=" + RegNo;
                                                    timeperiod_sc.execute(URL).get();

                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                } catch (ExecutionException e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                            else
                                            {
                                                set_Booking_Periodic();
                                            }



                                        }

                                    }
                                })
                                .setNegativeButton("No", null).show();
                    }
                   // Runs as soon as the dialog is shown, whatever the user answers.
                   v.setEnabled(!gridView.isItemChecked(pos));
                }
            });

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }


    }

    /**
     * Same flow for car wash. It loads the full slot list from CarWashesTiming with no query, the
     * endpoint set_FreeList queries with filters, and books with category 2 through
     * set_Booking_wash.
     */
    private void set_Time_car_wash() {
        ServiceCaller sc_wash = new ServiceCaller(this);
        String Wash_Car_returnString = null;
        try {
            String URL = IP_ADDRESS + ":8082/api/CarWashesTiming";
            Wash_Car_returnString = sc_wash.execute(URL).get();
            populateListview(Wash_Car_returnString);


            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, final View v, final int pos, long id) {

                    final ServiceCaller timeperiod_sc = new ServiceCaller(Booking_Reschedule.this);

                    // Bookable only if the label appears in the filtered free list.
                    if (!time_period_list.contains(arrayList.get(pos).getTime_Period())) {
                        Toast.makeText(Booking_Reschedule.this, "Already Booked...", Toast.LENGTH_SHORT).show();
                    } else {


                        new AlertDialog.Builder(Booking_Reschedule.this)
                                .setTitle("Confirmation Message")
                                .setMessage("Are you sure?")
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // Refuses the placeholder location and past dates.
                                        if (temp_loc == 0 || odate == null || isadvance1 == null) {
                                            Toast.makeText(Booking_Reschedule.this, "Please Select Location and Date", Toast.LENGTH_SHORT).show();
                                        }
                                        else {
                                            // The first grid cell gives time id 1.
                                            wash_position = pos+1;
                                            if (isadvance1 == "true") {
                                                try {
                                                    // Category is fixed at 2 for car wash.
                                                    String URL = IP_ADDRESS + ":8082/api/BookingCar?UserName=" + restoredTextName + "&Date=" + odate + "&timeId=" + wash_position + "&IsAdvance=" + isadvance1 + "&CatId=2&PackageId=" + pkg_id + "&Location=" + temp_loc + "&CustomerID=" + CustomerID + "&SubMake=" + SubMake + "&RegNo=" + RegNo;
                                                    timeperiod_sc.execute(URL).get();

                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                } catch (ExecutionException e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                            else
                                            {
                                                set_Booking_wash();
                                            }


                                        }

                                    }
                                })
                                .setNegativeButton("No", null).show();
                    }
                   // Runs as soon as the dialog is shown, whatever the user answers.
                   v.setEnabled(!gridView.isItemChecked(pos));
                }
            });

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }


    }



    /**
     * Sends a fixed wash confirmation text to mobileNo through the sendSMS endpoint. The text and
     * number travel in the query string and the POST body is empty. A success toast or the error
     * text is shown.
     */
    public void checkStatusofSms_Wash()
    {

       final String sms="You have successfully booked Car Wash with AutoCare.Please check your My Bookings page for details.";

        String URLToSendSms = IP_ADDRESS + ":8082/api/sendSMS?sms=" + sms + "&toNum=" + mobileNo;
        RequestQueue queue = Volley.newRequestQueue(this);
        final StringRequest sr = new StringRequest(Request.Method.POST, URLToSendSms, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Toast.makeText(getApplicationContext(), "Successfully sent an sms...", Toast.LENGTH_LONG).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                // Nothing goes in the body; the query string carries both values.
                return params;
            }

        };
        queue.add(sr);


    }
    public void checkStatusofSms_Periodic()
    {

        // Message lines are separated by CRLF and filled from the public Date, TimeId and Location
        // fields as they stand when this runs.
        String s = "Booking Details : " + "\r\n" + "Date : " + Date + "\r\n" + "Time Period : " + TimeId + "\r\n" + "Location : " + Location;
        String URLToSendSms = IP_ADDRESS + ":8082/api/sendSMS?sms=" + s + "&toNum=" + mobileNo;

        RequestQueue queue = Volley.newRequestQueue(this);
        final StringRequest sr = new StringRequest(Request.Method.POST, URLToSendSms, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Toast.makeText(getApplicationContext(), "Successfully sent an sms...", Toast.LENGTH_LONG).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

        };
        // Same empty-body POST as the other SMS methods, differing only in the text.
        queue.add(sr);


    }
    public void checkStatusofSms_Wheel()
    {
        // Fixed wheel-care confirmation text, sent the same way as the wash message.
        final String sms="You have successfully booked Wheel Care with AutoCare. Please check your My Bookings page for details.";
        String URLToSendSms = IP_ADDRESS + ":8082/api/sendSMS?sms=" +sms + "&toNum=" + mobileNo;
        RequestQueue queue = Volley.newRequestQueue(this);
        final StringRequest sr = new StringRequest(Request.Method.POST, URLToSendSms, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Toast.makeText(getApplicationContext(), "Successfully sent an sms...", Toast.LENGTH_LONG).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

        };
        queue.add(sr);


    }


    /**
     * Sets up the screen in a set order. The server address comes first because every URL needs
     * it, the stubs are inflated before their views are looked up, and the extras are read before
     * get_Booking uses the booking id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IP_ADDRESS = SharedPreferencesUtil.readPreferences(this, "ip", "");
        setContentView(R.layout.activity_booking__reschedule);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Replaces the font on every view under the content root with the bundled font.
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), "fonts/ColabLig.otf");
        fontChanger.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));
        SharedPreferences sp = getSharedPreferences("CustomerDetail", MODE_PRIVATE);
        // Customer id read from the same preference file that supplies the name and number below.
        c_id = sp.getInt("ID", 0);

        stubList = (ViewStub) findViewById(R.id.stub_list_booking_reschedule);
        stubGrid = (ViewStub) findViewById(R.id.stub_grid_booking_reshcedule);
        myCalendar = Calendar.getInstance();
        // Inflate ListView and GridView layout
        stubList.inflate();
        stubGrid.inflate();

        //Locate the ListView and GridView in inflated layout
        listView = (ListView) findViewById(R.id.my_listview_location_time);
        gridView = (GridView) findViewById(R.id.my_gridview_location_time);
        setLocation_spinner = (Spinner) findViewById(R.id.spinner_Locations_booking_reschedule);
        calendar = (Button) findViewById(R.id.calender_locations_booking_reschedule);


        calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens on the calendar's current values, which is today at first and the last
                // picked date after that.
                new DatePickerDialog(Booking_Reschedule.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }

        });

        date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // The calendar keeps the picked date so that updateLabel can format it and the
                // dialog can reopen on it.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };

        // Runs in the background, so the spinner may still be empty while the rest of onCreate
        // continues.
        set_Spinner_Location();

        // Retrieve the currentViewMode variable from SharePreference
        currentViewMode = getSharedPreferences("ViewMode", MODE_PRIVATE).getInt("currentViewMode", VIEW_MODE_GRIDVIEW);

        // Register onClickListener for the ListView and GridView
        listView.setOnItemClickListener(onItemClick);
        // Only shows the position. Each date pick replaces the grid's handler with the booking
        // handler from set_Time_*.
        gridView.setOnItemClickListener(onItemClick);

        SharedPreferences sharedPreferences = getSharedPreferences("CustomerDetail", MODE_PRIVATE);

        restoredTextName = sharedPreferences.getString("CustoName", "No Name");
        mobileNo =  sharedPreferences.getString("MobileNumber","000000000");

        Bundle b=getIntent().getExtras();
        // Without extras, serv_id and the booking id stay empty, category_Id stays 0, and
        // updateLabel loads no slot list.
        if(b!=null)
        {
            serv_id=(String)b.get("serv_id");
            Booking_id_Reschedule=(String)b.get("booking_id_reschedule");
        }

        // Chooses the category sent in the free-slot query and the update posts.
        if(serv_id.equals("periodic"))
        {
            category_Id=1;

        }
        else if(serv_id.equals("wash"))
        {
            category_Id =2;
        }
        else if(serv_id.equals("wheel"))
        {
            category_Id = 3;
        }

        // Started last, after the booking id is known.
        get_Booking();


    }

    /**
     * After a stub is inflated, ViewStub.setVisibility applies to the view that replaced it, so
     * this toggles the real list and grid. New adapters are then built from the current arrayList.
     */
    private void switchView() {
        if (VIEW_MODE_LISTVIEW == currentViewMode) {
            // Show ListView and hide GridView
            stubList.setVisibility(View.VISIBLE);
            stubGrid.setVisibility(View.GONE);
        } else {
            // Show GridView and hide ListView
            stubList.setVisibility(View.GONE);
            stubGrid.setVisibility(View.VISIBLE);
        }

        //Show the images on the ListView or GridView with the appropriate Adapter
        setAdapters();
    }
    /**
     * Fetches the location names in the background and fills the spinner with a placeholder
     * followed by one entry per location. A location's position in the spinner is what later gets
     * sent as its location.
     */
    private void set_Spinner_Location() {
        List<String> locationList = new ArrayList<String>();
        final Typeface font = Typeface.createFromAsset(getAssets(), "fonts/ColabLig.otf");
        // The locations are listed when they arrive, without holding up the screen.
        ServiceCaller sc_serv = new ServiceCaller(this) {
            @Override
            protected void onPostExecute(String Location_serviceReturnString) {
                super.onPostExecute(Location_serviceReturnString);
                String Location;

                // A failed request or a body that is not an array leaves only the placeholder.
                JSONArray jsonArray = new JSONArray();
                try {
                    jsonArray = new JSONArray(Location_serviceReturnString);
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                }
                // Index -1 adds the placeholder entry before the locations
                for (int i = -1; i < jsonArray.length(); i++) {

                    if (i == -1) {
                        locationList.add("Select Location");
                    } else {
                        try {
                            // An object without LocationName is skipped, so the locations after it
                            // move up one position.
                            Location = jsonArray.getJSONObject(i).getString("LocationName");
                            locationList.add(Location);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Every visible row and the dropdown rows use the bundled font.
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(Booking_Reschedule.this, android.R.layout.simple_spinner_item, locationList) {
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);
                        ((TextView) v).setTypeface(font);
                        // Shows the position each time the collapsed spinner view is built.
                        Toast.makeText(getApplicationContext(), String.valueOf(position), Toast.LENGTH_LONG).show();
                        // temp_loc takes the position of the most recent view built here, with
                        // position 0 being the placeholder.
                        temp_loc = position;
                        return v;
                    }

                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View v = super.getDropDownView(position, convertView, parent);
                        ((TextView) v).setTypeface(font);
                        return v;
                    }
                };
                // Dropdown rows use the same plain layout as the collapsed view.
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
                setLocation_spinner.setAdapter(dataAdapter);
            }
        };
        String LocationURL = IP_ADDRESS + ":8082/api/LocationCar";
        sc_serv.execute(LocationURL);
    }
    // Set Adapters
    private void setAdapters() {
        // Builds a fresh adapter over arrayList for the mode being shown. The list adapter draws
        // the rows as they come; the grid adapter also colours each cell by whether its slot is
        // free.
        if (VIEW_MODE_LISTVIEW == currentViewMode) {

            //Initialize and set a ListViewAdapter with data
            listViewAdapter = new ListView_Adapter_New_Locations_TimePeriod(this, R.layout.list_item_new_location, arrayList);
            listView.setAdapter(listViewAdapter);

        } else {

            //Initialize and set a GridViewAdapter with the same data
            gridViewAdapter = new GridView_Adapter_New_Locations_TimePeriod(this, R.layout.grid_item_new_location, arrayList) {
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    color = Color.rgb(235, 235, 235);
                    if (time_period_list.contains(arrayList.get(position).getTime_Period())) {
                        color = Color.rgb(0, 174, 239);
                    }
                    v.setBackgroundColor(color);
                    return v;
                }
            };

            gridView.setAdapter(gridViewAdapter);
        }

    }


    /**
     * Rebuilds the full slot list and the ID-to-label map from a JSON array of objects with "ID"
     * and "TimePeriod". Because arrayList is replaced, the adapters must be rebuilt before the
     * screen shows the new slots.
     */
    private void populateListview(String jsonString) {
        arrayList = new ArrayList<Time_Periodic_Class>();
        Hashmap_timePeriod = new HashMap<Integer, String>();

        gridView.setAdapter(null);

        Hashmap_timePeriod.clear();
        // A failed request or a body that is not an array leaves the list empty.
        JSONArray jsonArray = new JSONArray();
        try {
            jsonArray = new JSONArray(jsonString);
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < jsonArray.length(); i++) {

            try {
                // An object without TimePeriod is skipped, so later slots move up one position and
                // their position + 1 time ids shift with them.
                arrayList.add(new Time_Periodic_Class(jsonArray.getJSONObject(i).getString("TimePeriod")));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // Overwrites the map that populate_FreeList fills, and set_FreeList runs after
                // this in updateLabel.
                Hashmap_timePeriod.put(Integer.valueOf(jsonArray.getJSONObject(i).getString("ID")), jsonArray.getJSONObject(i).getString("TimePeriod"));


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
    // OnItemClickListener for both GridView and ListView
    AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

            Toast.makeText(getApplicationContext(), String.valueOf(position), Toast.LENGTH_LONG).show();
        }
    };
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Inflate menu layout
        getMenuInflater().inflate(R.menu.main_switch_view_layout_griv, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Only item_menu_1 switches the view. Every item is reported as handled because the method
     * always returns true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.

        int id = item.getItemId();

        if (id == R.id.item_menu_1) {

            // The two modes alternate, so each tap flips list and grid.
            if (VIEW_MODE_LISTVIEW == currentViewMode) {
                currentViewMode = VIEW_MODE_GRIDVIEW;
            } else {
                currentViewMode = VIEW_MODE_LISTVIEW;
            }

            switchView();

            // Update the currentViewMode variable in the SharePreference
            SharedPreferences.Editor editor = getSharedPreferences("ViewMode", MODE_PRIVATE).edit();
            editor.putInt("currentViewMode", currentViewMode);
            // Saves synchronously, so the chosen mode is stored before the method returns.
            editor.commit();
        }

        return true;
    }



    /**
     * Runs after each date pick. It sets odate first because everything below reads it, then loads
     * the service's full slot list, sorts the date, loads the free slots and redraws. isadvance1
     * must be set before set_FreeList because the free-slot query sends it. With serv_id "wash"
     * and a date one month ahead, the car-wash slots load, result is 2 and isadvance1 becomes
     * "true".
     */
    private void updateLabel() {
        // Calendar months count from 0, so adding 1 gives the month number the server expects.
        int month = myCalendar.get(Calendar.MONTH) + 1;
        int day = myCalendar.get(Calendar.DAY_OF_MONTH);
        odate = myCalendar.get(Calendar.YEAR) + "-" + month + "-" + day;
        calendar.setText(odate);
        // No slot list loads for an unknown serv_id, so arrayList keeps its earlier contents.
        if (serv_id.equals("wash"))

        {
            set_Time_car_wash();

        } else if (serv_id.equals("periodic")) {
            set_Time_periodic_maintenance();
        } else if (serv_id.equals("wheel")) {
            set_Time_wheel_package();


        }
        // 1 is today, 0 is past and 2 is future.
        result = past_date();
        if (result == 1) {
            isadvance1 = "false";
        } else {
            if(result==0){
                // The toast only warns; slots still load and draw for the past date.
                Toast.makeText(this, "you have selected past date", Toast.LENGTH_LONG).show();
                // No advance flag, so a slot confirmed for this date is refused.
                isadvance1 = null;
            }

            else {
                isadvance1 = "true";
            }
        }


        // Runs after isadvance1 is set so that the query carries the right flag.
        set_FreeList();
        // Redraws with the new full slot list and free list.
        switchView();
    }

    // Returns 1 for today, 0 for a past date and 2 for a future date
    public int past_date() {
        // Starts at future and compares year, then month, then day, so the first field that
        // differs decides the result. With the same year, a selected month of 4 against a current
        // month of 5 gives 0. A selected year one higher gives 2, and the same year, month and day
        // give 1.
        int temp = 2;
        String format = "yyyy-MM-dd";
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        // Today is formatted as padded yyyy-MM-dd, but parseInt reads both "03" and "3" as 3, so
        // the padding difference from odate does not matter.
        String current_date = dateFormat.format(new Date());
        String[] current = current_date.split("-");
        // odate must already hold three hyphen-separated numbers, which updateLabel sets before
        // calling this.
        String[] separated = odate.split("-");
        int year_sel = Integer.parseInt(separated[0]);
        int month_sel = Integer.parseInt(separated[1]);
        int day_sel = Integer.parseInt(separated[2]);
        int year_cur = Integer.parseInt(current[0]);
        int month_cur = Integer.parseInt(current[1]);
        int day_cur = Integer.parseInt(current[2]);
        if (year_sel == year_cur) {
            if (month_sel == month_cur) {
                if (day_sel == day_cur) {
                    temp = 1;
                } else if (day_sel <= day_cur) {
                    temp = 0;

                }
            } else if (month_sel <= month_cur) {
                temp = 0;
            }
        } else if (year_sel <= year_cur) {
            temp = 0;
        }
        return temp;
    }
}
