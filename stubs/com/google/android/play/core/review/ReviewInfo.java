// Stand-in for Play In-App Review's ReviewInfo (stubs/): the ticket for one review flow.
package com.google.android.play.core.review;

public class ReviewInfo {
    ReviewInfo() {}
}
