package ad.callbacks

/** 广告加载状态 */
enum class AdLoadType { DEFAULT, LOADING, LOADED, NONE, IDLE, READY, FAILED, REQUESTING }
