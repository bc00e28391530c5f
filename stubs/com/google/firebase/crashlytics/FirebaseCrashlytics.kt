// Stand-in for Firebase Crashlytics (stubs/): records the user id it is given.
package com.google.firebase.crashlytics

import com.google.firebase.Firebase

object FirebaseCrashlytics {
    @Volatile var recordedUserId: String? = null

    fun setUserId(identifier: String) { recordedUserId = identifier }
}

val Firebase.crashlytics: FirebaseCrashlytics get() = FirebaseCrashlytics
