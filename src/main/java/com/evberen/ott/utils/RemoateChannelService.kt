/*
 * A started service that passes the application context to NavigationUtils.insertRemoteChannelToDB
 * each time it is created. START_STICKY lets the system recreate it after it is killed, which runs
 * the insert again, and onTaskRemoved restarts it when the task is removed.
 */
package com.evberen.ott.utils

import android.app.Service
import android.content.Intent
import android.os.IBinder

class RemoateChannelService : Service() {

    /**
     * Binding always throws, so the service can only be used through startService.
     */
    override fun onBind(intent: Intent): IBinder {
        throw UnsupportedOperationException("Not yet implemented")
    }

    override fun onCreate() {
        super.onCreate()
        OttCLog.e("NavigationUtils", "started")
        insert()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return START_STICKY
    }

    protected fun insert() {
        NavigationUtils.insertRemoteChannelToDB(applicationContext)
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        val restartServiceIntent = Intent(applicationContext, this.javaClass)
        restartServiceIntent.setPackage(packageName)
        startService(restartServiceIntent)
        super.onTaskRemoved(rootIntent)
    }
}
