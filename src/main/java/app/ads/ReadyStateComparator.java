/*
 * Sorts ad slots so that ready slots come before slots that are not ready.
 */
package app.ads;

import java.util.Comparator;

import ad.callbacks.AdSlot;
import kotlin.comparisons.ComparisonsKt;

public final class ReadyStateComparator implements Comparator {
    @Override
    public final int compare(Object lhs, Object rhs) {
        // The arguments are swapped because Boolean ordering puts false before true. Comparing rhs
        // to lhs therefore puts ready (true) slots first.
        return ComparisonsKt.compareValues(((AdSlot)rhs).isReady(), ((AdSlot)lhs).isReady());
    }
}
