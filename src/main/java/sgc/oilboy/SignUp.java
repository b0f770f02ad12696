/*
 * Drives a customer sign-up screen: on creation it reads the server host and port from shared
 * preferences, builds a Retrofit client on them, binds the form and loads the city list into a
 * spinner. Focus listeners check fields as the user enters or leaves them, including server
 * lookups for an already-registered mobile number or email. The create button validates the form
 * before posting a profile through Retrofit. A second, Volley-based path requests a one-time code,
 * collects it in a four-field dialog, posts the form with that code and then sends an SMS. Shared
 * fields such as City_ID, check and progressDialog carry state between these callbacks.
 */
package sgc.oilboy;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

import me.anwarshahriar.calligrapher.Calligrapher;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import sgc.oilboy.Interfaces.ICitiesApi;
import sgc.oilboy.Interfaces.ICreateProfileApi;
import sgc.oilboy.Models.CitiesModel;
import sgc.oilboy.Models.CreateProfileModel;
import sgc.oilboy.Models.ReturnCreateProfileModel;
import sgc.oilboy.util.SharedPreferencesUtil;

public class SignUp extends AppCompatActivity {

    /**
     * customername, Email, mobileNo, password, confirmpassword and customerAddress are bound in
     * onCreate; code_1 to code_4 are bound only when send_Token's response builds the verification
     * dialog.
     */
    EditText customername, Email, mobileNo, password, confirmpassword, token_SMS, CNIC, vehicleRegistrationNo, customerAddress, editText_Code;
    EditText modelyear, code_1, code_2, code_3, code_4;
    Spinner SubMakeSpinner;
    Spinner CITIES;
    Spinner Make;
    Button create_login;
    Spinner type;
    /**
     * Shared by send_Token and get_SignUp: each assigns a new dialog here before queuing its
     * request, and get_SignUp's callbacks dismiss whichever instance is current at that moment.
     */
    ProgressDialog progressDialog;
    ImageButton googlemapimagebutton;
    HashMap<Integer, String> mMake;
    HashMap<Integer, String> mSubMake;
    /**
     * Reply from the one-time-code request, with its double quotes removed.
     */
    String response1;
    /**
     * Set to 1 once get_SignUp's post succeeds.
     */
    int recordAdded = 0;
    int counter = 0;
    Spinner spinner;
    Retrofit retrofit;
    /**
     * Cities as the server returned them; spinner entries are offset by one from this list because
     * of the placeholder at index 0.
     */
    List<CitiesModel> cities_List;
    /**
     * Appended to by each successful getCities response and not cleared, so it must be filled only
     * once per activity for spinner positions to line up with cities_List.
     */
    ArrayList<String> stringArray_Cities = new ArrayList<String>();
    ReturnCreateProfileModel returnCreateProfileModels;
    /**
     * Scans entries linearly and returns the first key whose value equals the given one, using
     * Objects.equals so a null value matches a null entry. Returns null when nothing matches. With
     * repeated values the key depends on iteration order, e.g. {1:"A", 2:"A"} in a HashMap gives
     * whichever of 1 or 2 is visited first.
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
     * The verification code as typed, the four fields concatenated in order; get_SignUp sends it
     * as Code.
     */
    String check;
    /**
     * Empty means no city has been chosen; create_login_onclick refuses to sign up until the
     * spinner listener fills it.
     */
    String City_ID = "";
    /**
     * Host and port read from preferences. Retrofit calls combine the two, while the Volley and
     * ServiceCaller calls append their own fixed ports to the host.
     */
    String IP_ADDRESS,PORT;
    /**
     * Asks the server whether the number is already registered, calling get() on what execute
     * returns so the method waits for the reply. Only the exact reply "true" counts as a
     * duplicate; an interruption or failure leaves Result null and yields false.
     */
    public final boolean duplicate_Mobile_Number(CharSequence name_Field) {
        String Result = null;
        ServiceCaller cp = new ServiceCaller(this);
        try {
            Result = cp.execute(IP_ADDRESS + ":8082/api/userDuplicateMobile?MobileNumber=" + name_Field).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        if ("true".equals(Result)) {

            return true;
        }
        return false;
    }

    /**
     * Same check as duplicate_Mobile_Number, against the email endpoint; the address is put into
     * the query string exactly as typed.
     */
    public final boolean duplicate_Email_Address(CharSequence name_Field) {
        String Result = null;
        ServiceCaller cp = new ServiceCaller(this);
        try {
            Result = cp.execute(IP_ADDRESS + ":8082/api/DuplicateRecordForEmail?Email_Address=" + name_Field).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        if ("true".equals(Result)) {

            return true;
        }
        return false;
    }

    public final static boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * POSTs to the SMS service on port 8083 with the message and recipient in the query string.
     * The recipient is "92" followed by the typed number, e.g. 3001234567 becomes 923001234567.
     * The form body is empty, and the outcome is only reported in a toast.
     */
    public void checkStatusofSms()
    {

        StringRequest postRequest = new StringRequest(Request.Method.POST, IP_ADDRESS + ":8083/api/sendSMS?sms=You have successfully created an account&" + "toNum=" + "92" + mobileNo.getText().toString(),
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Toast.makeText(SignUp.this, "Successfully sent an sms...", Toast.LENGTH_LONG).show();
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(SignUp.this,error.toString(), Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };

        // Each call creates a new Volley request queue for this single request.
        Volley.newRequestQueue(this).add(postRequest);

    }

    /**
     * Checks the city choice only; the create button has already checked the other fields before
     * calling this.
     */
    public void create_login_onclick()
    {
        if(!City_ID.matches(""))
        {
            sign_Up();
        }
        else
        {
            Toast.makeText(this,"Please Select City",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the profile from the form, with the fixed first argument "EMCI", the number with "92"
     * prefixed, the chosen City_ID and the last three constructor arguments null, then posts it
     * through Retrofit.
     */
    public void sign_Up()
    {

        CreateProfileModel cp=new CreateProfileModel("EMCI","92"+mobileNo.getText().toString(),password.getText().toString(),
                Email.getText().toString(),customername.getText().toString(),customerAddress.getText().toString(),City_ID,null,null,null);
        Call<ReturnCreateProfileModel> call = retrofit.create(ICreateProfileApi.class).createProfile(cp);

        // The dialog stays up, and touches outside it don't cancel it, until one of the callbacks
        // dismisses it.
        final ProgressDialog progressDoalog;
        progressDoalog = new ProgressDialog(SignUp.this);
        progressDoalog.setMax(100);
        progressDoalog.setIndeterminate(true);
        progressDoalog.setMessage("Please Wait....");
        progressDoalog.setTitle("OILBOY");
        progressDoalog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // show it
        progressDoalog.show();
        progressDoalog.setCanceledOnTouchOutside(false);
        // Runs asynchronously; Retrofit on Android delivers these callbacks on the main thread, so
        // they can show toasts and start activities directly.
        call.enqueue(new retrofit2.Callback<ReturnCreateProfileModel>() {
            @Override
            public void onResponse(Call<ReturnCreateProfileModel> call, retrofit2.Response<ReturnCreateProfileModel> response) {

                // An HTTP error status ends the flow here with the status message, before any body
                // is read.
                if (!response.isSuccessful()) {
                    Toast.makeText(SignUp.this, ""+response.message(), Toast.LENGTH_SHORT).show();
                    if (progressDoalog != null) {
                        progressDoalog.dismiss();
                    }
                    return;
                }

                returnCreateProfileModels=response.body();

                // A non-empty user id means the account was created. An empty id means the
                // server's error message is shown and the user stays on this screen.
                if(!returnCreateProfileModels.getPARM_APP_USER_ID().matches(""))
                {
                    Toast.makeText(SignUp.this, "Account Created Successfully...", Toast.LENGTH_LONG).show();

                    // This activity is not finished, so it remains on the back stack beneath
                    // MainActivity.
                    Intent intent = new Intent(SignUp.this, MainActivity.class);
                    startActivity(intent);

                }
                else
                {
                    Toast.makeText(SignUp.this,returnCreateProfileModels.getPARM_ERROR_MESSAGE(),Toast.LENGTH_LONG).show();
                }
                // Dismissed after either branch has handled the body.
                if (progressDoalog != null) {
                    progressDoalog.dismiss();
                }

            }
            // Covers network and conversion failures; the message can be null, and String.valueOf
            // turns it into the text "null" instead of throwing.
            @Override
            public void onFailure(Call<ReturnCreateProfileModel> call, Throwable t) {
                // we have an error
                Toast.makeText(SignUp.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                if (progressDoalog != null) {
                    progressDoalog.dismiss();
                }
            }
        });

    }

    /**
     * Requests a one-time code for the typed number. When the server answers, it opens a dialog of
     * four code fields, and a non-empty code moves on to get_SignUp.
     */
    public void send_Token() {
        StringRequest postRequest = new StringRequest(Request.Method.POST, IP_ADDRESS + ":8082/api/otp",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Strips double quotes from the reply, e.g. a body of "ABC" with quotes
                        // becomes ABC.
                        response1 = response.replace("\"", "").replace("\"", "");
                        final Dialog alert_dialog = new Dialog(SignUp.this);
                        alert_dialog.setContentView(R.layout.verification_code);
                        Button dialogButton_Code = (Button) alert_dialog.findViewById(R.id.dialogButton_code);
                        code_1 = (EditText) alert_dialog.findViewById(R.id.tokenid1);
                        code_2 = (EditText) alert_dialog.findViewById(R.id.tokenid2);
                        code_3 = (EditText) alert_dialog.findViewById(R.id.tokenid3);
                        code_4 = (EditText) alert_dialog.findViewById(R.id.tokenid4);
                        dialogButton_Code.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Concatenates the four fields in order, e.g. 1, 2, 3, 4 gives
                                // "1234". A single filled field is enough to pass the emptiness
                                // check below.
                                check=code_1.getText().toString()+code_2.getText().toString()+code_3.getText().toString()+code_4.getText().toString();
                                if(!check.isEmpty())
                                {
                                    get_SignUp();

                                }
                                else {
                                    // Keeps the dialog up and prompts for the code so the user can
                                    // retry.
                                    alert_dialog.show();
                                    Toast.makeText(SignUp.this, "Please give verification code...", Toast.LENGTH_LONG).show();
                                }
                            }

                        });
                        // Copies the window's current attributes first so that only the width
                        // changes, widening the dialog to fill the screen.
                        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                        layoutParams.copyFrom(alert_dialog.getWindow().getAttributes());
                        layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
                        alert_dialog.getWindow().setAttributes(layoutParams);
                        alert_dialog.show();

                        Toast.makeText(SignUp.this,"Message Sent Successfully...",Toast.LENGTH_LONG).show();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(SignUp.this,error.toString(), Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                // Sends the number under an empty parameter name, as the field holds it, without
                // the "92" prefix.
                params.put("", mobileNo.getText().toString());

                return params;
            }
        };
        // Shown while the code request is in flight.
        progressDialog = new ProgressDialog(SignUp.this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        Volley.newRequestQueue(this).add(postRequest);


    }

    /**
     * Posts the full form together with the verification code held in check. On success it sends
     * the confirmation SMS, marks recordAdded and opens MainActivity; on error it only shows the
     * error and dismisses the dialog.
     */
    public void get_SignUp() {
        StringRequest postRequest = new StringRequest(Request.Method.POST, IP_ADDRESS + ":8082/api/Home",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Toast.makeText(SignUp.this, "Record added successfully...", Toast.LENGTH_LONG).show();
                        checkStatusofSms();
                        recordAdded=1;
                        progressDialog.dismiss();

                        Intent intent=new Intent(SignUp.this, MainActivity.class);
                        startActivity(intent);

                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(SignUp.this,error.toString(), Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // An empty Email field still produces an Email parameter, holding an empty string.
                String email = "";
                if (!Email.getText().toString().matches("")) {
                    email = Email.getText().toString();
                }
                params.put("CustomerName", customername.getText().toString());
                // Unlike sign_Up, this path sends the mobile number without the "92" prefix.
                params.put("MobileNumber", mobileNo.getText().toString());
                params.put("Email", email);
                params.put("CustomerAddress", customerAddress.getText().toString());
                params.put("Password", password.getText().toString());
                params.put("ConfirmPassword", confirmpassword.getText().toString());
                params.put("Code", check);

                return params;
            }
        };
        progressDialog = new ProgressDialog(SignUp.this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        Volley.newRequestQueue(this).add(postRequest);


    }
    /**
     * Fetches the city list through Retrofit and fills the CITIES spinner, wiring its selection to
     * City_ID and preselecting a default entry.
     */
    public void getCities()
    {
        Call<List<CitiesModel>> call1 = retrofit.create(ICitiesApi.class).getCities();

        final ProgressDialog progressDoalog;
        progressDoalog = new ProgressDialog(SignUp.this);
        progressDoalog.setMax(100);
        progressDoalog.setIndeterminate(true);
        progressDoalog.setMessage("Please Wait....");
        progressDoalog.setTitle("OILBOY");
        progressDoalog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // show it
        progressDoalog.show();
        progressDoalog.setCanceledOnTouchOutside(false);
        call1.enqueue(new retrofit2.Callback<List<CitiesModel>>() {
            @Override
            public void onResponse(Call<List<CitiesModel>> call, retrofit2.Response<List<CitiesModel>> response) {

                // A failed status shows only the numeric code and returns before the spinner is
                // filled.
                if (!response.isSuccessful()) {
                    Toast.makeText(SignUp.this, ""+response.code(), Toast.LENGTH_SHORT).show();
                    return;
                }

                cities_List = response.body();

                // Adds the placeholder first, then each city description in server order, so
                // spinner position p maps to cities_List index p-1.
                stringArray_Cities.add("Select City");
                for(CitiesModel citiesModels:cities_List)
                {
                    stringArray_Cities.add(citiesModels.getCITY_DESC());
                }
                ArrayAdapter<String> listAdapter=new ArrayAdapter<String>(getApplicationContext(),android.R.layout.simple_spinner_item,stringArray_Cities) {
                    // Both the closed spinner view and each dropdown row get the bundled font,
                    // loaded from assets on every call.
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);
                        Typeface externalFont = Typeface.createFromAsset(getAssets(), "fonts/ColabLig.otf");
                        ((TextView) v).setTypeface(externalFont);
                        return v;
                    }

                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View v =super.getDropDownView(position, convertView, parent);
                        Typeface externalFont=Typeface.createFromAsset(getAssets(),"fonts/ColabLig.otf");
                        ((TextView) v).setTypeface(externalFont);
                        return v;
                    }
                };
                // Dropdown rows reuse the same simple item layout as the closed spinner.
                listAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
                CITIES.setAdapter(listAdapter);

                CITIES.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
                        // position 0 is the "Select City" placeholder
                        if(position!=0)
                        {
                            // For example, position 3 reads cities_List index 2. Selecting the
                            // placeholder leaves City_ID at its previous value.
                            City_ID=cities_List.get(position-1).getGET_CITY_ID();
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                if (progressDoalog != null) {
                    progressDoalog.dismiss();
                }

                // Preselects position 13, which through the listener above sets City_ID from
                // cities_List index 12. It runs after the listener is attached so that this
                // default city is recorded.
                CITIES.setSelection(13);
            }
            @Override
            public void onFailure(Call<List<CitiesModel>> call, Throwable t) {
                // we have an error
                Toast.makeText(SignUp.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                if (progressDoalog != null) {
                    progressDoalog.dismiss();
                }
            }


        });
    }
    /**
     * Order matters: preferences are read and retrofit built before getCities uses them, and
     * CITIES is bound just before that call, which fills it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        IP_ADDRESS= SharedPreferencesUtil.readPreferences(this,"ip","");
        PORT=SharedPreferencesUtil.readPreferences(this,"port","");
        // The base URL is the host, a colon, the port and /api/, e.g. host H and port 8080 give
        // H:8080/api/. Retrofit requires the trailing slash so that endpoint paths resolve
        // relative to it.
        retrofit = new Retrofit.Builder()
                .baseUrl(IP_ADDRESS+":"+PORT+"/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        googlemapimagebutton = (ImageButton) findViewById(R.id.googleImageButton);

        customername = (EditText) findViewById(R.id.customerName);
        Email = (EditText) findViewById(R.id.email);
        mobileNo = (EditText) findViewById(R.id.mobileNo);
        password = (EditText) findViewById(R.id.password);
        confirmpassword = (EditText) findViewById(R.id.confirmpassword);
        customerAddress = (EditText) findViewById(R.id.CustomerAddress);
        CITIES= (Spinner) findViewById(R.id.cities);

        getCities();

        create_login = (Button) findViewById(R.id.SignUpButtonSignUpPage);
        // Applies the same bundled font used by the city spinner to this activity's views.
        Calligrapher calligrapher = new Calligrapher(this);
        calligrapher.setFont(this, "fonts/ColabLig.otf", true);




        // the number is entered without its leading zero; "92" is prefixed when sending
        mobileNo.addTextChangedListener(new TextWatcher() {
                                            @Override
                                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                            }

                                            @Override
                                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                                            }
                                            @Override
                                            public void afterTextChanged(Editable s) {
                                                // Clears the whole field, not just the zero, so a
                                                // number pasted with a leading zero ends up empty.
                                                // The clear fires this watcher again with empty
                                                // text, which doesn't start with 0, so it stops
                                                // there.
                                                if (s.toString().startsWith("0")) {
                                                    s.clear();
                                                }
                                            }
                                        }

        );


        // Opens MapsActivity on top of this screen, which stays beneath it.
        googlemapimagebutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignUp.this, MapsActivity.class);
                startActivity(intent);

            }
        });

        // Runs both when the field gains and when it loses focus, so a non-empty number is looked
        // up each time; the lookup waits for the server before the listener returns.
        mobileNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!mobileNo.getText().toString().matches("")) {
                    if (duplicate_Mobile_Number(mobileNo.getText().toString())) {
                        Toast.makeText(SignUp.this, "Mobile Number already Exists...", Toast.LENGTH_LONG).show();
                    }
                }


            }

        });
        // As with the mobile field, the duplicate lookup runs on both focus gain and loss; the
        // format check runs only on loss.
        Email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!Email.getText().toString().matches("")) {
                    // A malformed address is cleared when the field is left, before any lookup.
                    if (!hasFocus) {
                        String email = Email.getText().toString();
                        if (!isValidEmail(email)) {
                            Email.getText().clear();
                            Toast.makeText(SignUp.this, "Enter Correct Mail_ID", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    if (duplicate_Email_Address(Email.getText().toString())) {
                        Toast.makeText(SignUp.this, "Email already Exists...", Toast.LENGTH_LONG).show();
                    }
                }


            }

        });




        // Leaving the field with fewer than 7 characters wipes it and shows an inline error, e.g.
        // "abc123" (6) is cleared and "abc1234" (7) is kept.
        password.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    CharSequence pwd = password.getText().toString();
                    if (TextUtils.isEmpty(pwd) || pwd.length() < 7) {
                        password.getText().clear();
                        password.setError("You must have 7 characters in your password");
                        return;
                    }
                }
            }

        });


        // Compared only when a password has been entered; a mismatch clears the confirmation so
        // the user must retype it.
        confirmpassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String pwd = password.getText().toString();
                    String cnfpwd = confirmpassword.getText().toString();
                    if (pwd.length() > 0) {
                        if (!cnfpwd.equals(pwd)) {
                            Toast.makeText(SignUp.this, "Password does not match", Toast.LENGTH_SHORT).show();
                            confirmpassword.getText().clear();
                        }


                    }
                }
            }
        });

        // Any launch that carries extras fills the address from the "arg" string; if that key is
        // absent, the address is left empty.
        if (getIntent().getExtras() != null) {
            String arg = getIntent().getExtras().getString("arg");
            customerAddress.setText(arg);


        }


        // Checks run in order and stop at the first failure: a password of at least 7 characters,
        // a non-empty confirmation, then name, mobile and email all filled. Only then does
        // create_login_onclick check the city. The address is not required here.
        create_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(password.getText().toString()) || password.getText().toString().length() < 7) {
                    password.getText().clear();
                    password.setError("You must have x characters in your password");

                } else if (confirmpassword.getText().toString().matches("")) {
                    Toast.makeText(SignUp.this, "Please fill confirm Password field...", Toast.LENGTH_LONG).show();

                } else if (!customername.getText().toString().matches("") && !mobileNo.getText().toString().matches("") && !Email.getText().toString().matches("")) {

                  create_login_onclick();


                } else {

                    Toast.makeText(SignUp.this, "Please fill All Mandatory Fields...", Toast.LENGTH_LONG).show();

                }
            }
        });


    }
}
