/*
 * Lets the signed-in customer register a new vehicle, or change the model of an existing one, on a
 * REST server whose address comes from the stored "ip" and "port" preferences. onCreate links two
 * text fields to a live registration preview. It loads the manufacturer list into one spinner, and
 * each manufacturer choice loads that maker's models into the second spinner, with an
 * ID-to-description map kept for each list. The button then calls add_vehicle or update_Vehicle,
 * which turn the chosen model's description back into its list ID and post it through Retrofit.
 * The preview parts, both maps and the customer ID are shared fields that these callbacks fill
 * before the button reads them.
 */
package sgc.oilboy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import me.anwarshahriar.calligrapher.Calligrapher;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import sgc.oilboy.Interfaces.ICreatePartyAssetApi;
import sgc.oilboy.Interfaces.IUpdateVehicleApi;
import sgc.oilboy.Models.AddVehicleModel;
import sgc.oilboy.Models.ReturnPartyAssetModel;
import sgc.oilboy.Models.UpdateVehicleModel;
import sgc.oilboy.util.SharedPreferencesUtil;

public class add_vehicle extends AppCompatActivity {

    Spinner car_model, Make;
    /**
     * Model list ID used only by update_Vehicle, recomputed on each update attempt.
     */
    String Asset_To_List_ID = "";
    EditText v_registration_n, modelyear, cc_class;
    /**
     * c_id holds the customer ID read from preferences in onCreate and sent with both add and
     * update bodies.
     */
    String reg = "", cc="", company="", modele = "", cut_id = "", c_id;
    int count = 0, index = 0;
    Button add_v, upload_image;
    /**
     * The two registration parts as last stored by the text watchers; add_vehicle is refused while
     * either is empty.
     */
    String total_string = "", et_car_preNumber = "", et_car_afterNumber = "";
    public static final int PICK_IMAGE = 1;
    TextView liveTextPre, FULL_Reg_No;
    EditText carPreNum;

    String IP_ADDRESS;
    String PORT;
    Retrofit retrofit;
    RequestQueue requestQueue;
    StringRequest stringRequest2;
    ReturnPartyAssetModel returnPartyAssetModel;
    String isUpdate = "";
    String GET_PARTY_ASSET_ID = "";
    String REG_NO = "";
    String Asset_List_ID = "";
    /**
     * Maps MAKE_ID to MAKE_DESC for the current make list, so a selected make label can be turned
     * back into its ID.
     */
    HashMap<String, String> mMake;
    /**
     * Maps PARTY_ASSET_LIST_ID to BL_ASSET_DESC for the models of the last chosen make; it is
     * replaced on each model response.
     */
    HashMap<String, String> mSubMake;

    /**
     * Returns the key of the first entry, in the map's iteration order, whose value equals the
     * given one, or null when none does; Objects.equals lets a null value match a null entry. The
     * spinners show only descriptions, so this is how a selected label becomes an ID again, and
     * when two entries share a description the HashMap order decides which ID wins. Cost grows
     * linearly with the map size.
     */
    public static <T, E> T getKeyByValue(Map<T, E> map, E value){
        for(Map.Entry<T, E> entry: map.entrySet()){
            if(Objects.equals(value, entry.getValue())){
                return entry.getKey();
            }
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_vehicle);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        car_model = (Spinner) findViewById(R.id.model_c);
        Make = (Spinner) findViewById(R.id.make_c);

        v_registration_n = (EditText) findViewById(R.id.v_reg);
        add_v = (Button) findViewById(R.id.add_vehicle);
        liveTextPre = (TextView) findViewById(R.id.liveText);
        FULL_Reg_No = (TextView) findViewById(R.id.full_reg_no);
        carPreNum = (EditText) findViewById(R.id.lex);

        // Any extras switch the form to a fixed registration: both input fields are hidden and
        // REG_NO is shown instead, while only the "Update_Vehicle" value also relabels the button.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            // A missing "update" extra leaves isUpdate null; the click handler compares with
            // "Update_Vehicle".equals, so null falls through to the add path.
            isUpdate = (String) bundle.get("update");
            GET_PARTY_ASSET_ID = (String) bundle.get("GET_PARTY_ASSET_ID");

            REG_NO = (String) bundle.get("REG_NO");

            if (isUpdate != null && isUpdate.equals("Update_Vehicle")){
                add_v.setText("Update Vehicle");
            }

            v_registration_n.setVisibility(View.INVISIBLE);
            carPreNum.setVisibility(View.INVISIBLE);
            FULL_Reg_No.setVisibility(View.VISIBLE);
            FULL_Reg_No.setText(REG_NO);
        }

        IP_ADDRESS = SharedPreferencesUtil.readPreferences(this, "ip", "");
        PORT = SharedPreferencesUtil.readPreferences(this, "port", "");

        retrofit = new Retrofit.Builder()
                .baseUrl(IP_ADDRESS + ":" + PORT + "/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        carPreNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // An empty prefix shows the sample "LEX - 348" as a placeholder and clears
                // et_car_preNumber, so the add check below sees it missing.
                if (s.toString().trim().length() == 0){
                    liveTextPre.setText("LEX - 348");
                    et_car_preNumber = "";
                } else {
                    // The trimmed prefix goes through Tools.insertPeriodically with a space and 4,
                    // and the preview joins it with the last stored number part, so typing in
                    // either field refreshes the whole "prefix - number" text.
                    String string = Tools.insertPeriodically(s.toString().trim(), " ", 4);
                    liveTextPre.setText(string + " - " + et_car_afterNumber);
                    et_car_preNumber = string;
                }

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void afterTextChanged(Editable s) {

            }

        });

        v_registration_n.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The formatted number is stored even when empty, so clearing this field empties
                // et_car_afterNumber and blocks adding.
                String string = Tools.insertPeriodically(s.toString().trim(), " ", 4);
                et_car_afterNumber = string;

                // With no number the preview still keeps the stored prefix, shown as "prefix - ".
                if (s.toString().trim().length() == 0){
                    liveTextPre.setText(et_car_preNumber +" - ");
                } else {
                    liveTextPre.setText(et_car_preNumber +" - " + string);
                }

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void afterTextChanged(Editable s) {

            }

        });

        // The customer ID may be stored as numeric text such as a decimal; it is normalized once
        // here and reused by both requests.
        SharedPreferences sharedpreferences = getSharedPreferences("CustomerDetail", Context.MODE_PRIVATE);
        c_id = sharedpreferences.getString("UserID", "");

        // Scientific notation is expanded to a whole number, e.g. "1.2345E4" becomes 12345, and
        // BigDecimal.longValue drops any fraction left over.
        if(c_id.contains("E")){
            c_id = String.valueOf(new BigDecimal(c_id).longValue());
        } else if (c_id.length() > 1) {
            // Otherwise the last two characters are cut, e.g. "12345.0" becomes "12345". A UserID
            // shorter than two characters is kept as it is.
            c_id = c_id.substring(0, c_id.length() -2);
        }

        Calligrapher calligrapher = new Calligrapher(add_vehicle.this);
        calligrapher.setFont(this, "fonts/ColabLig.otf", true);

        // Make labels for the first spinner; position 0 holds the "Manufacturer" prompt, so
        // positions line up with labels and not with IDs.
        ArrayList<String> spinnerDataList2 = new ArrayList<String>();

        // The make list is shown when it arrives, without holding up the screen.
        ServiceCaller task = new ServiceCaller(add_vehicle.this) {
            @Override
            protected void onPostExecute(String makes_Response) {
                super.onPostExecute(makes_Response);
                JSONArray makes = null;
                try {
                    makes = new JSONArray(makes_Response);
                    mMake = new HashMap<>();
                    // Starting at -1 puts the prompt ahead of the server rows in one pass; each
                    // make adds its description to the list and its MAKE_ID-to-description pair to
                    // mMake.
                    for (int i = -1; i < makes.length(); ++i) {
                        if(i == -1){
                            spinnerDataList2.add("Manufacturer");
                        } else {

                            spinnerDataList2.add(makes.getJSONObject(i).getString("MAKE_DESC"));
                            mMake.put(makes.getJSONObject(i).getString("MAKE_ID"),makes.getJSONObject(i).getString("MAKE_DESC"));
                        }
                    }

                    // Each row view this adapter builds, closed or in the dropdown, gets the
                    // ColabLig font set directly on its TextView.
                    ArrayAdapter<String> spinnerCountAdapter = new ArrayAdapter<String>(add_vehicle.this, android.R.layout.simple_spinner_item, spinnerDataList2){
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View v = super.getView(position, convertView, parent);
                            Typeface typeface = Typeface.createFromAsset(add_vehicle.this.getAssets(), "fonts/ColabLig.otf");
                            ((TextView) v).setTypeface(typeface);

                            return v;
                        }

                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                            View v = super.getDropDownView(position, convertView,
                                    parent);
                            Typeface typeface = Typeface.createFromAsset(add_vehicle.this.getAssets(), "fonts/ColabLig.otf");
                            ((TextView) v).setTypeface(typeface);

                            return v;
                        }
                    };
                    spinnerCountAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
                    Make.setAdapter(spinnerCountAdapter);

                    Make.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> arg0, View arg1,
                                                   int index, long id) {
                            // Choosing the prompt clears the model spinner, so add_vehicle then
                            // finds no selected view and asks for a model.
                            if(index == 0){
                                car_model.setAdapter(null);
                            } else {
                                Object item = arg0.getItemAtPosition(index);
                                if (item != null) {
                                    // A fresh list for each make choice keeps models of earlier
                                    // makes from piling up; it shadows the outer make list.
                                    ArrayList<String> spinnerDataList2 = new ArrayList<String>();
                                    // The model list is shown when it arrives, without holding up
                                    // the screen.
                                    ServiceCaller task = new ServiceCaller(add_vehicle.this) {
                                        @Override
                                        protected void onPostExecute(String models_Response) {
                                            super.onPostExecute(models_Response);
                                            JSONArray models = null;
                                            try {
                                                models = new JSONArray(models_Response);
                                                mSubMake = new HashMap<>();
                                                // Same -1 pattern: the "Model" prompt first, then
                                                // each model's BL_ASSET_DESC, with its
                                                // PARTY_ASSET_LIST_ID mapped in a new mSubMake so
                                                // lookups see only the current make's models.
                                                for (int i = -1; i < models.length(); ++i) {
                                                    if(i == -1){
                                                        spinnerDataList2.add("Model");
                                                    } else {
                                                        spinnerDataList2.add(models.getJSONObject(i).getString("BL_ASSET_DESC"));
                                                        mSubMake.put(models.getJSONObject(i).getString("PARTY_ASSET_LIST_ID"),models.getJSONObject(i).getString("BL_ASSET_DESC"));
                                                    }
                                                }

                                                ArrayAdapter<String> spinnerCountAdapter = new ArrayAdapter<String>(add_vehicle.this, android.R.layout.simple_spinner_item, spinnerDataList2){
                                                    public View getView(int position, View convertView, ViewGroup parent) {
                                                        View v = super.getView(position, convertView, parent);
                                                        Typeface typeface = Typeface.createFromAsset(add_vehicle.this.getAssets(), "fonts/ColabLig.otf");
                                                        ((TextView) v).setTypeface(typeface);

                                                        return v;
                                                    }

                                                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                                        View v = super.getDropDownView(position, convertView,
                                                                parent);
                                                        Typeface typeface = Typeface.createFromAsset(add_vehicle.this.getAssets(), "fonts/ColabLig.otf");
                                                        ((TextView) v).setTypeface(typeface);

                                                        return v;
                                                    }
                                                };
                                                spinnerCountAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
                                                car_model.setAdapter(spinnerCountAdapter);
                                                // Right after the adapter is set the selection is
                                                // position 0, the "Model" prompt, so this lookup
                                                // normally matches no model; add_vehicle recomputes
                                                // the ID from the selection at click time.
                                                Asset_List_ID = String.valueOf(getKeyByValue(mSubMake, car_model.getSelectedItem().toString()));

                                            } catch (JSONException | NullPointerException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    };
                                    // The make ID is found from the selected description in mMake;
                                    // if none matches, string concatenation puts the text "null"
                                    // into the query.
                                    task.execute(IP_ADDRESS + ":" + PORT + "/api/assetList?MAKE_ID="+getKeyByValue(mMake, item.toString()));
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {

                        }
                    });

                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                }
            }
        };
        // The make request starts here, and until it returns both spinners stay empty.
        task.execute(IP_ADDRESS + ":" + PORT + "/api/assetMake");

        add_v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Update skips the registration check because the number is fixed from REG_NO; for
                // add, matches("") is true only for an empty string, so both parts must have text.
                if ("Update_Vehicle".equals(isUpdate)){
                    update_Vehicle();
                } else {
                    if (et_car_preNumber.matches("") || et_car_afterNumber.matches("")){
                        Toast.makeText(add_vehicle.this, "Please enter all the fields...", Toast.LENGTH_SHORT).show();
                    } else {
                        add_vehicle();
                    }
                }
            }
        });
    }

    public String getStringImage(Bitmap bmp){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap. CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64. encodeToString(imageBytes, Base64. DEFAULT);
        return encodedImage;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            Uri picUri = data.getData();

            try {
                getContentResolver().openInputStream(picUri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(this, "You haven't picked Image",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the existing asset GET_PARTY_ASSET_ID with its unchanged REG_NO and the newly chosen
     * model's list ID; on success it opens my_vehicles_activity.
     */
    public void update_Vehicle(){

        // As when adding, a model must be chosen first; the "Model" prompt has no list ID.
        Object model = car_model.getSelectedItem();
        if (model == null || model.toString().matches("Model")){
            Toast.makeText(this, "Please Select Model...", Toast.LENGTH_SHORT).show();
            return;
        }
        // If the label is not in mSubMake, String.valueOf(null) yields "null", which passes
        // through both checks below unchanged.
        Asset_To_List_ID = String.valueOf(getKeyByValue(mSubMake, model.toString()));

        // IDs may arrive as decimal text: "E" forms are expanded, and others containing a dot lose
        // their last two characters, e.g. "42.0" becomes "42".
        if(Asset_To_List_ID.contains("E")){
            Asset_To_List_ID = String.valueOf(new BigDecimal(Asset_To_List_ID).longValue());
        } else if(Asset_To_List_ID.contains(".")){
            Asset_To_List_ID = Asset_To_List_ID.substring(0, Asset_To_List_ID.length() -2);
        }

        UpdateVehicleModel body = new UpdateVehicleModel(REG_NO,c_id, "1", GET_PARTY_ASSET_ID, "999", Asset_To_List_ID);

        // enqueue runs the request in the background, and on Android Retrofit delivers onResponse
        // and onFailure on the main thread, so the toasts and startActivity calls here are
        // allowed.
        Call<Integer> call = retrofit.create(IUpdateVehicleApi.class).update(body);
        call.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                // A non-2xx reply shows only the HTTP status code, e.g. "500", and the form stays
                // open.
                if (!response.isSuccessful()){
                    Toast.makeText(add_vehicle.this, String.valueOf(response.code()), Toast.LENGTH_SHORT).show();
                    return;
                }

                Integer posts = response.body();

                // The server's integer 1 counts as success; any other value shows the failure
                // toast and leaves the user on the form.
                if (posts == 1){
                    Intent intent = new Intent(add_vehicle.this, my_vehicles_activity.class);
                    startActivity(intent);
                    Toast.makeText(add_vehicle.this, "Vehicle Updated Successfully...", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(add_vehicle.this, "Can't Update Your Vehicle...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                Toast.makeText(add_vehicle.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Creates the vehicle: checks that a model is chosen, resolves its list ID, builds the
     * registration text and posts it while a progress dialog is shown.
     */
    public void add_vehicle(){

        // getSelectedView is null when the model spinner has no adapter, e.g. after going back to
        // "Manufacturer", which leaves getCar empty so the check below rejects it.
        TextView tempCar = (TextView) car_model.getSelectedView();
        String getCar = "";
        if (tempCar != null) {
            getCar = tempCar.getText().toString();
        }

        if (getCar.matches("Model") || getCar.matches("")){
            Toast.makeText(this, "Please Select Model...", Toast.LENGTH_SHORT).show();
        } else {
            Asset_List_ID = String.valueOf(getKeyByValue(mSubMake, car_model.getSelectedItem().toString()));

            // Scientific notation is expanded to a whole number, e.g. "4.2E1" becomes 42; other
            // forms are sent as they are.
            if(Asset_List_ID.contains("E")){
                Asset_List_ID = String.valueOf(new BigDecimal(Asset_List_ID).longValue());
            }

            // Joins the two stored parts as the preview shows them, e.g. parts "LEX" and "348"
            // give "LEX - 348".
            String reg_number = et_car_preNumber + " - " + et_car_afterNumber;
            AddVehicleModel body = new AddVehicleModel(reg_number, c_id, "1", Asset_List_ID);

            if (Asset_List_ID.matches("")){

            } else {
                Call<ReturnPartyAssetModel> call = retrofit.create(ICreatePartyAssetApi.class).addVehicle(body);

                // The dialog cannot be dismissed by touching outside it and is closed in every
                // callback branch: HTTP error, server reply and network failure.
                ProgressDialog progressDoalog = null;
                progressDoalog = new ProgressDialog(add_vehicle.this);
                progressDoalog.setMax(100);
                progressDoalog.setIndeterminate(true);
                progressDoalog.setMessage("Please Wait....");
                progressDoalog.setTitle("OILBOY");
                progressDoalog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDoalog.show();
                progressDoalog.setCanceledOnTouchOutside(false);

                // The anonymous callback can capture only an effectively final local, hence this
                // copy.
                ProgressDialog finalProgressDoalog = progressDoalog;
                call.enqueue(new Callback<ReturnPartyAssetModel>() {
                    @Override
                    public void onResponse(Call<ReturnPartyAssetModel> call, Response<ReturnPartyAssetModel> response) {
                        if (!response.isSuccessful()){
                            Toast.makeText(add_vehicle.this, String.valueOf(response.code()), Toast.LENGTH_SHORT).show();
                            if (finalProgressDoalog != null) {
                                finalProgressDoalog.dismiss();
                            }
                            return;
                        }

                        returnPartyAssetModel = response.body();

                        // A non-empty PARM_PARTY_ASSET_ID means the asset was created; an empty
                        // one means the server refused it, and its PARM_ERROR_MESSAGE is shown
                        // instead.
                        if (!returnPartyAssetModel.getPARM_PARTY_ASSET_ID().matches("")){
                            Toast.makeText(add_vehicle.this, "Vehicle Added Successfully...", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(add_vehicle.this, my_vehicles_activity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(add_vehicle.this, returnPartyAssetModel.getPARM_ERROR_MESSAGE(), Toast.LENGTH_LONG).show();
                        }

                        if (finalProgressDoalog != null) {
                            finalProgressDoalog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<ReturnPartyAssetModel> call, Throwable t) {
                        if (finalProgressDoalog != null) {
                            finalProgressDoalog.dismiss();
                        }
                        Toast.makeText(add_vehicle.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

}
