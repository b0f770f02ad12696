package sgc.oilboy;

import com.google.android.gms.maps.model.LatLng;

public class FetchUrl {

    /**
     * Builds a Directions request asking for JSON output. Coordinates are joined as plain doubles,
     * e.g. origin=24.8,67.0&destination=24.9,67.1&sensor=false.
     */
    public static String getUrl(LatLng o1, LatLng d1){

        // Origin of route
        String str_origin = "origin="+o1.latitude+","+o1.longitude;

        // Destination of route
        String str_dest = "destination="+d1.latitude+","+d1.longitude;

        // Sensor parameter
        String sensor = "sensor=false";

        // Building the parameters to the web service
        String parameters = str_origin+"&"+str_dest+"&"+sensor;

        // Output format
        String output = "json";

        // Building the url to the web service
        String url = "https://maps.googleapis.com/maps/api/directions/"+output+"?"+parameters;


        return url;
    }
}
