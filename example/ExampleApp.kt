package example

import android.app.Application
import com.evlaLin.mediation.sdk.EvlaLinSdk

// The example host's Application: it starts the SDK, as a game does.
class ExampleApp : Application() {
    override fun onCreate() {
        super.onCreate()
        runCatching { EvlaLinSdk.init(this) }.onFailure { println("init refused: $it") }
    }
}
