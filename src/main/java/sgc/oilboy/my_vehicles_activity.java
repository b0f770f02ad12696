/*
 * Loads the customer's vehicles once, in onCreate, using the ID stored at login and the stored ip
 * and port settings, and hands the returned list to my_vehicles_adapter on the ListView. The add
 * button opens add_vehicle; since loading happens only at creation, a vehicle added there shows
 * when this screen is created again.
 */
package sgc.oilboy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import sgc.oilboy.Interfaces.ICar_Info_ActApi;
import sgc.oilboy.Models.Car_Info_Act_Model;
import sgc.oilboy.util.SharedPreferencesUtil;

/**
 * Lists the customer's vehicles; each row can be removed or, for a placeholder model, updated.
 */
public class my_vehicles_activity extends AppCompatActivity {

    ListView listView;
    Retrofit retrofit;
    String IP_ADDRESS, PORT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_vehicles);
        listView = (ListView) findViewById(R.id.my_vehicles_list);
        findViewById(R.id.my_vehicles_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(my_vehicles_activity.this, add_vehicle.class));
            }
        });
        IP_ADDRESS = SharedPreferencesUtil.readPreferences(this, "ip", "");
        PORT = SharedPreferencesUtil.readPreferences(this, "port", "");
        // The base URL has the form "<ip>:<port>/api/".
        retrofit = new Retrofit.Builder().baseUrl(IP_ADDRESS + ":" + PORT + "/api/")
                .addConverterFactory(GsonConverterFactory.create()).build();
        // ID defaults to 0 when no login has stored it, so the call then asks for customer "0".
        String c_id = String.valueOf(getSharedPreferences("CustomerDetail", MODE_PRIVATE).getInt("ID", 0));
        retrofit.create(ICar_Info_ActApi.class).getPartyAssetListofVehicles(c_id).enqueue(new Callback<List<Car_Info_Act_Model>>() {
            @Override
            public void onResponse(Call<List<Car_Info_Act_Model>> call, Response<List<Car_Info_Act_Model>> response) {
                if (!response.isSuccessful()) {
                    // response.message() is the HTTP reason phrase, which can be empty.
                    Toast.makeText(my_vehicles_activity.this, response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }
                List<Car_Info_Act_Model> vehicles = response.body();
                // An empty list still gets an adapter below, so the list shows no rows alongside
                // the hint.
                if (vehicles.isEmpty()) {
                    Toast.makeText(my_vehicles_activity.this, "No vehicle yet, please add one", Toast.LENGTH_LONG).show();
                }
                my_vehicles_adapter adapter = new my_vehicles_adapter(vehicles, my_vehicles_activity.this);
                listView.setAdapter(adapter);
            }

            @Override
            public void onFailure(Call<List<Car_Info_Act_Model>> call, Throwable t) {
                // String.valueOf shows "null" when the failure carries no message.
                Toast.makeText(my_vehicles_activity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
