/*
 * Checks where launching lands: on a first run the launcher activity finishes and passes on to the
 * intro, whose visible text is printed, while a stored registration status of "Y" makes the
 * launcher the login screen itself, which stays open.
 */
package com.alvolia.android.passwordsafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alvolia.android.passwordsafe.billing.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /** The README's start command runs this: it prints what the first screen shows. */
    @Test
    public void firstRunLandsOnIntro() {
        Activity launcher = Screens.launch();
        assertTrue(launcher.isFinishing());
        Activity first = Screens.follow();
        System.out.println("First screen: " + Screens.screenText(first));
        assertEquals(IntroActivity.class, first.getClass());
    }

    @Test
    public void registeredPasswordLandsOnLogin() {
        PrefUtils.putString(Screens.app(), "passwordRegistStatus", "Y");
        Activity launcher = Screens.launch();
        assertEquals(LoginActivity.class, launcher.getClass());
        assertTrue(!launcher.isFinishing());
    }
}
