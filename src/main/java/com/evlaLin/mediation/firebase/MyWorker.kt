/*
 * Defines a WorkManager job that writes one debug log line and returns success, so no run is ever
 * retried. LOG_TAG is a @JvmField, so Java sees it as a static field.
 */
package com.evlaLin.mediation.firebase

import StringCrypt.StringDecryptor
import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters

class MyWorker(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {

    override fun doWork(): Result {
        Log.d(LOG_TAG, StringDecryptor.decrypt("", ""))
        // Indicate whether the work finished successfully with the Result
        return Result.success()
    }

    companion object {
        @JvmField
        val LOG_TAG = StringDecryptor.decrypt("", "")
    }
}
