package sgc.oilboy;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), DatePickerDialog.THEME_HOLO_LIGHT, this, year, month, day);
        //setting maximum day from today
        c.add(Calendar.DATE, 3);
        // The maximum is today plus three days; the -6 then moves the same calendar to today minus
        // three, giving a seven-day window.
        dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        //setting minimum day from today
        c.add(Calendar.DATE, -6);
        dialog.getDatePicker().setMinDate(c.getTimeInMillis());

        return dialog;
    }

    public void onDateSet(DatePicker view, int year, int month, int day) {
            // Display Selected date in textbox
            TextView tv = (TextView) getActivity().findViewById(R.id.tv);
            final Calendar c = Calendar.getInstance();
            // set() leaves milliseconds untouched, so zeroing first makes the chosen date exactly
            // midnight.
            c.setTimeInMillis(0);
            // The month is zero-based, as DatePicker passes it.
            c.set(year, month, day, 0, 0, 0);
            Date chosenDate = c.getTime();
            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            String df_medium_us_str = df_medium_us.format(chosenDate);
            tv.setText(df_medium_us_str);
    }
}
