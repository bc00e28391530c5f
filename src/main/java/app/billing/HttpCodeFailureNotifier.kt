package app.billing

import com.evlaLin.mediation.sdk.bean.BillingCode
import java.util.Locale
import okhttp3.Response

suspend fun BillingRepository.notifyHttpCodeFailure(
    resp: Response,
    callback: (Boolean, String, Int, String?) -> Unit,
) {
    notifyVerifyFailure(
        resp.code,
        callback,
        130004,
        String.format(Locale.ENGLISH, BillingCode.getMessageByCode(130004), resp.code)
    )
}
