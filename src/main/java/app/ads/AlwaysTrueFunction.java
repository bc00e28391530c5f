/*
 * A callback that ignores its Boolean argument and always returns true.
 */
package app.ads;

import kotlin.jvm.functions.Function1;

public final class AlwaysTrueFunction
        implements Function1<Boolean, Boolean> {
    @Override
    public Boolean invoke(Boolean value) {
        return Boolean.TRUE;
    }
}
