/*
 * Binds each vehicle row to a Car_Info_Act_Model from the list given at construction, showing
 * registration, model and make, and wires two buttons on every row. The update button is visible
 * only when the row's PARTY_ASSET_LIST_ID is exactly "999", and it opens add_vehicle in update
 * mode for that vehicle. The delete button asks for confirmation and then sends the row's asset id
 * to the deactivatePartyAsset endpoint through ServiceCaller. When the reply parses to 1, it
 * reopens my_vehicles_activity. The server address, port and chosen asset id live in instance
 * fields that every bind and click shares, so listeners read whatever value was written last.
 */
package sgc.oilboy;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.util.List;

import me.anwarshahriar.calligrapher.Calligrapher;

import sgc.oilboy.Models.Car_Info_Act_Model;
import sgc.oilboy.util.SharedPreferencesUtil;

/**
 * Row adapter for the vehicle list. Rows are bound from productList, which the ArrayAdapter also
 * holds as its items, so the row count follows it.
 */
public class my_vehicles_adapter extends ArrayAdapter<Car_Info_Act_Model> {

    /**
     * getView and both click handlers read rows from this list by position, not through getItem.
     */
    private List<Car_Info_Act_Model> productList;
    Context context;
    Button buttonDelete;
    Button buttonUpdate;
    /**
     * Re-read from preferences on every bind, and read again by the delete task when Yes is
     * pressed.
     */
    String IP_ADDRESS;
    String PORT;
    String c_id = "";

    String submakeCar = "0";
    /**
     * Holds the asset id of the row whose delete button was pressed last. The Yes handler reads it
     * when pressed, not when the row was bound.
     */
    String submake = "0";
    String Service = "";
    RadioButton  selected = null;
    String date = "";
    String vehicleRegistration_ID = "0";
    String CC = "0";
    String ModelYear = "0";
    String SubMakeName = "0";
    String RegistrationNumber = "0";
    String Make = "0";
    String MakeID = "0";
    String SubmakeID = "0";

    /**
     * The context must be an Activity, because getView casts it to one for the font call.
     */
    public my_vehicles_adapter(List<Car_Info_Act_Model> productList, Context context) {
        super(context, R.layout.my_vehicle_list_info, productList);
        this.context = context;
        this.productList = productList;
    }

    @NonNull
    @Override
    public View getView(int position, View row, ViewGroup parent) {
        // Runs on every bind, not only when a row is inflated.
        Calligrapher calligrapher = new Calligrapher(getContext());
        calligrapher.setFont((Activity) getContext(), "fonts/ColabLig.otf", true);
        ViewHolder viewHolder;

        // A recycled row already carries its ViewHolder as a tag, set once when it was inflated.
        // Only new rows go through the font replacement, and recycled rows keep the font they
        // already have.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.my_vehicle_list_info, parent, false);
            viewHolder = new ViewHolder(row);
            FontChangeCrawler fontChanger = new FontChangeCrawler(getContext().getAssets(), "fonts/ColabLig.otf");
            fontChanger.replaceFonts((ViewGroup)row);
            row.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) row.getTag();
        }
        Car_Info_Act_Model model = productList.get(position);
        viewHolder.tvTitle.setText(model.getREG_NO());
        viewHolder.tvSubtitle.setText(model.getMODLE_DESC());
        viewHolder.tvMake.setText(model.getMAKE_DESC());
        // The ViewHolder constructor does not look up this button, so it is fetched here on each
        // bind.
        viewHolder.btn_delete = (Button) row.findViewById(R.id.rem_veh_b);

        IP_ADDRESS = SharedPreferencesUtil.readPreferences(getContext(),"ip","");
        PORT = SharedPreferencesUtil.readPreferences(getContext(),"port","");


        buttonDelete = (Button) row.findViewById(R.id.rem_veh_b);
        buttonUpdate = (Button) row.findViewById(R.id.update_veh_b);

        // matches needs the whole id to equal "999", so "1999" hides the button. INVISIBLE still
        // keeps the button's space in the layout.
        if(productList.get(position).getPARTY_ASSET_LIST_ID().matches("999")){
            buttonUpdate.setVisibility(View.VISIBLE);
        }else {
            buttonUpdate.setVisibility(View.INVISIBLE);
        }



        // Listeners are set again on each bind and replace the old ones, so a recycled row's
        // buttons act on the position it now shows. The anonymous classes capture position.
        buttonUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), add_vehicle.class);
                intent.putExtra("update","Update_Vehicle");
                intent.putExtra("GET_PARTY_ASSET_ID",productList.get(position).getGET_PARTY_ASSET_ID());
                intent.putExtra("REG_NO",productList.get(position).getREG_NO());
                getContext().startActivity(intent);

            }
        });

        Context context;
        SharedPreferences c_detail;
        context = getContext();
        c_detail = context.getSharedPreferences("CustomerDetail", Context.MODE_PRIVATE);
        // UserID is stored as a string. A value with "E" is read as scientific notation, so
        // "1.2345E4" becomes "12345". Any other value loses its last two characters, so "1234.0"
        // becomes "1234"; a shorter value is kept as it is.
        c_id = c_detail.getString("UserID", "");
        if (c_id.contains("E")) {
            // BigDecimal accepts exponent notation and longValue drops any fraction, so "1.5E0"
            // gives "1". A value containing "E" that is not a number throws NumberFormatException
            // here.
            BigDecimal d = new BigDecimal(c_id);
            c_id = String.valueOf(d.longValue());
        } else if (c_id.length() > 1) {
            c_id = c_id.substring(0, c_id.length() - 2);
        }

        buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Read at click time, so the confirmation targets the row that was tapped, even if
                // other rows were bound in between.
                submake = productList.get(position).getGET_PARTY_ASSET_ID();

                // The "No" button has a null listener, so it only closes the dialog.
                new AlertDialog.Builder(getContext())
                        .setTitle("Confirmation Message")
                        .setMessage("Are you sure you want to delete?")

                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                // A new task for each confirmation, since a task runs only once.
                                // The URL is ip + ":" + port + path, so the stored ip supplies
                                // everything before the port. The reply is parsed when it arrives.
                                new ServiceCaller(getContext()) {
                                    @Override
                                    protected void onPostExecute(String result) {
                                        super.onPostExecute(result);
                                        // The reply loses its last two characters and is parsed as
                                        // an int. Only 1 shows the toast and reopens the vehicle
                                        // list; any other reply, or none, shows nothing.
                                        int value = 0;
                                        try {
                                            // A reply of "1.0" leaves "1" and parses to 1. A reply
                                            // of "1" leaves "", which fails to parse and keeps
                                            // value at 0.
                                            value = Integer.parseInt(result.substring(0, result.length() - 2));
                                        } catch (NullPointerException | IndexOutOfBoundsException | NumberFormatException e1) {
                                            e1.printStackTrace();
                                        }

                                        if(value==1){
                                            Toast.makeText(getContext(),"Deleted Vehicle Successfully...",Toast.LENGTH_LONG).show();
                                            // Starts a new vehicle list screen from this adapter's
                                            // context. The current screen is not finished here.
                                            Intent intent = new Intent(getContext(),my_vehicles_activity.class);
                                            getContext().startActivity(intent);
                                        }
                                    }
                                }.execute(IP_ADDRESS +":"+PORT+"/api/deactivatePartyAsset?PARM_PARTY_ASSET_ID="+submake);


                            }
                        })
                        .setNegativeButton("No", null).show();
            }
        });


        return row;
    }

    /**
     * Caches a row's three text views so recycled rows skip those lookups. imageView is never set,
     * and btn_delete is filled in by getView.
     */
    static class ViewHolder {
        TextView tvTitle;
        TextView tvSubtitle;
        TextView tvMake;
        ImageView imageView;
        Button btn_delete;

        ViewHolder(View v) {
            tvTitle = (TextView) v.findViewById(R.id.reg_number);
            tvSubtitle = (TextView) v.findViewById(R.id.model_car);
            tvMake = (TextView) v.findViewById(R.id.make);

        }
    }
}
