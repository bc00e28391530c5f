/*
 * Holds three Adjust token strings and is marked for kotlinx.serialization. Its toString joins the
 * decrypted labels with each token value.
 */
package com.evlaLin.mediation.sdk.bean

import StringCrypt.StringDecryptor

import kotlinx.serialization.Serializable

@Serializable
data class AdjustConfig(
    val app_token: String,
    val sdk_ad_revenue_01_token: String,
    val sdk_iap_revenue_token: String
) {


    override fun toString(): String {
        return StringDecryptor.decrypt("", "") + app_token +
                StringDecryptor.decrypt("", "") + sdk_ad_revenue_01_token +
                StringDecryptor.decrypt("", "") + sdk_iap_revenue_token + ")"
    }

}
