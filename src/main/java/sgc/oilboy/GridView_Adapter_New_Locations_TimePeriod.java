package sgc.oilboy;

import android.content.Context;

import java.util.List;

/**
 * The grid form of the slot adapter; callers subclass it to colour booked slots.
 */
public class GridView_Adapter_New_Locations_TimePeriod extends ListView_Adapter_New_Locations_TimePeriod {

    public GridView_Adapter_New_Locations_TimePeriod(Context context, int resource, List<Time_Periodic_Class> objects) {
        super(context, resource, objects);
    }
}
