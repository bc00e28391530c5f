/*
 * Wraps a primary slot comparator and adds a tie-breaker. When the primary sees two slots as
 * equal, they are ordered by loaded-ad fill revenue, highest first.
 */
package app.ads;

import java.util.Comparator;

import ad.callbacks.AdBase;
import ad.callbacks.AdSlot;
import kotlin.comparisons.ComparisonsKt;

public final class FallbackComparator implements Comparator {
    public final Comparator fallback;

    public FallbackComparator(Comparator comparator) {
        this.fallback = comparator;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        // A nonzero result from the wrapped comparator is returned unchanged.
        int result = this.fallback.compare(lhs, rhs);
        // 如果 compare == 0，再用 adRevenue 降序
        if (result == 0) {
            Double rhsRevenue;
            AdBase adObject = ((AdSlot)rhs).getAdObject();
            if (adObject != null) {
                rhsRevenue = Double.valueOf(adObject.getMAdFillRevenue());
            } else {
                rhsRevenue = null;
            }

            adObject = ((AdSlot)lhs).getAdObject();

                // rhs is passed first to get descending order. A missing ad object gives null,
                // which ranks lowest, so that slot goes after slots with revenue. For example, lhs
                // 0.8 and rhs 1.2 gives 1, so rhs goes first.
                result = ComparisonsKt.compareValues(rhsRevenue, adObject != null ? Double.valueOf(adObject.getMAdFillRevenue()) : null);
            }
        return result;
        }

}
