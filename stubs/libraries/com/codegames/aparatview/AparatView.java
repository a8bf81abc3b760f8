// Stand-in for AparatView (com.codegames.aparatview), which no reachable registry serves:
// only the members this app calls.
package com.codegames.aparatview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** An Aparat video player that loads nothing: it keeps the video id it was given and shows it as text. */
public class AparatView extends TextView {

    private String videoId;

    public AparatView(Context context) {
        this(context, null);
    }

    public AparatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
        setText(videoId);
    }

    public String getVideoId() {
        return videoId;
    }
}
