package com.js.winechainfast.widget

import android.view.animation.RotateAnimation

/** One full turn about the view's centre. */
class SpinAnimation : RotateAnimation(0f, 360f, RELATIVE_TO_SELF, 0.5f, RELATIVE_TO_SELF, 0.5f) {
    companion object {
        @JvmStatic
        fun newInstance() = SpinAnimation()
    }
}
