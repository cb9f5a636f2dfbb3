// Stand-in for the ad service's configuration: no ad SDK is in this app; see README.
package com.mivorio.dev733677.app866340;

final class AdConfig {
    private AdConfig() {
    }

    /**
     * The only placement, which the two-argument loadAd passes by default.
     */
    enum Placement {
        CONTENT
    }
}
