package com.pelravo.simplecalculatorx10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.pelravo.moderncalculatorfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

    @Test
    public void startsFromLauncher() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.pelravo.moderncalculatorfree");
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class, launch).setup().get();
        assertNotNull(activity.findViewById(R.id.equal));
        assertNotNull(activity.findViewById(R.id.sin));
        assertNotNull(activity.findViewById(R.id.fragment_history));
        assertEquals("", activity.getResult());
    }
}
