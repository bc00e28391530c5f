// Stand-in for Adjust's OnAttributionReadListener (stubs/).
package com.adjust.sdk;

public interface OnAttributionReadListener { void onAttributionRead(AdjustAttribution attribution); }
