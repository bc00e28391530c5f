/*
 * Carries one strategy, made of action and condition maps, an int rate and an id, through an
 * Android Parcel. writeToParcel and the Parcel constructor must use the same order (actions,
 * conditions, rate, id), or every later field reads from the wrong position. Both maps use the
 * companion helpers, which write a size and then key and value pairs.
 */
package com.evlaLin.mediation.sdk.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 游戏策略
 * @param actions 处理动作
 * @param conditions 匹配条件
 * @param rate 概率
 * @param strategy_id 策略id
 */
data class GameStrategy(
    val actions: MutableMap<String, Any?> = mutableMapOf(),
    val conditions: MutableMap<String, Any?> = mutableMapOf(),
    val rate: Int,
    val strategy_id: String
) : Parcelable {

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        writeMutableMapToParcel(parcel, actions)
        writeMutableMapToParcel(parcel, conditions)
        parcel.writeInt(rate)
        parcel.writeString(strategy_id)
    }

    /**
     * If the id reads back as null, it becomes an empty string.
     */
    constructor(parcel: Parcel) : this(
        actions = readMutableMapFromParcel(parcel),
        conditions = readMutableMapFromParcel(parcel),
        rate = parcel.readInt(),
        strategy_id = parcel.readString() ?: ""
    )

    companion object CREATOR : Parcelable.Creator<GameStrategy> {
        // Entries whose value reads back as null are dropped
        private fun readMutableMapFromParcel(parcel: Parcel): MutableMap<String, Any?> {
            val size = parcel.readInt()
            val map = mutableMapOf<String, Any?>()
            // Reads exactly size pairs, so the Parcel position ends where rate begins.
            repeat(size) {
                val key = parcel.readString() ?: ""
                val value = parcel.readValue(Any::class.java.classLoader)
                if (value != null) {
                    map[key] = value
                }
            }
            return map
        }

        private fun writeMutableMapToParcel(parcel: Parcel, map: MutableMap<String, Any?>) {
            // The count covers null values too, so {"a":1,"b":null} is written as two pairs and
            // read back as {"a":1}.
            parcel.writeInt(map.size)
            map.forEach { (key, value) ->
                parcel.writeString(key)
                parcel.writeValue(value)
            }
        }

        override fun createFromParcel(parcel: Parcel) = GameStrategy(parcel)
        override fun newArray(size: Int) = arrayOfNulls<GameStrategy>(size)
    }
}
