/*
 * Inflates one row per booking, gives each newly created row the app font and binds package, date
 * with slot, location and vehicle from the list it was given. That list is kept by reference, not
 * copied. A click on a row starts Booking_Reschedule with the booking's ID and a category looked
 * up from the tab TabValue reports at that moment.
 */
package sgc.oilboy;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Lists the customer's bookings; tapping one opens Booking_Reschedule for it. The model's getters
 * hold what the booking fragments put in them: getPackageId the package, getTimeId the slot and
 * getSubMake the vehicle.
 */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

    /** The rescheduling category of each bookings tab, in WelcomeActivity's tab order. */
    static final String[] SERVICE_OF_TAB = {"periodic", "wash", "wheel", "periodic"};

    private final List<BookingClassModel> items;
    private final Context context;

    public MyAdapter(List<BookingClassModel> items, Context context) {
        this.items = items;
        this.context = context;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView packageName, when, location, vehicle;

        ViewHolder(View v) {
            super(v);
            packageName = (TextView) v.findViewById(R.id.booking_package);
            when = (TextView) v.findViewById(R.id.booking_when);
            location = (TextView) v.findViewById(R.id.booking_location);
            vehicle = (TextView) v.findViewById(R.id.booking_vehicle);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.booking_item, parent, false);
        // Fonts are set only when a row is created, since recycled rows keep their typeface; the
        // row layout's root has to be a ViewGroup for the cast.
        new FontChangeCrawler(context.getAssets(), "fonts/ColabLig.otf").replaceFonts((ViewGroup) v);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener can capture this position's booking.
        final BookingClassModel booking = items.get(position);
        holder.packageName.setText(booking.getPackageId());
        // Date and slot are joined with two spaces.
        holder.when.setText(booking.getDate() + "  " + booking.getTimeId());
        holder.location.setText(booking.getLocation());
        holder.vehicle.setText(booking.getSubMake() + "  " + booking.getRegNo());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Booking_Reschedule.class);
                // The tab is read at click time: tab 1 gives "wash", and tab 3, the mobile
                // workshop, gives "periodic".
                intent.putExtra("serv_id", SERVICE_OF_TAB[TabValue.getTab_Value()]);
                intent.putExtra("booking_id_reschedule", booking.getEMC_BOOKING_DET_ID());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
