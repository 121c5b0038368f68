package com.js.library.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import com.js.library.R

/**
 * A corner label: a slanted band across the top-left corner of the view with a short text on
 * it (a product label such as "新品"). Give the view a square size; nothing shows without text.
 */
class SlantedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val bandPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val bandPath = Path()
    private var text: String? = null

    init {
        bandPaint.color = ContextCompat.getColor(context, R.color.widget_label_background)
        textPaint.color = Color.WHITE
        textPaint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f, resources.displayMetrics)
    }

    /** Shows [text] on the label; null or empty draws nothing. */
    fun setText(text: String?) {
        this.text = text
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val label = text
        if (label.isNullOrEmpty()) return
        val size = minOf(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom).toFloat()
        if (size <= 0f) return
        canvas.save()
        canvas.translate(paddingLeft.toFloat(), paddingTop.toFloat())
        // The band lies between the lines x + y = size / 2 and x + y = size.
        bandPath.reset()
        bandPath.moveTo(size / 2, 0f)
        bandPath.lineTo(size, 0f)
        bandPath.lineTo(0f, size)
        bandPath.lineTo(0f, size / 2)
        bandPath.close()
        canvas.drawPath(bandPath, bandPaint)
        // The text is centred on the band's middle line, x + y = 3 / 4 size, and runs along it.
        val center = size * 3 / 8
        canvas.rotate(-45f, center, center)
        val baseline = center - (textPaint.descent() + textPaint.ascent()) / 2
        canvas.drawText(label, center, baseline, textPaint)
        canvas.restore()
    }
}
