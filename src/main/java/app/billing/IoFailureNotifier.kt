/*
 * Reports an I/O exception to the callback through notifyVerifyFailure with status -1, because no
 * response exists, and the CODE_CONSUME_ERROR2 message formatted with the exception text.
 */
package app.billing

import com.evlaLin.mediation.sdk.bean.BillingCode
import java.io.IOException
import java.util.Locale

suspend fun BillingRepository.notifyIoFailure(
    callback: (Boolean, Int, String, Boolean) -> Unit,
    e: IOException
) {
    notifyVerifyFailure(
        -1,
        callback,
        BillingCode.CODE_CONSUME_ERROR2,
        String.format(Locale.ENGLISH, BillingCode.getMessageByCode(BillingCode.CODE_CONSUME_ERROR2), e.message)
    )
}
