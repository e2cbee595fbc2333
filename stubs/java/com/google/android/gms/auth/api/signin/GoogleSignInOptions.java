// Stand-in for Google Play services' GoogleSignInOptions: what the sign-in asks the host for.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new Builder().requestId().requestProfile().build();

    final boolean email;
    final boolean id;
    final boolean profile;
    final String serverClientId;

    private GoogleSignInOptions(Builder builder) {
        email = builder.email;
        id = builder.id;
        profile = builder.profile;
        serverClientId = builder.serverClientId;
    }

    public static final class Builder {
        private boolean email;
        private boolean id;
        private boolean profile;
        private String serverClientId;

        /**
         * The no-argument Builder is private here, so callers can only start from existing options
         * such as DEFAULT_SIGN_IN, whereas Play services makes it public.
         */
        private Builder() {
        }

        public Builder(GoogleSignInOptions options) {
            email = options.email;
            id = options.id;
            profile = options.profile;
            serverClientId = options.serverClientId;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public Builder requestId() {
            id = true;
            return this;
        }

        public Builder requestProfile() {
            profile = true;
            return this;
        }

        public Builder requestIdToken(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(this);
        }
    }
}
