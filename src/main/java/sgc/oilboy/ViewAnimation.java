/*
 * Both directions share animate, which sets the view's layout height each frame from a start to an
 * end value over 200 ms and runs an end action when the animation finishes. Expand first measures
 * the height the view wants at its parent's width; collapse starts from its last measured height.
 * Each end action puts the height back to wrap_content, so later content changes size the view
 * normally.
 */
package sgc.oilboy;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows a view from nothing to its wrap_content height, or shrinks it away.
 */
public class ViewAnimation {

    public interface AnimListener {
        void onFinish();
    }

    public static void expand(final View v, final AnimListener listener) {
        // The parent must already be laid out; with a parent width of 0 the measured target height
        // is for a zero-width view.
        int width = ((View) v.getParent()).getWidth();
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();
        // Older platforms cancel the animation of a view with no height, so it starts at 1.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        animate(v, 1, targetHeight, new Runnable() {
            @Override
            public void run() {
                v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                v.requestLayout();
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
    }

    public static void collapse(final View v) {
        animate(v, v.getMeasuredHeight(), 0, new Runnable() {
            @Override
            public void run() {
                // Hidden before the height returns to wrap_content, so the view does not flash
                // back at full size.
                v.setVisibility(View.GONE);
                v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        });
    }

    private static void animate(final View v, final int from, final int to, final Runnable end) {
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Height follows the interpolated time, truncated: from 1 to 301 at 0.5 gives 1 +
                // 300 * 0.5 = 151.
                v.getLayoutParams().height = (int) (from + (to - from) * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(200);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                end.run();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        v.startAnimation(animation);
    }
}
