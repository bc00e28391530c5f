// Stand-in for Firebase's Kotlin entry object (stubs/): receiver of the crashlytics/analytics extensions.
package com.google.firebase

object Firebase
