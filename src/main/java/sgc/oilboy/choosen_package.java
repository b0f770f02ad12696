/*
 * Shows a chosen periodic package: the service charge from the package_price extra, the package's
 * default products in a pkg_Info_Adapter list, and a running total. onCreate reads the extras and
 * builds a Retrofit client from the saved ip and port. For a non-empty PackageID it then calls
 * getDefaultProducts, which sets per_Package_Price to the product prices plus the package price.
 * total_AmountAdd lowers that same running total and swaps entries in pckg_Details. The confirm
 * button forwards the IDs, location, product count, pckg_Details and the shown total to
 * location_time_period_calendar.
 */
package sgc.oilboy;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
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

import sgc.oilboy.Interfaces.IServiceDefaultProductsApi;
import sgc.oilboy.util.SharedPreferencesUtil;

public class choosen_package extends AppCompatActivity {

    String service_type = "";
    /**
     * Defaults to "0" until the vehicle_cat_id extra replaces it, and an absent extra in a
     * non-null bundle sets it to null.
     */
    String Vehicle_Cat_ID = "0";
    String PackageID = "";
    String PARTY_ASSET_LIST_ID = "";
    String package_description = "";
    String package_price = "";
    String PARTY_ASSET_ID = "";
    JSONArray jsonarray1 = null;
    String change_Price = "";
    double current_Lat;
    double current_long;
    TextView Package_Price;
    TextView service_Charge;
    TextView Total_Amount;
    Button btn_Confirm;
    Button change_company;
    String mobile_Workshop = "";
    TextView Heading_Top;
    TextView product_Comany_Name;
    View myV;
    AlertDialog.Builder myd;
    String part_cat = "";
    String GET_PRODUCT_ID = "";
    int per_Package_Price;
    CheckBox service_check;
    ProgressDialog progressDialog;
    Retrofit retrofit;
    String IP_ADDRESS;
    String PORT;
    /**
     * Holds the last successful default-products response, and its size becomes the count sent
     * onward.
     */
    List<PkgCard_Model> ServiceDefault_List;

    int jsonArray_Count;

    /**
     * Starts with one product ID per default product. total_AmountAdd takes an ID out and appends
     * the given count string, and the whole list goes to the next screen as pckg_detail.
     */
    ArrayList<String> pckg_Details = new ArrayList<>();


    pkg_Info_Adapter adapter = null;

    public void total_AmountAdd(int total, String PackageID_ , String Jarray_Count){


        // Each call takes the row's change off the running per_Package_Price, so changes to
        // several rows, or to one row again, all count. With 1500 and a total of 300, it shows 1200.
        per_Package_Price -= total;
        // remove(Object) drops only the first equal entry and does nothing if PackageID_ is
        // absent, while add always appends, so the list can grow.
        pckg_Details.remove(PackageID_);
        pckg_Details.add(Jarray_Count);
        Total_Amount.setText(String.valueOf(per_Package_Price));

    }

    long party_asset_list_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choosen_package);
        View vi = LayoutInflater.from(this).inflate(R.layout.package_info_list_view, null);

        ListView listView = (ListView) findViewById(R.id.pkgInfo_list_view);

        product_Comany_Name = (TextView) vi.findViewById(R.id.product_company_name);

        btn_Confirm = (Button) findViewById(R.id.btn_confirm_periodic_package);

        Heading_Top = (TextView) findViewById(R.id.heading_top);
        Package_Price = (TextView) vi.findViewById(R.id.package_price);
        service_Charge = (TextView) findViewById(R.id.services_charges);
        Total_Amount = (TextView) findViewById(R.id.total_amount_Charge);

        /** Initialize Retrofit **/
        IP_ADDRESS =
                SharedPreferencesUtil.readPreferences(choosen_package.this, "ip", "");
        PORT =
                SharedPreferencesUtil.readPreferences(choosen_package.this, "port", "");
        // Only a colon, the port and /api/ are appended, so the ip preference must include its
        // scheme.
        retrofit = new Retrofit.Builder()
                .baseUrl(IP_ADDRESS + ":" + PORT + "/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        btn_Confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extras are read when the button is pressed, so the total and pckg_Details
                // reflect every change made before then. service_type is always sent as this fixed
                // literal, not the value that was received.
                Intent intent = new Intent(choosen_package.this, location_time_period_calendar.class);
                intent.putExtra("service_type", "6000000000037");
                intent.putExtra("vehicle_cat_id", Vehicle_Cat_ID);
                intent.putExtra("package_id", PackageID);
                intent.putExtra("party_asset_list_id", PARTY_ASSET_LIST_ID);
                intent.putExtra("PARTY_ASSET_ID", PARTY_ASSET_ID);
                intent.putExtra("userLat", current_Lat);
                intent.putExtra("userLon", current_long);
                intent.putExtra("mobile_workshop", "Mobile Workshop");
                intent.putExtra("count", jsonArray_Count);
                intent.putExtra("pckg_detail", pckg_Details);
                intent.putExtra("total_amount", Total_Amount.getText().toString());

                startActivity(intent);

            }
        });

        Bundle b = getIntent().getExtras();
        if (b != null) {

            service_type = (String) b.get("service_type");
            Vehicle_Cat_ID = (String) b.get("vehicle_cat_id");
            PackageID = (String) b.get("package_id");
            PARTY_ASSET_LIST_ID = (String) b.get("party_asset_list_id");
            package_description = (String) b.get("package_description");
            package_price = (String) b.get("package_price");
            PARTY_ASSET_ID = (String) b.get("PARTY_ASSET_ID");
            mobile_Workshop = (String) b.get("mobile_workshop");
            // userLat and userLon are read only for a Mobile Workshop request. The casts unbox, so
            // a missing coordinate extra throws a NullPointerException.
            if (mobile_Workshop != null) {

                if (mobile_Workshop.equals("Mobile Workshop")) {

                    current_Lat = (double) b.get("userLat");
                    current_long = (double) b.get("userLon");

                }

            }
        }

        // For example, "1500.0" becomes "1500", and that is later parsed as the base of the total.
        if (package_price != null) {
            // drop the two trailing decimal characters of the price
            package_price = package_price.substring(0, package_price.length() - 2);
            service_Charge.setText(package_price);
        }
        // BigDecimal accepts decimal text, so "25.0" yields 25. A null or non-numeric extra throws
        // here, before the list is built.
        party_asset_list_id = new BigDecimal(PARTY_ASSET_LIST_ID).longValue();

        Heading_Top.setText(package_description);

            // A null PackageID gets an adapter built with only the context. An empty one gets no
            // adapter at all, and only a non-empty one gets the ID and the converted asset list
            // id.
            if (PackageID != null) {
                if (!PackageID.matches("")) {
                    adapter = new pkg_Info_Adapter(choosen_package.this, PackageID, String.valueOf(party_asset_list_id));
                    listView.setAdapter(adapter);
                }
            } else {

                adapter = new pkg_Info_Adapter(choosen_package.this);
                listView.setAdapter(adapter);
            }



        // Products are fetched only under the same condition that created the ID-bearing adapter,
        // because the response handler adds its rows to that adapter.
        if (PackageID != null) {
            if (!PackageID.matches("")) {

                getDefaultProducts();
            }
        }
    }


    public void getDefaultProducts() {

        IServiceDefaultProductsApi iServiceDefaultProductsApi = retrofit.create(IServiceDefaultProductsApi.class);

        Call<List<PkgCard_Model>> productsCall = iServiceDefaultProductsApi.getServiceDefaultProducts(PackageID, party_asset_list_id);
        // The dialog is shown before the call is queued and dismissed on each of the three exits:
        // error status, success and failure.
        final ProgressDialog progressDoalog;
        progressDoalog = new ProgressDialog(choosen_package.this);
        progressDoalog.setMax(100);
        progressDoalog.setIndeterminate(true);
        progressDoalog.setMessage("Please Wait....");
        progressDoalog.setTitle("OILBOY");
        progressDoalog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // show it
        progressDoalog.show();
        progressDoalog.setCanceledOnTouchOutside(false);
        productsCall.enqueue(new Callback<List<PkgCard_Model>>() {
            @Override
            public void onResponse(Call<List<PkgCard_Model>> call, Response<List<PkgCard_Model>> response) {
                // An error status shows the response message and leaves per_Package_Price and the
                // total text unchanged.
                if (!response.isSuccessful()) {
                    Toast.makeText(choosen_package.this, response.message(), Toast.LENGTH_SHORT).show();

                    if (progressDoalog != null) progressDoalog.dismiss();
                    return;

                }

                String price_Truncated;

                ServiceDefault_List = response.body();

                // Only prices containing a dot are added, after two characters are cut: "300.0"
                // adds 300, while "300" is listed but adds nothing. Every product, priced or not,
                // goes into the adapter and has its ID recorded in pckg_Details.
                for (PkgCard_Model model : ServiceDefault_List) {

                    if (model.getPRICE().contains(".")) {
                        price_Truncated  = model.getPRICE().substring(0, model.getPRICE().length() - 2);
                        per_Package_Price = per_Package_Price + Integer.parseInt(price_Truncated);
                    }
                    adapter.addAll(new PkgCard_Model(model.getPART_CAT(), model.getPRICE(), model.getBL_PRODUCT_DESC(), model.getGET_PRODUCT_ID()));
                    pckg_Details.add(model.getGET_PRODUCT_ID());
                }

                // The total is the products plus the package. With products of 300.0 and 200.0 and
                // a package price of 1000, the sum is 500 + 1000, so 1500 is shown.
                jsonArray_Count = ServiceDefault_List.size();
                per_Package_Price = per_Package_Price + (Integer.parseInt(package_price));


                Total_Amount.setText(String.valueOf(per_Package_Price));
                if ( progressDoalog != null) progressDoalog.dismiss();
            }

            @Override
            public void onFailure(Call<List<PkgCard_Model>> call, Throwable t) {

                // A failed call leaves the total text and per_Package_Price as they were.
                Toast.makeText(choosen_package.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                if ( progressDoalog != null) progressDoalog.dismiss();
            }
        });

    }
}
