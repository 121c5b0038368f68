/*
 * Shows a top-anchored dialog that the user cannot close, plays a one-shot collection animation,
 * and shows the gains passed in its arguments. onCreateDialog binds the views, reads the arguments
 * and fills the amount texts. It then either loads the jar image from a URL or uses a local
 * drawable, and both paths call sizeDial. That starts a fixed chain: sizeDial, animateWaterDrop,
 * spinDial, playCollectAnimation, each started from the previous animation's end callback. The
 * view fields are set once in onCreateDialog and read by every step, so the chain cannot start
 * before that.
 */
package com.js.winechainfast.business.collectwine;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.js.library.base.fragment.BaseDialogFragment;
import com.js.library.common.util.LogUtils;
import com.js.library.common.util.PriceFormatter;
import com.js.library.common.util.SPUtils;
import com.js.library.common.util.ScreenUtils;
import com.js.winechainfast.R;
import com.js.winechainfast.application.ImageLoader;
import com.js.winechainfast.util.SoundPlayer;
import com.js.winechainfast.widget.SpinAnimation;

/**
 * Describe:动画弹窗
 */

public class PickUpWineDialog extends BaseDialogFragment {

    private RelativeLayout animationLayout;
    private ImageView wineTopImage;
    private ImageView waterImage;
    private ImageView dialImage;
    private TextView waterText;
    private TextView wineMasterText;
    private TextView valueText;
    private String wineJars;
    private double sgWater;
    private double sgWineMaster;
    private double sgValue;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Reset to false by playCollectAnimation; the dial set's end callback dismisses only if this
     * is already true at that moment, and then sets it to true.
     */
    private boolean dismissOnFinish = false;
    /**
     * Created in onCreateDialog with the water_pull sound; played after the water drop and
     * released in onDestroy.
     */
    private SoundPlayer soundPlayer;
    private LinearLayout infoLayout;

    /**
     * Sizes the dial from the screen metrics, then starts the chain. On a 1080x1920 screen the
     * width is 1080/3 = 360. The height keeps a 131:167 ratio in integer math, 360*167/131 = 458,
     * and the top margin is (int)(1920*0.5172413793103449) = 993.
     */
    private void sizeDial(){
        DisplayMetrics metrics = new DisplayMetrics();
        // With no host activity there are no metrics to read, so the dialog closes and the chain
        // never starts.
        if (getActivity()==null){
            dismissAllowingStateLoss();
            return;
        }
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) dialImage.getLayoutParams();
        lp.width = metrics.widthPixels/3;
        lp.height = lp.width*167/131;
        lp.topMargin = (int) (metrics.heightPixels *0.5172413793103449);
        dialImage.setLayoutParams(lp);
        animateWaterDrop();
    }



    //转一圈
    private void spinDial(){
        // Runs 400 ms and repeats once, so the dial turns for 800 ms in all; fill-after holds the
        // last frame until the end callback clears it.
        final SpinAnimation spin = SpinAnimation.newInstance();
        spin.setDuration(400);
        spin.setRepeatCount(1);
        spin.setFillAfter(true);
        spin.setInterpolator(new LinearInterpolator());
        dialImage.startAnimation(spin);
        spin.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The spin is cleared before the next set starts, so the held rotation does not
                // stay on the dial while it moves.
                spin.cancel();
                dialImage.setAnimation(null);
                dialImage.clearAnimation();
                playCollectAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 执行搜集动画
     */
    private void playCollectAnimation(){
        // Reset before the set starts, so the end callback below does not dismiss on this run.
        dismissOnFinish = false;

        int[] locations = new int[2];
        dialImage.getLocationInWindow(locations);
        int[] wineTopLocation = new int[2];
        wineTopImage.getLocationInWindow(wineTopLocation);

        // Offset between the two views' window positions, which moves the dial's top-left onto the
        // top image's top-left. For example, a dial at (360,993) and a top image at (500,100) give
        // xPos=140 and yPos=-893.
        int xPos = wineTopLocation[0] - locations[0];
        int yPos = wineTopLocation[1] - locations[1];

        // X and Y are separate animations so each keeps its own interpolator: X accelerates while
        // Y eases in and out, which curves the path.
        final TranslateAnimation translateX = new TranslateAnimation(0,xPos,0,0);
        translateX.setInterpolator(new AccelerateInterpolator());
        translateX.setRepeatCount(0);
        translateX.setFillAfter(true);
        translateX.setDuration(600);

        final TranslateAnimation translateY = new TranslateAnimation(0,0,0,yPos);
        translateY.setInterpolator(new AccelerateDecelerateInterpolator());
        translateY.setRepeatCount(0);
        translateY.setFillAfter(true);
        translateY.setDuration(600);

        // Shrinks to nothing around the dial's own top-left corner, the same point the
        // translations aim at.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f,0.0f,1.0f,0.0f,
                Animation.RELATIVE_TO_SELF, 0f,Animation.RELATIVE_TO_SELF, 0f);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnimation.setRepeatCount(0);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(600);

        // With false the children keep their own interpolators; the set's 600 ms duration is
        // pushed down to all three.
        final AnimationSet animationSet = new AnimationSet(false);
        animationSet.setFillAfter(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateY);
        animationSet.addAnimation(translateX);
        animationSet.setDuration(600);
        dialImage.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The set does not fill after, so without hiding these views the dial would snap
                // back to its start when the set ends.
                dialImage.setVisibility(View.GONE);
                waterImage.setVisibility(View.GONE);
                animationLayout.setVisibility(View.GONE);
                animation.cancel();
                translateY.cancel();
                translateX.cancel();
                dialImage.clearAnimation();
                // Dismisses only when the flag was already true, then sets it true for any later
                // end.
                if (dismissOnFinish){
                    dismissAllowingStateLoss();
                }
                dismissOnFinish = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // A zero-distance translation whose 500 ms is overridden by the set's 1800 ms, since a set
        // duration applies to every child.
        TranslateAnimation animation1 = new TranslateAnimation(0,0,0,0);
        animation1.setInterpolator(new LinearInterpolator());
        animation1.setRepeatCount(0);
        animation1.setFillAfter(true);
        animation1.setDuration(500);

        // Moves the info panel up by the full screen height while the alpha fades it from 1 to 0.
        // Both run over the set's 1800 ms, started together with the dial set.
        final TranslateAnimation animation2 = new TranslateAnimation(0,0,0,-ScreenUtils.getScreenHeight());
        animation2.setInterpolator(new AccelerateInterpolator());
        animation2.setRepeatCount(0);
        animation2.setFillAfter(true);

        AlphaAnimation alphaAnimation1 = new AlphaAnimation(1f,0f);
        alphaAnimation1.setInterpolator(new AccelerateInterpolator());
        alphaAnimation1.setRepeatCount(0);
        alphaAnimation1.setFillAfter(true);

        AnimationSet animationSet1 = new AnimationSet(false);
        animationSet1.setFillAfter(false);
        animationSet1.addAnimation(alphaAnimation1);
        animationSet1.addAnimation(animation1);
        animationSet1.addAnimation(animation2);
        animationSet1.setDuration(1800);
        infoLayout.startAnimation(animationSet1);
        animationSet1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation1) {

            }

            @Override
            public void onAnimationEnd(Animation animation1) {
                // Hidden at the end because the set does not fill after, so the panel would
                // otherwise reappear in place.
                infoLayout.setVisibility(View.GONE);
                animation1.cancel();
                animation2.cancel();
                alphaAnimation1.cancel();
            }

            @Override
            public void onAnimationRepeat(Animation animation1) {

            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The layout is inflated here, so every view field used by the animation chain is bound
        // before the dialog exists.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_pick_wine_dialog,null);
        animationLayout = view.findViewById(R.id.rl_animation);
        wineTopImage = view.findViewById(R.id.iv_wine_top);
        waterImage = view.findViewById(R.id.iv_anim_water);
        dialImage = view.findViewById(R.id.iv_dial);
        waterText = view.findViewById(R.id.sg_water);
        wineMasterText = view.findViewById(R.id.sg_wine_master);
        valueText = view.findViewById(R.id.sg_value);
        infoLayout = view.findViewById(R.id.ll_info);
        soundPlayer = new SoundPlayer(getActivity(), R.raw.water_pull, false);
        builder.setView(view);
        // Without arguments the image URL stays null and the amounts stay zero, which hides the
        // value text and takes the local-drawable path.
        Bundle bundle = getArguments();
        if (bundle!=null){
            wineJars = bundle.getString("wine_jars");
            sgWater = bundle.getDouble("sg_water");
            sgWineMaster = bundle.getDouble("sg_wine_master");
            sgValue = bundle.getDouble("sg_value");
        }
        // Water shows 5 decimals, wine master 0 and value 2, each with a leading plus sign.
        waterText.setText("+" + PriceFormatter.format(sgWater,5,false));
        wineMasterText.setText("+" + PriceFormatter.format(sgWineMaster,0,false));
        // A zero or negative value hides its text; the text is still set either way.
        if (sgValue <= 0){
            valueText.setVisibility(View.GONE);
        }else{
            valueText.setVisibility(View.VISIBLE);
        }
        valueText.setText("+" + PriceFormatter.format(sgValue,2,false));
        // With a URL, the chain starts from the listener once the image is ready, or once its load
        // has failed and the local drawable stands in.
        if (!TextUtils.isEmpty(wineJars)){
            ImageLoader.with(getContext())
                    .load(wineJars)
                    .listener(new RequestListener<Drawable>() {
                        // Both callbacks return false, so the loaded image or the error drawable
                        // is still placed into the dial; each then starts the chain through
                        // sizeDial.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                    Target<Drawable> target, boolean isFirstResource) {
                            LogUtils.log("Wain", "加载失败 errorMsg:" + (e == null ? "null" : e.getMessage()));
                            sizeDial();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model,
                                                       Target<Drawable> target, DataSource dataSource,
                                                       boolean isFirstResource) {
                            LogUtils.log("Wain", "成功  Drawable Name:" + resource.getClass().getCanonicalName());
                            sizeDial();
                            return false;
                        }
                    })
                    .error(R.drawable.wine_jars)
                    .into(dialImage);
        }else{
            // Without a URL the local jar image is set as the background and the chain starts at
            // once.
            dialImage.setBackgroundResource(R.drawable.wine_jars);
            sizeDial();
        }
        return builder.create();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);
        // Returns true for the back key, consuming it. Together with ignoring outside touches,
        // this means the dialog closes only from code.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Closes a still-visible dialog before the fragment goes away, then frees the sound
        // player.
        if (getDialog()!=null && getDialog().isShowing()){
            getDialog().dismiss();
        }
        if (soundPlayer!=null){
            soundPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Forwards to the caller's listener, if one is set, before the base class handles the
        // dismissal.
        if (dismissListener!=null){
            dismissListener.onDismiss(dialog);
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();

        Window win = getDialog().getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        win.setGravity(Gravity.TOP);
        win.setAttributes(params);
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Drops the water image by half the app screen height over 600 ms, for example 960 px when the
     * app area is 1920 px tall; the water and the dial are made visible as the drop starts.
     */
    public void animateWaterDrop(){
        final TranslateAnimation animation = new TranslateAnimation(0,0,0,ScreenUtils.getAppScreenHeight()/2);
        animation.setDuration(600);
        animation.setRepeatCount(0);
        animation.setFillAfter(true);
        waterImage.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                waterImage.setVisibility(View.VISIBLE);
                dialImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation1) {
                animation.cancel();
                waterImage.setAnimation(null);
                waterImage.setVisibility(View.INVISIBLE);
                // The sound plays only when the stored sound setting is on, and it counts as on if
                // it was never saved; the spin starts either way.
                if (SPUtils.getInstance().getBoolean("sound_checked_status",true)){
                    if (soundPlayer!=null){
                        soundPlayer.play();
                    }
                }
                spinDial();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

}
