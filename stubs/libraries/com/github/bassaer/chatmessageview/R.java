// Stand-in for ChatMessageView's resources (com.github.bassaer.chatmessageview), which no reachable registry
// serves: only the ids this app reads, pointing at framework resources so no resources are needed.
package com.github.bassaer.chatmessageview;

public final class R {

    private R() {
    }

    public static final class color {
        public static final int green500 = android.R.color.holo_green_light;
        public static final int blueGray500 = android.R.color.darker_gray;

        private color() {
        }
    }

    public static final class drawable {
        public static final int ic_action_send = android.R.drawable.ic_menu_send;

        private drawable() {
        }
    }
}
