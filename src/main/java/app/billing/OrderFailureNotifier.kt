/*
 * Fills the CODE_PLATFORM_ERROR6 message template with the HTTP status code and reports it with
 * that code through BillingRepository.notifyCreateOrderFailure for the product.
 */
package app.billing

import com.evlaLin.mediation.sdk.bean.BillingCode
import java.util.Locale
import okhttp3.Response

suspend fun notifyOrderFailure(productId: String, response: Response) {
    val errorMessage = String.format(
        Locale.ENGLISH,
        BillingCode.getMessageByCode(BillingCode.CODE_PLATFORM_ERROR6),
        response.code,
    )
    BillingRepository.notifyCreateOrderFailure(
        productId,
        BillingCode.CODE_PLATFORM_ERROR6,
        errorMessage,
    )
}
