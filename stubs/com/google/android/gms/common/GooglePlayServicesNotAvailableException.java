// Stand-in for Play services' GooglePlayServicesNotAvailableException (stubs/): thrown by the advertising-id client.
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {
    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) { this.errorCode = errorCode; }
}
