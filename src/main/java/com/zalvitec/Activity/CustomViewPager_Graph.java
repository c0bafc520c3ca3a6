package com.zalvitec.Activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the section-wise result charts (Quick Stats), declared in its layout.
 */
public class CustomViewPager_Graph extends ViewPager {

    /**
     * Layout inflation calls this constructor.
     */
    public CustomViewPager_Graph(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
