/*
 * Reads a corner radius and an oval flag from XML once, rebuilds a clip path inside the padding
 * whenever the size changes, and clips the ImageView's normal drawing to that path. With no oval
 * and a radius of 0 or less it draws without clipping.
 */
package com.js.library.widget.roundimageview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.js.library.R

/**
 * An ImageView whose picture is clipped to rounded corners (`riv_corner_radius`), or to an oval
 * (`riv_oval`). Whatever sets the drawable (Glide, setImageResource) draws through the clip.
 */
class RoundedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val cornerRadius: Float
    private val oval: Boolean
    private val clipPath = Path()
    private val clipRect = RectF()

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView)
        cornerRadius = a.getDimension(R.styleable.RoundedImageView_riv_corner_radius, 0f)
        oval = a.getBoolean(R.styleable.RoundedImageView_riv_oval, false)
        a.recycle()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clipPath.reset()
        // The clip rectangle stops at the padding, so the padding stays outside the shape; a
        // 100×100 view with 10 px padding clips to 10..90 on both axes.
        clipRect.set(
            paddingLeft.toFloat(), paddingTop.toFloat(),
            (w - paddingRight).toFloat(), (h - paddingBottom).toFloat()
        )
        if (oval) {
            clipPath.addOval(clipRect, Path.Direction.CW)
        } else {
            clipPath.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CW)
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (!oval && cornerRadius <= 0f) {
            super.onDraw(canvas)
            return
        }
        // Saving and then restoring to that count keeps the clip from reaching anything drawn on
        // the canvas after this view.
        val saved = canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restoreToCount(saved)
    }
}
