package com.zalvitec.tabsliding;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab strip above the app's pagers, from the pagerslidingtabstrip library: a scrolling row of
 * the pager's page titles with an indicator under the selected one.
 */
public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {

    /**
     * Layout inflation calls this two-argument constructor.
     */
    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
