/*
 * Registers a Facebook event service with the plugin registry, and that service passes each event
 * call on to OxFBPlugin.trackEvent without changing it.
 */
package com.adsdk.oxfbplugin

import android.content.Context
import android.os.Bundle
import com.adsdk.android.ads.plugin.FacebookEventService
import com.adsdk.android.ads.plugin.PluginInitializerProvider
import com.adsdk.android.ads.plugin.PluginRegistry

class OxFBPluginInitProvider : PluginInitializerProvider() {
    override fun registerPlugins() {
        PluginRegistry.registerFacebookEventService(object : FacebookEventService {
            // The context and params may be null and are passed on as they are, so this wrapper
            // does no checks of its own.
            override fun trackEvent(context: Context?, eventName: String, params: Bundle?) {
                OxFBPlugin.trackEvent(context, eventName, params)
            }
        })
    }
}
