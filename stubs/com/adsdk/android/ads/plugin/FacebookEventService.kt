// Stand-in for the host ad SDK's plug-in API.
package com.adsdk.android.ads.plugin

import android.content.Context
import android.os.Bundle

interface FacebookEventService {
    fun trackEvent(context: Context?, eventName: String, params: Bundle?)
}
