// Stand-in for Kuaishou's KsVideoPlayConfig (ads, not rebuilt): how a reward video plays.
package com.kwad.sdk.api

class KsVideoPlayConfig private constructor(val showLandscape: Boolean, val videoSoundEnable: Boolean) {
    class Builder {
        private var landscape = false
        private var sound = true
        fun showLandscape(landscape: Boolean) = apply { this.landscape = landscape }
        fun videoSoundEnable(sound: Boolean) = apply { this.sound = sound }
        fun build() = KsVideoPlayConfig(landscape, sound)
    }
}
