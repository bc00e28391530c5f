/*
 * Orders ad slots by the fill revenue of their loaded ad, highest first, so a sorted list starts
 * with the best-paying filled slot.
 */
package app.ads;

import java.util.Comparator;

import ad.callbacks.AdBase;
import ad.callbacks.AdSlot;
import kotlin.comparisons.ComparisonsKt;

public final class AdRevenueComparator implements Comparator {
    @Override
    public final int compare(Object lhs, Object rhs) {
        Double rhsRevenue;
        AdBase adObject = ((AdSlot)rhs).getAdObject();
        if (adObject != null) {
            rhsRevenue = Double.valueOf(adObject.getMAdFillRevenue());
        } else {
            rhsRevenue = null;
        }

        adObject = ((AdSlot)lhs).getAdObject();
        // The arguments are swapped (rhs, then lhs) to sort in descending order. compareValues
        // ranks null below any number, so a slot with no ad object sorts last. For example, lhs
        // 2.0 and rhs 1.5 gives compareValues(1.5, 2.0) = -1, so lhs comes first.
        return ComparisonsKt.compareValues(rhsRevenue, adObject != null ? Double.valueOf(adObject.getMAdFillRevenue()) : null);
    }
}
