/*
 * Declares the three states a request passes through, the JSON shapes of the three server answers,
 * and the Retrofit interface that fetches them by path.
 */
package com.selritro.tvcamarapy.data.network

import retrofit2.http.GET

/**
 * Because of out T, Failure and Loading, typed with Nothing, fit any Resource<T>.
 */
abstract class Resource<out T> {
    class Success<out T>(val value: T) : Resource<T>()
    class Failure(val isNetworkError: Boolean, val errorCode: Int?) : Resource<Nothing>()
    object Loading : Resource<Nothing>()
}

/**
 * Field names match the JSON keys in snake_case, so Gson fills them by name.
 */
data class TVDetails(val privacy_policy: String, val streaming_link: String)

data class SocialLinks(val facebook: String, val instagram: String, val twitter: String, val whatsapp: String)

data class Ads(
    val interstitial_ad_is_enable: Boolean, val banner_ad_is_enable: Boolean,
    val interstitial_ad_id: String, val banner_ad_id: String
)

interface ApiService {
    @GET("tv_details") suspend fun getTVDetails(): TVDetails
    @GET("social_links") suspend fun getSocialLinks(): SocialLinks
    @GET("ads") suspend fun getAds(): Ads
}
