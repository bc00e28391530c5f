// Stand-in for the Facebook Audience Network SDK's AdSettings (stubs/): data-processing options.
package com.facebook.ads;

public final class AdSettings {
    private static String[] dataProcessingOptions = new String[0];

    private AdSettings() {}

    public static void setDataProcessingOptions(String[] options) { dataProcessingOptions = options.clone(); }
}
