/*
 * Stand-in for the YouTube Android Player API, which needs the YouTube app on a device: the base
 * activity of screens that hold a YouTubePlayerView.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
