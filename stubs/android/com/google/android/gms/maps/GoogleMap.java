/*
 * Stand-in for the Maps SDK's GoogleMap (Google Play services and its renderer can't run here).
 * It draws a plain area showing the whole world (longitude -180..180 left to right, latitude
 * 85..-85 top to bottom) with a dot for each marker, and turns a tap into the LatLng at that spot.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    private final List<MarkerOptions> markers = new ArrayList<>();
    private OnMapClickListener clickListener;
    final View view;

    GoogleMap(Context context) {
        view = new View(context) {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            protected void onDraw(Canvas canvas) {
                canvas.drawColor(Color.rgb(170, 211, 223));
                paint.setColor(Color.rgb(211, 47, 47));
                for (MarkerOptions marker : markers) {
                    LatLng p = marker.getPosition();
                    float x = (float) ((p.longitude + 180) / 360 * getWidth());
                    float y = (float) ((85 - p.latitude) / 170 * getHeight());
                    canvas.drawCircle(x, y, 12, paint);
                }
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && clickListener != null && getWidth() > 0 && getHeight() > 0) {
                    clickListener.onMapClick(new LatLng(85 - 170.0 * event.getY() / getHeight(), -180 + 360.0 * event.getX() / getWidth()));
                }
                return true;
            }
        };
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
        view.invalidate();
    }

    public void clear() {
        markers.clear();
        view.invalidate();
    }
}
