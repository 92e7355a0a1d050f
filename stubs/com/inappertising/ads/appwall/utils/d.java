// Stand-in for the ad SDK, which is not served: it fetches and shows no ads. See README.md.
package com.inappertising.ads.appwall.utils;

/**
 * The ad wall's callback.
 */
public interface d {
}
