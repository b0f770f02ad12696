/*
 * Binds Car_Info_Act_Model items into car_list_info rows that show registration number, model and
 * make. getView inflates a row only when no recycled view is passed in, applies the ColabLig font
 * to each new row, and keeps the row's text views in a ViewHolder stored as the view's tag, so
 * recycled rows skip those lookups.
 */
package sgc.oilboy;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import me.anwarshahriar.calligrapher.Calligrapher;

import sgc.oilboy.Models.Car_Info_Act_Model;

public class car_add_adapter extends ArrayAdapter<Car_Info_Act_Model> {

    public car_add_adapter(Context context) {
        super(context, R.layout.car_list_info);
    }

    int c_id = 0;
    String submakeCar = "0", submake = "0", Service = "";
    RadioButton selected = null;
    String date = "", vehicleRegistration_ID = "0",
            CC = "0", ModelYear = "0", SubMakeName = "0", RegistrationNumber = "0",
            Make = "0";


    /**
     * Looks up the row's text views once when the row is inflated, so later binds avoid repeated
     * findViewById calls.
     */
    static class ViewHolder {
        TextView tvTitle;
        TextView tvSubtitle;
        TextView tvMake;
        ImageView imageView;
        Button btn_delete;

        ViewHolder(View v) {
            this.tvTitle = (TextView) v.findViewById(R.id.reg_number);
            this.tvSubtitle = (TextView) v.findViewById(R.id.model_car);
            this.tvMake = (TextView) v.findViewById(R.id.make);

        }
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // getContext() must be an Activity because it is cast for Calligrapher, and this font pass
        // runs on every bind, not only for new rows.
        Calligrapher calligrapher = new Calligrapher(getContext());
        calligrapher.setFont((Activity)getContext(), "fonts/ColabLig.otf", true);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.car_list_info, parent, false);
            holder = new ViewHolder(convertView);
            // The font crawler walks only freshly inflated rows; recycled rows keep the fonts they
            // already received.
            FontChangeCrawler fontChanger = new FontChangeCrawler(getContext().getAssets(), "fonts/ColabLig.otf");
            fontChanger.replaceFonts((ViewGroup)convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every bind overwrites all three texts, so a recycled row never shows values left over
        // from another item.
        final Car_Info_Act_Model person = getItem(position);
        holder.tvTitle.setText(person.getREG_NO());
        holder.tvSubtitle.setText(person.getMODLE_DESC());
        holder.tvMake.setText(person.getMAKE_DESC());


        return convertView;
    }
}
