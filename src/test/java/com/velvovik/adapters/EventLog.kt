/*
 * Test helpers. EventLog records each listener event as a short string. request attaches a fresh
 * log, asks for an ad and drains the main looper so that posted callbacks have run. startActivity
 * sets the activity the agents need for their context.
 */
package com.velvovik.adapters

import android.app.Activity
import android.os.Looper
import com.velvovik.mediation.AgentListener
import com.velvovik.mediation.MediationAgent
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Prints each event of an agent and keeps it in [events]. */
class EventLog : AgentListener {
    val events = mutableListOf<String>()

    private fun add(agent: MediationAgent, event: String) {
        events += event
        println("${agent.placementId}: $event")
    }

    override fun onAdLoaded(agent: MediationAgent) = add(agent, "loaded")
    /**
     * The error code comes before the message, as in "failed to load (2) late" for a timeout.
     */
    override fun onAdFailedToLoad(agent: MediationAgent, message: String?, error: Int) =
        add(agent, "failed to load ($error) $message")
    override fun onAdFailedToShow(agent: MediationAgent, error: Throwable) =
        add(agent, "failed to show: ${error.message}")
    override fun onAdShown(agent: MediationAgent) = add(agent, "shown")
    override fun onAdClicked(agent: MediationAgent) = add(agent, "clicked")
    override fun onAdCompleted(agent: MediationAgent) = add(agent, "completed")
    override fun onAdClosed(agent: MediationAgent) = add(agent, "closed")
}

fun startActivity(): Activity =
    Robolectric.buildActivity(Activity::class.java).setup().get().also { MediationAgent.activity = it }

fun request(agent: MediationAgent) = EventLog().also {
    agent.listener = it
    agent.requestAd()
    idle()
}

/**
 * Runs every task queued on the Robolectric main looper, such as posted load answers.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()
