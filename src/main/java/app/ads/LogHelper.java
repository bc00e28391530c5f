package app.ads;

import app.util.AppLogger;

public abstract class LogHelper {

    public static void logDecryptedIndexed(String source, String key, StringBuilder builder, int index) {
        String value = StringCrypt.StringDecryptor.decrypt(source, key);
        AppLogger.log(builder.append(value).append(index).toString());
    }
}
