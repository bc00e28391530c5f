package app.ads;

public abstract class DecryptBuilderAppender {

    public static StringBuilder decryptAppendBuilder(String str, String key, StringBuilder builder, String suffix) {
        String decryptedValue = StringCrypt.StringDecryptor.decrypt(str, key);
        return builder.append(decryptedValue).append(suffix);
    }
}
