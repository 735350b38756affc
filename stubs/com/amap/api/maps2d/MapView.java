// Stand-in for the AMap 2D SDK's MapView: a plain View holding an AMap. It draws a blank map
// background with the circles and markers around the camera centre (web-mercator scale for the
// zoom level); no tiles, nothing from the network. onResume redraws, onDestroy clears the map.
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.Circle;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

public class MapView extends View {

    private static final double EARTH_METERS_PER_PIXEL_AT_ZOOM_0 = 156543.03392;

    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Empty in this stub, while the AMap SDK's MapView needs onCreate with the saved state before
     * its map is used.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        invalidate();
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A flat fill replaces the map tiles that the AMap SDK loads and draws, so only circles
        // and markers appear on it.
        canvas.drawColor(Color.rgb(0xf2, 0xef, 0xe9));
        CameraPosition camera = map.getCameraPosition();
        double metersPerPixel = EARTH_METERS_PER_PIXEL_AT_ZOOM_0
                * Math.cos(Math.toRadians(camera.target.latitude)) / Math.pow(2, camera.zoom);
        for (Circle circle : map.circles()) {
            CircleOptions options = circle.getOptions();
            float[] xy = toScreen(options.getCenter(), camera);
            float radius = (float) (options.getRadius() / metersPerPixel);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(options.getFillColor());
            canvas.drawCircle(xy[0], xy[1], radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(options.getStrokeWidth());
            paint.setColor(options.getStrokeColor());
            canvas.drawCircle(xy[0], xy[1], radius, paint);
        }
        for (Marker marker : map.markers()) {
            float[] xy = toScreen(marker.getPosition(), camera);
            // With no icon, this stub draws a small red dot where the AMap SDK shows its default
            // marker image.
            Bitmap icon = marker.getIcon() == null ? null
                    : BitmapFactory.decodeResource(getResources(), marker.getIcon().getResourceId());
            if (icon != null) {
                canvas.drawBitmap(icon, xy[0] - icon.getWidth() / 2f, xy[1] - icon.getHeight(), null);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.RED);
                canvas.drawCircle(xy[0], xy[1], 8f, paint);
            }
        }
    }

    /** Web-mercator pixel offset of a point from the camera centre, at the camera's zoom. */
    private float[] toScreen(LatLng point, CameraPosition camera) {
        double scale = 256 * Math.pow(2, camera.zoom);
        double dx = (mercatorX(point) - mercatorX(camera.target)) * scale;
        double dy = (mercatorY(point) - mercatorY(camera.target)) * scale;
        return new float[] {(float) (getWidth() / 2.0 + dx), (float) (getHeight() / 2.0 + dy)};
    }

    private static double mercatorX(LatLng p) {
        return (p.longitude + 180) / 360;
    }

    private static double mercatorY(LatLng p) {
        double sin = Math.sin(Math.toRadians(p.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
