/*
 * Returns StringDecryptor's result for textKey and textSeed.
 */
package app.ads

import StringCrypt.StringDecryptor

// 解密字符串
    object StringResolver {
        fun resolveString(nameKey: String, nameSeed: String, value: String, textKey: String, textSeed: String): String = StringDecryptor.decrypt(textKey, textSeed)
    }
