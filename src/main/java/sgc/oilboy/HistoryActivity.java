/*
 * Lists one vehicle's service history: it builds a request URL from the stored server address,
 * user id and the party asset id passed in the intent, runs it through ServiceCaller, and adds one
 * HistoryModel row per JSON object in the reply to a HistoryAdapter.
 */
package sgc.oilboy;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONException;

import sgc.oilboy.util.SharedPreferencesUtil;

public class HistoryActivity extends AppCompatActivity {

    String IP_ADDRESS;
    String PORT;
    JSONArray jsonarray = null;
    String c_id = "";
    String PARTY_ASSET_ID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);


        ListView listview = (ListView) findViewById(R.id.history_ListView);
        // The adapter starts empty and only gains rows in onPostExecute below.
        HistoryAdapter adapo = new HistoryAdapter(HistoryActivity.this, android.R.layout.simple_list_item_single_choice);
        listview.setAdapter(adapo);

        SharedPreferences prefs = getSharedPreferences("CustomerDetail", MODE_PRIVATE);
        // An empty string is the default when no user id has been saved.
        c_id = prefs.getString("UserID", "");

        // UserID is kept as a number string. Scientific notation goes through BigDecimal to a
        // whole long, e.g. "1.2345E4" becomes "12345". Otherwise the last two characters are
        // dropped, e.g. "12345.0" becomes "12345"; an empty or one-character value is sent as it is.
        if(c_id.contains("E")) {
            java.math.BigDecimal bd = new java.math.BigDecimal(c_id);
            c_id = String.valueOf(bd.longValue());
        }
        else if (c_id.length() > 1) {
            c_id = c_id.substring(0, c_id.length() - 2);
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // When the intent carries no extras, the id stays an empty string.
            PARTY_ASSET_ID = (String) bundle.get("party_asset_id");
        }

        // Both values fall back to empty strings, and they form the start of the request URL.
        IP_ADDRESS = SharedPreferencesUtil.readPreferences(HistoryActivity.this, "ip", "");
        PORT = SharedPreferencesUtil.readPreferences(HistoryActivity.this, "port", "");

        // The rows are built when ServiceCaller finishes, so the screen stays free meanwhile.
        new ServiceCaller(HistoryActivity.this) {
            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);
                try
                {
                    // Reset so that a null response leaves no array from an earlier call.
                    jsonarray = null;
                    if (response != null)
                    {
                        jsonarray = new JSONArray(response);
                        for(int i = 0; i < jsonarray.length(); i++) {
                            // Each row gets fresh empty defaults before its fields are read.
                            String Date = "" , MeterReading = "" , OC = "" , OF = "" , AF = "";
                            try {
                                Date =  jsonarray.getJSONObject(i).getString("DOC_DATE");
                                // Keeps only the first ten characters of DOC_DATE.
                                Date = Date.substring(0,10);
                                MeterReading =  jsonarray.getJSONObject(i).getString("METER_READING");
                                OC =  jsonarray.getJSONObject(i).getString("OIL_NAME");
                                OF =  jsonarray.getJSONObject(i).getString("OIL_FILLTER");
                                AF =  jsonarray.getJSONObject(i).getString("AIR_FILLTER");

                                listview.setAdapter(adapo);
                                // A row is added only after all five keys have been read, so a row
                                // missing any key adds nothing.
                                adapo.addAll(new HistoryModel(Date , MeterReading, OC, OF, AF));

                            } catch (JSONException e) {
                                // The failure is contained to this one row, and the loop goes on
                                // to the next index.
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Reached when the response is not a JSON array, in which case the list stays
                    // empty.
                    e.printStackTrace();
                }
            }
        }.execute(IP_ADDRESS + ":" + PORT + "/api/History?GET_APP_USER_ID=" + c_id + "&GET_PARTY_ASSET_ID=" + PARTY_ASSET_ID);

    }
}
