/*
 * Renders HistoryModel rows into R.layout.history_item_layout, with five text fields per row.
 * getView inflates a row only when no recycled view is given, caches its text views in a
 * ViewHolder stored as the view's tag, and then copies the five model values into them.
 */
package sgc.oilboy;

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

public class HistoryAdapter extends ArrayAdapter<HistoryModel> {

    /**
     * The list is filled later through addAll, so the adapter starts with no items.
     */
    public HistoryAdapter(Context context, int single_choice) {
        super(context, R.layout.history_item_layout);
    }

    int c_id = 0;

    JSONArray j_arr_veh = null;
    String temp_reg = "";

    @Override
    @NonNull
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // getContext() is cast to Activity, so the adapter has to be built with an Activity, as
        // HistoryActivity does; the font is set again on every getView call.
        Calligrapher calligrapher = new Calligrapher(getContext());
        calligrapher.setFont((Activity) getContext(), "fonts/ColabLig.otf", true);

        ViewHolder viewHolder;

        // A new row is inflated only when no recycled view is available; otherwise the cached
        // holder is reused, which skips the findViewById lookups.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.history_item_layout, parent, false);
            viewHolder = new ViewHolder(convertView);
            // Only newly inflated rows pass through the font crawler, and recycled rows keep the
            // font they already got.
            new FontChangeCrawler(getContext().getAssets(), "fonts/ColabLig.otf").replaceFonts((ViewGroup)convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        HistoryModel data = getItem(position);

        viewHolder.Date.setText(data.getDate());
        viewHolder.MeterReading.setText(data.getMeterReading());
        viewHolder.OC.setText(data.getOC());
        viewHolder.OF.setText(data.getOF());
        viewHolder.AF.setText(data.getAF());

        return convertView;
    }

    // View lookup cache
    static class ViewHolder {

        TextView Date;
        TextView MeterReading;
        TextView OC;
        TextView OF;
        TextView AF;

        /**
         * Looks up the five text views once per inflated row.
         */
        ViewHolder (View view) {
            Date = (TextView) view.findViewById(R.id.history_Date);
            MeterReading = (TextView) view.findViewById(R.id.history_MeterReading);
            OC = (TextView) view.findViewById(R.id.history_OC);
            OF = (TextView) view.findViewById(R.id.history_OF);
            AF = (TextView) view.findViewById(R.id.history_AF);
        }
    }

}
