package com.evlaLin.mediation.sdk.bean

import kotlinx.serialization.Serializable

/**
 * 订单确认响应
 */
@Serializable
data class AckResponse(

    /** 错误码 */
    val code: Int,

    /** 描述信息 */
    val message: String
)
