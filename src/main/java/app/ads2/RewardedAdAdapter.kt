/*
 * Wraps a MAX rewarded ad in the BaseRewardedAd contract for the REWARD ad type. load skips calls
 * made while a load is running, arms the timeout and LOADING state, and needs an Activity from
 * MediationSdk.activityRef. With an Activity, it takes the SDK's rewarded instance for the pid,
 * attaches RewardedAdListener and a revenue hook, and posts loadAd to the UI thread. Without one,
 * it fails synchronously. show plays the ad with the current Activity only when it is ready.
 */
package app.ads2

import ad.callbacks.AdSlotListener
import ad.callbacks.AdLoadType
import ad.callbacks.BaseRewardedAd
import app.ads.AdType
import app.ads.MediationSdk
import app.util.Logger2
import app.util.ThreadUtils
import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.evlaLin.mediation.sdk.enums.AdErrorCode

internal class RewardedAdAdapter : BaseRewardedAd() {
    override fun getAdType(): AdType = AdType.REWARD

    /** MAX SDK 激励广告对象 */
    private var rewardedAd: MaxRewardedAd? = null

    private var pendingShow = false

    /** 是否准备就绪 */
    override fun isReady(): Boolean = this.rewardedAd?.isReady == true

    /**
     * 发起广告加载
     */
    override fun load(pid: String, listener: AdSlotListener?) {
        // Saved before the LOADING check, so a skipped call still updates the pid and listener.
        this.mAdPosition = pid
        this.mAdListener = listener
        // 如果当前在加载中，则直接跳过，避免重复加载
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
        // 创建广告，如果 Activity 为空则直接加载失败
        val activity = MediationSdk.activityRef.get()
        if (activity != null) {
            // MaxRewardedAd.getInstance returns the SDK's shared object for this ad unit id, so
            // nothing is destroyed first. Listeners are set again on each load, replacing the
            // previous ones.
            this.rewardedAd = MaxRewardedAd.getInstance(pid)
            // 广告监听，可监听广告加载、展示相关回调
            this.rewardedAd?.setListener(RewardedAdListener(this))
            // 广告收益监听
            this.rewardedAd?.setRevenueListener { ad -> onRevenuePaid(this, ad) }
            // 在主线程发起加载
            ThreadUtils.runOnUIThread { startLoadOnUiThread(this) }
        } else {
            // Cancels the timeout just started and leaves LOADING, so a later load call is not
            // skipped.
            stopAdLoadTimeOut()
            this.mAdLoadType = AdLoadType.NONE
            val loadFailedError: AdErrorCode = AdErrorCode.fromCode(30000001)
            if (mAdListener != null) {
                // Reported before any SDK request exists, with 0 as the final argument.
                mAdListener!!.onFillFailed(loadFailedError.code, loadFailedError.message, 0)
            }
        }
    }

    /** 重新加载 */
    override fun reLoadAd() {
        if (this.mAdPosition != null) {
            load(this.mAdPosition!!, mAdListener)
        }
    }

    /** 展示 */
    override fun show() {
        if (isReady()) {
            // The Activity is taken at show time, not from load.
            this.rewardedAd?.showAd(MediationSdk.activityRef.get())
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
        this.rewardedAd?.destroy()
        // 置空
        this.rewardedAd = null
    }

    companion object {
        /** 广告收益回调，可获取收益 */
        private fun onRevenuePaid(adapter: RewardedAdAdapter, ad: MaxAd) {
            // This adapter only stores the revenue and calls trackAC3, without the detailed
            // trackAdRevenue report.
            adapter.mAdShowRevenue = ad.revenue
            AppLovinAdProvider.trackAC3(ad)
        }

        /** 在主线程开始加载 */
        private fun startLoadOnUiThread(adapter: RewardedAdAdapter) {
            // onLoad follows the request immediately, so it means the request has started, not
            // that an ad is available.
            adapter.rewardedAd?.loadAd()
            if (adapter.mAdListener != null) {
                adapter.mAdListener!!.onLoad()
            }
        }
    }
}
