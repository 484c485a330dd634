package com.kw13.lib.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

/**
 * Hosts one PollingWorker for its lifetime; on Android O and later it also runs in the foreground
 * under channel "WorkerService".
 */
public class WorkerService extends Service {

    public static final String channelId = "WorkerService";
    public static WorkerService instance;

    public WorkerService() {
    }

    private void startForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(
                    new NotificationChannel(channelId, "App Service", NotificationManager.IMPORTANCE_DEFAULT));
            Notification notification = new NotificationCompat.Builder(this, channelId)
                    .build();
            // startForeground needs a nonzero notification id.
            startForeground(2, notification);
        }
    }

    public PollingWorker pollingWorker;

    /**
     * Called from both onCreate and onStartCommand; the null check keeps a single worker thread.
     */
    private void startPollingWorker() {
        if (pollingWorker == null) {
            pollingWorker = new PollingWorker();
            pollingWorker.start();
        }
    }

    /**
     * Nulling the field lets the next start build a new PollingWorker, since a Thread can be
     * started only once.
     */
    private void stopPollingWorker() {
        if (pollingWorker != null) {
            pollingWorker.stop();
            pollingWorker = null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        startForegroundNotification();
        startPollingWorker();
    }

    @Override
    public void onDestroy() {
        stopPollingWorker();
        instance = null;
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForegroundNotification();
        startPollingWorker();
        return super.onStartCommand(intent, flags, startId);
    }
}
