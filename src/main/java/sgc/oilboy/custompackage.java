/*
 * Shows a list of priced services for one vehicle category, keeps a running total of the ones
 * picked, and on confirm forwards that selection to the location and time screen. onCreate reads
 * the server address and the extras, builds the Retrofit client and attaches the adapter before it
 * starts the fetch, so both exist when getDIndividualServices and its callback use them.
 * total_AmountAdd and total_AmountSubtract are public and update per_Package_Price, pckg_Details
 * and jsonArray_Count. The confirm handler later packs those values into the intent.
 */
package sgc.oilboy;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import sgc.oilboy.Interfaces.IIndividualsServicesApi;
import sgc.oilboy.Models.CustomPackageModel;
import sgc.oilboy.util.SharedPreferencesUtil;

public class custompackage extends AppCompatActivity {
    ListView lvCards;
    TextView product_Comany_Name, Heading_Top,Package_Price, service_Charge;
    TextView Total_Amount;
    Button btn_Confirm;
    Button change_company;
    double current_Lat, current_long;
    CheckBox service_check;
    String service_type = "";
    String Vehicle_Cat_ID = "0";
    View myV;
    AlertDialog.Builder myd;
    Retrofit retrofit;
    String IP_ADDRESS;
    String PORT;
    List<CustomPackageModel> ServiceIndividuals_List;
    ProgressDialog progressDialog;
    custom_pacakge_Adapter adapter = null;
    String PackageID = "";
    String PARTY_ASSET_LIST_ID = "";
    String package_description = "";
    String package_price = "";
    long party_asset_list_id;
    /**
     * Running sum in whole units, changed only by total_AmountAdd and total_AmountSubtract and
     * shown in Total_Amount.
     */
    int per_Package_Price = 0;
    String PARTY_ASSET_ID = "";
    JSONArray jsonarray1 = null;
    /**
     * Holds whatever count the last add or subtract call passed; it is overwritten, not
     * accumulated.
     */
    int jsonArray_Count;
    String change_Price = "";
    String mobile_Workshop = "";
    String part_cat = "";
    String GET_PRODUCT_ID = "";
    /**
     * Detail strings of the services picked so far, in the order they were added; sent as the
     * pckg_detail extra.
     */
    ArrayList<String> pckg_Details = new ArrayList<>();

    /**
     * Adds the amount to the total and records the detail. Example: 0 plus 500 gives 500, then
     * plus 300 gives 800, and the label shows "800".
     */
    public void total_AmountAdd(int total_amount, String details, int count) {
        per_Package_Price = per_Package_Price + total_amount;
        jsonArray_Count = count;
        pckg_Details.add(details);
        Total_Amount.setText(String.valueOf(per_Package_Price));
    }

    /**
     * Reverses an add. Continuing the example, subtracting 500 from 800 leaves 300. List.remove
     * drops only the first entry equal to details, so a detail added twice needs two subtract
     * calls to clear.
     */
    public void total_AmountSubtract(int total_amount, String details, int count) {
        per_Package_Price = per_Package_Price - total_amount;
        pckg_Details.remove(details);
        jsonArray_Count = count;
        Total_Amount.setText(String.valueOf(per_Package_Price));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custompackage);

        // This view is inflated with no parent and never attached, so the two TextViews looked up
        // in it are not part of this activity's screen.
        final View myV = LayoutInflater.from(this).inflate(R.layout.custom_package_info_list_view, null);
        lvCards = (ListView) findViewById(R.id.custom_pkgInfo_list_view);
        product_Comany_Name = (TextView) myV.findViewById(R.id.product_company_name);
        btn_Confirm = (Button) findViewById(R.id.btn_confirm_custom_package);
        Heading_Top = (TextView) findViewById(R.id.heading_top);
        Package_Price = (TextView) myV.findViewById(R.id.package_price);
        service_Charge= (TextView) findViewById(R.id.services_charges);
        Total_Amount = (TextView) findViewById(R.id.total_amount_Charge);

        IP_ADDRESS = SharedPreferencesUtil.readPreferences(this, "ip", "");
        PORT = SharedPreferencesUtil.readPreferences(this, "port", "");
        // Base URL comes from the "ip" and "port" preferences and ends in "/api/" as Retrofit
        // requires. Retrofit rejects the URL unless the stored ip includes a scheme.
        retrofit = new Retrofit.Builder()
                .baseUrl(IP_ADDRESS + ":" + PORT + "/api/")   /* add port at runtime*/
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        btn_Confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // matches needs the whole text to equal "0", so "10" or "0.0" still count as a
                // selection and go through.
                if (!Total_Amount.getText().toString().matches("0")) {
                    prog_show();
                    Intent i = new Intent(custompackage.this, location_time_period_calendar.class);
                    // The next screen receives this fixed service type code, while the fetch used
                    // the service_type value read from the extras.
                    i.putExtra("service_type", "6000000000037");
                    i.putExtra("vehicle_cat_id", Vehicle_Cat_ID);
                    i.putExtra("package_id", PackageID);
                    i.putExtra("party_asset_list_id", PARTY_ASSET_LIST_ID);
                    i.putExtra("PARTY_ASSET_ID", PARTY_ASSET_ID);
                    i.putExtra("userLat", current_Lat);
                    i.putExtra("userLon", current_long);
                    i.putExtra("mobile_workshop", "Mobile Workshop");
                    i.putExtra("count", jsonArray_Count);
                    i.putExtra("pckg_detail", pckg_Details);
                    i.putExtra("custom_package", "custom_package");
                    i.putExtra("total_amount", Total_Amount.getText().toString());
                    startActivity(i);
                } else {
                    Toast.makeText(custompackage.this, "Please Select a Service", Toast.LENGTH_LONG).show();
                }
                // progressDialog stays null until prog_show has run once, so this check skips the
                // delayed dismiss on a first tap with nothing selected.
                if (progressDialog != null) {
                    prog_disapear();
                }
            }
        });
        Bundle b = getIntent().getExtras();
        if (b != null) {
            service_type = (String) b.get("service_type");
            Vehicle_Cat_ID = (String) b.get("vehicle_cat_id");
            PARTY_ASSET_LIST_ID = (String) b.get("party_asset_list_id");
            PARTY_ASSET_ID = (String) b.get("PARTY_ASSET_ID");
            mobile_Workshop = (String) b.get("mobile_workshop");
            if (mobile_Workshop != null) {
                if (mobile_Workshop.equals("Mobile Workshop")) {
                    // Coordinates are unboxed only for a mobile workshop, and those extras must
                    // then be present. Otherwise both stay 0.0.
                    current_Lat = (double) b.get("userLat");
                    current_long = (double) b.get("userLon");
                }
            }
        }
        // The party_asset_list_id extra must parse as a decimal number, or BigDecimal throws and
        // creation stops. Any fractional part is dropped by longValue.
        party_asset_list_id = new BigDecimal(PARTY_ASSET_LIST_ID).longValue();
        Heading_Top.setText("Custom Services");
        adapter = new custom_pacakge_Adapter(custompackage.this, Vehicle_Cat_ID);
        lvCards.setAdapter(adapter);
        getDIndividualServices();
    }

    //This method is get services Packages...
    public void getDIndividualServices() {
        // The request is queued, not run, so onCreate returns at once and the list fills later on
        // Retrofit's callback.
        Call<List<CustomPackageModel>> call = retrofit.create(IIndividualsServicesApi.class).getIndividuals(service_type, Vehicle_Cat_ID);
        final ProgressDialog Pdialog = new ProgressDialog(this);
        Pdialog.setMax(100);
        Pdialog.setIndeterminate(true);
        Pdialog.setMessage("Please Wait....");
        Pdialog.setTitle("OILBOY");
        Pdialog.setProgressStyle(Pdialog.STYLE_HORIZONTAL);
        Pdialog.show();
        Pdialog.setCanceledOnTouchOutside(false);
        call.enqueue(new Callback<List<CustomPackageModel>>() {
            @Override
            public void onResponse(Call<List<CustomPackageModel>> call, Response<List<CustomPackageModel>> response) {
                // On an HTTP error status the server's reason phrase is shown and the list is left
                // as it was.
                if (!response.isSuccessful()) {
                    Toast.makeText(custompackage.this, response.message(), Toast.LENGTH_SHORT).show();
                    if (Pdialog != null) {
                        Pdialog.dismiss();
                    }
                    return;
                }
                // Each returned model is copied into a new CustomPackageModel with only its id,
                // description, category and price, and then added to the adapter.
                ServiceIndividuals_List = response.body();
                for (CustomPackageModel ServiceIndividualsModel : ServiceIndividuals_List) {

                    package_price = "PKR " + ServiceIndividualsModel.getPRICE() + "0 /-";
                    lvCards.setAdapter(adapter);
                    adapter.addAll(new CustomPackageModel(ServiceIndividualsModel.getPACKAGE_ID(), ServiceIndividualsModel.getPACKAGE_DESC(), ServiceIndividualsModel.getVEHICLE_CAT_ID(), ServiceIndividualsModel.getPRICE()));
                }
                if (Pdialog != null) {
                    Pdialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<List<CustomPackageModel>> call, Throwable arg1) {
                // The empty-string prefix plus String.valueOf makes a null message show as the
                // text "null" instead of failing.
                Toast.makeText(custompackage.this, "" + String.valueOf(arg1.getMessage()), Toast.LENGTH_SHORT).show();
                if (Pdialog != null) {
                    Pdialog.dismiss();
                }
            }
        });
    }

    public void prog_show() {
        // Each call creates a new dialog and replaces the field, so prog_disapear dismisses only
        // the most recent one.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getResources().getString(R.string.app_name));
        progressDialog.setMessage(getResources().getString(R.string.Trip_Start_Stop_Loading));
        // Back and outside taps cannot close the dialog; only its Cancel button or prog_disapear
        // does.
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
        // The Handler binds to the calling thread's looper, so this must run on the UI thread, as
        // it does from the click listener. The dismiss fires one second later.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        }, 1000);
    }

}
