/*
 * Lets a signed-in customer view and edit their profile through a REST backend reached with
 * Retrofit. onCreate builds the client from the stored ip and port, normalises the stored user id
 * and calls getUserProfile. A successful profile load fills the form and header views and
 * normalises the city id, and only then calls getCities, which fills the city spinner and
 * preselects the user's city through city_Description. The chosen city id reaches City_ID through
 * the spinner listener, and the update button sends it with the form fields via
 * update_login_onclick, which on success saves the name and mobile number to the CustomerDetail
 * preferences and opens WelcomeActivity. Each network call shows its own progress dialog that an
 * outside touch cannot cancel, and dismisses it on every outcome.
 */
package sgc.oilboy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import sgc.oilboy.Interfaces.ICitiesApi;
import sgc.oilboy.Interfaces.ICreateProfileApi;
import sgc.oilboy.Interfaces.IUserUpdateApi;
import sgc.oilboy.Models.CitiesModel;
import sgc.oilboy.Models.ModifyProfileModel;
import sgc.oilboy.Models.UserUpdateModel;
import sgc.oilboy.util.SharedPreferencesUtil;

public class UpdateProfile extends AppCompatActivity {
    /**
     * Built once in onCreate and reused by getUserProfile, getCities and update_login_onclick, so
     * none of them may run before onCreate assigns it.
     */
    Retrofit retrofit;
    EditText customername,confirmpassword,officeAddress,officeName,password
            ,Email,mobileNo,vehicleRegistrationNo,customerAddress,CNIC;
    TextView C_Address,C_Mobile,C_Name,C_Email,C_CityCountry;
    ImageButton googlemapimagebutton;
    Button update_login;
    ProgressDialog progressDialog;
    Spinner Make, SubMakeSpinner, type, spinner,CITIES;
    HashMap<Integer, String> mMake,mSubMake;
    int counter = 0;
    int index = 0;

    TextView welcomText;
    ModifyProfileModel modify;
    String IP_ADDRESS,PORT;


    /**
     * User id read from the CustomerDetail preferences in onCreate and reduced to a plain integer
     * string; it keys both the profile fetch and the update request.
     */
    String c_id="";
    /**
     * City id taken from the fetched profile; getCities relies on it already being set, which
     * holds because getUserProfile calls getCities only after assigning it.
     */
    String GET_CITY_ID = "";
    String CustName = "";
    String CustCNIC = "";
    String MobileNumber = "";
    String EmailTExt = "";
    String Gender = "";
    String CustomerAddress = "";
    String OfficeName = "";
    String OfficeAddress = "";
    String Password = "";
    String CustomerType = "";
    String ConfirmPassword =  "";
    String CustomerCity = "";
    /**
     * Scans entries in map iteration order and returns the key of the first value equal by
     * Objects.equals, or null when none matches; with a HashMap and duplicate values, which key
     * wins is not fixed.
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
     * Null or empty input returns false before the platform email pattern is tried.
     */
    public final static boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Filled from the cities response in the same loop that fills the adapter list, so spinner
     * positions index straight into it.
     */
    List<CitiesModel> cities_List;
    /**
     * Maps a city description to its id; a repeated description keeps only the id of its last
     * occurrence.
     */
    HashMap<String , String > city_Description;
    ArrayList<String> stringArray_Cities = new ArrayList<>();
    /**
     * City id sent with the update; it stays empty until the spinner reports a selection.
     */
    String City_ID = "";

    /**
     * Fetches the city list, builds the font-styled spinner adapter and preselects the profile's
     * city. It is called from the profile callback so that GET_CITY_ID is already known.
     */
    public void getCities(){
        ICitiesApi comments= retrofit.create(ICitiesApi.class);
        Call<List<CitiesModel>> call = comments.getCities();
        final ProgressDialog progressDoalog;
        progressDoalog = new ProgressDialog(UpdateProfile.this);
        progressDoalog.setMax(100);
        progressDoalog.setIndeterminate(true);
        progressDoalog.setMessage("Please Wait....");
        progressDoalog.setTitle("OILBOY");
        progressDoalog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // show it
        progressDoalog.show();
        progressDoalog.setCanceledOnTouchOutside(false);
        call.enqueue(new Callback<List<CitiesModel>>() {
            @Override
            public void onResponse(Call<List<CitiesModel>> call, Response<List<CitiesModel>> response) {
                // A non-2xx reply shows only the status code, for example "404", and leaves the
                // spinner without an adapter.
                if (!(response.isSuccessful())){
                    Toast.makeText(UpdateProfile.this, String.valueOf(response.code()), Toast.LENGTH_SHORT).show();
                    if (progressDoalog != null) {
                        progressDoalog.dismiss();
                    }
                    return;
                }
                city_Description = new HashMap<>();
                cities_List = response.body();
                // Descriptions are appended to stringArray_Cities and indexed in city_Description
                // in response order.
                for(CitiesModel model : cities_List) {
                    stringArray_Cities.add(model.getCITY_DESC());
                    city_Description.put(model.getCITY_DESC(), model.getGET_CITY_ID());
                }
                // Both the closed view and the dropdown rows get the bundled font by casting the
                // row view to TextView, which works because simple_spinner_item is a single
                // TextView.
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item,stringArray_Cities) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);
                        Typeface externalFont=Typeface.createFromAsset(getAssets(), "fonts/ColabLig.otf");
                        ((TextView) v).setTypeface(externalFont);
                        return v;
                    }
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View v =super.getDropDownView(position, convertView, parent);
                        Typeface externalFont=Typeface.createFromAsset(getAssets(), "fonts/ColabLig.otf");
                        ((TextView) v).setTypeface(externalFont);
                        return v;
                    }
                };
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
                CITIES.setAdapter(dataAdapter);
                CITIES.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Looks the id up by position, relying on the adapter listing cities in
                        // the same order as cities_List.
                        City_ID = cities_List.get(position).getGET_CITY_ID();
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                // After dismissal the city is preselected by mapping GET_CITY_ID back to its
                // description. If no city has that id, getKeyByValue returns null and
                // String.valueOf turns it into the text "null", so the spinner keeps its position
                // unless a city bears that text.
                if (progressDoalog != null) {
                    progressDoalog.dismiss();
                }
                // preselect the user's current city
                selectSpinnerValue(CITIES,String.valueOf(getKeyByValue(city_Description, GET_CITY_ID)));
            }

            @Override
            public void onFailure(Call<List<CitiesModel>> call, Throwable t) {
                // Network or conversion failures show the throwable's message, which
                // String.valueOf renders as "null" when there is none.
                Toast.makeText(UpdateProfile.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                if (progressDoalog != null) {
                    progressDoalog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);
        // Both values default to "" when unset; the ip must include its scheme, because Retrofit
        // rejects a base URL without http or https.
        IP_ADDRESS = SharedPreferencesUtil.readPreferences(this, "ip", "");
        PORT = SharedPreferencesUtil.readPreferences(this, "port", "");
        // The base URL is ip + ":" + port + "/api/"; the trailing slash is needed because Retrofit
        // requires base URLs to end with one.
        retrofit = new Retrofit.Builder()
                .baseUrl(IP_ADDRESS + ":" + PORT + "/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        customername = (EditText) findViewById(R.id.customerName);
        Email  = (EditText) findViewById(R.id.email);
        mobileNo = (EditText) findViewById(R.id.mobileNo);
        C_Address = (TextView) findViewById(R.id.userLocation);
        C_Mobile = (TextView) findViewById(R.id.userPhone);
        C_Name= (TextView) findViewById(R.id.userName);
        C_Email = (TextView) findViewById(R.id.userEmail);
        CITIES = (Spinner) findViewById(R.id.CustomerCity);
        customerAddress = (EditText) findViewById(R.id.CustomerAddress);
        update_login = (Button) findViewById(R.id.UpdateButtonSignUpPage);
        //Retrieve the values
        c_id = getSharedPreferences("CustomerDetail",Context.MODE_PRIVATE).getString("UserID","");
        // the stored id may be in scientific notation or carry a ".0" suffix
        if (c_id.contains("E")) {
            // For scientific notation, "1.2345E5" becomes BigDecimal 123450 and longValue gives
            // "123450"; any fractional part is truncated.
            BigDecimal decimal = new BigDecimal(c_id);
            c_id = String.valueOf(decimal.longValue());
        } else if (c_id.contains(".")) {
            // Drops the last two characters, so "17.0" becomes "17".
            c_id = c_id.substring(0, c_id.length() - 2);
        }

        // The email is checked only when the field loses focus: an invalid non-empty value is
        // cleared and a toast is shown, while an empty field is left alone because the update does
        // not require an email.
        Email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    // code to execute when EditText loses focus
                    String email = Email.getText().toString();
                    if(
                            !Email.getText().toString().matches("") &&
                            !isValidEmail(email)
                    ) {
                        Email.getText().clear();
                        Toast.makeText(UpdateProfile.this, "Enter Correct Mail_ID", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // The "arg" extra prefills the address, but a successful profile load later replaces this
        // text with the server's address.
        if (getIntent().getExtras() != null) {
            String newString = getIntent().getExtras().getString("arg");
            customerAddress.setText(newString);
        }
        update_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name, mobile and address must be non-empty; matches("") is true only for the
                // empty string, so whitespace-only text passes.
                if (
                        !customername.getText().toString().matches("") &&
                        !mobileNo.getText().toString().matches("") &&
                        !customerAddress.getText().toString().matches("")
                        ) {
                    update_login_onclick();
                }
                else {
                    Toast.makeText(UpdateProfile.this, "Please fill all mandatory fields...", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Starts the load chain: the profile comes first, then the cities load from its success
        // callback.
        getUserProfile();
    }
    /**
     * Selects the first item whose toString equals myString; with no match the current selection
     * stays.
     */
    private void selectSpinnerValue(Spinner spinner, String myString)
    {
        int count = spinner.getCount();
        for(int i = 0; i < count; i++) {
            String s = spinner.getItemAtPosition(i).toString();
            if(s.equals(myString))
            {
                spinner.setSelection(i);
                break;
            }
        }
    }
    /**
     * Loads the profile for c_id, fills both the editable fields and the header text views, then
     * triggers getCities.
     */
    public void getUserProfile(){
        IUserUpdateApi userUpdate = retrofit.create(IUserUpdateApi.class);
        Call<UserUpdateModel> call = userUpdate.getUser(c_id);
        final ProgressDialog progressDoalog;
        progressDoalog = new ProgressDialog(UpdateProfile.this);
        progressDoalog.setMax(100);
        progressDoalog.setIndeterminate(true);
        progressDoalog.setMessage("Please Wait....");
        progressDoalog.setTitle("OILBOY");
        progressDoalog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // show it
        progressDoalog.show();
        progressDoalog.setCanceledOnTouchOutside(false);
        call.enqueue(new Callback<UserUpdateModel>() {
            @Override
            public void onResponse(Call<UserUpdateModel> call, Response<UserUpdateModel> response) {
                if (!(response.isSuccessful())){
                    Toast.makeText(UpdateProfile.this, String.valueOf(response.code()), Toast.LENGTH_SHORT).show();
                    if (progressDoalog != null) {
                        progressDoalog.dismiss();
                    }
                    return;
                }
                UserUpdateModel Details = response.body();
                CustName = Details.getBL_USER_FULL_NAME();
                // The login user name holds the mobile number; the header shows it unchanged
                // before it is trimmed for the edit field.
                MobileNumber = Details.getUSER_NAME();
                C_Mobile.setText(MobileNumber);
                // strip the "92" country code or the leading zero
                if (MobileNumber.startsWith(String.valueOf(92))) {
                    // "923001234567" becomes "3001234567"; update_login_onclick later adds "92"
                    // back.
                    MobileNumber = MobileNumber.substring(2, MobileNumber.length());
                }
                else {
                    // Any other first character is dropped, so "03001234567" also becomes
                    // "3001234567".
                    MobileNumber = MobileNumber.substring(1, MobileNumber.length());
                }
                EmailTExt = Details.getEMAIL();
                CustomerAddress = Details.getBL_ADDRESS();
                GET_CITY_ID = Details.getGET_CITY_ID();
                // Same normalisation as c_id in onCreate, so "3.0" becomes "3" and can match the
                // ids stored in city_Description.
                if (GET_CITY_ID.contains("E")) {
                    BigDecimal decimal = new BigDecimal(GET_CITY_ID);
                    GET_CITY_ID = String.valueOf(decimal.longValue());
                }
                else {
                    if (GET_CITY_ID.contains(".")) {
                        GET_CITY_ID = GET_CITY_ID.substring(0, GET_CITY_ID.length() - 2);
                    }
                }
                customername.setText(CustName);
                C_Name.setText(CustName);
                mobileNo.setText(MobileNumber);
                Email.setText(EmailTExt);
                C_Email.setText(EmailTExt);
                customerAddress.setText(CustomerAddress);
                C_Address.setText(CustomerAddress);

                if (progressDoalog != null) {
                    progressDoalog.dismiss();
                }
                // A failed profile load therefore never fetches cities.
                getCities();
            }
            @Override
            public void onFailure(Call<UserUpdateModel> call, Throwable t) {
                if (progressDoalog != null) {
                    progressDoalog.dismiss();
                }
                Toast.makeText(UpdateProfile.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Sends the edited profile: the mobile number gets its "92" prefix back, City_ID is the
     * spinner choice and c_id identifies the user.
     */
    public void update_login_onclick(){
        ModifyProfileModel newUser = new ModifyProfileModel("EMCI","92"+mobileNo.getText().toString(),Email.getText().toString(),customername.getText().toString(),customerAddress.getText().toString(),City_ID,null,null,null,c_id);
        ICreateProfileApi createNewProfile = retrofit.create(ICreateProfileApi.class);
        Call<ModifyProfileModel> call = createNewProfile.updateProfile(newUser);
        final ProgressDialog progressDoalog;
        progressDoalog = new ProgressDialog(UpdateProfile.this);
        progressDoalog.setMax(100);
        progressDoalog.setIndeterminate(true);
        progressDoalog.setMessage("Please Wait....");
        progressDoalog.setTitle("OILBOY");
        progressDoalog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // show it
        progressDoalog.show();
        progressDoalog.setCanceledOnTouchOutside(false);
        call.enqueue(new Callback<ModifyProfileModel>() {
            @Override
            public void onResponse(Call<ModifyProfileModel> call, Response<ModifyProfileModel> response) {
                if (!(response.isSuccessful())){
                    // Shows the HTTP reason phrase rather than the numeric code that the two
                    // fetches show.
                    Toast.makeText(UpdateProfile.this, response.message(), Toast.LENGTH_SHORT).show();
                    if (progressDoalog != null) {
                        progressDoalog.dismiss();
                    }
                    return;
                }
                modify = response.body();
                // The update counts as successful only when the reply carries a non-empty user id;
                // an empty one falls through to the problem toast.
                if (!modify.getpARM_APP_USER_ID().matches("")) {
                    SharedPreferences.Editor editor = getSharedPreferences("CustomerDetail", Context.MODE_PRIVATE).edit();
                    editor.putString("UserName", customername.getText().toString());
                    // Stores the mobile number as typed, without the "92" prefix.
                    editor.putString("MobileNumber", mobileNo.getText().toString());
                    // commit writes synchronously, so the values are saved before WelcomeActivity
                    // starts.
                    editor.commit();
                    Toast.makeText(UpdateProfile.this, "Account Updated Successfully...", Toast.LENGTH_LONG).show();
                    Intent startNewActivity = new Intent(UpdateProfile.this, WelcomeActivity.class);
                    startActivity(startNewActivity);
                }
                else {
                    Toast.makeText(UpdateProfile.this, "There is a problem...", Toast.LENGTH_LONG).show();
                }
                // Reached from both the success branch and the empty-id branch, so the dialog
                // closes either way.
                if (progressDoalog != null) {
                    progressDoalog.dismiss();
                }
            }
            @Override
            public void onFailure(Call<ModifyProfileModel> call, Throwable t) {
                Toast.makeText(UpdateProfile.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                if (progressDoalog != null) {
                    progressDoalog.dismiss();
                }
            }
        });
    }
}
