/*
 * Carries one scene's strategy configuration through a Parcel: channel and country lists, scene
 * name, a list of GameStrategy and user type. Fields are written and read in one fixed order. The
 * strategy list uses typed-list calls, so each element goes through GameStrategy.CREATOR.
 */
package com.evlaLin.mediation.sdk.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 策略配置
 * @param channels 渠道标识
 * @param country 国家列表
 * @param scene_name 场景
 * @param strategy 游戏策略
 * @param user_type 用户类型
 */
data class GameStrategyConfig(
    val channels: List<String>,
    val country: List<String>,
    val scene_name: String,
    val strategy: List<GameStrategy>,
    val user_type: String
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(channels)
        parcel.writeStringList(country)
        parcel.writeString(scene_name)
        parcel.writeTypedList(strategy)
        parcel.writeString(user_type)
    }

    /**
     * Null lists or strings read back become empty lists or empty strings, so a rebuilt config
     * never holds null fields.
     */
    constructor(parcel: Parcel) : this(
        channels = parcel.createStringArrayList() ?: emptyList(),
        country = parcel.createStringArrayList() ?: emptyList(),
        scene_name = parcel.readString() ?: "",
        strategy = parcel.createTypedArrayList(GameStrategy.CREATOR) ?: emptyList(),
        user_type = parcel.readString() ?: ""
    )

    companion object CREATOR : Parcelable.Creator<GameStrategyConfig> {
        override fun createFromParcel(parcel: Parcel) = GameStrategyConfig(parcel)
        override fun newArray(size: Int) = arrayOfNulls<GameStrategyConfig>(size)
    }
}
