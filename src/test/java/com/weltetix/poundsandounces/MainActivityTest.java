/*
 * Clicks the calculator screen's keys under Robolectric and checks its three text lines: the typed
 * input with its sign, the total in lb and oz, and the total in the chosen output unit. click
 * presses views by id and operation presses the operator keys found by their view tag.
 * assertScreen compares all three lines at once. Each test starts from a fresh activity created by
 * launch.
 */
package com.weltetix.poundsandounces;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The calculator screen's jobs, clicked through the views of layout/activity_main. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    MainActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    void click(int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
    }

    /**
     * The operator keys are found by their view tag ("=", "+", "-", "x", "/"), not by id.
     */
    void operation(String tag) {
        activity.getWindow().getDecorView().findViewWithTag(tag).performClick();
    }

    void assertScreen(String input, String total, String total2) {
        assertEquals(input, activity.inputLine.getText().toString());
        assertEquals(total, activity.outputLine.getText().toString());
        assertEquals(total2, activity.outputLine2.getText().toString());
    }

    @Test
    public void launchShowsEmptyInputAndZeroTotal() {
        assertScreen("+ 0 lb 0 oz", "0 lb 0 oz", "0 lbs");
    }

    @Test
    public void topKeysEditPoundsAndBottomKeysOunces() {
        click(R.id.T2, R.id.B3);
        assertScreen("+ 2 lb 3 oz", "0 lb 0 oz", "0 lbs");
        // TX turns "2" into "0", T1 replaces that zero, TD adds the point, T5 gives "1.5", the
        // second TD is ignored because a point already exists, and BX turns "3" into "0".
        click(R.id.TX, R.id.T1, R.id.TD, R.id.T5, R.id.TD, R.id.BX);
        assertEquals("+ 1.5 lb 0 oz", activity.inputLine.getText().toString());
    }

    @Test
    public void selectorsChooseTheInputUnitAndDimTheTopPanel() {
        click(R.id.BS1);
        assertEquals("+ 0 kg", activity.inputLine.getText().toString());
        assertEquals(1f, activity.BS1.getAlpha(), 0);
        assertEquals(R.drawable.segment_selected, shadowOf(activity.BS1.getBackground()).getCreatedFromResId());
        assertEquals(0.5f, activity.TS0.getAlpha(), 0);
        assertEquals(R.drawable.segment_deselected, shadowOf(activity.TS0.getBackground()).getCreatedFromResId());
        // Metric input uses only the bottom keys, so the top panel is dimmed to 0.3 and its keys
        // answer with a toast instead of editing.
        assertEquals(0.3f, activity.TopPanel.getAlpha(), 0);

        click(R.id.T1);
        assertEquals("Top panel disabled for metric input", ShadowToast.getTextOfLatestToast());
        assertEquals("+ 0 kg", activity.inputLine.getText().toString());

        click(R.id.BS2);
        assertEquals("+ 0 g", activity.inputLine.getText().toString());
        click(R.id.TS0);
        assertEquals("+ 0 lb 0 oz", activity.inputLine.getText().toString());
        assertEquals(1f, activity.BS0.getAlpha(), 0);
        assertEquals(1f, activity.TopPanel.getAlpha(), 0);
    }

    @Test
    public void operatorsApplyTheInputToTheTotal() {
        click(R.id.T2, R.id.B3);
        operation("=");
        assertScreen("+ 0 lb 0 oz", "2 lb 3 oz", "2.188 lbs");

        click(R.id.BS1, R.id.B1);
        operation("+");
        // 35 oz plus 1 kg (about 35.274 oz) gives 70.274 oz, which is 4 lb 6.274 oz. The input
        // keeps kg as its unit.
        assertScreen("+ 0 kg", "4 lb 6.274 oz", "4.392 lbs");

        // The "+" step already applied the 1 kg, so "x" meets a zero input, records nothing, and
        // switches the input to a plain number, dimming the bottom panel.
        operation("x");
        assertEquals("x 0", activity.inputLine.getText().toString());
        assertEquals(0.3f, activity.BottomPanel.getAlpha(), 0);
        click(R.id.B1);
        assertEquals("Bottom panel disabled for numeric input", ShadowToast.getTextOfLatestToast());
        click(R.id.T3);
        operation("/");
        // Pressing "/" applies "x 3": 70.274 × 3 = 210.822 oz, or 13 lb 2.822 oz. Then "-" applies
        // "/ 3" and brings the total back, so history holds =, +, x 3 and / 3.
        assertScreen("/ 0", "13 lb 2.822 oz", "13.176 lbs");
        click(R.id.T3);
        operation("-");
        assertScreen("- 0 kg", "4 lb 6.274 oz", "4.392 lbs");
        assertEquals(4, activity.output.history.size());
    }

    @Test
    public void subtractingFromZeroShowsANegativeTotal() {
        operation("-");
        click(R.id.T1);
        operation("=");
        // 0 minus 1 lb leaves the input sign at "-", and the total shows a single leading minus.
        assertScreen("- 0 lb 0 oz", "- 1 lb 0 oz", "-1 lbs");
    }

    @Test
    public void clearResetsOnlyTheEntry() {
        click(R.id.T2);
        operation("+");
        click(R.id.B5, R.id.ClearButton);
        assertScreen("+ 0 lb 0 oz", "2 lb 0 oz", "2 lbs");
    }

    @Test
    public void resetAllClearsTotalHistoryAndNumericMode() {
        click(R.id.T2);
        operation("x");
        click(R.id.T3, R.id.ResetButton);
        assertScreen("+ 0 lb 0 oz", "0 lb 0 oz", "0 lbs");
        assertEquals(0, activity.output.history.size());
        assertEquals(1f, activity.BottomPanel.getAlpha(), 0);
    }

    @Test
    public void outputUnitCyclesAndIsKeptForTheNextLaunch() {
        click(R.id.T2, R.id.B3);
        operation("=");
        // Each click on the second output line moves to the next unit: oz, kg, g, lbs, and back to
        // oz. 35 oz is about 0.992 kg or 992.233 g.
        String[] expected = {"35 oz", "0.992 kg", "992.233 g", "2.188 lbs", "35 oz"};
        for (String line : expected) {
            click(R.id.outputLine2);
            assertEquals(line, activity.outputLine2.getText().toString());
        }
        // A second launch builds a new activity; it shows the last chosen unit, oz, instead of
        // lbs.
        launch();
        assertScreen("+ 0 lb 0 oz", "0 lb 0 oz", "0 oz");
    }
}
