package util

typealias AppLogger = app.util.AppLogger

typealias EventTracker = app.util.AnalyticsTracker
