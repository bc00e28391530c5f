/*
 * Defines the error codes reported when an ad cannot be shown, grouped by leading digit: 1 for
 * show failures, 2 for device state, 3 for custom errors. Each result is an AdErrorCode that pairs
 * a code with a message, and the message stays changeable after creation because it is a var. The
 * companion builds a default message table once, keyed by those codes. Both factories read that
 * table, and toString renders the pair as text.
 */
package com.evlaLin.mediation.sdk.enums

import StringCrypt.StringDecryptor

/**
 * 广告播放错误码
 *
 * 错误码编码规则：
 * - 1xxxxxxx 展示失败
 * - 2xxxxxxx 设备状态
 * - 3xxxxxxx 自定义错误码
 *
 */
data class AdErrorCode(

    /**
     * 错误码
     */
    val code: Int,

    /**
     * 错误信息
     */
    var message: String,
) {
    /**
     * Code values do not follow declaration order: RV_INTER_IMPRESSION_INTERVAL is 10000019 but
     * sits before 10000014 and 10000015. New codes must therefore be checked against every
     * existing value, not just the last one, to avoid duplicates. The category is the leading
     * digit, so 20000001 / 10000000 = 2 marks a device-state code. Every declared constant has an
     * entry in defaultErrorCodes, and each entry's message is produced by a
     * StringDecryptor.decrypt call made eagerly when the companion is first initialized.
     */
    companion object {
        // ============================================================================
        // 展示失败错误码 （1xxxxxxx）
        // ============================================================================

        /**
         * 广告播放失败
         */
        const val CODE_SHOW_FAILED_AD_FAIL = 10000001

        /**
         * 有全屏广告播放中
         */
        const val CODE_SHOW_FAILED_FULL_AD_SHOWING = 10000002

        /**
         * 广告未就绪
         */
        const val CODE_SHOW_FAILED_AD_NOT_READY = 10000003

        /**
         * 广告开关为OFF
         */
        const val CODE_SHOW_FAILED_CONFIG_SWITCH_OFF = 10000004

        /**
         * 当前等级不符合广告设定
         */
        const val CODE_SHOW_FAILED_CONFIG_LEVEL = 10000005

        /**
         * 游戏时间不符合广告设定
         */
        const val CODE_SHOW_FAILED_CONFIG_PLAY_TIME = 10000006

        /**
         * 间隔展示判定不通过
         */
        const val CODE_SHOW_FAILED_CONFIG_IMPRESSION_INTERVAL = 10000007

        /**
         * 等级段展示间隔判定不通过
         */
        const val CODE_SHOW_FAILED_CONFIG_LEVEL_INTERVAL = 10000008

        /**
         * 当日播放次数已达上限
         */
        const val CODE_SHOW_FAILED_CONFIG_DAILY_LIMIT = 10000009

        /**
         * 激励与插屏之间的展示间隔判定不通过
         */
        const val CODE_SHOW_FAILED_CONFIG_RV_INTER_IMPRESSION_INTERVAL = 10000019

        /**
         * 次数间隔判定不通过
         */
        const val CODE_SHOW_FAILED_CONFIG_TIMES_INTERVAL = 10000014

        /**
         * 天数间隔判定不通过
         */
        const val CODE_SHOW_FAILED_CONFIG_DAY_INTERVAL = 10000015

        /**
         * 展示分桶配置无设置广告平台
         */
        const val CODE_SHOW_FAILED_NO_CONFIG = 10000010

        /**
         * 当日游戏启动次数不符合广告设定
         */
        const val CODE_SHOW_FAILED_CONFIG_LAUNCH_TIMES = 10000011

        /**
         * 已去除广告
         */
        const val CODE_SHOW_FAILED_REMOVE_AD = 10000012

        /**
         * 短时间内安装的设备
         */
        const val CODE_SHOW_FAILED_SHORT_DEVICE = 10000013

        /**
         * SDK 未完成初始化
         */
        const val CODE_SHOW_FAILED_SDK_NOT_INIT = 10000016

        /**
         * 广告 SDK 未初始化
         */
        const val CODE_SHOW_FAILED_AD_SDK_NOT_INIT = 10000017

        /**
         * 广告 SDK 初始化失败
         */
        const val CODE_SHOW_FAILED_AD_SDK_INIT_FAIL = 10000018

        // ------------------------------------------------------------------------
        // 设备状态错误码 （2xxxxxxx）
        // ------------------------------------------------------------------------

        /**
         * 当前设备音量关闭
         */
        const val CODE_SHOW_FAILED_VOLUME_NONE = 20000001

        // ============================================================================
        // 自定义错误码 （3xxxxxxx）
        // ============================================================================

        /**
         * 当前 Activity 为空
         */
        const val CODE_FILL_FAILED_ACTIVITY_NULL = 30000001


        // ============================================================================
        // 错误码映射表
        // ============================================================================

        private val defaultErrorCodes = mapOf(
            CODE_SHOW_FAILED_AD_FAIL to StringDecryptor.decrypt("", ""),
            CODE_SHOW_FAILED_FULL_AD_SHOWING to StringDecryptor.decrypt("", ""),
            CODE_SHOW_FAILED_AD_NOT_READY to StringDecryptor.decrypt("", ""),
            CODE_SHOW_FAILED_CONFIG_SWITCH_OFF to StringDecryptor.decrypt("", ""),
            CODE_SHOW_FAILED_CONFIG_LEVEL to StringDecryptor.decrypt("", ""),
            CODE_SHOW_FAILED_CONFIG_PLAY_TIME to StringDecryptor.decrypt("", ""),
            CODE_SHOW_FAILED_CONFIG_IMPRESSION_INTERVAL to StringDecryptor.decrypt("", ""),
            CODE_SHOW_FAILED_CONFIG_LEVEL_INTERVAL to StringDecryptor.decrypt("", ""),
            CODE_SHOW_FAILED_CONFIG_DAILY_LIMIT to StringDecryptor.decrypt("", ""),
            CODE_SHOW_FAILED_NO_CONFIG to StringDecryptor.decrypt("", ""),
            CODE_SHOW_FAILED_CONFIG_LAUNCH_TIMES to StringDecryptor.decrypt("", ""),
            CODE_SHOW_FAILED_VOLUME_NONE to StringDecryptor.decrypt("", ""),
            CODE_SHOW_FAILED_REMOVE_AD to StringDecryptor.decrypt("", ""),
            CODE_SHOW_FAILED_SHORT_DEVICE to StringDecryptor.decrypt("", ""),
            CODE_SHOW_FAILED_CONFIG_TIMES_INTERVAL to StringDecryptor.decrypt("", ""),
            CODE_SHOW_FAILED_CONFIG_DAY_INTERVAL to StringDecryptor.decrypt("", ""),
            CODE_SHOW_FAILED_SDK_NOT_INIT to StringDecryptor.decrypt("", ""),
            CODE_FILL_FAILED_ACTIVITY_NULL to StringDecryptor.decrypt("", ""),
            CODE_SHOW_FAILED_AD_SDK_NOT_INIT to StringDecryptor.decrypt("", ""),
            CODE_SHOW_FAILED_AD_SDK_INIT_FAIL to StringDecryptor.decrypt("", ""),
            CODE_SHOW_FAILED_CONFIG_RV_INTER_IMPRESSION_INTERVAL to StringDecryptor.decrypt("", "")
        )

        /**
         * 创建错误码对象
         */
        fun create(code: Int, customMessage: String? = null): AdErrorCode {
            // The message is chosen in three steps: the caller's customMessage, then the table
            // entry for code, then a decrypted fallback. The Elvis operator only skips null, so a
            // non-null customMessage always wins, even an empty one. For example, create(10000003)
            // takes the table message, create(10000003, "x") keeps "x", and create(99) matches no
            // entry and gets the fallback. Unknown codes are never rejected.
            return AdErrorCode(
                code = code,
                message = customMessage ?: defaultErrorCodes[code] ?: StringDecryptor.decrypt("", "")
            )
        }

        /**
         * 根据错误码获取错误信息
         */
        fun fromCode(code: Int): AdErrorCode {
            // This gives the same result as create(code) with no custom message: the table entry
            // if the code is listed, otherwise the decrypted fallback. Because of that fallback,
            // it returns an object for any Int without throwing.
            return AdErrorCode(
                code = code,
                message = defaultErrorCodes[code] ?: StringDecryptor.decrypt("", "")
            )
        }
    }

    /**
     * This replaces the toString that data classes generate, but equals and hashCode still compare
     * both code and message. Two errors with the same code but different messages are therefore
     * not equal.
     */
    override fun toString(): String {
        // The text is a decrypted prefix, the code, a decrypted separator, the message and a
        // literal closing parenthesis. Both decrypt calls run again on every toString call.
        return "${StringDecryptor.decrypt("", "")}$code${StringDecryptor.decrypt("", "")}$message)"
    }
}
