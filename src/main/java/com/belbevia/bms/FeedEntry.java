/*
 * Records the feed given to one shed batch. onCreate reads the employee id, database name and
 * server URL from preferences and asks the server whether the employee may use this screen; on
 * success the batch list is loaded and the submit handler is attached. Picking a batch fills the
 * sex spinner, and picking a sex fills the feed checkboxes and, for grower batches, one input row
 * per section line. All of this is held in fields that the submit path reads later. Submit only
 * proceeds once the asynchronous mortality check has set currentDateFlag to "1"; it then checks
 * the entered quantity against the combined stock of the ticked feeds and posts the entry to
 * P_Feed_InsertFeed.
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
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedEntry extends Activity {
    /**
     * edt_inputFeedQty holds feed per bird and edt_totFeed holds total feed for a regular batch;
     * while one of them has focus, its watcher recomputes the other from the bird count in
     * txt_femOrMaleBirds.
     */
    EditText edt_inputFeedQty, edt_totFeed;
    /**
     * Number of grower section lines, taken from the count at the end of the P_Feed_GrowerLine
     * reply; GrowerFeedEntry walks exactly this many rows of sectionNoList and the edit lists.
     */
    int Scount;
    /**
     * txt_femOrMaleBirds shows the opening balance of the chosen sex, and the regular watchers use
     * it as the bird count for converting between per-bird and total feed.
     */
    TextView txt_totalBirds, txt_age, txt_femOrMaleStdFeed, txt_femOrMaleBirdsLable, txt_femOrMaleBirds;
    Spinner sp_shedBatch, sp_maleFemale;
    /**
     * Section number of the grower row being checked in GrowerFeedEntry. When the stock check
     * stops at a row, this still holds that row's number, so alert 9 can name the failing line.
     */
    String url, dbName, empId, lineNo = "";
    Button submit;
    TableLayout tl_dynamicFeedItems, tl_dynamicSection;
    TableRow tr_BirdsAge, tr_BirdsOp, tr_StdFeed;
    /**
     * The most recent dialog created by alert. Each caller dismisses it when isShown is true
     * before opening the next one, so only one custom dialog stays on screen.
     */
    Dialog myDialog1;
    /**
     * regularOrGrowerFlag is "0" for a regular batch and "1" for a grower batch, as sent by the
     * batch list. insertKey is cleared on reload and set to "Insert" after the server replies "S".
     * The two opening balances are copied from the selected batch and sent with every insert.
     */
    String insertKey, maleOrFemale = "Female", regularOrGrowerFlag, selectedplaceId, femaleOpBalance, maleOpBalance;
    TableLayout tl_feed_BirdFeedQty;
    /**
     * Read from a text view in the layout. "l" gives the generated checkboxes and grower cells
     * 18sp text, "n" or "s" gives 14sp, and any other value leaves the default size.
     */
    String fontCode;
    /**
     * Display size in pixels. A width of at least 800 together with a height above 500 selects the
     * larger spinner text, and width is also split into three columns for the grower rows.
     */
    int height, width;
    /**
     * Name of the private preferences file from which onCreate reads EMPID, DBNAME and URL.
     */
    public static final String PREF_NAME = "PEOPLE_PREFERENCES";
    SharedPreferences myprefs;
    /**
     * These two lists run in parallel, one entry per grower section line: the section number and
     * its balance. The balance is the bird count that each row's watchers multiply or divide by.
     */
    List<String> sectionNoList = new ArrayList<String>();
    List<String> sectionBalList = new ArrayList<String>();
    /**
     * Yesterday-entry flag of the selected batch; only "t" unlocks the sex spinner and the submit
     * button.
     */
    String yesterdayEntryFlag;
    /**
     * feedIdList and feedClosingStockList are rebuilt in the same order as checkBoxList, so index
     * i in each of the three lists describes the same feed item. The submit code depends on this.
     */
    List<String> feedIdList = new ArrayList<String>();
    List<String> feedClosingStockList = new ArrayList<String>();
    private List<CheckBox> checkBoxList = new ArrayList<CheckBox>();
    /**
     * Options shown in the sex spinner. Its size is sent with every insert as a separate field.
     */
    List<String> maleFemList = new ArrayList<String>();
    /**
     * Grower total-feed and per-bird fields in row order, matched by index to sectionNoList and
     * sectionBalList.
     */
    private List<TextView> edt_GrowerTotalFeedList = new ArrayList<TextView>();
    private List<EditText> edt_GrowerFeedPerBirdList = new ArrayList<EditText>();
    /**
     * Becomes true the first time alert runs and is never reset. From then on every error path
     * dismisses the previous dialog before calling alert again.
     */
    private boolean isShown = false;
    /**
     * Display name of the batch currently selected. checkCurrentDateEntry compares it with the
     * name captured at request time, so a reply for an earlier batch is ignored.
     */
    String selected_shed_batch = "", feedArray;
    /**
     * Set to 0 when a grower field converts without error and to -1 when a conversion throws. Each
     * successful edit in any row resets it to 0, and insertLineWiseFeed sends nothing unless it is
     * 0.
     */
    int properValueFlag = 0;
    /**
     * Empty until the mortality check reply arrives for the selected batch; the submit handler
     * goes on to validation only when it equals "1".
     */
    String currentDateFlag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedentry);

        //Defining the objects to ids
        tr_BirdsAge = (TableRow) findViewById(R.id.tr_feed_birdsAge);
        tr_BirdsOp = (TableRow) findViewById(R.id.tr_feed_maleOrFemBirds);
        tr_StdFeed = (TableRow) findViewById(R.id.tr_feed_stdFeed);
        //Defining the objects to ids
        sp_shedBatch = (Spinner) findViewById(R.id.sp_sb_shedBatch);
        sp_maleFemale = (Spinner) findViewById(R.id.sp_feed_maleFemale);
        // Each key defaults to "" when missing. url is used as a prefix, and every endpoint name
        // is appended to it directly.
        SharedPreferences myprefs = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        empId = myprefs.getString("EMPID", "");
        dbName = myprefs.getString("DBNAME", "");
        url = myprefs.getString("URL", "");
        fontCode = ((TextView) findViewById(R.id.txt_feed_fontCode)).getText().toString();
        TextView txt_empId = ((TextView) findViewById(R.id.txt_sb_empid));
        txt_empId.setText(empId);
        txt_totalBirds = (TextView) findViewById(R.id.txt_feed_totBirds);
        txt_age = (TextView) findViewById(R.id.txt_feed_birdsAge);
        txt_femOrMaleStdFeed = (TextView) findViewById(R.id.txt_feed_stdFeed);
        txt_femOrMaleBirdsLable = (TextView) findViewById(R.id.txt_feed_maleOrFemBirdsLable);
        txt_femOrMaleBirds = (TextView) findViewById(R.id.txt_feed_maleOrFemBirds);
        edt_totFeed = (EditText) findViewById(R.id.edt_feed_totalFeed1);
        edt_inputFeedQty = (EditText) findViewById(R.id.edt_feed_inputFeed);
        // Both regular quantity fields use the same DecimalDigitsInputFilter settings as the
        // grower fields built later.
        edt_inputFeedQty.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(10, 3)});
        edt_totFeed.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(10, 3)});
        submit = (Button) findViewById(R.id.btn_sb_submit);
        tl_dynamicFeedItems = (TableLayout) findViewById(R.id.tl_feedItems);
        tl_dynamicSection = (TableLayout) findViewById(R.id.tl_feed_inputQty);
        tl_feed_BirdFeedQty = (TableLayout) findViewById(R.id.tl_feed_BirdFeedQty);
        // Raw pixel size of the default display. It is read once here and reused by every adapter
        // and grower row built afterwards.
        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();
        // This runs before the watchers below exist, so no watcher fires while the batch and sex
        // spinners set up the first selection.
        checkAuthentication();
        // Per-bird to total direction: total = birds × feed per bird. For example, 120 birds at
        // 0.25 gives 30.0 in edt_totFeed.
        edt_inputFeedQty.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The focus check lets only user typing trigger a recompute. When the other
                // watcher writes into this field, the field is not focused, so the two fields do
                // not keep rewriting each other.
                if (edt_inputFeedQty.isFocused()) {
                    try {
                        String birdNo = txt_femOrMaleBirds.getText().toString();
                        String feedPerBird = edt_inputFeedQty.getText().toString();
                        float fBirdNo;
                        // Empty text or a lone "." counts as 0, so a half-typed number such as "."
                        // clears the result instead of failing in parseFloat.
                        if (birdNo.equals("") || birdNo.equals("."))
                            fBirdNo = 0;
                        else
                            fBirdNo = Float.parseFloat(birdNo);
                        float fFeedPerBird;
                        if (feedPerBird.equals("") || feedPerBird.equals("."))
                            fFeedPerBird = 0;
                        else
                            fFeedPerBird = Float.parseFloat(feedPerBird);
                        float totFeed = fBirdNo * fFeedPerBird;
                        // Float.toString gives the plain float text, such as "30.0", without the
                        // fixed three decimals used in the other direction.
                        String fTotFeed = Float.toString(totFeed);
                        edt_totFeed.setText(fTotFeed);
                    } catch (Exception e) {
                        e.getMessage();
                        // Only a parse failure on non-numeric text can reach this catch; it shows
                        // a toast and leaves both fields as they are.
                        Toast.makeText(getApplicationContext(), "Oops! Something went wrong please try again later", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        // Total to per-bird direction: per bird = total ÷ birds. For example, 30 total over 120
        // birds gives 0.25, shown as "0.250".
        edt_totFeed.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                DecimalFormat df = new DecimalFormat("#.###");

                // Same focus guard as above. Writing edt_inputFeedQty below does not re-enter the
                // per-bird watcher, because that field is not focused.
                if (edt_totFeed.isFocused()) {
                    try {
                        String birdNo = txt_femOrMaleBirds.getText().toString();
                        float fBirdNo;
                        if (birdNo.equals("") || birdNo.equals("."))
                            fBirdNo = 0;
                        else
                            fBirdNo = Float.parseFloat(birdNo);
                        String totFeed = edt_totFeed.getText().toString();
                        String fFeedPerBird;
                        float feedPBird;
                        // Clearing the total also clears the per-bird field, instead of writing 0
                        // into it.
                        if (totFeed.equals("") || totFeed.equals(".")){
                            fFeedPerBird = "";
                        }
                        else {
                            float fTotFeed = Float.parseFloat(totFeed);
                            // This is float division, so a bird count of 0 does not throw an
                            // exception here; the quotient becomes Infinity or NaN, and the
                            // formatter turns it into text.
                            feedPBird = fTotFeed / fBirdNo;
                            // The decimal separator is forced to '.', so the text written back can
                            // always be read by Float.parseFloat whatever the device locale;
                            // "0.000" pads to exactly three decimals.
                            DecimalFormatSymbols dfs = new DecimalFormatSymbols();
                            dfs.setDecimalSeparator('.');
                            NumberFormat formatter = new DecimalFormat("0.000",dfs);
                            fFeedPerBird = formatter.format(feedPBird);
                        }
                        edt_inputFeedQty.setText(fFeedPerBird);
                    } catch (Exception e) {
                        e.getMessage();
                        Toast.makeText(getApplicationContext(), "Oops! Something went wrong please try again later", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });


    }

    //Check Authentication
    public void checkAuthentication() {
        try {
            // Sends the employee id, database name and the screen name "Feed" as separate task
            // arguments. Only a reply of "true", in any letter case, counts as permission.
            String URL = url + "Authentication";
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(empId);
            jsonArray.put(dbName);
            jsonArray.put("Feed");
            Post_Async_Task post_async_task = new Post_Async_Task();
            post_async_task.execute(URL, empId, dbName, "Feed");
            // get() hands back the reply string once the task has finished. A null reply makes
            // equalsIgnoreCase throw, which is handled like any other failure in the catch below.
            String jsonString = post_async_task.get();

            // Loading batches comes before wiring submit. If getShedBatch shows an error dialog,
            // the listener is still attached, but currentDateFlag stays "" because no batch was
            // checked.
            if (jsonString.equalsIgnoreCase("true")) {
                getShedBatch();
                FeedButton();
            } else {
                // Alert 12 uses exit mode "Grid", so its OK button takes the user back to
                // GridActivity.
                if (isShown) {
                    myDialog1.dismiss();
                    alert(12, "Grid");
                } else
                    alert(12, "Grid");
            }
        } catch (Exception e) {
            // Any exception on the authentication path ends in the generic error alert 2, which
            // also returns to GridActivity.
            if (isShown) {
                myDialog1.dismiss();
                alert(2, "Grid");
            } else
                alert(2, "Grid");
        }
    }

    public void getShedBatch() {
        // The batch list is being rebuilt, so any earlier "Insert" marker is cleared first.
        insertKey = "";

        // The batch request carries only the employee id and the database name. The reply is
        // either "E", "Empty" or newline-separated placement records.
        String URL = url + "P_Feed_ShedBatchSelect";
        try {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(empId);
            jsonArray.put(dbName);
            Post_Async_Task post_async_task = new Post_Async_Task();
            post_async_task.execute(URL, empId, dbName);
            String jsonString = post_async_task.get();
            if (jsonString.equals("E")) {
                if (isShown) {
                    myDialog1.dismiss();
                    alert(3, "Grid");
                } else
                    alert(3, "Grid");
            } else if (jsonString.equals("Empty")) {
                // With no batches, the regular quantity table is hidden and alert 1 sends the user
                // back to the grid.
                tl_feed_BirdFeedQty.setVisibility(View.GONE);
                if (isShown) {
                    myDialog1.dismiss();
                    alert(1, "Grid");
                } else
                    alert(1, "Grid");
            } else {
                final List<String> placeIdList = new ArrayList<String>();
                final List<String> regularOrGrowerList = new ArrayList<String>();
                List<String> list = new ArrayList<String>();
                final List<String> yesterdayEntryFlagList = new ArrayList<String>();
                final List<Integer> maleBirdsList = new ArrayList<Integer>();
                final List<Integer> femaleBirdsList = new ArrayList<Integer>();
                final List<String> birdsAgeList = new ArrayList<String>();
                final List<String> femOpBalList = new ArrayList<String>();
                final List<String> maleOpBalList = new ArrayList<String>();
                final List<String> feedArrayList = new ArrayList<String>();
                final List<String> stdFemFeedList = new ArrayList<String>();
                final List<String> stdMaleFeedList = new ArrayList<String>();

                String plcId = "";
                String regularOrGrower = "";
                String placementName = "";
                String femBalance = "";
                String maleBalance = "";
                String age = "";
                String entryFlag = "";
                String maleBirds = "";
                String femaleBirds = "";
                String feedArray = "";
                String stdFemFeed = "";
                String stdMaleFeed = "";
                // Each line of the reply is one placement record. Every record lands at the same
                // index in every list below, and that index is the record's position in the batch
                // spinner.
                StringTokenizer allPlacements = new StringTokenizer(jsonString, "\n");
                while (allPlacements.hasMoreElements()) {
                    String responseLine = allPlacements.nextElement().toString();
                    // Any of ':', ',' or ';' splits fields, and StringTokenizer yields no token
                    // between two adjacent delimiters, so an empty field would shift all later
                    // fields. The feed array field survives intact only because it uses '@' and
                    // '&'.
                    StringTokenizer placement = new StringTokenizer(responseLine, ":,;");
                    // Field order: name, regular/grower flag, placement id, yesterday flag, male
                    // birds, female birds, age, then five more when age is not "Empty". A line
                    // with fewer tokens than this makes nextElement throw, which ends in alert 2.
                    while (placement.hasMoreElements()) {
                        placementName = placement.nextElement().toString();
                        regularOrGrower = placement.nextElement().toString();
                        plcId = placement.nextElement().toString();
                        entryFlag = placement.nextElement().toString();
                        maleBirds = placement.nextElement().toString();
                        femaleBirds = placement.nextElement().toString();
                        age = placement.nextElement().toString();
                        // "Empty" in place of the age means no further details follow
                        if(!age.equals("Empty")) {
                            femBalance = placement.nextElement().toString();
                            maleBalance = placement.nextElement().toString();
                            feedArray = placement.nextElement().toString();
                            stdFemFeed = placement.nextElement().toString();
                            stdMaleFeed = placement.nextElement().toString();
                            birdsAgeList.add(age);
                            femOpBalList.add(femBalance);
                            maleOpBalList.add(maleBalance);
                            feedArrayList.add(feedArray);
                            stdFemFeedList.add(stdFemFeed);
                            stdMaleFeedList.add(stdMaleFeed);
                        }else{
                            // Placeholders keep the six detail lists the same length as the other
                            // lists, so a spinner position still indexes every list correctly for
                            // a record without details.
                            birdsAgeList.add("");
                            femOpBalList.add("");
                            maleOpBalList.add("");
                            feedArrayList.add("");
                            stdFemFeedList.add("");
                            stdMaleFeedList.add("");
                        }
                        // The bird counts must be whole numbers; any other text throws before the
                        // adapter is set, so the spinner stays empty and alert 2 is shown.
                        int maleB = Integer.parseInt(maleBirds);
                        int femB = Integer.parseInt(femaleBirds);
                        maleBirdsList.add(maleB);
                        femaleBirdsList.add(femB);
                        list.add(placementName);
                        regularOrGrowerList.add(regularOrGrower);
                        yesterdayEntryFlagList.add(entryFlag);
                        placeIdList.add(plcId);
                    }
                }
                ArrayAdapter<String> dataAdapter;
                // Creating adapter for spinner and set adapter to spinner
                dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);

                        if (v instanceof TextView) {
                            if (width >= 800 && height > 500) {
                                ((TextView) v)
                                        .setTextSize(22);
                            } else {
                                ((TextView) v)
                                        .setTextSize(16);
                            }
                        }
                        ((TextView) v)
                                .setTypeface(Typeface.SERIF);
                        return v;
                    }

                    @Override
                    public View getDropDownView(int position, View convertView,
                                                 ViewGroup parent) {
                        View v = super.getDropDownView(position, convertView,
                                parent);

                        if (v instanceof TextView) {
                            if (width >= 800 && height > 500) {
                                ((TextView) v)
                                        .setTextSize(24);
                            } else {
                                ((TextView) v)
                                        .setTextSize(16);
                            }
                        }

                        ((TextView) v)
                                .setBackgroundColor(Color.parseColor("#000000"));
                        ((TextView) v).setTextColor(Color
                                .parseColor("#ffffff"));
                        ((TextView) v)
                                .setTypeface(Typeface.SERIF);
                        return v;
                    }
                };
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Setting the adapter makes the spinner report its first item as selected once it
                // is laid out, so the first batch loads without the user touching the spinner.
                sp_shedBatch.setAdapter(dataAdapter);
                // Final aliases of the same lists, so the anonymous listener below can index them
                // by spinner position.
                final List<String> PlacementIdList = placeIdList;
                final List<String> flagList = regularOrGrowerList;
                final List<String> yesterdayEntryFlagList2 = yesterdayEntryFlagList;
                sp_shedBatch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The name, placement id and flags of the chosen batch are stored in
                        // fields, because the submit path reads them long after this callback
                        // returns.
                        selected_shed_batch = (String) parent.getItemAtPosition(position);
                        selectedplaceId = PlacementIdList.get(position);
                        //flag 0 means a regular entry, flag 1 means a grower entry
                        regularOrGrowerFlag = flagList.get(position);
                        yesterdayEntryFlag = yesterdayEntryFlagList2.get(position);
                        // A regular batch ("0") shows the single per-bird/total table and clears
                        // any numbers left from the previous batch. A grower batch ("1") hides
                        // that table; its section rows are built later, when the sex spinner
                        // reports a selection.
                        if (regularOrGrowerFlag.equals("0")) {
                            tl_dynamicSection.setVisibility(View.GONE);
                            tl_feed_BirdFeedQty.setVisibility(View.VISIBLE);
                            txt_totalBirds.setText("");
                            edt_inputFeedQty.setText("");
                            edt_totFeed.setText("");
                        } else if (regularOrGrowerFlag.equals("1")) {
                            tl_feed_BirdFeedQty.setVisibility(View.GONE);
                        }
                        // Unboxes the counts parsed from this batch's record. selectMaleFemale
                        // decides from them which sex options to offer.
                        int maleBirds = maleBirdsList.get(position);
                        int femaleBirds = femaleBirdsList.get(position);
                        // Only "t" lets the entry continue: it keeps the opening balances, fills
                        // the sex spinner and starts the mortality check. Any other value blocks
                        // the batch.
                        if (yesterdayEntryFlag.equals("t")) {
                            femaleOpBalance = femOpBalList.get(position);
                            maleOpBalance = maleOpBalList.get(position);
                            submit.setEnabled(true);
                            // Setting the sex adapter triggers the sex listener, which fills the
                            // labels and feed checkboxes through getSetData.
                            selectMaleFemale(maleBirds, femaleBirds, birdsAgeList.get(position), femOpBalList.get(position), maleOpBalList.get(position), feedArrayList.get(position),stdFemFeedList.get(position), stdMaleFeedList.get(position));
                            tr_BirdsAge.setVisibility(View.VISIBLE);
                            tr_BirdsOp.setVisibility(View.VISIBLE);
                            tr_StdFeed.setVisibility(View.VISIBLE);
                            // The check runs asynchronously and sets currentDateFlag when the
                            // reply arrives. Until then the flag is "", so submit shows the
                            // mortality message.
                            checkCurrentDateEntry();
                        } else {
                            // Any flag other than "t" clears the sex spinner, hides every entry
                            // table, shows alert 4 in "Same" mode so the user stays here, and
                            // disables submit.
                            addEmptySpinner();
                            tr_BirdsAge.setVisibility(View.GONE);
                            tr_BirdsOp.setVisibility(View.GONE);
                            tr_StdFeed.setVisibility(View.GONE);
                            tl_feed_BirdFeedQty.setVisibility(View.GONE);
                            tl_dynamicFeedItems.setVisibility(View.GONE);
                            tl_dynamicSection.setVisibility(View.GONE);
                            if (isShown) {
                                myDialog1.dismiss();
                                alert(4, "Same");
                            } else
                                alert(4, "Same");
                            // Submit stays disabled until a later selection reaches getSetData,
                            // which enables it again.
                            submit.setEnabled(false);
						}
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
        } catch (Exception e) {
            if (isShown) {
                myDialog1.dismiss();
                alert(2, "Grid");
            } else
                alert(2, "Grid");
        }
    }

    public void addEmptySpinner(){
        // An adapter over an empty list leaves the sex spinner with no items, so its listener
        // reports no selection and the sections for the previous batch are not rebuilt.
        List<String> emptyList = new ArrayList<>();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, emptyList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_maleFemale.setAdapter(adapter);
    }

    /**
     * Builds the sex options from the bird counts: male>0 with female 0 gives only "Female", both
     * 0 gives "Female" and "Male", and every other case gives only "Male". For example, (50,0)
     * gives Female, (0,0) gives both, and (0,200) or (50,200) gives Male. The eight values are
     * captured for the listener.
     */
    public void selectMaleFemale(final int maleBirds, final int femaleBirds, final String age, final String femOpBal, final String maleOpBal, final String feedArray, final String stdFemFeed, final String stdMaleFeed) {
        insertKey = "";
        // maleFemList is shared, so it is emptied before refilling. Its final size is sent with
        // the insert as the number of sex options.
        maleFemList.clear();
        if (maleBirds > 0 && femaleBirds == 0) {
            maleFemList.add("Female");
        } else if (maleBirds == 0 && femaleBirds == 0) {
            maleFemList.add("Female");
            maleFemList.add("Male");
        } else {
            maleFemList.add("Male");
        }
        ArrayAdapter<String> dataAdapter;
        // Creating adapter for spinner and set adapter to spinner
        dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, maleFemList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);

                if (v instanceof TextView) {
                    if (width >= 800 && height > 500) {
                        ((TextView) v)
                                .setTextSize(22);
                    } else {
                        ((TextView) v)
                                .setTextSize(16);
                    }
                }
                ((TextView) v)
                        .setTypeface(Typeface.SERIF);
                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView,
                                         ViewGroup parent) {
                View v = super.getDropDownView(position, convertView,
                        parent);

                if (v instanceof TextView) {
                    if (width >= 800 && height > 500) {
                        ((TextView) v)
                                .setTextSize(24);
                    } else {
                        ((TextView) v)
                                .setTextSize(16);
                    }
                }

                ((TextView) v)
                        .setBackgroundColor(Color.parseColor("#000000"));
                ((TextView) v).setTextColor(Color
                        .parseColor("#ffffff"));
                ((TextView) v)
                        .setTypeface(Typeface.SERIF);
                return v;
            }
        };
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_maleFemale.setAdapter(dataAdapter);
        // Each sex selection sets maleOrFemale, refills the labels and checkboxes from the
        // captured batch values, and then shows either the regular table or freshly fetched grower
        // rows.
        sp_maleFemale.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                maleOrFemale = parent.getItemAtPosition(position).toString();
                // These are the values captured for the batch that was selected when this listener
                // was attached, not values read from the fields.
                getSetData(age, femOpBal, maleOpBal, feedArray,stdFemFeed,stdMaleFeed);
                if (regularOrGrowerFlag.equals("0")) {
                    tl_feed_BirdFeedQty.setVisibility(View.VISIBLE);
                    tl_dynamicSection.setVisibility(View.GONE);
                } else {
                    // Grower rows depend on the sex, so a new server request runs for every sex
                    // selection.
                    getGrowerSection();
                    tl_feed_BirdFeedQty.setVisibility(View.GONE);
                    tl_dynamicSection.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void getSetData(String age, String femOpBal, String maleOpBal, String feedArray, String stdFemFeed, String stdMaleFeed) {
        // Submit is enabled before any parsing, so it remains enabled even if this method fails
        // partway through.
        submit.setEnabled(true);
        try {
            tl_dynamicFeedItems.setVisibility(View.VISIBLE);
            // The balances must be whole numbers. A batch that arrived without age details carries
            // "" here, which makes parseInt throw and ends in alert 2.
            int femAdd = Integer.parseInt(femOpBal);
            int maleAdd = Integer.parseInt(maleOpBal);
            // Total birds is the sum of both opening balances. For example, 480 female and 45 male
            // shows 525.
            txt_totalBirds.setText("" + (femAdd + maleAdd));
            // The label, bird count and standard feed follow the chosen sex. The bird count
            // written here is the one the regular watchers use.
            if (maleOrFemale.equals("Female")) {
                txt_femOrMaleBirdsLable.setText("Female Birds");
                txt_femOrMaleBirds.setText(femOpBal);
                txt_femOrMaleStdFeed.setText(stdFemFeed);
            } else if (maleOrFemale.equals("Male")) {
                txt_femOrMaleBirdsLable.setText("Male Birds");
                txt_femOrMaleBirds.setText(maleOpBal);
                txt_femOrMaleStdFeed.setText(stdMaleFeed);
            }
            txt_age.setText(age);
            // "Empty" means the batch has no feed items. The checkbox table is hidden and alert 8
            // is shown in "Same" mode.
            if (feedArray.equals("Empty")) {
                tl_dynamicFeedItems.setVisibility(View.GONE);
                if (isShown) {
                    myDialog1.dismiss();
                    alert(8, "Same");
                } else
                    alert(8, "Same");
            } else {
                final List<String> list2 = new ArrayList<String>();
                // The lists are cleared so that indexes restart at 0 and match the checkboxes
                // built below.
                feedIdList.clear();
                feedClosingStockList.clear();
                // Items are separated by '@', and each item has five '&'-separated fields in the
                // order read below. A label looks like "Layer Mash (40 Bag)-G" for name "Layer
                // Mash", stock "40", packaging "Bag" and grower "-G".
                StringTokenizer feedToken = new StringTokenizer(feedArray, "@");//@ is here to tokenize feed with its stock
                while (feedToken.hasMoreElements()) {
                    String feedToken2 = feedToken.nextElement().toString();
                    StringTokenizer feedAndStock = new StringTokenizer(feedToken2, "&");
                    while (feedAndStock.hasMoreElements()) {
                        String feedName = feedAndStock.nextElement().toString();
                        String grower = feedAndStock.nextElement().toString();
                        String packagingType = feedAndStock.nextElement().toString();
                        String feedId = feedAndStock.nextElement().toString();
                        String feedStock = feedAndStock.nextElement().toString();
                        list2.add(feedName + " (" + feedStock + " " + packagingType + ")" + grower);
                        feedIdList.add(feedId); //this is to store the feedId of corrsp feed for using after at the time of insert
                        feedClosingStockList.add(feedStock);//this is to store the closing stock of corrsp feed for using after at the time of insert
                    }
                }
                //dynamically adding checkboxes
                tl_dynamicFeedItems = (TableLayout) findViewById(R.id.tl_feedItems);
                // Removes the previous batch's checkboxes before adding the new ones.
                tl_dynamicFeedItems.removeAllViews();
                TableRow row[] = new TableRow[list2.size()];
                CheckBox chkbx[] = new CheckBox[list2.size()];
                // One checkbox per item, added in the same order as feedIdList, so checkBoxList
                // index i matches feedIdList and feedClosingStockList index i.
                checkBoxList.clear();
                for (int i = 0; i < list2.size(); i++) {
                    row[i] = new TableRow(this);
                    String chkBxString = list2.get(i);
                    chkbx[i] = new CheckBox(this);
                    chkbx[i].setTextColor(Color.parseColor("#000000"));
                    chkbx[i].setText(chkBxString);
                    chkbx[i].setTypeface(Typeface.SERIF);
                    checkBoxList.add(chkbx[i]);
                    // Font size follows fontCode as for the other generated views; text is black
                    // serif.
                    if(fontCode.equals("l")){chkbx[i].setTextSize(18);}
                    else if(fontCode.equals("n")||fontCode.equals("s")){chkbx[i].setTextSize(14);}
                    row[i].addView(chkbx[i]);
                    tl_dynamicFeedItems.addView(row[i]);
                }
            }
        } catch (Exception e) {
            if (isShown) {
                myDialog1.dismiss();
                alert(2, "Grid");
            } else
                alert(2, "Grid");
        }
    }


    public void getGrowerSection() {
        // Clears the previous section rows before the request, so a failed request leaves the
        // table empty.
        tl_dynamicSection.removeAllViews();
        tl_dynamicSection.setVisibility(View.VISIBLE);
        tl_feed_BirdFeedQty.setVisibility(View.GONE);
        try {
            // Sends placement id, employee id, database name and sex. "E" shows alert 3, and
            // "Empty" reloads the whole batch list.
            String URL = url + "P_Feed_GrowerLine";
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(selectedplaceId);
            jsonArray.put(empId);
            jsonArray.put(dbName);
            jsonArray.put(maleOrFemale);

            Post_Async_Task post_async_task = new Post_Async_Task();
            post_async_task.execute(URL, selectedplaceId, empId, dbName, maleOrFemale);
            String jsonString = post_async_task.get();

            if (jsonString.equals("E")) {
                if (isShown) {
                    myDialog1.dismiss();
                    alert(3, "Grid");
                } else
                    alert(3, "Grid");
            } else if (jsonString.equals("Empty")) {
                // getShedBatch replaces the batch spinner's adapter, which selects its first batch
                // again.
                getShedBatch();
            } else {
                // Builds a header row first; the columns are section number with balance, feed per
                // bird, and total feed.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                TableRow row = new TableRow(this);
                row.setLayoutParams(layoutParams);
                row.setGravity(Gravity.CENTER);

                TextView tv_lineNo = new TextView(this);
                tv_lineNo.setText("No.(Bal.)");
                tv_lineNo.setGravity(Gravity.CENTER);
                tv_lineNo.setTypeface(Typeface.SERIF);
                tv_lineNo.setTextColor(Color.BLACK);
                tv_lineNo.setPadding(2, 5, 2, 5);

                TextView tv_FeedPerBird = new TextView(this);
                tv_FeedPerBird.setText("Feed/Bird");
                tv_FeedPerBird.setGravity(Gravity.CENTER);
                tv_FeedPerBird.setTypeface(Typeface.SERIF);
                tv_FeedPerBird.setTextColor(Color.BLACK);
                tv_FeedPerBird.setPadding(2, 5, 2, 5);

                TextView tv_TotalFeed = new TextView(this);
                tv_TotalFeed.setText("Tot.Feed");
                tv_TotalFeed.setGravity(Gravity.CENTER);
                tv_TotalFeed.setTypeface(Typeface.SERIF);
                tv_TotalFeed.setTextColor(Color.BLACK);
                tv_TotalFeed.setPadding(2, 5, 2, 5);

                // Header size follows fontCode as elsewhere.
                if(fontCode.equals("l")){tv_lineNo.setTextSize(18);tv_FeedPerBird.setTextSize(18);tv_TotalFeed.setTextSize(18);}
                else if(fontCode.equals("n")||fontCode.equals("s")){tv_lineNo.setTextSize(14);tv_FeedPerBird.setTextSize(14);tv_TotalFeed.setTextSize(14);}

                // Splits the width into three columns, the last 15 px wider. For example, a width
                // of 720 gives 225, 225 and 240.
                tv_lineNo.setWidth(width/3-15);
                tv_FeedPerBird.setWidth(width/3-15);
                tv_TotalFeed.setWidth(width/3);

                row.addView(tv_lineNo);
                row.addView(tv_FeedPerBird);
                row.addView(tv_TotalFeed);

                tl_dynamicSection.addView(row);
                // The reply is split on a newline followed by 'n'. For example,
                // "x\n1$500>Empty\n2$480>A\nn2" gives the section text before the marker and the
                // count "2" after it.
                String[] parts = jsonString.split("\n" + "n");
                String sectionData = parts[0];//data of sections
                int sectionCount = Integer.parseInt(parts[1]);//nos of sections
                Scount = sectionCount;
                // Arrays are sized count + 1 because the parsing loop counts from 1; the view loop
                // later fills them from index 0.
                final TableRow[] r = new TableRow[sectionCount + 1];
                final TextView[] section = new TextView[sectionCount + 1];
                final EditText[] edt_FeedPerBird = new EditText[sectionCount + 1];
                final EditText[] edt_TotalFeed = new EditText[sectionCount + 1];
                final List<String> list2 = new ArrayList<String>();
                sectionNoList.clear();
                sectionBalList.clear();
                list2.clear();
                for (int i = 1; i <= Scount; i++) {
                    r[i] = new TableRow(this);
                    r[i].setLayoutParams(layoutParams);
                    r[i].setGravity(Gravity.CENTER);
                    String[] lines = sectionData.split("\n");
                    // Fields are split on '$', ',' or '>' into section number, balance and suffix.
                    // For example, "2$480>A" gives "2", "480" and "A". A line with fewer than
                    // three fields throws and ends in alert 2.
                    StringTokenizer vals = new StringTokenizer(lines[i], "$,>");
                    while (vals.hasMoreElements()) {
                        String sectionNo = vals.nextElement().toString();
                        String modifiedBalance = vals.nextElement().toString();
                        String finalModifiedBal = vals.nextElement().toString();
                        sectionNoList.add(sectionNo);
                        sectionBalList.add(modifiedBalance);
                        list2.add(finalModifiedBal);
                    }
                }
                // The edit lists are rebuilt in the same order as sectionNoList, so
                // GrowerFeedEntry can read row a from index a of each list.
                edt_GrowerFeedPerBirdList.clear();
                edt_GrowerTotalFeedList.clear();
                for (int j = 0; j < sectionNoList.size(); j++) {
                    r[j] = new TableRow(this);
                    r[j].setGravity(Gravity.CENTER);

                    section[j] = new TextView(this);
                    // An "Empty" suffix is left out of the label. For example, "1 (500)" versus
                    // "2A (480)".
                    if (list2.get(j).equals("Empty")) {
                        section[j].setText("" + sectionNoList.get(j) + " (" + sectionBalList.get(j) + ")");
                    } else {
                        section[j].setText("" + sectionNoList.get(j) + list2.get(j) + " (" + sectionBalList.get(j) + ")");
                    }
                    section[j].setTextColor(Color.BLACK);
                    section[j].setTypeface(Typeface.SERIF);

                    edt_FeedPerBird[j] = new EditText(this);
                    edt_FeedPerBird[j].setTextColor(Color.BLACK);
                    edt_FeedPerBird[j].setTypeface(Typeface.SERIF);
                    edt_FeedPerBird[j].setPadding(5, 5, 5, 5);
                    // Both row fields use a decimal number keyboard and the same digit filter as
                    // the regular fields.
                    edt_FeedPerBird[j].setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    edt_FeedPerBird[j].setFilters(new InputFilter[]{ new DecimalDigitsInputFilter(10,3) });
                    edt_GrowerFeedPerBirdList.add(edt_FeedPerBird[j]);
                    edt_TotalFeed[j] = new EditText(this);
                    edt_TotalFeed[j].setTextColor(Color.BLACK);
                    edt_TotalFeed[j].setTypeface(Typeface.SERIF);
                    edt_TotalFeed[j].setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    edt_TotalFeed[j].setFilters(new InputFilter[]{ new DecimalDigitsInputFilter(10,3) });
                    edt_GrowerTotalFeedList.add(edt_TotalFeed[j]);

                    if(fontCode.equals("l")){section[j].setTextSize(18);edt_FeedPerBird[j].setTextSize(18);edt_TotalFeed[j].setTextSize(18);}
                    else if(fontCode.equals("n")||fontCode.equals("s")){section[j].setTextSize(14);edt_FeedPerBird[j].setTextSize(14);edt_TotalFeed[j].setTextSize(14);}
                    // Cell widths match the header columns computed above.
                    section[j].setWidth(width/3-15);
                    edt_FeedPerBird[j].setWidth(width/3-15);
                    edt_TotalFeed[j].setWidth(width/3);
                    r[j].addView(section[j]);
                    r[j].addView(edt_FeedPerBird[j]);
                    r[j].addView(edt_TotalFeed[j]);

		           	// US symbols keep '.' as the separator; "#0.000" always gives at least one
		           	// integer digit and three decimals, such as 0.12 becoming "0.120".
		           	final NumberFormat formatter = new DecimalFormat("#0.000", DecimalFormatSymbols.getInstance(Locale.US));
		           	// A final copy of the loop index for the two watchers of this row.
		           	final int final_j = j;
		           	edt_FeedPerBird[j].addTextChangedListener(new TextWatcher() {

			               @Override
			               public void onTextChanged(CharSequence s, int start, int before, int count) {
			               }

			               @Override
			               public void beforeTextChanged(CharSequence s, int start, int count,
					               int after) {
			               }

			               @Override
			               public void afterTextChanged(Editable s) {
				               // Same focus guard as the regular watchers, so the write into the
				               // paired field does not re-trigger this row.
				               if (edt_FeedPerBird[final_j].isFocused()) {
					               try {
						               // Reset before converting, so any successful edit in any
						               // row clears a -1 left by an earlier failed edit.
						               properValueFlag = 0;
						               // The section balance is the bird count. For example, a
						               // balance of 500 with 0.12 per bird gives 60, shown as
						               // "60.000".
						               String balance = sectionBalList.get(final_j);
						               float bal;
						               if (balance.equals("") || balance.equals("."))
							               bal = 0;
						               else
							               bal = Float.parseFloat(balance);

						               String feedPerBirdQty = edt_FeedPerBird[final_j].getText().toString();
						               float fFeedPBird;
						               if (feedPerBirdQty.equals("") || feedPerBirdQty.equals("."))
							               fFeedPBird = 0;
						               else
							               fFeedPBird = Float.parseFloat(feedPerBirdQty);

						               float totFeed = bal * fFeedPBird;
						               String fTotFeed = formatter.format(totFeed);
						               edt_TotalFeed[final_j].setText(fTotFeed);
					               } catch (Exception e) {
						               // A failed conversion marks the grower entry as invalid,
						               // and insertLineWiseFeed refuses to post until a later edit
						               // succeeds.
						               properValueFlag = -1;
						               if (isShown) {
							               myDialog1.dismiss();
							               alert(10, "Same");
						               } else
							               alert(10, "Same");
					               }
				               }
			               }
		           	});

		           	edt_TotalFeed[j].addTextChangedListener(new TextWatcher() {

			               @Override
			               public void onTextChanged(CharSequence s, int start, int before, int count) {
			               }

			               @Override
			               public void beforeTextChanged(CharSequence s, int start, int count,
					               int after) {
			               }

			               @Override
			               public void afterTextChanged(Editable s) {
				               // Total to per-bird direction for this row, with the same focus
				               // guard.
				               if (edt_TotalFeed[final_j].isFocused()){
					               try {
						               properValueFlag = 0;
						               String balance = sectionBalList.get(final_j);
						               float bal;
						               if (balance.equals("") || balance.equals("."))
							               bal = 0;
						               else
							               bal = Float.parseFloat(balance);

						               String totFeed = edt_TotalFeed[final_j].getText().toString();
						               float fTotFeed;
						               if (totFeed.equals("") || totFeed.equals("."))
							               fTotFeed = 0;
						               else
							               fTotFeed = Float.parseFloat(totFeed);

						               // Float division: 60 over a balance of 500 gives 0.12,
						               // shown as "0.120". A balance of 0 does not throw here, so
						               // the catch is not reached for it.
						               float feedPerBirdQty = fTotFeed / bal;
						               String fFeedPerBird = formatter.format(feedPerBirdQty);
						               edt_FeedPerBird[final_j].setText(fFeedPerBird);
					               } catch (Exception e) {
						               properValueFlag = -1;
						               if (isShown) {
							               myDialog1.dismiss();
							               alert(10, "Same");
						               } else
							               alert(10, "Same");
					               }
				               }
			               }
		           	});
                    // Rows are added after the header, in the order of sectionNoList.
                    tl_dynamicSection.addView(r[j]);
                }
            }
        } catch (Exception e) {
            if (isShown) {
                myDialog1.dismiss();
                alert(2, "Grid");
            } else
                alert(2, "Grid");
        }
    }

    public void FeedButton() {
        // Every press re-checks the mortality flag, so a selection made after the last check
        // blocks submission until its own reply arrives.
        submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only "1" lets the entry through, and the batch type flag then picks the
                // single-table path or the per-section path.
                if(currentDateFlag.equals("1")){
                    //here We will check if whether entry is for Regular or Grower,if flag =0 then it is Regular, if flag = 1 then it is Grower
                    if (regularOrGrowerFlag.equals("0")) {
                        regularFeedEntry();
                    } else {
                        GrowerFeedEntry();
                    }
                }else{
                    // A plain AlertDialog is used here, not alert(), so myDialog1 and isShown are
                    // untouched and the user stays on this screen.
                    AlertDialog.Builder builder = new AlertDialog.Builder(FeedEntry.this);
                    builder.setMessage("Please Do First Mortality and Culls Entry.");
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
     * Grower submit: gathers the ticked feeds and their combined stock, then checks each section's
     * total against that stock with a running sum before posting.
     */
    public void GrowerFeedEntry() {
        try {
            String stockCsvs="";
            String feedCsvs="";
            int checkedCount=0;
            int i=0;
            // i counts every checkbox, ticked or not, so it stays in step with feedIdList and
            // feedClosingStockList.
            for (CheckBox chk : checkBoxList) {
                if (chk.isChecked()) {
                    // Each ticked item is added with a leading ';'. For example, stocks 40 and 25
                    // give ";40;25" and the ids give ";id1;id2"; these strings are sent with the
                    // leading separator.
                    stockCsvs = stockCsvs + ";" + feedClosingStockList.get(i);
                    feedCsvs = feedCsvs + ";" + feedIdList.get(i);
                    checkedCount++;
                }
                i++;
            }
            // An empty id list means nothing was ticked, which leads to alert 6.
            if(!feedCsvs.equals("")){
                // Drops the leading ';' and sums the stocks. For example, "40;25" gives 65. A
                // stock that is not a number throws and ends in alert 2.
                String stockList=stockCsvs.substring(1,stockCsvs.length());
                float stockQty;
                float totLineStockQty = 0;
                for(int z=0;z<checkedCount;z++) {
                    String[] checkboxArray = stockList.split(";");
                    stockQty = Float.parseFloat(checkboxArray[z]);
                    totLineStockQty=totLineStockQty+stockQty;
                }

                float finalLineQty=0;
                float totLineQty=0;
                String status="";
                String insertCsv="";
                String feedKgCsv="";
                String feedPerBirdCsv="";
                // For each section row, a blank field counts as "0.0". The section number is added
                // to insertCsv after ':' and the per-bird text after ']'.
                for (int a=0;a<Scount;a++) {
                    lineNo = sectionNoList.get(a);
                    String feedPerBirdQty=edt_GrowerFeedPerBirdList.get(a).getText().toString();
                    String lineFeedQty=edt_GrowerTotalFeedList.get(a).getText().toString();
                    if(feedPerBirdQty.equals("")){
                        feedPerBirdQty="0.0";
                    }
                    if(lineFeedQty.equals("")){
                        lineFeedQty="0.0";
                    }
                    insertCsv = insertCsv + ":" +lineNo;
                    feedPerBirdCsv = feedPerBirdCsv+ "]" +feedPerBirdQty;
                    finalLineQty = Float.parseFloat(lineFeedQty);
                    totLineQty = totLineQty+ finalLineQty;

                    // A row passes while the combined stock covers both its own total and the
                    // running total. For example, with stock 65 and rows 30, 20, 20 the running
                    // totals are 30, 50, 70, so the third row fails and lineNo names it.
                    if(totLineStockQty>=finalLineQty && totLineStockQty >= totLineQty) {
                        status="OK";
                        // Only rows that pass add their total to feedKgCsv after '_'. For example,
                        // "_30_20".
                        feedKgCsv = feedKgCsv + "_" + lineFeedQty;
                    }
                    else{
                        status="NOT OK";
                        break;
                    }
                }
                // With Scount 0 the loop never runs and status stays "", so that case also shows
                // alert 9.
                if(status.equals("OK")) {
                    // Every row passed; a grand total of 0 means no quantity was entered, which
                    // leads to alert 5.
                    if(totLineQty>0){
                        insertLineWiseFeed(stockCsvs, feedCsvs, checkedCount, Scount, insertCsv, feedPerBirdCsv, feedKgCsv);
                    }else{
                        if (isShown) {
                            myDialog1.dismiss();
                            alert(5, "Same");
                        } else
                            alert(5, "Same");
                    }
                }else{
                    if (isShown) {
                        myDialog1.dismiss();
                        alert(9, "Same");
                    } else
                        alert(9, "Same");
                }
            }else{
                if (isShown) {
                    myDialog1.dismiss();
                    alert(6, "Same");
                } else
                    alert(6, "Same");
            }
        } catch (Exception e) {
            if (isShown) {
                myDialog1.dismiss();
                alert(2, "Grid");
            } else
                alert(2, "Grid");
        }
    }
    public void insertLineWiseFeed(String stockCsv,String feedCsv,int checkedCount, int section, String sectionCsv, String feedPerBirdCsv, String feedKgCsv){
        try{
            // Only posts when the last grower conversion succeeded; -1 shows alert 10 and nothing
            // is sent.
            if(properValueFlag == 0) {
                // Sends fifteen values after the URL: placement, employee, database, both
                // balances, the per-bird string, gender, the kg string, the stock and feed
                // strings, the ticked count, the number of sex options, "G", the section count and
                // the section string.
                String URL = url + "P_Feed_InsertFeed";
                String gender;
                // Gender is "F" for Female and "M" for any other selection.
                if (maleOrFemale.equals("Female")) {
                    gender = "F";
                } else {
                    gender = "M";
                }
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(selectedplaceId);
                jsonArray.put(empId);
                jsonArray.put(dbName);
                jsonArray.put(femaleOpBalance);
                jsonArray.put(maleOpBalance);
                jsonArray.put(feedPerBirdCsv);
                jsonArray.put(gender);
                jsonArray.put(feedKgCsv);
                jsonArray.put(stockCsv);
                jsonArray.put(feedCsv);
                jsonArray.put(checkedCount);
                jsonArray.put(maleFemList.size());
                jsonArray.put("G");
                jsonArray.put(section);
                jsonArray.put(sectionCsv);

                String checkBoxSize = Integer.toString(checkedCount);
                String maleFemSize = Integer.toString(maleFemList.size());
                String sizeSection = Integer.toString(section);

                Post_Async_Task post_async_task = new Post_Async_Task();
                post_async_task.execute(URL, selectedplaceId, empId, dbName, femaleOpBalance, maleOpBalance, feedPerBirdCsv, gender, feedKgCsv, stockCsv, feedCsv, checkBoxSize, maleFemSize, "G", sizeSection, sectionCsv);
                String jsonString = post_async_task.get();
                // "E" shows alert 3 and "S" shows success alert 7; both return to the grid. Any
                // other reply shows nothing.
                if (jsonString.equals("E")) {
                    if (isShown) {
                        myDialog1.dismiss();
                        alert(3, "Grid");
                    } else
                        alert(3, "Grid");
                } else if (jsonString.equals("S")) {
                    insertKey = "Insert";
                    if (isShown) {
                        myDialog1.dismiss();
                        alert(7, "Grid");
                    } else
                        alert(7, "Grid");
                }
            }else if(properValueFlag == -1){
                if (isShown) {
                    myDialog1.dismiss();
                    alert(10, "Same");
                } else
                    alert(10, "Same");
            }
        } catch (Exception e) {
            if (isShown) {
                myDialog1.dismiss();
                alert(2, "Grid");
            } else
                alert(2, "Grid");
        }
    }

    public void regularFeedEntry() {
        try {
            // Regular submit needs both quantity fields non-empty, at least one ticked feed, a
            // non-zero total, and a combined stock at least as large as the total.
            String qty = edt_inputFeedQty.getText().toString();
            String totFeed = edt_totFeed.getText().toString();
            if (qty.length() != 0 && totFeed.length() != 0) {
                float totFeedQty;
                String feedCsvs="";
                String stockCsvs="";
                int checkedCount=0;
                int i=0;
                // Same checkbox walk as the grower path: i advances for every box, so ticked boxes
                // map to their feed id and stock.
                for (CheckBox chk : checkBoxList) {
                    if (chk.isChecked()) {
                        stockCsvs = stockCsvs + ";" + feedClosingStockList.get(i);
                        feedCsvs = feedCsvs + ";" + feedIdList.get(i);
                        checkedCount++;
                    }
                    i++;
                }
                if(!feedCsvs.equals("")) {
                    // Drops the leading ';' and sums the ticked stocks. For example, "40;25" gives
                    // 65.
                    String stockList = stockCsvs.substring(1, stockCsvs.length());
                    float stockQty;
                    float totLineStockQty = 0;
                    for (int z = 0; z < checkedCount; z++) {
                        String[] checkboxArray = stockList.split(";");
                        stockQty = Float.parseFloat(checkboxArray[z]);
                        totLineStockQty = totLineStockQty + stockQty;
                    }
                    // A total of "." passes the length check but throws here, which ends in alert
                    // 2.
                    totFeedQty = Float.parseFloat(totFeed);
                    // A total of exactly 0 is rejected with alert 11 before the stock comparison.
                    if (totFeedQty == 0) {
                        if (isShown) {
                            myDialog1.dismiss();
                            alert(11, "Same");
                        } else
                            alert(11, "Same");
                    } else if (totLineStockQty >= totFeedQty) {
                        //ok here we will do insertion feed
                        String URL = url + "P_Feed_InsertFeed";
                        // The comparison above passed: for example, a stock of 65 allows a total
                        // of 60, while 70 would show alert 8.
                        String gender;
                        if (maleOrFemale.equals("Female")) {
                            gender = "F";
                        } else {
                            gender = "M";
                        }
                        JSONArray jsonArray = new JSONArray();
                        jsonArray.put(selectedplaceId);
                        jsonArray.put(empId);
                        jsonArray.put(dbName);
                        jsonArray.put(femaleOpBalance);
                        jsonArray.put(maleOpBalance);
                        jsonArray.put(qty);
                        jsonArray.put(gender);
                        jsonArray.put(totFeedQty);
                        jsonArray.put(stockCsvs);
                        jsonArray.put(feedCsvs);
                        jsonArray.put(checkedCount);
                        jsonArray.put(maleFemList.size());
                        jsonArray.put("R");

                        String checkBoxSize = Integer.toString(checkedCount);
                        String maleFemSize = Integer.toString(maleFemList.size());
                        // The total is resent as float text, so a typed "60" goes out as "60.0";
                        // the per-bird value is sent as typed.
                        String totFeedString = new Float(totFeedQty).toString();

                        Post_Async_Task post_async_task = new Post_Async_Task();
                        // Sends thirteen values after the URL, ending in "R", with no section
                        // fields; the order otherwise matches the grower insert.
                        post_async_task.execute(URL, selectedplaceId, empId, dbName, femaleOpBalance, maleOpBalance, qty, gender, totFeedString, stockCsvs, feedCsvs, checkBoxSize, maleFemSize, "R");
                        String jsonString = post_async_task.get();
                        if (jsonString.equals("E")) {
                            if (isShown) {
                                myDialog1.dismiss();
                                alert(3, "Grid");
                            } else
                                alert(3, "Grid");
                        } else if (jsonString.equals("S")) {
                            // Clears the quantities only after success, so after a failed post the
                            // user can correct and resend them.
                            edt_inputFeedQty.setText("");
                            edt_totFeed.setText("");
                            insertKey = "Insert";
                            if (isShown) {
                                myDialog1.dismiss();
                                alert(7, "Grid");
                            } else
                                alert(7, "Grid");
                        }
                    } else {
                        if (isShown) {
                            myDialog1.dismiss();
                            alert(8, "Same");
                        } else
                            alert(8, "Same");
                    }
                } else {
                    if (isShown) {
                        myDialog1.dismiss();
                        alert(6, "Same");
                    } else
                        alert(6, "Same");
                }
            } else {
                if (isShown) {
                    myDialog1.dismiss();
                    alert(5, "Same");
                } else
                    alert(5, "Same");
            }
        } catch (Exception e) {
            if (isShown) {
                myDialog1.dismiss();
                alert(2, "Grid");
            } else
                alert(2, "Grid");
        }
    }

    /**
     * The server is asked whether a mortality entry exists for the selected batch. Its reply is
     * the only thing that sets currentDateFlag to a value other than "".
     */
    public void checkCurrentDateEntry() {
        // The flag of the last batch goes, and a late reply for it is dropped below.
        currentDateFlag = "";
        // Captures the batch name at request time, so the callback can tell whether the user has
        // since picked another batch.
        final String shed_batch = selected_shed_batch;
        try {
            // The request body is a JSON object with keys "1" (database), "2" ("checkEntry"),
            // "shed_batch" and "Identity" ("mortality"), posted as text to CheckCurrentDateEntry.
            JSONObject parent = new JSONObject();
            parent.put("1", dbName);
            parent.put("2","checkEntry");
            parent.put("shed_batch",selected_shed_batch);
            parent.put("Identity","mortality");
            String checkCurrentDate = "CheckCurrentDateEntry";
            String send_url = url + checkCurrentDate;
            // SendDeviceDetails hands the reply text to processFinish; the reply must be a JSON
            // object containing a DateFlag value.
            new SendDeviceDetails(new SendDeviceDetails.AsyncResponse() {
                @Override
                public void processFinish(String output) {
                    try {
                        JSONObject parent1 = new JSONObject(output);
                        output = parent1.get("DateFlag").toString();
                        // Only the part before the first '#' is kept. For example, "1#x" sets the
                        // flag to "1". On any parse failure the flag stays "".
                        String[] processed = output.split("#");
                        // A reply that arrives after the user has switched batches is ignored, so
                        // it cannot unlock submit for the new batch.
                        if (shed_batch.equals(selected_shed_batch)) currentDateFlag = processed[0];
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A reply that cannot be parsed only shows a toast with the error text.
                        Toast.makeText(getApplicationContext(), "In Exception :" + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }).execute(send_url, parent.toString());
        }catch(Exception e){
            // If building the request fails, a toast is shown and the flag stays "", so submit
            // keeps showing the mortality message.
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    //Alert Dialog
    public void alert(final int msg, final String exit) {
        // Creates a new untitled dialog from the toastcustom layout on every call and stores it in
        // myDialog1, replacing the reference to the earlier one.
        myDialog1 = new Dialog(this);
        myDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);

        myDialog1.setContentView(R.layout.toastcustom);
        ImageView img = (ImageView) myDialog1.findViewById(R.id.toast_imageView1);
        TextView text = (TextView) myDialog1.findViewById(R.id.txt_custom_toast);

        // Each code sets its icon and text. Any code outside 1 to 12 leaves the layout's own
        // contents.
        switch (msg) {
            case 1:
                img.setImageResource(R.drawable.information);
                text.setText("Shed & Batch Not Available.");
                break;
            case 2:
                img.setImageResource(R.drawable.error);
                text.setText("Error...               ");
                break;
            case 3:
                img.setImageResource(R.drawable.error);
                text.setText("Please Contact Administrator.");
                break;
            case 4:
                img.setImageResource(R.drawable.error);
                text.setText("Yesterday's Entry Of This Batch Not Done.");
                break;
            case 5:
                img.setImageResource(R.drawable.warning);
                text.setText("Enter Feed Quantity.");
                break;
            case 6:
                img.setImageResource(R.drawable.information);
                text.setText("Select At Least 1 Feed.");
                break;
            case 7:
                img.setImageResource(R.drawable.success);
                // The sex is read when the dialog is built, so the message names the sex selected
                // at the time of the insert.
                text.setText("Feed Entry For "+maleOrFemale+" Success.");
                break;
            case 8:
                img.setImageResource(R.drawable.information);
                text.setText("Stock Not Available.");
                break;
            case 9:
                img.setImageResource(R.drawable.information);
                // Shows the section number left in lineNo when the stock check stopped.
                text.setText("Check Feed Stock For Line "+lineNo);
                break;
            case 10:
                img.setImageResource(R.drawable.information);
                text.setText("Enter Proper Value.");
                break;
            case 11:
                img.setImageResource(R.drawable.information);
                text.setText("Zero Feed Quantity Not Allowed.");
                break;
            case 12:
                img.setImageResource(R.drawable.information);
                text.setText("Authentication is not given to you.");
                break;
            default:
                break;
        }

        // OK always closes the dialog. With "Grid" it also starts GridActivity with the employee
        // id in the extras; "Same" keeps the user on this screen.
        Button dialogButton = (Button) myDialog1.findViewById(R.id.btn_ok);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                myDialog1.cancel();
                if (exit.equals("Grid")) {
                    Intent i = new Intent(FeedEntry.this, GridActivity.class);
                    Bundle extras = new Bundle();
                    extras.putString("ID", empId);
                    i.putExtras(extras);
                    startActivity(i);
                }
            }
        });
        // Marks that a dialog exists, so later error paths dismiss it before opening another.
        isShown = true;
        // The dialog can only be closed with its OK button, not by the back key or a tap outside
        // it.
        myDialog1.setCancelable(false);
        myDialog1.show();
    }


    @Override
    public void onBackPressed() {
        // Back returns to GridActivity with the employee id and FLAG_ACTIVITY_CLEAR_TOP, finishing
        // this screen; the default back handling is not called.
        Intent intent = new Intent(this, GridActivity.class);
        Bundle extras = new Bundle();
        extras.putString("ID", empId);
        intent.putExtras(extras);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
        startActivity(intent);
    }
}
