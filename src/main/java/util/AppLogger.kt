package util

typealias EventTracker = app.util.AnalyticsTracker
