/*
 * Turns a directions-style JSON reply into point lists. parse walks routes, then legs, then steps,
 * decodes each step's encoded polyline with decodePoly, and stores every point as a map with "lat"
 * and "lng" strings. It builds one list per route and keeps steps in order. Any exception is
 * printed and the routes finished so far are returned, so the result may be partial or empty.
 */
package sgc.oilboy;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataRouteParser {
    public List<List<HashMap<String, String>>> parse(JSONObject jsonObject) {
        JSONArray jsonArray = null;
        List<List<HashMap<String, String>>> routes = new ArrayList<>();
        try {
            // A reply without "routes" throws here, so an empty list is returned.
            jsonArray = jsonObject.getJSONArray("routes");
            /** Traversing all routes */
            for(int i=0;i<jsonArray.length();i++){
                JSONArray jsonArrayLegs = ((JSONObject)jsonArray.get(i)).getJSONArray("legs");
                List<HashMap<String, String>> path = new ArrayList<>();

                for(int leg_index=0;leg_index<jsonArrayLegs.length();leg_index++){
                    JSONArray jsonArraySteps = ((JSONObject)jsonArrayLegs.get(leg_index)).getJSONArray("steps");
                    for (int step_index=0;step_index<jsonArraySteps.length();step_index++) {
                        // A missing or non-string points value throws, and the general catch below
                        // ends parsing.
                        String polyLine = (String) ((JSONObject) ((JSONObject) jsonArraySteps.get(step_index)).get("polyline")).get("points");
                        List<LatLng> polyPath = decodePoly(polyLine);
                        for (int point_index = 0; point_index < polyPath.size(); point_index++) {
                            HashMap<String, String> point = new HashMap<>();
                            point.put("lat", Double.toString(polyPath.get(point_index).latitude));
                            point.put("lng", Double.toString(polyPath.get(point_index).longitude));
                            path.add(point);
                        }
                    }
                }
                // One path per route, holding the points of all its legs.
                routes.add(path);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return routes;
    }
    private List<LatLng> decodePoly(String encodedPath) {
        int index = 0;
        int lat = 0;
        int lng = 0;
        int len = encodedPath.length();
        List<LatLng> path = new ArrayList<>();
        // Decodes the standard encoded polyline format. Each character minus 63 gives five data
        // bits, and a value of 32 or more means more chunks follow, so the loops below rebuild one
        // number for latitude and one for longitude per point.
        while (index < len) {
            int result = 0;
            int shift = 0;
            int b;
            do {
                b = encodedPath.charAt(index++) - 63;
                result |= (b & 31) << shift;
                shift += 5;
            } while (b >= 32);

            // The low bit holds the sign: result 3 gives ~1 = -2, and result 4 gives 2. The value
            // is a delta added to the running latitude.
            lat += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            result = 0;
            shift = 0;
            do {
                b = encodedPath.charAt(index++) - 63;
                result |= (b & 31) << shift;
                shift += 5;
            } while (b >= 32);

            lng += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            // Coordinates are stored times 100000, so a running lat of 3850000 becomes 38.5. A
            // truncated string makes charAt throw, which parse catches.
            path.add(new LatLng(((double) lat / (double) 100000), ((double) lng /(double) 100000)));
        }
        return path;
    }
}
