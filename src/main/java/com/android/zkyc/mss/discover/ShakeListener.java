/*
 * Turns raw accelerometer samples into debounced shake callbacks. Each sample's magnitude is
 * compared with gravity, and a hit is dropped if it falls within MIN_INTERVAL of the last accepted
 * one, which lastShakeTime records. Registration begins in the constructor, so stop() ends it and
 * start() resumes it. The callback is optional and may be set at any time.
 */
package com.android.zkyc.mss.discover;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * 摇一摇检测: 监听加速度传感器, 加速度相对静止时 (只有重力) 的变化超过阈值即算一次摇动,
 * 两次摇动至少相隔 MIN_INTERVAL 毫秒。构造时开始监听, stop() 停止, start() 重新开始。
 */
public class ShakeListener implements SensorEventListener {

	/** 加速度变化阈值 (m/s²): 超出重力 1g 以上才算摇动 */
	private static final float SHAKE_THRESHOLD = SensorManager.GRAVITY_EARTH;
	/** 两次摇动的最小间隔 (毫秒) */
	private static final long MIN_INTERVAL = 1000;

	private SensorManager sensorManager;
	private Sensor sensor;
	private OnShakeListener onShakeListener;
	/** 上一次摇动的时间, -1 表示还没有摇过 */
	private long lastShakeTime = -1;

	public ShakeListener(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		start();
	}

	/**
	 * 开始检测
	 */
	public void start() {
		if (sensorManager != null) {
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	/**
	 * 停止检测
	 */
	public void stop() {
		if (sensorManager != null) {
			// Removes this listener from every sensor but keeps lastShakeTime, so after a quick
			// restart a shake within MIN_INTERVAL of the last one is still suppressed.
			sensorManager.unregisterListener(this);
		}
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		// This is the length of the acceleration vector; at rest it is about GRAVITY_EARTH (about
		// 9.81) in any device orientation.
		double acceleration = Math.sqrt(x * x + y * y + z * z);
		// With a threshold equal to g, only magnitudes beyond about 19.6 count: a magnitude of 15
		// gives |15 - 9.81| = 5.19, which is ignored, while 21 gives 11.19, which is a shake.
		if (Math.abs(acceleration - SensorManager.GRAVITY_EARTH) < SHAKE_THRESHOLD) {
			return;
		}
		// elapsedRealtime is monotonic and includes sleep, so changes to the wall clock cannot
		// disturb the interval check.
		long now = SystemClock.elapsedRealtime();
		// The -1 sentinel lets the first shake through. For shakes at 5000 and 5600 ms, the second
		// is dropped because 600 < 1000; one at 6100 then passes, since the dropped shake did not
		// update the stored time.
		if (lastShakeTime >= 0 && now - lastShakeTime < MIN_INTERVAL) {
			return;
		}
		// The time is recorded even when no callback is set, so a listener attached later still
		// waits out the interval.
		lastShakeTime = now;
		if (onShakeListener != null) {
			onShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * 摇动回调
	 */
	public interface OnShakeListener {
		void onShake();
	}
}
