package com.js.library.widget.discussionavatarview

import android.content.Context
import com.bumptech.glide.load.resource.bitmap.CircleCrop

/** Crops an avatar to a circle. */
class CircleAvatarTransform(context: Context) : CircleCrop()
