/*
 * Small shared helpers: view state switches, an error toast for failed requests, string
 * preferences in a private file, and loading and showing ads into given views.
 */
package com.selritro.tvcamarapy.utils

import android.app.Activity
import android.content.Context
import android.view.*
import android.widget.Toast
import com.google.android.gms.ads.*
import com.selritro.tvcamarapy.data.network.Resource

fun View.enable(enabled: Boolean) {
    isEnabled = enabled
}

fun View.visible(isVisible: Boolean) {
    // GONE also removes the view from layout, unlike INVISIBLE.
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

fun handleApiError(activity: Activity, failure: Resource.Failure) {
    // Failure(false, 500) gives "Server error 500"; a network error carries no code.
    val message = if (failure.isNetworkError) "No connection to the server" else "Server error ${failure.errorCode}"
    Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
}

class PrefManager(context: Context) {
    private val prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)

    /**
     * apply writes to disk later, but a get right after sees the new value.
     */
    operator fun set(key: String, value: String) = prefs.edit().putString(key, value).apply()

    operator fun get(key: String): String? = prefs.getString(key, null)
}

class AdsUtil {
    fun loadInterstitialAd(context: Context, ad: InterstitialAd, id: String) {
        ad.adUnitId = id
        ad.loadAd()
    }

    fun showInterstitialAd(ad: InterstitialAd) {
        // Does nothing if no ad has loaded yet.
        if (ad.isLoaded) ad.show()
    }

    fun loadBannerAd(context: Context, mAdLayout: ViewGroup, adId: String) {
        // Each call adds a further AdView, so calling twice leaves two banners.
        mAdLayout.addView(AdView(context).apply {
            adUnitId = adId
            loadAd()
        })
    }

    companion object {
        const val SHOW_ADS_COUNT = 3
    }
}
