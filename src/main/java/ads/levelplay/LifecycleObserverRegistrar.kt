package ads.levelplay

import androidx.lifecycle.ProcessLifecycleOwner
import kotlinx.coroutines.CoroutineScope

// Coroutine block that registers the controller on the process lifecycle when run
class LifecycleObserverRegistrar(private val observer: NativeAdController) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
    }
}
