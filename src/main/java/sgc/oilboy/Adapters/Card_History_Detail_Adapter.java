/*
 * Shows one row per card-history entry, with its date, service description and availed count,
 * copied from the model as plain text. getView reuses a recycled row when one is given and
 * otherwise inflates a new row and caches its three text views in a ViewHolder held as the row's
 * tag. No value is parsed or reformatted, so the date appears exactly as the server sent it.
 */
package sgc.oilboy.Adapters;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import me.anwarshahriar.calligrapher.Calligrapher;

import org.json.JSONArray;

import sgc.oilboy.FontChangeCrawler;
import sgc.oilboy.Models.return_Card_History_DetailModel;
import sgc.oilboy.R;

/**
 * Card history detail adapter: date, service and availed count per entry
 */
public class Card_History_Detail_Adapter extends ArrayAdapter<return_Card_History_DetailModel> {




    int c_id=0;
    JSONArray j_arr_veh=null;
    String temp_reg="";




    /**
     * Starts empty; rows come only from items added through the ArrayAdapter methods.
     */
    public Card_History_Detail_Adapter(Context context, int position) {
        super(context, R.layout.item_card_history_detail);

    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {



            // Casts the context on every bind, so the adapter must be created with an Activity, or
            // this throws ClassCastException.
            new Calligrapher(getContext()).setFont((Activity) getContext(), "fonts/ColabLig.otf", true);
            ViewHolder viewHolder;

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                convertView = inflater.inflate(R.layout.item_card_history_detail, parent, false);

                viewHolder = new ViewHolder(convertView);



                // Runs only for newly inflated rows, because recycled rows keep the font already
                // applied.
                FontChangeCrawler fontChanger = new FontChangeCrawler(getContext().getAssets(), "fonts/ColabLig.otf");
                fontChanger.replaceFonts((ViewGroup) convertView);

                convertView.setTag(viewHolder);
            } else {

                viewHolder = (ViewHolder) convertView.getTag();
            }
        // getItem throws if position is outside the item list, so the count and the items must
        // stay in step.
        return_Card_History_DetailModel model=getItem(position);



        viewHolder.Date.setText(model.getDate());
        viewHolder.Service.setText(model.getOffer_Desc());
        viewHolder.Avail.setText(model.getAvail());



        return convertView;
    }


    static class ViewHolder {

        TextView Date;
        TextView Service;
        TextView Avail;





        ViewHolder(View v) {
            Date = (TextView) v.findViewById(R.id.card_history_detail_date);
            Service = (TextView) v.findViewById(R.id.card_history_detail_service);
            Avail = (TextView) v.findViewById(R.id.card_history_detail_avail);

        }
    }



}
