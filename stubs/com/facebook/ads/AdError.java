/*
 * Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: no ad server is
 * reached, so nothing loads; only the members that the app calls.
 */
package com.facebook.ads;

public class AdError {
}
