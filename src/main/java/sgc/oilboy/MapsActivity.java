/*
 * Keeps the chosen address in a field that stays null until the first map tap. The map loads
 * asynchronously, and its click listener is attached only in onMapReady. Each tap reverse-geocodes
 * the point, replaces any earlier marker with one titled by the result and shows the text.
 */
package sgc.oilboy;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Picks the customer's address on a map: a tap marks the spot and turns it into an address, and
 * confirming hands it to SignUp as the extra "arg".
 */
public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback {

    TextView addressText;
    String address;
    Geocoder geocoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        addressText = (TextView) findViewById(R.id.map_address);
        geocoder = new Geocoder(this, Locale.getDefault());
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        findViewById(R.id.map_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (address == null) {
                    Toast.makeText(MapsActivity.this, "Tap the map to pick your address", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(MapsActivity.this, SignUp.class);
                intent.putExtra("arg", address);
                startActivity(intent);
                // The picker closes, so Back from SignUp skips it.
                finish();
            }
        });
    }

    @Override
    public void onMapReady(final GoogleMap map) {
        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                address = addressOf(point);
                // Clearing first keeps a single marker on the map, the latest pick.
                map.clear();
                map.addMarker(new MarkerOptions().position(point).title(address));
                addressText.setText(address);
            }
        });
    }

    /** The geocoder's address of the point, or its coordinates when the geocoder has none. */
    private String addressOf(LatLng point) {
        try {
            // Asks for at most one match and waits for the geocoder's answer on the calling
            // thread.
            List<Address> found = geocoder.getFromLocation(point.latitude, point.longitude, 1);
            if (found != null && !found.isEmpty()) {
                Address a = found.get(0);
                StringBuilder lines = new StringBuilder();
                // The bound is inclusive; when the address has no lines the maximum index is -1
                // and an empty string is returned.
                for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
                    lines.append(i > 0 ? ", " : "").append(a.getAddressLine(i));
                }
                return lines.toString();
            }
        } catch (IOException e) {
            // An IOException, such as no network or no geocoder service, falls through to the
            // coordinate text.
            e.printStackTrace();
        }
        // Locale.US keeps the decimal point a dot; (12.345678, 0.5) gives "12.34568, 0.50000".
        return String.format(Locale.US, "%.5f, %.5f", point.latitude, point.longitude);
    }
}
