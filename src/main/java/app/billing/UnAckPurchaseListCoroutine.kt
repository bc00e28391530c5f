package app.billing

import StringCrypt.StringDecryptor
import app.ads.MediationSdk
import app.util.AnalyticsTracker
import app.util.Logger2
import billing.PurchaseManager
import com.evlaLin.mediation.sdk.bean.UnAckOrderBean

internal fun unAckPurchaseListCoroutine(
    errorCodeVal: Int,
    errorMessageVal: String
) {
    val easyformatBean = mutableListOf<UnAckOrderBean>()
    val logConnent = PurchaseManager.getUnAcknowledgePurchaseList()
    logConnent.forEach { n ->
        Logger2.log(StringDecryptor.decrypt("", "") + n.product)
        val bean = UnAckOrderBean(
            purchase_token = n.purchaseToken,
            w_product_name = n.product,
            quantity = n.quantity
        )
        easyformatBean.add(bean)
    }
    MediationSdk.instance.mEvlaLinSdkListener?.onUnAckPurchaseListFetched(easyformatBean)
    AnalyticsTracker.trackInterfaceError(StringDecryptor.decrypt("", ""), errorCodeVal, errorMessageVal)
    Logger2.logE(
        StringDecryptor.decrypt("", "") + errorCodeVal + StringDecryptor.decrypt("", "") + errorMessageVal
    )
}
