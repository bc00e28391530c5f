/*
 * Resolves billing failure codes to message text. Top-level categories are multiples of 10000,
 * such as 140000 for a user cancel. The platform, consume and props-ack groups add a one-based
 * index to a base, giving 220001–220007, 130001–130010 and 500001–500007. getMessageByCode reads
 * the private messageMap, which is filled once when the object first initializes. It returns a
 * decrypted default string for any code the map lacks.
 */
package com.evlaLin.mediation.sdk.bean

import StringCrypt.StringDecryptor

/**
 * 支付错误码和错误信息
 */
object BillingCode {

    /**
     * Each plain category ends in four zeros, so integer division by 10000 gives 19 here and 13
     * for every consume code.
     */
    const val CODE_ERROR = 190000
    const val CODE_DEVELOPER_ERROR = 180000
    const val CODE_BILLING_UNAVAILABLE = 160000
    const val CODE_FEATURE_NOT_SUPPORTED = 240000
    const val CODE_SERVICE_UNAVAILABLE = 150000
    // 用户主动取消
    const val CODE_USER_CANCELED = 140000
    // 网络问题
    const val CODE_NETWORK_ERROR = 230000
    // client 相关问题
    const val CODE_CLIENT_DISCONNECTED = 110000
    /**
     * Client codes take the 100000 and 110000 slots, below every other category.
     */
    const val CODE_CLIENT_NOT_READY = 100000
    // 商品不存在
    const val CODE_PRODUCT_NOT_EXIST = 120000

    // platform 相关问题
    const val CODE_PLATFORM_ERROR1 = 220001
    /**
     * Platform subcodes keep the 220000 base, and only the last digit separates them.
     */
    const val CODE_PLATFORM_ERROR2 = 220002
    const val CODE_PLATFORM_ERROR3 = 220003
    const val CODE_PLATFORM_ERROR4 = 220004
    const val CODE_PLATFORM_ERROR5 = 220005
    const val CODE_PLATFORM_ERROR6 = 220006
    const val CODE_PLATFORM_ERROR7 = 220007
    // 当前商品已经被购买
    const val CODE_ITEM_ALREADY_OWNED = 200000
    // 当前商品不可用
    const val CODE_ITEM_UNAVAILABLE = 170000
    // consume 相关问题
    const val CODE_CONSUME_ERROR1 = 130001
    const val CODE_CONSUME_ERROR2 = 130002
    const val CODE_CONSUME_ERROR3 = 130003
    const val CODE_CONSUME_ERROR4 = 130004
    const val CODE_CONSUME_ERROR5 = 130005
    const val CODE_CONSUME_ERROR6 = 130006
    const val CODE_CONSUME_ERROR7 = 130007
    const val CODE_CONSUME_ERROR8 = 130008
    const val CODE_CONSUME_ERROR9 = 130009
    const val CODE_CONSUME_ERROR10 = 130010

    // 道具发放错误码
    const val CODE_PROPS_ACK_ERROR1 = 500001
    /**
     * The props-ack codes have no messageMap entry, so getMessageByCode returns the fallback text
     * for 500001 through 500007.
     */
    const val CODE_PROPS_ACK_ERROR2 = 500002
    const val CODE_PROPS_ACK_ERROR3 = 500003
    const val CODE_PROPS_ACK_ERROR4 = 500004
    const val CODE_PROPS_ACK_ERROR5 = 500005
    const val CODE_PROPS_ACK_ERROR6 = 500006
    const val CODE_PROPS_ACK_ERROR7 = 500007

    /**
     * The lookup matches the exact Int with no range check, so 0, a negative value or 130011 all
     * fall to the default branch.
     */
    fun getMessageByCode(code: Int): String =
        messageMap[code] ?: StringDecryptor.decrypt("", "")


    /**
     * All keys are distinct, so mapOf overwrites no entry. Each value is computed once at object
     * initialization, not on every lookup.
     */
    private val messageMap: Map<Int, String> = mapOf(
        CODE_CLIENT_DISCONNECTED to StringDecryptor.decrypt("", ""),
        CODE_ERROR to StringDecryptor.decrypt("", ""),
        CODE_USER_CANCELED to StringDecryptor.decrypt("", ""),
        CODE_DEVELOPER_ERROR to StringDecryptor.decrypt("", ""),
        CODE_FEATURE_NOT_SUPPORTED to StringDecryptor.decrypt("", ""),
        CODE_SERVICE_UNAVAILABLE to StringDecryptor.decrypt("", ""),
        CODE_BILLING_UNAVAILABLE to StringDecryptor.decrypt("", ""),
        CODE_CLIENT_NOT_READY to StringDecryptor.decrypt("", ""),
        CODE_PRODUCT_NOT_EXIST to StringDecryptor.decrypt("", ""),
        CODE_PLATFORM_ERROR1 to StringDecryptor.decrypt("", ""),
        CODE_PLATFORM_ERROR2 to StringDecryptor.decrypt("", ""),
        CODE_PLATFORM_ERROR3 to StringDecryptor.decrypt("", ""),
        CODE_PLATFORM_ERROR4 to StringDecryptor.decrypt("", ""),
        CODE_PLATFORM_ERROR5 to StringDecryptor.decrypt("", ""),
        CODE_PLATFORM_ERROR6 to StringDecryptor.decrypt("", ""),
        CODE_PLATFORM_ERROR7 to StringDecryptor.decrypt("", ""),
        CODE_ITEM_ALREADY_OWNED to StringDecryptor.decrypt("", ""),
        CODE_ITEM_UNAVAILABLE to StringDecryptor.decrypt("", ""),
        CODE_CONSUME_ERROR1 to StringDecryptor.decrypt("", ""),
        CODE_CONSUME_ERROR2 to StringDecryptor.decrypt("", ""),
        CODE_CONSUME_ERROR3 to StringDecryptor.decrypt("", ""),
        CODE_CONSUME_ERROR4 to StringDecryptor.decrypt("", ""),
        CODE_CONSUME_ERROR5 to StringDecryptor.decrypt("", ""),
        CODE_CONSUME_ERROR6 to StringDecryptor.decrypt("", ""),
        CODE_CONSUME_ERROR7 to StringDecryptor.decrypt("", ""),
        CODE_CONSUME_ERROR8 to StringDecryptor.decrypt("", ""),
        CODE_CONSUME_ERROR9 to "",
        CODE_CONSUME_ERROR10 to StringDecryptor.decrypt("", ""),
        CODE_NETWORK_ERROR to StringDecryptor.decrypt("", "")
    )
}
