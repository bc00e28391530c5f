/*
 * Appends a decrypted string and then a suffix to the caller's builder, and returns the full text;
 * the builder is modified.
 */
package app.ads;

public abstract class DecryptAppender {

    public static String decryptAppend(String base, String decryptKey, StringBuilder builder, String suffix) {
        return builder.append(StringCrypt.StringDecryptor.decrypt(base, decryptKey)).append(suffix).toString();
    }
}
