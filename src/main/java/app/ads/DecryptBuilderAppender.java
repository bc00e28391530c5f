/*
 * Works like decryptAppend but returns the builder itself, so callers can chain further appends
 * onto the same modified instance.
 */
package app.ads;

public abstract class DecryptBuilderAppender {

    public static StringBuilder decryptAppendBuilder(String str, String key, StringBuilder builder, String suffix) {
        return builder.append(StringCrypt.StringDecryptor.decrypt(str, key)).append(suffix);
    }
}
