package sgc.oilboy;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Shows each time slot's description in the given row layout, whose root is a TextView. A null
 * list is accepted, as the calendar builds this adapter before checking it.
 */
public class ListView_Adapter_New_Locations_TimePeriod extends ArrayAdapter<Time_Periodic_Class> {

    public ListView_Adapter_New_Locations_TimePeriod(Context context, int resource, List<Time_Periodic_Class> objects) {
        super(context, resource, objects);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).getTime_Period());
        return row;
    }
}
