/*
 * Adapter for a list of CustomPackageModel rows, each showing a description, price and package ID
 * beside a checkbox. Tick state lives in ticked, keyed by position, so recycled rows show the
 * right box. The first getView starts a background fetch of periodic maintenance packages, whose
 * JSON fills jsonarray1. After that, each tick or untick reads PRICE and PACKAGE_ID from the same
 * position in jsonarray1 and reports the price and a running tick count to a custompackage host
 * through total_AmountAdd or total_AmountSubtract. Ticks made before the JSON arrives change no
 * totals.
 */
package sgc.oilboy;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.HashMap;

import me.anwarshahriar.calligrapher.Calligrapher;

import org.json.JSONArray;
import org.json.JSONException;

import sgc.oilboy.Models.CustomPackageModel;
import sgc.oilboy.util.SharedPreferencesUtil;

public class custom_pacakge_Adapter extends ArrayAdapter<CustomPackageModel> {
    // Read once per adapter, after ArrayAdapter holds the context.
    String IP_ADDRESS = SharedPreferencesUtil.readPreferences(getContext(), "ip", "");

    private Context context;
    int c_id = 0;
    final JSONArray j_arr_veh = null;
    String temp_reg = "";
    Spinner Make;
    HashMap<String, String> mMake;
    View myV;
    AlertDialog.Builder myd;
    Button change_company;
    AppCompatButton change_Company_Button;
    AlertDialog dialogs;
    CheckBox service_check;
    HashMap<String, String> changePackageID;
    String Package_ID = "";
    String Party_asset_list_id = "";
    String part_cat_id = "";
    JSONArray jsonarray1 = null;
    String spinner_Text = "";
    String spinner_Product_Price = "";
    String GET_PRODUCT_ID = "";
    String Vehicle_Cat_ID = "0";
    String package_price = "";
    boolean checkTrueOrFalse = true;

    /**
     * Holds the last ticked position, and any untick resets it to -1.
     */
    Integer selected_position = -1;
    int per_Package_Price;
    String PACKAGE_ID = "";
    /**
     * Counts ticks minus unticks handled after the JSON arrived, and the host receives this value
     * with each change.
     */
    int jsonArray_Count = 0;
    /**
     * Holds the tick state per position, and a position never stored reads as false.
     */
    SparseBooleanArray ticked = new SparseBooleanArray();
    JSONArray jsonarrayTest;
    Context mContext;

    /**
     * This constructor supplies the vehicle category that goes into the package request URL.
     */
    public custom_pacakge_Adapter(@NonNull Context context, String vehicle_cat_id) {
        super(context, R.layout.custom_package_info_list_view);
        mContext = context;
        Vehicle_Cat_ID = vehicle_cat_id;
    }

    /**
     * Here Vehicle_Cat_ID keeps its default "0", so the package request is made for category 0.
     */
    public custom_pacakge_Adapter(@NonNull Context context, String packageID, String party_asset_id) {
        super(context, R.layout.custom_package_info_list_view);
        Package_ID = packageID;
        Party_asset_list_id = party_asset_id;
        mContext = context;
    }


    @NonNull
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // getContext() must be an Activity, because the font is applied across that activity on
        // every getView call.
        Calligrapher calligrapher = new Calligrapher(getContext());
        Activity a = (Activity) getContext();
        calligrapher.setFont(a, "fonts/ColabLig.otf", true);
        ViewHolder holder;

        // Only a newly inflated row gets the font crawler and a new ViewHolder, and a recycled row
        // reuses the holder stored in its tag.
        if (convertView == null) {
            String font_path = "fonts/ColabLig.otf";
            LayoutInflater inflater_two_element;
            inflater_two_element = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater_two_element.inflate((R.layout.custom_package_info_list_view), parent, false);
            holder = new ViewHolder(convertView);
            FontChangeCrawler fontChanger = new FontChangeCrawler(getContext().getAssets(), font_path);
            fontChanger.replaceFonts((ViewGroup) convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        service_check = (CheckBox) convertView.findViewById(R.id.service_Select);
        // A recycled row shows this position's own tick, set before the listener can see it.
        service_check.setOnCheckedChangeListener(null);
        service_check.setChecked(ticked.get(position));

        service_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ticked.put(position, isChecked);

                if (isChecked) {
                    selected_position = position;
                    if (jsonarray1 != null) {
                        try {
                            // Rows and jsonarray1 are matched by position, so the adapter items
                            // must follow the JSON order. For example, PRICE "250.0" becomes "250"
                            // and is sent as 250.
                            package_price = jsonarray1.getJSONObject(position).getString("PRICE");
                            package_price = package_price.substring(0, package_price.length() - 2);
                            PACKAGE_ID = jsonarray1.getJSONObject(position).getString("PACKAGE_ID");
                            jsonArray_Count = jsonArray_Count + 1;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Any other kind of context gets no total update, though the tick state
                        // and count still change.
                        if (mContext instanceof custompackage) {
                            ((custompackage) mContext).total_AmountAdd(Integer.parseInt(package_price), PACKAGE_ID, jsonArray_Count);
                        }
                    }
                }
                // Unticking mirrors ticking: the same lookup runs, the count goes down by one, and
                // the price goes to total_AmountSubtract instead.
                if (!isChecked) {
                    selected_position = -1;
                    if (jsonarray1 != null) {
                        try {
                            package_price = jsonarray1.getJSONObject(position).getString("PRICE");
                            package_price = package_price.substring(0, package_price.length() - 2);
                            PACKAGE_ID = jsonarray1.getJSONObject(position).getString("PACKAGE_ID");
                            jsonArray_Count = jsonArray_Count - 1;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (mContext instanceof custompackage) {
                            ((custompackage) mContext).total_AmountSubtract(Integer.parseInt(package_price), PACKAGE_ID, jsonArray_Count);
                        }
                    }
                }
                // Redrawing every row keeps the ticks intact, because each getView restores them
                // from ticked while the listener is detached.
                notifyDataSetChanged();
            }
        });


        /** Call Periodic Maintenance packages for the vehicle category, only once **/
        // The flag limits the request to the first getView call for this adapter, and the loop
        // runs exactly once. jsonarray1 is set when the result arrives, without waiting for it.
        if (checkTrueOrFalse) {

            for (int i = 0; i < 1; i++) {

                // The URL combines the saved ip with port 8083 written into it rather than the
                // saved port. A null reply leaves jsonarray1 null, so ticks keep having no effect
                // on totals.
                new ServiceCaller(getContext()) {
                    @Override
                    protected void onPostExecute(String Get_package_json) {
                        super.onPostExecute(Get_package_json);
                        try {
                            if (Get_package_json != null) {
                                jsonarray1 = new JSONArray(Get_package_json);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }.execute(IP_ADDRESS + ":8083/api/PeriodicMaintenanceIndividuals?SERVICE_TYPE_ID=6000000000037&VEHICLE_CAT_ID=" + Vehicle_Cat_ID);
                checkTrueOrFalse = false;
            }
        }


        // The text fields come from the adapter's own items, not from jsonarray1.
        CustomPackageModel oilCard = getItem(position);
        holder.pkg_name.setText(oilCard.getPACKAGE_DESC());
        holder.pkg_price.setText(oilCard.getPRICE());
        holder.pro_id.setText(oilCard.getPACKAGE_ID());

        return convertView;
    }

    //ViewHolder class for set data into views

    static class ViewHolder {
        TextView pro_name, pkg_name, pkg_price, pro_id;


        /**
         * Looks up the three row TextViews once per inflated row, so a recycled row skips these
         * lookups.
         */
        ViewHolder(View view) {
            pkg_name = (TextView) view.findViewById(R.id.pkgService_name);
            pkg_price = (TextView) view.findViewById(R.id.package_price);
            pro_id = (TextView) view.findViewById(R.id.product_id);

        }
    }

}
