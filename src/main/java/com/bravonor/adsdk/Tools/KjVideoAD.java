/*
 * Runs one rewarded-video placement. loadAdVideo checks the stored time of the last reward and
 * then either shows a confirm prompt or reports that the ad-free period still holds. Confirming
 * the prompt sends a switch request, and its response names a source tag and ids that loadAd uses
 * to build a network wrapper. The wrapper's results come back through rewardVideoListener, which
 * forwards them to the host's SkipVideoADListener, and through rewardStateListener, which reports
 * them, stores the loaded ad and, on error, loads the spare source named by the same switch
 * response. show() plays the stored ad that matches the source of the last loadAd call.
 */
package com.bravonor.adsdk.Tools;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.SystemClock;

import com.baidu.mobads.rewardvideo.RewardVideoAd;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.Gson;
import com.bravonor.adsdk.BDAd.BdRewardVideo;
import com.bravonor.adsdk.Interface.RewardStateListener;
import com.bravonor.adsdk.Interface.RewardVideoADListener;
import com.bravonor.adsdk.Interface.SkipVideoADListener;
import com.bravonor.adsdk.Interface.SplashVideoListener;
import com.bravonor.adsdk.KSAd.KsRewardVideo;
import com.bravonor.adsdk.TTAd.TtRewardVideo;
import com.bravonor.adsdk.TXAd.TxRewardVideoAD;
import com.bravonor.adsdk.Utils.DataCodec;
import com.bravonor.adsdk.Utils.RequestParams;
import com.bravonor.adsdk.Utils.SpUtils;
import com.bravonor.adsdk.Utils.TimeUtils;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.bean.SwitchData;
import com.bravonor.adsdk.center.AdCenter;
import com.bravonor.adsdk.net.AdRequest;
import com.bravonor.adsdk.view.LoadingDialog;
import com.bravonor.adsdk.view.RewardDialog;
import com.bravonor.adsdk.view.SplashVideoDialog;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.managers.GDTADManager;

import java.util.UUID;

/**
 * Acts as the ReqCallBack for every request it sends, whether switch, event or exception report,
 * and its callbacks act only on refreshTime 1.
 */
public class KjVideoAD implements ReqCallBack {


    private Activity activity;
    private RewardVideoAD txRewardVideoAd;
    /**
     * spareType holds the spare source tag from the last switch response; error() empties it after
     * starting the spare load, which is why show() copies it first.
     */
    private String adSource, spareType;
    /**
     * Zone id of the most recent loadAd call, passed along in show()'s error reports.
     */
    private String adZoneId;
    private RewardVideoAd bdRewardVideoAd;
    /**
     * Attempt counter for one switch round: requestSwitchConfig resets it to 1 and each error()
     * adds one.
     */
    private int requestCount = 1;
    /**
     * Id attached to every report of one round, taken from the switch response's uuid or
     * generated.
     */
    private String requestId;
    private TTRewardVideoAd ttRewardVideoAd;
    private SkipVideoADListener skipVideoListener;
    private String adPositionId;
    /**
     * Last parsed switch response; error() reads its spare ids, so a fallback can only start once
     * a response has been parsed.
     */
    private SwitchData switchData;
    private SplashVideoDialog splashView;
    private RewardDialog rewardDialog;
    private LoadingDialog loadingDialog;
    /**
     * Fixed at construction from the stored noAdTime, with 0 falling back to 30, and handed to the
     * host on reward; loadAdVideo rereads the stored value for its own check.
     */
    private int noAdSeconds;//免广告时长（分钟）
    //是否已获得奖励
    private boolean rewardVerified = false;
    /**
     * Set when a network reports its video cached and cleared on reward, so confirming the prompt
     * again reuses the cached ad instead of requesting a new one.
     */
    private boolean videoCached = false;
    private boolean soundEnabled;
    private KsRewardVideoAd ksRewardVideoAd;

    public KjVideoAD(final Activity activity, String adPositionId, SkipVideoADListener skipVideoListener, boolean soundEnabled) {
        this.activity = activity;
        this.adPositionId = adPositionId;
        this.soundEnabled = soundEnabled;
        this.skipVideoListener = skipVideoListener;
        int noAdTime = SpUtils.getInt(activity, "noAdTime");
        noAdSeconds = noAdTime == 0 ? 30:noAdTime;
    }

    //加载激励视频：距上次获得奖励超过免广告时长时弹出提示
    public void loadAdVideo() {
        // Cleared on each attempt so that closing an ad without a reward in this attempt does not
        // show the reward dialog.
        rewardVerified = false;
        int noAdTime = SpUtils.getInt(activity, "noAdTime");
        int time = noAdTime == 0 ? 30:noAdTime;
        long lastTime = SpUtils.getLong(activity, "lastVideoShowTime");
        // lastVideoShowTime is written only in videoRewardVerify, so the interval runs from the
        // last reward, not from the last display.
        boolean isReLoadAd = TimeUtils.isIntervalPassed(lastTime, System.currentTimeMillis(), time);
        //根据距离上次激励视频时间判断是否展示激励视频
        if (isReLoadAd){
            // The dialogs are built once and reused; loadingDialog must exist before the prompt is
            // confirmed, because splashVideoListener shows it without a null check.
            if (splashView == null){
                splashView = new SplashVideoDialog(activity,splashVideoListener);
            }
            splashView.show();
            if (loadingDialog == null){
                loadingDialog = new LoadingDialog(activity);
            }
            if (rewardDialog == null){
                rewardDialog = new RewardDialog(activity,null);
            }
        }else {
            // Goes through rewardVideoListener so the host gets videoAdFailed and any open loading
            // dialog is dismissed.
            rewardVideoListener.videoAdFailed("您已获得"+time+"分钟免广告权益");
        }
    }

    //激励视频接口监听处理类
    private RewardVideoADListener rewardVideoListener = new RewardVideoADListener() {

        @Override
        public void videoADClick() {
            skipVideoListener.videoADClick();
        }

        @Override
        public void videoRewardVerify() {
            // This timestamp is what loadAdVideo compares against, so writing it starts the
            // ad-free period.
            SpUtils.putLong(activity,"lastVideoShowTime",System.currentTimeMillis());
            // A watched video is used up, so the next confirmation requests a new one.
            videoCached = false;
            rewardVerified = true;
            skipVideoListener.videoRewardVerify(noAdSeconds);//达到观看条件
        }

        @Override
        public void videoPlayComplete() {
            skipVideoListener.videoPlayComplete();//观看结束
        }

        @Override
        public void videoADShow() {
            skipVideoListener.videoADShow();
        }

        @Override
        public void videoLoadSuccess() {
            skipVideoListener.videoLoadSuccess();
        }

        @Override
        public void videoAdClose() {
            skipVideoListener.videoAdClose();
            // Shown only on close after a verified reward; the dialog exists only once loadAdVideo
            // has passed its time check.
            if (rewardDialog != null && rewardVerified){
                rewardDialog.show();
            }
        }

        @Override
        public void videoCached() {
            skipVideoListener.videoCached();//视频就绪
            // Lets a later confirmation skip the switch request.
            videoCached = true;
            if (loadingDialog != null){
                loadingDialog.dismiss();
            }
        }

        @Override
        public void videoAdFailed(String msg) {
            skipVideoListener.videoAdFailed(msg);//广告失败
            // The null check matters because this also runs from loadAdVideo's early failure,
            // before any dialog was created.
            if (loadingDialog != null){
                loadingDialog.dismiss();
            }
        }
    };

    /**
     * Called with the user's answer to the prompt, and the host is told in either case.
     */
    private SplashVideoListener splashVideoListener = new SplashVideoListener() {
        @Override
        public void splashVideo(boolean setPrompt) {
            skipVideoListener.videoSureClick(setPrompt);
            // Only a confirmed prompt with no cached video starts a new switch request; when a
            // video is cached nothing more happens here.
            if (setPrompt && !videoCached){
                loadingDialog.show();
                requestSwitchConfig();
            }
        }
    };


    //广告状态监听处理类
    private RewardStateListener rewardStateListener = new RewardStateListener() {

        @Override
        public void error(final String source, String message, String spareType, String spareAppId,String spareZoneId, int requestCount) {
            // Each failure is reported under the round's requestId before any fallback starts.
            final String params = RequestParams.buildExceptionParams(activity, "exception", adPositionId, source, message,spareAppId,spareZoneId,requestId,requestCount);
            AdRequest.reportException(activity, DataCodec.encode(params), KjVideoAD.this);

            if (switchData != null) {
                // The field counts attempts for the round, while the spare load gets the
                // callback's own count plus one; for example, a primary failing with count 1 loads
                // the spare with 2.
                KjVideoAD.this.requestCount++;
                // The failed source goes in as sameSource so loadAd skips initialising the SDK
                // again when the spare has the same tag; an empty or unrecognised spareType makes
                // loadAd do nothing, so no fallback happens.
                loadAd(spareType, source, "", switchData.getSpareAppID(), switchData.getSpareCodeZoneId(),requestCount + 1);
            }
            // Emptied so later reads see no spare left for this round.
            KjVideoAD.this.spareType = "";
        }

        @Override
        public void show(final String message, String spareApp, String spareZoneID) {
            // Show and click events carry requestCount 0 rather than the attempt counter.
            reportEvent("show", message, adPositionId,0,"0",spareApp, spareZoneID);

        }

        @Override
        public void click(final String message, String spareApp, String spareZoneId) {
            reportEvent("click", message,adPositionId,0,"0",spareApp, spareZoneId);

        }

        @Override
        public void readyShow(boolean isReady, Object type, String source) {
            // A not-ready callback leaves the previously stored ad in place; a ready object is
            // cast by its source tag, and an unknown tag is dropped.
            if (isReady) {
                if ("tt".equals(source)) {
                    ttRewardVideoAd = (TTRewardVideoAd) type;
                } else if ("tx".equals(source)) {
                     txRewardVideoAd = (RewardVideoAD) type;
                } else if ("bd".equals(source)) {
                     bdRewardVideoAd =  (RewardVideoAd) type;
                }else if ("ks".equals(source)) {
                    ksRewardVideoAd =  (KsRewardVideoAd) type;
                }
            }
        }
    };

    private void reportEvent(String type, String ad_source, String adUoid, int requestCount, String extra_info,String spareApp, String spareZoneID) {
        // The payload carries the round's requestId, is encoded with DataCodec, and its reply
        // comes back to onReqSuccess or onReqFailed.
        String params = RequestParams.buildEventParams(activity, type, adUoid, requestCount, requestId, ad_source, "", spareApp, spareZoneID, "");
        AdRequest.reportEvent(activity, DataCodec.encode(params), this);
    }

    private void requestSwitchConfig() {
        // Starts a new round by putting the attempt counter back to 1 before the switch request.
        this.requestCount = 1;
        String params = RequestParams.buildSwitchParams(activity, "switch", adPositionId, "rewardVideo");
        AdRequest.requestSwitch(activity, DataCodec.encode(params), KjVideoAD.this);
    }

    //接口回调成功
    @Override
    public void onReqSuccess(int refreshTime, Object o) {


        // A reply whose refreshTime is not 1 falls through with nothing done.
        if (refreshTime == 1) {

            // The body is decoded with DataCodec before parsing, and a null parse result ends
            // handling with no callback to the host.
            switchData = new Gson().fromJson(DataCodec.decode(o.toString()), SwitchData.class);

            if (switchData != null) {
                // Only an empty uuid triggers a generated id; the 36-character random UUID becomes
                // 32 hex digits once its four hyphens are removed.
                if("".equals(switchData.getUuid())){
                    KjVideoAD.this.requestId = UUID.randomUUID().toString().replaceAll("-","");
                }else{
                    KjVideoAD.this.requestId = switchData.getUuid();
                }
                KjVideoAD.this.spareType = switchData.getSpareType();
                // On code 200 the primary source loads with an empty sameSource, so its SDK is
                // always initialised, and the spare type travels along to the network wrapper.
                if ("200".equals(switchData.getCode())) {
                    adSource = switchData.getSource();
                    loadAd(adSource, "", switchData.getSpareType(), switchData.getAppID(), switchData.getCodeZoneId(),requestCount);
                } else {
                    String msg = switchData.getMsg() != null ? switchData.getMsg() : "未知错误";//错误原因
                    String code = switchData.getCode() != null ? switchData.getCode() : "0";//错误code
                    String spareT = switchData.getSpareType() != null ? switchData.getSpareType() : "";//备用广告类型
                    rewardVideoListener.videoAdFailed(msg);
                    // Reporting through error() also loads the spare source from this response
                    // when it names one, after the host has already received videoAdFailed; the
                    // error code fills the spare-zone slot of the report.
                    rewardStateListener.error("switch",msg,spareT,"",code,requestCount);
                }
            }
        }
    }

    //接口回调失败
    @Override
    public void onReqFailed(int refreshTime, String errorMessage) {
        if (refreshTime == 1) {

            // A fresh id is made because no response supplied one, so this failure report still
            // carries an id.
            this.requestId = UUID.randomUUID().toString().replaceAll("-","");
            // The empty spare type means error() finds no source to load, so this call only
            // reports.
            rewardStateListener.error("switch", errorMessage, "", "", "",requestCount);
            rewardVideoListener.videoAdFailed(errorMessage);
        }
    }


    //根据广告来源初始化并加载广告
    private void loadAd(String source, final String sameSource, String spare_type, String appId, String zoneId,int requestCount) {
        // show() reads both fields, so after a fallback it targets the spare source.
        adZoneId = zoneId;
        adSource = source;

        if ("bd".equals(source)) {
            // The bd branch initialises no SDK here and saves no ids.
            new BdRewardVideo(activity, rewardVideoListener, appId, zoneId, spare_type, rewardStateListener, requestCount);
        } else if ("tx".equals(source)) {

            // tx and tt ids are saved through SpUtils under fixed keys before the SDK is set up.
            SpUtils.putString(activity, "bravonor_tx_appID", appId);
            SpUtils.putString(activity, "bravonor_tx_adZoneId_reward_video", zoneId);
            // The SDK is initialised unless the failed source had the same tag.
            if (!sameSource.equals("tx")) {
                GDTADManager.getInstance().initWith(activity, appId);
            }
            // This code only builds the wrapper; its outcome arrives through rewardVideoListener
            // and rewardStateListener.
            new TxRewardVideoAD(activity, rewardVideoListener, appId, zoneId, spare_type, rewardStateListener, requestCount,soundEnabled);
        } else if ("tt".equals(source)) {
            SpUtils.putString(activity, "bravonor_tt_appID", appId);
            SpUtils.putString(activity, "bravonor_tt_adZoneId_reward_video", zoneId);
            if (!sameSource.equals("tt")) {
                TTAdSdk.init(activity, AdCenter.getInstance(activity).buildConfig(activity, appId));
            }
            new TtRewardVideo(activity, rewardVideoListener,  zoneId, spare_type, rewardStateListener,requestCount);

        } else if ("ks".equals(source)) {

            if (!sameSource.equals("ks")) {
                AdCenter.getInstance(activity).initKSSDK(activity,appId);
            }
            new KsRewardVideo(activity, rewardVideoListener,  zoneId, spare_type,  rewardStateListener,requestCount);


        }
    }

    //调用广告展示接口
    public void show() {
        // Dispatches on the source of the last loadAd call; a tag whose ad was never reported
        // ready shows nothing and reports nothing.
        if ("tx".equals(adSource)) {
            if (txRewardVideoAd != null) {
                // Read before the error handler clears it: with a spare, the spare answers instead.
                String spare = spareType != null ? spareType : "";
                if (!txRewardVideoAd.hasShown()) {
                    long delta = 1000;//预留1秒缓冲，避免展示即将过期的广告
                    long tempTimeStamp = SystemClock.elapsedRealtime();
                    // Example: an expiry of 60,000 ms on the elapsed-realtime clock allows showing
                    // only while that clock reads below 59,000.
                    if (tempTimeStamp < (txRewardVideoAd.getExpireTimestamp() - delta)) {
                        txRewardVideoAd.showAD();
                    } else {
                        //广告已过期
                        rewardStateListener.error("tx", "激励视频广告已过期，请再次请求广告后进行广告展示！", spareType, adZoneId, "",requestCount);
                        //如果没有备用广告 回调错误给用户
                        if ("".equals(spare)) {
                            rewardVideoListener.videoAdFailed("激励视频广告已过期，请再次请求广告后进行广告展示！");
                        }
                    }
                } else {
                    // Reporting may start the spare load, and the host is told of failure only
                    // when no spare was recorded.
                    rewardStateListener.error("tx", "此条广告已经展示过，请再次请求广告后进行广告展示！", spareType, adZoneId, "",requestCount);
                    //如果没有备用广告 回调错误给用户
                    if ("".equals(spare)) {
                        rewardVideoListener.videoAdFailed("此条广告已经展示过，请再次请求广告后进行广告展示！");
                    }
                }
            }
        } else if ("tt".equals(adSource)) {
            if (ttRewardVideoAd != null) {
                ttRewardVideoAd.showRewardVideoAd(activity);
            }
        } else if ("bd".equals(adSource)) {
            if (bdRewardVideoAd != null) {
                bdRewardVideoAd.show();
            }
        } else if ("ks".equals(adSource)) {
            if (ksRewardVideoAd == null){
                return ;
            }
            // Only landscape and portrait are handled; any other orientation value shows nothing.
            int orientation = activity.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //横屏
                KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder()
                        .showLandscape(true)//横屏播放
                        .videoSoundEnable(soundEnabled)//是否开启声音
                        .build();
                ksRewardVideoAd.showRewardVideoAd(activity, playConfig);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                //竖屏
                KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder()
                        .videoSoundEnable(soundEnabled)//是否开启声音
                        .build();
                ksRewardVideoAd.showRewardVideoAd(activity, playConfig);
            }
        }
    }

}
