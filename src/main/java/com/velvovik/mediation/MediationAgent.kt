/*
 * Holds the per-ad state that the adapters share: a cached flag and the event methods that update
 * it before forwarding to listener. Loading sets the flag, while a failed load, shown or disposeAd
 * clears it. Subclasses implement requestAd and showAd and call the on methods from their SDK
 * callbacks, and show checks connectivity first. The companion keeps the app's activity, and
 * context derives from it, so activity must be set before show or anything that reads context, or
 * error throws.
 */
package com.velvovik.mediation

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper

/**
 * One ad of one network, loaded with [requestAd] and shown with [show]; [listener] hears its events.
 */
abstract class MediationAgent(val placementId: String) {

    var listener: AgentListener? = null

    var creativeIdentifier: String? = null

    /** When false, [show] fails while no network is connected. */
    var showWithoutNetwork = true

    private var cached = false

    open val isAdCached: Boolean
        get() = cached

    abstract fun requestAd()

    protected abstract fun showAd(activity: Activity)

    open fun disposeAd() {
        cached = false
    }

    open fun onRequestMainThread() {}

    /**
     * Runs onRequestMainThread at once when already on the main looper. Otherwise it posts the
     * call, so it runs only when the main looper next processes its queue.
     */
    fun requestMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onRequestMainThread()
        } else {
            Handler(Looper.getMainLooper()).post { onRequestMainThread() }
        }
    }

    @Suppress("DEPRECATION")
    fun show(activity: Activity) {
        // The network check reads the deprecated activeNetworkInfo, hence the suppression, and a
        // null manager or network counts as not connected. For example, with showWithoutNetwork
        // false and no active network, show fails with "No network connection" and never calls
        // showAd.
        val network = context.getSystemService(ConnectivityManager::class.java)?.activeNetworkInfo
        if (showWithoutNetwork || network?.isConnected == true) {
            showAd(activity)
        } else {
            onAdFailedToShow(IllegalStateException("No network connection"))
        }
    }

    fun onAdLoaded() {
        cached = true
        listener?.onAdLoaded(this)
    }

    fun onAdFailedToLoad(message: String?, error: Int) {
        cached = false
        listener?.onAdFailedToLoad(this, message, error)
    }

    fun onAdFailedToShow(error: Throwable) {
        listener?.onAdFailedToShow(this, error)
    }

    fun onAdShown() {
        cached = false
        listener?.onAdShown(this)
    }

    fun onAdClicked() {
        listener?.onAdClicked(this)
    }

    fun onAdCompleted() {
        listener?.onAdCompleted(this)
    }

    fun onAdClosed() {
        listener?.onAdClosed(this)
    }

    companion object {
        const val ERROR_INTERNAL = 0
        const val ERROR_NO_FILL = 1
        const val ERROR_TIMEOUT = 2
        const val ERROR_NO_CONNECTION = 3

        /** Set by the app before any request. */
        var activity: Activity? = null

        val adSettings = AdSettings()

        val context: Context
            get() = findActivity().applicationContext

        fun findActivity(): Activity = activity ?: error("No activity set")
    }
}

class AdSettings {
    var mutedAdSounds = false
}

/** Hears an agent's events. */
interface AgentListener {
    fun onAdLoaded(agent: MediationAgent) {}
    fun onAdFailedToLoad(agent: MediationAgent, message: String?, error: Int) {}
    fun onAdFailedToShow(agent: MediationAgent, error: Throwable) {}
    fun onAdShown(agent: MediationAgent) {}
    fun onAdClicked(agent: MediationAgent) {}
    fun onAdCompleted(agent: MediationAgent) {}
    fun onAdClosed(agent: MediationAgent) {}
}
