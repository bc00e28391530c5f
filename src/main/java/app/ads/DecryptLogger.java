/*
 * Appends one decrypted string to the given builder and logs its whole content, so any earlier
 * text in the builder is logged too.
 */
package app.ads;

import app.util.AppLogger;

public abstract class DecryptLogger {

    public static void logDecrypted(String base, String key, StringBuilder builder) {
        AppLogger.log(builder.append(StringCrypt.StringDecryptor.decrypt(base, key)).toString());
    }
}
