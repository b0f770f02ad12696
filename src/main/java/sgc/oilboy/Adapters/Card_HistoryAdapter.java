/*
 * Fills each list row with one card-balance entry: the offer description, how many times it was
 * availed, and how many remain. getView inflates the row layout only when no recycled row is
 * passed in, keeps its three text views in a ViewHolder stored as the row's tag, and then binds
 * the item at the requested position. The remaining count is worked out at bind time from two
 * numeric strings in the model.
 */
package sgc.oilboy.Adapters;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import me.anwarshahriar.calligrapher.Calligrapher;

import org.json.JSONArray;

import sgc.oilboy.FontChangeCrawler;
import sgc.oilboy.Models.return_Card_HistoryModel;
import sgc.oilboy.R;

/**
 * Card balance adapter: service, availed count and remaining count per offer
 */
public class Card_HistoryAdapter extends ArrayAdapter<return_Card_HistoryModel> {




    int c_id=0;
    JSONArray j_arr_veh=null;
    String temp_reg="";
    RadioButton selected=null;
    int pos=0;
    String isadvance="";
    String date_current="";
    String car_value="";



    /**
     * Starts with an empty item list over the row layout, so rows appear only for items added
     * through the ArrayAdapter methods.
     */
    public Card_HistoryAdapter(Context context, int position) {
        super(context, R.layout.item_card_history);

    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {



            // Runs on every bind and casts the context, so the adapter must be built with an
            // Activity, or this throws ClassCastException.
            new Calligrapher(getContext()).setFont((Activity) getContext(), "fonts/ColabLig.otf", true);
            ViewHolder viewHolder;

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                convertView = inflater.inflate(R.layout.item_card_history, parent, false);

                // The holder looks its views up once per inflated row, and setTag below lets
                // recycled rows reuse it without calling findViewById again.
                viewHolder = new ViewHolder(convertView);



                // Only freshly inflated rows need the font crawl, because recycled rows already
                // carry the font.
                FontChangeCrawler fontChanger = new FontChangeCrawler(getContext().getAssets(), "fonts/ColabLig.otf");
                fontChanger.replaceFonts((ViewGroup) convertView);

                convertView.setTag(viewHolder);
            } else {

                viewHolder = (ViewHolder) convertView.getTag();
            }
        return_Card_HistoryModel model=getItem(position);



        viewHolder.service_Item.setText(model.getOffer_Desc());
        viewHolder.avail_Items.setText(model.getOffer_Avail());
        // remaining = limit - availed
        int sub=Integer.parseInt(model.getOffer_Limit())-Integer.parseInt(model.getOffer_Avail());
        // Both strings must be whole numbers, or parseInt throws NumberFormatException, and a null
        // string throws too. For limit "5" and availed "2" the row shows 3, and an availed count
        // above the limit shows a negative number.
        viewHolder.remaining_Items.setText(String.valueOf(sub));


            // Holds the position bound most recently, which is not always the row the user sees or
            // taps.
            this.pos=position;



        return convertView;
    }


    static class ViewHolder {

        TextView service_Item;
        TextView avail_Items;
        TextView remaining_Items;




        ViewHolder(View v) {
            service_Item = (TextView) v.findViewById(R.id.service_item);
            avail_Items = (TextView) v.findViewById(R.id.avail_items);
            remaining_Items = (TextView) v.findViewById(R.id.remaining_items);

        }
    }



    Button button_information;



}
