/*
 * Covers sign-in and the menu. It checks the server status image and buttons for a reachable
 * server, an unreachable one, and one with a newer release. It checks that sign-in stores session
 * values in PEOPLE_PREFERENCES and that wrong input is refused. It checks that the update download
 * ends in an error, and which menu tiles each user gets. The server and APK addresses come from
 * the bms.url and bms.apk system properties, which the tests point at the test farm or at a closed
 * port.
 */
package com.belbevia.bms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

/** Server check, sign in, update, menu. */
public class StartTest extends FarmTest {

    private static int statusImage(Login login) {
        // Reads which drawable resource the status ImageView was set from.
        return shadowOf(((ImageView) login.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId();
    }

    private static String tile(GridActivity grid, int position) {
        GridView tiles = grid.findViewById(R.id.gridView1);
        // Builds the tile view straight from the adapter, so no layout pass is needed.
        View tile = tiles.getAdapter().getView(position, null, tiles);
        return ((TextView) tile.findViewById(R.id.grid_item_label)).getText().toString();
    }

    @Test
    public void serverCheckShowsReachableUnreachableAndNewerRelease() throws Exception {
        Login login = openLogin();
        assertEquals(R.drawable.green, statusImage(login));
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        assertEquals(View.GONE, login.findViewById(R.id.btn_update).getVisibility());

        // Nothing listens on port 1 of localhost, so the check reports the server as unreachable.
        System.setProperty("bms.url", "http://127.0.0.1:1/A-Bms/");
        login.findViewById(R.id.radio_Url_170).performClick();
        // The radio click starts a service; running it here lets the status image update.
        runStartedService(login);
        assertEquals(R.drawable.r, statusImage(login));
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());

        System.setProperty("bms.url", farm.baseUrl());
        // With a newer release version on the server, opening Login again shows the update button
        // and hides sign-in.
        farm.update("UPDATE app_release SET version = ?", "2.3");
        login = openLogin();
        assertEquals(R.drawable.blue, statusImage(login));
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_update).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.btn_login).getVisibility());
    }

    @Test
    public void signInStoresTheSessionAndOpensTheMenu() {
        GridActivity grid = signIn("a0008e0001", "admin1");
        SharedPreferences prefs = grid.getSharedPreferences("PEOPLE_PREFERENCES", Context.MODE_PRIVATE);
        // The sign-in id a0008e0001 is split: a0008 goes to DBNAME and e0001 to EMPID.
        assertEquals("e0001", prefs.getString("EMPID", ""));
        assertEquals("a0008", prefs.getString("DBNAME", ""));
        assertEquals(farm.baseUrl(), prefs.getString("URL", ""));
        assertEquals("G", prefs.getString("DBVERSION", ""));
    }

    @Test
    public void signInRefusesAWrongPasswordAndEmptyFields() {
        Login login = openLogin();
        type(login, R.id.edt_login_username, "a0008e0002");
        type(login, R.id.edt_login_password, "wrong");
        click(login, R.id.btn_login);
        assertEquals("Invalid User.", shownMessage());
        type(login, R.id.edt_login_password, "");
        click(login, R.id.btn_login);
        // An empty password gives a different message than a wrong one.
        assertEquals("Fill All Data.", shownMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void signInRefusesAnIdWithoutTheEmployeePart() {
        Login login = openLogin();
        // The same id as a valid one but without its "e", which is refused.
        type(login, R.id.edt_login_username, "a00080002");
        type(login, R.id.edt_login_password, "staff2");
        click(login, R.id.btn_login);
        assertEquals("Invalid User.", shownMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void updateDownloadsTheReleaseAndRefusesItsSignature() throws Exception {
        farm.update("UPDATE app_release SET version = ?", "2.3");
        Login login = openLogin();
        click(login, R.id.btn_update);
        // The download runs off the main thread; poll up to 100 times 50 ms (5 s), idling each
        // time, until a message shows.
        for (int i = 0; i < 100 && shownMessage() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        // Bytes did arrive, yet no Download/Bms.apk is left and the error is shown.
        assertTrue(login.totalSize > 0);
        assertFalse(new java.io.File(login.rootDir, "Download/Bms.apk").exists());
        assertEquals("Error...", shownMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void updateShowsAnErrorWhenTheDownloadFails() throws Exception {
        farm.update("UPDATE app_release SET version = ?", "2.3");
        // Two failures: a closed port, and a path the farm serves no file for.
        for (String address : new String[] {"http://127.0.0.1:1/Bms.apk", farm.apkUrl().replace("Bms", "Missing")}) {
            System.setProperty("bms.apk", address);
            Login login = openLogin();
            click(login, R.id.btn_update);
            for (int i = 0; i < 100 && shownMessage() == null; i++) {
                Thread.sleep(50);
                idle();
            }
            // The address is the assert message, so a failure names which case broke.
            assertEquals(address, "Error...", shownMessage());
        }
    }

    @Test
    public void menuTilesFollowTheDashRightAndOpenTheirScreens() {
        GridActivity grid = signIn("a0008e0002", "staff2");
        // The staff user sees 12 tiles and tile 10 is the stock transfer; the admin below sees 11,
        // with Dash Board at 10.
        assertEquals(12, ((GridView) grid.findViewById(R.id.gridView1)).getAdapter().getCount());
        assertEquals("Branch To Shed Stock Transfer", tile(grid, 10));

        // For the admin, tile 6 starts the generator meter reading screen.
        assertEquals(GenMetReading.class.getName(), openTile("a0008e0001", "admin1", 6).getComponent().getClassName());
        grid = signIn("a0008e0001", "admin1");
        assertEquals(11, ((GridView) grid.findViewById(R.id.gridView1)).getAdapter().getCount());
        assertEquals("Dash Board", tile(grid, 10));

        click(grid, R.id.id_logout);
        assertEquals(Login.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuTileOfAnotherDatabaseVersionOpensNothing() throws Exception {
        farm.update("INSERT INTO farm_db VALUES ('b0010', 'B')");
        farm.update("INSERT INTO employee VALUES ('b0010', 'e0001', 'Anil Joshi', 'admin3')");
        // A farm whose database version is B, unlike a0008's G: its tile opens nothing.
        assertNull(openTile("b0010e0001", "admin3", 0));
    }
}
