package com.ads2.ads

import StringCrypt.StringDecryptor

// A hidden string under its other form: Ids(text).decryption() is StringDecryptor.decrypt(text).
class Ids(private val text: String) {
    fun decryption(): String = StringDecryptor.decrypt(text)
}
