/*
 * An Activity whose whole content is a UnityPlayer view, which is created in onCreate and paused
 * and resumed along with the activity.
 */
package com.velvolor.ProductName;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * Holds the Unity view: it fills the activity and follows its pause and resume.
 */
public class UnityPlayerActivity extends Activity {

    /**
     * Protected so that subclasses can reach the player; it is null until onCreate has run.
     */
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // super runs first in both callbacks, because Android requires each of these overrides to
        // call through.
        mUnityPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
    }
}
