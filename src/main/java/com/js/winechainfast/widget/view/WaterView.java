/*
 * Shows up to maxCount clickable value drops in a FrameLayout and makes each one bob up and down
 * around its resting height. setWaters clears the view and then, on the UI queue, inflates one
 * item per entry. It places each item at fixed fractions of the view's size taken from X_RATIOS
 * and Y_RATIOS and tags it with a direction, a speed and its resting Y. A Handler loop then calls
 * stepDrops, rescheduling itself every 12 ms, and moves each drop by its speed until it strays 10
 * px from rest, then turns it back. The running and stopped flags, together with removing pending
 * messages, keep a single message chain across attach, detach, clearAll and setWaters.
 */
package com.js.winechainfast.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.js.library.common.util.PriceFormatter;
import com.js.winechainfast.R;
import com.js.winechainfast.entity.WineDropListEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * 水面波动案例
 */
public class WaterView extends FrameLayout {
    private static final String TAG = "WaterView";

    private static final int MSG_WAVE = 1;
    /**
     * Largest distance in pixels a drop may stray from its resting Y before it turns.
     */
    private static final int MAX_DRIFT = 10;
    /**
     * Delay between wave frames; with a 0.5 step a drop moves about 41.7 px per second.
     */
    public static final int FRAME_DELAY_MS = 12;
    /**
     * Length of the fade-and-grow entry animation used on first load.
     */
    public static final int ANIM_DURATION = 500;

    public interface OnWaterClickListener {
        void onWaterClick(WineDropListEntity Item, View waterView);
    }
    public OnWaterClickListener listener;

    /** 水滴上下移动快慢 */
    private List<Float> speedFactors = Arrays.asList(0.5f, 0.3f, 0.2f, 0.1f);

    /**
     * Updated in onSizeChanged; drops are positioned from whatever these hold when setWaters'
     * runnable runs, so both are 0 before the first size change.
     */
    private int viewWidth, viewHeight;

    /**
     * Ten horizontal positions as fractions of the width; takeRatio hands them out from the end,
     * so on a fresh pool drop i gets entry 9 - i.
     */
    private static final List<Float> X_RATIOS =
            Arrays.asList(0.06f, 0.78f, 0.14f, 0.7f, 0.22f, 0.62f, 0.3f, 0.54f, 0.46f, 0.38f);
    /**
     * Vertical fractions read by index, so drop i gets entry i; for example, drop 0 gets x 0.38
     * and y 0.5, which in a 1000 x 400 view is (380, 200).
     */
    private static final List<Float> Y_RATIOS =
            Arrays.asList(0.5f, 0.05f, 0.5f, 0.05f, 0.05f, 0.5f, 0.5f, 0.05f, 0.05f, 0.5f);

    /**
     * Pools refilled by resetRatios: X values are removed as they are taken, Y values stay, and
     * each refill appends to both lists.
     */
    private List<Float> availableX = new ArrayList<>();
    private List<Float> availableY = new ArrayList<>();
    /**
     * Record of the ratios taken, cleared in clearAll.
     */
    private List<Float> usedX = new ArrayList<>();
    private List<Float> usedY = new ArrayList<>();
    private Random random = new Random();

    /**
     * Drops currently moved by stepDrops, kept in step with the child views by the removeView and
     * removeAllViews overrides.
     */
    private List<View> drops = new ArrayList<>();
    private int itemLayoutRes = R.layout.layout_water_item;

    /**
     * Caps how many entries of a list setWaters turns into drops.
     */
    private int maxCount = 10;
    /**
     * running blocks a second startWave chain; stopped makes the handler drop its frame without
     * rescheduling.
     */
    private boolean running;
    private boolean stopped;
    /** 是否为第一次加载，第一次加载时需要动效展示 */
    private boolean firstLoad = true;

    public WaterView(@NonNull Context context) {
        this(context, null);
    }

    public WaterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        resetRatios();
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getDropCount() {
        if (drops == null || drops.size() <= 0) {
            return 0;
        }
        return drops.size();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animation runs only while attached, and detaching removes pending frames.
        startWave();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopWave();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    public void setFirstLoad(boolean isFirstLoad) {
        firstLoad = isFirstLoad;
    }

    /**
     * Drops the pending frame, so a startWave soon after does not run a second message chain.
     */
    public void stopWave() {
        stopped = true;
        running = false;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        if (drops != null && drops.size() > 0) {
            drops.clear();
        }
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
        // Drops are matched by identity, so the removed view no longer receives wave steps.
        Iterator<View> it = drops.iterator();
        View v;
        while (it.hasNext()) {
            v = it.next();
            if (v == view) {
                it.remove();
            }
        }
    }

    public void clearAll() {
        // Stops the loop and empties both the views and the ratio pools; the next positionView
        // refills the pools because takeRatio finds availableX empty.
        stopped = true;
        running = false;
        removeAllViews();
        drops.clear();
        usedX.clear();
        usedY.clear();
        availableX.clear();
        availableY.clear();
        handler.removeCallbacksAndMessages(null);
    }

    public void setMaxCount(int count) {
        maxCount = count;
    }

    public void setOnWaterClickListener(OnWaterClickListener listener) {
        this.listener = listener;
    }

    public void setWaters(final List<WineDropListEntity> waterItems) {
        // A null or empty list changes nothing and leaves the current drops in place.
        if (waterItems == null || waterItems.isEmpty()) {
            return;
        }
        // Posted to the view's message queue, so the rebuild runs on the UI thread after work
        // already queued there.
        post(new Runnable() {
            @Override
            public void run() {
                // clearAll sets running to false, so the startWave below starts a new chain
                // instead of returning early.
                clearAll();
                stopped = false;
                //  首次加载需要带有动画
                if (firstLoad) {
                    firstLoad = false;
                    addItemsAnimated(waterItems);
                } else {
                    addItems(waterItems);
                }
                startWave();
            }
        });
    }

    /**
     * Gives every drop a new random speed without touching its position or direction.
     */
    public void reassignSpeeds() {
        for(int i=0; i<drops.size(); i++) {
            View v = drops.get(i);
            assignRandomSpeed(v);
        }
    }

    public void startWave() {
        // Repeated calls while running return here, so only one message chain moves the drops.
        if (running) return;
        stopped = false;
        running = true;
        handler.sendEmptyMessage(MSG_WAVE);
    }

    private void addItemsAnimated(List<WineDropListEntity> waterItems) {
        // Takes the first maxCount entries; for example, 15 entries with maxCount 10 make 10
        // drops.
        for (int i = 0; i < ((waterItems.size() > maxCount) ? maxCount : waterItems.size()); i++) {
            final WineDropListEntity entry = waterItems.get(i);
            View item = LayoutInflater.from(getContext()).inflate(itemLayoutRes, this, false);
            TextView tvWater = item.findViewById(R.id.tv_water);
            tvWater.setText(PriceFormatter.format(entry.getValue(), 5, false));
            // The entry is captured per drop and listener is read at click time, so the listener
            // can be set after the drops are built.
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onWaterClick(entry, v);
                    }
                }
            });

            // isUp 标签记录水滴自身上下波动的方向，而不是 WaterView 上下移动的效果
            item.setTag(R.string.isUp, random.nextBoolean());
            // All three tags must be set before the drop joins drops, since stepDrops casts them
            // without a null check.
            assignRandomSpeed(item);
            positionView(item, i);
            addDropView(true, item);
        }
    }

    private void addDropView(boolean animated, View item) {
        if (animated) {
            // Starts invisible and at zero size, then grows to full over ANIM_DURATION while the
            // wave already moves it.
            item.setAlpha(0);
            item.setScaleX(0);
            item.setScaleY(0);
            item.animate().alpha(1).scaleX(1).scaleY(1).setDuration(ANIM_DURATION).start();
        }
        addView(item);
        drops.add(item);
    }

    private void assignRandomSpeed(View item) {
        // Picks one of the four speed factors uniformly; the value is the pixel step per frame.
        item.setTag(R.string.spd, speedFactors.get(random.nextInt(speedFactors.size())));
    }

    /**
     * Works the same as addItemsAnimated, except that the drops appear at once.
     */
    private void addItems(List<WineDropListEntity> waterItems) {
        for (int i = 0; i < ((waterItems.size() > maxCount) ? maxCount : waterItems.size()); i++) {
            final WineDropListEntity entry = waterItems.get(i);
            View item = LayoutInflater.from(getContext()).inflate(itemLayoutRes, this, false);
            TextView tvWater = item.findViewById(R.id.tv_water);
            tvWater.setText(PriceFormatter.format(entry.getValue(), 5, false));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onWaterClick(entry, v);
                    }
                }
            });

            // isUp 标签记录水滴自身上下波动的方向，而不是 WaterView 上下移动的效果
            item.setTag(R.string.isUp, random.nextBoolean());
            assignRandomSpeed(item);
            positionView(item, i);
            addDropView(false, item);
        }
    }

    /**
     * 取出可用因子中的最后一个，并记录为已使用
     * @param available 可用的因子
     * @param used 已使用的因子
     * @return 取出的因子
     */
    private double takeRatio(List<Float> available, List<Float> used) {
        // An empty X pool triggers resetRatios, which also appends ten more Y values.
        if (available.size() <= 0) {
            resetRatios();
        }
        float ratio = 0f;
        // The loop leaves ratio holding the last element, so the last value is taken; removing by
        // value drops the first equal entry, which is that same one because the X values are
        // distinct.
        for (int i=0 ; i < available.size(); i++) {
            ratio = available.get(i);
        }
        available.remove(Float.valueOf(ratio));
        used.add(ratio);
        return ratio;
    }

    /**
     * 读取指定位置的因子（不从可用列表中移除），并记录为已使用
     * @param available 可用的因子
     * @param used 已使用的因子
     * @param location 因子的位置
     * @return 读取的因子
     */
    private double takeRatioAt(List<Float> available, List<Float> used, int location) {
        if (available.size() <= 0) {
            resetRatios();
        }
        // Reads by index without removing, so later drops can reuse the same Y.
        float ratio = available.get(location);
        used.add(ratio);
        return ratio;
    }

    /**
     * 设置布局的位置和标签值
     */
    private void positionView(View item, int i) {
        double ratio = takeRatio(availableX, usedX);
        // Positions are in pixels from the view's top-left corner.
        item.setX((float) (ratio * viewWidth));
        ratio = takeRatioAt(availableY, usedY, i);
        item.setY((float) (ratio * viewHeight));
        // Stored after setY, so it is the resting height that the wave measures drift from.
        item.setTag(R.string.original_y, item.getY());
    }

    /**
     * Appends rather than replaces, so calling it on non-empty lists makes them grow.
     */
    private void resetRatios() {
        availableX.addAll(X_RATIOS);
        availableY.addAll(Y_RATIOS);
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * created the view.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            // Returning without rescheduling ends the chain; stopWave and clearAll also remove any
            // pending frame.
            if (stopped) return;
            stepDrops();
            handler.sendEmptyMessageDelayed(MSG_WAVE, FRAME_DELAY_MS);
        }
    };

    private void stepDrops() {
        for (int i = 0; i < drops.size(); i++) {
            View v = drops.get(i);
            // 获取浮动速度因子（这里是数值大小）
            float f = (float) v.getTag(R.string.spd);
            // 获得每个水滴初始的Y轴位置
            float originalY = (float) v.getTag(R.string.original_y);
            float newY;
            if ((boolean) v.getTag(R.string.isUp)) {
                // 在当前值的基础上叠加或叠减速度值作为Y轴的新值，即Y轴移动规则
                newY = v.getY() - f;
            } else {
                newY = v.getY() + f;
            }
            // Positive drift means the drop is below rest, since screen Y grows downward.
            float drift = newY - originalY;
            // 滑动超过波动值的情况
            if (drift > MAX_DRIFT) {
                // Example: a drop at rest 200 moving down at speed 0.3 reaches 210.2 on the 34th
                // step, is clamped to 210 and turned upward.
                newY = originalY + MAX_DRIFT;
                v.setTag(R.string.isUp, true);
            } else if (drift < -MAX_DRIFT) {
                // At the top limit the drop also gets a new random speed before heading down
                // again, so its pace changes once per full swing.
                newY = originalY - MAX_DRIFT;
                assignRandomSpeed(v);
                v.setTag(R.string.isUp, false);
            }
            v.setY(newY);
        }
    }
}
