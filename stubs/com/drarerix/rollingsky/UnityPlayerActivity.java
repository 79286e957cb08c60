/* Stand-in for the Unity engine's player activity, not the real engine: shows one plain placeholder view where the game would draw. */
package com.drarerix.rollingsky;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout view = new FrameLayout(this);
        view.setBackgroundColor(Color.BLACK);
        setContentView(view);
    }
}
