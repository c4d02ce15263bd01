package com.torledor.pocketdonkeysupplier.pollingService;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.torledor.pocketdonkeysupplier.http.api.QueryOrderMessageApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;

/**
 * The recurring new-order reminder: while running, asks the server every 30 seconds whether there
 * are new orders and, if so, posts a system notification. It is its own lifecycle owner so the
 * requests go through EasyHttp and stop with the service.
 */
public class PollingService extends Service implements LifecycleOwner {

    private static final long INTERVAL = 30 * 1000;
    private static final String CHANNEL_ID = "order_message";
    private static final int NOTIFICATION_ID = 1001;

    private final LifecycleRegistry mLifecycle = new LifecycleRegistry(this);
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mPollTask = new Runnable() {
        @Override
        public void run() {
            queryOrderMessage();
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
        // A second start restarts the cycle instead of running two of them.
        mHandler.removeCallbacks(mPollTask);
        mHandler.post(mPollTask);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mPollTask);
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }

    /**
     * The reply's data carries no fields the app reads (QueryOrderMessageApi.Bean is empty); it
     * is taken as "there are new orders" when it is true or a number above zero. A failed request
     * is skipped until the next round.
     */
    private void queryOrderMessage() {
        EasyHttp.post(this)
                .api(new QueryOrderMessageApi())
                .request(new OnHttpListener<HttpData<Object>>() {
                    @Override
                    public void onSucceed(HttpData<Object> result) {
                        Object data = result.getData();
                        if (Boolean.TRUE.equals(data)
                                || (data instanceof Number && ((Number) data).doubleValue() > 0)) {
                            notifyNewOrder();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    private void notifyNewOrder() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "新订单提醒",
                    NotificationManager.IMPORTANCE_HIGH));
        }
        // Tapping the notification opens the app.
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, launch,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle("新订单提醒")
                .setContentText("您有新的订单，请及时处理")
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        manager.notify(NOTIFICATION_ID, notification);
    }
}
