/*
 * Holds cipher settings read when the object initializes, and offers encryption to Base64, string
 * decryption through StringDecryptor, and a hex digest helper. The key and IV strings are used as
 * their UTF-8 bytes, so their byte lengths must suit the configured algorithm and transformation.
 */
package billing

import android.util.Base64
import StringCrypt.StringDecryptor
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object CryptoUtil {
    
    @JvmField val KEY = StringDecryptor.decrypt("", "")
    @JvmField val IV = StringDecryptor.decrypt("", "")
    @JvmField val TRANSFORMATION = StringDecryptor.decrypt("", "")
    @JvmField val KEY_ALGORITHM = StringDecryptor.decrypt("", "")
    
    @Throws(Exception::class)
    fun encrypt(data: String): String {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        val secretKeySpec = SecretKeySpec(KEY.toByteArray(Charsets.UTF_8), KEY_ALGORITHM)
        val ivParameterSpec = IvParameterSpec(IV.toByteArray(Charsets.UTF_8))
        
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec)
        
        val encrypted = cipher.doFinal(data.toByteArray(Charsets.UTF_8))
        // NO_WRAP keeps the Base64 output on one line, with no line breaks.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP)
    }
    
    fun decrypt(text: String, key: String): String = StringDecryptor.decrypt(text, key)

    fun hashString(input: String): String {
        val md = MessageDigest.getInstance(StringDecryptor.decrypt("", ""))
        val buffer = input.toByteArray(Charsets.UTF_8)
        md.update(buffer)
        val digest = md.digest()
        
        val hexStr = StringBuffer()
        for (bit in digest) {
            // Masking with 0xFF maps the signed byte to 0..255, so byte -1 becomes 255 and gives
            // "ff".
            val hex = bit.toInt() and 0xFF
            val hexString = Integer.toHexString(hex)
            // Single-digit values are zero-padded, so 0x0a becomes "0a" and each byte yields
            // exactly two hex characters.
            if (hexString.length == 1) {
                hexStr.append('0')
            }
            hexStr.append(hexString)
        }
        return hexStr.toString()
    }
}
