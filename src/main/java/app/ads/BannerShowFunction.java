package app.ads;

import com.evlaLin.mediation.sdk.enums.BannerPosition;

import kotlin.jvm.functions.Function1;

public final class BannerShowFunction
        implements Function1 {
    public final String placement;
    public final BannerPosition position;

    public BannerShowFunction(String placement, BannerPosition position) {
        this.placement = placement;
        this.position = position;
    }

    @Override
    public Object invoke(Object value) {
        return this.invoke(((Boolean)value).booleanValue());
    }

    public Boolean invoke(boolean value) {
        AdManager.instance.showBannerAd(this.placement, true, this.position);
        return Boolean.TRUE;
    }
}
