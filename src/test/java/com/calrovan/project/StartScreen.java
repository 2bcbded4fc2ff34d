/*
 * Starts an activity in Robolectric from system properties and prints its title and the texts it
 * shows. The class name defaults to the launcher activity. Extras are parsed from "key=value"
 * pairs separated by semicolons and added as string extras before the activity is set up.
 */
package com.calrovan.project;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (see README): starts a declared activity as Android would, with -Dactivity=<class>
 * (default: the launcher) and -Dextras=key=value;key=value, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {
    @Test
    public void start() throws Exception {
        Screens.runTasksAtOnce();
        String name = System.getProperty("activity", "com.calrovan.project.activity.ActivityMain");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
        String extras = System.getProperty("extras", "");
        // An empty property splits into one empty string, which has no '=' and is skipped, so no
        // extras are added.
        for (String extra : extras.split(";")) {
            if (extra.contains("=")) {
                // The split is at the first '=', so "a=b=c" gives key "a" and value "b=c".
                intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
            }
        }
        // A class that is not an Activity fails here at runtime, because the cast is not checked.
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), intent).setup().get();
        Screens.idle();
        System.out.println("=== " + name + ": " + activity.getTitle());
        for (String text : Screens.texts(activity)) {
            System.out.println("  " + text);
        }
    }
}
