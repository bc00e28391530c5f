/*
 * The constant field runs begin() once, when the interface is initialised, so bootstrap holds
 * InitPhase.START.
 */
package app.ads;

public interface BillingAckHandler {
    InitPhase bootstrap = begin();

    static InitPhase begin() {
        // The results of the nine decrypt calls are discarded. Only the calls themselves run
        // before START is returned.
        StringCrypt.StringDecryptor.decrypt("", "");
        StringCrypt.StringDecryptor.decrypt("", "");
        StringCrypt.StringDecryptor.decrypt("", "");
        StringCrypt.StringDecryptor.decrypt("", "");
        StringCrypt.StringDecryptor.decrypt("", "");
        StringCrypt.StringDecryptor.decrypt("", "");
        StringCrypt.StringDecryptor.decrypt("", "");
        StringCrypt.StringDecryptor.decrypt("", "");
        StringCrypt.StringDecryptor.decrypt("", "");
        return InitPhase.START;
    }
}
