/*
 * Process-wide monitor that turns accelerometer readings into shake start and stop events, and
 * OrientationEventListener angles into orientation codes. Each source runs only while it has
 * listeners: adding the first shake or orientation listener registers the sensor or enables the
 * orientation listener, and removing the last one undoes it. The latest orientation code and the
 * last accelerometer vector are shared state. Late-joining orientation listeners and
 * getSensorValues read them.
 */
package app.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

import com.dorraria.comm.util.Logger;

import java.util.LinkedList;
import java.util.List;

public class OrientationMonitor {
  private static final String TAG = "d";

  private Context context;
  private SensorManager sensorManager;
  private Sensor sensor;

  private OrientationEventListener orientationListener;
  private List<ShakeListener> shakeListeners = new LinkedList<>();
  private List<OrientationListener> orientationListeners = new LinkedList<>();
  /**
   * -1 means no orientation has been reported yet; handleOrientation can also store 0.
   */
  private int lastOrientation = -1;// 默认初始状态

  /**
   * Keeps the previous x, y and z so each event yields the movement since the last one, along with
   * the shake state.
   */
  private SensorListenerBase sensorListener = new SensorListenerBase() {
    private float lastX;
    private float lastY;
    private float lastZ;
    boolean started = false;
    boolean shaking = false;
    private long lastShakeTime = 0;
    private float totalMotion = 0;

    @Override
    public float[] getValues() {
      return new float[]{lastX, lastY, lastZ};
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
      float[] values = event.values;
      float x = values[0];
      float y = values[1];
      float z = values[2];
      float diffX = x - this.lastX;
      float diffY = y - this.lastY;
      float diffZ = z - this.lastZ;
      this.lastX = x;
      this.lastY = y;
      this.lastZ = z;

      // The first event only seeds the previous values, because its difference from the initial
      // zeros is not a real movement.
      if (!this.started) {
        this.started = true;
        return;
      }

      double movingOffset = Math.sqrt(diffX * diffX + diffY * diffY + diffZ * diffZ);

      // Small movement ends a shake only after 200 ms with no qualifying motion. Outside a
      // shake it clears the accumulated motion, so separate small movements do not add up to one.
      if (movingOffset < 0.5) {
        if (shaking && System.currentTimeMillis() - lastShakeTime > 200) {
          Logger.debug(TAG, "onSensorChanged total : " + totalMotion);
          notifyShakeStop();
          shaking = false;
          totalMotion = 0;
        } else if (!shaking) {
          totalMotion = 0;
        }
        return;
      } else {
        // Movement of 0.5 or more accumulates; for example, offsets 0.7 then 0.6 give 1.3, which
        // exceeds 1.2 and starts a shake. Every further qualifying event while above 1.2 refreshes
        // lastShakeTime and calls notifyShakeStart again, so listeners can receive repeated
        // starts.
        totalMotion += movingOffset;
        if (totalMotion > 1.2) {
          shaking = true;
          lastShakeTime = System.currentTimeMillis();
          notifyShakeStart();
        }
      }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
  };

  private static OrientationMonitor instance;

  /**
   * Per-band hit counters start at 1 and go back to 1 only when the reported code changes.
   */
  private int upsideDownCount = 1;
  private int leftCount = 1;
  private int rightCount = 1;

  private OrientationMonitor(Context context) {
    if (context == null) {
      throw new IllegalArgumentException("context == null");
    }

    // Only the application context is kept, so the singleton holds no Activity. sensor stays null
    // when no accelerometer is listed.
    this.context = context.getApplicationContext();
    sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
    List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
    if (sensorList.size() > 0) {
      sensor = sensorList.get(0);
    }

    orientationListener = new OrientationEventListener(this.context, SensorManager.SENSOR_DELAY_NORMAL) {
      @Override
      public void onOrientationChanged(int orientation) {
        // Shifts the raw angle by 90 degrees into 0..359; ORIENTATION_UNKNOWN (-1) is ignored.
        if (orientation == ORIENTATION_UNKNOWN) {
          return;
        }
        // Raw 0 becomes 270 (code 1), raw 90 becomes 0 (code 3), raw 180 becomes 90 (keeps the
        // last code) and raw 270 becomes 180 (code 2).
        orientation -= 90;
        if (orientation < 0) {
          orientation += 360;
        }

        handleOrientation(orientation);
      }
    };
  }

  public static OrientationMonitor getInstance(Context context) {
    // Lazily created without synchronization; the context argument only matters on the first call.
    return instance != null ? instance : (instance = new OrientationMonitor(context));
  }

  private void notifyShakeStop() { // 停止摇摆
    for (ShakeListener shakeListener : shakeListeners) {
      shakeListener.onShakeStop();
    }
  }

  private void notifyShakeStart() {// 开始摇摆
    for (ShakeListener shakeListener : shakeListeners) {
      shakeListener.onShakeStart();
    }
  }

  private void notifyOrientationChanged(int newOrientation) {// 屏幕方向切换
    for (OrientationListener orientationListener : orientationListeners) {
      orientationListener.onOrientationChanged(newOrientation);
    }
  }

  public interface ShakeListener {
    void onShakeStop();

    void onShakeStart();
  }

  public interface OrientationListener {
    void onOrientationChanged(int orientation);
  }


  private void handleOrientation(float orientation) {
    if (orientation < 0) {
      orientation += 360;
    }

    int newOrientation = 0;

    // 各方向需连续命中3次才切换，45~135 度之间沿用上一次的方向
    if (orientation > 45 && orientation <= 135) {
      newOrientation = lastOrientation > 0 ? lastOrientation : 0;
    } else if (orientation > 135 && orientation <= 225) {
      upsideDownCount++;
      if (upsideDownCount < 3) {
        return;
      }
      newOrientation = 2;
    } else if (orientation <= 45 || orientation >= 315) {
      leftCount++;
      if (leftCount < 3) {
        return;
      }
      newOrientation = 3;
    } else {
      rightCount++;
      if (rightCount < 3) {
        return;
      }
      newOrientation = 1;
    }

    // A repeat of the current code notifies nobody and leaves the counters as they are.
    if (newOrientation == lastOrientation){
      return;
    }

    upsideDownCount = 1;
    leftCount = 1;
    rightCount = 1;

    lastOrientation = newOrientation;

    notifyOrientationChanged(newOrientation);
  }

  private abstract  class SensorListenerBase implements SensorEventListener{

    public abstract float[] getValues();
  }

  private void registerSensor() {
    sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
  }

  private void enableOrientation() {
    orientationListener.enable();
  }

  private void unregisterSensor() {
    sensorManager.unregisterListener(sensorListener);
  }

  private void disableOrientation() {
    orientationListener.disable();
  }

  public void addShakeListener(ShakeListener shakeListener) {
    if (shakeListener != null && !shakeListeners.contains(shakeListener)) {
      // Null and duplicate listeners are ignored, and the sensor is registered only when the first
      // listener arrives.
      if (shakeListeners.size() == 0) {
        registerSensor();
      }
      shakeListeners.add(shakeListener);
    }
  }

  public void addOrientationListener(OrientationListener listener) {
    if (listener != null && !orientationListeners.contains(listener)) {
      if (orientationListeners.size() == 0) {
        enableOrientation();
      }
      // The current code is delivered before the listener joins the list, and only once an
      // orientation is known.
      if (lastOrientation != -1) {// 新加入的监听立即收到当前方向
        listener.onOrientationChanged(lastOrientation);
      }
      orientationListeners.add(listener);
    }
  }

  public float[] getSensorValues() {
    // A fresh array is built on each call, so callers cannot alter the stored readings.
    return sensorListener.getValues();
  }

  public void removeShakeListener(ShakeListener shakeListener) {
    shakeListeners.remove(shakeListener);
    // The emptiness check runs even when the listener was not in the list, so the sensor is
    // unregistered whenever no listeners remain.
    if (shakeListeners.size() == 0) {
      unregisterSensor();
    }
  }

  public void removeOrientationListener(OrientationListener listener) {
    orientationListeners.remove(listener);
    // As with shake listeners, an empty list disables the orientation listener even if the removed
    // listener was never added.
    if (orientationListeners.size() == 0) {
      disableOrientation();
    }
  }
}
