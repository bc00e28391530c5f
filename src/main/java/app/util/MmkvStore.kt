/*
 * Wraps one multi-process MMKV instance for typed key-value storage and keeps per-key counters
 * that reset each day. init must run first: until then mmkv is null, writes do nothing and reads
 * return their defaults. The daily counters are kept together as one JSON-serialized DailyData
 * record under timesStorageKey. Both counter methods read that record, replace it if it is for
 * another date, and write it back.
 */
package app.util

import StringCrypt.StringDecryptor
import android.app.Application
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.evlaLin.mediation.sdk.bean.DailyData

object MmkvStore {
    private val timesStorageKey = StringDecryptor.decrypt("", "")
    /**
     * Stays null until init runs, and every accessor uses a safe call on it, so calls made before
     * init do not fail.
     */
    private var mmkv: MMKV? = null

    fun init(context: Application) {
        Logger2.log(StringDecryptor.decrypt("", ""))
        MMKV.initialize(context)
        // Multi-process mode lets other processes of the app open the same store under this ID.
        mmkv = MMKV.mmkvWithID(StringDecryptor.decrypt("", ""), MMKV.MULTI_PROCESS_MODE, StringDecryptor.decrypt("", ""))
    }

    fun putLong(key: String, value: Long) {
        mmkv?.encode(key, value)
    }

    fun putInt(key: String, value: Int) {
        mmkv?.encode(key, value)
    }

    fun putDouble(key: String, value: Double) {
        mmkv?.encode(key, value)
    }

    fun putFloat(key: String, value: Float) {
        mmkv?.encode(key, value)
    }

    fun putBoolean(key: String, value: Boolean) {
        mmkv?.encode(key, value)
    }

    fun putString(key: String, value: String?) {
        // A null value is skipped, so any earlier value under the key stays in place.
        value?.let { mmkv?.encode(key, it) }
    }

    /**
     * Returns defaultValue both when the key is absent and when init has not run yet.
     */
    fun getString(key: String, defaultValue: String = ""): String = mmkv?.decodeString(key, defaultValue) ?: defaultValue

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean = mmkv?.decodeBool(key, defaultValue) ?: defaultValue

    fun getFloat(key: String, defaultValue: Float = 0f): Float = mmkv?.decodeFloat(key, defaultValue) ?: defaultValue

    fun getDouble(key: String, defaultValue: Double = 0.0): Double = mmkv?.decodeDouble(key, defaultValue) ?: defaultValue

    fun getInt(key: String, defaultValue: Int = 0): Int = mmkv?.decodeInt(key, defaultValue) ?: defaultValue

    fun getLong(key: String, defaultValue: Long = 0): Long = mmkv?.decodeLong(key, defaultValue) ?: defaultValue

    // 如果你需要删除特定的键值对，请使用以下方法
    fun removeValueForKey(key: String) {
        mmkv?.removeValueForKey(key)
    }

    // 获取特定键当天的次数
    fun getTimesByKey(key: String, defaultValue: Int): Int {
        val curDateString = DateTimeUtil.getDateFormatString()
        val curDataJsonString = getString(timesStorageKey, "")
        var curData: DailyData? = null

        if (curDataJsonString.isNotEmpty()) {
            curData = Gson().fromJson(
                curDataJsonString, DailyData::class.java
            )
        }

        // A record from an earlier day is replaced by an empty one and saved, which is how counts
        // reset daily. For example, a stored date of yesterday with x mapped to 3 makes
        // getTimesByKey for x with default 0 return 0.
        if (curData == null || curData.date != curDateString) {
            curData = DailyData(curDateString, mutableMapOf())
            putString(timesStorageKey, Gson().toJson(curData))
        }

        return curData.timesMap.getOrDefault(key, defaultValue)
    }

    // 设置特定键当天的次数
    fun setTimesByKey(key: String, times: Int) {
        val curDateString = DateTimeUtil.getDateFormatString()
        val curDataJsonString = getString(timesStorageKey, "")
        var curData: DailyData? = null

        if (curDataJsonString.isNotEmpty()) {
            curData = Gson().fromJson(
                curDataJsonString, DailyData::class.java
            )
        }

        if (curData == null || curData.date != curDateString) {
            curData = DailyData(curDateString, mutableMapOf())
            putString(timesStorageKey, Gson().toJson(curData))
        }

        // Only this key's count changes, but the whole record, including other keys' counts for
        // today, is serialized and written back.
        curData.timesMap[key] = times
        putString(timesStorageKey, Gson().toJson(curData))
    }


    // 如果需要清空MMKV实例中的所有数据，请使用以下方法
    fun clearAll() {
        // This also removes the daily counter record.
        mmkv?.clearAll()
    }
}
