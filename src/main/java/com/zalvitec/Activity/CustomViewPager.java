package com.zalvitec.Activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the exam's sections and of the result screens, declared in their layouts.
 */
public class CustomViewPager extends ViewPager {

    /**
     * Layout inflation calls this constructor.
     */
    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
