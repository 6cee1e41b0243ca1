/*
 * Shows an agreement screen whose Next button proceeds only once the checkbox is ticked. Ticking
 * switches the button between a highlighted and a grey shade. A click on Next while ticked opens
 * or creates the private BMSData.db database, closes it, and starts the Login activity.
 */
package com.belbevia.bms;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;

public class PrivacyPolicy extends AppCompatActivity {
    Button btn_next;
    CheckBox checkBox_agreeTo;
    private static String DB_NAME = "BMSData.db";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        btn_next  = (Button)findViewById(R.id.id_btn_next);

        checkBox_agreeTo = (CheckBox)findViewById(R.id.checkBox_agree_to);
        checkBox_agreeTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkBox_agreeTo.isChecked()){
                    // The color only signals state; the button stays clickable, so its own
                    // listener checks the box again.
                    btn_next.setBackgroundColor(Color.parseColor("#8080ff"));
                }else{
                    btn_next.setBackgroundColor(Color.parseColor("#f0f0f0"));
                }
            }
        });


        // Starts grey to match the unchecked box.
        btn_next.setBackgroundColor(Color.parseColor("#f0f0f0"));
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox_agreeTo.isChecked()){
                    try{
                        // Opening here only makes sure the database file exists; it is closed at
                        // once.
                        SQLiteDatabase db = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
                        db.close();
                        Intent intent = new Intent(PrivacyPolicy.this, Login.class);
                        startActivity(intent);
                    }catch(Exception ex) {
                        // If opening fails, the error is printed and Login is not started.
                        ex.printStackTrace();
                    }

                }
            }
        });
    }
}
