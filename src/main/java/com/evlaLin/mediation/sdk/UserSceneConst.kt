/*
 * Declares eight USER_LEVEL_ string constants on an interface companion. @JvmField exposes each as
 * a static field to Java, and each value is computed once by StringDecryptor.decrypt when the
 * companion is first initialized.
 */
package com.evlaLin.mediation.sdk

import StringCrypt.StringDecryptor

interface UserSceneConst {

    companion object {
        @JvmField
        val USER_LEVEL_START = StringDecryptor.decrypt("", "")
        @JvmField
        val USER_LEVEL_WIN = StringDecryptor.decrypt("", "")
        @JvmField
        val USER_LEVEL_LOSE = StringDecryptor.decrypt("", "")
        @JvmField
        val USER_LEVEL_TIPS = StringDecryptor.decrypt("", "")
        @JvmField
        val USER_LEVEL_SKIP = StringDecryptor.decrypt("", "")
        @JvmField
        val USER_LEVEL_RETRY = StringDecryptor.decrypt("", "")
        @JvmField
        val USER_LEVEL_EXIT = StringDecryptor.decrypt("", "")
        @JvmField
        val USER_LEVEL_ACTION = StringDecryptor.decrypt("", "")
    }
}
