package ads.levelplay

/** The LevelPlay network under its other name. */
typealias LevelPlayAdNetwork = AdRevenueTracker2
