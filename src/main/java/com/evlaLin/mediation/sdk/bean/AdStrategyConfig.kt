/*
 * Holds one ad strategy entry (countries, scene name, strategy list, user type) so it can be
 * passed through an Android Parcel. The Parcel constructor must read fields in the order
 * writeToParcel writes them, and CREATOR rebuilds objects through that constructor. A null string
 * read back becomes an empty string.
 */
package com.evlaLin.mediation.sdk.bean

import android.os.Parcel
import android.os.Parcelable

data class AdStrategyConfig(
    val country: List<String>?,
    val scene_name: String,
    val strategy: List<Strategy>?,
    val user_type: String
) : Parcelable {

    /**
     * 序列化反序列化
     *
     * @param parcel 包装后的序列化数据
     */
    constructor(parcel: Parcel) : this(
        parcel.createStringArrayList(),
        parcel.readString() ?: "",
        parcel.createTypedArrayList(Strategy),
        parcel.readString() ?: ""
    )

    /**
     * The write order is string list, scene_name, typed Strategy list, user_type. Changing it
     * without changing the constructor would scramble the fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // 序列化逻辑
        parcel.writeStringList(country)
        parcel.writeString(scene_name)
        parcel.writeTypedList(strategy)
        parcel.writeString(user_type)
    }

    companion object CREATOR : Parcelable.Creator<AdStrategyConfig> {
        override fun createFromParcel(parcel: Parcel): AdStrategyConfig {
            // 返回反序列化parcel后创建的对象
            return AdStrategyConfig(parcel)
        }

        override fun newArray(size: Int): Array<AdStrategyConfig?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }



}
