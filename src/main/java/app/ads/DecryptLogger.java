package app.ads;

import app.util.AppLogger;

public abstract class DecryptLogger {

    public static void logDecrypted(String base, String key, StringBuilder builder) {
        String value = StringCrypt.StringDecryptor.decrypt(base, key);
        AppLogger.log(builder.append(value).toString());
    }
}
