/*
 * Page transformer that only scales each page's width to 0.999; IDENTITY is the shared default
 * instance.
 */
package com.js.winechainfast.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 不做任何页面变换
 */
public class NonPageTransformer implements ViewPager.PageTransformer{
    public static final ViewPager.PageTransformer IDENTITY = new NonPageTransformer();
    @Override
    public void transformPage(View page, float position) {
        page.setScaleX(0.999f);
    }
}
