/*
 * Shows wheel-service packages from WheelModel items as rows with a name, a price, a tick box and
 * an information button. Ticks are reported to a hosting wheel_care_pakages screen as running adds
 * and subtracts. The constructor starts a background fetch whose JSON array, once it arrives,
 * supplies each row's "PRICE", "PACKAGE_ID" and, on ticking, "DIS_PCKG_DESC", read by row
 * position. ticked keeps each position's state so recycled rows show it correctly, and
 * jsonArray_Count is sent to the host with every reported change. Ticks made before the fetch
 * completes are recorded in ticked, but nothing is sent to the host.
 */
package sgc.oilboy;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import me.anwarshahriar.calligrapher.Calligrapher;

import org.json.JSONArray;
import org.json.JSONException;
import sgc.oilboy.util.SharedPreferencesUtil;

public class CardAdapterWheel extends ArrayAdapter<WheelModel> {
    // Read once per adapter, after ArrayAdapter holds the context.
    String IP_ADDRESS = SharedPreferencesUtil.readPreferences(getContext(), "ip", "");
    Button button_information;
    int c_id = 0;
    JSONArray j_arr_veh = null;
    String temp_reg = "";
    String Vehicle_Cat_ID="";
    RadioButton selected = null;
    int pos = 0;
    String isadvance = "";
    String date_current = "";
    String car_value = "";
    JSONArray jsonarray1 = null;
    String package_price = "";
    String package_desc = "";
    String PACKAGE_ID = "";
    /**
     * Rises on each tick and falls on each untick that were read from the array; ticking rows 0
     * and 1 gives 2, and unticking row 0 then gives 1.
     */
    int jsonArray_Count = 0;
    /**
     * Position to tick state; positions never recorded read as false.
     */
    SparseBooleanArray ticked = new SparseBooleanArray();
    /**
     * Kept so the tick handler can reach the hosting screen when it is a wheel_care_pakages.
     */
    private  Context context;

    /**
     * The vehicle category is stored and appended to the package query sent below.
     */
    public CardAdapterWheel(Context context,String Vehicle_cat_id) {
        super(context, R.layout.package_info_list_view);
        this.Vehicle_Cat_ID=Vehicle_cat_id;
        this.context = context;
        // The rows' ids and prices are fetched once, without waiting, for the tick handler below.
        new ServiceCaller(context) {
            @Override
            protected void onPostExecute(String get1) {
                super.onPostExecute(get1);
                try {
                    // A null answer or unparsable text leaves jsonarray1 null, so later tick
                    // changes skip the host calls.
                    if (get1 != null) {
                        jsonarray1 = new JSONArray(get1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.execute(IP_ADDRESS + ":8083/api/PeriodicMaintenanceIndividuals?SERVICE_TYPE_ID=6000000000039&VEHICLE_CAT_ID="+Vehicle_Cat_ID);
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        Calligrapher calligrapher = new Calligrapher(getContext());
        //set font for only this activity.[activity,pathToFont,recursive]
        calligrapher.setFont((Activity) getContext(), "fonts/ColabLig.otf", true);
        final CardAdapterWheel.ViewHolder holder;
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.wheel_card, parent, false);
            holder = new CardAdapterWheel.ViewHolder(view);
            FontChangeCrawler fontChanger = new FontChangeCrawler(getContext().getAssets(), "fonts/ColabLig.otf");
            fontChanger.replaceFonts((ViewGroup) view);
            view.setTag(holder);
        } else {
            holder = (CardAdapterWheel.ViewHolder) view.getTag();
        }

        WheelModel wm = getItem(position);
        SharedPreferences preferences = getContext().getSharedPreferences("CustomerDetail", Context.MODE_PRIVATE);
        c_id = preferences.getInt("ID", 0);

        holder.pkg_name.setText(wm.getPkg_wash_name());
        holder.pkg_price.setText(wm.getpkgprice());

        pos = position;

        // Looked up from the row on every bind rather than kept in the holder.
        CheckBox cb = (CheckBox) view.findViewById(R.id.service_Select);
        // A recycled row shows this position's own tick, set before the listener can see it.
        cb.setOnCheckedChangeListener(null);
        cb.setChecked(ticked.get(position));
        // The listener captures this bind's position, so a recycled box reports changes for the
        // row it now shows.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored before the data check, so the tick survives scrolling even while
                // jsonarray1 is still null.
                ticked.put(position, isChecked);
                if (isChecked) {
                    if (jsonarray1 != null) {
                        try {
                            // Rows and JSON objects are paired by index, so row i has to match
                            // element i. If reading an element throws, the count is not changed,
                            // but the host is still called with the last values read.
                            package_price = jsonarray1.getJSONObject(position).getString("PRICE");
                            package_desc = jsonarray1.getJSONObject(position).getString("DIS_PCKG_DESC");
                            PACKAGE_ID = jsonarray1.getJSONObject(position).getString("PACKAGE_ID");
                            jsonArray_Count = jsonArray_Count+1;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if(context instanceof wheel_care_pakages){
                            ((wheel_care_pakages)context).total_AmountAdd(package_price , package_desc , PACKAGE_ID , jsonArray_Count);
                        }
                    }
                }
                // Unticking re-reads only price and ID, leaving package_desc from the last tick,
                // then lowers the count before calling the host.
                if (!isChecked) {
                    if (jsonarray1 != null) {
                        try {
                            package_price = jsonarray1.getJSONObject(position).getString("PRICE");
                            PACKAGE_ID = jsonarray1.getJSONObject(position).getString("PACKAGE_ID");
                            jsonArray_Count = jsonArray_Count - 1;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if(context instanceof wheel_care_pakages){
                            ((wheel_care_pakages)context).total_AmountSubtract(package_price , PACKAGE_ID , jsonArray_Count);
                        }

                    }
                }
            }
        });

        button_information = (Button) view.findViewById(R.id.information);
        button_information.setOnClickListener(new Button.OnClickListener() {

            public void onClick(View v) {
                // Only positions 0 and 1 have a description dialog; other rows' buttons do
                // nothing.
                if (position == 0) {
                    veh_pop_wheel_balance();
                }
                if (position == 1) {
                    veh_pop_wheel_align();
                }
            }
        });
        return view;
    }

    /**
     * Unlike the wash adapter's dialogs, these keep the default dialog font.
     */
    public void veh_pop_wheel_balance() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Wheel Balance");
        builder.setMessage("Minimize vibrations and excesssive tire wear! Get balanced wheels with the ideal wheel-tire combination!");
        builder.create().show();
    }

    public void veh_pop_wheel_align() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Wheel Align");
        builder.setMessage("Steer your car in the right direction! Ensure performance and safety\u2026book your next wheel " +
                "alignment with us!");
        builder.create().show();
    }

    // Your "view holder" that holds references to each subview
    static class ViewHolder {
        TextView pkg_name, pkg_price, pkg_items;
        ImageView imageView;
        RadioButton radioButton;
        RadioGroup group;

        /**
         * Looks up the name, price and image views once per inflated row; the other fields stay
         * null.
         */
        ViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.image123);
            pkg_name = (TextView) view.findViewById(R.id.pkg_name_wash);
            pkg_price = (TextView) view.findViewById(R.id.pkg_wash_price);
        }
    }
}
