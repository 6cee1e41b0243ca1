/*
 * Android screen for entering daily mortality and cull counts, plus sexing-error and runt counts
 * when the server enables them, for one shed/batch section, and posting them to a server. Every
 * server call goes through Post_Async_Task, and get() is read right after execute(), so each step
 * waits for its reply. onCreate reads the employee id, database name and base URL from
 * preferences. checkAuthentication gates the screen, and getShedBatch fills the shed/batch
 * spinner, whose listener chains to getSectionQtyList, selectMaleOrFem and showShedBatchData to
 * fill the sex and section spinners. Parsed replies land in shared string fields that later steps
 * and both button handlers read, and results surface through alert(), whose OK handler uses
 * alertKey, FMcount and an exit key to decide what comes next.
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
import android.text.InputFilter;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONArray;

/**
 * Activity holding all state for one entry session; most fields are written by one loading step
 * and read by the next, so the order in which the loaders run matters.
 */
public class MortCullsEntry extends Activity  {
	
	/**
	 * Shared between the chained loaders and the button handlers. selectedPlacementId and Section1
	 * come from spinner choices. maleSec/femaleSec and maleNetBirds/femaleNetBirds are the two
	 * halves of each side's section reply. totSecCnt is the section total read after a successful
	 * submit, and outP holds the latest server reply.
	 */
	String empId, dbName, url, selectedPlacementId, Section1="", maleFemale, maleData, femaleSec, maleSec, maleNetBirds, femaleNetBirds, outP, totSecCnt;
	EditText edt_Mort, edt_Culls, edt_sexingErr, edt_runts;
	TextView txt_NetBirds, txt_title;
	Spinner sp_shedBatch, sp_Section, sp_maleFemale;
	Button  submit, noMortalityButton;
	/**
	 * width and height are the display size captured in onCreate and used by every spinner adapter
	 * to choose text sizes; FMcount is set only after a successful submit and stays 0 until then.
	 */
	int width, height, FMcount;
	/**
	 * Read by the OK handler in alert(): "Zero" at start, "First" after a successful submit,
	 * "Third" after a successful no-mortality entry, and "Second" once the user answers the
	 * another-batch prompt.
	 */
	String alertKey = "Zero";
	/**
	 * myDialog is the another-batch prompt; myDialog1 always refers to the status dialog most
	 * recently built by alert().
	 */
	Dialog myDialog, myDialog1;
	/**
	 * Backs the sex spinner; selectMaleOrFem clears and refills this same list object each time,
	 * and Yes() appends to it.
	 */
	List<String> maleFemaleList = new ArrayList<String>();
	
	SharedPreferences myprefs;
	/**
	 * Name of the private preferences file supplying EMPID, DBNAME and URL; a missing key reads as
	 * an empty string.
	 */
	public static final String PREF_NAME = "PEOPLE_PREFERENCES";
	/**
	 * Rows for sexing error and runts, hidden at start and made visible only when the shed/batch
	 * reply carries a sex flag of "1".
	 */
	TableRow TR_sexingErr, TR_runts;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mortcullsentry);
		
		edt_Mort = (EditText) findViewById(R.id.edt_dailyBird_Mort);
		edt_Culls = (EditText) findViewById(R.id.edt_dailyBird_Culls);
		sp_shedBatch = (Spinner) findViewById(R.id.sp_dailyBird_shedBatch);
		sp_Section = (Spinner) findViewById(R.id.sp_dailyBird_Section);		
		sp_maleFemale = (Spinner) findViewById(R.id.sp_dailyBird_maleFem);		
		TextView txt_empId = (TextView) findViewById(R.id.txt_dailyBird_empid);
		txt_NetBirds = (TextView) findViewById(R.id.txt_dailyBird_sectionBird);		
		
		edt_sexingErr =  (EditText) findViewById(R.id.edt_dailyBird_sexingErr);
		TR_sexingErr = (TableRow) findViewById(R.id.tableRow4);
		edt_runts =  (EditText) findViewById(R.id.edt_dailyBird_runts);
		TR_runts = (TableRow) findViewById(R.id.tableRow5);
		// Hidden before any reply arrives; getShedBatch shows them for a sex flag of "1", and
		// nothing in this class hides them again afterwards.
		TR_sexingErr.setVisibility(View.GONE);
		TR_runts.setVisibility(View.GONE);
		
		submit = (Button) findViewById(R.id.btn_dailyBird_submit);
		noMortalityButton = (Button) findViewById(R.id.btn_dailyBird_quit);		
		
		// The base URL read here is prefixed to every endpoint name used below, for example URL
		// followed by "Authentication".
		SharedPreferences settings = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		empId = settings.getString("EMPID", "");
		dbName = settings.getString("DBNAME", "");
		url = settings.getString("URL", "");
		
		txt_empId.setText(empId + "  ");
		
		//To get width and height of device
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	    // Pixel size of the default display; adapters use 22 (collapsed) or 24 (dropdown) text
	    // only when width is at least 800 and height above 500, and 16 otherwise.
	    width = display.getWidth();
	    height = display.getHeight();
	    
	    // Runs last so that every view field and preference value it and its successors read is
	    // already set.
	    checkAuthentication();
	}
	  
    /**
     * Asks the server whether this employee may use the mortality screen; only a reply equal to
     * "true" in any letter case loads the shed/batches and attaches the two button handlers, so
     * without it the buttons do nothing.
     */
    public void checkAuthentication(){		
		try {
			
			String url1 = url+"Authentication";
			
			// PASS PARAMETER
			JSONArray entryDetails = new JSONArray();
			entryDetails.put(empId);
			entryDetails.put(dbName);
			entryDetails.put("Mortality");
			
			Post_Async_Task post = new Post_Async_Task();
			
			// EXECUTE ASYNC TASK
			post.execute(url1, empId, dbName, "Mortality");
			
			// get() waits for the task's result; an exception from the task, or a null reply
			// failing the comparison below, falls into the catch and shows the generic error with
			// exit "Grid".
			outP = post.get();
			
			if(outP.equalsIgnoreCase("true"))
			{
				getShedBatch();  //Calling Function To Get Shed/Batches
		    	submitButton(); //To Submit Mortality & Culls Count
		    	noMortalityButton(); //When No Mortality
			}
			else{
				// isShown becomes true once alert() has built myDialog1, so this branch never
				// dismisses a null dialog; it closes the previous status dialog before alert()
				// replaces the field. The same guard wraps every other alert() call below.
				if(isShown){
					myDialog1.dismiss();
					// With exit key "Grid", OK returns to GridActivity unless the alertKey rule in
					// alert() offers another batch first.
					alert(8,"Grid");
				}
				else{
					alert(8,"Grid");
				}					
			}
			
		} catch (Exception e) {
			
			if(isShown){
				myDialog1.dismiss();
				alert(2,"Grid");
			}
			else{
				alert(2,"Grid");
			}
			
		}
	}
	
	/**
	 * Loads the shed/batches for this employee and database, shows the sexing and runt rows when
	 * flagged, and installs a selection listener that drives the rest of the screen.
	 */
	public void getShedBatch()
	{
		try {
			String url1 = url+"P_MortCulls_ShedBatchSelect";
			
			// PASS PARAMETER
			JSONArray entryDetails = new JSONArray();
			entryDetails.put(empId);
			entryDetails.put(dbName);
			
			Post_Async_Task post = new Post_Async_Task();
			
			// EXECUTE ASYNC TASK
			post.execute(url1, empId, dbName);
			
			outP = post.get();
			// "E" marks a server error and "Empty" means no shed/batch is assigned; both end the
			// load with an alert and leave the spinner unfilled.
			if (outP.equals("E")) {	//Check For Error!
				
				if(isShown){
					myDialog1.dismiss();
					alert(7,"Grid");
				}else{
					alert(7,"Grid");
				}				
				
			} 
			else if (outP.equals("Empty")) {  //Check If Shed/Batch Is Not Available 
				if(isShown){
					myDialog1.dismiss();
					alert(1,"Grid");
				}
				else{
					alert(1,"Grid");
				}				
				
			}
			else 
			{
				
				// The reply ends in two parts each preceded by a newline and "n": for
				// "H\nS1;101;t\nS2;102;f\nn2\nn1", splitting on "\nn" gives count "2" and sex flag
				// "1", and the text before the first newline is never read.
				String str[] = outP.split("\nn");
				
				String count = str[1];	
				String sexFlag = str[2];
				// parseInt throws on non-numeric text, and a reply with fewer than three "\nn"
				// parts throws on indexing; both go to the catch.
				int noOfRec = Integer.parseInt(count);
				
				if(sexFlag.equals("1")){
					TR_sexingErr.setVisibility(View.VISIBLE);
					TR_runts.setVisibility(View.VISIBLE);
				}
				
				// Three parallel lists filled in the same order, so one spinner position indexes
				// the matching shed/batch, placement id and yesterday-entry flag.
				final List<String> shedBatchList = new ArrayList<String>();
				final List<String> PlacementIdList = new ArrayList<String>();
				final List<String> yesterdayEntryFlagList = new ArrayList<String>();
				
				for (int i = 1; i <= noOfRec; i++) {
					
					String str1[] = outP.split("\n"); // Split For Row Wise
					
					StringTokenizer st  = new StringTokenizer(str1[i],";");
					
					// Each pass consumes three tokens; a row whose token count is not a multiple
					// of three throws NoSuchElementException into the catch.
					while (st.hasMoreElements()) // Reading Shed/Batch, Placement Id And Yesterday's Entry Flag
					{
						String shedBatch = st.nextElement().toString();
						String PlacementId = st.nextElement().toString();
						String entryFlag = st.nextElement().toString();
					
						shedBatchList.add(shedBatch);
						PlacementIdList.add(PlacementId);
						yesterdayEntryFlagList.add(entryFlag);
						
					}
					
				}
				
				
				// Adapter that only restyles the inherited views: collapsed items get serif text
				// sized by screen, and dropdown items also get white-on-black colouring.
				final ArrayAdapter<String> shedBatchList1 = new ArrayAdapter<String>(MortCullsEntry.this, android.R.layout.simple_spinner_item, shedBatchList) {
					
					public View getView(int position, View convertView, ViewGroup parent) {

				        // Cast the spinner collapsed item (non-popup item) as a text view
				        TextView tv = (TextView) super.getView(position, convertView, parent);
				        
				        if (tv instanceof TextView) {
				        	if (width >= 800 && height > 500) {
				        		tv.setTextSize(22);
							} else {
								tv.setTextSize(16);

							}
				        	
				        }
				        tv.setTypeface(Typeface.SERIF);

				        return tv;
				    }
				    
				    // Will Get called when the dropdown item is displayed in the dropdown
				    // and this method needs to return a view 
				    // represents an item in the list
				    public View getDropDownView(int position, View convertView, ViewGroup parent) {

				        // Cast the drop down item (popup item) as text view
				    	TextView tv = (TextView) super.getDropDownView(position, convertView, parent);
				        
				        if(tv instanceof TextView){
				            // Set the text size of drop down items
				            if (width >= 800 && height > 500) {
								tv.setTextSize(24);
							} else {
								tv.setTextSize(16);

							}
				        }
				        // Dropdown rows are forced to white text on a black background regardless
				        // of the theme.
				        tv.setBackgroundColor(Color.parseColor("#000000"));
				        tv.setTextColor(Color.parseColor("#ffffff"));
				        tv.setTypeface(Typeface.SERIF);
				        
				        return tv;
				    }
				};
				shedBatchList1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		        sp_shedBatch.setAdapter(shedBatchList1);
					        
				// A Spinner reports its initially selected item to this listener after layout, so
				// the first shed/batch is handled without a tap.
				sp_shedBatch.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						
						// position indexes the parallel lists built above, so the placement id and
						// flag belong to the chosen row.
						selectedPlacementId = String.valueOf(PlacementIdList.get(position));						
						
						String yesterdayFlag = String.valueOf(yesterdayEntryFlagList.get(position));
						
						// Inputs reset on every shed/batch change; culls start at "0" so a
						// mortality-only entry passes the blank check in the submit handler.
						edt_Mort.setText("");
						edt_sexingErr.setText("");
						edt_runts.setText("");
						edt_Culls.setText("0");
						txt_NetBirds.setText("");
						
						// Only a yesterday flag of "t" allows today's entry. Any other value shows
						// alert 4 with exit "Same", so the user stays, then empties both dependent
						// spinners and disables the buttons until a valid shed/batch is picked.
						if(yesterdayFlag.equals("t")){
							getSectionQtyList();
							submit.setEnabled(true);
							noMortalityButton.setEnabled(true);
						}else{
							
							if(isShown){
								myDialog1.dismiss();
								alert(4,"Same");
							}else{
								alert(4,"Same");
							}
								
							emptyList();
							
							submit.setEnabled(false);
							noMortalityButton.setEnabled(false);
						}
						
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
			}			
		}
		catch (Exception e) {
			e.printStackTrace();
			if(isShown){
				myDialog1.dismiss();
				alert(2,"Grid");
			}else{
				alert(2,"Grid");
			}			
		}		
	}
	
	/**
	 * Replaces the section and sex spinner adapters with empty ones so choices from the previous
	 * shed/batch can no longer be picked; maleFemaleList itself is left as it was.
	 */
	public void emptyList(){
		List<String> emptyList = new ArrayList<String>();
                
 		ArrayAdapter<String> adapterList = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, emptyList);
        adapterList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_Section.setAdapter(adapterList);
        
        List<String> emptyList1 = new ArrayList<String>();
        
 		ArrayAdapter<String> adapterList1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, emptyList1);
 		adapterList1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_maleFemale.setAdapter(adapterList1);
	}
	
	/**
	 * Fetches the section data for selectedPlacementId, so it must run after the shed/batch
	 * listener has set that field, then splits the reply into a female part, a male part and the
	 * total section count before building the sex spinner.
	 */
	public void getSectionQtyList() {
		
		try {
			String url1 = url+"P_SectionSelect";

		// PASS PARAMETER
		JSONArray entryDetails = new JSONArray();
		entryDetails.put(this.selectedPlacementId);
		entryDetails.put(this.empId);
		entryDetails.put(this.dbName);
		entryDetails.put("mort");

		Post_Async_Task post = new Post_Async_Task();

		// EXECUTE ASYNC TASK
		post.execute(url1, this.selectedPlacementId, this.empId, this.dbName, "mort");
		outP = post.get();
		
	if (outP.equals("E")) {	//Check For Error!
			
			if(isShown){
				myDialog1.dismiss();
				alert(7,"Grid");
			}else{
				alert(7,"Grid");
			}			
			
		}else{
			
			String femaleData = "";
			// Tokens are read in threes (female, male, total); with more than one triple only the
			// last survives, and a count not divisible by three throws into the catch.
			StringTokenizer st  = new StringTokenizer(outP,";");
		 
			String side;
			while (st.hasMoreElements()) // Reading Female Data, Male Data And Total Section Count
			{
				side = st.nextElement().toString();
				femaleData = side;
				side = st.nextElement().toString();
				maleData = side;
				side = st.nextElement().toString();
				totSecCnt = side;
			}
			
			// Each side is either "Empty" or "sections_netBirds", split on "_"; with an empty
			// response femaleData stays "" and side1[1] throws into the catch.
			if(femaleData.equals("Empty")){
				femaleSec = "Empty";
				femaleNetBirds = "Empty";
			}else{
				// With one "_" the text before it becomes the section list and the text after it
				// the net-bird list; any further "_" pieces are not read.
				String[] side1 = femaleData.split("_");
				femaleSec = side1[0];
				femaleNetBirds = side1[1];
			}
			
			if(maleData.equals("Empty")){
				maleSec = "Empty";
				maleNetBirds = "Empty";
			}else{
				String[] side2 = maleData.split("_");
				maleSec = side2[0];
				maleNetBirds = side2[1];
			}
			
			// Runs only after both sides are assigned, because selectMaleOrFem compares maleSec
			// and femaleSec.
			selectMaleOrFem();
		}
				
				
		} catch (Exception e) {
			if(isShown){
				myDialog1.dismiss();
				alert(2,"Grid");
			}else{
				alert(2,"Grid");
			}
							
		}
	}

	/**
	 * Picks the selectable sexes from which section lists are "Empty": only female gives Female,
	 * only male gives Male, both give Male then Female, and neither leaves the list cleared and
	 * the section spinner empty. The sex spinner's listener then hands the choice to
	 * showShedBatchData.
	 */
	public void selectMaleOrFem(){
		
		if(maleSec.equals("Empty") && !femaleSec.equals("Empty")){
			maleFemaleList.clear();
			maleFemaleList.add("Female");
			// For a single sex the section spinner is disabled and net birds show 0;
			// showShedBatchData re-enables the spinner when it builds that sex's sections.
			sp_Section.setEnabled(false);
			txt_NetBirds.setText("0");
		}
		else if(femaleSec.equals("Empty") && !maleSec.equals("Empty")){
			maleFemaleList.clear();
			maleFemaleList.add("Male");
			sp_Section.setEnabled(false);
			txt_NetBirds.setText("0");
		}
		else if(femaleSec.equals("Empty") && maleSec.equals("Empty")){
			maleFemaleList.clear();
			List<String> emptyList1 = new ArrayList<String>();
            
     		ArrayAdapter<String> adapterList1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, emptyList1);
     		adapterList1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sp_Section.setAdapter(adapterList1);
		}
		else{
			maleFemaleList.clear();
			maleFemaleList.add("Male");
			maleFemaleList.add("Female");
		}
		
		// Built over the shared maleFemaleList field, with the same screen-size styling as the
		// shed/batch adapter.
		final ArrayAdapter<String> maleFemaleAdapter = new ArrayAdapter<String>(MortCullsEntry.this, android.R.layout.simple_spinner_item, maleFemaleList) {
			
			public View getView(int position, View convertView, ViewGroup parent) {

		        // Cast the spinner collapsed item (non-popup item) as a text view
		        TextView tv = (TextView) super.getView(position, convertView, parent);
		        
		        if (tv instanceof TextView) {
		        	if (width >= 800 && height > 500) {
		        		tv.setTextSize(22);
					} else {
						tv.setTextSize(16);

					}
		        	
		        }
		        tv.setTypeface(Typeface.SERIF);

		        return tv;
		    }
		    
		    // Will Get called when the dropdown item is displayed in the dropdown
		    // and this method needs to return a view 
		    // represents an item in the list
		    public View getDropDownView(int position, View convertView, ViewGroup parent) {

		        // Cast the drop down item (popup item) as text view
		    	TextView tv = (TextView) super.getDropDownView(position, convertView, parent);
		        
		        if(tv instanceof TextView){
		            // Set the text size of drop down items
		            if (width >= 800 && height > 500) {
						tv.setTextSize(24);
					} else {
						tv.setTextSize(16);

					}
		        }
		        tv.setBackgroundColor(Color.parseColor("#000000"));
		        tv.setTextColor(Color.parseColor("#ffffff"));
		        tv.setTypeface(Typeface.SERIF);
		        
		        return tv;
		    }
		};
		
		maleFemaleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_maleFemale.setAdapter(maleFemaleAdapter);
		
		sp_maleFemale.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The item text, "Male" or "Female", is stored in maleFemale, which
				// showShedBatchData and the submit request both read.
				maleFemale = parent.getItemAtPosition(position).toString();
				showShedBatchData();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		});
		
	}
	
	/**
	 * Builds the section spinner for the sex in maleFemale from the matching section and net-bird
	 * strings. At most one block runs because maleFemale holds one value, and a side marked
	 * "Empty" builds nothing.
	 */
	public void showShedBatchData(){							

    	if(maleFemale.equals("Male") && !maleSec.equals("Empty")) {
    		String str[] = maleSec.split("\nn");
			String count = str[1];
			int noOfRec = Integer.parseInt(count);
			// Re-enables the section spinner that selectMaleOrFem may have disabled, and resets
			// culls to "0" for the new sex.
			sp_Section.setEnabled(true);
			edt_Culls.setText("0");
			final List<String> secName = new ArrayList<String>();
			final List<String> secTotBirds = new ArrayList<String>();
			
			secName.clear();
			secTotBirds.clear();
    		
			
			for (int i = 1; i <= noOfRec; i++) {
				
				String str1[] = maleSec.split("\n"); // Split For Row Wise
				
				// Each row is section and sub-section joined by "-": "A-Empty" is shown as "A" and
				// "B-2" as "B-2".
				String str2[] = str1[i].split("-");
				String secNm = str2[0];
				String subSec = str2[1];
				
				if (subSec.equals("Empty")) {
					secName.add(secNm);
				}else{
					secName.add(secNm+"-"+subSec);
				}
				
				
				// Net birds are matched to sections by the same line index i: with maleNetBirds
				// "x\n500\n480", A gets 500 and B-2 gets 480.
				String str3[] = maleNetBirds.split("\n");
				String sectionNetBirds = str3[i];
				secTotBirds.add(sectionNetBirds);
			}
			
						
			final ArrayAdapter<String> sectionAdapter = new ArrayAdapter<String>(MortCullsEntry.this, android.R.layout.simple_spinner_item, secName) {
				
				public View getView(int position, View convertView, ViewGroup parent) {

			        // Cast the spinner collapsed item (non-popup item) as a text view
			        TextView tv = (TextView) super.getView(position, convertView, parent);
			        
			        if (tv instanceof TextView) {
			        	if (width >= 800 && height > 500) {
			        		tv.setTextSize(22);
						} else {
							tv.setTextSize(16);

						}
			        	
			        }
			        tv.setTypeface(Typeface.SERIF);

			        return tv;
			    }
			    
			    // Will Get called when the dropdown item is displayed in the dropdown
			    // and this method needs to return a view 
			    // represents an item in the list
			    public View getDropDownView(int position, View convertView, ViewGroup parent) {

			        // Cast the drop down item (popup item) as text view
			    	TextView tv = (TextView) super.getDropDownView(position, convertView, parent);
			        
			        if(tv instanceof TextView){
			            // Set the text size of drop down items
			            if (width >= 800 && height > 500) {
							tv.setTextSize(24);
						} else {
							tv.setTextSize(16);

						}
			        }
			        tv.setBackgroundColor(Color.parseColor("#000000"));
			        tv.setTextColor(Color.parseColor("#ffffff"));
			        tv.setTypeface(Typeface.SERIF);
			        
			        return tv;
			    }
			};
			
			sectionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        sp_Section.setAdapter(sectionAdapter);
	        
	        sp_Section.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					
					String secN = parent.getItemAtPosition(position).toString();
					String str2[] = secN.split("-");
					// Only the part before the first "-" is kept in Section1, so picking "B-2"
					// sends section "B".
					Section1 = str2[0];
					
					String secTotal = String.valueOf(secTotBirds.get(position));
					txt_NetBirds.setText(secTotal);
					
					// The digit count of the net-bird total caps all four inputs: with 480 birds
					// each field accepts at most 3 characters, so 999 can still be typed, and the
					// submit check against 480 rejects it.
					int secBirdsLength = secTotal.length();
					
					InputFilter[] FilterArray = new InputFilter[1];		  
  				    FilterArray[0] = new InputFilter.LengthFilter(secBirdsLength);

  				    
  				    edt_Mort.setFilters(FilterArray);
  				    edt_Culls.setFilters(FilterArray);
  				  edt_sexingErr.setFilters(FilterArray);
  				  edt_runts.setFilters(FilterArray);
					
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {										
				}				
			});			
			
			
		}
    	
    	
		// Same parsing and listener as the male block, reading femaleSec and femaleNetBirds
		// instead.
		if(maleFemale.equals("Female") && !femaleSec.equals("Empty")) {
			String str[] = femaleSec.split("\nn");
			String count = str[1];
			int noOfRec = Integer.parseInt(count);
			sp_Section.setEnabled(true);
			edt_Culls.setText("0");
			final List<String> secName = new ArrayList<String>();
			final List<String> secTotBirds = new ArrayList<String>();
			
			secName.clear();
			secTotBirds.clear();
    		
			
			for (int i = 1; i <= noOfRec; i++) {
				
				String str1[] = femaleSec.split("\n"); // Split For Row Wise
				
				String str2[] = str1[i].split("-");
				String secNm = str2[0];
				String subSec = str2[1];
				
				if (subSec.equals("Empty")) {
					secName.add(secNm);
				}else{
					secName.add(secNm+"-"+subSec);
				}
				
				
				String str3[] = femaleNetBirds.split("\n");
				String sectionNetBirds = str3[i];
				secTotBirds.add(sectionNetBirds);
			}
			
						
			final ArrayAdapter<String> sectionAdapter = new ArrayAdapter<String>(MortCullsEntry.this, android.R.layout.simple_spinner_item, secName) {
				
				public View getView(int position, View convertView, ViewGroup parent) {

			        // Cast the spinner collapsed item (non-popup item) as a text view
			        TextView tv = (TextView) super.getView(position, convertView, parent);
			        
			        if (tv instanceof TextView) {
			        	if (width >= 800 && height > 500) {
			        		tv.setTextSize(22);
						} else {
							tv.setTextSize(16);

						}
			        	
			        }
			        tv.setTypeface(Typeface.SERIF);

			        return tv;
			    }
			    
			    // Will Get called when the dropdown item is displayed in the dropdown
			    // and this method needs to return a view 
			    // represents an item in the list
			    public View getDropDownView(int position, View convertView, ViewGroup parent) {

			        // Cast the drop down item (popup item) as text view
			    	TextView tv = (TextView) super.getDropDownView(position, convertView, parent);
			        
			        if(tv instanceof TextView){
			            // Set the text size of drop down items
			            if (width >= 800 && height > 500) {
							tv.setTextSize(24);
						} else {
							tv.setTextSize(16);

						}
			        }
			        tv.setBackgroundColor(Color.parseColor("#000000"));
			        tv.setTextColor(Color.parseColor("#ffffff"));
			        tv.setTypeface(Typeface.SERIF);
			        
			        return tv;
			    }
			};
			
			sectionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        sp_Section.setAdapter(sectionAdapter);
	        
	        sp_Section.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					
					String secN = parent.getItemAtPosition(position).toString();
					String str2[] = secN.split("-");
					Section1 = str2[0];
					
					String secTotal = String.valueOf(secTotBirds.get(position));
					txt_NetBirds.setText(secTotal);					
					
					int secBirdsLength = secTotal.length();
					
					InputFilter[] FilterArray = new InputFilter[1];		  
  				    FilterArray[0] = new InputFilter.LengthFilter(secBirdsLength);

  				    
  				    edt_Mort.setFilters(FilterArray);
  				    edt_Culls.setFilters(FilterArray);
  				  edt_sexingErr.setFilters(FilterArray);
  				  edt_runts.setFilters(FilterArray);
					
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {										
				}				
			});			
			
			
		}
		
        
	}
		
	/**
	 * Attaches the no-mortality handler, which posts a "Q" entry only when mortality and culls are
	 * both zero or blank; any other value opens a plain dialog asking the user to check the counts
	 * and sends nothing.
	 */
	public void noMortalityButton()
	{
		noMortalityButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				
				String morti = edt_Mort.getText().toString().trim();
				String cullsi = edt_Culls.getText().toString().trim();
				
				String sexingErr = edt_sexingErr.getText().toString().trim();
				String runts = edt_runts.getText().toString().trim();
				
				// Blank fields count as zero, so an untouched form, with culls preset to "0",
				// qualifies.
				if(morti.equals("")){morti = "0";}
				if(cullsi.equals("")){cullsi = "0";}
				if(sexingErr.equals("")){sexingErr = "0";}
				if(runts.equals("")){runts = "0";}	

				int mort1 = Integer.parseInt(morti);
				int cull1 = Integer.parseInt(cullsi);
				
				if(mort1 == 0 && cull1 == 0){	
					noMortalit();
				}else{
					
					//Check You Are Entered Mortality And Culls Count Alert!!
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							MortCullsEntry.this);
						alertDialogBuilder
								.setMessage("Check you entered Mortality and Culls count.")
								.setCancelable(false)
								.setPositiveButton("Ok",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,
													int id) {												
													dialog.cancel();
											}
										});
						
						AlertDialog alertDialog = alertDialogBuilder.create();
						alertDialog.show();
					
				}				
				
			}
		});
	}
	
	/**
	 * Attaches the submit handler, which checks the counts against the chosen section's net birds
	 * before posting a full "S" entry. Any exception here, such as non-numeric input or an empty
	 * net-bird label when no section is chosen, shows alert 2 with exit "Grid".
	 */
	public void submitButton()
	{
		submit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				try{
					
					String morti = edt_Mort.getText().toString();
					String cullsi = edt_Culls.getText().toString();
					
					String sexingErr = edt_sexingErr.getText().toString();
					String runts = edt_runts.getText().toString();
	 
					// Blank mortality or culls stops here with alert 3, and the user stays on the
					// screen; sexing error and runts may be blank and default to 0 below.
					if(morti.equals("") || cullsi.equals("")){						
						//Please Enter Mortality & Culls Alert!
						
						if(isShown){
							myDialog1.dismiss();
							alert(3,"Same");
						}
						else{
							alert(3,"Same");
						}
						
					}
					else{
						
						//Convert And Get Double Value
						double mort = Double.parseDouble(morti);
						double culls = Double.parseDouble(cullsi);
						
						double mort_cull = mort + culls;  //To Check Mortality And Culls Not Greater Than Total Birds
						
						String NetBirds = txt_NetBirds.getText().toString();
						// The limit comes from the label set by the section listener; a blank
						// label throws NumberFormatException into the catch.
						double NetBirds1 = Double.parseDouble(NetBirds);
						
						if (sexingErr.equals("")) {
							sexingErr = "0";
						}
						
						if (runts.equals("")) {
							runts = "0";
						}
						
						int sexErr_runts = Integer.parseInt(sexingErr) + Integer.parseInt(runts); // Adding Sexing And Runt's
						
						// With 480 net birds, 300 mortality plus 200 culls makes 500 and is
						// rejected with alert 6; sexing error plus runts is checked separately
						// against the same 480.
						if(mort_cull > NetBirds1){							
								
							//Check Mortality And Culls Count Alert!
							
							if(isShown){
								myDialog1.dismiss();
								alert(6,"Same");
							}
							else{
								alert(6,"Same");
							}
							
						}
						else{ 
							
							if(sexErr_runts > NetBirds1){
								//Check Sexing Error And Runt's Count Alert!
							
								if(isShown){
									myDialog1.dismiss();
									alert(9,"Same");
								}
								else{
									alert(9,"Same");
								}
								
							}else{
								
								String url1 = url + "P_MortCulls_Insert";
							
								// PASS PARAMETER
								JSONArray entryDetails = new JSONArray();
								entryDetails.put(selectedPlacementId);
								entryDetails.put(empId);
								entryDetails.put("S");
								entryDetails.put(dbName);
								entryDetails.put(maleFemale);
								entryDetails.put(Section1);
								entryDetails.put(NetBirds);
								entryDetails.put(morti);
								entryDetails.put(cullsi);
								entryDetails.put(sexingErr);
								entryDetails.put(runts);
					
								Post_Async_Task post = new Post_Async_Task();
								
								// After the URL come the placement id, employee id, mode "S",
								// database name, sex, section, net birds and the four counts, in
								// that order; the no-mortality path calls the same endpoint with
								// only the first four and mode "Q".
								post.execute(url1, selectedPlacementId, empId, "S", dbName, maleFemale, Section1, NetBirds, morti, cullsi, sexingErr, runts);
								
								outP = post.get();
								
								if (outP.equals("E")) {	//Check For Error!
									
									if(isShown){
										myDialog1.dismiss();
										alert(7,"Grid");
									}else{
										alert(7,"Grid");
									}
									
								}else if (outP.equals("F")) {  //Check For Failed!
									
									// "F" shows alert 4, whose text reports yesterday's entry as
									// missing, with exit "Grid".
									if(isShown){
										myDialog1.dismiss();
										alert(4,"Grid");
									}else{
										alert(4,"Grid");
									}
									
								}
								else if (outP.equals("S")) { //Show Success	
									edt_Culls.setText("");
									edt_Mort.setText("");
									txt_NetBirds.setText("");
									edt_runts.setText("");
									edt_sexingErr.setText("");
									
									// Takes the total section count from the last section reply;
									// when it is 0, OK in alert() offers another batch instead of
									// leaving.
									FMcount = Integer.parseInt(totSecCnt);//Sum Of Section ForMale And ForFemale
									
									alertKey = "First";
									
									// The success dialog is shown and GridActivity is started
									// straight away, without waiting for OK.
									if(isShown){
										myDialog1.dismiss();
										alert(5,"Same");
										Intent i = new Intent(getApplicationContext(), GridActivity.class);
										startActivity(i);
									}
									else{
										alert(5,"Same");
										Intent i = new Intent(getApplicationContext(), GridActivity.class);
										startActivity(i);
									}									
																		
								}
							}
							
						}
					}
					
				} catch (Exception e) {
					
					if(isShown){
						myDialog1.dismiss();
						alert(2,"Grid");
					}
					else{
						alert(2,"Grid");
					}
							
				}
			}
		});
	}
	    	
	/**
	 * Posts a "Q" entry for the selected placement with no counts. Reply handling matches submit,
	 * except that success sets alertKey to "Third", so the next OK in alert() always opens the
	 * another-batch prompt, and FMcount is left as it was.
	 */
	public void noMortalit() {

		try {
			String url1 = url + "P_MortCulls_Insert";

			// PASS PARAMETER
			JSONArray entryDetails = new JSONArray();
			entryDetails.put(selectedPlacementId);
			entryDetails.put(empId);
			entryDetails.put("Q");
			entryDetails.put(dbName);

			Post_Async_Task post = new Post_Async_Task();

			// EXECUTE ASYNC TASK
			post.execute(url1, selectedPlacementId, empId, "Q", dbName);
			outP = post.get();
			
			if (outP.equals("E")) { // Check For Error!

				if (isShown) {
					myDialog1.dismiss();
					alert(7, "Grid");
				} else {
					alert(7, "Grid");
				}

			} else if (outP.equals("F")) {
				if (isShown) {
					myDialog1.dismiss();
					alert(4, "Grid");
				} else {
					alert(4, "Grid");
				}

			} else if (outP.equals("S")) { // Show Success

				alertKey = "Third";
				
				if (isShown) {
					myDialog1.dismiss();
					alert(5, "Same");
					Intent i = new Intent(getApplicationContext(), GridActivity.class);//Send Back To Grid
					startActivity(i);
				} else {
					alert(5, "Same");
					Intent i = new Intent(getApplicationContext(), GridActivity.class);//Send Back To Grid
					startActivity(i);
				}							

			}

		} catch (Exception e) {
			e.printStackTrace();
			if (isShown) {
				myDialog1.dismiss();
				alert(2, "Grid");
			} else {
				alert(2, "Grid");
			}

		}

	}
	//Alert Method Which Asks To Insert Another Batch! 
    public void giveAnotherBatchAlert(){
	    	
    	// Builds a title-less yes/no dialog; both buttons set alertKey to "Second" before acting,
    	// so later OK presses in alert() stop reopening this prompt.
    	myDialog = new Dialog(this);  
		myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		myDialog.setContentView(R.layout.customalert);
		
		txt_title = (TextView) myDialog.findViewById(R.id.txt_custom_title);
		txt_title.setText("Insert Another Batch?");
		
        Button btn_yes = (Button) myDialog.findViewById(R.id.btn_alert_yes);
		Button btn_no = (Button) myDialog.findViewById(R.id.btn_alert_no);
 		
		btn_yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
 
 				alertKey = "Second";
				
				Yes(); //Calling Function	
				
				myDialog.cancel();
				
			}
		});

		btn_no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				alertKey = "Second";
				No(); //Calling Function
				
				myDialog.cancel();
			}
		});
		
		// Not cancelable, so the user must press Yes or No to close it.
		myDialog.setCancelable(false);
			
		myDialog.show();
	}  
    //For Yes!
	public void Yes() {
		
		// Clears the inputs and reloads the shed/batch list from the server, which also reattaches
		// the listener that repopulates the sections.
		edt_Culls.setText("");
		edt_Mort.setText("");
		edt_runts.setText("");
		edt_sexingErr.setText("");
		getShedBatch();	
		// With FMcount 0, both sex options are appended to the shared list that backs the sex
		// spinner.
		if(FMcount == 0){
			maleFemaleList.add("Male");
   			maleFemaleList.add("Female");
		}
		
	}
	//For No!
	public void No() {
		// Returns to GridActivity with the employee id under "ID"; this activity is not finished
		// here.
		Intent intent = new Intent(MortCullsEntry.this,GridActivity.class);//Send Back To Grid
		
		Bundle myBundle = new Bundle();
		myBundle.putString("ID", this.empId);	
		intent.putExtras(myBundle);
		
		startActivity(intent);		
	}
	 
	//Custom Alert Dialog For Success And Error!.
	public void alert(int x, final String exitKey) {
    	
    	// Builds a new status dialog on every call and stores it in myDialog1. x picks icon and
    	// text: 1 no shed/batch, 2 generic error, 3 missing counts, 4 yesterday's entry missing, 5
    	// success, 6 and 9 over the net-bird total, 7 server error, 8 not authorised. Any other x
    	// keeps the layout's defaults.
    	myDialog1 = new Dialog(this);  
		myDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		myDialog1.setContentView(R.layout.toastcustom);
		
		ImageView toast_img = (ImageView) myDialog1.findViewById(R.id.toast_imageView1);
		TextView text = (TextView) myDialog1.findViewById(R.id.txt_custom_toast);
		
		switch (x) {
		case 1:
			
			toast_img.setImageResource(R.drawable.information);	 
			text.setText("Shed & Batch Not Available.") ;
			
            break;
            
		case 2:
			toast_img.setImageResource(R.drawable.error);
			text.setText("Error...               ");
			break;
			
		case 3:
			toast_img.setImageResource(R.drawable.warning);
			text.setText("Enter Mortality & Culls.");
			
			break;
			
		case 4:
		
			toast_img.setImageResource(R.drawable.error);	 
			text.setText("Yesterday's Entry Of This Batch Not Done.");
			break;
			
		case 5:
		
			toast_img.setImageResource(R.drawable.success);	 
			text.setText("Daily Entry Success.");
			break;
			
		case 6:
		
			toast_img.setImageResource(R.drawable.warning);	 
			text.setText("Check Mortality & Culls.");
			break;
			
		case 7:
			
			toast_img.setImageResource(R.drawable.error);	 
		    text.setText("Please Contact Administrator.");
			break;
			
		case 8:
			
			toast_img.setImageResource(R.drawable.information);	 
		    text.setText("Authentication is not given to you.");
			break;	
			
		case 9:
			toast_img.setImageResource(R.drawable.information);	 
		    text.setText("Check sexing error and runt's.");
			break;	
			
		}
		Button btn_ok = (Button) myDialog1.findViewById(R.id.btn_ok);
		
		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
 				
 				myDialog1.cancel();
 				
 				//Is Condition For Third Alert 
				if((FMcount == 0 && alertKey.equals("First")) || alertKey.equals("Third"))
				{
					giveAnotherBatchAlert();
					
				}
				else{
					// Otherwise only exit key "Grid" returns to GridActivity with the employee id;
					// "Same" just closes the dialog.
					if(exitKey.equals("Grid")){
	            		Intent intent = new Intent(MortCullsEntry.this,GridActivity.class);
	       				
	       				Bundle myBundle = new Bundle();
	       				myBundle.putString("ID", empId);	
	       				intent.putExtras(myBundle);
	       				
	       				startActivity(intent);
					}
				}
			}
		});
		
		// Set before show() and never reset in this class, so from here on every caller dismisses
		// myDialog1 before building the next dialog.
		isShown = true;
		myDialog1.setCancelable(false);
			
		myDialog1.show();

	}
	/**
	 * False until the first alert() call; it keeps the dismiss() calls from running on a null
	 * myDialog1.
	 */
	private boolean isShown = false;
	
	@Override
	public void onBackPressed() {
		
		// Replaces the default back action: FLAG_ACTIVITY_CLEAR_TOP brings an existing
		// GridActivity in the task forward and clears the activities above it, and finish() closes
		// this screen in either case.
		Intent intent = new Intent(MortCullsEntry.this,GridActivity.class);
		Bundle myBundle = new Bundle();
		myBundle.putString("ID", this.empId);	
		intent.putExtras(myBundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		finish(); 
		startActivity(intent);
		
	}
	   
}
