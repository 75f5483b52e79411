/*
 * Maps a color resource id chosen as a key background to the matching resources the keypad and
 * history need: a function-key shade, black or white text, an empty-history icon and a stroke
 * color for key rows. Each method is a switch over R.color ids with a fallback for ids it does not
 * list, so any id, including the defaults key_background and sign_background, yields a usable
 * resource. getFunctionBackground accepts 500 and 900 shades and returns 600 or 800, while
 * getKeyStroke accepts all four shades of a palette.
 */
package com.pelravo.simplecalculatorx10;

import com.pelravo.moderncalculatorfree.R;

/**
 * Holds only static lookups and no state, so each result depends on the argument alone.
 */
public class HelperAppearance {

    /**
     * Moves one step toward the middle of the same palette: 500 becomes 600 and 900 becomes 800,
     * so red_900 gives red_800.
     */
    public static int getFunctionBackground(int backgroundRes) {
        int functionBackgroundRes;
        switch (backgroundRes) {
            case R.color.red_500: functionBackgroundRes = R.color.red_600; break;
            case R.color.red_900: functionBackgroundRes = R.color.red_800; break;
            case R.color.pink_500: functionBackgroundRes = R.color.pink_600; break;
            case R.color.pink_900: functionBackgroundRes = R.color.pink_800; break;
            case R.color.purple_500: functionBackgroundRes = R.color.purple_600; break;
            case R.color.purple_900: functionBackgroundRes = R.color.purple_800; break;
            case R.color.purple_deep_500: functionBackgroundRes = R.color.purple_deep_600; break;
            case R.color.purple_deep_900: functionBackgroundRes = R.color.purple_deep_800; break;
            case R.color.indigo_500: functionBackgroundRes = R.color.indigo_600; break;
            case R.color.indigo_900: functionBackgroundRes = R.color.indigo_800; break;
            case R.color.blue_500: functionBackgroundRes = R.color.blue_600; break;
            case R.color.blue_900: functionBackgroundRes = R.color.blue_800; break;
            case R.color.blue_light_500: functionBackgroundRes = R.color.blue_light_600; break;
            case R.color.blue_light_900: functionBackgroundRes = R.color.blue_light_800; break;
            case R.color.cyan_500: functionBackgroundRes = R.color.cyan_600; break;
            case R.color.cyan_900: functionBackgroundRes = R.color.cyan_800; break;
            case R.color.teal_500: functionBackgroundRes = R.color.teal_600; break;
            case R.color.teal_900: functionBackgroundRes = R.color.teal_800; break;
            case R.color.green_500: functionBackgroundRes = R.color.green_600; break;
            case R.color.green_900: functionBackgroundRes = R.color.green_800; break;
            case R.color.green_light_500: functionBackgroundRes = R.color.green_light_600; break;
            case R.color.green_light_900: functionBackgroundRes = R.color.green_light_800; break;
            case R.color.lime_500: functionBackgroundRes = R.color.lime_600; break;
            case R.color.lime_900: functionBackgroundRes = R.color.lime_800; break;
            case R.color.yellow_500: functionBackgroundRes = R.color.yellow_600; break;
            case R.color.yellow_900: functionBackgroundRes = R.color.yellow_800; break;
            case R.color.amber_500: functionBackgroundRes = R.color.amber_600; break;
            case R.color.amber_900: functionBackgroundRes = R.color.amber_800; break;
            case R.color.orange_500: functionBackgroundRes = R.color.orange_600; break;
            case R.color.orange_900: functionBackgroundRes = R.color.orange_800; break;
            case R.color.orange_deep_500: functionBackgroundRes = R.color.orange_deep_600; break;
            case R.color.orange_deep_900: functionBackgroundRes = R.color.orange_deep_800; break;
            case R.color.brown_500: functionBackgroundRes = R.color.brown_600; break;
            case R.color.brown_900: functionBackgroundRes = R.color.brown_800; break;
            case R.color.grey_500: functionBackgroundRes = R.color.grey_600; break;
            case R.color.grey_900: functionBackgroundRes = R.color.grey_800; break;
            case R.color.grey_blue_500: functionBackgroundRes = R.color.grey_blue_600; break;
            case R.color.grey_blue_900: functionBackgroundRes = R.color.grey_blue_800; break;
            // Unlisted ids land here, among them key_background and the 600 and 800 shades
            // themselves, so the default key background gets function_background.
            default: functionBackgroundRes = R.color.function_background;
        }

        return functionBackgroundRes;
    }

    /**
     * Black text only for the light lime, yellow and amber 500 and 600 shades and the default key
     * background; every other id, including 800 and 900 shades and sign_background, gets white.
     */
    public static int getTextColor(int backgroundRes) {
        int colorRes;
        switch (backgroundRes) {
            case R.color.lime_500:
            case R.color.lime_600:
            case R.color.yellow_500:
            case R.color.yellow_600:
            case R.color.amber_500:
            case R.color.amber_600:
            case R.color.key_background:
                colorRes = R.color.black; break;
            default: colorRes = R.color.white;
        }

        return colorRes;
    }

    /**
     * Uses the same set of light ids as getTextColor, so the empty-history icon is black exactly
     * where text is black, as long as the two lists stay equal.
     */
    public static int getHistoryEmptyIcon(int backgroundRes) {
        int historyEmptyIconRes;
        switch (backgroundRes) {
            case R.color.lime_500:
            case R.color.lime_600:
            case R.color.yellow_500:
            case R.color.yellow_600:
            case R.color.amber_500:
            case R.color.amber_600:
            case R.color.key_background:
                historyEmptyIconRes = R.drawable.ic_history_black_48dp; break;
            default: historyEmptyIconRes = R.drawable.ic_history_white_48dp;
        }

        return historyEmptyIconRes;
    }

    /**
     * Returns the opposite end of the same palette: 500 or 600 gives 900, and 800 or 900 gives
     * 500, so a red_900 key background draws its rows with red_500.
     */
    public static int getKeyStroke(int backgroundRes) {
        int strokeRes;
        switch (backgroundRes) {
            case R.color.red_500:
            case R.color.red_600: strokeRes = R.color.red_900; break;
            case R.color.red_800:
            case R.color.red_900: strokeRes = R.color.red_500; break;
            case R.color.pink_500:
            case R.color.pink_600: strokeRes = R.color.pink_900; break;
            case R.color.pink_800:
            case R.color.pink_900: strokeRes = R.color.pink_500; break;
            case R.color.purple_500:
            case R.color.purple_600: strokeRes = R.color.purple_900; break;
            case R.color.purple_800:
            case R.color.purple_900: strokeRes = R.color.purple_500; break;
            case R.color.purple_deep_500:
            case R.color.purple_deep_600: strokeRes = R.color.purple_deep_900; break;
            case R.color.purple_deep_800:
            case R.color.purple_deep_900: strokeRes = R.color.purple_deep_500; break;
            case R.color.indigo_500:
            case R.color.indigo_600: strokeRes = R.color.indigo_900; break;
            case R.color.indigo_800:
            case R.color.indigo_900: strokeRes = R.color.indigo_500; break;
            case R.color.blue_500:
            case R.color.blue_600: strokeRes = R.color.blue_900; break;
            case R.color.blue_800:
            case R.color.blue_900: strokeRes = R.color.blue_500; break;
            case R.color.blue_light_500:
            case R.color.blue_light_600: strokeRes = R.color.blue_light_900; break;
            case R.color.blue_light_800:
            case R.color.blue_light_900: strokeRes = R.color.blue_light_500; break;
            case R.color.cyan_500:
            case R.color.cyan_600: strokeRes = R.color.cyan_900; break;
            case R.color.cyan_800:
            case R.color.cyan_900: strokeRes = R.color.cyan_500; break;
            case R.color.teal_500:
            case R.color.teal_600: strokeRes = R.color.teal_900; break;
            case R.color.teal_800:
            case R.color.teal_900: strokeRes = R.color.teal_500; break;
            case R.color.green_500:
            case R.color.green_600: strokeRes = R.color.green_900; break;
            case R.color.green_800:
            case R.color.green_900: strokeRes = R.color.green_500; break;
            case R.color.green_light_500:
            case R.color.green_light_600: strokeRes = R.color.green_light_900; break;
            case R.color.green_light_800:
            case R.color.green_light_900: strokeRes = R.color.green_light_500; break;
            case R.color.lime_500:
            case R.color.lime_600: strokeRes = R.color.lime_900; break;
            case R.color.lime_800:
            case R.color.lime_900: strokeRes = R.color.lime_500; break;
            case R.color.yellow_500:
            case R.color.yellow_600: strokeRes = R.color.yellow_900; break;
            case R.color.yellow_800:
            case R.color.yellow_900: strokeRes = R.color.yellow_500; break;
            case R.color.amber_500:
            case R.color.amber_600: strokeRes = R.color.amber_900; break;
            case R.color.amber_800:
            case R.color.amber_900: strokeRes = R.color.amber_500; break;
            case R.color.orange_500:
            case R.color.orange_600: strokeRes = R.color.orange_900; break;
            case R.color.orange_800:
            case R.color.orange_900: strokeRes = R.color.orange_500; break;
            case R.color.orange_deep_500:
            case R.color.orange_deep_600: strokeRes = R.color.orange_deep_900; break;
            case R.color.orange_deep_800:
            case R.color.orange_deep_900: strokeRes = R.color.orange_deep_500; break;
            case R.color.brown_500:
            case R.color.brown_600: strokeRes = R.color.brown_900; break;
            case R.color.brown_800:
            case R.color.brown_900: strokeRes = R.color.brown_500; break;
            case R.color.grey_500:
            case R.color.grey_600: strokeRes = R.color.grey_900; break;
            case R.color.grey_800:
            case R.color.grey_900: strokeRes = R.color.grey_500; break;
            case R.color.grey_blue_500:
            case R.color.grey_blue_600: strokeRes = R.color.grey_blue_900; break;
            case R.color.grey_blue_800:
            case R.color.grey_blue_900: strokeRes = R.color.grey_blue_500; break;
            // Matched before the default, so the sign row keeps its own stroke while the sign
            // background preference is unset.
            case R.color.sign_background: strokeRes = R.color.sign_stroke; break;
            // key_background and every id not listed above land here and get the default key row
            // stroke.
            default: strokeRes = R.color.key_stroke;
        }

        return strokeRes;
    }

}
