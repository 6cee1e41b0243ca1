/*
 * Main menu shown after login. onCreate reads the session values from shared preferences, wires
 * the logout link to Login and calls checkAuthentication. That method posts the "Dash" key to the
 * Authentication service, picks one of two label arrays for the grid, and installs a click
 * listener that maps each grid position to an entry screen. Positions 0 to 4 depend on the
 * database version and name, and position 10 opens the dashboard for authorised users.
 */
package com.belbevia.bms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import org.json.JSONArray;

// Grid Activity(ICON's) After login sucess full
public class GridActivity extends Activity {

    /**
     * dbVersion and dbName decide whether the first five grid positions open anything.
     */
    String dbVersion,url,dbName,gresult, empId;

    public static final String PREF_NAME = "PEOPLE_PREFERENCES";

        // If the DB name is "a0008" then the entries of DB version "P" are opened
    String compareDbName = "a0008";

    // Icons for users who are authenticated for the dashboard
    static final String[] AUTH_GRID_ICON = new String[]{
        "Mort-Culls", "Feed Entry",
            "Weight Entry", "Eggs Entry",
            "Medication","Grading","Reading","Fuel Consume","Expenses","Mort-Photo","Dash Board"
    };
    // Icons for users who are not authenticated for the dashboard
    static final String[] NO_AUTH_GRID_ICON = new String[]{
        "Mort-Culls", "Feed Entry",
            "Weight Entry", "Eggs Entry",
            "Medication","Grading","Reading","Fuel Consume","Expenses","Mort-Photo","Branch To Shed Stock Transfer","Usage And Consumption"
    };
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid);

        SharedPreferences shrprf = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        dbVersion = shrprf.getString("DBVERSION","");
        dbName = shrprf.getString("DBNAME","");
        url = shrprf.getString("URL","");
        empId = shrprf.getString("EMPID", "");

        // The logout text opens Login with FLAG_ACTIVITY_CLEAR_TOP, which closes the activities
        // above an existing Login in the task; this screen is not finished explicitly.
        TextView v = (TextView)findViewById(R.id.id_logout);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GridActivity.this, Login.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        checkAuthentication();

    }

    // Checking weather this page is Authenticated or not
    public void checkAuthentication(){
        // Posts employee id, database name and "Dash". Employee "E0001", or a "true" reply with
        // case ignored, gets AUTH_GRID_ICON, whose eleven labels end with "Dash Board" at position
        // 10. Others get NO_AUTH_GRID_ICON with twelve labels, where positions 10 and 11 are the
        // transfer and usage screens. Any exception, including one from a null reply for other
        // employees, is only printed and leaves the grid without adapter or listener.
        try {

            String Str_checkServiceName = "Authentication";

            String str_checkuri = url + Str_checkServiceName;

            JSONArray Jarray_Authen = new JSONArray();
            Jarray_Authen.put(empId);
            Jarray_Authen.put(dbName);
            Jarray_Authen.put("Dash");

            Post_Async_Task Task_Authen = new Post_Async_Task();
            Task_Authen.execute(str_checkuri,empId,dbName,"Dash");

            // Declared final so the click listener can reuse this same reply on every tap.
            final String Authen = Task_Authen.get();

            GridView gridView = (GridView)findViewById(R.id.gridView1);

            if(empId.equalsIgnoreCase("E0001")||Authen.equalsIgnoreCase("true")){

                gridView.setAdapter(new ImageAdapter(this, AUTH_GRID_ICON));
            }
            else{

                gridView.setAdapter(new ImageAdapter(this, NO_AUTH_GRID_ICON));
            }

            // Grid View Item click Listener
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> parent, View v,int position,long id) {

                    Intent intent = null;

                    // Each position is tested in turn, and a later match overwrites intent.
                    // Positions 0 to 4 open only when dbVersion is "G" or "P", or when dbName
                    // matches compareDbName with case ignored. Otherwise intent stays null and the
                    // tap does nothing.
                    if ((position == 0)&&dbVersion.equals("G")) {

                        intent = new Intent(v.getContext(), MortCullsEntry.class);
                    }
                    if ((position == 0)&&(dbVersion.equals("P")||dbName.equalsIgnoreCase(compareDbName))) {

                        intent = new Intent(v.getContext(), MortCullsEntry.class);
                    }
                    if ((position == 1)&&dbVersion.equals("G")) {

                        intent = new Intent(v.getContext(), FeedEntry.class);
                    }
                    if ((position == 1)&&(dbVersion.equals("P")||dbName.equalsIgnoreCase(compareDbName))) {

                        intent = new Intent(v.getContext(), FeedEntry.class);
                    }
                    if ((position == 2)&&dbVersion.equals("G")) {

                        intent = new Intent(v.getContext(), WeightEntry.class);
                    }
                    if ((position == 2)&&(dbVersion.equals("P")||dbName.equalsIgnoreCase(compareDbName))) {

                        intent = new Intent(v.getContext(), WeightEntry.class);
                    }
                    if ((position == 3)&&dbVersion.equals("G")) {

                        intent = new Intent(v.getContext(), EggsEntry.class);
                    }
                    if ((position == 3)&&(dbVersion.equals("P")||dbName.equalsIgnoreCase(compareDbName))) {

                        intent = new Intent(v.getContext(), EggsEntry.class);
                    }
                    if ((position == 4)&&dbVersion.equals("G")) {

                        intent = new Intent(v.getContext(), MedicationEntry.class);
                    }
                    if ((position == 4)&&(dbVersion.equals("P")||dbName.equalsIgnoreCase(compareDbName))) {

                        intent = new Intent(v.getContext(), MedicationEntry.class);
                    }
                    if ((position == 5)) {

                        intent = new Intent(v.getContext(), Grading.class);
                    }
                    if ((position == 6)) {

                        intent = new Intent(v.getContext(), GenMetReading.class);
                    }
                    if ((position == 7)) {

                        intent = new Intent(v.getContext(), FuelConsumption.class);
                    }
                    if ((position == 8)) {

                        intent = new Intent(v.getContext(), Expenses.class);
                    }
                    if ((position == 9)) {

                        intent = new Intent(v.getContext(), MortalityPhoto.class);
                    }
                    if ((position == 10)) {

                        intent = new Intent(v.getContext(), BranchToShedStockTransfer.class);
                    }
                    if ((position == 11)) {

                        intent = new Intent(v.getContext(), UsageAndConsumption.class);
                    }
                    // For authorised users, position 10 opens the dashboard instead of the stock
                    // transfer screen, matching the "Dash Board" label at that index.
                    if(empId.equalsIgnoreCase("E0001")||Authen.equalsIgnoreCase("true")) {
                        if ((position == 10)) {

                            intent = new Intent(v.getContext(), Dashboard_06_10_16.class);
                        }
                    }
                    if (intent != null) startActivity(intent);

                }
            });
        }
        catch (Exception e)

    {
        e.printStackTrace();
    }

    }

    @Override
    public void onBackPressed() {

        // Goes back to Login. This activity is not finished here, though FLAG_ACTIVITY_CLEAR_TOP
        // removes it when an existing Login lower in the task is reused.
        Intent intent = new Intent();

        intent.setClass(getBaseContext(), Login.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }

    public void onTaskComplete(String result) {

    }
}
