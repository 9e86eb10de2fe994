package com.lanrero.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.lanrero.androidtools.service.AbstractService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Stand-in for what Android does and Robolectric does not: it creates a service that the manifest
 * declares and serves its binder to the app's bindService (ServiceManager).
 */
public class AndroidHost {

    public static <T extends AbstractService> T serve(Class<T> serviceClass) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, serviceClass);
        T service = Robolectric.buildService(serviceClass, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, serviceClass), service.onBind(intent));
        return service;
    }
}
