/*
 * Shows one vehicle passed in through intent extras and posts an edited engine capacity back to
 * the backend with Volley. onCreate copies the extras into fields and views and binds the button
 * to update_vehicle. update_vehicle builds a form POST to fixed port 8082, using the ip from
 * preferences and the vehicle's registration id in the query string. Only the CC value comes from
 * an editable field; the registration number and the make and sub-make ids are sent as received.
 * Any successful reply shows a toast and opens my_vehicles_activity.
 */
package sgc.oilboy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import me.anwarshahriar.calligrapher.Calligrapher;

import org.json.JSONException;
import org.json.JSONObject;
import sgc.oilboy.util.SharedPreferencesUtil;

public class UpdateVehicle extends AppCompatActivity {
    String IP_ADDRESS;
    public static final int PICK_IMAGE = 1;
    StringRequest stringRequest2;
    RequestQueue requestQueue;
    ImageView image_view;
    Button add_v;
    TextView car_model;
    TextView Make;
    TextView v_registration_n;
    EditText cc_class;
    Button upload_image;
    /**
     * Customer id read as an int from the CustomerDetail key "ID", defaulting to 1 when absent.
     */
    int c_id;
    String reg = "",cc = "",company = "",modele = "",cut_id = "";

    int counter = 0;
    int index = 0;
    String total_string = "";

    String REGNO = "";
    String CC = "";
    String MakeIDCAR = "";
    String SUBMAKEIDCAR = "";
    String CarRegID = "";
    String MakeID = "";
    String SUBMAKEID = "";


    HashMap<Integer, String> mMake,mSubMake;
    /**
     * Returns the key of the first entry, in iteration order, whose value equals the argument, or
     * null when none does.
     */
    public static <T, E> T getKeyByValue(Map<T, E> map, E value) {
        for (Map.Entry<T, E> entry : map.entrySet()) {
            if (Objects.equals(value, entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IP_ADDRESS = SharedPreferencesUtil.readPreferences(this, "ip", "");
        setContentView(R.layout.activity_update_vehicle);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        car_model = (TextView) findViewById(R.id.model_c);
        Make = (TextView) findViewById(R.id.make_c);
        v_registration_n = (TextView) findViewById(R.id.v_reg);
        cc_class = (EditText) findViewById(R.id.cc_amount);
        add_v = (Button) findViewById(R.id.update_vehicle);
        c_id = getSharedPreferences("CustomerDetail",Context.MODE_PRIVATE).getInt("ID",1);
        new Calligrapher(this).setFont(this,"fonts/ColabLig.otf",true);
        Bundle extras = getIntent().getExtras();
        // Each extra is cast to String: a missing key yields null in place of the "" default, and
        // an extra of another type throws ClassCastException.
        if (extras != null) {
            REGNO = (String) extras.get("reg_no");
            CC = (String) extras.get("car_cc");
            MakeIDCAR = (String) extras.get("car_make");
            SUBMAKEIDCAR = (String) extras.get("car_submake");
            CarRegID = (String) extras.get("car_reg_id");
            MakeID = (String) extras.get("make_id");
            SUBMAKEID = (String) extras.get("submake_id");
        }
        v_registration_n.setText(REGNO);
        cc_class.setText(CC);
        Make.setText(MakeIDCAR);
        car_model.setText(SUBMAKEIDCAR);
        add_v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                update_vehicle();
            }
        });
    }
    public void update_vehicle() {
        // The URL is ip + ":8082/api/UpdateVehileCustomer?id=" + CarRegID, so only the ip comes
        // from preferences and the port is fixed.
        stringRequest2=new StringRequest(Request.Method.POST,
                IP_ADDRESS + ":8082/api/UpdateVehileCustomer?id="+CarRegID, new Response.Listener<String>() {
            JSONObject object=null;
            @Override
            public void onResponse(String response) {
                // Volley calls this only for 2xx replies. The toast and navigation happen before
                // the body is parsed, so a non-JSON body just prints a stack trace.
                Toast.makeText(UpdateVehicle.this, "Vehicle Updated Succefully", Toast.LENGTH_SHORT).show();
                Intent d=new Intent(UpdateVehicle.this,my_vehicles_activity.class);
                startActivity(d);
                try {
                    object = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(UpdateVehicle.this, "ERROR", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Log.e("error","error");
                Map<String, String> params = new HashMap<String, String>();
                params.put("RegistrationNumber",REGNO);
                params.put("CC",cc_class.getText().toString());
                params.put("MakeId",MakeID);
                params.put("SubMake",SUBMAKEID);
                params.put("CustomerId",String.valueOf(c_id));
                params.put("Pic","0x00");
                return params;
            }
        };
        // One queue serves every tap.
        if (requestQueue == null) {
            // Created on the first tap with this activity as its context and reused for each later
            // tap.
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(stringRequest2);
    }
}
