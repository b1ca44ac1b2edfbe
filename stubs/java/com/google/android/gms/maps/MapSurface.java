// The stand-in map's own view (in place of the Google Maps view inside SupportMapFragment): a
// plain background per map type, the polylines, the markers as dots with the open info window's
// title, and touch handling that hands taps, long presses (ViewConfiguration's long-press timeout)
// and drags to its GoogleMap.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

class MapSurface extends View {

    GoogleMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private float downX, downY, lastX, lastY;
    private boolean moved, pressedLong;
    private Marker dragged;
    private final Runnable longPress = () -> {
        pressedLong = true;
        dragged = map.longPress(lastX, lastY);
    };

    MapSurface(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                moved = pressedLong = false;
                dragged = null;
                handler.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    map.drag(dragged, event.getX(), event.getY());
                } else if (!pressedLong && (moved || Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop)) {
                    moved = true;
                    handler.removeCallbacks(longPress);
                    map.pan(event.getX() - lastX, event.getY() - lastY);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPress);
                if (dragged != null) {
                    map.dragEnd(dragged);
                    dragged = null;
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP && !moved && !pressedLong) {
                    map.tap(event.getX(), event.getY());
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int[] backgrounds = {0xffeeeeee, 0xffe8e2d0, 0xff2f4f2f, 0xffd4e4c0, 0xff3b5b3b};
        int type = map.getMapType();
        canvas.drawColor(type >= 0 && type < backgrounds.length ? backgrounds[type] : backgrounds[0]);
        Projection projection = map.getProjection();
        paint.setStyle(Paint.Style.STROKE);
        for (PolylineOptions line : map.getPolylines()) {
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            List<LatLng> points = line.getPoints();
            for (int i = 1; i < points.size(); i++) {
                Point a = projection.toScreenLocation(points.get(i - 1));
                Point b = projection.toScreenLocation(points.get(i));
                canvas.drawLine(a.x, a.y, b.x, b.y, paint);
            }
        }
        float density = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(14 * density);
        for (Marker marker : map.getMarkers()) {
            Point p = projection.toScreenLocation(marker.getPosition());
            paint.setColor(Color.RED);
            // Each marker is drawn as a red dot 8 dp in radius, where Google Maps draws its
            // default pin icon or the marker's own icon.
            canvas.drawCircle(p.x, p.y, 8 * density, paint);
            // An open info window shows here only as the title text beside the dot, with no bubble
            // and no snippet, unlike Google Maps, which draws a window above the marker.
            if (marker.isInfoWindowShown() && marker.getTitle() != null) {
                paint.setColor(type == GoogleMap.MAP_TYPE_SATELLITE || type == GoogleMap.MAP_TYPE_HYBRID ? Color.WHITE : Color.BLACK);
                canvas.drawText(marker.getTitle(), p.x + 12 * density, p.y - 12 * density, paint);
            }
        }
    }
}
