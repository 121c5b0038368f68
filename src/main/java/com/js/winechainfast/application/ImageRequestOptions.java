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
     * Each cached instance is built on its first request and then handed to every later caller, so
     * all callers share one object per kind.
     */
    private static ImageRequestOptions fitCenterCache;
    private static ImageRequestOptions centerInsideCache;
    private static ImageRequestOptions centerCropCache;
    private static ImageRequestOptions circleCropCache;
    private static ImageRequestOptions noTransformationCache;
    private static ImageRequestOptions noAnimationCache;

    /**
     * Returns the same shared object on every call after the first.
     */
    @CheckResult
    @NonNull
    public static ImageRequestOptions cachedFitCenter() {
        if (fitCenterCache == null) {
            fitCenterCache = new ImageRequestOptions().h().g();
        }
        return fitCenterCache;
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions cachedCenterInside() {
        if (centerInsideCache == null) {
            centerInsideCache = new ImageRequestOptions().i().g();
        }
        return centerInsideCache;
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions cachedCenterCrop() {
        if (centerCropCache == null) {
            centerCropCache = new ImageRequestOptions().t().g();
        }
        return centerCropCache;
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions cachedCircleCrop() {
        if (circleCropCache == null) {
            circleCropCache = new ImageRequestOptions().s().g();
        }
        return circleCropCache;
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions cachedNoTransformation() {
        if (noTransformationCache == null) {
            noTransformationCache = new ImageRequestOptions().B().g();
        }
        return noTransformationCache;
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions cachedNoAnimation() {
        if (noAnimationCache == null) {
            noAnimationCache = new ImageRequestOptions().j().g();
        }
        return noAnimationCache;
    }

    /**
     * Covariant return so a clone can be chained without a cast; the cast holds because
     * Object.clone keeps the runtime class.
     */
    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions clone() {
        return (ImageRequestOptions) super.clone();
    }

    /**
     * Each with* factory starts from a fresh instance, so unlike the cached* ones its result is
     * never shared with other callers.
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
        return new ImageRequestOptions().w0(resId);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withErrorDrawable(@Nullable Drawable drawable) {
        return new ImageRequestOptions().x0(drawable);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withOverrideSize(int width, int height) {
        // Width and height are in pixels.
        return new ImageRequestOptions().override(width, height);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withOverrideSide(int size) {
        return new ImageRequestOptions().u0(size);
    }

    @CheckResult
    @NonNull
    public static <T> ImageRequestOptions withOption(@NonNull com.bumptech.glide.load.Option<T> option, @NonNull T value) {
        return new ImageRequestOptions().set(option, value);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withTransformation(@NonNull com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return new ImageRequestOptions().J0(transformation);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withFrameTimeMicros(@IntRange(from = 0) long frameTimeMicros) {
        // Frame time is in microseconds: 1500000 selects the frame 1.5 seconds in.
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
        return new ImageRequestOptions().y(drawable);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withPlaceholderResource(@DrawableRes int resId) {
        return new ImageRequestOptions().x(resId);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withCompressQuality(@IntRange(from = 0, to = 100) int quality) {
        // Quality runs from 0 to 100, as the annotation states; values outside that range are not
        // clamped here.
        return new ImageRequestOptions().w(quality);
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
        return new ImageRequestOptions().G0(flag);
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

    @CheckResult
    @NonNull
    public static ImageRequestOptions withDurationMillis(@IntRange(from = 0) int durationMillis) {
        return new ImageRequestOptions().I0(durationMillis);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withSizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // A multiplier of 0.5 on a 400x200 target loads the image at 200x100.
        return new ImageRequestOptions().sizeMultiplier(sizeMultiplier);
    }

    /**
     * Each override below only narrows the return type to ImageRequestOptions, so chained calls
     * keep this type. The cast holds as long as the inherited method returns this object or a
     * clone of it.
     */
    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions G0(boolean flag) {
        return (ImageRequestOptions) super.G0(flag);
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
    public ImageRequestOptions p() {
        return (ImageRequestOptions) super.p();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions I0(@IntRange(from = 0) int durationMillis) {
        return (ImageRequestOptions) super.I0(durationMillis);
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
    public ImageRequestOptions J0(@NonNull com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (ImageRequestOptions) super.J0(transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions s() {
        return (ImageRequestOptions) super.s();
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> ImageRequestOptions M0(@NonNull Class<Y> resourceClass, @NonNull com.bumptech.glide.load.Transformation<Y> transformation) {
        return (ImageRequestOptions) super.M0(resourceClass, transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions t() {
        return (ImageRequestOptions) super.t();
    }

    @SafeVarargs
    @Override
    @NonNull
    @CheckResult
    public final ImageRequestOptions O0(@NonNull com.bumptech.glide.load.Transformation<Bitmap>... transformations) {
        return (ImageRequestOptions) super.O0(transformations);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (ImageRequestOptions) super.downsample(strategy);
    }

    @SafeVarargs
    @Override
    @Deprecated
    @NonNull
    @CheckResult
    public final ImageRequestOptions P0(@NonNull com.bumptech.glide.load.Transformation<Bitmap>... transformations) {
        return (ImageRequestOptions) super.P0(transformations);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions Q0(boolean flag) {
        return (ImageRequestOptions) super.Q0(flag);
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
    public ImageRequestOptions R0(boolean flag) {
        return (ImageRequestOptions) super.R0(flag);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions w(@IntRange(from = 0, to = 100) int quality) {
        return (ImageRequestOptions) super.w(quality);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions x(@DrawableRes int resId) {
        return (ImageRequestOptions) super.x(resId);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions y(@Nullable Drawable drawable) {
        return (ImageRequestOptions) super.y(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions z(@DrawableRes int resId) {
        return (ImageRequestOptions) super.z(resId);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions A(@Nullable Drawable drawable) {
        return (ImageRequestOptions) super.A(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions B() {
        return (ImageRequestOptions) super.B();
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

    @Override
    @NonNull
    public ImageRequestOptions k0() {
        return (ImageRequestOptions) super.k0();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions l0(boolean flag) {
        return (ImageRequestOptions) super.l0(flag);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions m0() {
        return (ImageRequestOptions) super.m0();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions n0() {
        return (ImageRequestOptions) super.n0();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions o0() {
        return (ImageRequestOptions) super.o0();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions p0() {
        return (ImageRequestOptions) super.p0();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions r0(@NonNull com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (ImageRequestOptions) super.r0(transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> ImageRequestOptions t0(@NonNull Class<Y> resourceClass, @NonNull com.bumptech.glide.load.Transformation<Y> transformation) {
        return (ImageRequestOptions) super.t0(resourceClass, transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions u0(int size) {
        return (ImageRequestOptions) super.u0(size);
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
    public ImageRequestOptions w0(@DrawableRes int resId) {
        return (ImageRequestOptions) super.w0(resId);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions x0(@Nullable Drawable drawable) {
        return (ImageRequestOptions) super.x0(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions apply(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> options) {
        return (ImageRequestOptions) super.apply(options);
    }

    @Override
    @NonNull
    public ImageRequestOptions g() {
        return (ImageRequestOptions) super.g();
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
    public ImageRequestOptions h() {
        return (ImageRequestOptions) super.h();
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
    public ImageRequestOptions i() {
        return (ImageRequestOptions) super.i();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions signature(@NonNull com.bumptech.glide.load.Key key) {
        return (ImageRequestOptions) super.signature(key);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions j() {
        return (ImageRequestOptions) super.j();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (ImageRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }
}
