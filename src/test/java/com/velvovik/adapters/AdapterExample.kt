/*
 * Builds every agent kind the two adapters offer and requests each with its own EventLog. It then
 * shows only those whose load left them cached, so events are printed to standard output, not
 * asserted.
 */
package com.velvovik.adapters

import com.velvovik.adapters.ironsource.IronSourceAdapter
import com.velvovik.adapters.mintegral.MintegralAdapter
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The mediation core's part, under Robolectric: `mvn test -Dtest=AdapterExample`.
 */
@RunWith(RobolectricTestRunner::class)
class AdapterExample {

    @Test
    fun run() {
        val activity = startActivity()
        val agents = listOf(
            IronSourceAdapter.createInterstitial("demand-only-interstitial", true),
            IronSourceAdapter.createRewarded("demand-only-rewarded", true),
            IronSourceAdapter.createInterstitial("levelplay-interstitial", false),
            IronSourceAdapter.createRewarded("levelplay-rewarded", false),
            MintegralAdapter.createInterstitial("placement", "mintegral-interstitial", "bid-token"),
            MintegralAdapter.createRewarded("placement", "mintegral-rewarded", "bid-token"),
        )
        agents.forEach { request(it) }
        // Every request has finished by this line because request idles the main looper. An agent
        // whose load failed has isAdCached false and is skipped.
        agents.filter { it.isAdCached }.forEach { it.show(activity) }
    }
}
