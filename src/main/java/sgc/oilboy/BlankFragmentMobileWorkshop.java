/*
 * Lists the stored user's bookings for one service type in a RecyclerView. onCreateView inflates
 * the layout and sets its font, turns the saved user id into plain digits, and reads the server
 * address and port. It then starts one myBookings request and returns the view without waiting for
 * it. The response callback parses the JSON array into BookingClassModel items and attaches a
 * MyAdapter over them.
 */
package sgc.oilboy;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import sgc.oilboy.util.SharedPreferencesUtil;

public class BlankFragmentMobileWorkshop extends Fragment {

    String c_id="";


    /**
     * These fields are scratch space, rewritten for each parsed booking; after the loop they hold
     * the last row that was read.
     */
    public String SubMake;
    public String PackageId;
    public String Date;
    public String Location;
    public String TimeId;
    public String RegNo;
    public String EMC_BOOKING_DET_ID;



    private List<BookingClassModel> listItems;
    private MyAdapter adapter;

    String IP_ADDRESS;
    String PORT;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_blank, container, false);
//set font
        FontChangeCrawler fontChanger = new FontChangeCrawler(getContext().getAssets(), "fonts/ColabLig.otf");
        fontChanger.replaceFonts((ViewGroup) view);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_recycler_view);




        SharedPreferences settings_login = this.getContext().getSharedPreferences("CustomerDetail", Context.MODE_PRIVATE);
        c_id = settings_login.getString("UserID", "");


        // the stored id may be in scientific notation or carry a two-character suffix
        if(c_id.contains("E"))
        {
            // BigDecimal reads the exponent, so "1.2345E4" becomes 12345, and longValue drops any
            // fraction; c_id must then be a valid decimal or NumberFormatException is thrown.
            BigDecimal bd = new BigDecimal(c_id);
            c_id=  String.valueOf(bd.longValue());

        }
        else if (c_id.length() > 1) {

            // Strips the last two characters, so "12345.0" becomes "12345"; a shorter id, such as
            // the empty default, is sent as it is.
            c_id = c_id.substring(0, c_id.length()-2);


        }

        //ip
        IP_ADDRESS= SharedPreferencesUtil.readPreferences(getContext(),"ip","");
        // The URL is ip + ":" + port + path, so with both unset it begins with ":/api".
        PORT= SharedPreferencesUtil.readPreferences(getContext(),"port","");

        // The list is built when the response arrives, so the screen stays free meanwhile; on
        // failure bookings is null and the list stays empty.
        ServiceCaller caller=new ServiceCaller(getContext()) {
            @Override
            protected void onPostExecute(String bookings) {
                super.onPostExecute(bookings);

                JSONArray array=null;



                try {
                    // new JSONArray(null) throws NullPointerException, which is caught together
                    // with JSONException; in both cases array stays null.
                    array = new JSONArray(bookings);
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                }


                listItems=new ArrayList<>();

                // Because of the null check in the condition, a failed parse gives zero iterations
                // and an empty adapter is still attached.
                for (int i = 0; array != null && i < array.length(); i++) {

                    // The try is inside the loop, so an item missing any key is skipped while the
                    // rest still show.
                    try {

                        PackageId = array.getJSONObject(i).getString("PACKAGE_DESC");
                        Date = array.getJSONObject(i).getString("BOOKING_DATE");
                        // Keeps the first ten characters, such as the "yyyy-MM-dd" part of a
                        // longer timestamp; BOOKING_DATE must be at least that long.
                        Date = Date.substring(0, 10);
                        Location = array.getJSONObject(i).getString("LOCATION_DESC");
                        TimeId = array.getJSONObject(i).getString("BL_SLOT_DESC");
                        SubMake = array.getJSONObject(i).getString("BL_ASSET_DESC");
                        RegNo = array.getJSONObject(i).getString("REG_NO");
                        EMC_BOOKING_DET_ID = array.getJSONObject(i).getString("EMC_BOOKING_DET_ID");

                        // The arguments follow the constructor's order: package, date, location,
                        // slot, asset, registration, detail id.
                        listItems.add(new BookingClassModel(PackageId,Date,Location,TimeId,SubMake,RegNo,EMC_BOOKING_DET_ID));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }





                adapter=new MyAdapter(listItems,getContext());
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setAdapter(adapter);
            }
        };
        // c_id is joined into the query unencoded, and the trailing int concatenates to
        // "&EMC_SER_LIN_TYPE_ID=4".
        caller.execute(IP_ADDRESS+":"+PORT+"/api/myBookings?SERVICE_TYPE_ID=6000000000037&GET_APP_USER_ID="+c_id+"&EMC_SER_LIN_TYPE_ID="+4);





        return  view;
    }

}
