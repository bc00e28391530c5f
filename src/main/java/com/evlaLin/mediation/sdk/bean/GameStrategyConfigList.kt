package com.evlaLin.mediation.sdk.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 策略配置列表
 * @param code 返回码
 * @param data 返回数据
 * @param message 提示
 */
data class GameStrategyConfigList(
    val code : Int,
    val data: List<GameStrategyConfig>?,
    val message: String
) : Parcelable {
    // Read in the order written by writeToParcel: code, message, data
    constructor(parcel: Parcel): this(
        code = parcel.readInt(),
        message = parcel.readString() ?: "",
        data = parcel.createTypedArrayList(GameStrategyConfig.CREATOR)
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.let {
        it.writeInt(code)
        it.writeString(message)
        it.writeTypedList(data)
    }

    companion object CREATOR : Parcelable.Creator<GameStrategyConfigList> {
        override fun createFromParcel(parcel: Parcel) = GameStrategyConfigList(parcel)
        override fun newArray(size: Int) = arrayOfNulls<GameStrategyConfigList>(size)
    }
}
