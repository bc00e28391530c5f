/*
 * Decrypts textKey with textSeed through StringDecryptor and returns the text.
 */
package app.ads

import StringCrypt.StringDecryptor
import android.app.Activity

// 解密字符串
    object TextResolver {
        fun resolveText(nameKey: String, nameSeed: String, activity: Activity, textKey: String, textSeed: String): String = StringDecryptor.decrypt(textKey, textSeed)
    }
