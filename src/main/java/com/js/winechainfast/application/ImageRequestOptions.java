/*
 * Extends Glide's RequestOptions so that every chained setter returns ImageRequestOptions instead
 * of the base type, and call sites keep this type through a whole chain. The static withX
 * factories each start from a new instance and set one option. The cachedX factories build one
 * shared instance per common transformation on first use and return it on later calls. The shared
 * instances are put in auto-clone mode, so a caller that chains more options onto one gets a
 * modified copy and the cached object stays as built. Each instance override only calls the
 * superclass method and casts the result.
 */
package com.js.winechainfast.application;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Request options of a single type covering all options, with cached
 * instances for the common transformations.
 *
 * @see com.bumptech.glide.request.BaseRequestOptions
 * @see com.bumptech.glide.request.RequestOptions
 */
public final class ImageRequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {
    /**
     * Lazily filled holders, one per cachedX factory. Each stays null until its factory first runs
     * and from then on holds the same auto-cloned instance, since nothing else assigns these
     * fields.
     */
    private static ImageRequestOptions fitCenterCache;
    private static ImageRequestOptions centerInsideCache;
    private static ImageRequestOptions centerCropCache;
    private static ImageRequestOptions circleCropCache;
    private static ImageRequestOptions noTransformationCache;
    private static ImageRequestOptions noAnimationCache;

    /**
     * Built once, in a fixed order: fitCenter first, then autoClone. In the reverse order the
     * fitCenter call would return a modified copy, and the cache would keep the bare instance
     * without it.
     */
    @CheckResult
    @NonNull
    public static ImageRequestOptions cachedFitCenter() {
        if (fitCenterCache == null) {
            fitCenterCache = new ImageRequestOptions().fitCenter().autoClone();
        }
        return fitCenterCache;
    }

    /**
     * Same lazy, auto-cloned pattern as cachedFitCenter, holding centerInside.
     */
    @CheckResult
    @NonNull
    public static ImageRequestOptions cachedCenterInside() {
        if (centerInsideCache == null) {
            centerInsideCache = new ImageRequestOptions().centerInside().autoClone();
        }
        return centerInsideCache;
    }

    /**
     * Same pattern, holding centerCrop; callers that add options to the result get a copy.
     */
    @CheckResult
    @NonNull
    public static ImageRequestOptions cachedCenterCrop() {
        if (centerCropCache == null) {
            centerCropCache = new ImageRequestOptions().centerCrop().autoClone();
        }
        return centerCropCache;
    }

    /**
     * Same pattern, holding circleCrop.
     */
    @CheckResult
    @NonNull
    public static ImageRequestOptions cachedCircleCrop() {
        if (circleCropCache == null) {
            circleCropCache = new ImageRequestOptions().circleCrop().autoClone();
        }
        return circleCropCache;
    }

    /**
     * Same pattern, built with dontTransform so no transformation is applied.
     */
    @CheckResult
    @NonNull
    public static ImageRequestOptions cachedNoTransformation() {
        if (noTransformationCache == null) {
            noTransformationCache = new ImageRequestOptions().dontTransform().autoClone();
        }
        return noTransformationCache;
    }

    /**
     * Same pattern, built with dontAnimate so loads into a view skip the transition.
     */
    @CheckResult
    @NonNull
    public static ImageRequestOptions cachedNoAnimation() {
        if (noAnimationCache == null) {
            noAnimationCache = new ImageRequestOptions().dontAnimate().autoClone();
        }
        return noAnimationCache;
    }

    /**
     * Object.clone inside the Glide superclass keeps the runtime class, so the copy is an
     * ImageRequestOptions and the cast holds. Auto-cloned setters depend on this to return the
     * subtype.
     */
    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions clone() {
        return (ImageRequestOptions) super.clone();
    }

    /**
     * Unlike the cachedX factories, this one and each withX below build a new instance on every
     * call, so callers share no state.
     */
    @CheckResult
    @NonNull
    public static ImageRequestOptions withSignature(@NonNull com.bumptech.glide.load.Key key) {
        return new ImageRequestOptions().signature(key);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withPriority(@NonNull Priority priority) {
        return new ImageRequestOptions().priority(priority);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withErrorResource(@DrawableRes int resId) {
        return new ImageRequestOptions().error(resId);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withErrorDrawable(@Nullable Drawable drawable) {
        return new ImageRequestOptions().error(drawable);
    }

    /**
     * Fixed target size in pixels. For example, withOverrideSize(300, 200) decodes for a 300 by
     * 200 target whatever the size of the view it is loaded into.
     */
    @CheckResult
    @NonNull
    public static ImageRequestOptions withOverrideSize(int width, int height) {
        return new ImageRequestOptions().override(width, height);
    }

    /**
     * Square override: withOverrideSide(200) gives the same target as withOverrideSize(200, 200).
     */
    @CheckResult
    @NonNull
    public static ImageRequestOptions withOverrideSide(int size) {
        return new ImageRequestOptions().override(size);
    }

    /**
     * Generic, so the compiler checks that the value type matches the option's type parameter.
     */
    @CheckResult
    @NonNull
    public static <T> ImageRequestOptions withOption(@NonNull com.bumptech.glide.load.Option<T> option, @NonNull T value) {
        return new ImageRequestOptions().set(option, value);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withTransformation(@NonNull com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return new ImageRequestOptions().transform(transformation);
    }

    /**
     * The frame time is in microseconds, so 1000000 picks the frame one second into a video; the
     * annotation marks negative values as out of range.
     */
    @CheckResult
    @NonNull
    public static ImageRequestOptions withFrameTimeMicros(@IntRange(from = 0) long frameTimeMicros) {
        return new ImageRequestOptions().frame(frameTimeMicros);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withDecodeFormat(@NonNull DecodeFormat format) {
        return new ImageRequestOptions().format(format);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withPlaceholderDrawable(@Nullable Drawable drawable) {
        return new ImageRequestOptions().placeholder(drawable);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withPlaceholderResource(@DrawableRes int resId) {
        return new ImageRequestOptions().placeholder(resId);
    }

    /**
     * Quality runs from 0 to 100 and works together with the compress format when Glide encodes a
     * bitmap.
     */
    @CheckResult
    @NonNull
    public static ImageRequestOptions withCompressQuality(@IntRange(from = 0, to = 100) int quality) {
        return new ImageRequestOptions().encodeQuality(quality);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withCompressFormat(@NonNull Bitmap.CompressFormat format) {
        return new ImageRequestOptions().encodeFormat(format);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withDiskCacheStrategy(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return new ImageRequestOptions().diskCacheStrategy(strategy);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withOnlyRetrieveFromCache(boolean flag) {
        return new ImageRequestOptions().onlyRetrieveFromCache(flag);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withDownsampleStrategy(@NonNull DownsampleStrategy strategy) {
        return new ImageRequestOptions().downsample(strategy);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withResourceClass(@NonNull Class<?> resourceClass) {
        return new ImageRequestOptions().decode(resourceClass);
    }

    /**
     * Maps onto timeout, in milliseconds, so 5000 allows five seconds.
     */
    @CheckResult
    @NonNull
    public static ImageRequestOptions withDurationMillis(@IntRange(from = 0) int durationMillis) {
        return new ImageRequestOptions().timeout(durationMillis);
    }

    /**
     * Scales the target size: with 0.5, a 400 by 300 target is loaded at 200 by 150. The
     * annotation allows 0.0 to 1.0.
     */
    @CheckResult
    @NonNull
    public static ImageRequestOptions withSizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return new ImageRequestOptions().sizeMultiplier(sizeMultiplier);
    }

    /**
     * From here on, each override forwards to the superclass and narrows the return type. The cast
     * succeeds because the superclass returns either this object or a clone of it, and both have
     * runtime type ImageRequestOptions.
     */
    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions onlyRetrieveFromCache(boolean flag) {
        return (ImageRequestOptions) super.onlyRetrieveFromCache(flag);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions decode(@NonNull Class<?> resourceClass) {
        return (ImageRequestOptions) super.decode(resourceClass);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions theme(@Nullable Resources.Theme theme) {
        return (ImageRequestOptions) super.theme(theme);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions disallowHardwareConfig() {
        return (ImageRequestOptions) super.disallowHardwareConfig();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions timeout(@IntRange(from = 0) int durationMillis) {
        return (ImageRequestOptions) super.timeout(durationMillis);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions diskCacheStrategy(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return (ImageRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions transform(@NonNull com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (ImageRequestOptions) super.transform(transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions circleCrop() {
        return (ImageRequestOptions) super.circleCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> ImageRequestOptions transform(@NonNull Class<Y> resourceClass, @NonNull com.bumptech.glide.load.Transformation<Y> transformation) {
        return (ImageRequestOptions) super.transform(resourceClass, transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions centerCrop() {
        return (ImageRequestOptions) super.centerCrop();
    }

    /**
     * Final because Java allows SafeVarargs only on methods that cannot be overridden, such as
     * final, static or private ones. The given transformations are combined and applied in order.
     */
    @SafeVarargs
    @Override
    @NonNull
    @CheckResult
    public final ImageRequestOptions transform(@NonNull com.bumptech.glide.load.Transformation<Bitmap>... transformations) {
        return (ImageRequestOptions) super.transform(transformations);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (ImageRequestOptions) super.downsample(strategy);
    }

    /**
     * Marked deprecated. It takes the same arguments as the varargs transform above and has the
     * same SafeVarargs and final constraint.
     */
    @SafeVarargs
    @Override
    @Deprecated
    @NonNull
    @CheckResult
    public final ImageRequestOptions transforms(@NonNull com.bumptech.glide.load.Transformation<Bitmap>... transformations) {
        return (ImageRequestOptions) super.transforms(transformations);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions skipMemoryCache(boolean flag) {
        return (ImageRequestOptions) super.skipMemoryCache(flag);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (ImageRequestOptions) super.encodeFormat(format);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions useAnimationPool(boolean flag) {
        return (ImageRequestOptions) super.useAnimationPool(flag);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions encodeQuality(@IntRange(from = 0, to = 100) int quality) {
        return (ImageRequestOptions) super.encodeQuality(quality);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions placeholder(@DrawableRes int resId) {
        return (ImageRequestOptions) super.placeholder(resId);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions placeholder(@Nullable Drawable drawable) {
        return (ImageRequestOptions) super.placeholder(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions fallback(@DrawableRes int resId) {
        return (ImageRequestOptions) super.fallback(resId);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions fallback(@Nullable Drawable drawable) {
        return (ImageRequestOptions) super.fallback(drawable);
    }

    /**
     * Clears any transformation set earlier; cachedNoTransformation is built on this.
     */
    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions dontTransform() {
        return (ImageRequestOptions) super.dontTransform();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions format(@NonNull DecodeFormat format) {
        return (ImageRequestOptions) super.format(format);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions frame(@IntRange(from = 0) long value) {
        return (ImageRequestOptions) super.frame(value);
    }

    /**
     * Has no CheckResult because lock changes this object in place, so the return value may be
     * ignored. After locking, a setter throws unless auto-clone is on.
     */
    @Override
    @NonNull
    public ImageRequestOptions lock() {
        return (ImageRequestOptions) super.lock();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (ImageRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions optionalCenterCrop() {
        return (ImageRequestOptions) super.optionalCenterCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions optionalCenterInside() {
        return (ImageRequestOptions) super.optionalCenterInside();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions optionalCircleCrop() {
        return (ImageRequestOptions) super.optionalCircleCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions optionalFitCenter() {
        return (ImageRequestOptions) super.optionalFitCenter();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions optionalTransform(@NonNull com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (ImageRequestOptions) super.optionalTransform(transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> ImageRequestOptions optionalTransform(@NonNull Class<Y> resourceClass, @NonNull com.bumptech.glide.load.Transformation<Y> transformation) {
        return (ImageRequestOptions) super.optionalTransform(resourceClass, transformation);
    }

    /**
     * Square form: override(200) sets both width and height to 200.
     */
    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions override(int size) {
        return (ImageRequestOptions) super.override(size);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions override(int width, int height) {
        return (ImageRequestOptions) super.override(width, height);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions error(@DrawableRes int resId) {
        return (ImageRequestOptions) super.error(resId);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions error(@Nullable Drawable drawable) {
        return (ImageRequestOptions) super.error(drawable);
    }

    /**
     * Copies the options set on the argument onto this instance. Values the argument sets replace
     * those here, and options it leaves unset keep this instance's values.
     */
    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions apply(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> options) {
        return (ImageRequestOptions) super.apply(options);
    }

    /**
     * Locks this instance and turns on auto-clone. The cachedX factories depend on this step to
     * keep their shared instances unchanged.
     */
    @Override
    @NonNull
    public ImageRequestOptions autoClone() {
        return (ImageRequestOptions) super.autoClone();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions priority(@NonNull Priority priority) {
        return (ImageRequestOptions) super.priority(priority);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions fitCenter() {
        return (ImageRequestOptions) super.fitCenter();
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> ImageRequestOptions set(@NonNull com.bumptech.glide.load.Option<Y> option, @NonNull Y value) {
        return (ImageRequestOptions) super.set(option, value);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions centerInside() {
        return (ImageRequestOptions) super.centerInside();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions signature(@NonNull com.bumptech.glide.load.Key key) {
        return (ImageRequestOptions) super.signature(key);
    }

    /**
     * Turns off the transition animation; cachedNoAnimation is built on this.
     */
    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions dontAnimate() {
        return (ImageRequestOptions) super.dontAnimate();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (ImageRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }
}
