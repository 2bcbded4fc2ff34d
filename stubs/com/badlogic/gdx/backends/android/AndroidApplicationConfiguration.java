/*
 * Stand-in for libGDX's Android backend configuration (gdx-backend-android is not served in a
 * version that fits here). Only the member the editor sets.
 */
package com.badlogic.gdx.backends.android;

public class AndroidApplicationConfiguration {
    public boolean useWakelock = false;
}
