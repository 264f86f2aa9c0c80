/*
 * Exercises Measurement directly: how a key edits one number string, how each input unit turns
 * into ounces, how a negative total is printed, and when perform leaves the total and history
 * untouched. input and total are new Measurement objects for each test, so no state carries
 * between tests.
 */
package com.weltetix.poundsandounces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that the screen's jobs rest on. Robolectric runs it for android.util.Log. */
@RunWith(RobolectricTestRunner.class)
public class MeasurementTest {

    Measurement input = new Measurement("input");
    Measurement total = new Measurement("output");

    @Test
    public void keysEditOneNumber() {
        assertEquals("7", input.NewNumberString("0", "7"));
        assertEquals("17", input.NewNumberString("1", "7"));
        // A number is capped at eight characters, so a ninth digit is ignored; a point is still
        // allowed after seven digits.
        assertEquals("12345678", input.NewNumberString("12345678", "9"));
        assertEquals("1.", input.NewNumberString("1", "D"));
        assertEquals("1.5", input.NewNumberString("1.5", "D"));
        assertEquals("1234567.", input.NewNumberString("1234567", "D"));
        assertEquals("12345678", input.NewNumberString("12345678", "D"));
        // X removes the last character, and a single remaining character becomes "0".
        assertEquals("1.", input.NewNumberString("1.5", "X"));
        assertEquals("0", input.NewNumberString("7", "X"));
    }

    @Test
    public void inputUnitsConvertToOunces() {
        input.setInputFormat("kg");
        input.ModifyInput("1", "bottom");
        assertEquals(35.274, input.ounces, 0.001);
        input.setInputFormat("g");
        input.ModifyInput("5", "bottom");
        input.ModifyInput("0", "bottom");
        input.ModifyInput("0", "bottom");
        // Changing the unit drops the typed value, so the digits 5, 0 and 0 build 500 g from
        // scratch, about 500 / 28.35 ≈ 17.637 oz.
        assertEquals(17.637, input.ounces, 0.001);
        input.setInputFormat("Imperial");
        input.ModifyInput("1", "top");
        input.ModifyInput("D", "bottom");
        input.ModifyInput("5", "bottom");
        // 1 lb from the top keys plus 0.5 oz from the bottom keys gives 16 + 0.5 = 16.5 oz.
        assertEquals(16.5, input.ounces, 0);
    }

    @Test
    public void negativeTotalShowsOneLeadingSign() {
        total.ounces = -35;
        // -35 oz splits into 2 lb 3 oz with one "- " in front, not a sign on each part.
        assertEquals("- 2 lb 3 oz", total.getOutputString());
        total.outputFormat = "g";
        assertEquals("-992.233 g", total.getOutputString2());
    }

    @Test
    public void zeroInputRecordsNothing() {
        total.ounces = 16;
        input.setOperation("x");
        // A zero input gives back a non-empty string, and the total and history stay as they were.
        assertNotEquals("", total.perform(input));
        assertEquals(16, total.ounces, 0);
        assertEquals(0, total.history.size());
    }

    @Test
    public void changingTheUnitDropsTheTypedValue() {
        total.ounces = 16;
        input.setOperation("x");
        input.ModifyInput("3", "top");
        input.setInputFormat("kg");
        // Switching to kg after typing 3 pounds leaves the input at zero, so "x" changes nothing.
        assertNotEquals("", total.perform(input));
        assertEquals(16, total.ounces, 0);
    }
}
