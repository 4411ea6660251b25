/*
 * Fetches the three server answers through Retrofit and publishes each one's progress in its own
 * LiveData. The screen calls the get methods and observes the matching field, which goes from
 * Loading to Success or Failure.
 */
package com.selritro.tvcamarapy.ui.home

import android.app.Application
import androidx.lifecycle.*
import com.selritro.tvcamarapy.R
import com.selritro.tvcamarapy.data.network.*
import kotlinx.coroutines.launch
import retrofit2.*
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException

class HomeViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * Retrofit rejects a base_url that does not end in a slash.
     */
    private val api = Retrofit.Builder().baseUrl(app.getString(R.string.base_url))
        .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService::class.java)

    val onTVDetailsResponse = MutableLiveData<Resource<TVDetails>>()
    val onSocialLinksResponse = MutableLiveData<Resource<SocialLinks>>()
    val onAdsResponse = MutableLiveData<Resource<Ads>>()

    fun getTVDetails() = load(onTVDetailsResponse) { api.getTVDetails() }

    fun getSocialLinks() = load(onSocialLinksResponse) { api.getSocialLinks() }

    fun getAds() = load(onAdsResponse) { api.getAds() }

    private fun <T> load(response: MutableLiveData<Resource<T>>, call: suspend () -> T) =
        viewModelScope.launch {
            // Loading is set first so observers can show progress before the reply; viewModelScope
            // runs on the main thread, where value may be set.
            response.value = Resource.Loading
            response.value = try {
                Resource.Success(call())
            } catch (e: HttpException) {
                // An HTTP error status gives a server failure with its code: a 500 reply becomes
                // Failure(false, 500).
                Resource.Failure(false, e.code())
            } catch (e: IOException) {
                // I/O failures, such as no connection, carry no status code.
                Resource.Failure(true, null)
            }
        }
}
