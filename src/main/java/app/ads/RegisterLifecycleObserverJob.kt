/*
 * Registers GameSession as an observer of the whole-process lifecycle from ProcessLifecycleOwner.
 */
package app.ads

import androidx.lifecycle.ProcessLifecycleOwner

internal fun RegisterLifecycleObserverJob() {
    ProcessLifecycleOwner.get().lifecycle.addObserver(GameSession)
}
