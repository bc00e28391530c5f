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
        130002,
        String.format(Locale.ENGLISH, BillingCode.getMessageByCode(130002), e.message)
    )
}
