/*
 * Builds a Retrofit client from the stored ip and port settings and the customer ID. On every
 * start it rebuilds the bookings pager, restores the last tab and asks the server for the counts
 * and the wallet. The selected tab is shared through TabValue, which this screen writes on each
 * page change and MyAdapter reads on a click. The menu starts the other screens; the mobile
 * workshop first needs the location permission and a last known location, and a grant arriving
 * later resumes it.
 */
package sgc.oilboy;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import sgc.oilboy.Interfaces.INumberOfCountsApi;
import sgc.oilboy.Interfaces.IUser_WalletApi;
import sgc.oilboy.Models.Number_Of_Counts_Model;
import sgc.oilboy.Models.User_Wallet_Model;
import sgc.oilboy.util.SharedPreferencesUtil;

/**
 * The home screen: greets the customer, shows the counts and the wallet, hosts the bookings tabs
 * and opens every other screen from its menu.
 */
public class WelcomeActivity extends AppCompatActivity {

    /**
     * The order must match getItem's cases below and MyAdapter.SERVICE_OF_TAB, which index by the
     * same tab position.
     */
    static final String[] TAB_TITLES = {"Periodic", "Car Wash", "Wheel Care", "Mobile Workshop"};
    static final int LOCATION_REQUEST = 1;

    TextView counts, wallet;
    ViewPager pager;
    Retrofit retrofit;
    String IP_ADDRESS, PORT, c_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        counts = (TextView) findViewById(R.id.welcome_counts);
        wallet = (TextView) findViewById(R.id.welcome_wallet);
        pager = (ViewPager) findViewById(R.id.welcome_pager);
        ((TabLayout) findViewById(R.id.welcome_tabs)).setupWithViewPager(pager);
        // Records each selected page so a row click in the bookings list knows which category it
        // belongs to.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                TabValue.setTab_Value(position);
            }
        });
        // The keys "ip" and "port" default to empty; with neither stored the base URL would be
        // ":/api/", which Retrofit's builder rejects with an IllegalArgumentException.
        IP_ADDRESS = SharedPreferencesUtil.readPreferences(this, "ip", "");
        PORT = SharedPreferencesUtil.readPreferences(this, "port", "");
        retrofit = new Retrofit.Builder().baseUrl(IP_ADDRESS + ":" + PORT + "/api/")
                .addConverterFactory(GsonConverterFactory.create()).build();
        // ID is written by the login screen; without it getInt returns 0 and the calls ask for
        // customer "0".
        c_id = String.valueOf(getSharedPreferences("CustomerDetail", MODE_PRIVATE).getInt("ID", 0));
        // The font is applied once to the views present now; the tab fragments' views are not in
        // this tree yet, as the pager has no adapter until onStart.
        new FontChangeCrawler(getAssets(), "fonts/ColabLig.otf").replaceFonts((ViewGroup) findViewById(android.R.id.content));
    }

    /** Loads the figures and the bookings each time the screen shows, so changes made elsewhere appear. */
    @Override
    protected void onStart() {
        super.onStart();
        ((TextView) findViewById(R.id.welcome_name)).setText("Welcome, " + getSharedPreferences("CustomerDetail", MODE_PRIVATE).getString("UserName", ""));
        // Saved before setAdapter, because a new adapter starts the pager back at page 0.
        int tab = TabValue.getTab_Value();
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0: return new BlankFragmentPeriodicMaintenance();
                    case 1: return new BlankFragmentCarWash();
                    case 2: return new BlankFragmentWheel();
                    default: return new BlankFragmentMobileWorkshop();
                }
            }

            @Override
            public int getCount() {
                return TAB_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TAB_TITLES[position];
            }
        });
        pager.setCurrentItem(tab);
        // Written back because setCurrentItem fires no page-selected event when the page is
        // already current, as for tab 0.
        TabValue.setTab_Value(tab);
        loadFigures();
    }

    private void loadFigures() {
        // The counts and wallet calls run independently and may answer in either order; each
        // updates only its own view.
        retrofit.create(INumberOfCountsApi.class).getNumberOfCounts(c_id).enqueue(new Callback<List<Number_Of_Counts_Model>>() {
            @Override
            public void onResponse(Call<List<Number_Of_Counts_Model>> call, Response<List<Number_Of_Counts_Model>> response) {
                // Only the first element of the list is shown; an empty list or an error reply
                // leaves the text unchanged.
                if (response.isSuccessful() && !response.body().isEmpty()) {
                    Number_Of_Counts_Model c = response.body().get(0);
                    counts.setText("Bookings: " + c.getBOOKING_COUNT() + "   Last visit: " + c.getLAST_VISIT() + "   Vehicles: " + c.getNO_OF_ASSETS());
                }
            }

            @Override
            public void onFailure(Call<List<Number_Of_Counts_Model>> call, Throwable t) {
                // String.valueOf shows "null" when the exception has no message.
                Toast.makeText(WelcomeActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
            }
        });
        retrofit.create(IUser_WalletApi.class).getWallet(c_id).enqueue(new Callback<User_Wallet_Model>() {
            @Override
            public void onResponse(Call<User_Wallet_Model> call, Response<User_Wallet_Model> response) {
                // A non-2xx reply or a failure leaves the wallet text as it was, since onFailure
                // does nothing.
                if (response.isSuccessful()) {
                    wallet.setText("Wallet: PKR " + response.body().getTotal_Amount());
                }
            }

            @Override
            public void onFailure(Call<User_Wallet_Model> call, Throwable t) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.welcome_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The four service entries, History among them, all open car_info_act and differ only
            // by the "serv" extra.
            case R.id.menu_periodic: openService("Periodic Maintenance"); return true;
            case R.id.menu_car_wash: openService("Car Wash"); return true;
            case R.id.menu_wheel_care: openService("Wheel Care"); return true;
            case R.id.menu_history: openService("History"); return true;
            case R.id.menu_mobile_workshop: openMobileWorkshop(); return true;
            case R.id.menu_vehicles: open(my_vehicles_activity.class); return true;
            case R.id.menu_profile: open(UpdateProfile.class); return true;
            case R.id.menu_card: open(card_history.class); return true;
            case R.id.menu_card_activation: open(card_activation.class); return true;
            case R.id.menu_faqs: open(Faqs.class); return true;
            case R.id.menu_feedback: open(FeedbackComplainActivity.class); return true;
            default: return super.onOptionsItemSelected(item);
        }
    }

    private void open(Class<?> screen) {
        startActivity(new Intent(this, screen));
    }

    private void openService(String service) {
        startActivity(new Intent(this, car_info_act.class).putExtra("serv", service));
    }

    /** The mobile workshop comes to the customer, so it needs the device's last known location. */
    private void openMobileWorkshop() {
        // Without the permission the request is started and this returns;
        // onRequestPermissionsResult calls back in once it is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_REQUEST);
            return;
        }
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // GPS is tried first, and the network provider only when GPS has no fix stored; both may
        // be null or stale, as no fresh fix is requested.
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location == null) {
            Toast.makeText(this, "Your location is not known yet, please turn on location and try again", Toast.LENGTH_LONG).show();
            return;
        }
        // Latitude and longitude go as double extras alongside the service name.
        startActivity(new Intent(this, car_info_act.class).putExtra("serv", "Mobile Workshop")
                .putExtra("userLat", location.getLatitude()).putExtra("userLon", location.getLongitude()));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the dialog is interrupted, hence the length check. A
        // denial does nothing, and only the first result is read since one permission was asked.
        if (requestCode == LOCATION_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openMobileWorkshop();
        }
    }
}
