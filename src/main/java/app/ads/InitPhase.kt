package app.ads

// The phase BillingAckHandler's static set-up returns.
enum class InitPhase { START }
