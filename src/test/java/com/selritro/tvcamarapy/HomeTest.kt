/*
 * Runs the app under Robolectric against a local HTTP server and checks the home screen's
 * behavior. The top-level helpers share the activity set by start; loadHome starts it and waits
 * until every request has left the Loading state. HomeTest serves files from stubs/server and can
 * change the ads body, the reply status and a latch that holds replies back.
 */
package com.selritro.tvcamarapy

import android.os.Looper.getMainLooper
import android.view.*
import android.widget.*
import androidx.lifecycle.ViewModelProvider
import com.selritro.tvcamarapy.data.network.Resource
import com.selritro.tvcamarapy.ui.home.HomeViewModel
import com.selritro.tvcamarapy.ui.player.PlayerActivity
import com.selritro.tvcamarapy.utils.AdsUtil.Companion.SHOW_ADS_COUNT
import com.sun.net.httpserver.HttpServer
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch

lateinit var activity: MainActivity

fun view(id: Int): View = activity.findViewById(id)!!

/**
 * Idling the main looper runs work posted by the click, such as navigation.
 */
fun click(id: Int) = view(id).performClick().also { shadowOf(getMainLooper()).idle() }

/**
 * Pops the next started intent, or gives null if none started, so each call sees a given intent
 * once.
 */
fun opened() = shadowOf(activity).nextStartedActivity

fun start() {
    activity = buildActivity(MainActivity::class.java).setup().get()
}

/**
 * The ViewModel is scoped to the home fragment, the first child of the nav host. The loop polls
 * 500 times at 20 ms, about ten seconds in all, idling the main looper so replies reach the
 * LiveData. A response never requested is null, not Loading, so it counts as done.
 */
fun awaitAnswers() = with(ViewModelProvider(activity.supportFragmentManager.fragments[0].childFragmentManager.fragments[0])[HomeViewModel::class.java]) {
    repeat(500) {
        if (listOf(onTVDetailsResponse, onSocialLinksResponse, onAdsResponse).any { it.value is Resource.Loading })
            Thread.sleep(20).also { shadowOf(getMainLooper()).idle() }
    }
}

fun loadHome() = start().also { awaitAnswers() }

/** The start, not a test: runs the app against the stub server and prints its screen. */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun run() {
        loadHome()
        println(shadowOf(view(android.R.id.content)).innerText())
    }
}

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private var ads = File("stubs/server/ads").readText()
    private var status = 200
    private var gate = CountDownLatch(0)
    /**
     * Binds port 8765 as the instance is created, so each test's server must be stopped before the
     * next test starts.
     */
    private val server = HttpServer.create(InetSocketAddress(8765), 0)

    @Before
    fun serve() {
        server.createContext("/") {
            // Runs on a server thread, so a closed gate holds the reply without blocking the main
            // looper.
            gate.await()
            val path = it.requestURI.path
            // A path such as /tv_details reads stubs/server/tv_details; only /ads uses the
            // editable text.
            val body = (if (path == "/ads") ads else File("stubs/server$path").readText()).toByteArray()
            // One status serves every path, so 500 fails all three requests.
            it.sendResponseHeaders(status, body.size.toLong())
            it.responseBody.use { out -> out.write(body) }
        }
        server.start()
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun startShowsProgressThenEnablesButtons() {
        // Holding the replies keeps every response in Loading while the first check runs.
        gate = CountDownLatch(1)
        start()
        assertTrue(view(R.id.progressBar).isShown && !view(R.id.btnFacebook).isEnabled)
        gate.countDown()
        awaitAnswers()
        assertTrue(!view(R.id.progressBar).isShown && view(R.id.btnFacebook).isEnabled)
    }

    @Test
    fun socialButtonsOpenServersProfiles() {
        loadHome()
        for ((button, url) in mapOf(
            R.id.btnFacebook to "https://m.facebook.com/tvcamarapy",
            R.id.btnInstagram to "http://instagram.com/_u/tvcamarapy",
            R.id.btnTwitter to "twitter://user?screen_name=tvcamarapy",
            R.id.btnWhatsApp to "https://api.whatsapp.com/send?phone=595981000000"
        )) {
            click(button)
            // Each click must start a view intent with exactly this URL.
            assertEquals(url, opened().dataString)
        }
    }

    @Test
    fun bannerFollowsServerSetting() {
        loadHome()
        assertEquals(1, (view(R.id.adLayout) as ViewGroup).childCount)
        // The replacement only matches if the file writes the pair with no space; the second
        // loadHome builds a fresh activity.
        ads = ads.replace("banner_ad_is_enable\":true", "banner_ad_is_enable\":false")
        loadHome()
        assertEquals(0, (view(R.id.adLayout) as ViewGroup).childCount)
    }

    @Test
    fun failedAnswersShowMessageAndLeaveButtonsDisabled() {
        status = 500
        loadHome()
        // A 500 reply becomes Failure(false, 500), which handleApiError shows as this text.
        assertEquals("Server error 500", getTextOfLatestToast())
        assertFalse(view(R.id.btnFacebook).isEnabled)
    }

    @Test
    fun watchNowPlaysServersStream() {
        loadHome()
        click(R.id.btnWatchNow)
        // Builds the player from the intent the click started, with its streamingLink extra.
        val player = buildActivity(PlayerActivity::class.java, opened()).setup().get()
        val video = shadowOf(player).contentView as VideoView
        assertEquals("https://example.com/live.m3u8", shadowOf(video).videoURIString)
        assertTrue(video.isPlaying)
    }

    @Test
    fun interstitialReplacesPlayerOnceCountIsReached() {
        loadHome()
        // With it from 0 to 4, every click opens the player except the one where it equals
        // SHOW_ADS_COUNT, the fourth, which shows the interstitial instead.
        repeat(SHOW_ADS_COUNT + 2) {
            click(R.id.btnWatchNow)
            assertEquals(it != SHOW_ADS_COUNT, opened() != null)
        }
        // The ad shows its unit id, which comes from the server's ads answer.
        assertEquals("Ad interstitial-1", getTextOfLatestToast())
    }

    @Test
    fun settingsOpensServersPrivacyPolicy() {
        loadHome()
        click(R.id.btnMenu)
        click(R.id.btnPrivacyPolicy)
        // Expects the privacy link from the server's tv_details answer.
        assertEquals("https://example.com/privacy", opened().dataString)
    }
}
