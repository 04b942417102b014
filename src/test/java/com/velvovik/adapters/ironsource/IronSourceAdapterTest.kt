/*
 * Drives the ironSource agents by calling the SDK callbacks directly after each request, since no
 * app key is initialised and the requests first fail inside the SDK. Demand-only agents are
 * reached through the shared listener objects by instance id, and LevelPlay agents through their
 * own listener methods. The checks use drop(1), last() or an index to step past that first
 * failure.
 */
package com.velvovik.adapters.ironsource

import com.velvovik.adapters.*
import com.ironsource.mediationsdk.logger.IronSourceError
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The SDK's state is static: each test has its own ids.
@RunWith(RobolectricTestRunner::class)
class IronSourceAdapterTest {

    private val activity = startActivity()

    @Test
    fun demandOnlyInterstitialHoldsItsIdUntilDisposed() {
        val first = IronSourceAdapter.createInterstitial("is-1", true)
        val other = IronSourceAdapter.createInterstitial("is-2", true)
        val firstLog = request(first)
        val otherLog = request(other)
        // No app key is initialised here: the SDK answers with its own error.
        assertTrue(firstLog.events[0].contains("initISDemandOnly()"))
        DemandOnlyInterstitialListener.onInterstitialAdReady("is-1")
        // A demand-only interstitial timeout maps through toAgentError to ERROR_TIMEOUT, which is
        // why the expected code is 2.
        DemandOnlyInterstitialListener.onInterstitialAdLoadFailed(
            "is-2", IronSourceError(IronSourceError.ERROR_DO_IS_LOAD_TIMED_OUT, "late")
        )
        assertTrue(first.isAdCached)
        assertEquals("failed to load (2) late", otherLog.events.last())

        val second = IronSourceAdapter.createInterstitial("is-1", true)
        // first still holds is-1, so the request from second is refused, and its only event is the
        // refusal with ERROR_INTERNAL, 0.
        assertEquals(listOf("failed to load (0) Instance is-1 is in use"), request(second).events)
        // second never held is-1, so disposing it leaves first registered, and the open event
        // below still reaches first.
        second.disposeAd()
        DemandOnlyInterstitialListener.onInterstitialAdOpened("is-1")
        assertEquals("shown", firstLog.events.last())

        // Only after first is disposed can a new agent take is-1.
        first.disposeAd()
        val third = IronSourceAdapter.createInterstitial("is-1", true)
        val thirdLog = request(third)
        DemandOnlyInterstitialListener.onInterstitialAdReady("is-1")
        third.show(activity)
        idle()
        // Index 2 comes after the initial SDK error and the loaded event.
        assertTrue(thirdLog.events[2].startsWith("failed to show"))
        third.disposeAd()
        other.disposeAd()
    }

    @Test
    fun demandOnlyRewardedReportsTheReward() {
        val agent = IronSourceAdapter.createRewarded("rv-1", true)
        val log = request(agent)
        DemandOnlyRewardedListener.onRewardedVideoAdLoadSuccess("rv-1")
        DemandOnlyRewardedListener.onRewardedVideoAdOpened("rv-1")
        DemandOnlyRewardedListener.onRewardedVideoAdRewarded("rv-1")
        DemandOnlyRewardedListener.onRewardedVideoAdClosed("rv-1")
        assertEquals(listOf("loaded", "shown", "completed", "closed"), log.events.drop(1))
        agent.disposeAd()
    }

    @Test
    fun levelPlayInterstitialHearsTheSdk() {
        val agent = IronSourceAdapter.createInterstitial("lp-is", false)
        val log = request(agent)
        // LevelPlay is not initialised either, so the request's single event is the SDK's error,
        // before the simulated callbacks.
        assertTrue(log.events.single().contains("init() must be called"))
        (agent as IronSourceBaseAgent).run {
            onAdReady(null)
            onAdOpened(null)
            onAdClosed(null)
        }
        assertEquals(listOf("loaded", "shown", "closed"), log.events.drop(1))
    }

    @Test
    fun levelPlayRewardedReportsTheReward() {
        val agent = IronSourceAdapter.createRewarded("lp-rv", false)
        val log = request(agent)
        (agent as IronSourceBaseAgent).onAdRewarded(null, null)
        assertEquals("completed", log.events.last())
    }
}
