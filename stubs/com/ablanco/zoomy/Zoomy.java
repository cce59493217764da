// Stand-in for the Zoomy library (not served here): register() makes a tap on the target call the
// TapListener; it does no zooming.
package com.ablanco.zoomy;

import android.app.Activity;
import android.view.View;

public class Zoomy {

    public static class Builder {
        private TapListener tapListener;
        private View target;

        public Builder(Activity activity) {
        }

        public Builder tapListener(TapListener tapListener) {
            this.tapListener = tapListener;
            return this;
        }

        public Builder target(View target) {
            this.target = target;
            return this;
        }

        public void register() {
            // Here a tap is a click listener, which replaces any click listener the target had;
            // Zoomy itself listens to touches.
            target.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tapListener.onTap(view);
                }
            });
        }
    }
}
