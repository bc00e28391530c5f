/*
 * Holds one ad slot's serializable configuration: name, ad type, business, position and a low
 * flag. Equality and hashing both cover all five fields, so beans with the same values compare
 * equal and share a hash code.
 */
package com.evlaLin.mediation.sdk.bean

import StringCrypt.StringDecryptor
import app.ads.AdType
import kotlinx.serialization.Serializable

@Serializable
data class AdConfigBean(
    /**
     * 广告位置名
     */
    var name: String,
    /**
     * 广告类型
     */
    var type: AdType,
    /**
     * 广告业务
     */
    var business: String,
    /**
     * 广告位置
     */
    var adPosition: String,
    var isLow: Boolean,
) {
    /**
     * 重写的hashCode 方法。
     */
    override fun hashCode(): Int {
        // Builds the hash over the same fields that equals checks, multiplying by 31 before adding
        // each next field's hash. Because the fields are var, changing one while the bean is a
        // HashMap key or HashSet member changes its hash.
        var result = name.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + business.hashCode()
        result = 31 * result + adPosition.hashCode()
        result = 31 * result + isLow.hashCode()
        return result
    }

    /**
     * 重写的equals 方法。
     */
    override fun equals(other: Any?): Boolean {
        // Same reference is equal at once; a null or any non-AdConfigBean is unequal.
        if (this === other) return true
        if (other !is AdConfigBean) return false

        // Compares the fields in hash order and returns false at the first mismatch.
        if (name != other.name) return false
        if (type != other.type) return false
        if (business != other.business) return false
        if (adPosition != other.adPosition) return false
        if (isLow != other.isLow) return false

        return true
    }

    /**
     * 重写的toString 方法。
     */
    override fun toString(): String = (StringDecryptor.decrypt("", "") + name
            + StringDecryptor.decrypt("", "") + type
            + StringDecryptor.decrypt("", "") + business
            + StringDecryptor.decrypt("", "") + adPosition
            + StringDecryptor.decrypt("", "") + isLow
            + ")")

}
