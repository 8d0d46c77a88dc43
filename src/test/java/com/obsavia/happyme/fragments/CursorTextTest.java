/*
 * Checks HappinessFragment.happinessToCursorText against the app's string resources. A true flag
 * gives the drag prompt whatever the value; otherwise the label changes between 4 and 5, with 100
 * in the top band.
 */
package com.obsavia.happyme.fragments;

import static com.obsavia.happyme.fragments.HappinessFragment.happinessToCursorText;
import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CursorTextTest {

    @Test
    public void happinessMapsToElevenBandsCentredOnTens() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // The value 90 is ignored because the flag is true.
        assertEquals("Drag to set", happinessToCursorText(90, true, res));
        assertEquals("Miserable", happinessToCursorText(4, false, res));
        assertEquals("Very sad", happinessToCursorText(5, false, res));
        assertEquals("Okay", happinessToCursorText(54, false, res));
        assertEquals("Very happy", happinessToCursorText(94, false, res));
        assertEquals("Ecstatic", happinessToCursorText(100, false, res));
    }
}
