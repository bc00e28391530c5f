/*
 * Holds a zero success code for subclasses and runs a batch of decryptor calls once, when the
 * class is initialized.
 */
package app.util;

import StringCrypt.StringDecryptor;

/**
 * Abstract, with no instance state; subclasses inherit only the constant.
 */
public abstract class BmsCallbackJob {

    /**
     * As a compile-time constant, this value is inlined where it is read, so reading it does not
     * trigger the static block.
     */
    public static final int OK_CODE = 0;

    // The decrypted results are discarded; only the decryptor is invoked
    static {
        // These run in order on the thread that first initializes the class, and an exception here
        // would make class initialization fail.
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
    }
}
