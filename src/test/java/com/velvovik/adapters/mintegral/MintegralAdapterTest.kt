/*
 * Runs the Mintegral agents against the stub SDK. There a non-blank bid token loads on the next
 * main-looper pass, and a show reports shown, completion and close at once, so whole flows finish
 * right after request or show.
 */
package com.velvovik.adapters.mintegral

import android.net.ConnectivityManager
import com.velvovik.adapters.*
import com.velvovik.mediation.MediationAgent.Companion.ERROR_INTERNAL
import com.velvovik.mediation.MediationAgent.Companion.ERROR_NO_CONNECTION
import com.velvovik.mediation.MediationAgent.Companion.ERROR_NO_FILL
import com.velvovik.mediation.MediationAgent.Companion.ERROR_TIMEOUT
import com.mbridge.msdk.out.RewardInfo
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MintegralAdapterTest {

    private val activity = startActivity()

    @Test
    fun interstitialLoadsFromBidShowsAndDisposes() {
        val agent = MintegralAdapter.createInterstitial("placement", "unit", "token")
        val log = request(agent)
        assertTrue(agent.isAdCached)
        assertNotNull(agent.creativeIdentifier)
        agent.show(activity)
        // The interstitial logs no completed entry, so its completion callback does not become an
        // agent event.
        assertEquals(listOf("loaded", "shown", "closed"), log.events)
        assertFalse(agent.isAdCached)

        request(agent)
        agent.disposeAd()
        assertFalse(agent.isAdCached)
    }

    @Test
    fun blankBidTokenFailsToLoad() {
        // The stub rejects a blank token. "Invalid bid token" contains none of the matched words,
        // so parseMBridgeError gives ERROR_INTERNAL, 0.
        val log = request(MintegralAdapter.createInterstitial("placement", "unit", " "))
        assertEquals(listOf("failed to load (0) Invalid bid token"), log.events)
    }

    @Test
    fun rewardedCompletesBeforeCloseAndIsNotShownWithoutNetwork() {
        val agent = MintegralAdapter.createRewarded("placement", "unit", "token")
        val log = request(agent)
        agent.show(activity)
        // This reload needs idle because loadFromBid posts its answer to the main looper.
        agent.requestAd()
        idle()
        // With the active network cleared, the second show ends in "failed to show" instead of a
        // second shown.
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)!!).setActiveNetworkInfo(null)
        agent.show(activity)
        val events = listOf("loaded", "shown", "completed", "closed", "loaded", "failed to show: No network connection")
        assertEquals(events, log.events)
    }

    @Test
    fun rewardedViewThatIsNotCompleteOnlyCloses() {
        val agent = MintegralAdapter.createRewarded("placement", "unit", "token")
        val log = request(agent)
        (agent as MintegralBidRewardedAgent).onAdClose(null, RewardInfo(false))
        assertEquals(listOf("loaded", "closed"), log.events)
    }

    @Test
    fun parseMBridgeErrorReadsTheCodeFromTheMessage() {
        // Matching is case-insensitive because the text is lowercased first. A null message is
        // matched as empty text and comes back as null.
        mapOf("No ads" to ERROR_NO_FILL, "Timeout" to ERROR_TIMEOUT, "Network error" to ERROR_NO_CONNECTION, null to ERROR_INTERNAL)
            .forEach { (message, code) -> assertEquals(code to message, parseMBridgeError(message)) }
    }
}
