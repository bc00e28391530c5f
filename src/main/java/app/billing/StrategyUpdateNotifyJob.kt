/*
 * Passes GameStrategyManager's current strategy to the SDK listener, with false as the first
 * argument.
 */
package app.billing

import app.ads.MediationSdk
import com.evlaLin.mediation.sdk.EvlaLinSdkListener

/**
 * 回调通知任务：把最新的策略列表派发给应用层 [EvlaLinSdkListener]。
 * 返回 Unit，无抛异常。
 */
class StrategyUpdateNotifyJob internal constructor() {
    fun run() {
        val listener: EvlaLinSdkListener? = MediationSdk.getInstance().mEvlaLinSdkListener
        // Skipped when no listener is set.
        listener?.onGameStrategyUpdate(false, GameStrategyManager.mGameStrategy)
    }
}
