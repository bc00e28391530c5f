package ads

/** The ad manager under its other package. */
typealias AdManager = app.ads.AdManager
