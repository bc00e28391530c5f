package app.ads

// Log-line helper: appends the (hidden) text and a number, as DecryptBuilderAppender does.
object StringBuilderUtil {
    @JvmStatic
    fun appendInt(text: String, key: String, builder: StringBuilder, value: Int): StringBuilder =
        DecryptBuilderAppender.decryptAppendBuilder(text, key, builder, value.toString())
}
