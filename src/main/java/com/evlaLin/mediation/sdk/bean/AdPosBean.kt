/*
 * Carries one serializable ad placement entry: the position, the type as a string, and the
 * low-price flag. Its equality and hash depend on exactly these three values.
 */
package com.evlaLin.mediation.sdk.bean

import StringCrypt.StringDecryptor
import kotlinx.serialization.Serializable

/**
 * 广告配置
 *
 * @property ad_pos 广告位置
 * @property ad_type 广告类型
 * @property is_low 是否是低价
 */
@Serializable
data class AdPosBean(
    /**
     * 广告位置
     */
    val ad_pos: String,
    /**
     * 广告类型
     */
    val ad_type: String,
    /**
     * 是否低价
     */
    val is_low: Boolean
) {
    /**
     * 重写的hashCode 方法。
     */
    override fun hashCode(): Int {
        // Uses the same 31-multiplier scheme over the three fields. All of them are val, so the
        // hash stays fixed for the bean's lifetime.
        var result: Int = ad_pos.hashCode()
        result = 31 * result + ad_type.hashCode()
        result = 31 * result + is_low.hashCode()
        return result
    }

    /**
     * 重写的equals 方法。
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Null and other types fail here; the smart cast then allows reading other's fields.
        if (other !is AdPosBean) return false

        // Every field must match; the first difference ends the check with false.
        if (ad_pos != other.ad_pos) return false
        if (ad_type != other.ad_type) return false
        if (is_low != other.is_low) return false

        return true
    }

    /**
     * 重写的toString 方法。
     */
    override fun toString(): String = (StringDecryptor.decrypt("", "") + ad_pos
            + StringDecryptor.decrypt("", "") + ad_type
            + StringDecryptor.decrypt("", "") + is_low
            + ")")
}
