/*
 * Drives the plug-in from a Robolectric test app: startFacebookSdk starts the Facebook SDK,
 * sendEvent passes one event to the service the plug-in registers, and facebookEvents and
 * adSdkErrors read the results back from logs, so tests see events only as log lines.
 */
package com.adsdk.oxfbplugin

import android.content.Context
import android.os.Bundle
import com.adsdk.android.ads.plugin.PluginRegistry
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.facebook.appevents.AppEventsLogger
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

// The host app's part, and Android's.
fun startFacebookSdk() {
    FacebookSdk.setApplicationId("1234567890")
    FacebookSdk.setClientToken("client-token")
    FacebookSdk.setExecutor { } // drops the SDK's own requests: no network here
    // Debug mode plus APP_EVENTS logging makes the SDK log each event it builds, which is what
    // facebookEvents parses.
    FacebookSdk.setIsDebugEnabled(true)
    FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
    FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication())
    AppEventsLogger.setFlushBehavior(AppEventsLogger.FlushBehavior.EXPLICIT_ONLY)
}

fun sendEvent(eventName: String, params: Bundle?, context: Context? = RuntimeEnvironment.getApplication()) {
    // Creating the provider runs its onCreate, which calls registerPlugins; if no service gets
    // registered, the !! below throws.
    Robolectric.setupContentProvider(OxFBPluginInitProvider::class.java)
    PluginRegistry.facebookEventService!!.trackEvent(context, eventName, params)
}

// Each event that the Facebook SDK built, from its debug log.
fun facebookEvents() = ShadowLog.getLogsForTag("FacebookSDK.AppEvents")
    .filter { it.msg.startsWith("Created app event") }
    .map { JSONObject(it.msg.substringAfter("'").dropLast(1)) }

fun adSdkErrors() = ShadowLog.getLogsForTag("OxAdSdk").map { it.msg }
