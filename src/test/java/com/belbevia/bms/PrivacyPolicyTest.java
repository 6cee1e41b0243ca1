/*
 * Checks that the app's launch intent opens the privacy policy screen. Next does nothing, and no
 * BMSData.db is created, until the agree box is ticked. After that the local database exists and
 * Login starts.
 */
package com.belbevia.bms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {

    @Test
    public void nextOpensLoginOnlyOnceAgreed() {
        // A throwaway activity supplies a PackageManager to read the launch intent declared for
        // the package.
        Intent launch = Robolectric.buildActivity(PrivacyPolicy.class).get().getPackageManager()
                .getLaunchIntentForPackage("com.belbevia.bms");
        PrivacyPolicy consent = Robolectric.buildActivity(PrivacyPolicy.class, launch).setup().get();
        assertEquals(PrivacyPolicy.class.getName(), launch.getComponent().getClassName());

        consent.findViewById(R.id.id_btn_next).performClick();
        assertNull(shadowOf(consent).getNextStartedActivity());
        // Without agreement, no activity starts and the local database file does not exist yet.
        assertFalse(consent.getDatabasePath("BMSData.db").exists());

        consent.findViewById(R.id.checkBox_agree_to).performClick();
        consent.findViewById(R.id.id_btn_next).performClick();
        // Agreeing and pressing Next creates the database before Login starts.
        assertTrue(consent.getDatabasePath("BMSData.db").exists());
        assertEquals(Login.class.getName(), shadowOf(consent).getNextStartedActivity().getComponent().getClassName());
    }
}
