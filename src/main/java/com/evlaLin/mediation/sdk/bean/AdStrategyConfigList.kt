/*
 * Wraps a response code, a message and a list of AdStrategyConfig so the whole result can be
 * passed through a Parcel. writeToParcel writes code, message and then the typed list. The Parcel
 * constructor reads them back in that order, with AdStrategyConfig's CREATOR building each element
 * and a null message becoming an empty string.
 */
package com.evlaLin.mediation.sdk.bean

import StringCrypt.StringDecryptor

import android.os.Parcel
import android.os.Parcelable

data class AdStrategyConfigList(
    val code: Int,
    val message: String,
    val data: List<AdStrategyConfig>?,
) : Parcelable {

    /**
     * 序列化反序列化
     *
     * @param parcel 包装后的序列化数据
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.createTypedArrayList(AdStrategyConfig)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // 序列化逻辑
        parcel.writeInt(code)
        parcel.writeString(message)
        parcel.writeTypedList(data)
    }


    companion object CREATOR : Parcelable.Creator<AdStrategyConfigList> {
        override fun createFromParcel(parcel: Parcel): AdStrategyConfigList {
            // 返回反序列化parcel后创建的对象
            return AdStrategyConfigList(parcel)
        }

        override fun newArray(size: Int): Array<AdStrategyConfigList?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Builds text by joining the decrypted label pieces with each field value, ending with a
     * closing parenthesis.
     */
    override fun toString(): String {
        return StringDecryptor.decrypt("", "") + code +
                StringDecryptor.decrypt("", "") + message +
                StringDecryptor.decrypt("", "") + data + ")"
    }

}
