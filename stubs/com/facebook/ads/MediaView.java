// Stand-in for Audience Network's media view (see AudienceNetworkAds).
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The stand-in plays no media, so the listener is never called. */
    public void setListener(MediaViewListener listener) {
    }
}
