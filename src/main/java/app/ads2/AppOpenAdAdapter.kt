/*
 * Wraps a MAX app-open ad in the BaseAppOpenAd contract for the SPLASH ad type. load saves the
 * placement id and listener, skips any call made while a load is running, and sets the base
 * timeout, the LOADING state and the start time. It then builds a fresh MaxAppOpenAd with
 * AppOpenAdListener and a revenue hook, and posts loadAd to the UI thread. show plays the ad only
 * when isReady is true and otherwise reports a show failure. destroy releases the SDK object.
 */
package app.ads2

import ad.callbacks.AdSlotListener
import ad.callbacks.AdLoadType
import ad.callbacks.BaseAppOpenAd
import app.ads.AdType
import app.util.Logger2
import app.util.ThreadUtils
import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxAppOpenAd
import com.evlaLin.mediation.sdk.enums.AdErrorCode

internal class AppOpenAdAdapter : BaseAppOpenAd() {
    override fun getAdType(): AdType = AdType.SPLASH

    /** MAX SDK 开屏广告对象 */
    private var appOpenAd: MaxAppOpenAd? = null

    /** 是否准备就绪 */
    override fun isReady(): Boolean = this.appOpenAd?.isReady == true

    /**
     * 发起广告加载
     */
    override fun load(pid: String, listener: AdSlotListener?) {
        // Stored before the LOADING check, so even a skipped call replaces the pid and listener
        // that reLoadAd and later callbacks use.
        this.mAdPosition = pid
        this.mAdListener = listener
        if (this.mAdLoadType == AdLoadType.LOADING) {
            Logger2.log(StringCrypt.StringDecryptor.decrypt("", ""))
            return
        }
        // 开启加载超时定时器
        startAdLoadTimeOut()
        // 更改加载状态
        this.mAdLoadType = AdLoadType.LOADING
        // 记录广告加载的起始时间
        this.mStartLoadTimeMills = System.currentTimeMillis()
        // The previous MAX object is destroyed before its reference is overwritten.
        this.appOpenAd?.destroy()
        this.appOpenAd = MaxAppOpenAd(pid)
        // 广告监听，可监听广告加载、展示相关回调
        this.appOpenAd?.setListener(AppOpenAdListener(this))
        // 广告收益监听
        this.appOpenAd?.setRevenueListener { ad -> onRevenuePaid(this, ad) }
        // 在主线程发起加载
        ThreadUtils.runOnUIThread { startLoadOnUiThread(this) }
    }

    /** 重新加载 */
    override fun reLoadAd() {
        if (this.mAdPosition != null) {
            // Repeats the last pid and listener, and does nothing if load has never run.
            load(this.mAdPosition!!, mAdListener)
        }
    }

    /** 展示 */
    override fun show() {
        if (isReady()) {
            this.appOpenAd?.showAd()
        } else {
            // 未准备就绪无法展示，回调展示失败
            if (mAdListener != null) {
                val showFailedError: AdErrorCode = AdErrorCode.fromCode(10000003)
                mAdListener!!.onShowFailed(mAdScene, showFailedError)
            }
        }
    }

    /** 释放广告 */
    override fun destroy() {
        // 销毁 MAX 广告对象
        this.appOpenAd?.destroy()
        // 置空
        this.appOpenAd = null
    }

    companion object {
        /** 广告收益回调，可获取收益 */
        private fun onRevenuePaid(adapter: AppOpenAdAdapter, ad: MaxAd) {
            // Keeps the shown ad's revenue on the adapter, then reports it along with network,
            // unit id, placement and format, using a fallback string for each null field.
            adapter.mAdShowRevenue = ad.revenue
            AppLovinAdProvider.trackAdRevenue(
                4,
                ad.networkName ?: StringCrypt.StringDecryptor.decrypt("", ""),
                ad.revenue,
                ad.adUnitId ?: StringCrypt.StringDecryptor.decrypt("", ""),
                ad.placement ?: StringCrypt.StringDecryptor.decrypt("", ""),
                ad.format.label
            )
            AppLovinAdProvider.trackAC3(ad)
        }

        /** 在主线程开始加载 */
        private fun startLoadOnUiThread(adapter: AppOpenAdAdapter) {
            // onLoad is sent as soon as the request is issued, not when the ad has finished
            // loading.
            adapter.appOpenAd?.loadAd()
            if (adapter.mAdListener != null) {
                adapter.mAdListener!!.onLoad()
            }
        }
    }
}
