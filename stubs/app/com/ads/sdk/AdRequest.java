/* Stand-in for the ad mediation SDK (com.ads.sdk), which can't be had: what an AdView asks for (formats, size, networks). */
package com.ads.sdk;

/**
 * Immutable request built with AdRequestBuilder. Empty formats or networks mean "any".
 */
public class AdRequest {
    private final AdFormat[] formats;
    private final AdSize size;
    private final AdNetwork[] networks;

    private AdRequest(AdRequestBuilder builder) {
        this.formats = builder.formats;
        this.size = builder.size;
        this.networks = builder.networks;
    }

    AdFormat[] getFormats() {
        return formats;
    }

    AdSize getSize() {
        return size;
    }

    AdNetwork[] getNetworks() {
        return networks;
    }

    public static class AdRequestBuilder {
        private AdFormat[] formats = new AdFormat[0];
        private AdSize size;
        private AdNetwork[] networks = new AdNetwork[0];

        public AdRequestBuilder() {
        }

        public AdRequestBuilder formats(AdFormat... formats) {
            this.formats = formats != null ? formats : new AdFormat[0];
            return this;
        }

        public AdRequestBuilder size(AdSize size) {
            this.size = size;
            return this;
        }

        public AdRequestBuilder networks(AdNetwork... networks) {
            this.networks = networks != null ? networks : new AdNetwork[0];
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
