package ad.callbacks

/** Audio ad base. */
abstract class BaseAd : AdBase()

/** Interstitial ad base. */
abstract class BaseAdController : AdBase()

/** Rewarded ad base; rewarded = the user earned the reward in the current show. */
abstract class BaseRewardedAd : AdBase() {
    var rewarded = false
}

/** App-open (splash) ad base. */
abstract class BaseAppOpenAd : AdBase()
