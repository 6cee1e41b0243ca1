/*
 * Runs an entry form that queues usage and consumption rows and posts them to a server in one
 * batch. onCreate reads the employee id, database name and base address from shared preferences,
 * then checkAuthentication asks the server for access. Only on a "true" reply does it wire the
 * listeners and load the godown spinner; any other reply shows a dialog that leads to
 * GridActivity. Godown, item and employee choices come from server lookups parsed into parallel
 * lists, and the user's picks are kept in the selected_* fields that addMoreData checks. Each
 * accepted row is appended at the same index to the *_layout lists, which setLayout draws as a
 * table and submitButton sends; deleting a row removes that index from all of them.
 */
package com.belbevia.bms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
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

import org.json.JSONArray;

/**
 * State lives in instance fields shared by the listeners. Every server call builds a
 * Post_Async_Task, starts it with execute(endpoint, params...) and reads the reply string with
 * get() before going on; replies are words such as "E" or "Empty", or a row dump.
 */
public class UsageAndConsumption extends Activity {
    /**
     * edt_Amt is written by the quantity watcher as quantity times the picked rate, and
     * addMoreData reads it back as the row amount.
     */
    EditText edt_Qty,edt_Amt,edt_specification, edt_brand,edt_remark;
    EditText edt_narration;
    /**
     * Current picks, shared between the listeners and addMoreData. Each name/ID pair is set
     * together by a lookup and cleared together when a row is added; an empty string means nothing
     * is picked. selected_rate is empty until an item is picked, and while it is empty the
     * quantity watcher computes no amount.
     */
    String selected_godown = "", selected_godownID = "", Section1 = "", selected_itemId = "",selected_itemName="",selected_rate="", selected_empName = "", selected_empID = "", select_specifiaction = "",selected_brand="",selected_stock="",selected_stockID="";
    /**
     * Read once in onCreate. url is a prefix, and each endpoint name is appended to it with no
     * separator added.
     */
    String empId, dbName, url;
    AutoCompleteTextView auto_itemName, auto_empName;
    /**
     * Godown choices at matching indexes: the name at i pairs with the ID at i. After a successful
     * getGodown, index 0 holds the "--Select--"/"0" placeholder.
     */
    List<String> godownNameList = new ArrayList<>();
    List<String> godownNameIDList = new ArrayList<>();
    /**
     * Item suggestions from the last successful getItemName reply. All nine lists are cleared and
     * refilled together there, so index i in each describes the same item.
     */
    List<String> itemNameList = new ArrayList<>();
    List<String> itemIdList = new ArrayList<>();
    List<String> Item_branch_idList = new ArrayList<>();
    List<String> Item_i_desList = new ArrayList<>();
    List<String> Item_rateList = new ArrayList<>();
    List<String> item_mrp_priceList = new ArrayList<>();
    List<String> Item_brand_nameList = new ArrayList<>();
    List<String> Item_specification_idList = new ArrayList<>();
    List<String> Item_item_specificationList = new ArrayList<>();
    /**
     * Employee suggestions from the last getEmpName reply; the name at i pairs with the ID at i.
     */
    List<String> empNameList = new ArrayList<>();
    List<String> empNameIdList = new ArrayList<>();
    /**
     * Position of the picked item or employee in its suggestion list. The *_IdPosition searches
     * set it and the matching get_Selected*Id reads it.
     */
    int itemCount, empCount;
    /**
     * Views of the rows table, rebuilt from scratch on every setLayout call. Slot 0 holds the
     * header and slot r holds the row for list index r-1.
     */
    TableRow[] tableRow, tr_FreezeColumnHeading;
    TableLayout tl_FreezeLayout, tableLayoutSc;
    TextView[] edt_godown, edt_itemName,edt_qty_layout,edt_amt_layout, edt_remark_layout ,edt_emp, edt_remove;
    /**
     * Two fixed decimals with no grouping: 0.5 becomes "0.50" and 1234.5 becomes "1234.50". The
     * point stays a point in every locale, since addMoreData parses the amount back.
     */
    NumberFormat nf = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
    /**
     * Queued rows. addMoreData appends one value to every *_layout list at once and
     * updateArrayList removes the same index from each, so index i in all ten lists is the same
     * row. The name lists feed the table; the ID lists, quantities and remarks go to the server.
     */
    List<String> itemIdList_layout = new ArrayList<>();
    List<String> godownList_layout = new ArrayList<>();
    List<String> itemNameList_layout = new ArrayList<>();
    List<String> qtyList_layout = new ArrayList<>();
    List<String> amtList_layout = new ArrayList<>();
    List<String> empNameList_layout = new ArrayList<>();
    List<String> remarkList_layout = new ArrayList<>();

    /**
     * IDs behind the shown names, at the same index. itemNameIDList_layout and itemIdList_layout
     * both receive selected_itemId, and submitButton sends itemIdList_layout and its size.
     */
    List<String> godownIDList_layout = new ArrayList<>();
    List<String> itemNameIDList_layout = new ArrayList<>();
    List<String> empNameIDList_layout = new ArrayList<>();


    /*Preferences*/
    public static final String PREF_NAME = "PEOPLE_PREFERENCES";


    Button btn_usageCons_submit, btn_addMore;


    /**
     * Index of the picked godown in godownNameList, found by matching its name.
     */
    int godownCount;
    int width, height;


    /*Panel*/
    Dialog myDialog, myDialog1;
    /**
     * Set once alert has shown myDialog1, so checkAuthentication knows there is a dialog to
     * dismiss before it shows another.
     */
    private boolean isShown = false;
    /**
     * sp_stock offers one fixed choice, while getGodown fills sp_godown from the server.
     */
    Spinner sp_godown, sp_stock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usage_consumption_entry);
        // Keys that were never stored come back as empty strings.
        SharedPreferences pref = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        {

            empId = pref.getString("EMPID", "");
            dbName = pref.getString("DBNAME", "");
            url = pref.getString("URL", "");

        }

        sp_godown = (Spinner) findViewById(R.id.sp_godown_usage_cons);
        sp_stock = (Spinner) findViewById(R.id.id_stock_usacons);
        auto_itemName = (AutoCompleteTextView) findViewById(R.id.id_auto_itemName_UsaCon);
        edt_Qty = (EditText) findViewById(R.id.id_edt_Qtyusage_cons);
        edt_Amt = (EditText) findViewById(R.id.id_edt_amount_usaCons);
        auto_empName = (AutoCompleteTextView) findViewById(R.id.id_auto_empname_usaCon);
        edt_specification = (EditText) findViewById(R.id.id_edt_specf);
        edt_brand = (EditText) findViewById(R.id.id_edt_brand_name_usage);
        edt_remark = (EditText) findViewById(R.id.edt_remark_usa_con);
        edt_narration = (EditText) findViewById(R.id.id_edt_narration);
        btn_usageCons_submit = (Button) findViewById(R.id.btn_usageCons_submit);
        btn_addMore = (Button) findViewById(R.id.id_btn_addmore);


        tl_FreezeLayout = (TableLayout) findViewById(R.id.tl_sales_person_freeze);
        tableLayoutSc = (TableLayout) findViewById(R.id.tl_sales_person_Scrollable);

        // Shows the logged-in employee id, followed by two spaces.
        TextView txt_dailyBird_empid = (TextView) findViewById(R.id.txt_dailyBird_empid);
        txt_dailyBird_empid.setText(empId + "  ");
        // Screen size in pixels, read through the older Display getters and kept in width and
        // height.
        WindowManager wm = (WindowManager) this.getSystemService(this.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();

        // Listeners and godowns are set up only inside a successful authentication, so if it fails
        // the form stays inert.
        checkAuthentication();
    }

    /**
     * Asks the Authentication endpoint whether empId may use the screen named "Usage and
     * Consumption". A reply of "true" in any letter case wires the stock spinner, the two lookup
     * fields, the quantity watcher and both buttons, then loads godowns. Any other reply shows the
     * code-8 dialog. An exception, including one thrown by get(), is only printed, which leaves
     * the form without listeners.
     */
    public void checkAuthentication() {
        try {

            String authenticateUrl = url + "Authentication";

            JSONArray jsonObj = new JSONArray();
            jsonObj.put(empId);
            jsonObj.put(dbName);


            Post_Async_Task authAsync = new Post_Async_Task();
            // Sent in this order: employee id, database name, screen name.
            authAsync.execute(authenticateUrl, empId, dbName, "Usage and Consumption");
            String result = authAsync.get();

            if (result.equalsIgnoreCase("true")) {
                // The stock choice has one fixed entry. Its label and its code sit at the same
                // index in these two arrays, and onItemSelected reads both by position, so the
                // arrays must stay the same length.
                final String[] getItemArray ={"Branch Stock"};
                final String[] getItemArrayID ={"BS"};
                ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, getItemArray);
                adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                sp_stock.setAdapter(adapter1);
                sp_stock.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        selected_stock = (String) parent.getItemAtPosition(position);
                        // submitButton sends this code, not the label, as the stock type.
                        selected_stockID = getItemArrayID[position];

                    }

                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });

                auto_itemName.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The lookup fires only when the length becomes exactly 3, so the server
                        // is queried with the first three characters. Typing further only filters
                        // that list inside the adapter. A new query happens only when the text
                        // comes back to length 3, for example after deleting back to it.
                        if (s.length() == 3) {
                            getItemName(auto_itemName.getText().toString(), 0);
                        }

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                auto_empName.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Same rule as the item field: the server is queried when the text reaches
                        // exactly three characters, though the dropdown itself opens from one
                        // character.
                        if (s.length() == 3) {
                            getEmpName(auto_empName.getText().toString(), 0);
                        }

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                edt_Qty.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        // The amount is computed only once an item's rate is known. A blank
                        // quantity or a lone point counts as 0.
                        if (!selected_rate.equals("")) {
                            Double amt;
                            String qty = edt_Qty.getText().toString().trim();

                            if (qty.equals("") || qty.equals(".")) {
                                qty = "0";
                            }

                            // For quantity "2.5" and rate "40" this gives 100.0, shown as
                            // "100.00"; a blank quantity gives "0.00". Setting the quantity to "0"
                            // elsewhere runs this same code and writes "0.00".
                            amt = Double.parseDouble(qty) * Double.parseDouble(selected_rate);
                            edt_Amt.setText(nf.format(amt));

                        }

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

                btn_usageCons_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // itemName and itemList read the same field.
                        String qty = edt_Qty.getText().toString().trim();
                        String itemName = auto_itemName.getText().toString().trim();
                        String itemList = auto_itemName.getText().toString().trim();

                        // The confirm path is taken only when the entry form is in its reset state
                        // (placeholder godown, no item text, quantity 0 or blank) and at least one
                        // row is queued; the queued rows are then sent as they are. In every other
                        // case addMoreData first checks the form and adds it as a row, then
                        // submits right after a successful add.
                        if (selected_godown.equals("--Select--") && selected_godownID.equals("0") && itemName.equals("") && (qty.equals("0") || qty.equals("")) && itemList.equals("") && itemIdList_layout.size() > 0) {
                            AlertDialog.Builder build = new AlertDialog.Builder(UsageAndConsumption.this);
                            build.setTitle("Alert").setMessage("Are you sure you want to submit the data?")
                                    .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            submitButton();
                                        }
                                    }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alert = build.create();
                            alert.show();
                        } else {
                            addMoreData("DirectSubmit");
                        }
                    }
                });

                // Add More only queues the current form and redraws the table; it never calls the
                // insert endpoint.
                btn_addMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addMoreData("AddMore");
                    }
                });


                // Godowns load only after authentication succeeds; otherwise the godown spinner
                // stays empty.
                getGodown();
            } else if (isShown) {
                myDialog1.dismiss();
                alert(8, "Grid");
            } else {
                alert(8, "Grid");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the form in a fixed order and stops at the first failure, marking the field or
     * showing a toast: stock picked, a godown other than the placeholder, an item both typed and
     * picked, typed item equal to the pick, quantity and amount both above zero, an employee both
     * typed and picked, typed employee equal to the pick. A form that passes is appended as one
     * row to every *_layout list, and the entry fields are reset. "AddMore" then only redraws;
     * "DirectSubmit" redraws and posts.
     */
    public void addMoreData(String screen) {

        String itemName = auto_itemName.getText().toString().trim();
        String qty = edt_Qty.getText().toString().trim();
        String amt = edt_Amt.getText().toString().trim();
        String empName = auto_empName.getText().toString().trim();
        // A comma would split the remark in the list that submitButton sends, so it becomes ';'.
        String remark = edt_remark.getText().toString().trim().replace(',', ';');

        // Blank values and a lone point count as 0, so parseDouble below always gets a number.
        if (qty.equals("") || qty.equals(".")) {
            qty = "0";
        }
        if (amt.equals("")) {
            amt = "0";
        }

        // selected_stock is filled only by the stock spinner's listener, so this check fails until
        // that spinner has reported a selection.
        if (selected_stock.equals("") || selected_stockID.equals("")) {
            Toast.makeText(UsageAndConsumption.this, "Please select stock", Toast.LENGTH_SHORT).show();
        } else if (selected_godown.equals("--Select--") || selected_godownID.equals("0")) {
            Toast.makeText(UsageAndConsumption.this, "Please select godown", Toast.LENGTH_SHORT).show();
        } else if (itemName.equals("") || selected_itemName.equals("") || selected_itemId.equals("")) {
            auto_itemName.setError("Select item name!");
            auto_itemName.requestFocus();
        } else if (autoCompleteValidation(itemName, selected_itemName, selected_itemId).equals("true")) {


            // Both must be positive. A quantity of 3 with amount "0.00", as for an item whose rate
            // is 0, is rejected too, and it shows the quantity message.
            if (Double.parseDouble(qty) > 0 && Double.parseDouble(amt) > 0) {
                if (empName.equals("") || selected_empName.equals("") || selected_empID.equals("")) {
                    auto_empName.setError("Select employee");
                    auto_empName.requestFocus();
                }else if (autoCompleteValidation(empName, selected_empName, selected_empID).equals("true")) {

                    // All ten lists grow by one here, which keeps their indexes aligned; setLayout
                    // and updateArrayList rely on that when they pair values by index.
                    godownList_layout.add(selected_godown);
                    godownIDList_layout.add(selected_godownID);
                    itemNameList_layout.add(selected_itemName);
                    itemNameIDList_layout.add(selected_itemId);
                    qtyList_layout.add(qty);
                    amtList_layout.add(amt);
                    empNameList_layout.add(selected_empName);
                    empNameIDList_layout.add(selected_empID);
                    remarkList_layout.add(remark);
                    itemIdList_layout.add(selected_itemId);


                    // Reloads the godown list from the server and gives the spinner a fresh
                    // adapter.
                    getGodown();

                    auto_itemName.setText("");

                    // The picks are cleared, so the next row must be chosen afresh. selected_rate
                    // is kept, so setting the quantity to "0" below makes the watcher write "0.00"
                    // as the amount.
                    selected_itemName = "";
                    selected_itemId = "";
                    auto_itemName.setText("");
                    edt_brand.setText("");
                    edt_specification.setText("");

                    selected_empID = "";
                    selected_empName = "";
                    auto_empName.setText("");
                    edt_remark.setText("");
                    edt_Qty.setText("0");

                    auto_itemName.requestFocus();

                    // Both redraw the table; "DirectSubmit" then posts at once, and the rows stay
                    // shown when the submit is refused.
                    if (screen.equals("AddMore")) {
                        setLayout(itemNameList_layout.size());
                    } else if (screen.equals("DirectSubmit")) {
                        setLayout(itemNameList_layout.size());
                        submitButton();
                    }
                } else {
                    auto_empName.setError("Selected employee does not exist!");
                    auto_empName.requestFocus();
                }
            } else {
                edt_Qty.setError("Enter quantity!");
                edt_Qty.requestFocus();
            }
        } else {
            auto_itemName.setError("Selected item does not exist!");
            auto_itemName.requestFocus();
        }
    }

    /*Function for AutoComplete Textview Pick Item*/
    public void getItemName(String text, int val) {
        try {

            String urlItem = url + "UsageConsumption_ItemSelect";

            JSONArray jsonObj = new JSONArray();
            jsonObj.put(dbName);
            jsonObj.put(text);

            Post_Async_Task itemList = new Post_Async_Task();
            itemList.execute(urlItem, dbName, text, empId, selected_godownID);

            String resultString = itemList.get();

            if (resultString.equals("E")) {
                Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
            } else if (resultString.equals("Empty")) {
                selected_rate="";
                Toast.makeText(UsageAndConsumption.this, "Item Not Found", Toast.LENGTH_SHORT).show();
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(UsageAndConsumption.this, R.drawable.auotocomplete_txt, R.id.text1, itemNameList);
                auto_itemName.setAdapter(adapter);
                auto_itemName.setThreshold(3); //3 character
            } else {
                String[] colValueStr = resultString.split("\nn");
                int rowCount = Integer.parseInt(colValueStr[1]);
                String[] rowValueStr;
                itemNameList.clear();
                itemIdList.clear();
                Item_branch_idList.clear();
                Item_i_desList.clear();
                Item_rateList.clear();
                item_mrp_priceList.clear();
                Item_brand_nameList.clear();
                Item_specification_idList.clear();
                Item_item_specificationList.clear();
                for (int y = 1; y <= rowCount; y++) {
                    rowValueStr = colValueStr[0].split("\n");
                    String[] colName = rowValueStr[y].split(":");
                    String item_id = colName[0];
                    String item_name = colName[1];
                    String branch_id = colName[2];
                    String i_des = colName[3];
                    String rate = colName[4];
                    String mrp_price = colName[5];
                    String brand_name = colName[6];
                    String specification_id = colName[7];
                    String item_specification = colName[8];


                    itemNameList.add(item_name);
                    itemIdList.add(item_id);
                    Item_branch_idList.add(branch_id);
                    Item_i_desList.add(i_des);
                    Item_rateList.add(rate);
                    item_mrp_priceList.add(mrp_price);
                    Item_brand_nameList.add(brand_name);
                    Item_specification_idList.add(specification_id);
                    Item_item_specificationList.add(item_specification);

                }
                // The adapter and the click listener are both set again on each successful reply,
                // over the refilled itemNameList.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(UsageAndConsumption.this, R.drawable.auotocomplete_txt, R.id.text1, itemNameList);
                auto_itemName.setAdapter(adapter);
                auto_itemName.setThreshold(3); //3 character
                auto_itemName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        auto_itemName.dismissDropDown();
                        // Only the clicked text is kept. The searches below find its index by
                        // name, so when two suggestions share a name, the first one's ID, rate,
                        // brand and specification are used.
                        selected_itemName = (String) parent.getItemAtPosition(position);

                        get_SelectedItemIdPosition();
                        get_SelectedItemId();

                        // Clearing the quantity after the new rate is set makes the watcher write
                        // "0.00", which drops the previous item's amount.
                        edt_Qty.setText("");
                        edt_specification.setText(select_specifiaction);
                        edt_brand.setText(selected_brand);

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Oops! Something went wrong.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Linear search for the first name equal to selected_itemName. itemCount ends as that index,
     * for example 2 for "Sand" in ["Cement", "Brick", "Sand"].
     */
    public void get_SelectedItemIdPosition() {
        itemCount = 0;
        for (int i = 0; i < itemNameList.size(); i++) {
            if (selected_itemName.equals(itemNameList.get(i))) {
                break;
            } else {
                itemCount = itemCount + 1;
            }
        }
    }

    /**
     * Reads the picked item's ID, rate, specification and brand from index itemCount of the
     * parallel lists, so get_SelectedItemIdPosition must run first. The name is then compared with
     * the queued rows. If it is already queued, a dialog that back and outside touches cannot
     * dismiss appears; its Ok clears the item pick and fields, so addMoreData refuses the form
     * until another item is picked.
     */
    public void get_SelectedItemId() {
        selected_itemId = itemIdList.get(itemCount);
        selected_rate = Item_rateList.get(itemCount);
        select_specifiaction = Item_item_specificationList.get(itemCount);
        selected_brand = Item_brand_nameList.get(itemCount);


        for (int itemlist = 0; itemlist < itemNameList_layout.size(); itemlist++) {
            if (selected_itemName.equals(itemNameList_layout.get(itemlist))) {
                AlertDialog.Builder builder = new AlertDialog.Builder(UsageAndConsumption.this);

                builder.setMessage("Item already exist, Please select another item!")
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                selected_itemName = "";
                                selected_itemId = "";
                                auto_itemName.setText("");
                                edt_brand.setText("");
                                edt_specification.setText("");

                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();

                // One match is enough to show the dialog, so the loop stops there.
                break;
            }
        }

    }

    /*------------------------------------------------------------------------------------------------------------*/

    /*Function For Emp Name*/
    public void getEmpName(String text, int val) {
        try {
            String urlEmp = url + "UsageConsumption_EmpNameSelect";

            JSONArray jsonObj = new JSONArray();
            jsonObj.put(dbName);
            jsonObj.put(text);

            Post_Async_Task empName = new Post_Async_Task();
            empName.execute(urlEmp, dbName, text, empId, selected_godownID);

            String resultString = empName.get();

            if (resultString.equals("E")) {
                Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
            } else if (resultString.equals("Empty")) {
                Toast.makeText(UsageAndConsumption.this, "Employee Not Found", Toast.LENGTH_SHORT).show();

            } else {
                String[] colValueStr = resultString.split("\nn");
                int rowCount = Integer.parseInt(colValueStr[1]);
                String[] rowValueStr;
                empNameList.clear();
                empNameIdList.clear();
                for (int y = 1; y <= rowCount; y++) {
                    rowValueStr = colValueStr[0].split("\n");
                    String[] colName = rowValueStr[y].split(":");
                    String sr_sp_id = colName[0];
                    String sr_sp_namme = colName[1];
                    empNameList.add(sr_sp_namme);
                    empNameIdList.add(sr_sp_id);
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(UsageAndConsumption.this, R.drawable.auotocomplete_txt, R.id.text1, empNameList);
                auto_empName.setAdapter(adapter);
                auto_empName.setThreshold(1); //1 character
                auto_empName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        auto_empName.dismissDropDown();
                        // As with items, the ID is found by name, so duplicate names resolve to
                        // the first match.
                        selected_empName = (String) parent.getItemAtPosition(position);

                        get_SelectedEmpIdPosition();
                        get_SelectedEmpId();
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Oops! Something went wrong.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * First index whose name equals selected_empName, stored in empCount for get_SelectedEmpId.
     */
    public void get_SelectedEmpIdPosition() {
        empCount = 0;
        for (int i = 0; i < empNameList.size(); i++) {
            if (selected_empName.equals(empNameList.get(i))) {
                break;
            } else {
                empCount = empCount + 1;
            }
        }
    }

    /**
     * Reads empCount, so get_SelectedEmpIdPosition must run before this.
     */
    public void get_SelectedEmpId() {
        selected_empID = empNameIdList.get(empCount);
    }


    /*------------------------------------------------------------------------------------------------------------*/



/*Function For Godown*/

    public void getGodown() {
        try {
            String url1 = url + "UsageConsumption_StockSelect";

            JSONArray jsonObject = new JSONArray();
            jsonObject.put(empId);
            jsonObject.put(dbName);

            Post_Async_Task godownTask = new Post_Async_Task();
            godownTask.execute(url1, dbName, empId);
            String result = godownTask.get();

            if (result.equals("E")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(UsageAndConsumption.this);

                builder.setMessage("Please Contact Administrator!")
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();

            } else if (result.equals("Empty")) {
                Toast.makeText(UsageAndConsumption.this, "No Data Found!", Toast.LENGTH_SHORT).show();
            } else {
                String[] colValueStr = result.split("\nn");
                int rowCount = Integer.parseInt(colValueStr[1]);
                String[] rowValueStr;
                godownNameList.clear();
                godownNameIDList.clear();
                // The placeholder sits at index 0 in both lists, so spinner positions line up with
                // godownNameIDList, and addMoreData refuses either half of it.
                godownNameList.add("--Select--");
                godownNameIDList.add("0");
                for (int y = 1; y <= rowCount; y++) {
                    rowValueStr = colValueStr[0].split("\n");
                    String[] colName = rowValueStr[y].split(":");
                    String key = colName[0];
                    String name = colName[1];

                    godownNameIDList.add(key);
                    godownNameList.add(name);


                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(UsageAndConsumption.this, android.R.layout.simple_spinner_item, godownNameList);
                sp_godown.setAdapter(adapter);
                sp_godown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        // Picking a godown resets the item and employee entry, clears the rate,
                        // and empties the item name and ID suggestions, because item lookups are
                        // made per godown. Queued rows are kept.
                        selected_godown = (String) parent.getItemAtPosition(position);
                        get_SelectedGodownIdPosition();
                        get_SelectedGodownId();
                        auto_itemName.setText("");
                        edt_Qty.setText("0");
                        auto_empName.setText("");
                        selected_rate="";
                        itemNameList.clear();
                        itemIdList.clear();


                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(UsageAndConsumption.this, "Oops! Something went wrong!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Finds the spinner's label in godownNameList; with duplicate names, the first godown's ID is
     * used.
     */
    public void get_SelectedGodownIdPosition() {
        godownCount = 0;
        for (int i = 0; i < godownNameList.size(); i++) {
            if (selected_godown.equals(godownNameList.get(i))) {
                break;
            } else {
                godownCount = godownCount + 1;
            }
        }
    }

    public void get_SelectedGodownId() {
        selected_godownID = godownNameIDList.get(godownCount);
    }
    /*-----------------------------------------------------------------------------------------------------------------*/

  /*Submit Button Function*/

    public void submitButton() {
        try {
            String narration = edt_narration.getText().toString().trim();
            String urlData = url + "UsageConsumption_Insert";
            Post_Async_Task submitTask = new Post_Async_Task();
            submitTask.execute(urlData, empId, dbName, selected_stockID, narration, godownIDList_layout.toString(),itemIdList_layout.toString(),qtyList_layout.toString(), empNameIDList_layout.toString(),remarkList_layout.toString(), String.valueOf(itemIdList_layout.size()));
            String result = submitTask.get();
            if(result.equals("E")){
                Toast.makeText(getApplicationContext(),"Oops! Something went wrong.",Toast.LENGTH_LONG).show();
            }else if(result.equals("F")){
                AlertDialog.Builder build = new AlertDialog.Builder(UsageAndConsumption.this);
                build.setMessage("Data submit failed");
                build.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // A fresh instance of this screen replaces the current one, so the form
                        // and the table start empty.
                        Intent inte = new Intent(getApplicationContext(), UsageAndConsumption.class);
                        startActivity(inte);
                        finish();
                        dialog.cancel();
                    }
                });
                AlertDialog alert = build.create();
                alert.show();
            }
            else if(result.equals("NegativeStock")){
                AlertDialog.Builder build = new AlertDialog.Builder(UsageAndConsumption.this);
                build.setMessage("Negative Stock Data Submission Failed...!");
                build.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        dialog.cancel();
                    }
                });
                AlertDialog alert = build.create();
                alert.show();
            }
            else if(result.equals("S")){
                AlertDialog.Builder build = new AlertDialog.Builder(UsageAndConsumption.this);
                build.setMessage("Data submit successfully.");
                build.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        Intent inte = new Intent(getApplicationContext(), UsageAndConsumption.class);
                        startActivity(inte);
                        finish();
                        dialog.cancel();
                    }
                });
                AlertDialog alert = build.create();
                alert.show();

            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Oops! Something went wrong.", Toast.LENGTH_LONG).show();
        }
    }


    /*---------------------------------------------------------------------------------------------------*/

    public void setLayout(int count) {
        try {

            // Old views are removed first; without this, each redraw would append another copy of
            // every row.
            tableLayoutSc.removeAllViews();
            tl_FreezeLayout.removeAllViews();
            tableRow = new TableRow[count + 1];
            tr_FreezeColumnHeading = new TableRow[count + 1];
            edt_godown = new TextView[count + 1];
            edt_itemName = new TextView[count + 1];
            edt_qty_layout = new TextView[count + 1];
            edt_amt_layout = new TextView[count + 1];
            edt_emp = new TextView[count + 1];
            edt_remark_layout = new TextView[count + 1];
            edt_remove = new TextView[count + 1];

            tableRow[0] = new TableRow(UsageAndConsumption.this);
            tr_FreezeColumnHeading[0] = new TableRow(UsageAndConsumption.this);
            tableRow[0].setGravity(Gravity.CENTER);

            TextView godown = new TextView(this);
            TextView itemName = new TextView(this);
            TextView Qty = new TextView(this);
            TextView Amt = new TextView(this);
            TextView EmpName = new TextView(this);
            TextView remark = new TextView(this);
            TextView btn_remove= new TextView(this);

            godown.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.grey_whiteborder));
            itemName.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.grey_whiteborder));
            Qty.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.grey_whiteborder));
            Amt.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.grey_whiteborder));
            EmpName.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.grey_whiteborder));
            remark.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.grey_whiteborder));
            btn_remove.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.grey_whiteborder));

            godown.setTextAppearance(getApplicationContext(), R.dimen.large);
            itemName.setTextAppearance(getApplicationContext(), R.dimen.large);
            Qty.setTextAppearance(getApplicationContext(), R.dimen.large);
            Amt.setTextAppearance(getApplicationContext(), R.dimen.large);
            EmpName.setTextAppearance(getApplicationContext(), R.dimen.large);
            remark.setTextAppearance(getApplicationContext(), R.dimen.large);
            btn_remove.setTextAppearance(getApplicationContext(), R.dimen.large);

            godown.setPadding(10, 10, 10, 10);
             itemName.setPadding(10, 10, 10, 10);
             Qty.setPadding(10, 10, 10, 10);
             Amt.setPadding(10, 10, 0, 10);
             EmpName.setPadding(10, 10, 10, 10);
             remark.setPadding(10, 10, 10, 10);
             btn_remove.setPadding(10, 10, 10, 10);

            godown.setFocusable(false);
            itemName.setFocusable(false);
            Qty.setFocusable(false);
            Amt.setFocusable(false);
            EmpName.setFocusable(false);
            remark.setFocusable(false);
            btn_remove.setFocusable(false);
            godown.setText("Godown");
            itemName.setText("Item Name");
            Qty.setText("Qty.");
            Amt.setText("Amount");
            EmpName.setText("Emp. Name");
            remark.setText("Remark");
            btn_remove.setText("Action");

            godown.setTextColor(Color.parseColor("#000000"));
            itemName.setTextColor(Color.parseColor("#000000"));
            Qty.setTextColor(Color.parseColor("#000000"));
            Amt.setTextColor(Color.parseColor("#000000"));
            EmpName.setTextColor(Color.parseColor("#000000"));
            remark.setTextColor(Color.parseColor("#000000"));
            btn_remove.setTextColor(Color.parseColor("#000000"));

            // Only the Qty and Amount headers are end-aligned; the data cells below are centered.
            Qty.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            Amt.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);


            // The Godown header sits alone in the frozen table, and the other headers sit in the
            // scrolling table.
            tr_FreezeColumnHeading[0].addView(godown);
            tableRow[0].addView(itemName);
            tableRow[0].addView(Qty);
            tableRow[0].addView(Amt);
            tableRow[0].addView(EmpName);
            tableRow[0].addView(remark);
            tableRow[0].addView(btn_remove);

            tl_FreezeLayout.addView(tr_FreezeColumnHeading[0], new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT));
            tableLayoutSc.addView(tableRow[0]);
            for (int ro = 1; ro <= count; ro++) {
                // Copied into a final local so the delete listener keeps this row's number. Each
                // add and delete redraws the table, so the captured numbers match the lists as of
                // the last redraw.
                final int rowIndex = ro;
                tableRow[ro] = new TableRow(UsageAndConsumption.this);
                tr_FreezeColumnHeading[ro] = new TableRow(UsageAndConsumption.this);

                tableRow[ro].setGravity(Gravity.CENTER);

                edt_godown[ro] = new TextView(this);
                edt_itemName[ro] = new TextView(this);
                edt_qty_layout[ro] = new TextView(this);
                edt_amt_layout[ro] = new TextView(this);
                edt_emp[ro] = new TextView(this);
                edt_remark_layout[ro] = new TextView(this);
                edt_remove[ro] = new TextView(this);

                edt_godown[ro].setTextAppearance(getApplicationContext(), R.dimen.large);
                edt_itemName[ro].setTextAppearance(getApplicationContext(), R.dimen.large);
                edt_qty_layout[ro].setTextAppearance(getApplicationContext(), R.dimen.large);
                edt_amt_layout[ro].setTextAppearance(getApplicationContext(), R.dimen.large);
                edt_emp[ro].setTextAppearance(getApplicationContext(), R.dimen.large);
                edt_remark_layout[ro].setTextAppearance(getApplicationContext(), R.dimen.large);
                edt_remove[ro].setTextAppearance(getApplicationContext(), R.dimen.large);

                edt_godown[ro].setPadding(10, 10, 10, 10);
                edt_itemName[ro].setPadding(10, 10, 10, 10);
                edt_qty_layout[ro].setPadding(10, 10, 10, 10);
                edt_amt_layout[ro].setPadding(10, 10, 10, 10);
                edt_emp[ro].setPadding(10, 10, 10, 10);
                edt_remark_layout[ro].setPadding(10, 10, 10, 10);
                edt_remove[ro].setPadding(10, 10, 10, 10);

                edt_godown[ro].setBackgroundDrawable(this.getResources().getDrawable(R.drawable.white_darkgreyborder));
                edt_itemName[ro].setBackgroundDrawable(this.getResources().getDrawable(R.drawable.white_darkgreyborder));
                edt_qty_layout[ro].setBackgroundDrawable(this.getResources().getDrawable(R.drawable.white_darkgreyborder));
                edt_amt_layout[ro].setBackgroundDrawable(this.getResources().getDrawable(R.drawable.white_darkgreyborder));
                edt_emp[ro].setBackgroundDrawable(this.getResources().getDrawable(R.drawable.white_darkgreyborder));
                edt_remark_layout[ro].setBackgroundDrawable(this.getResources().getDrawable(R.drawable.white_darkgreyborder));
                edt_remove[ro].setBackgroundDrawable(this.getResources().getDrawable(R.drawable.white_darkgreyborder));

                edt_godown[ro].setText(godownList_layout.get(ro - 1));
                edt_itemName[ro].setText(itemNameList_layout.get(ro - 1));
                edt_qty_layout[ro].setText(qtyList_layout.get(ro - 1));
                edt_amt_layout[ro].setText(amtList_layout.get(ro - 1));
                edt_emp[ro].setText(empNameList_layout.get(ro - 1));
                edt_remark_layout[ro].setText(remarkList_layout.get(ro - 1));

                edt_godown[ro].setTextColor(Color.parseColor("#000000"));
                edt_itemName[ro].setTextColor(Color.parseColor("#000000"));
                edt_qty_layout[ro].setTextColor(Color.parseColor("#000000"));
                edt_amt_layout[ro].setTextColor(Color.parseColor("#000000"));
                edt_emp[ro].setTextColor(Color.parseColor("#000000"));
                edt_remark_layout[ro].setTextColor(Color.parseColor("#000000"));
                // This cell only carries underlined blue "Delete" text built from HTML; its click
                // listener is what makes it act as a button.
                edt_remove[ro].setText(Html.fromHtml("<u><font color='blue'>Delete</font></u>"));

                edt_remove[ro].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(UsageAndConsumption.this);
                        // Setting Dialog Title
                        alertDialog.setTitle("Confirmation");
                        // Setting Dialog Message
                        alertDialog.setMessage("Are you sure to delete this row?");

                        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                // Row r maps to list index r-1, so deleting the second shown row
                                // removes index 1.
                                updateArrayList(rowIndex - 1);
                            }
                        });
                        // on pressing cancel button
                        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        // Showing Alert Message
                        alertDialog.create().show();
                    }
                });

                edt_godown[ro].setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                edt_itemName[ro].setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                edt_qty_layout[ro].setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                edt_amt_layout[ro].setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                edt_emp[ro].setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                edt_remark_layout[ro].setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                edt_remove[ro].setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

                tr_FreezeColumnHeading[ro].addView(edt_godown[ro]);
                tableRow[ro].addView(edt_itemName[ro]);
                tableRow[ro].addView(edt_qty_layout[ro]);
                tableRow[ro].addView(edt_amt_layout[ro]);
                tableRow[ro].addView(edt_emp[ro]);
                tableRow[ro].addView(edt_remark_layout[ro]);
                tableRow[ro].addView(edt_remove[ro]);

                tableLayoutSc.addView(tableRow[ro]);
                tl_FreezeLayout.addView(tr_FreezeColumnHeading[ro]);

            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "In Exception " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Removes index i from all ten *_layout lists, keeping them aligned, then redraws the table at
     * the new size; when the last row goes, setLayout(0) leaves only the headers. i must be a
     * valid index in every list.
     */
    public void updateArrayList(int i) {
        godownList_layout.remove(i);
        godownIDList_layout.remove(i);
        itemNameList_layout.remove(i);
        itemNameIDList_layout.remove(i);
        qtyList_layout.remove(i);
        amtList_layout.remove(i);
        empNameList_layout.remove(i);
        empNameIDList_layout.remove(i);
        remarkList_layout.remove(i);

        itemIdList_layout.remove(i);
        if(itemNameList_layout.size() >= 0) {
            setLayout(itemNameList_layout.size());
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(UsageAndConsumption.this);
            builder.setTitle("Alert");
            builder.setMessage("Data not found");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }
    /*-----------------------------------------------------------------------------------------------------------------*/



    /*Autocomplete textview validations*/
    public String autoCompleteValidation(String typeTxt, String itemSelected, String itemSelectedID) {
        boolean typeTxtIsEmpty = typeTxt == null || typeTxt.equals("");
        boolean itemSelectedIDEmpty = itemSelectedID.equals("");
        boolean itemSelectedEmpty = itemSelected.equals("");

        if (typeTxtIsEmpty || itemSelectedIDEmpty || itemSelectedEmpty) {
            return "false";
        } else {
            if (typeTxt.equals(itemSelected)) {
                return "true";
            } else {
                return "false";
            }
        }
    }
    /*---------------------------------------------------------------------------------------------*/


    /*Panel*/
    public void alert(int val, String string) {

        myDialog1 = new Dialog(UsageAndConsumption.this);
        myDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog1.setContentView(R.layout.toastcustom);


        ImageView img = (ImageView) myDialog1.findViewById(R.id.toast_imageView1);
        TextView txt = (TextView) myDialog1.findViewById(R.id.txt_custom_toast);
        Button ok = (Button) myDialog1.findViewById(R.id.btn_ok);

        switch (val) {
            case 1:
                img.setImageResource(R.drawable.information);
                txt.setText("Shed & Batch Not Available.");
                break;
            case 2:
                img.setImageResource(R.drawable.error);
                txt.setText("Error...               ");
                break;
            case 7:
                img.setImageResource(R.drawable.error);
                txt.setText("Please Contact Administrator.");
                break;
            case 8:
                img.setImageResource(R.drawable.information);
                txt.setText("Authentication is not given to you.");
                break;
        }

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                myDialog1.cancel();
                Intent intent = new Intent(UsageAndConsumption.this, GridActivity.class);
                Bundle b = new Bundle();
                b.putString("ID", empId);
                intent.putExtras(b);
                startActivity(intent);

            }
        });
        // Recorded so that a later checkAuthentication can dismiss this dialog before showing
        // another.
        isShown = true;
        myDialog1.setCancelable(false);
        myDialog1.show();
    }


    @Override
    public void onBackPressed() {
        Intent intent = new Intent(UsageAndConsumption.this, GridActivity.class);
        Bundle b = new Bundle();
        b.putString("ID", empId);
        intent.putExtras(b);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
        startActivity(intent);

    }


}
