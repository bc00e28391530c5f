package app.ads

// The SDK manager under the name the facade and most callers use.
typealias MediationSdk = SdkManager

typealias AdTracker = app.util.AnalyticsTracker
