/*
 * Lists service packages in the card_item layout, showing an icon picked by row position and each
 * package's description. Each row's info button opens an alert dialog for rows 0 to 4, naming the
 * package's service interval and the parts it replaces, with an enlarged title and the ColabLig
 * font. getView casts the adapter's context to Activity, so the adapter must be built with an
 * Activity. Items are supplied by callers through the ArrayAdapter add methods.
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

public class CardsAdapter extends ArrayAdapter<PackagesModel> {

    Context context;
    int c_id = 0;
    JSONArray j_arr_veh = null;
    String temp_reg = "";
    RadioButton selected = null;
    int pos = 0;
    String isadvance = "", date_current = "", car_value = "";
    /**
     * Reassigned on every getView call, so it only refers to the button of the row bound most
     * recently.
     */
    Button pkgsInformation, button_information;

    /**
     * Methods reach the context through getContext(), which returns the one passed here.
     */
    public CardsAdapter(Context context) {
        super(context, R.layout.card_item);
    }

    @Override
    @NonNull
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Applies the font to the whole activity on every row bind; a context that is not an
        // Activity throws ClassCastException here.
        new Calligrapher(getContext())
                .setFont((Activity) getContext(), "fonts/ColabLig.otf" ,true);


        ViewHolder holder;



        // Only newly inflated rows get a ViewHolder and the font crawl; recycled rows reuse the
        // holder from their tag and keep the fonts they already have.
        if (convertView == null) {

            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.card_item, parent, false);

            holder = new ViewHolder(convertView);
            FontChangeCrawler fontChanger = new FontChangeCrawler(getContext().getAssets(), "fonts/ColabLig.otf");
            fontChanger.replaceFonts((ViewGroup)convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Icons are indexed by row position, and there are six of them, so a seventh item
        // (position 6) throws ArrayIndexOutOfBoundsException.
        Integer[] imageId = {R.drawable.ic_basiccare32, R.drawable.ic_light, R.drawable.ic_essentialcare, R.drawable.ic_safetycare, R.drawable.ic_vitalcare, R.drawable.ic_lightcare};

        PackagesModel packagesModel = getItem(position);
        holder.imageView.setImageResource(imageId[position]);
        holder.tvTitle.setText(packagesModel.getPACKAGE_DESC());
        pos = position;


        // The listener is set again on every bind, so a recycled row opens the dialog for its
        // current position rather than its earlier one.
        pkgsInformation = (Button) convertView.findViewById(R.id.getNewinformation);
        pkgsInformation.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // position is the final parameter captured by this listener. Positions 5
                        // and up match no branch, so their button does nothing.
                        if (position == 0) {
                            veh_pop_basic_care();
                        }
                        if (position == 1) {
                            veh_pop_light_care();
                        }
                        if (position == 2) {
                            veh_pop_essential_care();
                        }
                        if (position == 3) {
                            veh_pop_safety_care();
                        }
                        if (position == 4) {
                            veh_pop_vital_care();
                        }


                    }
                });
        return convertView;
    }

    /**
     * The constructor fills only imageView and tvTitle; the other fields stay null.
     */
    static class ViewHolder {
        ImageView imageView;
        TextView tvTitle;
        TextView tvSubtitle;
        TextView tvItem_rpl, tvItem_ins;

        RadioButton radioButton;
        TextView tvpkg;
        RadioGroup group;

        ViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.image123);
            tvTitle = (TextView) view.findViewById(R.id.text_title);

        }
    }

    /**
     * The views are looked up after show(), because the dialog creates its views only when shown
     * and findViewById returns null before that. setTextSize(30) is in sp units.
     */
    public void veh_pop_basic_care() {

        AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setTitle("Basic Care").setMessage("Due after every 5000kms. Includes the below replacements: \n" + "- Engine Oil\n" + "- Oil Filter")
                .show();
        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        TextView textView_title = (TextView) alertDialog.findViewById(R.id.alertTitle);
        textView_title.setTextSize(30);
        textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/ColabLig.otf"));
        textView_title.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/ColabLig.otf"));
    }

    /**
     * Same steps as the basic care dialog, with a 25000 km interval and the AC filter added.
     */
    public void veh_pop_light_care() {

        AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setTitle("Light Care").setMessage("Due after every 25000kms. Includes the below replacements: \n" + "- Engine Oil \n" + "- Oil Filter \n- AC Filter")
                .show();
        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        TextView textView_title = (TextView) alertDialog.findViewById(R.id.alertTitle);

        textView_title.setTextSize(30);
        textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/ColabLig.otf"));
        textView_title.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/ColabLig.otf"));
    }

    /**
     * Same steps again, with a 40000 km interval and six listed parts.
     */
    public void veh_pop_essential_care() {

        AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setTitle("Essential Care").setMessage("Due after every 40000kms. Includes the below replacements: \n" +
                        "- Engine Oil \n" +
                        "- Oil Filter \n" +
                        "- AC Filter \n" +
                        "- Air Filter\n" +
                        "- Brake Fluid\n" +
                        "- Spark Plugs")
                .show();
        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        TextView textView_title = (TextView) alertDialog.findViewById(R.id.alertTitle);
        textView_title.setTextSize(30);
        textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/ColabLig.otf"));
        textView_title.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/ColabLig.otf"));
    }

    /**
     * Same steps, 55000 km interval; these list lines have no space after the dash.
     */
    public void veh_pop_safety_care() {

        AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setTitle("Safety Care").setMessage("Due after every 55000kms. Includes the below replacements: \n-Engine Oil\n-Oil Filter\n-Brake Pads\n-Automatic Transmission Fluid")
                .show();
        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        TextView textView_title = (TextView) alertDialog.findViewById(R.id.alertTitle);
        textView_title.setTextSize(30);
        textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/ColabLig.otf"));
        textView_title.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/ColabLig.otf"));

    }

    /**
     * Same steps, 65000 km interval; here the first part follows the colon on the same line.
     */
    public void veh_pop_vital_care() {

        AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setTitle("Vital Care").setMessage("Due after every 65000kms. Includes the below replacements: Engine Oil\nOil Filter\nFuel Filter")
                .show();
        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        TextView textView_title = (TextView) alertDialog.findViewById(R.id.alertTitle);
        textView_title.setTextSize(30);
        textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/ColabLig.otf"));
        textView_title.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/ColabLig.otf"));
    }
}
