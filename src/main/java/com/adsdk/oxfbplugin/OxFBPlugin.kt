/*
 * Forwards a fixed allowlist of ad lifetime-value and ad-revenue events to the Facebook app events
 * logger and ignores every other event name. trackEvent is the single entry point: it checks the
 * name, needs a non-null context and an initialized Facebook SDK, then takes one of three logging
 * paths. The two revenue paths copy the caller's bundle, read its "revenue" and "currency" entries
 * through getRevenue and getCurrency, and drop the event when no bundle is given. The object holds
 * no state besides constants.
 */
package com.adsdk.oxfbplugin

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import java.math.BigDecimal
import java.util.Currency

object OxFBPlugin {
    // event of estimated LTV param.
    private const val EVENT_TOP10 = "AdLTV_OneDay_Top10Percent"
    private const val EVENT_TOP20 = "AdLTV_OneDay_Top20Percent"
    private const val EVENT_TOP30 = "AdLTV_OneDay_Top30Percent"
    private const val EVENT_TOP40 = "AdLTV_OneDay_Top40Percent"
    private const val EVENT_TOP50 = "AdLTV_OneDay_Top50Percent"
    private const val EVENT_TOP60 = "AdLTV_OneDay_Top60Percent"
    private const val EVENT_TOTAL_ADS_REVENUE_001 = "Total_Ads_Revenue_001"
    private const val EVENT_TOTAL_ADS_REVENUE_FB = "total_ads_revenue_fb" // Event name for purchase to FBSDK

    private const val PARAM_KEY_CURRENCY = "currency" // 'currency' param key from event param
    private const val PARAM_KEY_REVENUE = "revenue" // 'revenue' param key from event param
    /**
     * JSON array attached as the content parameter of each purchase, describing a single item with
     * quantity 1.
     */
    private const val VALUE_OF_FB_CONTENT = """[{"id": "iaa", "quantity": 1}]"""

    /**
     * Only names in this list reach Facebook, so a new event needs both a constant and an entry
     * here.
     */
    private val facebookEvents: List<String> = listOf(
        EVENT_TOP10,
        EVENT_TOP20,
        EVENT_TOP30,
        EVENT_TOP40,
        EVENT_TOP50,
        EVENT_TOP60,
        EVENT_TOTAL_ADS_REVENUE_001,
        EVENT_TOTAL_ADS_REVENUE_FB
    )

    fun trackEvent(context: Context?, eventName: String, sourceParams: Bundle?) {
        if (!facebookEvents.contains(eventName)) {
            return
        }

        context?.let {
            if (!FacebookSdk.isInitialized()) {
                Log.e("OxAdSdk", "Try to track facebook event when facebook not initialized")
                return
            }

            val facebookLogger = AppEventsLogger.newLogger(context)

            if (EVENT_TOTAL_ADS_REVENUE_FB == eventName) {
                // use logPurchase if track iaa event
                sourceParams ?: return // return if param is null. skip this tracker event.

                // Working on a copy leaves the caller's Bundle without the added content type and
                // content entries.
                val paramBundle = Bundle(sourceParams)
                paramBundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product")
                paramBundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT, VALUE_OF_FB_CONTENT)

                facebookLogger.logPurchase(
                    BigDecimal.valueOf(getRevenue(paramBundle)),
                    getCurrency(paramBundle),
                    paramBundle
                )
            } else if (EVENT_TOTAL_ADS_REVENUE_001 == eventName) {
                // log with the revenue as value to sum
                sourceParams ?: return

                val paramBundle = Bundle(sourceParams)
                // A missing or unknown currency in the params is logged as USD here, so "XYZ"
                // becomes "USD".
                paramBundle.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, getCurrency(paramBundle).currencyCode)

                // The revenue is passed as the event's value to sum, and it is 0.0 when the params
                // carry no revenue.
                facebookLogger.logEvent(
                    eventName,getRevenue(paramBundle),paramBundle
                )
            } else {
            // use regular event if track AdLTV event
            facebookLogger.logEvent(eventName, sourceParams)
            }
        } ?: Log.e("OxAdSdk", "Try to track facebook event but context is null")
    }


    /**
     * Falls back to 0.0 when the bundle has no revenue entry.
     */
    private fun getRevenue(eventParams: Bundle): Double {
        return eventParams.getDouble(PARAM_KEY_REVENUE, 0.0)
    }

    /**
     * Any failure to resolve the code, such as an unknown "XYZ", falls back to USD instead of
     * throwing.
     */
    private fun getCurrency(eventParams: Bundle): Currency {
        val defaultCurrencyStr = "USD"
        return try {
            val currencyStr: String = eventParams.getString(PARAM_KEY_CURRENCY, defaultCurrencyStr)
            Currency.getInstance(currencyStr)
        } catch (e: Exception) {
            Currency.getInstance(defaultCurrencyStr)
        }
    }

}
