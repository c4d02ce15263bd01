package com.torledor.pocketdonkeysupplier.pollingService;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

/**
 * Starts and stops the polling service; the service itself repeats its request while running.
 */
public final class PollingUtils {

    private PollingUtils() {
    }

    public static void startPollingService(Context context, Class<? extends Service> cls) {
        context.startService(new Intent(context, cls));
    }

    public static void stopPollingService(Context context, Class<? extends Service> cls) {
        context.stopService(new Intent(context, cls));
    }
}
