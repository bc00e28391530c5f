package app.ads2

/** The MAX network's revenue reporting under its other name. */
typealias AdRevenueTracker = AppLovinAdProvider
