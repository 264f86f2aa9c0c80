package com.weltetix.poundsandounces;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric, this machine's Android host, launches MainActivity, and the three lines
 * that its screen shows are printed. Run with mvn -q test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println(activity.inputLine.getText());
        System.out.println(activity.outputLine.getText());
        System.out.println(activity.outputLine2.getText());
    }
}
