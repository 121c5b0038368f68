/*
 * Base for chained page transformers: each call first runs the wrapped transformer, if any, then
 * the subclass's applyTransform. Where both set the same property, the subclass's value wins.
 */
package com.js.winechainfast.widget;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public abstract class BasePageTransformer implements ViewPager.PageTransformer{
    /**默认透明度*/
    public static final float DEFAULT_ALPHA = 0.5f;
    protected ViewPager.PageTransformer pageTransformer = NonPageTransformer.IDENTITY;
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void transformPage(View page, float position) {
        if(pageTransformer != null){
            pageTransformer.transformPage(page,position);
        }
        applyTransform(page, position);
    }
    protected abstract void applyTransform(View page,float position);
}
