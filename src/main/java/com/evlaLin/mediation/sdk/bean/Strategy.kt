/*
 * Holds an ad strategy record that can be passed through an Android Parcel. The Parcel constructor
 * reads fields in the same order writeToParcel writes them: condition map, ad_status, rate, then
 * strategy_id. A change to either side must be mirrored in the other. The map is stored as a count
 * followed by key/value pairs through the two companion helpers.
 */
package com.evlaLin.mediation.sdk.bean

import android.os.Parcel
import android.os.Parcelable
import StringCrypt.StringDecryptor
import bmsCallback.ObjectStringBuilder

data class Strategy(
    val ad_cond: Map<String, Any> = mutableMapOf(),
    val ad_status: Int,
    val rate: Int,
    val strategy_id: String
) : Parcelable {

    /**
     * A strategy_id that reads back as null becomes an empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readMutableMapFromParcel(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeMutableMapToParcel(ad_cond)
        parcel.writeInt(ad_status)
        parcel.writeInt(rate)
        parcel.writeString(strategy_id)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Strategy> {
        override fun createFromParcel(parcel: Parcel): Strategy {
            return Strategy(parcel)
        }

        override fun newArray(size: Int): Array<Strategy?> {
            return arrayOfNulls(size)
        }

        // Helper function to read a MutableMap<String, Any> from Parcel; null values are skipped
        private fun Parcel.readMutableMapFromParcel(): MutableMap<String, Any> {
            val size = readInt()
            val map = mutableMapOf<String, Any>()
            repeat(size) {
                val key = readString() ?: ""
                // A null value is dropped, so the rebuilt map can hold fewer entries than the
                // count read.
                val value = readValue(Any::class.java.classLoader)
                if (value != null) {
                    map[key] = value
                }
            }
            return map
        }

        // Helper function to write a Map<String, Any> to Parcel
        private fun Parcel.writeMutableMapToParcel(map: Map<String, Any>) {
            // The reader uses this count as its loop bound, so entries must follow it exactly.
            writeInt(map.size)
            for ((key, value) in map) {
                writeString(key)
                writeValue(value)
            }
        }
    }
    /**
     * strategy_id and the closing parenthesis go to appendAndClose, separate from the other
     * fields.
     */
    override fun toString(): String = ObjectStringBuilder.appendAndClose(
        StringBuilder()
            .append(StringDecryptor.decrypt("", "")).append(ad_cond)
            .append(StringDecryptor.decrypt("", "")).append(ad_status)
            .append(StringDecryptor.decrypt("", "")).append(rate)
            .append(StringDecryptor.decrypt("", "")),
        strategy_id,
        ')'
    )
}
