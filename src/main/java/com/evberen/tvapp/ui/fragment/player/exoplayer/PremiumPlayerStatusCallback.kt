/*
 * Receives the result of a status report sent through the SDK's StatusManager and, for status code
 * 2, reschedules the fragment's premier stream ping. The fragment supplies the handler, the
 * runnable and the ping interval, so premierResponse and premierPingHandler must be set before a
 * code-2 success arrives.
 */
package com.evberen.tvapp.ui.fragment.player.exoplayer

import com.evberen.tvapp.util.YuppLog
import com.evberen.yupptvsdk.managers.Status.StatusManager
import com.evberen.yupptvsdk.model.Error
import com.evberen.yupptvsdk.model.payment.StatusResponse

class PremiumPlayerStatusCallback(
    private val statusCode: Byte,
    private val fragment: LiveExoplayerFargment
) : StatusManager.StatusCallback<StatusResponse> {

    override fun onSuccess(statusResponse: StatusResponse) {
        if (statusCode == 2.toByte()) {
            val response = fragment.premierResponse
            if (response!!.pingIntervalInMillis > 0) {
                // Removing first leaves only one ping pending, so repeated successes do not stack
                // timers.
                fragment.premierPingHandler!!.removeCallbacks(fragment.premierStreamPingRunnable)
                fragment.premierPingHandler!!.postDelayed(fragment.premierStreamPingRunnable, fragment.premierResponse!!.pingIntervalInMillis)
            }
        }
        YuppLog.e("SendStream", " response :" + statusResponse.message)
    }

    override fun onFailure(error: Error) {
        YuppLog.e("SendStream", "error :" + error.message)
    }
}
