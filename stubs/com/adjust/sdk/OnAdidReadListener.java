// Stand-in for Adjust's OnAdidReadListener (stubs/).
package com.adjust.sdk;

public interface OnAdidReadListener { void onAdidRead(String adid); }
