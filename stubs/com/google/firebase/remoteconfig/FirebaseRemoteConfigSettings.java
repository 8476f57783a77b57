package com.google.firebase.remoteconfig;

/**
 * Stand-in for com.google.firebase:firebase-config 19.x (FirebaseRemoteConfigSettings): the
 * settings the app hands to FirebaseRemoteConfig.setConfigSettings. Developer mode only changes
 * fetch throttling on the real service, which the stand-in does not have.
 */
public class FirebaseRemoteConfigSettings {

    public static class Builder {

        /**
         * The flag is dropped; the library keeps it for isDeveloperModeEnabled.
         */
        public Builder setDeveloperModeEnabled(boolean enabled) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
