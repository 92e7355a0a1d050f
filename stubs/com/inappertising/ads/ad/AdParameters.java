// Stand-in for the ad SDK, which is not served: it fetches and shows no ads. See README.md.
package com.inappertising.ads.ad;

/**
 * The ad request's parameters, handed to the ad wall adapter and not read by this stand-in.
 */
public class AdParameters {
}
