package ads.levelplay

import StringCrypt.StringDecryptor
import kotlin.jvm.internal.Intrinsics

object ParamChecks {
    // Null-checks two parameters; the second parameter's name is stored encrypted
    @JvmStatic
    fun checkParams(
        value: String?,
        paramsName: String,
        encryptedName: String,
        key: String,
        otherValue: String?
    ) {
        Intrinsics.checkNotNullParameter(value, paramsName)
        Intrinsics.checkNotNullParameter(otherValue, StringDecryptor.decrypt(encryptedName, key))
    }
}
