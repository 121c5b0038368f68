/*
 * Plays a sequence of drawable resources as the background of one ImageView, one frame per delayed
 * post on that view. Each constructor fixes a timing mode and starts a self-rescheduling chain at
 * frame 0. Each posted Runnable shows its frame and posts the next, so frame 0 appears only after
 * the first delay. The paused flag, pendingState and pendingFrame link the chain to pause and
 * resume, which stop it and start it again. The optional callback is told of a start at frame 0, a
 * repeat at each wrap, and an end when a non-repeating chain stops.
 */
package com.js.winechainfast.util;

import android.widget.ImageView;

public class FrameAnimator {
    /** 暂停时记录的待恢复状态 */
    private static final int STATE_PER_FRAME = 3;
    private static final int STATE_OVERALL_DURATION = 1;
    private static final int STATE_FRAME_INTERVAL = 2;
    private static final int STATE_FIXED = 4;
    private ImageView imageView;
    private int[] frames;
    private int lastFrameIndex;
    private int frameInterval;
    private int[] frameDurations;
    private int overallDuration;
    private boolean repeat;
    private boolean paused;
    /**
     * Mode of the chain that a pause stopped (one of the STATE constants), or 0 when nothing
     * waits; pendingFrame is the frame that chain was about to show.
     */
    private int pendingState;
    private int pendingFrame;
    /** 动画循环完成 */
    private boolean wrapped;
    /**
     * Read on each run, so a callback set right after construction still gets onAnimationStart for
     * the first frame 0, which runs only after one delay.
     */
    private FrameAnimationCallback callback;
    /**
     * 可持续循环
     * @param imageView
     * @param frames
     * @param frameInterval
     */
    public FrameAnimator(ImageView imageView, int[] frames, int frameInterval, boolean repeat) {
        this.imageView = imageView;
        this.frames = frames;
        this.frameInterval = frameInterval;
        this.lastFrameIndex = frames.length - 1;
        this.repeat = repeat;
        // Starts at frame 0 after frameInterval. frames must be non-empty, because frames[0] is
        // read when that first run fires.
        scheduleFixedFrame(0);
    }
    /**
     * 可持续循环
     * @param imageView
     * @param frames
     * @param frameDurations
     */
    public FrameAnimator(ImageView imageView, int[] frames, int[] frameDurations, boolean repeat) {
        this.imageView = imageView;
        this.frames = frames;
        this.frameDurations = frameDurations;
        lastFrameIndex = frames.length - 1;
        this.repeat = repeat;
        // frameDurations needs at least as many entries as frames: the delay before frame i is
        // read from frameDurations[i] at the moment it is posted.
        scheduleFrameDurations(0);
    }
    /**
     * 循环播放，每轮播完后间隔 overallDuration 再开始下一轮
     * @param imageView
     * @param frames
     * @param frameInterval
     * @param overallDuration
     */
    public FrameAnimator(ImageView imageView, int[] frames, int frameInterval, int overallDuration) {
        this.imageView = imageView;
        this.frames = frames;
        this.frameInterval = frameInterval;
        this.overallDuration = overallDuration;
        lastFrameIndex = frames.length - 1;
        // This mode sets no repeat flag and loops until paused. wrapped starts false, so the first
        // post waits frameInterval.
        scheduleFrameInterval(0);
    }
    /**
     * 循环播放，首轮播完后改用 overallDuration 作为间隔
     * @param imageView
     * @param frames
     * @param frameDurations
     * @param overallDuration
     */
    public FrameAnimator(ImageView imageView, int[] frames, int[] frameDurations, int overallDuration) {
        this.imageView = imageView;
        this.frames = frames;
        this.frameDurations = frameDurations;
        this.overallDuration = overallDuration;
        lastFrameIndex = frames.length - 1;
        // Only this chain sets wrapped without ever clearing it. Once the first round ends, every
        // later frame waits overallDuration whenever that value is positive.
        scheduleFrameOverride(0);
    }
    private void scheduleFixedFrame(final int frame) {
        imageView.postDelayed(new Runnable() {
            public void run() {
                // A pause takes effect here, not in pause(). The next run to fire records its mode
                // and frame and posts nothing, which ends the chain until resume.
                if (paused) {
                    pendingState = STATE_FIXED;
                    pendingFrame = frame;
                    return;
                }
                if (frame == 0 && callback != null) {
                    callback.onAnimationStart();
                }
                imageView.setBackgroundResource(frames[frame]);
                // The last frame either loops back to 0 with a repeat callback or, when repeat is
                // false, fires onAnimationEnd and posts nothing further.
                if (frame == lastFrameIndex) {
                    if (repeat) {
                        if (callback != null) {
                            callback.onAnimationRepeat();
                        }
                        scheduleFixedFrame(0);
                    } else {
                        if (callback != null) {
                            callback.onAnimationEnd();
                        }
                    }
                } else {
                    scheduleFixedFrame(frame + 1);
                }
            }
        }, frameInterval);
    }
    private void scheduleFrameInterval(final int frame) {
        imageView.postDelayed(new Runnable() {
            public void run() {
                if (paused) {
                    pendingState = STATE_FRAME_INTERVAL;
                    pendingFrame = frame;
                    return;
                }
                // Cleared each time a frame shows, so only the post made right after the last
                // frame sees it as true.
                wrapped = false;
                if (frame == 0 && callback != null) {
                    callback.onAnimationStart();
                }
                imageView.setBackgroundResource(frames[frame]);
                if (frame == lastFrameIndex) {
                    if (callback != null) {
                        callback.onAnimationRepeat();
                    }
                    // Set before frame 0 is posted, because the delay argument is computed during
                    // that call. With frameInterval 100, overallDuration 1000 and three frames,
                    // frames show at 100, 200 and 300 ms, then frame 0 again at 1300 and frame 1
                    // at 1400. A pause caught at that frame 0 leaves wrapped true, so resume waits
                    // overallDuration again.
                    wrapped = true;
                    scheduleFrameInterval(0);
                } else {
                    scheduleFrameInterval(frame + 1);
                }
            }
        }, wrapped && overallDuration > 0 ? overallDuration : frameInterval);
    }
    private void scheduleFrameDurations(final int frame) {
        imageView.postDelayed(new Runnable() {
            public void run() {
                if (paused) {
                    pendingState = STATE_PER_FRAME;
                    pendingFrame = frame;
                    return;
                }
                if (frame == 0 && callback != null) {
                    callback.onAnimationStart();
                }
                imageView.setBackgroundResource(frames[frame]);
                if (frame == lastFrameIndex) {
                    if (repeat) {
                        if (callback != null) {
                            callback.onAnimationRepeat();
                        }
                        scheduleFrameDurations(0);
                    } else {
                        if (callback != null) {
                            callback.onAnimationEnd();
                        }
                    }
                } else {
                    scheduleFrameDurations(frame + 1);
                }
            }
        }, frameDurations[frame]);
    }
    private void scheduleFrameOverride(final int frame) {
        imageView.postDelayed(new Runnable() {
            public void run() {
                if (paused) {
                    pendingState = STATE_OVERALL_DURATION;
                    pendingFrame = frame;
                    return;
                }
                if (frame == 0 && callback != null) {
                    callback.onAnimationStart();
                }
                imageView.setBackgroundResource(frames[frame]);
                if (frame == lastFrameIndex) {
                    if (callback != null) {
                        callback.onAnimationRepeat();
                    }
                    wrapped = true;
                    scheduleFrameOverride(0);
                } else {
                    scheduleFrameOverride(frame + 1);
                }
            }
        }, wrapped && overallDuration > 0 ? overallDuration : frameDurations[frame]);
    }
    public boolean isPaused() {
        return paused;
    }
    public void pause() {
        this.paused = true;
    }
    public void pauseAnimation() {
        this.pause();
    }
    /**
     * Restarts from the recorded frame with that frame's full delay. Only the state recorded by a
     * post that saw this pause is used: it is used once, and when no post saw the pause its chain
     * still runs, so nothing is posted.
     */
    public void resume() {
        if (paused) {
            paused = false;
            switch (pendingState) {
                case STATE_FIXED:
                    scheduleFixedFrame(pendingFrame);
                    break;
                case STATE_OVERALL_DURATION:
                    scheduleFrameOverride(pendingFrame);
                    break;
                case STATE_FRAME_INTERVAL:
                    scheduleFrameInterval(pendingFrame);
                    break;
                case STATE_PER_FRAME:
                    scheduleFrameDurations(pendingFrame);
                    break;
            }
            pendingState = 0;
        }
    }
    public void setCallback(FrameAnimationCallback callback) {
        this.callback = callback;
    }
    public interface FrameAnimationCallback {
        /** 动画开始前回调 */
        void onAnimationStart();
        /** 可循环动画 (正式) ->循环开始前回调 */
        void onAnimationRepeat();
        /** 不可循环动画 (正式) ->动画结束后回调 */
        void onAnimationEnd();
    }
}
