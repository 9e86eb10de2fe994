package com.lanrero.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.lanrero.androidtools.service.TiltViewRecordService;
import com.lanrero.tiltViewUtility.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android would, under Robolectric: Bluetooth on, a TiltView stand-in bonded,
 * the record service created and bound, then MainActivity, whose screen is printed.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    public static final String ADDRESS = "00:11:22:33:44:55";
    public static final String NAME = "TILTVIEW-01";

    /** A TiltView at net address 1, bonded under NAME, and the app's service served. */
    public static ModbusDevice startDevice() {
        ModbusDevice device = new ModbusDevice(1);
        device.attach(ADDRESS);
        ShadowRfcommSocket.bond(ADDRESS, NAME);
        AndroidHost.serve(TiltViewRecordService.class);
        return device;
    }

    @Test
    public void start() {
        startDevice();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Title: " + activity.getTitle());
        ListView list = (ListView) activity.findViewById(com.lanrero.tiltViewUtility.R.id.mainFuncSele);
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println("  " + (i + 1) + ". " + list.getItemAtPosition(i));
        }
    }
}
