/*
 * Measures device capability and runtime health for analytics. Static methods read the CPU core
 * count and maximum frequency from sysfs and the heap class from ActivityManager, then report them
 * once. An instance polls battery temperature and free heap on its own background HandlerThread
 * every checkPeriod ms, and can separately time gaps between frames through Choreographer. Each
 * threshold breach increments an analytics counter, and the worst values seen are kept for
 * logDynamicPerformance and the getters. start/stop control the polling and
 * registerFrameLagDetector/unregisterFrameLagDetector the frame timing, independently of each
 * other.
 */
package com.lanvilin.gps_guidance.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.Choreographer;

import com.alvorix.lanvilin.lanviLinApplication;
import com.alvorix.lanvilin.core.AppboyHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.regex.Pattern;

import kotlin.Pair;

/*
 * This class used to measure and log current app's hw/sw performance.
 */
public class PerformanceChecker {

    private static final int REQUIRED_CORES = 2;

    private static final float REQUIRED_FREQUENCY = 1.3f; /* Ghz */

    private static final int REQUIRED_HEAP_MB = 128;

    private static final int LOG_MIN_TEMP = 45; /* Celsium degree */

    private static final int LOG_MIN_MEMORY = 100; /* Mb */

    private static final int LOG_MIN_LAG = 3000; /* ms */

    /**
     * Returns the first line of the file, or defValue when the file cannot be opened or read or
     * its first line is empty or absent. The reader is closed on both the success and the failure
     * path, and errors while closing are ignored.
     */
    private static String readFromFile(String path, String defValue) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            String result = reader.readLine();
            try {
                reader.close();
            } catch (IOException ignore) {
            }
            if (TextUtils.isEmpty(result))
                result = defValue;
            return result;
        } catch (IOException err) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignore) {
                }
            }
            return defValue;
        }
    }

    /**
     * Short-circuits, so the CPU files are not read when the memory check already fails.
     */
    public static boolean isPerformant() {
        return isMemoryPerformant() && isCpuPerformant();
    }

    public static boolean isMemoryPerformant() {
        return getMemoryClass() >= REQUIRED_HEAP_MB;
    }

    public static boolean isCpuPerformant() {
        return getCpuCores() >= REQUIRED_CORES && getCpuFrequency() >= REQUIRED_FREQUENCY;
    }

    public static int getMemoryClass() {
        ActivityManager activityManager = (ActivityManager) lanviLinApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager.getMemoryClass();
    }

    /**
     * Counts directory entries named "cpu" followed by digits, so cpu0 to cpu7 give 8, while
     * entries such as cpufreq or cpuidle are not matched.
     */
    public static int getCpuCores() {
        File dir = new File("/sys/devices/system/cpu/");
        File[] files = dir.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String filename) {
                return Pattern.matches("cpu[\\d]+", filename);
            }
        });
        return files.length;
    }

    public static float getCpuFrequency() {
        String path = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
        // The sysfs value is divided by 1,000,000 to compare with REQUIRED_FREQUENCY in GHz, so
        // 1800000 becomes 1.8. A missing file yields "0" and so 0; non-numeric text makes parseInt
        // throw NumberFormatException.
        return Integer.parseInt(readFromFile(path, "0")) / 1000000f;
    }

    public static float getBatteryTemp() {
        String path = "/sys/class/power_supply/battery/temp";
        // The raw value is divided by 10, so 412 reads as 41.2 degrees before it is compared with
        // LOG_MIN_TEMP.
        return Integer.parseInt(readFromFile(path, "0")) / 10f;
    }

    public static float getFreeHeap() {
        // Room the heap can still grow, in MB, not counting free space inside the current heap. A
        // max of 256 MB with 200 MB allocated gives 56.
        return (Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory()) / (1024f*1024f);
    }

    public static void logStaticPerformance(Context context) {
        AppboyHelper.logParamEventsWithFirebase(context, "Performance",
                new Pair<>("Memory class", getMemoryClass()),
                new Pair<>("Cpu cores", getCpuCores()),
                new Pair<>("Cpu freq", getCpuFrequency()));
    }

    /**
     * Written on the handler thread and read by the getters and the logging method on other
     * threads, hence volatile. maxBatteryTemp starts at 0.
     */
    private volatile float maxBatteryTemp;
    private volatile float minFreeHeap;

    /**
     * Touched only inside the frame callback and at registration, on the thread whose
     * Choreographer runs the callback.
     */
    private long prevFrameTimeNanos;
    private long maxFrameLag;
    private Choreographer.FrameCallback frameCallback;

    private long checkPeriod;
    private Handler handler;

    public PerformanceChecker(long checkPeriod) {
        this.checkPeriod = checkPeriod;

        // Seeded with the current value so the first poll compares against a real measurement
        // rather than 0, which no reading could go below.
        minFreeHeap = getFreeHeap();

        // Use a low-priority background thread
        HandlerThread thread = new HandlerThread(PerformanceChecker.class.getSimpleName(),
                android.os.Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();

        // All polling runs on this low-priority thread's looper, never on the caller's thread.
        handler = new Handler(thread.getLooper());
    }

    /**
     * Each run counts a breach again, so a temperature that stays above 45 increments the counter
     * once per period. After updating the extremes, the runnable reposts itself, so polling
     * continues until stop removes it.
     */
    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            float batteryTemp = getBatteryTemp();
            float freeHeap = getFreeHeap();

            if (batteryTemp > LOG_MIN_TEMP)
                AppboyHelper.incrementAction(lanviLinApplication.getInstance(), "HW high temp count");

            if (freeHeap < LOG_MIN_MEMORY)
                AppboyHelper.incrementAction(lanviLinApplication.getInstance(), "SW low memory count");

            if (batteryTemp > maxBatteryTemp)
                maxBatteryTemp = batteryTemp;

            if (freeHeap < minFreeHeap)
                minFreeHeap = freeHeap;

            handler.postDelayed(checkRunnable, checkPeriod);
        }
    };

    public void start() {
        // A second start before stop would queue another self-reposting chain. stop removes every
        // pending post of checkRunnable.
        handler.post(checkRunnable);
    }

    public void stop() {
        handler.removeCallbacks(checkRunnable);
    }

    /**
     * Does nothing while a callback is already registered. Choreographer callbacks fire once, so
     * the callback reposts itself each frame. The first frame only records its timestamp; later
     * frames turn the gap into ms. For example, frames at 1,000,000,000 ns and 4,500,000,000 ns
     * give 3500 ms, which is above 3000 and counted.
     */
    public void registerFrameLagDetector() {
        if (frameCallback == null) {
            prevFrameTimeNanos = 0;
            frameCallback = new Choreographer.FrameCallback() {
                @Override
                public void doFrame(long frameTimeNanos) {
                    if (prevFrameTimeNanos != 0) {
                        long currentLag = (frameTimeNanos - prevFrameTimeNanos) / 1000000;
                        if (currentLag > LOG_MIN_LAG)
                            AppboyHelper.incrementAction(lanviLinApplication.getInstance(), "SW lag count");

                        if (currentLag > maxFrameLag)
                            maxFrameLag = currentLag;
                    }

                    prevFrameTimeNanos = frameTimeNanos;
                    Choreographer.getInstance().postFrameCallback(this);
                }
            };
            Choreographer.getInstance().postFrameCallback(frameCallback);
        }
    }

    /**
     * Only one frame callback is pending at a time, so removing it stops the chain. Nulling the
     * field allows re-registration, which resets prevFrameTimeNanos but keeps maxFrameLag.
     */
    public void unregisterFrameLagDetector() {
        if (frameCallback != null) {
            Choreographer.getInstance().removeFrameCallback(frameCallback);
            frameCallback = null;
        }
    }

    /**
     * Reports the extremes gathered so far; nothing in this class resets them after construction.
     */
    public void logDynamicPerformance(Context context) {
        AppboyHelper.logParamEventsWithFirebase(context, "Performance",
                new Pair<>("HW max temp", maxBatteryTemp),
                new Pair<>("SW min memory", minFreeHeap),
                new Pair<>("SW max lag", maxFrameLag));
    }

    public float getMaxBatteryTemp() {
        return maxBatteryTemp;
    }

    public float getMinFreeHeap() {
        return minFreeHeap;
    }

    public long getMaxFrameLag() {
        return maxFrameLag;
    }

}
