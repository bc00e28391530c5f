package app.ads

/** The slot engine under its other name. */
typealias AdEngineManager = AdController
