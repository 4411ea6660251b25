/*
 * Builds the home screen from three server requests made through HomeViewModel: TV details, social
 * links and ad settings. onCreateView inflates the layout, passes false to enable on the Watch Now
 * and social buttons, wires the click listeners and then calls fetchData. Each successful response
 * turns its buttons back on and fills fields that the click handlers read later: the streaming
 * link, the social usernames, and the ad flags and objects. Watch Now opens the player with the
 * stored link, and every few taps it shows an interstitial ad instead. The social buttons try the
 * matching app first and fall back to a web address.
 */
package com.selritro.tvcamarapy.ui.home

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.google.android.gms.ads.InterstitialAd
import com.selritro.tvcamarapy.R
import com.selritro.tvcamarapy.data.network.Resource
import com.selritro.tvcamarapy.databinding.FragmentHomeBinding
import com.selritro.tvcamarapy.utils.AdsUtil
import com.selritro.tvcamarapy.utils.PrefManager
import com.selritro.tvcamarapy.utils.enable
import com.selritro.tvcamarapy.utils.handleApiError
import com.selritro.tvcamarapy.utils.visible
import dagger.hilt.android.AndroidEntryPoint

/**
 * Lets Hilt inject into this Fragment, which lets viewModels() get a Hilt-built HomeViewModel.
 */
@AndroidEntryPoint
class HomeFragment : Fragment() {

    private val viewModel: HomeViewModel by viewModels()
    private lateinit var binding: FragmentHomeBinding

    /**
     * Set only when social links succeed. Reading one earlier throws
     * UninitializedPropertyAccessException, so the social handlers rely on their buttons staying
     * off until that response arrives.
     */
    private lateinit var facebookUsername: String
    private lateinit var instagramUsername: String
    private lateinit var twitterUsername: String
    private lateinit var whatsAppUsername: String

    // streamingLink to fetch from server.
    private var streamingLink = ""
    /**
     * Counts player opens since the last interstitial. With SHOW_ADS_COUNT as N, taps 1 to N open
     * the player and raise the counter to N, tap N+1 shows the ad and resets it, and the cycle
     * repeats.
     */
    private var adCounter = 0
    // Ads.
    private var isBannerAdsEnabled: Boolean = false
    private var isInterstitialAdsEnabled: Boolean = false
    /**
     * Created only when the ads response succeeds. Watch Now touches adsUtil and mInterstitialAd
     * only when isInterstitialAdsEnabled is true, and that flag is set in the same branch that
     * creates them.
     */
    private lateinit var adsUtil: AdsUtil
    lateinit var mInterstitialAd: InterstitialAd

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the Fragment hands binding.root back to the framework,
        // which attaches it.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false)

        binding.btnWatchNow.enable(false)
        binding.btnFacebook.enable(false)
        binding.btnWhatsApp.enable(false)
        binding.btnInstagram.enable(false)
        binding.btnTwitter.enable(false)

        setupListeners()
        fetchData()
        return binding.root
    }

    private fun setupListeners() {
        binding.btnMenu.setOnClickListener {
            val action = HomeFragmentDirections.actionHomeFragmentToSettingsFragment()
            findNavController().navigate(action)
        }

        binding.btnWatchNow.setOnClickListener {
            // With interstitials enabled, once adCounter reaches AdsUtil.SHOW_ADS_COUNT a click
            // shows the ad instead of the player and resets the counter to 0.
            if (isInterstitialAdsEnabled && adCounter == AdsUtil.SHOW_ADS_COUNT) {
                adCounter = 0
                adsUtil.showInterstitialAd(mInterstitialAd)
            } else {
                // The button is enabled only after TV details succeed, so streamingLink is set
                // from the server before navigation uses it.
                if (binding.btnWatchNow.isEnabled) {
                    // Incremented only when navigation really happens, so taps on a button that is
                    // still off do not count toward the next ad.
                    adCounter++

                    val action = HomeFragmentDirections
                        .actionHomeFragmentToPlayerActivity(streamingLink)
                    // The link goes to the player as a Safe Args argument, so it holds whatever
                    // the last TV details success stored.
                    findNavController().navigate(action)
                }
            }
        }

        binding.btnInstagram.setOnClickListener {
            onInstagramClicked()
        }

        binding.btnFacebook.setOnClickListener {
            onFacebookClicked()
        }

        binding.btnTwitter.setOnClickListener {
            onTwitterClicked()
        }

        binding.btnWhatsApp.setOnClickListener {
            onWhatsAppClicked()
        }
    }


    private fun fetchData() {

        viewModel.getTVDetails()
        // Observing with viewLifecycleOwner stops updates once the view is destroyed. All three
        // observers set the same progressBar from their own state, so whichever emits last decides
        // whether it shows.
        viewModel.onTVDetailsResponse.observe(viewLifecycleOwner, {
            binding.progressBar.visible(it is Resource.Loading)
            when (it) {
                is Resource.Success -> {
                    binding.item = it.value
                    // Save privacy policy link to pref.
                    val prefManager = PrefManager(requireContext())
                    // The privacy policy link is saved under the key "privacy_policy_link" through
                    // PrefManager's set operator, so it can be read outside this response.
                    prefManager["privacy_policy_link"] = it.value.privacy_policy

                    streamingLink = it.value.streaming_link
                    binding.btnWatchNow.enable(true)
                }
                is Resource.Failure -> handleApiError(requireActivity(), it)
            }
        })

        viewModel.getSocialLinks()
        viewModel.onSocialLinksResponse.observe(viewLifecycleOwner, {
            binding.progressBar.visible(it is Resource.Loading)
            when (it) {
                is Resource.Success -> {
                    binding.btnFacebook.enable(true)
                    binding.btnWhatsApp.enable(true)
                    binding.btnInstagram.enable(true)
                    binding.btnTwitter.enable(true)
                    // The buttons are turned on before the usernames are assigned, but both steps
                    // run in the same main-thread callback, so no click can come between them.
                    facebookUsername = it.value.facebook
                    instagramUsername = it.value.instagram
                    twitterUsername = it.value.twitter
                    whatsAppUsername = it.value.whatsapp
                }
                is Resource.Failure -> handleApiError(requireActivity(), it)
            }
        })

        viewModel.getAds()
        viewModel.onAdsResponse.observe(viewLifecycleOwner, {
            binding.progressBar.visible(it is Resource.Loading)
            when (it) {
                is Resource.Success -> {
                    isInterstitialAdsEnabled = it.value.interstitial_ad_is_enable
                    isBannerAdsEnabled = it.value.banner_ad_is_enable

                    // A new AdsUtil is created on every successful ads emission and replaces the
                    // previous one.
                    adsUtil = AdsUtil()
                    if (isInterstitialAdsEnabled) {
                        // Load interstitial ad on app launch in home fragment.
                        mInterstitialAd = InterstitialAd(requireContext())
                        adsUtil.loadInterstitialAd(
                            requireContext(),
                            mInterstitialAd,
                            it.value.interstitial_ad_id
                        )
                    }

                    if (isBannerAdsEnabled) {
                        // Load Banner ad on app launch in home fragment.
                        adsUtil.loadBannerAd(
                            context = requireContext(),
                            mAdLayout = binding.adLayout,
                            adId = it.value.banner_ad_id
                        )
                    }

                }
                is Resource.Failure -> handleApiError(requireActivity(), it)
            }
        })
    }

    //These are social links click functions.
    fun getFacebookPageURL(context: Context): String {
        // Web profile address, returned whenever the Facebook app cannot be used.
        val facebookUrl = "https://m.facebook.com/$facebookUsername"
        val packageManager = context.packageManager
        return try {
            val applicationInfo = packageManager.getApplicationInfo("com.facebook.katana", 0)
            if (applicationInfo.enabled) {
                "fb://page/$facebookUsername"
            } else facebookUrl
        } catch (e: PackageManager.NameNotFoundException) {
            facebookUrl
        }
    }

    fun onFacebookClicked() {
        val facebookIntent = Intent(Intent.ACTION_VIEW)
        val facebookUrl: String = getFacebookPageURL(requireContext())
        facebookIntent.data = Uri.parse(facebookUrl)
        requireActivity().startActivity(facebookIntent)
    }

    fun onInstagramClicked() {
        val uri: Uri = Uri.parse("http://instagram.com/_u/$instagramUsername")
        val instagramIntent = Intent(Intent.ACTION_VIEW, uri)

        instagramIntent.setPackage("com.instagram.android")

        try {
            requireContext().startActivity(instagramIntent)
        } catch (e: ActivityNotFoundException) {
            requireContext().startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/$instagramUsername")
                )
            )
        }
    }

    fun onTwitterClicked() {
        try {
            // open in the Twitter app if possible
            requireContext().startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=$twitterUsername"))
            )
        } catch (e: Exception) {
            // no Twitter app, revert to browser
            requireContext().startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/#!/$twitterUsername"))
            )
        }
    }

    fun onWhatsAppClicked() {
        // Chat link built from the phone number: https://api.whatsapp.com/send?phone=<number>

        val packageManager = requireContext().packageManager

        val url = "https://api.whatsapp.com/send?phone=$whatsAppUsername"
        try {
            // This lookup only checks whether WhatsApp is installed. Both paths start the same
            // ACTION_VIEW intent on url; the lookup's result only decides whether the exception's
            // stack trace is printed.
            packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(url)
            requireContext().startActivity(i)
        } catch (e: PackageManager.NameNotFoundException) {
            val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            requireContext().startActivity(i)
            e.printStackTrace()
        }
    }
}
