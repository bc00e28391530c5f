/*
 * Reacts to billing-client connection events by keeping BillingManager's isConnected flag current,
 * logging each outcome, and then either querying product details or asking the manager to
 * reconnect. After a successful setup it queries the one-time and subscription ID lists
 * separately. Any other result code, or a dropped service connection, leads to a reconnect call.
 */
package billing

import StringCrypt.StringDecryptor
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult

class BillingSetupListener(
    private val manager: BillingManager,
    private val productIds: ArrayList<String>,
    private val subIds: ArrayList<String>
) : BillingClientStateListener {
    
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // The flag is cleared first, so every non-OK result leaves the manager marked as
        // disconnected.
        manager.isConnected = false
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                manager.isConnected = true
                manager.log(StringDecryptor.decrypt("", ""))
                // An empty ID list is skipped, so no query is sent without product IDs.
                if (productIds.isNotEmpty()) {
                    manager.queryProductDetails(StringDecryptor.decrypt("", ""), productIds)
                }
                if (subIds.isNotEmpty()) {
                    manager.queryProductDetails(StringDecryptor.decrypt("", ""), subIds)
                }
            }
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                manager.log(StringDecryptor.decrypt("", ""))
                manager.reconnect()
            }
            else -> {
                manager.log(StringDecryptor.decrypt("", ""))
                manager.reconnect()
            }
        }
    }
    
    override fun onBillingServiceDisconnected() {
        manager.isConnected = false
        manager.log(StringDecryptor.decrypt("", ""))
        manager.reconnect()
    }
}
