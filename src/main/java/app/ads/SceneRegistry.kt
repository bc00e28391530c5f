/*
 * Holds eight scene names, each decrypted once when the object is first initialised, and checks
 * whether a given string matches any of them.
 */
package app.ads

import StringCrypt.StringDecryptor

object SceneRegistry {

    @JvmField
    val SCENE_1: String = StringDecryptor.decrypt(e1, k)

    @JvmField
    val SCENE_2: String = StringDecryptor.decrypt(e2, k)

    @JvmField
    val SCENE_3: String = StringDecryptor.decrypt(e3, k)

    @JvmField
    val SCENE_4: String = StringDecryptor.decrypt(e4, k)

    @JvmField
    val SCENE_5: String = StringDecryptor.decrypt(e5, k)

    @JvmField
    val SCENE_6: String = StringDecryptor.decrypt(e6, k)

    @JvmField
    val SCENE_7: String = StringDecryptor.decrypt(e7, k)

    @JvmField
    val SCENE_8: String = StringDecryptor.decrypt(e8, k)

    init {
        StringDecryptor.decrypt(e9, k)
    }

    /**
     * Compares the input for exact equality with each of the eight names in turn; any other
     * string, including a case variant, gives false.
     */
    fun isInsideScene(scene: String): Boolean {
        return scene == SCENE_1
                || scene == SCENE_2
                || scene == SCENE_3
                || scene == SCENE_4
                || scene == SCENE_5
                || scene == SCENE_6
                || scene == SCENE_7
                || scene == SCENE_8
    }
}

private val k: String = ""

private const val e1 = ""
private const val e2 = ""
private const val e3 = ""
private const val e4 = ""
private const val e5 = ""
private const val e6 = ""
private const val e7 = ""
private const val e8 = ""
private const val e9 = ""
