// Stand-in for the Google Mobile Ads SDK's AdRequest: no ad can load here (see README, stubs/).
package com.google.android.gms.ads;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdRequest {

    public final Set<String> testDevices;

    AdRequest(Set<String> testDevices) {
        this.testDevices = testDevices;
    }

    /** Like the SDK for a test device, the stand-in fills only requests that name one. */
    boolean isFilled() {
        return !testDevices.isEmpty();
    }

    public static class Builder {
        private final Set<String> testDevices = new LinkedHashSet<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new LinkedHashSet<>(testDevices));
        }
    }
}
