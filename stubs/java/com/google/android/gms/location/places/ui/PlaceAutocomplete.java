// Stand-in for Google Play services' PlaceAutocomplete: builds the Intent the host answers with a place (read by PlacePicker.getPlace).
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Intent;

public final class PlaceAutocomplete {
    public static final int MODE_FULLSCREEN = 1;

    private PlaceAutocomplete() {
    }

    public static final class IntentBuilder {
        private final int mode;

        public IntentBuilder(int mode) {
            this.mode = mode;
        }

        /** A filter narrows the host's search; null asks for any place. */
        public IntentBuilder setFilter(Object filter) {
            return this;
        }

        public Intent build(Activity activity) {
            return new Intent("com.google.android.gms.location.places.ui.AUTOCOMPLETE").putExtra("mode", mode);
        }
    }
}
