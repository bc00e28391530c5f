package app.ads;

import kotlin.jvm.functions.Function1;

public final class AlwaysTrueFunction
        implements Function1 {
    public AlwaysTrueFunction() {}

    @Override
    public Object invoke(Object value) {
        return this.invoke(((Boolean)value).booleanValue());
    }

    public Boolean invoke(boolean value) {
        return Boolean.TRUE;
    }
}
