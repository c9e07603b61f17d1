/*
 * An activity that calls finish right after its base onCreate, so it closes without showing
 * anything.
 */
package com.solvilix.biz.skeleton.sm;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stands where a blocked activity was asked for: closes at once.
 */
public class NoOpActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
