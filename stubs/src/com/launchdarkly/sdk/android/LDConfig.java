// Stand-in for the LaunchDarkly Android client's configuration (com.launchdarkly.sdk.android.
// LDConfig): holds the mobile key the app configures
// (no flag service is reached with it).
package com.launchdarkly.sdk.android;

public final class LDConfig {

    private final String mobileKey;

    private LDConfig(String mobileKey) {
        this.mobileKey = mobileKey;
    }

    public static final class Builder {

        private String mobileKey;

        public Builder mobileKey(String mobileKey) {
            this.mobileKey = mobileKey;
            return this;
        }

        public LDConfig build() {
            return new LDConfig(mobileKey);
        }
    }
}
