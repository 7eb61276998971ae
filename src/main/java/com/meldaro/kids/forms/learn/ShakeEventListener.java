package com.meldaro.kids.forms.learn;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reports a shake when the accelerometer's reading changes strongly between two events.
 */
public class ShakeEventListener implements SensorEventListener {

    /**
     * Change of acceleration, in m/s², between two readings that counts as a shake.
     */
    private static final float SHAKE_THRESHOLD = 12f;

    private float lastAcceleration = SensorManager.GRAVITY_EARTH;

    private OnShakeListener onShakeListener;

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float acceleration = (float) Math.sqrt(x * x + y * y + z * z);
        float change = Math.abs(acceleration - lastAcceleration);
        lastAcceleration = acceleration;
        if (change > SHAKE_THRESHOLD) {
            onShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {
        void onShake();
    }
}
