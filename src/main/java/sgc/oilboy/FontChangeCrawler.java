/*
 * Loads one Typeface from the app's assets when constructed and reuses it on each walk of a view
 * tree, setting it on every TextView found depth-first below the given root.
 */
package sgc.oilboy;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Applies one asset font to every TextView (Buttons and EditTexts included) under a root view.
 */
public class FontChangeCrawler {

    private final Typeface typeface;

    public FontChangeCrawler(AssetManager assets, String assetPath) {
        typeface = Typeface.createFromAsset(assets, assetPath);
    }

    public void replaceFonts(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
            } else if (child instanceof ViewGroup) {
                // Only ViewGroups are descended into; the root's own typeface is never changed.
                replaceFonts((ViewGroup) child);
            }
        }
    }
}
