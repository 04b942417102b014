package com.velvovik.adapters.ironsource

import com.velvovik.mediation.MediationAgent
import com.ironsource.mediationsdk.logger.IronSourceError
import java.util.concurrent.ConcurrentHashMap

/** Keeps one agent per instance id and hands each SDK callback to the agent under its id. */
internal abstract class AdEventDispatcher {

    private val agents = ConcurrentHashMap<String, MediationAgent>()

    abstract fun createAgent(id: String): MediationAgent

    /** Refuses an id that another agent holds, and tells the refused agent that its load failed. */
    fun register(agent: MediationAgent): Boolean {
        val holder = agents.putIfAbsent(agent.placementId, agent)
        if (holder == null || holder === agent) {
            return true
        }
        agent.onAdFailedToLoad("Instance ${agent.placementId} is in use", MediationAgent.ERROR_INTERNAL)
        return false
    }

    fun unregister(agent: MediationAgent) {
        agents.remove(agent.placementId, agent)
    }

    fun adLoaded(id: String) {
        agents[id]?.onAdLoaded()
    }

    fun adLoadFailed(id: String, error: IronSourceError) {
        agents[id]?.onAdFailedToLoad(error.errorMessage, error.toAgentError())
    }

    fun adOpened(id: String) {
        agents[id]?.onAdShown()
    }

    fun adShowFailed(id: String, error: IronSourceError) {
        agents[id]?.onAdFailedToShow(Exception(error.errorMessage))
    }

    fun adClicked(id: String) {
        agents[id]?.onAdClicked()
    }

    fun adClosed(id: String) {
        agents[id]?.onAdClosed()
    }

    fun adRewarded(id: String) {
        agents[id]?.onAdCompleted()
    }
}

/** Maps an ironSource load error to a MediationAgent error code. */
internal fun IronSourceError?.toAgentError(): Int = when (this?.errorCode) {
    IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW,
    IronSourceError.ERROR_RV_LOAD_NO_FILL,
    IronSourceError.ERROR_IS_LOAD_NO_FILL -> MediationAgent.ERROR_NO_FILL
    IronSourceError.ERROR_LOAD_FAILED_TIMEOUT,
    IronSourceError.ERROR_DO_IS_LOAD_TIMED_OUT,
    IronSourceError.ERROR_DO_RV_LOAD_TIMED_OUT -> MediationAgent.ERROR_TIMEOUT
    IronSourceError.ERROR_NO_INTERNET_CONNECTION -> MediationAgent.ERROR_NO_CONNECTION
    else -> MediationAgent.ERROR_INTERNAL
}
