// Stand-in for Android-PickerView's options builder (library not served): keeps the settings the
// plain picker of OptionsPickerView uses.
package com.bigkoo.pickerview.builder

import android.content.Context
import android.graphics.Color
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView

class OptionsPickerBuilder(val context: Context, val listener: OnOptionsSelectListener) {
    var titleText = ""
    var titleColor = Color.BLACK
    var textColorCenter = Color.BLACK
    var cancelColor = Color.GRAY
    var submitColor = Color.BLUE
    var contentTextSize = 18

    fun setTitleText(text: String) = apply { titleText = text }
    fun setTitleColor(color: Int) = apply { titleColor = color }
    /**
     * Kept, but this stub's picker never reads it; in Android-PickerView it colours the selected
     * wheel item.
     */
    fun setTextColorCenter(color: Int) = apply { textColorCenter = color }
    fun setCancelColor(color: Int) = apply { cancelColor = color }
    fun setSubmitColor(color: Int) = apply { submitColor = color }
    fun setContentTextSize(size: Int) = apply { contentTextSize = size }

    fun <T> build() = OptionsPickerView<T>(this)
}
