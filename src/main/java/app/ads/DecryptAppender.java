package app.ads;

public abstract class DecryptAppender {

    public static String decryptAppend(String base, String decryptKey, StringBuilder builder, String suffix) {
        String value = StringCrypt.StringDecryptor.decrypt(base, decryptKey);
        return builder.append(value).append(suffix).toString();
    }
}
