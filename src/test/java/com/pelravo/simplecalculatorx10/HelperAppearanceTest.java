/*
 * Plain JUnit tests of the colour rules that map a chosen background resource to its function-key
 * background, text colour, empty-history icon and key stroke. They need only resource id
 * constants, so they run without Robolectric.
 */
package com.pelravo.simplecalculatorx10;

import static org.junit.Assert.assertEquals;

import com.pelravo.moderncalculatorfree.R;

import org.junit.Test;

public class HelperAppearanceTest {

    @Test
    public void functionKeysTakeTheNeighbouringShadeOrTheSharedColour() {
        // Each mapped shade takes its neighbour in the same hue: 500 goes to 600, and 900, having
        // no darker shade, goes to 800.
        assertEquals(R.color.red_600, HelperAppearance.getFunctionBackground(R.color.red_500));
        assertEquals(R.color.grey_blue_800, HelperAppearance.getFunctionBackground(R.color.grey_blue_900));
        assertEquals(R.color.function_background, HelperAppearance.getFunctionBackground(R.color.key_background));
        // Shades outside the mapping, such as red_600, fall back to the shared function
        // background.
        assertEquals(R.color.function_background, HelperAppearance.getFunctionBackground(R.color.red_600));
    }

    @Test
    public void lightShadesGetBlackTextAndTheBlackIcon() {
        for (int light : new int[] {R.color.lime_500, R.color.yellow_600, R.color.amber_500, R.color.key_background}) {
            assertEquals(R.color.black, HelperAppearance.getTextColor(light));
            assertEquals(R.drawable.ic_history_black_48dp, HelperAppearance.getHistoryEmptyIcon(light));
        }
        for (int dark : new int[] {R.color.lime_800, R.color.blue_500, android.R.color.transparent}) {
            // The transparent background counts as dark here and gets white text and the white
            // icon.
            assertEquals(R.color.white, HelperAppearance.getTextColor(dark));
            assertEquals(R.drawable.ic_history_white_48dp, HelperAppearance.getHistoryEmptyIcon(dark));
        }
    }

    @Test
    public void strokesComeFromTheOtherEndOfTheHue() {
        // Lighter shades 500 and 600 get the 900 stroke, and darker 800 and 900 get the 500
        // stroke.
        assertEquals(R.color.teal_900, HelperAppearance.getKeyStroke(R.color.teal_500));
        assertEquals(R.color.teal_900, HelperAppearance.getKeyStroke(R.color.teal_600));
        assertEquals(R.color.teal_500, HelperAppearance.getKeyStroke(R.color.teal_800));
        assertEquals(R.color.teal_500, HelperAppearance.getKeyStroke(R.color.teal_900));
        assertEquals(R.color.sign_stroke, HelperAppearance.getKeyStroke(R.color.sign_background));
        assertEquals(R.color.key_stroke, HelperAppearance.getKeyStroke(R.color.key_background));
    }
}
