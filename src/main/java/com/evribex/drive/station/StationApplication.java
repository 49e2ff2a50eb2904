/*
 * The app's Application: fills RemoteConstants before any screen or service reads the URL.
 */
package com.evribex.drive.station;

import android.app.Application;

public class StationApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ProductionService.init(this);
    }
}
