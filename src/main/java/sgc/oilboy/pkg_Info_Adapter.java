/*
 * Binds a list of PkgCard_Model rows, each showing a category name, price, product description and
 * product id, and lets the user swap a row's product through a dialog. When a row's change button
 * is pressed, the dialog first fetches that row's PART_CAT_ID from one endpoint, picking the entry
 * at the row's position. It then lists that category's products from a second endpoint in a
 * spinner. Confirming fetches the same list again, reads the chosen product's price and id, passes
 * the price difference to a choosen_package host, and replaces the row's item at the same
 * position. Dialog, spinner and selection fields are shared by all rows, so each opened dialog
 * overwrites them.
 */
package sgc.oilboy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import me.anwarshahriar.calligrapher.Calligrapher;

import org.json.JSONArray;
import org.json.JSONException;
import sgc.oilboy.util.SharedPreferencesUtil;

/**
 * Package_ID and Party_asset_list_id go into every request URL; with the one-argument constructor
 * both are empty strings.
 */
public class pkg_Info_Adapter extends ArrayAdapter<PkgCard_Model> {
    // Read once per adapter, after ArrayAdapter holds the context.
    String IP_ADDRESS = SharedPreferencesUtil.readPreferences(getContext(), "ip", "");

    /**
     * Kept apart from getContext so the confirm step can test whether the host is a
     * choosen_package.
     */
    Context mContext;
    /**
     * Both are rebuilt on each change-button press; the confirm button hides whichever dialog was
     * created last.
     */
    AlertDialog.Builder myd;
    AlertDialog dialogs;
    Spinner Make;
    View myV;
    AppCompatButton change_Company_Button;
    Button change_company;
    CheckBox service_check;
    /**
     * Price string of the last confirmed product, exactly as the server sent it.
     */
    String spinner_Product_Price = "";
    /**
     * Running sum that is only ever added to on confirmation; it starts at 0.
     */
    int per_Package_Price;
    /**
     * Besides filling the URLs, this decides in getView whether a row's checkbox is enabled.
     */
    String Package_ID = "";
    String Party_asset_list_id = "";
    String spinner_Text = "";
    /**
     * Set by the first request in the dialog and used by both product-list requests; when that
     * request fails it keeps the value from an earlier dialog.
     */
    String part_cat_id = "";
    String GET_PRODUCT_ID = "";
    JSONArray jsonarrayTest;
    HashMap<String, String> mMake;
    HashMap<String, String> changePackageID;
    /**
     * Every request and selection field starts empty or zero, so getView leaves the row checkboxes
     * as they are.
     */
    public pkg_Info_Adapter(Context context) {
        super(context, R.layout.package_info_list_view);
        this.spinner_Product_Price="";
        this.GET_PRODUCT_ID="";
        this.per_Package_Price=0;
        this.Package_ID ="";
        this.Party_asset_list_id="";
        this.spinner_Text="";
        this.part_cat_id="";
        mContext = context;
    }
    /**
     * Only the two ids are set here; the other fields keep their initializer values.
     */
    public pkg_Info_Adapter(Context context,String packageId,String party_asset_list_id) {
        super(context, R.layout.package_info_list_view);
        Package_ID=packageId;
        Party_asset_list_id=party_asset_list_id;
        mContext = context;
    }

    // Two characters are dropped only when a dot is present, so "1500.0" and "1500" both give
    // "1500".
    private static String wholePrice(String price) {
        // A string shorter than two characters that contains a dot, such as ".", throws
        // StringIndexOutOfBoundsException.
        return price.contains(".") ? price.substring(0, price.length() - 2) : price;
    }

    /**
     * Caches a row's four text views in the view's tag, so a recycled row skips the lookups.
     */
    static class ViewHolder {
        TextView pkg_name;
        TextView pkg_price;
        TextView pro_name;
        TextView pro_id;

        ViewHolder(View convertView) {
            pkg_name = (TextView) convertView.findViewById(R.id.pkgService_name);
            pkg_price = (TextView) convertView.findViewById(R.id.package_price);
            pro_name = (TextView) convertView.findViewById(R.id.product_company_name);
            pro_id=(TextView)convertView.findViewById(R.id.product_id);
        }
    }
    @NonNull
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        Calligrapher calligrapher;
        calligrapher = new Calligrapher(getContext());
        // The cast requires the adapter's context to be an Activity; any other context throws
        // ClassCastException.
        calligrapher.setFont((Activity) getContext(), "fonts/ColabLig.otf", true);
        // A row is inflated only when there is no view to recycle; its fonts are replaced once
        // here and the holder is stored as the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.package_info_list_view,
                    parent, false);
            holder = new ViewHolder(convertView);


            FontChangeCrawler fontChanger = new FontChangeCrawler(getContext().getAssets(), "fonts/ColabLig.otf");
            fontChanger.replaceFonts((ViewGroup) convertView);

            convertView.setTag(holder);
        } else {
            // A recycled view carries the holder set in the branch above.
            holder = (ViewHolder) convertView.getTag();
        }
        LayoutInflater mInflater;
        mInflater = (LayoutInflater) getContext().getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        // These are looked up on every bind and stored in shared fields, so the fields point at
        // the row bound most recently.
        service_check=(CheckBox)convertView.findViewById(R.id.service_Select);
        change_company=(Button)convertView.findViewById(R.id.change_company);
        // A non-empty Package_ID disables the checkbox, an empty one leaves it unchanged, and null
        // enables it.
        if(Package_ID!=null)
        {
            if(Package_ID.matches("")) {
            }else
            {
                service_check.setEnabled(false);
            }
        }else{
            service_check.setEnabled(true);
        }

        // A new listener is set on every bind; it captures this bind's position and holder.
        change_company.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myd=new AlertDialog.Builder(getContext());
                LayoutInflater myLayoutInflater=(LayoutInflater) getContext().getSystemService (Context.LAYOUT_INFLATER_SERVICE);
                myV=myLayoutInflater.inflate(R.layout.change_company_dialouge, null);
                Make=(Spinner)myV.findViewById(R.id.product_company);
                change_Company_Button=(AppCompatButton)myV.findViewById(R.id.changeCompany_Btn);

                // serviceCallerMakes serves the second request, while the first request uses its
                // own new caller.
                final ServiceCaller serviceCallerMakes = new ServiceCaller(getContext());

                final ArrayList<String> make_text=new ArrayList<>();
                String products_Response = null;
                try {
                    // get() takes the finished response before going on, so part_cat_id is known
                    // before the product list is requested.
                    products_Response = new ServiceCaller(getContext()).execute(IP_ADDRESS + ":8083/api/serviceDefaultProducts?PACKAGE_ID="+Package_ID+"&"+"PARTY_ASSET_LIST_ID="+Party_asset_list_id).get();

                    if (products_Response != null) {
                        JSONArray products = new JSONArray(products_Response);
                        try {
                            // The entry at this row's position gives the category; if the array is
                            // shorter, the JSONException is caught and part_cat_id is left as it
                            // was.
                            part_cat_id=products.getJSONObject(position).getString("PART_CAT_ID");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();

                } catch (ExecutionException e) {
                    e.printStackTrace();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    // Each BL_PRODUCT_DESC becomes a spinner entry in the server's order, so a
                    // spinner position is also an index into this array.
                    products_Response = serviceCallerMakes.execute(IP_ADDRESS + ":8083/api/serviceProductList?PACKAGE_ID="+Package_ID+"&"+"PARTY_ASSET_LIST_ID="+Party_asset_list_id+"&PART_CAT_ID="+part_cat_id).get();
                    if (products_Response != null) {
                        try {
                            JSONArray products = new JSONArray(products_Response);
                            try {
                                for (int i = 0; i < products.length(); i++) {
                                    make_text.add(products.getJSONObject(i).getString("BL_PRODUCT_DESC"));
                                }

                                // Creating adapter for spinner
                                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, make_text) {
                                    @Override
                                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                        View view = super.getDropDownView(position, convertView, parent);

                                        TextView tv = (TextView) view;

                                        // The typeface is loaded from assets again for every
                                        // drop-down row.
                                        Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(),"fonts/ColabLig.otf");
                                        tv.setTypeface(myTypeface);


                                        return view;
                                    }
                                };

                                // Drop down layout style
                                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);

                                // attaching data adapter to spinner
                                Make.setAdapter(dataAdapter);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();

                } catch (ExecutionException e) {
                    e.printStackTrace();

                }

                change_Company_Button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // With no products listed there is nothing to change to.
                        if (Make.getSelectedItem() == null) {
                            return;
                        }
                        spinner_Text= Make.getSelectedItem().toString();
                        // This index is applied to a newly fetched list, so it picks the matching
                        // product only if that response keeps the same order as the one that
                        // filled the spinner.
                        final int i_index_Selected=Make.getSelectedItemPosition();

                        String products_Response = null;
                        final ServiceCaller serviceCaller = new ServiceCaller(getContext());
                        try {
                            // This is the same URL as the spinner's source, fetched again to read
                            // the chosen entry's PRICE and GET_PRODUCT_ID.
                            products_Response = serviceCaller.execute(IP_ADDRESS + ":8083/api/serviceProductList?PACKAGE_ID="+Package_ID+"&"+"PARTY_ASSET_LIST_ID="+Party_asset_list_id+"&PART_CAT_ID="+part_cat_id).get();

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }
                        // With a null response nothing changes and the dialog stays open.
                        if (products_Response != null) {
                            JSONArray products = null;
                            try {

                                products = new JSONArray(products_Response);
                                spinner_Product_Price=products.getJSONObject(i_index_Selected).getString("PRICE");
                                GET_PRODUCT_ID=products.getJSONObject(i_index_Selected).getString("GET_PRODUCT_ID");
                            } catch (JSONException e) {
                                // Without the chosen product's price and id the row stays as it is.
                                e.printStackTrace();
                                return;
                            }
                            // Every listed price, minus its last two characters, is added to the
                            // field per_Package_Price. For example, "1500.0" adds 1500. The sum is
                            // not reset between confirmations. A price that does not read that way
                            // is skipped.
                            for(int i=0;i<products.length();i++) {
                                try {
                                    String total = null;
                                    String str_Price_Truncated = "";
                                    str_Price_Truncated=products.getJSONObject(i).getString("PRICE");
                                    total = str_Price_Truncated.substring(0, str_Price_Truncated.length() - 2);
                                    per_Package_Price+=Integer.parseInt(total);
                                } catch (JSONException | IndexOutOfBoundsException | NumberFormatException e1) {
                                    e1.printStackTrace();
                                }
                            }
                            // The holder belongs to the row view bound when the dialog opened, so
                            // the new values appear at once.
                            holder.pro_name.setText(spinner_Text);
                            holder.pkg_price.setText(spinner_Product_Price);
                            holder.pro_id.setText(GET_PRODUCT_ID);

                            // The difference is the row's current price minus the new one. For
                            // example, current "1500.0" and new "1200.0" give 1500 − 1200 = 300.
                            // This local per_Package_Price hides the field of the same name.
                            PkgCard_Model temp_model_Orignal_Price=getItem(position);
                            String converted_id=temp_model_Orignal_Price.getGET_PRODUCT_ID();
                            String truncated_1=wholePrice(temp_model_Orignal_Price.getPRICE());
                            // The new price is read back from the text view that was just set to
                            // spinner_Product_Price.
                            String truncated_2=wholePrice(holder.pkg_price.getText().toString());
                            int per_Package_Price=Integer.parseInt(truncated_1)-Integer.parseInt(truncated_2);
                            converted_id=temp_model_Orignal_Price.getGET_PRODUCT_ID();
                            // Only a choosen_package host is told of the change; it gets the
                            // difference, the old product id and the new one.
                            if(mContext instanceof choosen_package)
                            {
                                ((choosen_package) mContext).total_AmountAdd(per_Package_Price,temp_model_Orignal_Price.getGET_PRODUCT_ID(),holder.pro_id.getText().toString());

                            }
                            // The row's item now holds the chosen product, so the row shows it when
                            // it is bound again and a later change starts from it.
                            remove(temp_model_Orignal_Price);
                            // The replacement keeps the old category name and is inserted at the
                            // same position, so the row order is unchanged.
                            insert(new PkgCard_Model(temp_model_Orignal_Price.getPART_CAT(), spinner_Product_Price, spinner_Text, GET_PRODUCT_ID), position);
                            // hide keeps the dialog object; the next press of a change button
                            // builds a new one.
                            dialogs.hide();
                        }

                    }
                });





                // Both listeners and the spinner contents are in place before the dialog is
                // created and shown.
                myd.setView(myV);
                dialogs=myd.create();
                dialogs.show();

            }
        });
        // The row is always filled from its item, so a changed product still shows after the view
        // is rebound.
        PkgCard_Model temp_model=getItem(position);

        holder.pkg_name.setText(temp_model.getPART_CAT());
        holder.pkg_price.setText(temp_model.getPRICE());
        holder.pro_name.setText(temp_model.getBL_PRODUCT_DESC());
        holder.pro_id.setText(temp_model.getGET_PRODUCT_ID());
        return convertView;
    }
}
