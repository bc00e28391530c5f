package StringCrypt

// The SDK's string decryptor. The hidden texts were removed from this code, so it decodes nothing
// and returns its input; every other decryptor name in the code points here.
object StringDecryptor {
    @JvmStatic
    @JvmOverloads
    fun decrypt(text: String, key: String = ""): String = text
}
