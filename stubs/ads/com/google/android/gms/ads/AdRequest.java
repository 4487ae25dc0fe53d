// Stand-in for the ad service's ad request (not served here): it carries nothing, as no ad is
// ever filled.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
