/*
 * Draws count round dots in a row, filling the dot at currentIndex with the selected color and the
 * rest with the normal color. Each dot is dotSize wide with a gap of the same size, placed by the
 * alignment attribute and centred vertically. Changing the index requests a redraw through a
 * Handler message.
 */
package com.js.winechainfast.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.js.library.common.util.DensityUtils;
import com.js.winechainfast.R;

public class IndicatorView extends View {
    private Paint paint;
    // dot
    private int normalColor;
    private int selectedColor;
    private int dotSize = 0;
    private int alignment = 0;
    private int count = 0;
    private int currentIndex = 0;
    private RectF dotRect = new RectF();

    public IndicatorView(Context context) {
        this(context, null, 0);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();

        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.IndicatorView);
            normalColor = array.getColor(R.styleable.IndicatorView_indicator_normal_color, Color.rgb(0, 0, 0));
            selectedColor = array.getColor(R.styleable.IndicatorView_indicator_selected_color, Color.rgb(0, 0, 0));
            // indicator_size is read as an integer in dp and converted to pixels. If it is left at
            // 0, the dots are drawn with zero size.
            dotSize = DensityUtils.dp2px(array.getInt(R.styleable.IndicatorView_indicator_size, 0));
            // Alignment 0 centres the row, 1 starts it at the left edge and 2 ends it at the right
            // edge; any other value falls back to centred.
            alignment = array.getInt(R.styleable.IndicatorView_indicator_alignment, 0);
            array.recycle();
        }
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);

        normalColor = Color.rgb(0, 0, 0);
        selectedColor = Color.rgb(0, 0, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // For example, three dots of 10 px give total 10 × 5 = 50. In a 100 px view, centred dots
        // start at 25, 45 and 65, left-aligned dots at 0, 20 and 40, and right-aligned dots at 50,
        // 70 and 90.
        int total = dotSize * (count * 2 - 1); // 默认的点的间距[等于dots size]

        int left = 0, top = 0;

        if (count > 0) {
            for (int i = 0; i < count; i++) {
                // An index outside 0 to count-1 leaves every dot in the normal color.
                if (i == currentIndex) {
                    paint.setColor(selectedColor);
                } else {
                    paint.setColor(normalColor);
                }

                // default just centerX
                left = (width - total) / 2 + i * 2 * dotSize;
                switch (alignment) {
                    case 0:
                        left = (width - total) / 2 + i * 2 * dotSize;
                        break;
                    case 1:
                        left = i * 2 * dotSize;
                        break;
                    case 2:
                        left = (width - total) + i * 2 * dotSize;
                        break;
                }
                top = (height - dotSize) / 2;
                dotRect.set(left, top, left + dotSize, top + dotSize);
                canvas.drawOval(dotRect, paint);
            }
        }
    }


    public void setCurrentIndicator(int index) {
        this.currentIndex = index;
        // invalidate() runs in handleMessage on the Looper the Handler was bound to when the view
        // was created.
        handler.sendEmptyMessage(18);
    }


    public void setIndicatorCount(int count) {
        // Does not redraw; the new count appears at the next draw.
        this.count = count;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 18:
                    invalidate();
                    break;
            }
        }
    };
}
