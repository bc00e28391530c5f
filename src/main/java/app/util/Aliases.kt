package app.util

// Other names of the logger, the key-value store, the analytics tracker and the JSON mapper.
typealias KvToolsAdapter = MmkvStore
typealias LocalStore = MmkvStore
typealias PreferenceStore = MmkvStore
typealias SdkManager = MmkvStore
typealias DateUtil = DateTimeUtil
typealias AnalyticsManager = AnalyticsTracker
typealias EventTracker = AnalyticsTracker
typealias AppConfigHolder = JsonMapper
