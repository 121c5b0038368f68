// Stand-in for the bravonor ad SDK's SplashVideoListener (ads, not rebuilt): the user's answer to
// the prompt before a reward video (true: watch it).
package com.bravonor.adsdk.Interface

interface SplashVideoListener {
    fun splashVideo(setPrompt: Boolean)
}
