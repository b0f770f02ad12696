/*
 * Fills list rows for wash packages from PackagesModel items, each with a position-chosen icon,
 * the package description and a price text. An information button opens a fixed description dialog
 * for the first three positions. getView recycles rows through ViewHolder, stored as each row's
 * tag, and applies a custom font to the whole activity and to each newly inflated row. The three
 * veh_pop_ methods show an AlertDialog, then restyle its title and message views, which they look
 * up after show() has built them.
 */
package sgc.oilboy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import me.anwarshahriar.calligrapher.Calligrapher;

import org.json.JSONArray;

import sgc.oilboy.Models.PackagesModel;

public class CardAdapterWash extends ArrayAdapter<PackagesModel> {
    /**
     * Overwritten on every getView call, so it only ever refers to the most recently bound row's
     * button.
     */
    Button button_information;
    int c_id = 0;
    JSONArray j_arr_veh = null;
    String temp_reg = "";
    RadioButton selected = null;
    int pos = 0;
    String isadvance = "";
    String date_current = "";
    String car_value = "";

    /**
     * The superclass always receives card_item_wash whatever resource is passed, and the adapter
     * starts empty, so items arrive later through ArrayAdapter's add methods.
     */
    public CardAdapterWash(Context context, int resource) {
        super(context, R.layout.card_item_wash);
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // The cast requires the adapter's context to be an Activity, or it throws
        // ClassCastException; the font is applied recursively to that activity's views on every
        // bind.
        Calligrapher calligrapher=new Calligrapher(getContext());
        //set font for only this activity.[activity,pathToFont,recursive]
        calligrapher.setFont((Activity) getContext(),"fonts/ColabLig.otf",true);
        final ViewHolder holder;
        View view = convertView;
        // A new row is inflated and restyled only when no recycled view is offered; a recycled row
        // already carries its font and its holder.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.card_item_wash, parent, false);
            holder = new ViewHolder(view);
            FontChangeCrawler fontChanger = new FontChangeCrawler(getContext().getAssets(), "fonts/ColabLig.otf");
            fontChanger.replaceFonts((ViewGroup) view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The icon is picked by position from five entries, so at most five items can be shown;
        // position 5 or higher throws ArrayIndexOutOfBoundsException. Positions 2 and 4 share the
        // same icon.
        Integer[] imgid={
                R.drawable.ic_diamond,R.drawable.ic_silver32,
                R.drawable.ic_detailing,R.drawable.ic_platinum,
                R.drawable.ic_detailing
        };
        PackagesModel pm = getItem(position);

        holder.imageView.setImageResource(imgid[position]);
        holder.pkg_name.setText(pm.getPACKAGE_DESC());

        // matches() is a whole-string regex test, so only a price of exactly "0" shows "Condition
        // Apply"; "0.00" or "00" are shown as is.
        if(pm.getPRICE().matches("0")){
            holder.pkg_price.setText("Condition Apply");
        }else {
            holder.pkg_price.setText(pm.getPRICE());
        }

        // Records only the most recently bound position, not a user selection.
        pos = position;

        button_information = (Button) view.findViewById(R.id.information);
        // A new listener is attached on each bind and captures this call's position, so a recycled
        // row's button opens the dialog for the row it now shows.
        button_information.setOnClickListener(new Button.OnClickListener() {

            public void onClick(View v) {
                // Positions 3 and 4 match no branch, so their buttons do nothing.
                if (position == 0) {
                    veh_pop_basic();
                }
                if (position == 1) {
                    veh_pop_premium();
                }
                if (position == 2) {
                    veh_pop_detailing();
                }
            }
        });
        return view;
    }

    /**
     * Shows the basic-wash description and then restyles the dialog; the two other veh_pop_
     * methods follow the same steps with their own text.
     */
    public void veh_pop_basic() {
        AlertDialog alertDialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle("Basic Wash")
                .setMessage("Our Car Wash features: \nUse of fresh water, soft foam technology combined with a computer controlled " +
                        "processes and finish is with the fineness of " +
                        "hand drying every vehicle! \n" +
                        "Includes:- \n" +
                        "Soft Foam Wash\n" +
                        "Fresh Water Rinse\n" +
                        "Hand Dried");
        // show() both creates and displays the dialog, and its message and title views are found
        // only after this call.
        alertDialog = builder.show();
        TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
        TextView titleText = (TextView) alertDialog.findViewById(R.id.alertTitle);
        // setTextSize(float) is in scaled pixels, so the title grows with the user's font-size
        // setting.
        titleText.setTextSize(30);
        messageText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/ColabLig.otf"));
        titleText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/ColabLig.otf"));

    }

    public void veh_pop_premium() {
        AlertDialog alertDialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle("Premium Wash")
                .setMessage("We vacuum the interior of your vehicle to make it " +
                        "germ free give it a full body wash with foam " +
                        "and fresh water with a blend of  under chassis " +
                        "deep cleaning.\n" +
                        "Includes:- \n" +
                        "1. Soft Foam Wash\n" +
                        "2. Fresh Water Rinse\n" +
                        "3. Under Chassis  Spray\n" +
                        "4. Hand Dried\n" +
                        "5. Rubber mats washed\n" +
                        "6. Windows Cleaned\n" +
                        "7. Dashboard Cleaned\n" +
                        "8. Interior Vacuuming / brushing of all seats, carpets, matts, trunk.");
        alertDialog = builder.show();
        TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
        TextView titleText = (TextView) alertDialog.findViewById(R.id.alertTitle);
        titleText.setTextSize(30);
        messageText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/ColabLig.otf"));
        titleText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/ColabLig.otf"));
    }

    public void veh_pop_detailing() {
        AlertDialog alertDialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle("Detailing")
                .setMessage("Our experts deep clean your Vehicle inside and out " +
                        "with professional techniques and high quality " +
                        "detailing products to maintain your Vehicle " +
                        "appearance. We shampoo, condition and detail " +
                        "all interior as well as, external washing, " +
                        "wheel cleaning and tire shine. Our special wax and hand polish " +
                        "treatments refresh, protect and restore the exterior." +
                        "\n" +
                        "Includes:- \n" +
                        "1. Interior Vacuuming\n" +
                        "2.Complete interior shampoo (seats, carpets, floor mats). \n" +
                        "3. Leather cleaned & conditioned, \n" +
                        "4. Detailed cleaning and vinyl dressing for all doors, dash, console and doors, \n" +
                        "5. Windows cleaned\n" +
                        "6. Trunk detail cleaning \n" +
                        "7. Exterior wash, polish, wheels cleaned and tires dressed.\n" +
                        "8. Compound Polish Finish");
        alertDialog = builder.show();
        TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
        TextView titleText = (TextView) alertDialog.findViewById(R.id.alertTitle);
        titleText.setTextSize(30);
        messageText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/ColabLig.otf"));
        titleText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/ColabLig.otf"));
    }

    // Your "view holder" that holds references to each subview
    static class ViewHolder {
        /**
         * The constructor sets only pkg_name, pkg_price and imageView, which are all that getView
         * uses; the other fields stay null.
         */
        TextView pkg_name, pkg_price, pkg_items;
        ImageView imageView;
        RadioButton radioButton;
        RadioGroup group;

        /**
         * These lookups run once per inflated row instead of on every bind.
         */
        ViewHolder(View view) {
            pkg_name = (TextView) view.findViewById(R.id.pkg_name_wash);
            pkg_price = (TextView) view.findViewById(R.id.pkg_wash_price);
            imageView = (ImageView) view.findViewById(R.id.image123);
        }

    }
}
