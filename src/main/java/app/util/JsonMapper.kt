package app.util

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

// The SDK's JSON mapper: one Moshi serializer for what is written and read back.
object JsonMapper {
    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    @JvmStatic
    fun toJson(value: Any): String = moshi.adapter(value.javaClass).toJson(value)

    @JvmStatic
    fun <T> fromJson(json: String, type: Class<T>): T? = try {
        moshi.adapter(type).fromJson(json)
    } catch (e: Exception) {
        Logger2.logE(e.toString())
        null
    }
}
