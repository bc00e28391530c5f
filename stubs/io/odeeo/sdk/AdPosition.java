// Stand-in for the Odeeo audio-ads SDK (stubs/): on-screen positions of audio banners and icons.
package io.odeeo.sdk;

public interface AdPosition {
    enum BannerPosition implements AdPosition { BottomCenter }

    enum IconPosition implements AdPosition { BottomRight }
}
