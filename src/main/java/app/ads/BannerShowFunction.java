/*
 * A callback that shows a banner through the shared AdManager when invoked. It uses the placement
 * and position captured at construction, ignores its argument and returns true.
 */
package app.ads;

import com.evlaLin.mediation.sdk.enums.BannerPosition;

import kotlin.jvm.functions.Function1;

public final class BannerShowFunction
        implements Function1<Boolean, Boolean> {
    public final String placement;
    public final BannerPosition position;

    public BannerShowFunction(String placement, BannerPosition position) {
        this.placement = placement;
        this.position = position;
    }

    @Override
    public Boolean invoke(Boolean value) {
        // The second argument is always passed as true.
        AdManager.instance.showBannerAd(this.placement, true, this.position);
        return Boolean.TRUE;
    }
}
