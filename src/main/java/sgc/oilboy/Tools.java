package sgc.oilboy;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.view.View;

public class Tools {

    /** Colours the status bar with the app's dark primary colour (API 21 and later). */
    public static void setSystemBarColor(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
        }
    }

    /** Scrolls so that the target, a child of the scroll view's content, is in view. */
    public static void nestedScrollTo(final NestedScrollView nested, final View target) {
        nested.post(new Runnable() {
            @Override
            public void run() {
                nested.smoothScrollTo(0, Math.min(target.getTop(), Math.max(0, target.getBottom() - nested.getHeight())));
            }
        });
    }

    /** Puts insert between every run of period characters, e.g. ("ABCD1234", " ", 4) gives "ABCD 1234". */
    public static String insertPeriodically(String text, String insert, int period) {
        StringBuilder builder = new StringBuilder();
        for (int index = 0; index < text.length(); index += period) {
            if (index > 0) {
                builder.append(insert);
            }
            builder.append(text, index, Math.min(index + period, text.length()));
        }
        return builder.toString();
    }
}
