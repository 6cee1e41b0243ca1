/*
 * Records bird weights for one shed/batch placement of the signed-in employee. onCreate reads the
 * employee id, database name and service base URL from preferences, then asks the server whether
 * the user may use weight entry; only then does it load the placement list into the spinner and
 * wire submit. Choosing a placement loads balances, standard and actual weights and grade counts,
 * then shows either a single female/male input pair (regular) or rebuilt grade tables (grower),
 * while a separate reply sets the current-date flag. Submit needs that flag and nonzero standard
 * weights, checks counts and totals against a band around standard weight times birds, posts the
 * entry, and reports most outcomes through alert().
 */
package com.belbevia.bms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeightEntry extends Activity {
    
    /**
     * url is the base prefix for every endpoint called here, and dbName goes into each request;
     * dbName also picks the tolerance factor in the weight checks.
     */
    String dbName;
    /**
     * selectedplacementId is set by the spinner listener and sent by getSetData and both submit
     * methods; it stays null until a placement is selected.
     */
    String empId,url,selectedplacementId;
    /**
     * selected_shed_batch holds the chosen spinner text; currentDateFlag is filled from the
     * CheckCurrentDateEntry reply, and submit goes on only when it equals "1".
     */
    String selected_shed_batch="",currentDateFlag="";
    /**
     * Set true by the first alert() and never reset, so every later alert first dismisses the
     * dialog held in myDialog1.
     */
    private boolean isShown = false;    
    TextView txt_maleStdWt,txt_femaleOpBal,txt_maleOpBal,txt_femaleWtDiff,txt_maleWtDiff,txt_Age,
    txt_femaleActualWt,txt_maleActualWt,txt_femaleStdWt;
    EditText edt_femaleWt,edt_maleWt,edt_femBirds,edt_maleBirds;
    /**
     * Per-bird standard weights parsed in getSetData; they stay 0 until data arrives, and submit
     * is refused while either is 0 or below.
     */
    float floatFemStdWt=0.0f,floatMaleStdWt=0.0f;
	/**
	 * The dialog from the latest alert() call; each call replaces it with a new one.
	 */
	Dialog myDialog1;	
	/**
	 * The eight lists are filled together by the two grade-table builders, so index i in each list
	 * on one side refers to the same grade row. The ZeroBirdList entries hold the server bird
	 * count as text; the others hold that row's label, birds field and weight field.
	 */
	private List<String> MaleZeroBirdList = new ArrayList<String>();
    private List<String> FemaleZeroBirdList = new ArrayList<String>();
    private List<TextView> MaleGradeList = new ArrayList<TextView>();
    private List<TextView> FemaleGradeList = new ArrayList<TextView>();
    private List<EditText> MaleGradeBirdList = new ArrayList<EditText>();
    private List<EditText> FemaleGradeBirdList = new ArrayList<EditText>();
    private List<EditText> MaleGradeWeightList = new ArrayList<EditText>();
    private List<EditText> FemaleGradeWeightList = new ArrayList<EditText>();	
	Button submit;
	TableRow tr_MaleRow,tr_FemaleRow;
	TableLayout tl_MaleGrades,tl_FemaleGrades; 
	TableLayout tl_InputField,tl_ShedBatchData;
	/**
	 * Taken from the selected placement: "0" sends submit to the regular path and "1" to the
	 * grower path; any other value makes the submit tap do nothing.
	 */
	String  regularorGrowerFlag;
	/**
	 * Formats the band limits in alert case 5 with at least three integer digits and two decimals,
	 * e.g. 45.5 becomes "045.50".
	 */
	NumberFormat nf=new DecimalFormat("#000.00");
	public static final String PREF_NAME = "PEOPLE_PREFERENCES";
	SharedPreferences myprefs;
	Spinner sp_shedBatch;
	/**
	 * Display size in pixels, used for the spinner text size and to split each grade table row
	 * into three columns.
	 */
	int width, height;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weightentry);
        
        ((TextView)findViewById(R.id.txt_weight_femWtHeading)).setText("Female Weight(gm)");        
        ((TextView)findViewById(R.id.txt_weight_maleWtHeading)).setText("Male Weight(gm)");
        
        edt_femaleWt = (EditText)findViewById(R.id.edt_weight_femWt);
        edt_maleWt = (EditText)findViewById(R.id.edt_weight_maleWt);
        edt_femBirds = (EditText)findViewById(R.id.edt_weight_femBirds);
        edt_maleBirds = (EditText)findViewById(R.id.edt_weight_maleBirds);
        
        tl_ShedBatchData = (TableLayout)findViewById(R.id.tl_Weight_ShedBatchData);
        tl_InputField = (TableLayout)findViewById(R.id.tl_Weight_InputField);
        tl_MaleGrades = (TableLayout)findViewById(R.id.tl_Weight_MaleGrades);
        tl_FemaleGrades = (TableLayout)findViewById(R.id.tl_Weight_FemaleGrades);
        tr_MaleRow = (TableRow)findViewById(R.id.tr_weight_Male);
        tr_FemaleRow = (TableRow)findViewById(R.id.tr_weight_Female);
		sp_shedBatch = (Spinner)findViewById(R.id.sp_weight_shedBatch);
		TextView txt_empId = (TextView) findViewById(R.id.txt_weight_empid); 
		txt_femaleStdWt = (TextView) findViewById(R.id.txt_weight_femaleStdWt);
		txt_maleStdWt = (TextView) findViewById(R.id.txt_weight_maleStdWt); 
		txt_femaleActualWt = (TextView) findViewById(R.id.txt_weight_femaleActualWt);
		txt_maleActualWt = (TextView) findViewById(R.id.txt_weight_maleActualWt); 
		txt_femaleWtDiff = (TextView) findViewById(R.id.txt_weight_femaleWtDiff);
		txt_maleWtDiff = (TextView) findViewById(R.id.txt_weight_maleWtDiff); 
		txt_femaleOpBal = (TextView) findViewById(R.id.txt_weight_femaleOpBal);
		txt_maleOpBal = (TextView) findViewById(R.id.txt_weight_maleOpBal); 
		txt_Age = (TextView) findViewById(R.id.txt_weight_birdAge);
	
		// Each key defaults to "" when missing; an empty URL leaves request strings that hold only
		// the endpoint name.
		myprefs = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		empId = myprefs.getString("EMPID", "");
		dbName = myprefs.getString("DBNAME", "");
		url = myprefs.getString("URL", "");
		txt_empId.setText(empId + "  " );
		submit=(Button)findViewById(R.id.btn_weight_submit);
	
		// Display.getWidth and getHeight give pixel sizes; width is later divided by 3 for each
		// grade column.
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		width = display.getWidth(); // deprecated
		height = display.getHeight();
		
		checkAuthentication();        
    }
    /**
     * Posts empId, dbName and the module name "Weight" to the Authentication endpoint and reads
     * the reply through get(). Only a reply equal to "true", ignoring case, loads the placements
     * and attaches the submit handler.
     */
    public void checkAuthentication() {
		try {
			
			String requst_auth = url + "Authentication";

			JSONArray input = new JSONArray();
			input.put(empId);
			input.put(dbName);
			input.put("Weight");
			Post_Async_Task post_auth_task = new Post_Async_Task();
			post_auth_task.execute(requst_auth, empId, dbName,"Weight");
			// A null reply makes equalsIgnoreCase throw, which ends in the catch and the generic
			// error alert.
			String response_auth = post_auth_task.get();
			
			if (response_auth.equalsIgnoreCase("true")) {
				getShedBatch();
				SubmitButton();
			} else {
				// The isShown branch dismisses the previous custom dialog before building a new
				// one; the same pattern recurs at every alert call below.
				if (isShown == true) {
					myDialog1.dismiss();
					alert(12, "Grid");
				} else {
					alert(12, "Grid");
				}				
			}

		} catch (Exception e) {
			if (isShown == true) {
				myDialog1.dismiss();
				alert(2, "Grid");
			} else {
				alert(2, "Grid");
			}
		}
	}
    /**
     * Loads the employee's placements and fills the spinner. The reply is "E", "Empty" or a row
     * list ending in a count marker; any parse failure falls to the catch.
     */
    public void getShedBatch()
	{
		try {

			String requst_shed_batch = url + "P_Weight_ShedBatchSelect";			
			
			JSONArray input = new JSONArray();
			input.put(empId);
			input.put(dbName);
			
			Post_Async_Task Post_shed_batch = new Post_Async_Task();			
			Post_shed_batch.execute(requst_shed_batch, empId,dbName);
			String response_shed_batch = Post_shed_batch.get();
						
			// "E" shows alert 8, whose OK button returns to GridActivity.
			if (response_shed_batch.equals("E")) {
				if (isShown == true) {
					myDialog1.dismiss();
					alert(8, "Grid");
				} else {
					alert(8, "Grid");
				}
			} else if (response_shed_batch.equals("Empty")) {

				if (isShown == true) {
					myDialog1.dismiss();
					alert(7, "Grid");
				} else {
					alert(7, "Grid");
				}				
				// With no placements the input table, summary table and submit button are hidden,
				// so nothing can be submitted from this screen.
				tl_InputField.setVisibility(View.GONE);
				tl_ShedBatchData.setVisibility(View.GONE);
				submit.setVisibility(View.GONE);
			} else {
								
				String[] separated1 = response_shed_batch.split("\nn");
				int maxCount = Integer.parseInt(separated1[1]);

				final List<String> shedBatchList = new ArrayList<String>();
				final List<String> PlacementIdList = new ArrayList<String>();
				final List<String> RegularorGrowerFlagList = new ArrayList<String>();
				final List<String> yesterdayEntryFlagList = new ArrayList<String>();
				
				// Index 0 of the "\n" split is the text before the first newline, so rows start at
				// index 1; the loop runs up to the stated count, not the number of lines.
				for (int i = 1; i <= maxCount; i++) {
					String[] separated = response_shed_batch.split("\n");
					// StringTokenizer treats ";,;" as a set of delimiter characters, ';' and ',',
					// and merges runs of them. Each row must give tokens in groups of four, or
					// nextElement throws and the catch shows the error alert.
					StringTokenizer tokens = new StringTokenizer(separated[i], ";,;");
					while (tokens.hasMoreElements()) {
						// The four fields are the display name, placement id, regular/grower flag
						// and yesterday-entry flag. The four parallel lists share the spinner's
						// position index.
						String placementName = tokens.nextElement().toString();
						String placementId = tokens.nextElement().toString();
						String regularorGrowerFlag = tokens.nextElement().toString();
						String yesterdayEntryFlag = tokens.nextElement().toString();
						shedBatchList.add(placementName);
						PlacementIdList.add(placementId);
						RegularorGrowerFlagList.add(regularorGrowerFlag);
						yesterdayEntryFlagList.add(yesterdayEntryFlag);
					}
				}
				
				// The adapter subclass only restyles rows: the selected view uses 22sp on displays
				// at least 800 wide and over 500 high, 16sp otherwise; drop-down rows use 18sp or
				// 16sp with white serif text on black.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, shedBatchList) {
						@Override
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

						@Override
						public View getDropDownView(int position, View convertView,
								ViewGroup parent) {
							View mView = super.getDropDownView(position, convertView, parent);
							if (mView instanceof TextView) {
								if (width >= 800 && height > 500) {
									((TextView) mView).setTextSize(18);
								} else {
									((TextView) mView).setTextSize(16);
								}
							}
							((TextView) mView).setBackgroundColor(Color.parseColor("#000000"));
							((TextView) mView).setTextColor(Color.parseColor("#ffffff"));
							((TextView) mView).setTypeface(Typeface.SERIF);
							return mView;
						}
					};
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sp_shedBatch.setAdapter(adapter);
				
				// On each selection, position indexes the four parallel lists filled above to get
				// the placement id and flags.
				sp_shedBatch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
					
					selected_shed_batch = (String) parent.getItemAtPosition(position);
					
					selectedplacementId = PlacementIdList.get(position).toString();
					regularorGrowerFlag = RegularorGrowerFlagList.get(position).toString(); 		            
		            String yesterdayEntryFlag = yesterdayEntryFlagList.get(position).toString();
		            
		            // Entry is allowed only when the yesterday flag is "t". Flag "1" shows both
		            // grade tables and their rows and hides the regular input table; any other
		            // flag does the reverse.
		            if (yesterdayEntryFlag.equals("t")) {
		            	
		            	if(regularorGrowerFlag.equals("1")){
			            	tl_MaleGrades.setVisibility(View.VISIBLE);
			            	tl_FemaleGrades.setVisibility(View.VISIBLE);
			            	tr_FemaleRow.setVisibility(View.VISIBLE);
			        		tr_MaleRow.setVisibility(View.VISIBLE);
			        		tl_InputField.setVisibility(View.GONE);
		            	}
			            else{
			            	tl_MaleGrades.setVisibility(View.GONE);
			            	tl_FemaleGrades.setVisibility(View.GONE);
			            	tr_FemaleRow.setVisibility(View.GONE);
			        		tr_MaleRow.setVisibility(View.GONE);
			        		tl_InputField.setVisibility(View.VISIBLE);
			            }
		            	
		            	// Standard weights must be loaded before submit. checkCurrentDateEntry
		            	// answers asynchronously, so currentDateFlag stays "" until the reply
		            	// arrives.
		            	getSetData();
		            	
		            	// The summary table and submit button are shown again here because a
		            	// placement without yesterday's entry hides them.
		            	tl_ShedBatchData.setVisibility(View.VISIBLE);
		            	submit.setVisibility(View.VISIBLE);
		            	// Runs after getSetData, and its reset of currentDateFlag keeps submit
		            	// blocked until the reply for this placement arrives.
		            	checkCurrentDateEntry();
		            }
		            else{
		            	// Without yesterday's entry all input areas and submit are hidden. Alert 9
		            	// uses the "Same" key, so OK only closes the dialog and the user can pick
		            	// another placement.
		            	tl_InputField.setVisibility(View.GONE);
		            	tl_MaleGrades.setVisibility(View.GONE);
		            	tl_FemaleGrades.setVisibility(View.GONE);
		            	tr_FemaleRow.setVisibility(View.GONE);
		        		tr_MaleRow.setVisibility(View.GONE);
		            	tl_ShedBatchData.setVisibility(View.GONE);
		            	submit.setVisibility(View.GONE);
		            	if (isShown == true) {
		    				myDialog1.dismiss();
		    				alert(9, "Same");
		    			} else {
		    				alert(9, "Same");
		    			}
		            }
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
				});
			}
		} catch (Exception e) {
			// Any parse or request failure in this method shows the generic error alert, which
			// returns to GridActivity on OK.
			if (isShown == true) {
				myDialog1.dismiss();
				alert(2, "Grid");
			} else {
				alert(2, "Grid");
			}
		}
	}  
    /**
     * Fetches data for selectedplacementId and fills the summary texts, the regular inputs and
     * both grade tables. The reply is ';'-separated: female and male opening balance, age, female
     * and male standard weight, female and male actual weight, then the grade data.
     */
    public void getSetData() {
		try {

			String requst_data = url + "P_Weight_GetData";			

			JSONArray inputB = new JSONArray();
			inputB.put(selectedplacementId);
			inputB.put(empId);
			inputB.put(dbName);

			Post_Async_Task getprevioustask = new Post_Async_Task();
			getprevioustask.execute(requst_data, selectedplacementId, empId,dbName);
			String previousData = getprevioustask.get();
			
			if (previousData.equals("E")) {
				if (isShown == true) {
					myDialog1.dismiss();
					alert(8, "Grid");
				} else {
					alert(8, "Grid");
				}
			} else {
				
				// Because the whole reply is split on ';', the grade part can hold none; if more
				// than eight tokens arrive, the loop keeps the last group of eight.
				StringTokenizer tokens = new StringTokenizer(previousData, ";");
				String obal_F = "", obal_M = "", age = "", stdWt_F = "", stdWt_M = "", actlWt_F = "", actlWt_M = "";
				String getGradeData = "";
				
				while (tokens.hasMoreElements()) {
					obal_F = tokens.nextElement().toString();
					obal_M = tokens.nextElement().toString();
					age = tokens.nextElement().toString();
					stdWt_F = tokens.nextElement().toString();
					stdWt_M = tokens.nextElement().toString();
					actlWt_F = tokens.nextElement().toString();
					actlWt_M = tokens.nextElement().toString();
					getGradeData = tokens.nextElement().toString();
				}
					
				// The values start as "", so a reply with no tokens makes parseInt throw and ends
				// in the catch.
				int openingBalFemale = Integer.parseInt(obal_F);
				int openingBalMale = Integer.parseInt(obal_M);
				
				// A side with zero opening balance is prefilled with 0 birds and 0.0 weight and
				// locked. The regular submit's nonzero check applies only to a side whose balance
				// is above 0, so a locked side passes it.
				if(openingBalFemale == 0){
					edt_femaleWt.setText("0.0");  
			        edt_femBirds.setText("0");
			        edt_femaleWt.setEnabled(false);
			        edt_femBirds.setEnabled(false);
				}else{
					// A nonzero balance clears and re-enables the fields, removing any values left
					// from the previously selected placement.
					edt_femaleWt.setText("");  
			        edt_femBirds.setText("");
			        edt_femaleWt.setEnabled(true);
			        edt_femBirds.setEnabled(true);
				}
				if(openingBalMale == 0){					
					edt_maleBirds.setText("0");  
					edt_maleWt.setText("0.0");
					edt_maleBirds.setEnabled(false);
					edt_maleWt.setEnabled(false);
				}else{					
					edt_maleBirds.setText(""); 
					edt_maleWt.setText("");
					edt_maleBirds.setEnabled(true);
					edt_maleWt.setEnabled(true);
				}

				txt_femaleOpBal.setText(obal_F);
				txt_maleOpBal.setText(obal_M);
				txt_femaleStdWt.setText(stdWt_F);
				txt_maleStdWt.setText(stdWt_M);
				txt_femaleActualWt.setText(actlWt_F);
				txt_maleActualWt.setText(actlWt_M);
				
				floatFemStdWt = Float.parseFloat(stdWt_F);
		        floatMaleStdWt = Float.parseFloat(stdWt_M);
							
		        float floatfemactl = Float.parseFloat(actlWt_F);
		        float floatmalactl = Float.parseFloat(actlWt_M);
	        		        
				// The shown difference is actual minus standard: standard 1500 and actual 1450
				// give 50 here, displayed as "-50.000". The zero case is formatted without
				// negation, so the value stays 0.0 and does not become -0.0.
				float femaleWtDiff = floatFemStdWt-floatfemactl;
		        float maleWtDiff = floatMaleStdWt-floatmalactl;
		        
		        // Three decimals are used for the differences, unlike the two of nf.
		        NumberFormat formatter = new DecimalFormat("#0.000"); 

		        if(femaleWtDiff == 0){		    
		        	txt_femaleWtDiff.setText(formatter.format(femaleWtDiff));
		        }else{
		        	txt_femaleWtDiff.setText(formatter.format(-femaleWtDiff));
		        }		      	       
		        if(maleWtDiff == 0){		        	
		        	txt_maleWtDiff.setText(formatter.format(maleWtDiff));
		        }else{
		        	txt_maleWtDiff.setText(formatter.format(-maleWtDiff));
		        }
	        
		        txt_Age.setText(age);
	       		        
		        // Each list gets "count;gradeName" strings for one side, in server row order.
		        List<String> getgrade_F=new ArrayList<String>();
		        List<String> getgrade_M=new ArrayList<String>();
	        
		        // When grade data is "Empty", the grade tables and their lists are rebuilt with no
		        // grade rows, so none of the last placement's rows stay.
		        if (!getGradeData.equals("Empty")) {
		        	
		        	// Grade data uses the same marker layout as the placement list: split on
		        	// "\nn", count after it, rows from index 1 of the first part. Each row holds
		        	// female count, male count and grade name separated by '>'. E.g.
		        	// "\n10>12>A\nn1" adds "10;A" to the female list and "12;A" to the male list.
		        	String[] separated1 = getGradeData.split("\nn");
		        	int maxCount = Integer.parseInt(separated1[1]);
		        	
		        	for (int i = 1; i <= maxCount; i++) {
		        		String[] separated = separated1[0].split("\n");
		        		StringTokenizer gradeTokens = new StringTokenizer(separated[i],">");
		        		String maleGrade="", femaleGrade="", gradeName="";
			            while (gradeTokens.hasMoreElements()) {	                    
		                    femaleGrade = gradeTokens.nextElement().toString();
		                    maleGrade = gradeTokens.nextElement().toString();
		                    gradeName = gradeTokens.nextElement().toString();
			            }
			            getgrade_F.add(femaleGrade+";"+gradeName);
		                getgrade_M.add(maleGrade+";"+gradeName);
		        	}
		        }     	
		        // Each builder rebuilds its own table and lists even from an empty list, and the
		        // grower submit later reads those lists by index.
		        showMaleGradesForWeight(getgrade_M); 
		        showFemaleGradesForWeight(getgrade_F);
				
			}
		} catch (Exception e) {
            if (isShown == true) {
                myDialog1.dismiss();
                alert(2, "Grid");
            } else {
                alert(2, "Grid");
            }
        }
	}
    /**
     * Rebuilds the male grade table from "birds;grade" strings: a header row, then one row per
     * grade with a label, a birds field prefilled with the server count and a weight field. Each
     * row's count and views go into the four male lists at the same index.
     */
    public void showMaleGradesForWeight( List<String> Gradelist )
    {
    	// Clearing the lists together with removeAllViews keeps the list indexes matched to the
    	// rows now on screen.
    	MaleZeroBirdList.clear();
		MaleGradeList.clear();
		MaleGradeBirdList.clear();	
		MaleGradeWeightList.clear();
		
    	tl_MaleGrades.removeAllViews();
    	
    	// The text of txt_weight_fontcode picks the text size: "l" gives 18, "n" or "s" give 14,
    	// and any other value keeps the default size.
    	TextView fontcode = (TextView) findViewById(R.id.txt_weight_fontcode); 
    	String fontCode = fontcode.getText().toString();
    	
    	ViewGroup.LayoutParams tableLayoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT); 

    	TableRow tableRow = new TableRow(this);
		tableRow.setLayoutParams(tableLayoutParams);
		tableRow.setGravity(Gravity.CENTER); 
		
		TextView txt_heading_grade = new TextView(this);
		txt_heading_grade.setText("Grade");
		txt_heading_grade.setGravity(Gravity.CENTER);
		txt_heading_grade.setTypeface(Typeface.SERIF);
		txt_heading_grade.setTextColor(Color.BLACK);
		txt_heading_grade.setPadding(2, 5, 2, 5);		 
		
		TextView txt_heading_birds = new TextView(this);
		txt_heading_birds.setText("Birds");
		txt_heading_birds.setGravity(Gravity.CENTER);
		txt_heading_birds.setTypeface(Typeface.SERIF);
		txt_heading_birds.setTextColor(Color.BLACK);
		txt_heading_birds.setPadding(2, 5, 2, 5);
		
		TextView txt_heading_weight = new TextView(this);
		txt_heading_weight.setText("Weight(gm)");
		txt_heading_weight.setGravity(Gravity.CENTER);
		txt_heading_weight.setTypeface(Typeface.SERIF);
		txt_heading_weight.setTextColor(Color.BLACK);
		txt_heading_weight.setPadding(2, 5, 2, 5);
		
		if (fontCode.equals("l")) {
			txt_heading_grade.setTextSize(18);
			txt_heading_birds.setTextSize(18);
			txt_heading_weight.setTextSize(18);
		} else if (fontCode.equals("n") || fontCode.equals("s")) {
			txt_heading_grade.setTextSize(14);
			txt_heading_birds.setTextSize(14);
			txt_heading_weight.setTextSize(14);
		}
		// Each column gets about a third of the display width, with the first two 15 pixels
		// narrower; e.g. width 720 gives 225, 225 and 240.
		txt_heading_grade.setWidth(width / 3 - 15);
		txt_heading_birds.setWidth(width / 3 - 15);
		txt_heading_weight.setWidth(width / 3 );
						
		tableRow.addView(txt_heading_grade);			
		tableRow.addView(txt_heading_birds);
		tableRow.addView(txt_heading_weight);
		tl_MaleGrades.addView(tableRow);
		
		// The rows are held in final arrays so each watcher can reach its own birds field through
		// the captured index.
		TableRow[] tr_RowLabel = new TableRow[Gradelist.size()+1];	
		TextView[] txt_Grade = new TextView[Gradelist.size()+1];	
		final EditText[] ed_Birds = new EditText[Gradelist.size()+1];
		final EditText[] ed_Weight = new EditText[Gradelist.size()+1];
		
    	for (int i = 0; i < Gradelist.size(); i++) {
        	// Each entry must split into at least two parts. The label shows grade+"("+birds+")",
        	// e.g. "A(12)", and its first character later becomes the row key on submit.
        	String[] Grades = Gradelist.get(i).toString().split(";");
        	final String birds = Grades[0];
        	String grade = Grades[1];
        	
        	tr_RowLabel[i] = new TableRow(this);
			tr_RowLabel[i].setGravity(Gravity.CENTER);
			
			txt_Grade[i] = new TextView(this);			
			// The server count, kept as text, is the upper limit for this birds field and decides
			// on submit whether a zero entry is refused.
			MaleZeroBirdList.add(birds); 
			txt_Grade[i].setTextColor(Color.BLACK);
			txt_Grade[i].setTypeface(Typeface.SERIF);
			txt_Grade[i].setGravity(Gravity.LEFT);
			txt_Grade[i].setText(grade+"("+birds+")");
			MaleGradeList.add(txt_Grade[i]);	
			
			ed_Birds[i] = new EditText(this);
			ed_Birds[i].setTextColor(Color.BLACK);
			ed_Birds[i].setTypeface(Typeface.SERIF);
			ed_Birds[i].setPadding(5, 5, 5, 5);
			ed_Birds[i].setInputType(InputType.TYPE_CLASS_NUMBER);
			ed_Birds[i].setText(birds);
			MaleGradeBirdList.add(ed_Birds[i]);
			
			ed_Weight[i] = new EditText(this);
			ed_Weight[i].setTextColor(Color.BLACK);
			ed_Weight[i].setTypeface(Typeface.SERIF);
			ed_Weight[i].setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
			// A grade with zero birds is locked at 0 and 0.0, so its row passes the empty-field
			// check on submit.
			if(birds.equals("0")){  
				ed_Birds[i].setEnabled(false);
				ed_Weight[i].setText("0.0"); 				
				ed_Weight[i].setEnabled(false);
			}			
			MaleGradeWeightList.add(ed_Weight[i]);
			
			final int index = i;
			// The watcher acts only while the field has focus, so the setText(birds) during
			// construction does not trigger it. After it clears the field, the re-entry sees empty
			// text and stops.
			ed_Birds[i].addTextChangedListener(new TextWatcher() {
			    @Override
			    public void afterTextChanged(Editable s) { 		    	
			    	
			    	if(ed_Birds[index].isFocused()){
			    		
			    	try{
						
					final String male_Birds = ed_Birds[index].getText().toString();				
					
					if(birds.length()>0 && male_Birds.length()>0 ){
						
						int Birds_value = Integer.parseInt(birds);
						int Entered_value = Integer.parseInt(male_Birds);
						
						// Entering more birds than the server count, e.g. 15 when the grade has
						// 12, clears the field and shows alert 6 without leaving the screen.
						if(Entered_value > Birds_value){
							ed_Birds[index].setText("");
							if (isShown == true) {
								myDialog1.dismiss();
								alert(6, "Same");
							} else {
								alert(6, "Same");
							}
						}
					}   
					
					}catch(Exception e)
					{
						e.getMessage();	
						// A number too large for int lands here; only the toast shows, and the
						// text stays in the field.
						Toast.makeText(getApplicationContext(),"Oops! Something went wrong please try again later", Toast.LENGTH_LONG).show();
					}   
    		
			    	}
			    }
			    @Override
			    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			    }
			    @Override
			    public void onTextChanged(CharSequence s, int start, int before, int count) {
			    }
			});
			
			if (fontCode.equals("l")) {
				txt_Grade[i].setTextSize(18);
				ed_Birds[i].setTextSize(18);
				ed_Weight[i].setTextSize(18);
			} else if (fontCode.equals("n") || fontCode.equals("s")) {
				txt_Grade[i].setTextSize(14);
				ed_Birds[i].setTextSize(14);
				ed_Weight[i].setTextSize(14);
			}
			
			txt_Grade[i].setWidth(width / 3 - 15);
			ed_Birds[i].setWidth(width / 3 - 15);
			ed_Weight[i].setWidth(width / 3 );
						
			tr_RowLabel[i].addView(txt_Grade[i]);
			tr_RowLabel[i].addView(ed_Birds[i]);
			tr_RowLabel[i].addView(ed_Weight[i]);
			tl_MaleGrades.addView(tr_RowLabel[i]);
        }
    }
    /**
     * Builds the female table the same way as the male one, filling tl_FemaleGrades and the four
     * female lists. The grower submit pairs index i of the female lists with index i of the male
     * lists.
     */
    public void showFemaleGradesForWeight( List<String> Gradelist )
    {
    	FemaleZeroBirdList.clear();
		FemaleGradeList.clear();
		FemaleGradeBirdList.clear();	
		FemaleGradeWeightList.clear();
		
    	tl_FemaleGrades.removeAllViews();
    	
    	TextView fontcode = (TextView) findViewById(R.id.txt_weight_fontcode); 
    	String fontCode = fontcode.getText().toString();
    	
    	ViewGroup.LayoutParams tableLayoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT); 

    	TableRow tableRow = new TableRow(this);
		tableRow.setLayoutParams(tableLayoutParams);
		tableRow.setGravity(Gravity.CENTER); 
		
		TextView txt_heading_grade = new TextView(this);
		txt_heading_grade.setText("Grade");
		txt_heading_grade.setGravity(Gravity.CENTER);
		txt_heading_grade.setTypeface(Typeface.SERIF);
		txt_heading_grade.setTextColor(Color.BLACK);
		txt_heading_grade.setPadding(2, 5, 2, 5);		 
		
		TextView txt_heading_birds = new TextView(this);
		txt_heading_birds.setText("Birds");
		txt_heading_birds.setGravity(Gravity.CENTER);
		txt_heading_birds.setTypeface(Typeface.SERIF);
		txt_heading_birds.setTextColor(Color.BLACK);
		txt_heading_birds.setPadding(2, 5, 2, 5);
		
		TextView txt_heading_weight = new TextView(this);
		txt_heading_weight.setText("Weight(gm)");
		txt_heading_weight.setGravity(Gravity.CENTER);
		txt_heading_weight.setTypeface(Typeface.SERIF);
		txt_heading_weight.setTextColor(Color.BLACK);
		txt_heading_weight.setPadding(2, 5, 2, 5);
		
		if (fontCode.equals("l")) {
			txt_heading_grade.setTextSize(18);
			txt_heading_birds.setTextSize(18);
			txt_heading_weight.setTextSize(18);
		} else if (fontCode.equals("n") || fontCode.equals("s")) {
			txt_heading_grade.setTextSize(14);
			txt_heading_birds.setTextSize(14);
			txt_heading_weight.setTextSize(14);
		}
		txt_heading_grade.setWidth(width / 3 - 15);
		txt_heading_birds.setWidth(width / 3 - 15);
		txt_heading_weight.setWidth(width / 3 );
						
		tableRow.addView(txt_heading_grade);			
		tableRow.addView(txt_heading_birds);
		tableRow.addView(txt_heading_weight);
		tl_FemaleGrades.addView(tableRow);
		
		TableRow[] tr_RowLabel = new TableRow[Gradelist.size()+1];	
		TextView[] txt_Grade = new TextView[Gradelist.size()+1];	
		final EditText[] ed_Birds = new EditText[Gradelist.size()+1];
		final EditText[] ed_Weight = new EditText[Gradelist.size()+1];
		
    	for (int i = 0; i < Gradelist.size(); i++) {
        	String[] Grades = Gradelist.get(i).toString().split(";");
        	final String birds = Grades[0];
        	String grade = Grades[1];
        	
        	tr_RowLabel[i] = new TableRow(this);
			tr_RowLabel[i].setGravity(Gravity.CENTER);
			
			FemaleZeroBirdList.add(birds);
			txt_Grade[i] = new TextView(this);
			txt_Grade[i].setGravity(Gravity.LEFT);
			txt_Grade[i].setTextColor(Color.BLACK);
			txt_Grade[i].setTypeface(Typeface.SERIF);
			txt_Grade[i].setText(grade+"("+birds+")");
			FemaleGradeList.add(txt_Grade[i]);	
			
			ed_Birds[i] = new EditText(this);
			ed_Birds[i].setTextColor(Color.BLACK);
			ed_Birds[i].setTypeface(Typeface.SERIF);
			ed_Birds[i].setPadding(5, 5, 5, 5);
			ed_Birds[i].setInputType(InputType.TYPE_CLASS_NUMBER);
			ed_Birds[i].setText(birds);
			FemaleGradeBirdList.add(ed_Birds[i]);
			
			ed_Weight[i] = new EditText(this);
			ed_Weight[i].setTextColor(Color.BLACK);
			ed_Weight[i].setTypeface(Typeface.SERIF);
			ed_Weight[i].setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
			if(birds.equals("0")){  
				ed_Birds[i].setEnabled(false);
				ed_Weight[i].setText("0.0"); 				
				ed_Weight[i].setEnabled(false);
			}			
			FemaleGradeWeightList.add(ed_Weight[i]);
			
			final int index = i;
			ed_Birds[i].addTextChangedListener(new TextWatcher() {
			    @Override
			    public void afterTextChanged(Editable s) { 		    	
			    	
			    	// The same focus-guarded check against this grade's server count as on the
			    	// male side.
			    	if(ed_Birds[index].isFocused()){
			    		
			    	try{
						
					final String female_Birds = ed_Birds[index].getText().toString();				
					
					if(birds.length()>0 && female_Birds.length()>0 ){
						
						int Birds_value = Integer.parseInt(birds);
						int Entered_value = Integer.parseInt(female_Birds);
						
						if(Entered_value > Birds_value){
							ed_Birds[index].setText("");
							if (isShown == true) {
								myDialog1.dismiss();
								alert(6, "Same");
							} else {
								alert(6, "Same");
							}
						}
					}   
					
					}catch(Exception e)
					{
						e.getMessage();	
						Toast.makeText(getApplicationContext(),"Oops! Something went wrong please try again later", Toast.LENGTH_LONG).show();
					}   
    		
			    	}
			    }
			    @Override
			    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			    }
			    @Override
			    public void onTextChanged(CharSequence s, int start, int before, int count) {
			    }
			});
			
			if (fontCode.equals("l")) {
				txt_Grade[i].setTextSize(18);
				ed_Birds[i].setTextSize(18);
				ed_Weight[i].setTextSize(18);
			} else if (fontCode.equals("n") || fontCode.equals("s")) {
				txt_Grade[i].setTextSize(14);
				ed_Birds[i].setTextSize(14);
				ed_Weight[i].setTextSize(14);
			}
			
			txt_Grade[i].setWidth(width / 3 - 15);
			ed_Birds[i].setWidth(width / 3 - 15);
			ed_Weight[i].setWidth(width / 3 );
						
			tr_RowLabel[i].addView(txt_Grade[i]);
			tr_RowLabel[i].addView(ed_Birds[i]);
			tr_RowLabel[i].addView(ed_Weight[i]);
			tl_FemaleGrades.addView(tr_RowLabel[i]);
        }
    	
    }
    /**
     * Attaches the submit click handler once, after authentication. The handler reads the
     * selection state, flags and standard weights at click time, not when it is attached.
     */
    public void SubmitButton() {    	
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// currentDateFlag is "" until the CheckCurrentDateEntry reply for the current
            	// placement arrives, so a tap made before that reply shows the mortality-entry
            	// prompt.
            	if(currentDateFlag.equals("1")){
            		// A standard weight of 0 or less on either side blocks submit with alert 11,
            		// since the tolerance band would then be zero wide.
            		if ((floatFemStdWt>0) && (floatMaleStdWt>0)) {
		            	if(regularorGrowerFlag.equals("0")){						
			            	submitRegularWeightEntry();
		            	}
		            	else if(regularorGrowerFlag.equals("1")){
		            		submitGrowerWeightEntry();
		            	}       		
		            } else {
		                if (isShown == true) {
		                    myDialog1.dismiss();
		                    alert(11, "Grid");
		                } else {
		                    alert(11, "Grid");
		                }       
		            }
            	}else{
            		// This prompt is a plain AlertDialog, not the custom one, so it neither sets
            		// isShown nor replaces myDialog1.
            		final AlertDialog.Builder ald1 = new AlertDialog.Builder(WeightEntry.this);					
					ald1.setMessage("Please Do First Mortality and Culls Entry.");
					ald1.setCancelable(false);
					ald1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					final AlertDialog alert = ald1.create();
					alert.show();
            	}		
            }
        });
    }
    
    /**
     * Validates the grade rows of both sides and posts them as one text block. A first pass notes
     * empty fields and zero entries; a second pass builds one line per row index, checks that
     * row's totals against the band and counts rows that pass. Every row must pass before the
     * post.
     */
    public void submitGrowerWeightEntry(){
		try{
			
			String maleNull="";
			String maleZeroNotAllowed="";
			String maleEnteredAllowed="";
			// The three strings work as flags: text is appended when a row hits that case, and the
			// later tests only use contains.
			for(int i=0;i<MaleGradeList.size();i++)
        	{				      
				String Male_BirdsForAllowed = MaleZeroBirdList.get(i).toString();
				String Male_Birds = MaleGradeBirdList.get(i).getText().toString();
				String Male_Weight = MaleGradeWeightList.get(i).getText().toString();
				if(!(Male_Birds.length()>0 && Male_Weight.length()>0)){
					maleNull += "No";
				} else{
					// Text that does not parse, such as a lone ".", throws here and ends in the
					// generic error alert.
					int Male_BirdsCount = Integer.parseInt(Male_Birds);
					float Male_WeightCount = Float.parseFloat(Male_Weight);
					int Male_ZeroNotEntered = Integer.parseInt(Male_BirdsForAllowed);
					
					// A zero bird count or weight is refused only for grades whose server count is
					// above 0. E.g. server 12 with 0 entered marks ZeroNotAllowed, while server 0
					// with the locked 0 and 0.0 marks ZeroAllowed.
					if((Male_BirdsCount==0 || Male_WeightCount==0) && (Male_ZeroNotEntered>0)){
						maleZeroNotAllowed += "ZeroNotAllowed";
					}else{
						maleEnteredAllowed += "ZeroAllowed";
					}
				}
        	}
			
			String femNull="";
			String femZeroNotAllowed="";
			String femEnteredAllowed="";
			for(int i=0;i<FemaleGradeList.size();i++)
        	{		 				    
				String Fem_BirdsForAllowed = FemaleZeroBirdList.get(i).toString();
				String Fem_Birds = FemaleGradeBirdList.get(i).getText().toString();
				String Fem_Weight = FemaleGradeWeightList.get(i).getText().toString();
				if(!(Fem_Birds.length()>0 && Fem_Weight.length()>0)){
					femNull += "No";
				} else{
					int fem_BirdsCount = Integer.parseInt(Fem_Birds);
					float fem_WeightCount = Float.parseFloat(Fem_Weight);
					int Fem_ZeroNotEntered = Integer.parseInt(Fem_BirdsForAllowed);
					
					if((fem_BirdsCount==0 || fem_WeightCount==0) && (Fem_ZeroNotEntered>0)){
						femZeroNotAllowed += "ZeroNotAllowed";
					}else{
						femEnteredAllowed += "ZeroAllowed";
					}
				}
        	}
						
			// An empty field on either side ends with alert 3 and nothing is posted.
			if(!(femNull.contains("No")) && !(maleNull.contains("No"))){
				int total_Rows;
				
				// total_Rows is the larger of the two list sizes. A side whose size equals i
				// supplies no text for that row, and its birds and weight then default to "0" and
				// "0.0".
				if(FemaleGradeList.size() > MaleGradeList.size()){
					total_Rows = FemaleGradeList.size();
				}
				else{
					total_Rows = MaleGradeList.size();
				}
				
				int Entered_Results = 0;
				String response_final="";
				
				for(int i=0;i<total_Rows;i++)
	        	{				        
					String GradeText_M = null,GradeText_F = null,BirdsText_M = null,BirdsText_F = null,WeightText_M = null,WeightText_F = null;
					String ddlgradeText = null, ddlmkeyText = null;
					if(MaleGradeList.size()!=i){
						GradeText_M = MaleGradeList.get(i).getText().toString();
						BirdsText_M = MaleGradeBirdList.get(i).getText().toString();
						WeightText_M = MaleGradeWeightList.get(i).getText().toString();
					}
					if(GradeText_M != null){
						// The row key is the first character of the grade label, e.g. "A(12)"
						// gives "A".
						ddlmkeyText = GradeText_M.substring(0, 1);
					}
					if(BirdsText_M == null){
						BirdsText_M="0";
					}
					if(WeightText_M == null){
						WeightText_M="0.0";
					}	
					
					if(FemaleGradeList.size()!=i){
						GradeText_F = FemaleGradeList.get(i).getText().toString();
						BirdsText_F = FemaleGradeBirdList.get(i).getText().toString();
						WeightText_F = FemaleGradeWeightList.get(i).getText().toString();
					}
					if(GradeText_F != null){
						ddlgradeText = GradeText_F.substring(0, 1);
					}
					if(BirdsText_F == null){
						BirdsText_F="0";
					}
					if(WeightText_F == null){
						WeightText_F="0.0";
					}	
					
					// Row key: the female grade letter when present, blank when both sides differ
					if( (ddlgradeText != null) || (ddlmkeyText == null) ){
						// E.g. female "A" and male "A" give "A", female "A" with no male row gives
						// "A", and female "A" with male "B" gives "".
						if ((ddlgradeText.equals(ddlmkeyText)) || (ddlgradeText != null && ddlmkeyText == null)) {
							ddlmkeyText = ddlgradeText;
					    } else {
					    	ddlmkeyText = "";
					    }
					}
					
					// Each row appends "\nkey;maleBirds;femaleBirds;maleWeight;femaleWeight", e.g.
					// "\nA;12;10;18000;15000". The male values come first here, while the grade
					// data arrived female first.
					response_final += "\n" + ddlmkeyText + ";" + BirdsText_M +";"+BirdsText_F +";"+ WeightText_M + ";" +WeightText_F;
					
					int entered_fem = Integer.parseInt(BirdsText_F);
					// The allowed total weight is the standard weight times the entered birds,
					// plus or minus 10 percent, or 80 percent for the two database names named in
					// the test. E.g. female standard 1500 with 10 birds gives 15000 and a band of
					// 13500 to 16500 gm.
					double femstd = floatFemStdWt * entered_fem;		        
			        double fem_res = 0.0,fem_mintotal = 0.0,fem_maxtotal = 0.0;
			        
			        if("a0316".equalsIgnoreCase(dbName) || "a0155wb".equalsIgnoreCase(dbName) == true){
				        fem_res = ((floatFemStdWt * entered_fem) * 0.8);
				        fem_mintotal = ((femstd)-fem_res);
				        fem_maxtotal = ((femstd)+fem_res);				        
			        }else{
			    		fem_res = ((floatFemStdWt * entered_fem) * 0.1);
			    		fem_mintotal = ((femstd)-fem_res);
			    		fem_maxtotal = ((femstd)+fem_res);			    			
			    	}
			        
			        int entered_male = Integer.parseInt(BirdsText_M);
			        double malestd = floatMaleStdWt * entered_male;
			        double male_res = 0.0,male_mintotal = 0.0,male_maxtotal = 0.0;

			        if("a0316".equalsIgnoreCase(dbName) || "a0155wb".equalsIgnoreCase(dbName) == true){
				        male_res = ((floatMaleStdWt * entered_male) * 0.8);
				        male_mintotal = ((malestd)-male_res);
				        male_maxtotal = ((malestd)+male_res);				        
			        }else{
			        	male_res = ((floatMaleStdWt * entered_male) * 0.1);
			        	male_mintotal = ((malestd)-male_res);
			        	male_maxtotal = ((malestd)+male_res);			        		
			    	}
			        
					// The entered weight is compared as a total for the row, not per bird.
					double entered_weightfemale = Double.parseDouble(WeightText_F);
			        double entered_weightmale = Double.parseDouble(WeightText_M);            
			        
			        // A row counts only when both sides fall inside their bands. A side with 0
			        // birds has a band of exactly 0, so its weight must also be 0.
			        if (((fem_mintotal <= entered_weightfemale) && (fem_maxtotal >= entered_weightfemale)) && ((male_mintotal <= entered_weightmale) && (male_maxtotal >= entered_weightmale))){					
						Entered_Results++; 
					}    
	        	}
								
	        	// The block ends with the marker "\nn" and the row count, the same layout the
	        	// server uses for its lists, e.g. "\nA;12;10;18000;15000\nn1".
	        	response_final += "\n" + "n" + total_Rows;
	        	
	        	// Alert 10 appears when some grade with birds got a zero entry, unless both sides
	        	// also have at least one row that passed the zero check.
	        	if((femZeroNotAllowed.contains("ZeroNotAllowed") || maleZeroNotAllowed.contains("ZeroNotAllowed")) && !(femEnteredAllowed.contains("ZeroAllowed") && maleEnteredAllowed.contains("ZeroAllowed"))){
	        		if (isShown == true) {
	                    myDialog1.dismiss();
	                    alert(10, "Same");
	                } else {
	                    alert(10, "Same");
	                }
	        	}
	        	else{
					 // Fewer passing rows than total rows shows alert 5, which states the per-bird
					 // band.
					 if (Entered_Results < total_Rows) {
						if (isShown == true) {
							myDialog1.dismiss();
							alert(5, "Same");
						} else {
							alert(5, "Same");
						}
					} else {
						// Posts placement, employee, database, type "G" and the row block. Replies
						// "E", "F" and "S" map to alerts 8, 4 and 1, all returning to GridActivity
						// on OK; any other reply shows nothing.
						String request = url + "P_Weight_InsertBirdWt";

						JSONArray jsonArray = new JSONArray();
						jsonArray.put(selectedplacementId);
						jsonArray.put(empId);
						jsonArray.put(dbName);
						jsonArray.put("G");
						jsonArray.put(response_final);

						Post_Async_Task postTask = new Post_Async_Task();
						postTask.execute(request, selectedplacementId,empId, dbName,"G", response_final);							

						String response = postTask.get();
						if (response.equals("E")) {
							if (isShown == true) {
								myDialog1.dismiss();
								alert(8, "Grid");
							} else {
								alert(8, "Grid");
							}
						} else if (response.equals("F")) {
							if (isShown == true) {
								myDialog1.dismiss();
								alert(4, "Grid");
							} else {
								alert(4, "Grid");
							}
						} else if (response.equals("S")) {
							if (isShown == true) {
								myDialog1.dismiss();
								alert(1, "Grid");
							} else {
								alert(1, "Grid");
							}
						}
					}
	        	}						
			}else { 				
				if (isShown == true) {
					myDialog1.dismiss();
					alert(3, "Same");
				} else {
					alert(3, "Same");
				}
			}
		}catch(Exception e){
        	if(isShown == true)
            { 
                myDialog1.dismiss();
                alert(2,"Grid");                    
            }
            else
            { 
                alert(2,"Grid");
            }   
        }
	}

    /**
     * Validates and posts one female/male pair of bird counts and total weights. The opening
     * balances are read back from the summary texts, so getSetData must already have filled them,
     * or parseFloat throws into the error alert.
     */
    public void submitRegularWeightEntry(){
		try{
			
			String getopenfemale = txt_femaleOpBal.getText().toString();
			String getopenmale = txt_maleOpBal.getText().toString();
			
			float femaleopbal=Float.parseFloat(getopenfemale);
			float maleopbal = Float.parseFloat(getopenmale);
			
			// Each input is normalised before the checks: whitespace runs become one space, the
			// ends are trimmed, apostrophes and commas are removed and each backslash is doubled.
			// E.g. " 1,500 " becomes "1500", and these cleaned strings are what get posted.
			String femWeight = edt_femaleWt.getText().toString().replaceAll( "\\s+", " " ).trim().replace("'", "").replace("\\", "\\\\").replace(",", "");
			String maleWeight = edt_maleWt.getText().toString().replaceAll( "\\s+", " " ).trim().replace("'", "").replace("\\", "\\\\").replace(",", "");
			String femBirds = edt_femBirds.getText().toString().replaceAll( "\\s+", " " ).trim().replace("'", "").replace("\\", "\\\\").replace(",", "");
			String maleBirds = edt_maleBirds.getText().toString().replaceAll( "\\s+", " " ).trim().replace("'", "").replace("\\", "\\\\").replace(",", "");
			
			if(!(femWeight.length()>0 && maleWeight.length()>0 && femBirds.length()>0 && maleBirds.length()>0 ))
			{
				if (isShown == true) {
					myDialog1.dismiss();
					alert(3, "Same");
				} else {
					alert(3, "Same");
				}
			}
			else
			{				
				float femaleBirds = Float.parseFloat(femBirds);
				double femaleWeight = Double.parseDouble(femWeight);
				float maleBirdsCount = Float.parseFloat(maleBirds);
				double maleWeightValue = Double.parseDouble(maleWeight);
				
				// The nonzero check applies only to a side with an opening balance above 0; a side
				// locked at balance 0 passes.
				if(((femaleopbal > 0) && ((femaleBirds <= 0) || (femaleWeight <= 0)))){
					if (isShown == true) {
						myDialog1.dismiss();
						alert(10, "Same");
					} else {
						alert(10, "Same");
					}
					return;
				}
				if(((maleopbal > 0) && ((maleBirdsCount <= 0) || (maleWeightValue <= 0)))){
					if (isShown == true) {
						myDialog1.dismiss();
						alert(10, "Same");
					} else {
						alert(10, "Same");
					}
					return;
				}
								
				// The band is the same as in the grower path; e.g. male standard 2000 with 5 birds
				// gives 10000 and a band of 9000 to 11000 gm at 10 percent.
				double femstd = floatFemStdWt * femaleBirds;
				double malestd = floatMaleStdWt * maleBirdsCount;
				
				double fem_res = 0.0,fem_mintotal = 0.0,fem_maxtotal = 0.0;
				
				if("a0316".equalsIgnoreCase(dbName) || "a0155wb".equalsIgnoreCase(dbName) == true){
			        fem_res = ((floatFemStdWt * femaleBirds) * 0.8);
			        fem_mintotal = ((femstd)-fem_res);
			        fem_maxtotal = ((femstd)+fem_res);			        
		        }else{
		        	fem_res = ((floatFemStdWt * femaleBirds) * 0.1);
		        	fem_mintotal = ((femstd)-fem_res);
		        	fem_maxtotal = ((femstd)+fem_res);
		    	}
								
		        double male_res = 0.0,male_mintotal = 0.0,male_maxtotal = 0.0;
		        
		        if("a0316".equalsIgnoreCase(dbName) || "a0155wb".equalsIgnoreCase(dbName) == true){
			        male_res = ((floatMaleStdWt * maleBirdsCount) * 0.8);
			        male_mintotal = ((malestd)-male_res);
			        male_maxtotal = ((malestd)+male_res);				        
		        }else{
		        	male_res = ((floatMaleStdWt * maleBirdsCount) * 0.1);
		        	male_mintotal = ((malestd)-male_res);
		        	male_maxtotal = ((malestd)+male_res);			        		
				}
									
				// Birds above the opening balance, e.g. 120 with balance 100, show alert 6 before
				// the weight band is checked.
				if ((femaleBirds <= femaleopbal) && (maleBirdsCount <= maleopbal)) {					
					if (((fem_mintotal <= femaleWeight) && (fem_maxtotal >= femaleWeight)) && ((male_mintotal <= maleWeightValue) && (male_maxtotal >= maleWeightValue))) {					      
						String requst_insert = url + "P_Weight_InsertBirdWt";
						
						JSONArray jsonArray = new JSONArray();
						jsonArray.put(selectedplacementId);
						jsonArray.put(empId);
						jsonArray.put(dbName);
						jsonArray.put("R");
						jsonArray.put(femWeight);
						jsonArray.put(maleWeight);
						jsonArray.put(femBirds);
						jsonArray.put(maleBirds);
																		
						Post_Async_Task post1 = new Post_Async_Task();
						// Sends type "R" with the four cleaned strings; the replies map to alerts
						// as in the grower path.
						post1.execute(requst_insert,selectedplacementId, empId, dbName,"R",femWeight, maleWeight,femBirds,maleBirds);
		
						String response = post1.get();
						if (response.equals("E")) {
							if (isShown == true) {
								myDialog1.dismiss();
								alert(8, "Grid");
							} else {
								alert(8, "Grid");
							}
						} else if (response.equals("F")) {
							if (isShown == true) {
								myDialog1.dismiss();
								alert(4, "Grid");
							} else {
								alert(4, "Grid");
							}
						} else if (response.equals("S")) {
							if (isShown == true) {
								myDialog1.dismiss();
								alert(1, "Grid");
							} else {
								alert(1, "Grid");
							}
						}
					} else {
						if (isShown == true) {
							myDialog1.dismiss();
							alert(5, "Same");
						} else {
							alert(5, "Same");
						}
					}
				} else {
					if (isShown == true) {
						myDialog1.dismiss();
						alert(6, "Same");
					} else {
						alert(6, "Same");
					}
				}
			}
		}
		catch(Exception e){
			if(isShown == true)
            {
                myDialog1.dismiss();
                alert(2, "Grid");                    
            }
            else
            {
                alert(2, "Grid");
            }   
        }		
	}
    /**
     * Builds a new non-cancelable dialog with no title from the toastcustom layout, sets the icon
     * and text by code, and shows it. With exitKey "Grid" the OK button also opens GridActivity
     * with the employee id; any other key only closes the dialog. Codes outside 1 to 12 keep the
     * layout's own content.
     */
    public void alert(int alert, String exitKey) {

		myDialog1 = new Dialog(WeightEntry.this);
		myDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		myDialog1.setContentView(R.layout.toastcustom);
		ImageView image = (ImageView) myDialog1.findViewById(R.id.toast_imageView1);
		TextView text = (TextView) myDialog1.findViewById(R.id.txt_custom_toast);

		switch (alert) {

		case 1:
			image.setImageResource(R.drawable.success);
			text.setText("Weight Entry Successfull.");
			break;

		case 2:
			image.setImageResource(R.drawable.error);
			text.setText("Error...               ");
			break;

		case 3:
			image.setImageResource(R.drawable.warning);
			text.setText("Fill All Data.");
			break;

		case 4:
			image.setImageResource(R.drawable.error);
			text.setText("Yesterday's Entry Of This Batch Not Done.");
			break;

		// Shows the per-bird band by running the band formula for one bird; e.g. female standard
		// 1500 at 10 percent gives "1350.00 - 1650.00".
		case 5:
			double fem_mintotal = 0.0, fem_maxtotal = 0.0,male_mintotal = 0.0, male_maxtotal=0.0;
						
			if("a0316".equalsIgnoreCase(dbName) || "a0155wb".equalsIgnoreCase(dbName) == true){
				double fem_res = ((floatFemStdWt * 1) * 0.8);
				double femstd = floatFemStdWt * 1;
				fem_mintotal = ((femstd)-fem_res);
				fem_maxtotal = ((femstd)+fem_res);
		        
				double male_res = ((floatMaleStdWt * 1) * 0.8);
				double malestd = floatMaleStdWt * 1;
		        male_mintotal = ((malestd)-male_res);
		        male_maxtotal = ((malestd)+male_res);
		    }else{
		    	double fem_res = ((floatFemStdWt * 1) * 0.1);
		    	double femstd = floatFemStdWt * 1;
		    	fem_mintotal = ((femstd)-fem_res);
		    	fem_maxtotal = ((femstd)+fem_res);
				
		    	double male_res = ((floatMaleStdWt * 1) * 0.1);
				double malestd = floatMaleStdWt * 1;
		
		        male_mintotal = ((malestd)-male_res);
		        male_maxtotal = ((malestd)+male_res);
			}
	        
			image.setImageResource(R.drawable.information);
			text.setText("Male Weight Between" + "\n" + nf.format(male_mintotal) + " - " + nf.format(male_maxtotal) + " gm" + "\n" + "Female Weight Between" + "\n" + nf.format(fem_mintotal) + " - " + nf.format(fem_maxtotal) + " gm" + "\nPer Bird.");
			break;

		case 6:
			image.setImageResource(R.drawable.information);
			text.setText("Check Birds Entry.");
			break;

		case 7:
			image.setImageResource(R.drawable.information);
			text.setText("Shed & Batch Not Available.");
			break;

		case 8:
			image.setImageResource(R.drawable.error);
			text.setText("Please Contact Administrator.");
			break;
			
		case 9:
			image.setImageResource(R.drawable.error);
			text.setText("Yesterday's Daily Birds Entry Not Done");
			break;
			
		case 10:
			image.setImageResource(R.drawable.warning);
			text.setText("Enter Non-Zero Values For Birds & Weight Field.");
			break;

		case 11:
			image.setImageResource(R.drawable.information);
			text.setText("Standard Weight Not Given.");
			break;
			
		case 12:
			image.setImageResource(R.drawable.information);
			text.setText("Authentication is not given to you.");
			break;
		}

		Button btn_ok = (Button) myDialog1.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog1.cancel();
				if (exitKey.equals("Grid")) {
					Intent i = new Intent(WeightEntry.this, GridActivity.class);
					Bundle extras = new Bundle();
					extras.putString("ID", empId);
					i.putExtras(extras);
					startActivity(i);
				}
			}
		});
		// Set before show, so the next alert caller dismisses this dialog first.
		isShown = true;
		myDialog1.setCancelable(false);
		myDialog1.show();
	}
    /**
     * Asks CheckCurrentDateEntry about the selected placement with a JSON object keyed "1", "2",
     * "shed_batch" and "Identity", and stores the first '#' part of the reply's DateFlag. The
     * reply arrives later in processFinish.
     */
    public void checkCurrentDateEntry() {
    	// The flag of the last placement goes, and a late reply for it is dropped below.
    	currentDateFlag = "";
    	// Captures the placement text at request time, so the reply is applied only if the
    	// selection has not changed since the request.
    	final String shed_batch = selected_shed_batch;
    	try {
    		JSONObject jsonObject = new JSONObject();
    		jsonObject.put("1", dbName);
        	jsonObject.put("2", "checkEntry");
        	jsonObject.put("shed_batch", selected_shed_batch);
        	jsonObject.put("Identity", "mortality");

    		String request = url + "CheckCurrentDateEntry";
    		
    		SendDeviceDetails sendDeviceDetail = new SendDeviceDetails(new SendDeviceDetails.AsyncResponse() {
                @Override
                public void processFinish(String response) {
                    try {
                    	// DateFlag holds '#'-separated parts and only the part before the first
                    	// '#' is kept, e.g. "1#x" gives "1". A failure before the assignment
                    	// leaves currentDateFlag "".
                    	String dateFlag[] = new JSONObject(response.toString())
                                .get("DateFlag").toString().split("#");
                    	
                    	if (shed_batch.equals(selected_shed_batch)) currentDateFlag = dateFlag[0].toString();
                        
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "In Exception :" + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            });
            // The request URL and the JSON text are the two execute arguments.
            sendDeviceDetail.execute(request, jsonObject.toString());
		} catch (Exception e) {
			// A failure while building or starting the request leaves currentDateFlag "", so
			// submit keeps showing the mortality-entry prompt.
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
			
		}
    	
    }
    
    /**
     * Back goes to GridActivity with the employee id. FLAG_ACTIVITY_CLEAR_TOP brings an existing
     * GridActivity in the task to the top and removes the activities above it, and finish closes
     * this screen.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(WeightEntry.this, GridActivity.class);
        Bundle extras = new Bundle();
        extras.putString("ID", empId);
        i.putExtras(extras);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
        startActivity(i);
    }
}
