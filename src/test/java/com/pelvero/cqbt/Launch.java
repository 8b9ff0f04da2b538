/*
 * Starts MainActivity and prints the Unity view, its first child, and whether that child's splash
 * animation is running, for a person to read. It asserts nothing.
 */
package com.pelvero.cqbt;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android does, under Robolectric (see the README); not a test, so the test run
 * skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() {
        MainActivity activity = Game.start();
        ViewGroup unity = Game.unityView(activity);
        // Throws NullPointerException if the Unity view has no child, and ClassCastException if
        // that child's background is not an AnimationDrawable.
        System.out.println("Unity view: " + unity + ", showing " + unity.getChildAt(0)
                + ", splash animation running: " + ((AnimationDrawable) unity.getChildAt(0).getBackground()).isRunning());
    }
}
