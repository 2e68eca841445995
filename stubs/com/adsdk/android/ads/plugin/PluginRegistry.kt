// Stand-in for the host ad SDK's plug-in API.
package com.adsdk.android.ads.plugin

object PluginRegistry {
    var facebookEventService: FacebookEventService? = null
        private set

    fun registerFacebookEventService(service: FacebookEventService) {
        facebookEventService = service
    }
}
