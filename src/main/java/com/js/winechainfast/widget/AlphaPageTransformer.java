/*
 * Fades ViewPager pages by their distance from the centre position, after any wrapped transformer
 * has run.
 */
package com.js.winechainfast.widget;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 页面淡入淡出效果
 */
public class AlphaPageTransformer extends BasePageTransformer {
    private float alpha = DEFAULT_ALPHA;
    public AlphaPageTransformer() {
    }
    public AlphaPageTransformer(float alpha) {
        this(alpha, NonPageTransformer.IDENTITY);
    }
    public AlphaPageTransformer(ViewPager.PageTransformer pageTransformer) {
        this(DEFAULT_ALPHA, pageTransformer);
    }
    public AlphaPageTransformer(float alpha, ViewPager.PageTransformer pageTransformer) {
        this.alpha = alpha;
        this.pageTransformer = pageTransformer;
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void applyTransform(View page, float position) {
        page.setScaleX(0.999f);
        // Pages more than one page away on either side keep the base alpha.
        if (position < -1) {
            page.setAlpha(alpha);
        } else if (position <= 1) {
            if (position < 0) {
                // Opacity rises linearly from alpha at ±1 to 1 at 0. With alpha 0.5, position -0.4
                // gives 0.5 + 0.5 × 0.6 = 0.8, and position 0.4 gives the same on the right.
                float factor = alpha + (1 - alpha) * (1 + position);
                page.setAlpha(factor);
            } else {
                float factor = alpha + (1 - alpha) * (1 - position);
                page.setAlpha(factor);
            }
        } else {
            page.setAlpha(alpha);
        }
    }
}
