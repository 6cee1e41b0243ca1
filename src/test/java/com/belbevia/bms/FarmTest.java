package com.belbevia.bms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.concurrent.FutureTask;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import abms.FarmServer;

/** Starts the farm service stand-in on a free port and points the app at it, as a run on this machine does. */
@RunWith(RobolectricTestRunner.class)
public abstract class FarmTest {

    protected FarmServer farm;

    @Before
    public void startFarm() throws Exception {
        farm = FarmServer.start(0);
        System.setProperty("bms.url", farm.baseUrl());
        System.setProperty("bms.apk", farm.apkUrl());
    }

    @After
    public void stopFarm() throws Exception {
        farm.stop();
    }

    /** Opens Login as Android does and runs the server check that it starts. */
    protected Login openLogin() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        runStartedService(login);
        return login;
    }

    protected void runStartedService(Activity activity) {
        Intent service = shadowOf(activity).getNextStartedService();
        if (service.getComponent().getClassName().equals(ConnectionUrl170.class.getName())) {
            Robolectric.buildIntentService(ConnectionUrl170.class, service).create().handleIntent();
        } else {
            Robolectric.buildIntentService(ConnectionUrl227.class, service).create().handleIntent();
        }
        idle();
    }

    /** Signs in through the Login screen and answers the menu it opens. */
    protected GridActivity signIn(String typedId, String password) {
        Login login = openLogin();
        ((EditText) login.findViewById(R.id.edt_login_username)).setText(typedId);
        ((EditText) login.findViewById(R.id.edt_login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return Robolectric.buildActivity(GridActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /** Signs in and clicks the menu tile at position, answering the intent of the screen it starts. */
    protected Intent openTile(String typedId, String password, int position) {
        GridActivity grid = signIn(typedId, password);
        GridView tiles = grid.findViewById(R.id.gridView1);
        tiles.performItemClick(tiles.getAdapter().getView(position, null, tiles), position, position);
        return shadowOf(grid).getNextStartedActivity();
    }

    /** Signs in and opens the menu tile at position, answering the screen it starts. */
    protected <T extends Activity> T openScreen(String typedId, String password, int position, Class<T> screen) {
        return Robolectric.buildActivity(screen, openTile(typedId, password, position)).setup().get();
    }

    /**
     * Opens the Eggs tile (3). EggsEntry's egg-type rows ask for a new layout before every frame, so while it is
     * open frames come only as the test runs the clock (idleFor), for the rest of the test.
     */
    protected ActivityController<EggsEntry> openEggsEntry(String typedId, String password) {
        Intent tile = openTile(typedId, password, 3);
        ShadowChoreographer.setPaused(true);
        return Robolectric.buildActivity(EggsEntry.class, tile).setup();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the app's message dialog (toastcustom) shown last, or null. */
    protected static String shownMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null) return null;
        TextView text = dialog.findViewById(R.id.txt_custom_toast);
        return text == null ? null : text.getText().toString().trim();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    protected static String text(Activity screen, int id) {
        return text((TextView) screen.findViewById(id));
    }

    protected static String text(TextView view) {
        return view.getText().toString();
    }

    protected static TextView cell(TableLayout table, int row, int column) {
        return (TextView) ((TableRow) table.getChildAt(row)).getChildAt(column);
    }

    /** Taps the suggestion named name as a user does in the dropdown. */
    protected static void pick(AutoCompleteTextView box, String name) {
        box.showDropDown();
        idle();
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).equals(name)) list.performItemClick(list.getChildAt(i), i, i);
        }
        idle();
    }

    /** Types into a lookup field and picks the suggestion at position from its drop-down. */
    protected static void pick(Activity screen, int id, String typed, int position) {
        type(screen, id, typed);
        pick(screen, id, position);
    }

    /** Picks the suggestion at position from a lookup field's drop-down. */
    protected static void pick(Activity screen, int id, int position) {
        ((AutoCompleteTextView) screen.findViewById(id)).showDropDown();
        idle();
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(position);
        idle();
    }

    protected static void select(Activity screen, int id, int position) {
        ((Spinner) screen.findViewById(id)).setSelection(position);
        idle();
    }

    protected static void select(Spinner spinner, String label) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(label)) spinner.setSelection(i);
        }
        idle();
    }

    /** Lets the queued background calls (the date check) finish and delivers their replies. */
    protected static void settle() throws Exception {
        idle();
        FutureTask<Void> done = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(done);
        done.get();
        idle();
    }

    /** Today's mortality entry of each placement, as the mortality screen stores it. */
    protected void mortalityDoneToday(int... placements) throws Exception {
        for (int placement : placements) {
            farm.update("INSERT INTO mort_entry(placement_id, entry_date, sex, section, net_birds, mortality, culls,"
                    + " sexing_err, runts, emp_id) SELECT placement_id, CURRENT_DATE, sex, name, net_birds, 0, 0, 0, 0, 'e0002'"
                    + " FROM section WHERE placement_id = ?", placement);
        }
    }

    /** The rows sql answers, each as Arrays.toString, one after another. */
    protected String rows(String sql) throws Exception {
        StringBuilder out = new StringBuilder();
        for (Object[] row : farm.rows(sql)) out.append(java.util.Arrays.toString(row));
        return out.toString();
    }
}
