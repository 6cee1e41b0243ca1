/*
 * Lets an authorised user enter a generator meter reading. onCreate loads the employee id,
 * database name and service base URL from shared preferences, then calls checkAuthentication. That
 * method posts to the Authentication service and, only on "true", fills the meter spinner through
 * getGeneratorList and then wires the submit button. Picking a meter stores its id, flag and last
 * recorded reading in fields that the submit handler checks and posts to the insert service. Every
 * outcome goes through alert, which closes the previous dialog once one has been shown; for "Grid"
 * alerts, OK returns to GridActivity.
 */
package com.belbevia.bms;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONArray;

// This Activity using to Entry of the Generator Meter Reading
public class GenMetReading extends Activity {

    /**
     * Raw reply of the generator list service. The submit handler reads it again to decide whether
     * any meter exists, so getGeneratorList must fill it before the button is pressed.
     */
    String genMetData;
    /**
     * Number of meter lines in the service reply, and the upper bound of the 1-based parse loop.
     */
    int Gcount;
    SharedPreferences myprefs;
    public static final String PREF_NAME = "PEOPLE_PREFERENCES";
    /**
     * Session values read in onCreate. url is the service base that each service name is appended
     * to, e.g. url + "Authentication".
     */
    String url,empId,dbName;
    List<String> genMetReadingList = new ArrayList<String>();
    /**
     * Id and flag of the meter picked in the spinner; both are sent with the insert request.
     */
    String GeneratorMeterID;
    String GeneratorMeterFlag;
    /**
     * Screen size in pixels, used only to choose spinner text sizes.
     */
    int width,height;
    /**
     * Last stored reading of the selected meter. A new entry below it is refused, and message 6
     * prints it as the minimum.
     */
    double dbGenMetReading;
    List<String> GenMeterNameList = new ArrayList<>();
    List<String> GenMeterIdList = new ArrayList<>();
    List<String> GenMeterFlagList = new ArrayList<>();
    int GenMeterCnt = 0;
    Spinner sp_generator;
    EditText edt_generatorMeterREAD;
    TextView txt_sessionEMPID;
    Dialog myDialog1;
    /**
     * Set to true by the first alert and never reset, so from then on every alert first dismisses
     * the dialog held in myDialog1.
     */
    private boolean isShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.genmeterread);

        txt_sessionEMPID = (TextView)findViewById(R.id.txt_generatorEMPID);

        SharedPreferences sharedPreferences = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        // Missing keys fall back to empty strings, which then go into the service URL and request
        // values unchanged.
        empId = sharedPreferences.getString("EMPID", "");
        dbName = sharedPreferences.getString("DBNAME","");
        url = sharedPreferences.getString("URL","");

        txt_sessionEMPID.setText(empId+"  ");

        WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        width = d.getWidth();
        height = d.getHeight();

        edt_generatorMeterREAD = (EditText)findViewById(R.id.edt_generatorMeterREAD);
        sp_generator = (Spinner)findViewById(R.id.sp_generatorMeterREAD);

        // Called last so that the edit text and spinner are already bound when the meter list
        // arrives.
        checkAuthentication();
    }

    /**
     * Posts employee id, database name and the "Reading" key to the Authentication service. Only a
     * "true" reply (case ignored) loads the meters and enables submit. Any other reply shows
     * message 8, and any exception, including one from a null reply, shows message 2; both return
     * to the grid on OK.
     */
    public void checkAuthentication(){
        try {

            String ServiceName = "Authentication";

            String CheckAuthAddress = url + ServiceName;
            String Authen3 = null;

            JSONArray Jarray_Authen = new JSONArray();
            Jarray_Authen.put(empId);
            Jarray_Authen.put(dbName);
            Jarray_Authen.put("Reading");

            Post_Async_Task Task_Authen = new Post_Async_Task();
            Task_Authen.execute(CheckAuthAddress,empId,dbName,"Reading");
            // The reply is read with get() right after execute, so the branch below works on the
            // finished result.
            Authen3 = Task_Authen.get();
            if(Authen3.equalsIgnoreCase("true")){

                // Order matters: getGeneratorList sets genMetData, which the submit handler reads.
                getGeneratorList();
                submitButton();
            }else{

                if(isShown==true){
                    myDialog1.dismiss();
                    alert(8,"Grid");
                }else {
                    alert(8,"Grid");
                }
            }
        } catch (Exception ex) {
                if(isShown==true){
                myDialog1.dismiss();
                alert(2,"Grid");
            }else {
                alert(2,"Grid");
            }
        }
    }

    // Get the generator list using service
    public void getGeneratorList(){
        // Posts to GenMet_Generator and branches on the reply. "E" shows message 5. "Empty" clears
        // the reading box and gives the spinner an empty adapter. Any other reply is parsed into
        // id, name, flag and reading lists that back the spinner.
        try {


            String ServiceName = "GenMet_Generator";
            String genMetPath = url + ServiceName;

            JSONArray genMetArray = new JSONArray();
            genMetArray.put(empId);
            genMetArray.put(dbName);
            genMetArray.put("GenMeter");

            Post_Async_Task genMetTask = new Post_Async_Task();
            genMetTask.execute(genMetPath,empId,dbName,"GenMeter");
            genMetData = genMetTask.get();

            if(genMetData.equals("E")){
                if(isShown==true){
                    myDialog1.dismiss();
                    alert(5,"Grid");
                }else
                    alert(5,"Grid");

            }else if(genMetData.equals("Empty")){
                edt_generatorMeterREAD.setText("");

                ArrayList<String> genMetEmpty = new ArrayList<String>();

                ArrayAdapter<String> genMetAdapter1 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, genMetEmpty);
                genMetAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sp_generator.setAdapter(genMetAdapter1);

            }else{

                String[] generatorDetailsSplitBySemi = genMetData.split(";");

                String genData = generatorDetailsSplitBySemi[0];
                String genReadingData = generatorDetailsSplitBySemi[1];

                // The meter count follows the first "\nn" separator
                Gcount = Integer.parseInt(genData.split("\nn")[1]);

               // These local lists are rebuilt on each call, and they are the lists the spinner
               // listener below captures.
               List<String> genMetReadingList = new ArrayList<String>();

               List<String> GenMetNameList = new ArrayList<String>();

               List<String> GenMetDBIDList = new ArrayList<String>();

               List<String> GenMetDBFlagList = new ArrayList<String>();

                GenMetNameList.clear();
                GenMetDBIDList.clear();
                GenMetDBFlagList.clear();
                genMetReadingList.clear();

                for(int cnt = 1;cnt<=Gcount;cnt++) {

                    // An "Empty" reading part gives every meter a starting reading of "0".
                    if(genReadingData.equals("Empty"))
                        genMetReadingList.add("0");
                    else
                         genMetReadingList.add(genReadingData.split("\n")[cnt]);


                    String [] genDataSplitByNewLine =  genData.split("\n");

                    // Tokens are taken in groups of three (id, name, flag). A line whose token
                    // count is not a multiple of three makes nextElement throw, which ends in
                    // message 2.
                    StringTokenizer extract_values = new StringTokenizer(genDataSplitByNewLine[cnt], ":,]");

                    while (extract_values.hasMoreElements()) {
                        String DBgenMetId = extract_values.nextElement().toString();
                        String DBgenMetName = extract_values.nextElement().toString();
                        String DBgenMetFlag = extract_values.nextElement().toString();

                        GenMetNameList.add(DBgenMetName);

                        GenMetDBIDList.add(DBgenMetId);

                        GenMetDBFlagList.add(DBgenMetFlag);
                    }

                }

                // The adapter subclass only restyles rows, all in serif. Closed rows use 22 sp and
                // drop-down rows 24 sp on screens at least 800 wide and over 500 high, 16 sp
                // otherwise. Drop-down rows are white on black.
                ArrayAdapter<String> genMetAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, GenMetNameList)
                {

                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);
                        if (v instanceof TextView) {
                            if(width>=800&&height>500){
                                ((TextView) v).setTextSize(22);
                            }else {
                                ((TextView) v).setTextSize(16);
                            }
                        }

                        ((TextView) v).setTypeface(Typeface.SERIF);

                        return v;
                    }


                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View v = super.getDropDownView(position, convertView, parent);
                        if (v instanceof TextView) {

                            if(width>=800&&height>500){
                                ((TextView) v).setTextSize(24);
                            }else {
                                ((TextView) v).setTextSize(16);
                            }
                        }

                        ((TextView) v).setBackgroundColor(Color.parseColor("#000000"));
                        ((TextView) v).setTextColor(Color.parseColor("#ffffff"));
                        ((TextView) v).setTypeface(Typeface.SERIF);

                        return v;
                    }
                };


                genMetAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                sp_generator.setAdapter(genMetAdapter);

                // Picking position i loads the i-th id, flag and reading, so each meter line must
                // give exactly one triple to keep the lists aligned.
                sp_generator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                        GeneratorMeterID = GenMetDBIDList.get(i);
                        GeneratorMeterFlag = GenMetDBFlagList.get(i);

                        String dbValue = genMetReadingList.get(i);

                        if(dbValue.equals("Empty"))
                            dbGenMetReading = 0;
                        else
                            dbGenMetReading = Double.parseDouble(dbValue);

                        // Shows the stored reading as the default, e.g. "120.5", or "0.0" for an
                        // empty one, with the cursor at the end for editing.
                        edt_generatorMeterREAD.setText(""+dbGenMetReading);
                        edt_generatorMeterREAD.setSelection(edt_generatorMeterREAD.getText().length());
                       }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

            }
        } catch (Exception ex) {
            if(isShown==true){
                myDialog1.dismiss();
                alert(2,"Grid");
            }else {
                alert(2,"Grid");
            }
        }
    }

    // SUBMIT the Reading of the Generator Meter
    public void submitButton(){
        // Checks run in this order: no meters (message 3), blank input (message 1), input below
        // the stored reading (message 6), input not above zero (message 7). Only after all of them
        // is the reading posted.
        Button submit = (Button) findViewById(R.id.btn_generatorMeterSUBMIT);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // If the list request threw, genMetData is still null, so this call throws and
                    // the catch shows message 2.
                    if(genMetData.equals("Empty")){
                        if (isShown == true) {
                            myDialog1.dismiss();
                            alert(3,"Grid");
                        } else {
                            alert(3,"Grid");
                        }
                    }else{

                           String getText = edt_generatorMeterREAD.getText().toString();
                           if(getText.length()==0){
                                if (isShown == true) {
                                    myDialog1.dismiss();
                                    alert(1,"Same");
                                } else{
                                    alert(1,"Same");
                                 }
                           }else {

                               // Non-numeric text throws NumberFormatException, which the catch
                               // below reports as message 2.
                               double dEdt_generatorMeterREAD = Double.parseDouble(getText);
                               // Equal readings pass. Example: with 120.5 stored, 118 gives
                               // message 6, while 120.5 or 130 go on.
                               if (!(dEdt_generatorMeterREAD >= dbGenMetReading)) {
                                   if (isShown == true) {
                                       myDialog1.dismiss();
                                       alert(6,"Same");
                                   } else {
                                       alert(6,"Same");
                                   }
                               } else {
                                   // Refuses 0 even when the stored reading is 0, since such input
                                   // passes the check above.
                                   if(dEdt_generatorMeterREAD>0){
                                       final String servicename_insertGenMet = "GenMet_InsertReading";
                                       String genMet_insert_path = url +servicename_insertGenMet;
                                       JSONArray Jarray_insertReading = new JSONArray();
                                       Jarray_insertReading.put(empId);
                                       Jarray_insertReading.put(getText);
                                       Jarray_insertReading.put(GeneratorMeterID);
                                       Jarray_insertReading.put(GeneratorMeterFlag);
                                       Jarray_insertReading.put(dbName);

                                       Post_Async_Task AsyncTask_insertReading = new Post_Async_Task();
                                       // Sends the typed text, not the parsed double, together
                                       // with the selected meter's id and flag.
                                       AsyncTask_insertReading.execute(genMet_insert_path,empId,getText,GeneratorMeterID,GeneratorMeterFlag,dbName);
                                       String genMetResult = AsyncTask_insertReading.get();

                                       // "E" shows message 5 and "S" (case ignored) reloads and
                                       // shows message 4; any other reply shows nothing.
                                       if (genMetResult.equals("E")) {
                                           if (isShown == true) {
                                               myDialog1.dismiss();
                                               alert(5,"Grid");
                                           } else {
                                               alert(5,"Grid");
                                           }
                                       } else if (genMetResult.equalsIgnoreCase("S")) {
                                           // Reloads the meter list so the spinner and stored
                                           // readings come from the service again after the
                                           // insert.
                                           getGeneratorList();
                                           if (isShown == true) {
                                               myDialog1.dismiss();
                                               alert(4,"Same");
                                           } else {
                                               alert(4,"Same");

                                           }

                                       }
                                   }else{
                                       if (isShown == true) {
                                           myDialog1.dismiss();
                                           alert(7,"Same");
                                       } else {
                                           alert(7,"Same");
                                       }
                                   }
                               }
                           }

                        }
                } catch (Exception ex) {
                    if(isShown==true){
                        myDialog1.dismiss();
                        alert(2,"Grid");
                    }else {
                        alert(2,"Grid");
                    }
                }

            }

        });

    }

    /**
     * Builds a new non-cancellable dialog from the toastcustom layout and picks icon and text by
     * flag; flags 1 to 8 are handled and other values leave the layout as it is. The dialog is
     * kept in myDialog1 so the next caller can dismiss it. With value "Grid", OK opens
     * GridActivity with the employee id; any other value only closes the dialog.
     */
    public void alert(int flag,final String value) {
        myDialog1 = new Dialog(this);
        myDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog1.setContentView(R.layout.toastcustom);

        ImageView img = (ImageView) myDialog1.findViewById(R.id.toast_imageView1);
        TextView txtMessage = (TextView) myDialog1.findViewById(R.id.txt_custom_toast);

        switch (flag)
        {
            case 1:
                img.setImageResource(R.drawable.warning);
                txtMessage.setText("Please Enter Reading.    ");
                break;
            case 2:
                img.setImageResource(R.drawable.error);
                txtMessage.setText("Error...              ");
                break;
            case 3:
                img.setImageResource(R.drawable.information);
                txtMessage.setText("No Generator or Meter.");
                break;
            case 4:
                img.setImageResource(R.drawable.success);
                txtMessage.setText("  Success...              ");
                break;
            case 5:
                img.setImageResource(R.drawable.error);
                txtMessage.setText("Please Contact Administrator.");
                break;
            case 6:
                img.setImageResource(R.drawable.warning);
                // Reports the stored reading, e.g. "Minimum Reading Should Be:120.5".
                txtMessage.setText("Minimum Reading Should Be:"+dbGenMetReading);
                break;
            case 7:
                img.setImageResource(R.drawable.warning);
                txtMessage.setText("Enter proper Reading");
                break;

            case 8:
                img.setImageResource(R.drawable.information);
                txtMessage.setText("Authentication is not given to you.");
                break;
            default:
                break;

        }

        Button btn_Ok = (Button) myDialog1.findViewById(R.id.btn_ok);
        btn_Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog1.cancel();
                if(value.equals("Grid")) {
                    Intent i = new Intent(GenMetReading.this, GridActivity.class);
                    Bundle b = new Bundle();
                    b.putString("ID", empId);
                    i.putExtras(b);
                    startActivity(i);
                }
            }
        });
        isShown = true;
        // Back or an outside touch cannot close it; only OK, or the dismiss before a later alert,
        // does.
        myDialog1.setCancelable(false);
        myDialog1.show();
    }

    @Override
    public void onBackPressed() {

        // Returns to GridActivity with the employee id. FLAG_ACTIVITY_CLEAR_TOP reuses an existing
        // grid lower in the task and closes what is above it, and finish removes this screen.
        Intent i = new Intent(this, GridActivity.class);
        Bundle b = new Bundle();
        b.putString("ID", empId);
        i.putExtras(b);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
        startActivity(i);
    }
}
