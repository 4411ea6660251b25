// Stand-in for the Google Mobile Ads SDK, an ad service: it fetches no ads and shows placeholders.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.widget.*

class InterstitialAd(private val context: Context) {
    var adUnitId = ""
    var isLoaded = false

    fun loadAd() {
        // Here it is loaded at once with no request; the real SDK marks it loaded only after an ad
        // arrives.
        isLoaded = true
    }

    fun show() = Toast.makeText(context, "Ad $adUnitId", Toast.LENGTH_SHORT).show()
}

class AdView(context: Context) : TextView(context) {
    var adUnitId = ""

    fun loadAd() {
        text = "Ad $adUnitId"
        setBackgroundColor(Color.YELLOW)
    }
}
