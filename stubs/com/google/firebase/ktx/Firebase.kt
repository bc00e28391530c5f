// Stand-in for the older KTX name of Firebase's entry object (stubs/): the same object.
package com.google.firebase.ktx

typealias Firebase = com.google.firebase.Firebase
