/*
 * Turns accelerometer readings into a rotation value in degrees, kept in a field that
 * getOrientation reads.
 */
package com.selnovia.wanyemarket.video;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * 方向监听器
 */

public class OrientationListener implements SensorEventListener {
    public static final int ORIENTATION_UNKNOWN = -1;
    private static final int ORIENTATION_PORTRAIT = 0;
    private static final int ORIENTATION_LANDSCAPE = 1;
    private static final int ORIENTATION_REVERSE = 2;

    private int orientation;

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        float x = -sensorEvent.values[0];
        float y = -sensorEvent.values[1];
        float z = -sensorEvent.values[2];
        int angle = -1;
        // An angle is only computed when the horizontal gravity is at least half the vertical
        // (x²+y² ≥ z²/4); when the device lies flat, angle stays -1 and the orientation keeps its
        // previous value.
        if (4 * (x * x + y * y) >= z * z) {
            float oneEightyOverPi = 57.29577957855f;
            // 180 / M_PI = 57.29577957855 
            float alpha = (float) Math.atan2(-y, x);
            // Converts atan2 radians to degrees and wraps the result into 0 to 359. For example,
            // x=0 and y=-9.8 give alpha=π/2, so the angle is 0.
            angle = 90 - Math.round(alpha * oneEightyOverPi);
            while (angle >= 360)
                angle -= 360;
            while (angle < 0)
                angle += 360;
        }
        // Angles exactly on 0, 45, 135, 225 or 315 match no branch and leave the orientation
        // unchanged; the field starts at 0.
        if (angle > 45 && angle < 135) {
            orientation = 180;
        } else if (angle > 135 && angle < 225) {
            orientation = 90;
        } else if (angle > 225 && angle < 315) {
            orientation = 0;
        } else if ((angle > 315 && angle < 360) || (angle > 0 && angle < 45)) {
            orientation = 90;
        }
    }

    public int getOrientation() {
        return orientation;
    }
}
