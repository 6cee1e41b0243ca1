/*
 * Records one day's egg collection for a chosen shed-batch and section, posting plain parameters
 * to server web methods built from a base URL in shared preferences. onCreate reads the employee
 * id, database name and URL, then checkAuthentication asks the server for access; only after it
 * answers "true" are the shed-batches loaded and the submit handler attached. Picking a shed-batch
 * whose flag is "t" loads its sections, the egg-type rows and, asynchronously, the current-date
 * flag. Submit checks the entered totals against the selected section's bird count and the
 * per-type sum before posting them. Every message goes through alert, which keeps the single
 * dialog reference and can send the user back to GridActivity.
 */
package com.belbevia.bms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONObject;

public class EggsEntry extends Activity {
    /**
     * Name of the preferences file from which onCreate reads "EMPID", "DBNAME" and "URL"; missing
     * keys become empty strings.
     */
    public static final String PREF_NAME = "PEOPLE_PREFERENCES";
    TextView txt_title, txt_netBirds, txt_birdAge, txt_eggStdWt;
    TableLayout tl_dynaEggTypeColl;
    EditText edt_TotEggsQty, edt_TotEggsWt;
    /**
     * url is a base to which each web method name is appended directly, e.g. url +
     * "P_SectionSelect". yesterdayEntryFlag, selectedPlacementId, section, NetBirds and hourFlag
     * hold the current selections that the submit handler reads.
     */
    String empId, dbName, url, section, yesterdayEntryFlag, selectedPlacementId, NetBirds, eggsInsertResponse, hourFlag;
    Button submit;
    Spinner sp_shedBatch, sp_section;
    /**
     * Display size in pixels, read once in onCreate. Spinner adapters use it to pick text sizes,
     * and egg-type rows use it to split column widths.
     */
    int width, height, intNetBirds;
    /**
     * The most recent dialog built by alert. isShown becomes true on the first alert and is never
     * set back to false, so each later alert first dismisses this reference before replacing it.
     */
    Dialog myDialog1;
    private boolean isShown = false;
    /**
     * Kept in step with allEdtValue: position i in both lists belongs to the same egg-type row.
     * getEggsType clears and refills both, and submit reads them by the same index.
     */
    List<String> eggsTypeIdList = new ArrayList<String>();
    List<EditText> allEdtValue = new ArrayList<EditText>();
    /**
     * Label of the shed-batch now selected. checkCurrentDateEntry compares its captured copy
     * against this to drop replies for an earlier selection.
     */
    String selected_shed_batch = "";
    /**
     * Submit goes ahead only when this is "1"; it stays empty until the CheckCurrentDateEntry
     * reply has been parsed.
     */
    String currentDateFlag = "";
    SharedPreferences myprefs;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eggsentry);

        TextView txt_Id = (TextView) findViewById(R.id.txt_egg_empid);
        txt_birdAge = (TextView) findViewById(R.id.txt_egg_birdAge);
        txt_eggStdWt = (TextView) findViewById(R.id.txt_egg_eggStdWt);
        txt_netBirds = (TextView) findViewById(R.id.txt_egg_sectionBird);
        edt_TotEggsQty = (EditText) findViewById(R.id.edt_dynamicegg_toteggs);
        edt_TotEggsWt = (EditText) findViewById(R.id.edt_dynamicegg_eggsweight);
        // The totals start as "0" and "0.0" with the cursor placed after the text, so typing
        // appends to the default instead of going before it.
        edt_TotEggsQty.setText("0");
        edt_TotEggsWt.setText("0.0");
        edt_TotEggsQty.setSelection(edt_TotEggsQty.getText().length());
        edt_TotEggsWt.setSelection(edt_TotEggsWt.getText().length());
        sp_shedBatch = (Spinner) findViewById(R.id.sp_egg_shedBatch);
        sp_section = (Spinner) findViewById(R.id.sp_egg_section);

        myprefs = this.getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        empId = myprefs.getString("EMPID", "");
        dbName = myprefs.getString("DBNAME", "");
        url = myprefs.getString("URL", "");
        txt_Id.setText(empId + "  ");
        submit = (Button) findViewById(R.id.btn_dynaegg_submit);
        tl_dynaEggTypeColl = (TableLayout) findViewById(R.id.tl_dynaEggQtyColl);

        // The size must be known before checkAuthentication runs, because the adapters and table
        // rows built through it use width and height.
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();

        // Everything after login depends on this call; if it fails, submit never gets a click
        // handler and an alert sends the user to GridActivity.
        checkAuthentication();

    }

    /**
     * Posts empId, dbName and the screen name "EggsEntry" to url + "Authentication". Only a reply
     * equal to "true", ignoring case, loads the shed-batches and wires the submit button. Any
     * other reply shows alert 13, and an exception (for example a null reply) shows alert 2. Both
     * use "Grid", so pressing OK leaves for GridActivity.
     */
    public void checkAuthentication() {
        try {
            String url1 = url + "Authentication";
            JSONArray dataArray = new JSONArray();
            dataArray.put(empId);
            dataArray.put(dbName);
            dataArray.put("EggsEntry");
            Post_Async_Task pm = new Post_Async_Task();
            pm.execute(url1, empId, dbName, "EggsEntry");
            String StrCheckAuth = pm.get();
            if (StrCheckAuth.equalsIgnoreCase("true")) {
                getShedBatch();
                submitButton();
            } else {
                if (isShown) {
                    myDialog1.dismiss();
                    alert(13, "Grid");
                } else {
                    alert(13, "Grid");
                }
            }
        } catch (Exception e) {
            if (isShown) {
                myDialog1.dismiss();
                alert(2, "Grid");
            } else {
                alert(2, "Grid");
            }
        }
    }

    /**
     * Posts empId and dbName to "P_Eggs_ShedBatchSelect". A reply of "E" gives alert 3 and "Empty"
     * gives alert 2. Otherwise the lines are parsed into three parallel lists (label, placement
     * id, entry flag) that back the shed-batch spinner and its selection handler. Parse errors
     * fall to the catch and show alert 1 with "Grid".
     */
    public void getShedBatch() {
        try {
            String thisWebMethodName = "P_Eggs_ShedBatchSelect";
            String url1 = url + thisWebMethodName;
            JSONArray dataArray = new JSONArray();
            dataArray.put(empId);
            dataArray.put(dbName);
            Post_Async_Task pm = new Post_Async_Task();
            pm.execute(url1, empId, dbName);
            String ShedBatchStr = pm.get();
            if (ShedBatchStr.equals("E")) {
                if (isShown) {
                    myDialog1.dismiss();
                    alert(3, "Grid");
                } else {
                    alert(3, "Grid");
                }
            } else if (ShedBatchStr.equals("Empty")) {
                if (isShown) {
                    myDialog1.dismiss();
                    alert(2, "Grid");
                } else {
                    alert(2, "Grid");
                }
            } else {
                List<String> shedBactchList = new ArrayList<String>();
                final List<String> PlacementIdList = new ArrayList<String>();
                final List<String> yesterdayEntryFlagList = new ArrayList<String>();
                // The row count is the text after the first "\nn". Example:
                // "x\nA;11;t\nB;12;egg\nn2" splits into the records part and "2". Without "\nn"
                // there is no index 1 and the catch shows alert 1.
                String[] noofRecords = ShedBatchStr.split("\nn");
                int rownum = Integer.parseInt(noofRecords[1]);
                shedBactchList.clear();
                yesterdayEntryFlagList.clear();
                for (int i = 1; i <= rownum; i++) {
                    String[] records = ShedBatchStr.split("\n");
                    StringTokenizer st = new StringTokenizer(records[i], ";");
                    // Each pass takes three tokens, label;placementId;flag. A line whose token
                    // count is not a multiple of three makes nextElement throw, which ends in
                    // alert 1.
                    while (st.hasMoreElements()) {
                        String shedBatch_str = st.nextElement().toString();
                        String placementId = st.nextElement().toString();
                        String yesterdayEntry = st.nextElement().toString();
                        shedBactchList.add(shedBatch_str);
                        PlacementIdList.add(placementId);
                        yesterdayEntryFlagList.add(yesterdayEntry);
                    }
                }
                // Larger screens (width at least 800 and height above 500) get text size 22 in the
                // closed spinner and 24 in the list; others get 16 in both. The drop-down rows are
                // white serif text on black.
                ArrayAdapter dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, shedBactchList){
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);
                        if (v instanceof TextView) {
                            if (width >= 800 && height > 500) {
                                ((TextView) v).setTextSize(22);

                            } else {
                                ((TextView) v).setTextSize(16);
                            }
                        }
                        ((TextView) v).setTypeface(Typeface.SERIF);
                        return v;
                    }
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View v = super.getDropDownView(position, convertView, parent);

                        if (v instanceof TextView) {
                            if (width >= 800 && height > 500) {
                                ((TextView) v).setTextSize(24);

                            } else {
                                ((TextView) v).setTextSize(16);
                            }
                        }

                        ((TextView) v).setBackgroundColor(Color.parseColor("#000000"));
                        ((TextView) v).setTextColor(Color.parseColor("#ffffff"));
                        ((TextView) v).setTypeface(Typeface.SERIF);
                        return v;
                    }
                };
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sp_shedBatch.setAdapter(dataAdapter);
                // Android also calls this for the first item once the adapter is set, so the first
                // shed-batch is loaded without a tap.
                sp_shedBatch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position,
                            long id) {
                        selected_shed_batch = (String) parent.getItemAtPosition(position);
                        // The flag comes from the list at the same position as the label. "t"
                        // opens the entry form, "mort" and "egg" hide it and disable submit with
                        // alerts 12 and 5, and any other value leaves the form and button as they
                        // were.
                        yesterdayEntryFlag = yesterdayEntryFlagList.get(position);
                        if (yesterdayEntryFlag.equals("t")) {
                            // Set before getFemaleSection because that call sends
                            // selectedPlacementId to the server.
                            selectedPlacementId = PlacementIdList.get(position);
                            getFemaleSection();
                            getEggsType();
                            submit.setEnabled(true);
                            tl_dynaEggTypeColl.setVisibility(View.VISIBLE);
                            // The reply arrives asynchronously. Until it does, currentDateFlag
                            // is empty, and submit then asks for the feed entry first.
                            checkCurrentDateEntry();
                        } else if (yesterdayEntryFlag.equals("mort")) {
                            // With "Same" as the exit key, OK only closes the alert and the user
                            // stays here to pick another shed-batch.
                            tl_dynaEggTypeColl.setVisibility(View.GONE);
                            if (isShown) {
                                myDialog1.dismiss();
                                alert(12, "Same");
                            } else {
                                alert(12, "Same");
                            }
                            submit.setEnabled(false);
                        } else if (yesterdayEntryFlag.equals("egg")) {
                            tl_dynaEggTypeColl.setVisibility(View.GONE);
                            if (isShown) {
                                myDialog1.dismiss();
                                alert(5, "Same");
                            } else {
                                alert(5, "Same");
                            }
                            submit.setEnabled(false);
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                        return;
                    }
                });
            }
        } catch (Exception ex) {
            if (isShown) {
                myDialog1.dismiss();
                alert(1, "Grid");
            } else {
                alert(1, "Grid");
            }
        }

    }

    /**
     * Posts selectedPlacementId, empId, dbName and "eggs" to "P_SectionSelect". The reply holds
     * four ";" fields: section list, bird-quantity list, "stdWeight]age" and a shed label. These
     * fill the labels and build the section spinner, whose handler sets section, NetBirds and
     * hourFlag for submit. A reply of "E" gives alert 3, and any parse error gives alert 1 with
     * "Grid".
     */
    public void getFemaleSection() {
        try {
            String thisWebMethodName = "P_SectionSelect";
            String url1 = url + thisWebMethodName;
            JSONArray dataArray = new JSONArray();
            dataArray.put(selectedPlacementId);
            dataArray.put(empId);
            dataArray.put(dbName);
            dataArray.put("eggs");
            Post_Async_Task pm = new Post_Async_Task();
            pm.execute(url1, selectedPlacementId, empId, dbName, "eggs");
            String SectionStr = pm.get();
            if (SectionStr.equals("E")) {
                if (isShown) {
                    myDialog1.dismiss();
                    alert(3, "Grid");
                } else {
                    alert(3, "Grid");
                }
            } else {
                String stdWtAge_str = "", qty_str = "", res = "", shed_str = "";
                StringTokenizer st = new StringTokenizer(SectionStr, ";");

                // Takes four tokens per pass, so with more than four only the last group remains.
                // A count that is not a multiple of four throws and ends in alert 1.
                while (st.hasMoreElements()) {
                    res = st.nextElement().toString();
                    qty_str = st.nextElement().toString();
                    stdWtAge_str = st.nextElement().toString();
                    shed_str = st.nextElement().toString();
                }
                TextView txt_section = (TextView) findViewById(R.id.txt_eggs_sectionOrRack);
                txt_section.setText(shed_str);
                // The third field holds the standard weight and the age separated by "]". For
                // example "45.5]30" shows "45.5" as the egg standard weight and "30" as the bird
                // age.
                String[] age_res = stdWtAge_str.split("]");
                String flockStdWt = age_res[0];
                String birdAge = age_res[1];
                txt_birdAge.setText(birdAge);
                txt_eggStdWt.setText(flockStdWt);
                // With "Empty", the section spinner is emptied and hourFlag cleared, so submit
                // shows the one-hour message instead of using a section of the last selection.
                if (res.equals("Empty")) {
                    txt_netBirds.setText("");
                    sp_section.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, new ArrayList<String>()));
                    hourFlag = "";
                } else {
                    // The section field uses the same layout as the shed-batch reply: records,
                    // then "\nn" and a count. Record line i is "code]hourFlag", and line i of the
                    // quantity field is that section's bird count. Example: "h\nS1]t\nS2]f\nn2"
                    // with quantities "h\n120\n90" gives sections S1, S2, flags t, f and birds
                    // 120, 90.
                    String[] noofRecords = res.split("\nn");
                    String secList_str = noofRecords[0];
                    int rownum = Integer.parseInt(noofRecords[1]);
                    List<String> secList = new ArrayList<String>();
                    final List<String> femaleQtyList = new ArrayList<String>();
                    final List<String> oneHourFlagList = new ArrayList<String>();
                    secList.clear();
                    femaleQtyList.clear();
                    oneHourFlagList.clear();

                    for (int i = 1; i <= rownum; i++) {
                        String[] splitrec = secList_str.split("\n");
                        StringTokenizer st1 = new StringTokenizer(splitrec[i], "]");
                        while (st1.hasMoreElements()) {
                            String secCode = st1.nextElement().toString();
                            // This local variable shadows the field; the field hourFlag is set
                            // only in the spinner handler below.
                            String hourFlag = st1.nextElement().toString();
                            secList.add(secCode);
                            oneHourFlagList.add(hourFlag);
                        }
                        String[] rec = qty_str.split("\n");
                        String qty = rec[i];
                        femaleQtyList.add(qty);   //Eggs Entry No. Of Bird in section
                    }

                    // Same text sizing and drop-down colours as the shed-batch spinner.
                    ArrayAdapter dataAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, secList) {
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View v = super.getView(position, convertView, parent);
                            if (v instanceof TextView) {
                                if (width >= 800 && height > 500) {
                                    ((TextView) v).setTextSize(22);

                                } else {
                                    ((TextView) v).setTextSize(16);
                                }
                            }
                            ((TextView) v).setTypeface(Typeface.SERIF);
                            return v;
                        }


                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                            View v = super.getDropDownView(position, convertView, parent);
                            if (v instanceof TextView) {
                                if (width >= 800 && height > 500) {
                                    ((TextView) v).setTextSize(24);

                                } else {
                                    ((TextView) v).setTextSize(16);
                                }
                            }

                            ((TextView) v).setBackgroundColor(Color.parseColor("#000000"));
                            ((TextView) v).setTextColor(Color.parseColor("#ffffff"));
                            ((TextView) v).setTypeface(Typeface.SERIF);
                            return v;
                        }
                    };
                    dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sp_section.setAdapter(dataAdapter1);
                    // Picking a section stores its name, its bird count (as text, parsed at
                    // submit) and its one-hour flag, all from the same position in the three
                    // lists.
                    sp_section.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                long id) {
                            section = parent.getItemAtPosition(position).toString();
                            NetBirds = femaleQtyList.get(position);
                            txt_netBirds.setText(femaleQtyList.get(position));
                            hourFlag = oneHourFlagList.get(position);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                            return;
                        }
                    });
                }

            }
        } catch (Exception ex) {
            if (isShown) {
                myDialog1.dismiss();
                alert(1, "Grid");
            } else {
                alert(1, "Grid");
            }
        }
    }

    /**
     * Posts dbName to "P_Eggs_DynamicEggsType" and rebuilds the table: a header row, then one row
     * per egg type with a name label and a numeric field. Each row appends its type id and its
     * field at the same position in the two shared lists, which submit pairs by index. A reply of
     * "E" gives alert 3.
     */
    public void getEggsType() {
        try {
            String thisWebMethodName = "P_Eggs_DynamicEggsType";
            String url1 = url + thisWebMethodName;
            JSONArray dataArray = new JSONArray();
            dataArray.put(dbName);
            Post_Async_Task pm = new Post_Async_Task();
            pm.execute(url1, dbName);
            String eggsTypeStr = pm.get();
            if (eggsTypeStr.equals("E")) {
                if (isShown) {
                    myDialog1.dismiss();
                    alert(3, "Grid");
                } else {
                    alert(3, "Grid");
                }
            } else {
                TextView txt_keypad = (TextView) findViewById(R.id.txt_dynaEggKey);
                // The keypad label's text picks the font size: "n" or "s" gives 13, "l" gives 17,
                // and any other value leaves the default size.
                String key = txt_keypad.getText().toString();
                String[] noofRecords = eggsTypeStr.split("\nn");
                int rownum = Integer.parseInt(noofRecords[1]);

                tl_dynaEggTypeColl.removeAllViews();
                // The rows are rebuilt, so drop the ids and fields of the previous ones
                eggsTypeIdList.clear();
                allEdtValue.clear();
                TableRow tr_head = new TableRow(this);
                tr_head.setGravity(Gravity.CENTER);
                TextView EggsType = new TextView(this);
                EggsType.setText("Eggs Type");
                EggsType.setGravity(Gravity.LEFT);
                EggsType.setTypeface(Typeface.SERIF, Typeface.BOLD);
                EggsType.setTextColor(Color.BLACK);
                EggsType.setPadding(20, 5, 2, 5);
                TextView EggsQuantity = new TextView(this);
                EggsQuantity.setText("Eggs Quantity");
                EggsQuantity.setGravity(Gravity.LEFT);
                EggsQuantity.setTypeface(Typeface.SERIF, Typeface.BOLD);
                EggsQuantity.setTextColor(Color.BLACK);
                EggsQuantity.setPadding(2, 5, 2, 5);
                if (key.equals("n") || key.equals("s")) {
                    EggsType.setTextSize(13);
                    EggsQuantity.setTextSize(13);
                } else if (key.equals("l")) {
                    EggsType.setTextSize(17);
                    EggsQuantity.setTextSize(17);
                }
                // Each column takes about half the screen, e.g. width 800 gives 390 for the type
                // column and 370 for the quantity column.
                EggsType.setWidth(width / 2 - 10);
                EggsQuantity.setWidth(width / 2 - 30);
                tr_head.addView(EggsType);
                tr_head.addView(EggsQuantity);
                tl_dynaEggTypeColl.addView(tr_head);
                // Sized rownum + 1 so that index i matches record line i; index 0 is left unused.
                final TableRow[] tr = new TableRow[rownum + 1];
                final TextView[] edt_EggType = new TextView[rownum + 1];
                final EditText[] edt_EggsQty = new EditText[rownum + 1];
                String name = "";
                for (int i = 1; i <= rownum; i++) {
                    tr[i] = new TableRow(this);
                    tr[i].setGravity(Gravity.CENTER);
                    String[] splitrec = eggsTypeStr.split("\n");
                    // Each record line is "name:id", e.g. "Small:3" shows the label "Small" and
                    // appends id "3". name lives outside the loop, so it holds the last name token
                    // read.
                    StringTokenizer st1 = new StringTokenizer(splitrec[i], ":");
                    while (st1.hasMoreElements()) {
                        name = st1.nextElement().toString();
                        String eggType_id = st1.nextElement().toString();
                        eggsTypeIdList.add(eggType_id);
                    }

                    edt_EggType[i] = new TextView(this);
                    edt_EggType[i].setText(name);               //Eggs Type
                    edt_EggType[i].setPadding(20, 0, 10, 0);
                    edt_EggType[i].setInputType(InputType.TYPE_CLASS_NUMBER);
                    edt_EggType[i].setTextColor(Color.parseColor("#000000"));
                    edt_EggType[i].setTypeface(Typeface.SERIF);
                    edt_EggType[i].setGravity(Gravity.LEFT);

                    edt_EggsQty[i] = new EditText(this);
                    edt_EggsQty[i].setInputType(InputType.TYPE_CLASS_NUMBER);
                    edt_EggsQty[i].setTextColor(Color.parseColor("#000000"));
                    edt_EggsQty[i].setTypeface(Typeface.SERIF);
                    edt_EggsQty[i].setGravity(Gravity.CENTER);
                    // Added in row order, which keeps it aligned with the id added just above for
                    // the same row.
                    allEdtValue.add(edt_EggsQty[i]);
                    if (key.equals("s") || key.equals("n")) {
                        edt_EggType[i].setTextSize(13);
                        edt_EggsQty[i].setTextSize(13);
                    } else if (key.equals("l")) {
                        edt_EggType[i].setTextSize(17);
                        edt_EggsQty[i].setTextSize(17);
                    }

                    edt_EggType[i].setWidth(width / 2 - 10);
                    edt_EggsQty[i].setWidth(width / 2 - 30);
                    tr[i].addView(edt_EggType[i]);
                    tr[i].addView(edt_EggsQty[i]);
                    tl_dynaEggTypeColl.addView(tr[i], new TableLayout.LayoutParams(
                            TableLayout.LayoutParams.FILL_PARENT,
                            TableLayout.LayoutParams.FILL_PARENT));
                    // A final copy of i for the listener below, since the loop variable cannot be
                    // captured.
                    final int a = i;
                    // Before each draw, the label's measured height is copied to both cells so the
                    // label and field in a row are the same height. Returning true lets the draw
                    // go ahead. The listener stays attached and runs on every pre-draw pass.
                    edt_EggType[i].getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                        public boolean onPreDraw() {
                            int defHeight = edt_EggType[a].getMeasuredHeight();
                            edt_EggType[a].setHeight(defHeight);
                            edt_EggsQty[a].setHeight(defHeight);
                            return true;
                        }
                    });
                }

            }
        } catch (Exception ex) {
            if (isShown) {
                myDialog1.dismiss();
                alert(1, "Grid");
            } else {
                alert(1, "Grid");
            }
        }

    }

    /**
     * Checks run in order: current-date flag "1" (else the feed-entry dialog), section hourFlag
     * "t" (alert 4), both totals non-empty (alert 6), total not above the section's birds (alert
     * 10), total not below the per-type sum (alert 7). Only then are the values posted to
     * "P_Eggs_InsertEggs".
     */
    public void submitButton() {
        submit = (Button) findViewById(R.id.btn_dynaegg_submit);
        submit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                if (currentDateFlag.equals("1")) {
                    if (hourFlag.equals("t")) {
                        String[] eggsQtyStringArr = new String[allEdtValue.size()];
                        String[] eggsTypeIdStringArr = new String[eggsTypeIdList.size()];
                        StringBuilder eggsType = new StringBuilder();
                        StringBuilder eggsQty = new StringBuilder();
                        int individualTotEggsQty = 0;
                        int b = 0;
                        // Only filled fields count. b counts them, and each adds ";id" and ";qty".
                        // Example: fields "10", "", "5" with ids 1, 2, 3 give ";1;3", ";10;5" and
                        // b = 2.
                        for (int i = 0; i < allEdtValue.size(); i++) {
                            eggsTypeIdStringArr[i] = eggsTypeIdList.get(i);
                            eggsQtyStringArr[i] = allEdtValue.get(i).getText().toString();
                            if (eggsQtyStringArr[i].length() > 0) {
                                b++;
                                eggsType.append(";" + eggsTypeIdStringArr[i]);
                                eggsQty.append(";" + eggsQtyStringArr[i]);
                            }
                        }
                        String edt_type = eggsType.toString();
                        String edt_qty = eggsQty.toString();
                        String edt_TotQty_str = edt_TotEggsQty.getText().toString();
                        String edt_TotWt_str = edt_TotEggsWt.getText().toString();

                        if (edt_TotQty_str.length() != 0 && edt_TotWt_str.length() != 0) {
                            String ET, EQ;
                            // With no filled field, ids and quantities are sent as "0" with count
                            // and sum 0. Otherwise the leading ";" is cut, giving "1;3" and "10;5"
                            // in the example, and the loop adds 10 + 5 = 15.
                            if (edt_qty.equals("")) {
                                ET = "0";
                                EQ = "0";
                                b = 0;
                                individualTotEggsQty = 0;
                            } else {
                                EQ = edt_qty.substring(1, edt_qty.length());
                                ET = edt_type.substring(1, edt_type.length());
                                for (int i = 0; i < b; i++) {
                                    String[] sum_of_Eggs = EQ.split(";");
                                    individualTotEggsQty = individualTotEggsQty + Integer.parseInt(sum_of_Eggs[i]);
                                }
                            }
                            // The total and the section's bird count must parse as whole numbers;
                            // the weight is sent as typed.
                            int totEggsQty = Integer.parseInt(edt_TotQty_str);
                            intNetBirds = Integer.parseInt(NetBirds);

                            // Example: 120 birds in the section and a total of 130 gives alert 10,
                            // "Enter Total Eggs Upto :120".
                            if (totEggsQty <= intNetBirds) {
                                try {
                                    // The total may not be below the sum of the typed per-type
                                    // counts: a total of 12 against a sum of 15 gives alert 7.
                                    if (totEggsQty >= individualTotEggsQty) {
                                        String thisWebMethodName = "P_Eggs_InsertEggs";
                                        String url1 = url + thisWebMethodName;
                                        JSONArray dataArray = new JSONArray();
                                        dataArray.put(empId);
                                        dataArray.put(dbName);
                                        dataArray.put(selectedPlacementId);
                                        dataArray.put(section);
                                        dataArray.put(edt_TotQty_str);
                                        dataArray.put(individualTotEggsQty);
                                        dataArray.put(edt_TotWt_str);
                                        dataArray.put(EQ);
                                        dataArray.put(b);
                                        dataArray.put(ET);
                                        dataArray.put(intNetBirds);

                                        String individualTotEggsQty1 = Integer.toString(individualTotEggsQty);
                                        String b1 = Integer.toString(b);
                                        String intNetBirds1 = Integer.toString(intNetBirds);
                                        Post_Async_Task pm = new Post_Async_Task();
                                        // Parameters in order: employee, database, placement,
                                        // section, total eggs, sum of type counts, total weight,
                                        // quantities, number of filled types, type ids, birds. The
                                        // numbers are turned into strings first.
                                        pm.execute(url1, empId, dbName, selectedPlacementId, section, edt_TotQty_str, individualTotEggsQty1, edt_TotWt_str, EQ, b1, ET, intNetBirds1);
                                        String result = pm.get();

                                        if (result.equals("E")) {
                                            if (isShown) {
                                                myDialog1.dismiss();
                                                alert(3, "Grid");
                                            } else {
                                                alert(3, "Grid");
                                            }
                                        } else if (result.equals("F")) {
                                            if (isShown) {
                                                myDialog1.dismiss();
                                                alert(5, "Grid");
                                            } else {
                                                alert(5, "Grid");
                                            }
                                        } else if (result.equals("S")) {
                                            // On success the totals reset to their defaults. The
                                            // table and section data are then reloaded from the
                                            // server, which rebuilds the rows and empties the
                                            // typed per-type counts.
                                            edt_TotEggsQty.setText("0");
                                            edt_TotEggsWt.setText("0.0");
                                            if (isShown) {
                                                myDialog1.dismiss();
                                                alert(8, "Grid");
                                            } else {
                                                alert(8, "Grid");
                                            }
                                            getEggsType();
                                            getFemaleSection();
                                        }
                                        else if (result.contains("N")) {
                                            eggsInsertResponse = result;
                                            if (isShown) {
                                                myDialog1.dismiss();
                                                alert(9, "Same");
                                            } else {
                                                alert(9, "Same");
                                            }
                                        }
                                    } else {
                                        if (isShown) {
                                            myDialog1.dismiss();
                                            alert(7, "Same");
                                        } else {
                                            alert(7, "Same");
                                        }
                                    }
                                } catch (Exception ex) {
                                    if (isShown) {
                                        myDialog1.dismiss();
                                        alert(1, "Grid");
                                    } else {
                                        alert(1, "Grid");
                                    }
                                }
                            } else {
                                if (isShown) {
                                    myDialog1.dismiss();
                                    alert(10, "Same");
                                } else {
                                    alert(10, "Same");
                                }
                            }
                        } else {
                            if (isShown) {
                                myDialog1.dismiss();
                                alert(6, "Same");
                            } else {
                                alert(6, "Same");
                            }

                        }

                    } else {
                        if (isShown) {
                            myDialog1.dismiss();
                            alert(4, "Same");
                        } else {
                            alert(4, "Same");
                        }
                    }

                } else {
                    // This branch also runs while the CheckCurrentDateEntry reply is still
                    // pending, because the flag is empty then.
                    AlertDialog.Builder builder = new AlertDialog.Builder(EggsEntry.this);
                    builder.setMessage("Please Do First Feed Entry, and Try Again");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    builder.create().show();
                }
            }
        });
    }

    /**
     * Builds a new non-cancelable dialog from the toastcustom layout each time and sets its icon
     * and text from err; a code with no case keeps the layout's defaults. Only OK closes it. With
     * ExitKay "Grid", OK also starts GridActivity with the employee id; "Same" keeps the user on
     * this screen.
     */
    public void alert(int err, final String ExitKay) {
        myDialog1 = new Dialog(this);
        myDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog1.setContentView(R.layout.toastcustom);
        ImageView image = (ImageView) myDialog1.findViewById(R.id.toast_imageView1);
        txt_title = (TextView) myDialog1.findViewById(R.id.txt_custom_toast);
        switch (err) {
            case 1:
                image.setImageResource(R.drawable.error);
                txt_title.setText("        Error...        ");
                break;
            case 2:
                image.setImageResource(R.drawable.information);
                txt_title.setText("No Shed & Batch.");
                break;
            case 3:
                image.setImageResource(R.drawable.error);
                txt_title.setText("Please Contact Administrator.");
                break;
            case 4:
                image.setImageResource(R.drawable.error);
                txt_title.setText("You Cant Do Eggs Entry Within One Hour.Please Select Another Section or Shed-Batch.");
                break;
            case 5:
                image.setImageResource(R.drawable.error);
                txt_title.setText("Yesterday's Eggs Entry Not Done.");
                break;
            case 6:
                image.setImageResource(R.drawable.warning);
                txt_title.setText("Fill All Data.");
                break;
            case 7:
                image.setImageResource(R.drawable.warning);
                txt_title.setText("Sum Of Eggs Type Should Not Be Greater Than Total Collected Eggs.");
                break;
            case 8:
                image.setImageResource(R.drawable.success);
                txt_title.setText("Eggs Collection Entry Success.");
                break;
            // Uses the reply saved by the submit handler. A limit above zero shows it, while zero
            // or less falls through to the production-done text.
            case 9: {
                String eggsLimit = eggsInsertResponse.split("_")[1];
                int limit = Integer.parseInt(eggsLimit);
                image.setImageResource(R.drawable.information);
                if (limit > 0) {
                    txt_title.setText("Enter Eggs Upto ::" + eggsLimit + "        ");
                    break;
                }
                txt_title.setText("Production Done For This Line.");
                break;
            }
            case 10:
                image.setImageResource(R.drawable.information);
                // intNetBirds is set by the submit handler just before the check that leads here.
                txt_title.setText("Enter Total Eggs Upto :" + intNetBirds);
                break;
            case 11:
                image.setImageResource(R.drawable.information);
                txt_title.setText("Eggs Type Not Available");
                break;
            case 12:
                image.setImageResource(R.drawable.information);
                txt_title.setText("Yesterday's Daily Entry Not Done.");
                break;
            case 13:
                image.setImageResource(R.drawable.information);
                txt_title.setText("Authentication is not given to you.");
                break;
        }
        Button ok = (Button) myDialog1.findViewById(R.id.btn_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog1.cancel();
                if (ExitKay.equals("Grid")) {
                    // GridActivity is started without finishing this screen, unlike onBackPressed.
                    Intent intent = new Intent(EggsEntry.this, GridActivity.class);
                    Bundle b = new Bundle();
                    b.putString("ID", empId);
                    intent.putExtras(b); //Put your id to your next Intent
                    startActivity(intent);
                }
            }
        });
        // Marks that a dialog reference exists, so later callers dismiss it before calling alert
        // again.
        isShown = true;
        myDialog1.setCancelable(false);
        myDialog1.show();
    }

    /**
     * Sends dbName, "checkEntry", the shed-batch label and "feedentry" as JSON to url +
     * "CheckCurrentDateEntry" through SendDeviceDetails. The callback parses the reply and sets
     * currentDateFlag. The label is captured before the request so the callback can tell whether
     * the selection is still the same.
     */
    public void checkCurrentDateEntry() {
        // The flag of the last shed-batch goes, and a late reply for it is dropped below.
        currentDateFlag = "";
        final String shed_batch = selected_shed_batch;
        try {
            JSONObject requestObject = new JSONObject();
            requestObject.put("1", dbName);
            requestObject.put("2", "checkEntry");
            requestObject.put("shed_batch", selected_shed_batch);
            requestObject.put("Identity", "feedentry");
            String url1 = url + "CheckCurrentDateEntry";
            SendDeviceDetails sendDeviceDetails = new SendDeviceDetails(new SendDeviceDetails.AsyncResponse() {
                @Override
                public void processFinish(String result1) {
                    try {

                        // The reply must be JSON with a "DateFlag" field, and only the part before
                        // the first "#" is kept, e.g. "1#x" gives "1". Any failure shows a toast
                        // and leaves the flag empty.
                        JSONObject jsonObject1 = new JSONObject(result1);
                        String dateFlagStr = jsonObject1.get("DateFlag").toString();
                        String[] dateFlag = dateFlagStr.split("#");
                        // A reply that arrives after the user picked another shed-batch is
                        // ignored, since selected_shed_batch no longer equals the captured label.
                        if (shed_batch.equals(selected_shed_batch)) currentDateFlag = dateFlag[0];

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(getApplicationContext(), "In Exception :" + ex.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            });
            sendDeviceDetails.execute(url1, requestObject.toString());
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Back always returns to GridActivity with the employee id. FLAG_ACTIVITY_CLEAR_TOP reuses an
     * existing GridActivity in the task and removes the activities above it, and this screen is
     * finished first.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, GridActivity.class);
        Bundle b = new Bundle();
        b.putString("ID", empId);
        intent.putExtras(b); //Put your id to your next Intent
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
        startActivity(intent);
    }
}
