// Stand-in for the ad SDK, which is not served: it fetches and shows no ads. See README.md.
package com.inappertising.ads.appwall.utils;

/**
 * An ad item of the ad wall list.
 */
public class c {
}
