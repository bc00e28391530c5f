package app.ads

import androidx.lifecycle.ProcessLifecycleOwner

internal fun registerLifecycleObserverJob() {
    ProcessLifecycleOwner.get().lifecycle.addObserver(GameSession)
}
