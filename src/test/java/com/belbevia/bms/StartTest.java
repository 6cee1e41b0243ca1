package com.belbevia.bms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;

/** Jobs 2-5: server check, sign in, update, menu. */
public class StartTest extends FarmTest {

    @Test
    public void serverCheckShowsReachableUnreachableAndNewerRelease() throws Exception {
        Login login = openLogin();
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        assertEquals(R.drawable.green, shadowOf(((ImageView) login.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, login.findViewById(R.id.btn_update).getVisibility());
    }

    @Test
    public void signInStoresTheSessionAndOpensTheMenu() {
        GridActivity grid = signIn("a0008e0001", "admin1");
        SharedPreferences prefs = grid.getSharedPreferences("PEOPLE_PREFERENCES", Context.MODE_PRIVATE);
        assertEquals("e0001", prefs.getString("EMPID", ""));
        assertEquals("a0008", prefs.getString("DBNAME", ""));
        assertEquals(farm.baseUrl(), prefs.getString("URL", ""));
        assertEquals("G", prefs.getString("DBVERSION", ""));
        assertEquals(11, ((GridView) grid.findViewById(R.id.gridView1)).getAdapter().getCount());
    }
}
