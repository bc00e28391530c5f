package com.evlaLin.mediation.sdk.bean

import kotlinx.serialization.Serializable

/**
 * 订单确认请求
 */
@Serializable
data class AckRequest(

    /** 应用标识 */
    var app_id: String,

    /** 购买凭证 */
    var purchase_token: String,

    /** 时间戳 */
    var ts: Int,

    /** 客户端版本 */
    var ver: String,

    /** SDK 版本 */
    var sdk_ver: String,

    /** 时区 */
    var tz: String
)
