/*
 * Picks the agent kind from demandOnly: demand-only ids go through createAgent on the shared
 * listener objects, while other ids get their own LevelPlay agent.
 */
package com.velvovik.adapters.ironsource

import com.velvovik.mediation.MediationAgent

/** Creates ironSource agents, demand-only or LevelPlay, for the mediation core. */
object IronSourceAdapter {

    fun createInterstitial(id: String, demandOnly: Boolean): MediationAgent =
        if (demandOnly) DemandOnlyInterstitialListener.createAgent(id) else LevelPlayInterstitialAgent(id)

    fun createRewarded(id: String, demandOnly: Boolean): MediationAgent =
        if (demandOnly) DemandOnlyRewardedListener.createAgent(id) else LevelPlayRewardedAgent(id)
}
