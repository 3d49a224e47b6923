// Stand-in for the ad SDK: no ad service is reached here, a request carries nothing.
package com.google.ads;

public class AdRequest {
}
