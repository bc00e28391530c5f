package app.ads

// Log-line helpers under the names their callers use; each appends the (hidden) text and a number,
// as DecryptBuilderAppender and LogHelper do.
object StringBuilderUtil {
    @JvmStatic
    fun appendInt(text: String, key: String, builder: StringBuilder, value: Int): StringBuilder =
        DecryptBuilderAppender.decryptAppendBuilder(text, key, builder, value.toString())
}

object LogMessageBuilder {
    fun appendMessage(text: String, key: String, builder: StringBuilder, value: Int) =
        StringBuilderUtil.appendInt(text, key, builder, value)

    fun buildMessage(text: String, key: String, builder: StringBuilder, value: Int) =
        StringBuilderUtil.appendInt(text, key, builder, value)
}

object ValueLogger {
    fun logWithValue(text: String, key: String, builder: StringBuilder, value: Int) =
        LogHelper.logDecryptedIndexed(text, key, builder, value)
}
