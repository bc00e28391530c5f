/*
 * Appends a decrypted string and then an integer index to the builder, and logs the whole result;
 * the builder keeps the appended text.
 */
package app.ads;

import app.util.AppLogger;

public abstract class LogHelper {

    public static void logDecryptedIndexed(String source, String key, StringBuilder builder, int index) {
        AppLogger.log(builder.append(StringCrypt.StringDecryptor.decrypt(source, key)).append(index).toString());
    }
}
