// Stand-in for the ironSource LevelPlay native-ad API (stubs/): media view slot of a native ad layout.
package com.ironsource.mediationsdk.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LevelPlayMediaView extends FrameLayout {
    public LevelPlayMediaView(Context context) { super(context); }
    public LevelPlayMediaView(Context context, AttributeSet attrs) { super(context, attrs); }
}
