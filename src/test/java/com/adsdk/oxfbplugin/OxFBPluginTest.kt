/*
 * Checks which Facebook event the plug-in builds for each event name, using the HostApp helpers.
 * AdLTV events keep their params and carry no value, Total_Ads_Revenue_001 sums revenue in an
 * uppercased currency, and total_ads_revenue_fb becomes fb_mobile_purchase with fixed content
 * fields. OxFBPluginNotInitializedTest never starts the SDK, so it sees the event dropped.
 */
package com.adsdk.oxfbplugin

import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OxFBPluginTest {
    @Before
    fun startHost() = startFacebookSdk()

    /**
     * Every revenue event carries 0.25, which the tests expect back as _valueToSum.
     */
    private fun revenue(currency: String) = Bundle().apply { putDouble("revenue", 0.25); putString("currency", currency) }

    // Also the README's example of a host app.
    @Test
    fun providerRegistersServiceThatReachesFacebook() {
        // Null params still reach Facebook for this name, unlike the revenue events in
        // guardsLogNoEvent.
        sendEvent("AdLTV_OneDay_Top10Percent", null)
        sendEvent("Total_Ads_Revenue_001", revenue("EUR"))
        sendEvent("total_ads_revenue_fb", revenue("EUR"))
        val names = facebookEvents().map { it.getString("_eventName") }
        assertEquals(listOf("AdLTV_OneDay_Top10Percent", "Total_Ads_Revenue_001", "fb_mobile_purchase"), names)
    }

    @Test
    fun adLtvEventKeepsParamsWithoutValue() {
        sendEvent("AdLTV_OneDay_Top60Percent", Bundle().apply { putString("network", "admob") })
        val event = facebookEvents().single()
        assertEquals("admob", event.getString("network"))
        assertFalse(event.has("_valueToSum"))
    }

    @Test
    fun totalAdsRevenue001SumsRevenueInItsCurrency() {
        sendEvent("Total_Ads_Revenue_001", revenue("EUR"))
        sendEvent("Total_Ads_Revenue_001", revenue("usd"))
        // Destructuring takes events in log order, so the EUR event must be logged first.
        val (eur, usd) = facebookEvents()
        assertEquals(0.25, eur.getDouble("_valueToSum"), 0.0)
        assertEquals("EUR", eur.getString("fb_currency"))
        assertEquals("USD", usd.getString("fb_currency"))
    }

    @Test
    fun totalAdsRevenueFbIsPurchase() {
        val params = revenue("EUR")
        sendEvent("total_ads_revenue_fb", params)
        val event = facebookEvents().single()
        assertEquals(0.25, event.getDouble("_valueToSum"), 0.0)
        assertEquals("EUR", event.getString("fb_currency"))
        assertEquals("product", event.getString("fb_content_type"))
        assertEquals("""[{"id": "iaa", "quantity": 1}]""", event.getString("fb_content"))
        // The caller's Bundle keeps only its own two keys, so the fb_ fields must go into a copy.
        assertEquals(setOf("revenue", "currency"), params.keySet())
    }

    @Test
    fun guardsLogNoEvent() {
        sendEvent("AdLTV_OneDay_Top70Percent", null)
        sendEvent("Total_Ads_Revenue_001", null)
        sendEvent("total_ads_revenue_fb", null)
        // Only this null context logs an error; the three calls above are dropped without a
        // message.
        sendEvent("AdLTV_OneDay_Top10Percent", null, context = null)
        // An empty list of any element type equals the empty list of events.
        assertEquals(listOf<Any>(), facebookEvents())
        assertEquals(listOf("Try to track facebook event but context is null"), adSdkErrors())
    }
}

// In a JVM of its own (surefire's reuseForks is false): the Facebook SDK stays started.
@RunWith(RobolectricTestRunner::class)
class OxFBPluginNotInitializedTest {
    @Test
    fun eventBeforeFacebookSdkStartsIsDropped() {
        sendEvent("AdLTV_OneDay_Top10Percent", null)
        assertEquals(listOf("Try to track facebook event when facebook not initialized"), adSdkErrors())
    }
}
