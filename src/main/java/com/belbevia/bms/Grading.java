/*
 * Lets the employee whose id is stored in preferences grade one batch of birds by sex against a
 * remote service. After an authentication call, it fetches the open batches, then the selected
 * batch's breed, age, opening balances and standard weights, and builds an editable table of grade
 * rows starting at A. Each grade row holds a bird count, an average weight and a computed share of
 * the opening balance. The three parallel field lists and the counters rowCounter, rowIndex and
 * AvgWtViewId must change together whenever a row is added or removed. Each server call goes
 * through Post_Async_Task, and its reply string is read with get() before the code goes on; every
 * reply or failure ends in a modal alert whose OK either returns to GridActivity or reloads the
 * batch list.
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
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Listeners built in this activity's methods read fields such as rowIndex, AvgWtViewId, rowCounter
 * and successKey when they fire, not when they are created, so these fields are state shared by
 * every grade row rather than kept per row.
 */
public class Grading extends Activity{

	/**
	 * batch is the id taken from the selected "Batch <id>" item. batchArray keeps the raw
	 * batch-list reply, which the submit handler checks for "Empty". url is the service base, and
	 * each request's method name is appended to it.
	 */
	String batch, maleFemale,fontCode,empId,dbName,batchArray,url,url1;
	/**
	 * Opening balances and standard weights stay as the server's strings and are parsed only where
	 * they are used, so a standard weight of "-" reaches submit and is read there as 0.
	 */
	String femaleOpenBal,maleOpenBal,maleStdWt,femStdWt;
	Spinner sp_batch,sp_maleFemale;
	/**
	 * Filled by getBatchData and shared, as the same list object, with the sex spinner's adapter
	 * made in selectMaleOrFem.
	 */
	List<String> maleFemaleList = new ArrayList<String>();
	/**
	 * Holds the latest alert dialog; each alert call replaces it, so only the most recent dialog
	 * can be dismissed through this field.
	 */
	Dialog myDialog1;
	TextView txt_breedName,txt_age,txt_femOpBal,txt_maleOpBal,txt_maleStdWt,txt_femaleStdWt;
	/**
	 * Set true by the first alert and never cleared, so every later alert first dismisses the
	 * stored dialog.
	 */
	private boolean isShown=false;
	/**
	 * width and height are the display size in pixels and drive the spinner text sizes and the
	 * quarter-screen column widths; newRowCnt holds the table's child count taken at the last
	 * Enter check.
	 */
	int height,width,newRowCnt;
	/**
	 * Parallel lists: index k holds the grade, bird count and average weight fields of grade row
	 * k. Row A is index 0 and table child 1, because child 0 is the header; Birds% fields are kept
	 * in no list.
	 */
	List<EditText> GradeList = new ArrayList<EditText>();
	List<EditText> BirdsList = new ArrayList<EditText>();
	List<EditText> AvgWeightList = new ArrayList<EditText>();
	
	/**
	 * All three start at 2, the table's child count once the header and row A exist. rowIndex and
	 * AvgWtViewId rise by one per added row and fall by one per removed row, so a new row's ids
	 * equal its 1-based position in the table; rowCounter gates row A's Enter key.
	 */
	int rowCounter = 2,AvgWtViewId =2,rowIndex=2;
	/**
	 * Row A's bird count and average weight fields, kept as fields so that row A's listeners can
	 * read them.
	 */
	EditText edt_ABirds,edt_AAvgWt;
	/**
	 * Preference file that supplies EMPID, DBNAME and URL in onCreate.
	 */
	public static final String PREF_NAME = "PEOPLE_PREFERENCES";
	TableLayout tl_gradeTypes;
	/**
	 * Becomes "Success" once the server accepts a grading. getGradingBatch sets it back to "New"
	 * when it finds batches again, and alert's OK reloads the batches only while it reads
	 * "Success".
	 */
	String successKey="New";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);  
        setContentView(R.layout.grading);
        
        
        sp_batch = (Spinner)findViewById(R.id.sp_grading_batch);
        sp_maleFemale = (Spinner)findViewById(R.id.sp_grading_maleOrFem);
        TextView txt_empId=(TextView)findViewById(R.id.txt_grading_empid);
        
        txt_breedName = (TextView)findViewById(R.id.txt_grading_breedname);
        txt_age= (TextView)findViewById(R.id.txt_grading_age);
        txt_femOpBal = (TextView)findViewById(R.id.txt_grading_femTotBirds);
        txt_maleOpBal = (TextView)findViewById(R.id.txt_grading_maleTotBirds);
        txt_femaleStdWt = (TextView)findViewById(R.id.txt_grading_femaleStdWt);
        txt_maleStdWt = (TextView)findViewById(R.id.txt_grading_maleStdlWt);
        TextView txt_fontcode=(TextView)findViewById(R.id.txt_grading_fontcode);
        // The font code is read from the text of a layout view: "s" or "n" later give 14sp table
        // cells, "l" gives 18sp, and any other value leaves the default size.
        fontCode = txt_fontcode.getText().toString();
        
        
        SharedPreferences settings = getSharedPreferences(PREF_NAME,MODE_PRIVATE);
		// Missing keys fall back to empty strings, so an absent URL leaves each request address as
		// just the method name.
		empId = settings.getString("EMPID", "");     
		dbName = settings.getString("DBNAME", "");
		url = settings.getString("URL", "");
        txt_empId.setText(empId+"  ");
        
        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // The spinner text-size switch at width 800 and height 500 and the width/4 column widths
        // both rest on these pixel sizes.
        width = display.getWidth(); 
        height = display.getHeight();  // deprecated
        
        // The batch list, the sex choice and the submit handler are all set up only after
        // authentication succeeds.
        checkAuthentication();
	}
	/**
	 * Asks the service whether this employee may use the grading screen. Only a reply equal to
	 * "true", ignoring case, goes on to load batches and wire the submit button.
	 */
	public void checkAuthentication() {
		try{
			String REQUEST_METHOD = "Authentication";
			String url1 = url+REQUEST_METHOD;
			
			JSONArray param = new JSONArray();
			param.put(empId);
			param.put(dbName);
			param.put("Grading");
			
			Post_Async_Task autn_task= new Post_Async_Task();
			// The task receives the full URL followed by the employee id, the database name and
			// the screen name "Grading".
			autn_task.execute(url1,empId,dbName,"Grading");
			
			// A null reply would throw on equalsIgnoreCase and land in the catch below as the
			// general error.
			String res = autn_task.get();
			
			 if(res.equalsIgnoreCase("true"))
		    {
		    	getGradingBatch();
		    	submitButton();
		    	
		    }
		    else  				    				
		    {
		    	// Any dialog already shown is dismissed before the new one is built; the "Grid"
		    	// target sends the user back to GridActivity on OK.
		    	if(isShown)
		    	{
		    		myDialog1.dismiss();
		    		alert(11,"Grid");
		    	}
		    	else
		    	{
		    		alert(11,"Grid");
		    	}
		    }						
			
		}
		catch(Exception e)
		{
			
			// Exceptions from the request and from the setup methods called above all end here, in
			// the general error alert that leads back to the grid.
			if(isShown)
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
	 * Loads the batches open for grading and fills the batch spinner. The reply "E" gives a
	 * contact-administrator alert, and "Empty" either clears the screen after a save or reports
	 * that no batch is available. Any other reply is parsed as a batch list.
	 */
	public void getGradingBatch()
	{
		
		try
		{
			String REQUEST_METHOD;
		    REQUEST_METHOD = "Grading_BatchSelect";
		    String url1 = url+REQUEST_METHOD;
		    JSONArray param = new JSONArray();
			param.put(empId);
			param.put(dbName);			
			
			Post_Async_Task batchSelect_task= new Post_Async_Task();
			batchSelect_task.execute(url1,empId,dbName);
			
			batchArray = batchSelect_task.get();
			
			// The "Same" target means OK only closes the dialog and the user stays on this screen.
			if(batchArray.equals("E"))
		    {
		    	if(isShown)
		    	{
		    		myDialog1.dismiss();
		    		alert(7,"Same");
		    	}
		    	else
		    	{
		    		alert(7,"Same");
		    	}				    				
		    	
		    }
			else if(batchArray.equals("Empty"))
			{
				// successKey is "Success" only after a saved grading, which needs a built grade
				// table, so tl_gradeTypes is set by this point. Both spinners get empty lists and
				// the table and balance fields are blanked, which leaves nothing to submit.
				if (successKey.equals("Success")) {
					
					List<String> tempBatchList = new ArrayList<String>();					
					ArrayAdapter<String> batch_adapter = new ArrayAdapter<String>(
							Grading.this,
							android.R.layout.simple_spinner_item, tempBatchList);
					// Drop down layout style - list view with radio button
					batch_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					// attaching data adapter to spinner
					sp_batch.setAdapter(batch_adapter);

					List<String> tempGenderList = new ArrayList<String>();					
					ArrayAdapter<String> gender_adapter = new ArrayAdapter<String>(
							Grading.this,
							android.R.layout.simple_spinner_item, tempGenderList);
					// Drop down layout style - list view with radio button
					gender_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					// attaching data adapter to spinner
					sp_maleFemale.setAdapter(gender_adapter);
					
					
					tl_gradeTypes.removeAllViews();
					
					
					txt_femOpBal.setText("");
					txt_maleOpBal.setText("");
					txt_femaleStdWt.setText("");
					txt_maleStdWt.setText("");
					

				} else {

					// Without an earlier save, an empty list means nothing can be graded, and OK
					// returns to the grid.
					if (isShown) {
						myDialog1.dismiss();
						alert(4, "Grid");
					} else {
						alert(4, "Grid");
					}
				}
			}
			else {
				// Finding batches again ends the post-save state, so a later "Same" alert no
				// longer reloads the list.
				successKey = "New";
				String tempBatch = batchArray.split("\nn")[1];
				int listSize = Integer.parseInt(tempBatch);
				
				String data[];
				List<String> tempBatchList = new ArrayList<String>();
				final List<Integer> maleCntList = new ArrayList<Integer>();
				final List<Integer> femaleCntList = new ArrayList<Integer>();
				tempBatchList.clear();

				// A count larger than the number of record lines indexes past the array, and a
				// non-numeric count fails to parse; both end in the general error.
				for (int i = 1; i <= listSize; i++) {

					data = batchArray.split("\n");
					// Each record is read as triples of batch id, male count and female count
					// separated by ';'. With "7;0;3" the spinner gets "Batch 7", the male list
					// gets 0 and the female list gets 3, all at the same position; a token count
					// that is not a multiple of three throws and ends in the general error.
					StringTokenizer st1 = new StringTokenizer(data[i], ";");
					while (st1.hasMoreElements()) {
						String tempBatch2 = st1.nextElement().toString();
						tempBatchList.add("Batch " + tempBatch2);

						String maleCntString = st1.nextElement().toString();
						String femCntString = st1.nextElement().toString();
						maleCntList.add(Integer.parseInt(maleCntString));
						femaleCntList.add(Integer.parseInt(femCntString));
					}

				}
				
				// The closed spinner shows 22sp text on displays at least 800 wide and over 500
				// high, else 16sp. The drop-down uses 24sp or 16sp, with white serif text on
				// black.
				ArrayAdapter<String> batch_adapter = new ArrayAdapter<String>(
						Grading.this,
						android.R.layout.simple_spinner_item, tempBatchList) {
					
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						View v = super.getView(position, convertView, parent);
						if (v instanceof TextView) { 
				            // Cast to TextView
							if(width>=800 && height>500){
								((TextView) v).setTextSize(22);
							}else{
								((TextView) v).setTextSize(16);
							}
							
				            
				        }
						((TextView) v).setTypeface(Typeface.SERIF);
						return v;
					}
			 
					@Override
					public View getDropDownView(int position, View convertView,ViewGroup parent) {
						View v =super.getDropDownView(position, convertView, parent);
						if(v instanceof TextView) {
							if(width>=800 && height>500){
								((TextView) v).setTextSize(24);
							}else{
								((TextView) v).setTextSize(16);
							}
							
				        } 
						TextView tv = (TextView)v;
						tv.setBackgroundColor(Color.parseColor("#000000"));
						tv.setTextColor(Color.parseColor("#ffffff"));
						tv.setTypeface(Typeface.SERIF);
						   
						return v;
					}
				};
				
				// Drop down layout style - list view with radio button
				batch_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// attaching data adapter to spinner
				sp_batch.setAdapter(batch_adapter);

				// A Spinner reports its first selection by itself once the adapter is set, so the
				// first batch's details load without a tap.
				sp_batch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// On selecting a spinner item
						String item = parent.getItemAtPosition(position).toString();
						
						// item is "Batch <id>"
						String[] itemParts = item.split(" ");
						// The position also indexes maleCntList and femaleCntList, because all
						// three lists were filled in the same loop order.
						batch = itemParts[1];
						int maleCnt = maleCntList.get(position);
						int femCnt = femaleCntList.get(position);
						// The two counts decide which sex can still be graded for this batch.
						getBatchData(maleCnt,femCnt);
						
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
						
					}
				});
			}
		
			
			
		}
		
		catch(Exception e){
			if(isShown)  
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
	 * Fetches breed, age, opening balances and standard weights for the current batch and shows
	 * them. It then rebuilds the sex choice from the counts passed in from the batch list.
	 */
	public void getBatchData(int maleCnt ,int femCnt)
	{
		
		try
		{
			String REQUEST_METHOD;
		    REQUEST_METHOD = "Grading_BreedAgeQty";
		    String url1 = url+REQUEST_METHOD;
		    JSONArray param = new JSONArray();
			param.put(batch);
			param.put(empId);
			param.put(dbName);			
			
			Post_Async_Task batchSelect_task= new Post_Async_Task();
			// batch must already be set by the batch spinner; it is sent ahead of the employee id
			// and the database name.
			batchSelect_task.execute(url1,batch,empId,dbName);
			
			String data = batchSelect_task.get();
			if(data.equals("E"))
		    {
		    	if(isShown)
		    	{
		    		myDialog1.dismiss();
		    		alert(7,"Grid");
		    	}
		    	else
		    	{
		    		alert(7,"Grid");
		    	}				    				
		    	
		    }
		    else  				    				
		    {
		    	// The reply is read as five ';' tokens per pass: breed, age, female opening
		    	// balance, male opening balance and a combined standard weight. With several
		    	// groups, the last group's values remain in the fields and on screen.
		    	StringTokenizer st3 = new StringTokenizer(data, ";");
				while (st3.hasMoreElements()) {
					String breedName = st3.nextElement().toString();
					String age = st3.nextElement().toString();
					femaleOpenBal = st3.nextElement().toString();
					maleOpenBal = st3.nextElement().toString();
					
					String stdWt = st3.nextElement().toString();
					 
					// The male standard weight comes before the letter "a" and the female one
					// after it, so "1.2a1.1" gives male 1.2 and female 1.1. A value with no "a"
					// has no second part and throws into the general error.
					String tempData[] = stdWt.split("a");
					 maleStdWt = tempData[0];
					 femStdWt = tempData[1];
					

					txt_breedName.setText(breedName);
					txt_age.setText(age);
					txt_femOpBal.setText(femaleOpenBal);
					txt_maleOpBal.setText(maleOpenBal);
					txt_maleStdWt.setText(maleStdWt);
					txt_femaleStdWt.setText(femStdWt);

				}

				// Cleared in place, because the sex spinner's adapter holds this same list object.
				maleFemaleList.clear();
				// A sex is offered only when its count from the batch list is 0. Both at 0 offers
				// both. Both above 0 leaves the list empty and the grade table empty.
				if(maleCnt>0&& femCnt==0)
				{
					maleFemaleList.add("Female");
					
				}else if(maleCnt==0 && femCnt==0)
				{
					maleFemaleList.add("Female");
					maleFemaleList.add("Male");
					
				}else if(maleCnt==0 && femCnt>0)
				{
					maleFemaleList.add("Male");
					
				}
				else
				{
					maleFemaleList.clear();
					// No sex is chosen, and the last batch's grade table goes with it.
					maleFemale = "";
					GradeList.clear();
					BirdsList.clear();
					AvgWeightList.clear();
					((TableLayout)findViewById(R.id.tl_grading_gradeTypes)).removeAllViews();
				}
				// The balances are passed as arguments, so the listeners built from here keep this
				// batch's values. When the sex list is empty the spinner has no item to select and
				// the cleared table stays empty.
				selectMaleOrFem(maleOpenBal,femaleOpenBal);
		    }
			
		}
		
		catch(Exception e){
			if(isShown)  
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
	 * Binds the sex list to its spinner with the same size and colour rules as the batch spinner,
	 * and rebuilds the grade table each time a sex is chosen.
	 */
	public void selectMaleOrFem(final String maleOpenBal,
			final String femaleOpenBal) {
				
		ArrayAdapter<String> male_adapter = new ArrayAdapter<String>(
				Grading.this,android.R.layout.simple_spinner_item, maleFemaleList) {
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				if (v instanceof TextView) { 
		            // Cast to TextView
					if(width>=800 && height>500){
						((TextView) v).setTextSize(22);
					}else{
						((TextView) v).setTextSize(16);
					}
					
		            
		        }
				((TextView) v).setTypeface(Typeface.SERIF);
				return v;
			}
	 
			@Override
			public View getDropDownView(int position, View convertView,ViewGroup parent) {
				View v =super.getDropDownView(position, convertView, parent);
				if(v instanceof TextView) {
					if(width>=800 && height>500){
						((TextView) v).setTextSize(24);
					}else{
						((TextView) v).setTextSize(16);
					}
					
		        } 
				TextView tv = (TextView)v;
				tv.setBackgroundColor(Color.parseColor("#000000"));
				tv.setTextColor(Color.parseColor("#ffffff"));
				tv.setTypeface(Typeface.SERIF);
				   
				return v;
			}
		};

		// Drop down layout style - list view with radio button
		male_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		sp_maleFemale.setAdapter(male_adapter);
		// Each selection, including the spinner's first automatic one, resets the counters to 2 to
		// match the fresh table of header plus row A that staticGradeTypes builds. Rows already
		// entered for the other sex are discarded.
		sp_maleFemale.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// On selecting a spinner item
				maleFemale = parent.getItemAtPosition(position).toString();

				rowCounter = 2;
				newRowCnt = 0;
				AvgWtViewId = 2;
				rowIndex = 2;
				staticGradeTypes(maleFemale, maleOpenBal, femaleOpenBal);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}
	/**
	 * Rebuilds the grade table from scratch as a header row and an editable row A; Enter on row
	 * A's weight adds row B through addNewDynamicGrade. The chosen sex decides which opening
	 * balance the Birds% column divides by.
	 */
	public void staticGradeTypes(final String maleFemale,final String maleOpenBal,final String femaleOpenBal)
	{
		try
	    {
			 
			 ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					    ViewGroup.LayoutParams.MATCH_PARENT, 
					    ViewGroup.LayoutParams.MATCH_PARENT);
			// The lists are emptied along with the table, so that list index k keeps matching
			// table child k+1.
			GradeList.clear();
			BirdsList.clear();
			AvgWeightList.clear();
			tl_gradeTypes = (TableLayout)findViewById(R.id.tl_grading_gradeTypes);
			tl_gradeTypes.removeAllViews();	
			
			
			TableRow tr_Grade =new TableRow(this);
    			tr_Grade.setGravity(Gravity.CENTER);
    			    			
    			TextView txtGrade =new TextView(this);
    			txtGrade.setText("Grade");
    			txtGrade.setGravity(Gravity.CENTER);
    			txtGrade.setTextColor(Color.BLACK);
    			txtGrade.setBackgroundResource(R.drawable.dashboard_cell);
    			txtGrade.setTypeface(Typeface.SERIF);
    			txtGrade.setPadding(5, 5, 5, 5);
    			
    			TextView txtBirds =new TextView(this);
    			txtBirds.setText("Birds");
    			txtBirds.setGravity(Gravity.CENTER);
    			txtBirds.setTextColor(Color.BLACK);
    			txtBirds.setBackgroundResource(R.drawable.dashboard_cell);
    			txtBirds.setTypeface(Typeface.SERIF);
    			txtBirds.setPadding(5, 5, 5, 5);
    			
    			TextView txtAvgWt =new TextView(this);
    			txtAvgWt.setText("Avg.Wt.");
    			txtAvgWt.setGravity(Gravity.CENTER);
    			txtAvgWt.setTextColor(Color.BLACK);
    			txtAvgWt.setBackgroundResource(R.drawable.dashboard_cell);
    			txtAvgWt.setTypeface(Typeface.SERIF);
    			txtAvgWt.setPadding(5, 5, 5, 5);
    			
    			TextView txtBirdsPer =new TextView(this);
    			txtBirdsPer.setText("Birds%");
    			txtBirdsPer.setGravity(Gravity.CENTER);
    			txtBirdsPer.setTextColor(Color.BLACK);
    			txtBirdsPer.setBackgroundResource(R.drawable.dashboard_cell);
    			txtBirdsPer.setTypeface(Typeface.SERIF);
    			txtBirdsPer.setPadding(5, 5, 5, 5);
    			
    			// Header cells follow the same font code rule as the data cells: 14sp for "s" or
    			// "n", 18sp for "l".
    			if(fontCode.equals("s") || fontCode.equals("n"))
    			{
    				txtGrade.setTextSize(14);
    				txtBirds.setTextSize(14);
    				txtAvgWt.setTextSize(14);
    				txtBirdsPer.setTextSize(14);
    			}
    			else if(fontCode.equals("l"))
    			{
    				txtGrade.setTextSize(18);
    				txtBirds.setTextSize(18);
    				txtAvgWt.setTextSize(18);
    				txtBirdsPer.setTextSize(18);
    			}
    			
    			// Columns are a quarter of the screen width, with 18 pixels taken off the grade
    			// column.
    			txtGrade.setWidth((width/4)-18);
         		txtBirds.setWidth(width/4);
     			txtBirds.setWidth(width/4);
     			txtBirds.setWidth(width/4);
    			
    			tr_Grade.addView(txtGrade);
    			tr_Grade.addView(txtBirds);
    			tr_Grade.addView(txtAvgWt);
    			tr_Grade.addView(txtBirdsPer);
    			tl_gradeTypes.addView(tr_Grade);
    			
    			
    			// In row A the grade cell is fixed and disabled, Birds accepts numbers only, and
    			// Avg.Wt. takes free text that its watcher checks. Birds% is disabled and only
    			// code writes to it.
    			TableRow tr12 =new TableRow(this);
    			tr12.setGravity(Gravity.CENTER);
    			tr12.setLayoutParams(params);
    			EditText edt_AGrade =new EditText(this);
    			edt_AGrade.setText("A");
    			edt_AGrade.setTextColor(Color.BLACK);
    			edt_AGrade.setGravity(Gravity.CENTER);
    			edt_AGrade.setEnabled(false);
    			edt_AGrade.setBackgroundResource(R.drawable.dashboard_cell);
    			edt_AGrade.setTypeface(Typeface.SERIF);
    			// Row A's fields become index 0 in the three lists.
    			GradeList.add(edt_AGrade);
    			
    			
    			edt_ABirds =new EditText(this);
    			edt_ABirds.setInputType(InputType.TYPE_CLASS_NUMBER);
    			edt_ABirds.setBackgroundResource(R.drawable.dashboard_cell);
    			edt_ABirds.setTypeface(Typeface.SERIF);
    			BirdsList.add(edt_ABirds);
    			
    			edt_AAvgWt=new EditText(this);
    			edt_AAvgWt.setBackgroundResource(R.drawable.dashboard_cell);
    			edt_AAvgWt.setTypeface(Typeface.SERIF);
    			
    			edt_AAvgWt.setLines(1);
    			
    			AvgWeightList.add(edt_AAvgWt);
    			
    			final EditText edt_ABirdsPer =new EditText(this);
    			edt_ABirdsPer.setTextColor(Color.BLACK);
    			
    			edt_ABirdsPer.setEnabled(false);
    			edt_ABirdsPer.setBackgroundResource(R.drawable.dashboard_cell);
    			edt_ABirdsPer.setTypeface(Typeface.SERIF);
    			
    			if(fontCode.equals("s") || fontCode.equals("n"))
    			{
    				edt_AGrade.setTextSize(14);
    				edt_ABirds.setTextSize(14);
    				edt_AAvgWt.setTextSize(14);
    				edt_ABirdsPer.setTextSize(14);
    			}
    			else if(fontCode.equals("l"))
    			{
    				edt_AGrade.setTextSize(18);
    				edt_ABirds.setTextSize(18);
    				edt_AAvgWt.setTextSize(18);
    				edt_ABirdsPer.setTextSize(18);
    			}
    			
    			
    			
    			edt_AGrade.setWidth((width/4)-18);
         		edt_ABirds.setWidth(width/4);
     			edt_AAvgWt.setWidth(width/4);
     			edt_ABirdsPer.setWidth(width/4);
    			
    			tr12.addView(edt_AGrade);
    			tr12.addView(edt_ABirds);
    			tr12.addView(edt_AAvgWt);
    			tr12.addView(edt_ABirdsPer);
    			tl_gradeTypes.addView(tr12);
    			
    			// "#0" prints a whole number with no grouping and no decimals.
    			final NumberFormat formatter2 = new DecimalFormat("#0");
    			if(maleFemale.equals("Male"))
    			{
        			edt_ABirds.addTextChangedListener(new TextWatcher() {                
        		        public void onTextChanged(CharSequence s, int start, int before, int count) {
        		        }
        		        
        		        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        		        }
        		       
        		        public void afterTextChanged(Editable s)     
        		        {                
        		             // Only edits made while the field has focus recompute the value, so
        		             // text set elsewhere by code leaves Birds% alone.
        		             if(edt_ABirds.isFocused())
        		             {
        		            	 float malePer = 0; 	             
        		            	 try
        		            	 {
        		            		 float maleOpBal =  Float.parseFloat(maleOpenBal);           			 		            		 
        		            		 
        		            		 String birds = edt_ABirds.getText().toString();
        		            		 float maleBirds =0;
        		            		 if(!birds.equals(".") && !birds.equals(""))
        		            		 {
        		            			 maleBirds = Float.parseFloat(birds);
        		            		 }
        		            		 // Birds% is the count over the male opening balance, times
        		            		 // 100, rounded: 45 birds of 300 give 15. An empty count gives
        		            		 // 0, and an opening balance of 0 gives NaN or infinity, which
        		            		 // Math.round turns into 0 or the largest int.
        		            		 malePer = (maleBirds/maleOpBal)*100;
        		            		 String tempMalePer = formatter2.format(Math.round(malePer));
        		            		 edt_ABirdsPer.setText(tempMalePer);  
        		            		
        		            	 }
        		            	 
        		            	 catch(Exception e)
        		            	 {
        		            		 // An opening balance that does not parse as a number lands
        		            		 // here and shows a toast rather than a dialog.
        		            		 String error = e.getMessage();
        		            		 Toast.makeText(getApplicationContext(), "Oops! Something went wrong please try again later", Toast.LENGTH_LONG).show();
        		            	 }
        		            	
        		             } 
        		        }        
        		    });
    				
    			}
    			else if(maleFemale.equals("Female"))
    			{
    				edt_ABirds.addTextChangedListener(new TextWatcher() {                
        		        public void onTextChanged(CharSequence s, int start, int before, int count) {
        		        }
        		        
        		        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        		        }
        		       
        		        public void afterTextChanged(Editable s)     
        		        {                
        		             if(edt_ABirds.isFocused())
        		             {
        		            	 float femPer = 0; 	             
        		            	 try
        		            	 {
        		            		 float femOpBal =  Float.parseFloat(femaleOpenBal);           			 		            		 
        		            		 
        		            		 String birds = edt_ABirds.getText().toString();
        		            		 float femBirds =0;
        		            		 if(!birds.equals(".") && !birds.equals(""))
        		            		 {
        		            			 femBirds = Float.parseFloat(birds);
        		            		 }
        		            		 // The same calculation uses the female opening balance.
        		            		 femPer = (femBirds/femOpBal)*100;
        		            		 String tempFemPer = formatter2.format(Math.round(femPer));
        		            		 edt_ABirdsPer.setText(tempFemPer);  
        		            		
        		            	 }
        		            	 
        		            	 catch(Exception e)
        		            	 {
        		            		 
        		            		 // For Female, a parse failure shows the "Enter Valid Data."
        		            		 // dialog instead of a toast.
        		            		 if(isShown)
        		            		 {
        		            			 myDialog1.dismiss();
        		            			 alert(9,"Same");
        		            		 }
        		            		 else
        		            		 {
        		            			 alert(9,"Same");
        		            		 }
        		            	 }
        		            	
        		             } 
        		        }        
        		    });
    			}
    			
    			edt_AAvgWt.addTextChangedListener(new TextWatcher() {                
    		        public void onTextChanged(CharSequence s, int start, int before, int count) {
    		        }
    		        
    		        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    		        }
    		       
    		        public void afterTextChanged(Editable s)     
    		        {                
    		             if(edt_AAvgWt.isFocused())
    		             {
    		            	
    		            	 try
    		            	 {
    		            		 String avgWt = edt_AAvgWt.getText().toString();
    		            		 float avgWtValue = 0;
    		            		 if(!avgWt.equals(".") && !avgWt.equals(""))
    		            		 {
    		            			 // The value is parsed only to test it. Text that is not a
    		            			 // number, such as "1.2.3", throws, and the catch empties the
    		            			 // field; the emptied text then re-enters this watcher and
    		            			 // passes as 0.
    		            			 avgWtValue = Float.parseFloat(avgWt);
    		            		 }
    		            		
    		            	 }
    		            	 
    		            	 catch(Exception e)
    		            	 {
    		            		 edt_AAvgWt.setText("");
    		            		 if(isShown)
    		            		 {
    		            			 myDialog1.dismiss();
    		            			 alert(9,"Same");
    		            		 }
    		            		 else
    		            		 {
    		            			 alert(9,"Same");
    		            		 }
    		            	 }
    		            	
    		             } 
    		        }        
    		    });
    			// Enter on row A's weight checks the row and may add row B; the Enter key is
    			// consumed either way, and other keys pass through.
    			edt_AAvgWt.setOnKeyListener(new View.OnKeyListener() {
    				public boolean onKey(View v, int keyCode, KeyEvent event) {
    					if ((event.getAction() == KeyEvent.ACTION_DOWN)
    							&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
    						
    						String birdsQty,avgWt;
							
    						// Both fields must hold text before their numbers are checked.
    						if(edt_ABirds.getText().length()==0 || edt_AAvgWt.getText().length()==0)
							{
    							if(isShown)
				    			{
    								myDialog1.dismiss();
    								alert(8,"Same");
				    			}
				    			else
				    			{
				    				alert(8,"Same");
				    			}
							}
    						else
    						{
    							birdsQty = edt_ABirds.getText().toString();
        						avgWt = edt_AAvgWt.getText().toString();
        						
        						// The count is parsed as an int; a weight of just "." counts as 0
        						// and fails the non-zero test below.
        						int birdsCnt = Integer.parseInt(birdsQty);
    							float avgWtCnt = avgWt.equals(".") ? 0 : Float.parseFloat(avgWt);
    							
    							
    							if(birdsCnt > 0&&avgWtCnt>0)
    							{
    							
    								newRowCnt = tl_gradeTypes.getChildCount();
    								
    								// rowCounter equals the child count only while the table holds
    								// just the header and row A. Row A's Enter therefore adds row
    								// B once and does nothing while B exists.
    								if(rowCounter == newRowCnt)
        							{			
        								boolean isAdd = addNewDynamicGrade(maleFemale,maleOpenBal,femaleOpenBal);
        								
        							}	
    							}
    							else
    							{
    								// A zero bird count or zero weight shows "Enter Non-Zero
    								// Value." and adds no row.
    								if(isShown)
					    			{
    									myDialog1.dismiss();
    									alert(1,"Same");
					    			}
					    			else
					    			{
					    				alert(1,"Same");
					    			}
    								
    							}
    							
    						}
    						
														
    						
    						return true;
    					}
    					return false;
    				}
    			});
    			
    			
    			
    			
	    }
		catch(Exception e)
		{
			// A failure while building the table shows the general error and returns to the grid
			// on OK.
			if(isShown)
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
	 * Appends one grade row after the current last row, wires its listeners and always returns
	 * true. The row's two ids come from rowIndex and AvgWtViewId and equal its 1-based position,
	 * which its key listeners compare with the child count to tell whether it is still the last
	 * row.
	 */
	public boolean addNewDynamicGrade(final String maleFemale,final String maleOpenBal,final String femaleOpenBal)
	{
		
		      // Both counters rise before they are used: with only the header and A present, count
		      // is 2 and the new row B gets ids of 3, the child count once B is added.
		      rowIndex = rowIndex+1;
			  AvgWtViewId = AvgWtViewId +1;
		      final int count= tl_gradeTypes.getChildCount();	
		      final TableRow tr_NextGrade =new TableRow(this);
			  tr_NextGrade.setGravity(Gravity.CENTER);
			  
			  
			  EditText edt_NextGrade =new EditText(this);
			  edt_NextGrade.setTextColor(Color.BLACK);
			  edt_NextGrade .setGravity(Gravity.CENTER);
			  edt_NextGrade.setEnabled(false);
			  edt_NextGrade.setBackgroundResource(R.drawable.dashboard_cell);
			  edt_NextGrade.setTypeface(Typeface.SERIF);
			  GradeList.add(edt_NextGrade);
			 
			  
			  final EditText edt_NextBirds =new EditText(this);
			  edt_NextBirds.setInputType(InputType.TYPE_CLASS_NUMBER);
			  edt_NextBirds.setBackgroundResource(R.drawable.dashboard_cell);
			  edt_NextBirds.setTypeface(Typeface.SERIF);
			  // This id is the row's position marker for the removal check in the Birds key
			  // listener.
			  edt_NextBirds.setId(rowIndex);
			  
			  edt_NextBirds.setSingleLine(true);
			  BirdsList.add(edt_NextBirds);
			  
			  final EditText edt_NextAvgWt =new EditText(this);
			  edt_NextAvgWt.setId(AvgWtViewId);
			  edt_NextAvgWt.setBackgroundResource(R.drawable.dashboard_cell);
			  edt_NextAvgWt.setTypeface(Typeface.SERIF);
			  
			  edt_NextAvgWt.setLines(1);
			  AvgWeightList.add(edt_NextAvgWt);		
			  
			  // Birds% is kept in no list and is written only by the watcher below.
			  final EditText edt_NextBirdsPer =new EditText(this);
			  edt_NextBirdsPer.setTextColor(Color.BLACK);
			  edt_NextBirdsPer.setEnabled(false);
			  edt_NextAvgWt.setLines(1);
			  edt_NextBirdsPer.setBackgroundResource(R.drawable.dashboard_cell);
			  edt_NextBirdsPer.setTypeface(Typeface.SERIF);
			  
			  if(fontCode.equals("s") || fontCode.equals("n"))
  			{
			  edt_NextGrade.setTextSize(14);
			  edt_NextBirds.setTextSize(14);
			  edt_NextAvgWt.setTextSize(14);
			  edt_NextBirdsPer.setTextSize(14);
  			}
  			else if(fontCode.equals("l"))
  			{
  			  edt_NextGrade.setTextSize(18);
			  edt_NextBirds.setTextSize(18);
			  edt_NextAvgWt.setTextSize(18);
			  edt_NextBirdsPer.setTextSize(18);
  			}
  			
			  
			  edt_NextGrade.setWidth((width/4)-18);
       		  edt_NextBirds.setWidth(width/4);
   			  edt_NextAvgWt.setWidth(width/4);
   			  edt_NextBirdsPer.setWidth(width/4);
			  
			 
			  // The letter follows the child count taken before the add: 2 gives B, 3 gives C and
			  // so on up to 26 for Z. A larger count would leave the cell blank, but the Enter
			  // check stops adding rows once Z exists.
			  if(count==2)
			  {
				  edt_NextGrade.setText("B");
			  }
			  else if(count==3)
			  {
				  
				  edt_NextGrade.setText("C");
			  }
			  else if(count==4)
			  {
				  
				  edt_NextGrade.setText("D");
			  }
			  else if(count==5)
			  {
				  edt_NextGrade.setText("E");
			  }
			  else if(count==6)
			  {
				  edt_NextGrade.setText("F");
			  }
			  else if(count==7)
			  {
				  edt_NextGrade.setText("G");
			  }
			  else if(count==8)
			  {
				  edt_NextGrade.setText("H");
			  }
			  else if(count==9)
			  {
				  edt_NextGrade.setText("I");
			  }
			  else if(count==10)
			  {
				  edt_NextGrade.setText("J");
			  }
			  else if(count==11)
			  {
				  edt_NextGrade.setText("K");
			  }
			  else if(count==12)
			  {
				  edt_NextGrade.setText("L");
			  }
			  else if(count==13)
			  {
				  edt_NextGrade.setText("M");
			  }
			  else if(count==14)
			  {
				  edt_NextGrade.setText("N");
			  }
			  else if(count==15)
			  {
				  edt_NextGrade.setText("O");
			  }
			  else if(count==16)
			  {
				  edt_NextGrade.setText("P");
			  }
			  else if(count==17)
			  {
				  edt_NextGrade.setText("Q");
			  }
			  else if(count==18)
			  {
				  edt_NextGrade.setText("R");
			  }
			  else if(count==19)
			  {
				  edt_NextGrade.setText("S");
			  }
			  else if(count==20)
			  {
				  edt_NextGrade.setText("T");
			  }			  
			  else if(count==21)
			  {
				  edt_NextGrade.setText("U");
			  }
			  else if(count==22)
			  {
				  edt_NextGrade.setText("V");
			  }
			  else if(count==23)
			  {
				  edt_NextGrade.setText("W");
			  }
			  else if(count==24)
			  {
				  edt_NextGrade.setText("X");
			  }
			  else if(count==25)
			  {
				  edt_NextGrade.setText("Y");
			  }
			  else if(count==26)
			  {
				  edt_NextGrade.setText("Z");
			  }
			  
			  tr_NextGrade.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
	  			
			  tr_NextGrade.addView(edt_NextGrade);
			  tr_NextGrade.addView(edt_NextBirds);
			  tr_NextGrade.addView(edt_NextAvgWt);
			  tr_NextGrade.addView(edt_NextBirdsPer);
			 
			  
			  // After this add the child count is count+1, which equals the row's ids.
			  tl_gradeTypes.addView(tr_NextGrade);
				
			  
			  // Enter on this row's weight adds the next grade, but only when both values are
			  // above zero and this row is the last one.
			  edt_NextAvgWt.setOnKeyListener(new View.OnKeyListener() {
	    				public boolean onKey(View v, int keyCode, KeyEvent event) {
	    					if ((event.getAction() == KeyEvent.ACTION_DOWN)
	    							&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
	    						
	    						String birdsQty,avgWt;					    						
	    						
	    						if(edt_NextBirds.getText().length()==0 || edt_NextAvgWt.getText().length()==0)
	    						{
	    							if(isShown)
					    			{
	    								myDialog1.dismiss();
	    								alert(8,"Same");
					    			}
					    			else
					    			{
					    				alert(8,"Same");
					    			}
	    						}
	    						else
	    						{
		    						newRowCnt = tl_gradeTypes.getChildCount();
		    						int row = edt_NextAvgWt.getId();
		    						// AvgWtViewId goes down with each removed row, so the id
		    						// equals the child count only on the last row. An id below the
		    						// count means a later row exists, and Enter then does nothing.
		    						if(row>=newRowCnt)
		    						{
		    							row = newRowCnt;
		    						}
		    						// The limit of 27 children stops growth after row Z, whose id
		    						// is 27, so Enter on Z does nothing.
		    						if(row == newRowCnt && row<27)
									{
		    							birdsQty = edt_NextBirds.getText().toString();
			    						avgWt = edt_NextAvgWt.getText().toString();
			    						
			    						int birdsCnt = Integer.parseInt(birdsQty);
		    							float avgWtCnt = avgWt.equals(".") ? 0 : Float.parseFloat(avgWt);
			    						
		    							if(birdsCnt > 0&&avgWtCnt>0)
		    							{
		    								boolean isAdd = addNewDynamicGrade(maleFemale,maleOpenBal,femaleOpenBal);
	        								// rowCounter rises with each row added from a dynamic
	        								// row and stays one below the child count, which keeps
	        								// row A's Enter inactive.
	        								rowCounter = rowCounter+1;
		    							}
		    							else
		    							{
		    								if(isShown)
							    			{
		    									myDialog1.dismiss();
		    									alert(1,"Same");
							    			}
							    			else
							    			{
							    				alert(1,"Same");
							    			}
		    								
		    							}
	        								
									}
	    						}
	    						
	    						
	    						return true;
	    					}
	    					return false;
	    				}
	    			});
			  
			  // Enter on a dynamic row's Birds field deletes that row; on any other row it shows
			  // "You Can Only Remove Last Grade." Row A has no such listener and cannot be
			  // removed.
			  edt_NextBirds.setOnKeyListener(new View.OnKeyListener() {
				  public boolean onKey(View v, int keyCode, KeyEvent event) {
					  if ((event.getAction() == KeyEvent.ACTION_DOWN)
							  && (keyCode == KeyEvent.KEYCODE_ENTER)) {
					  
						  int row = tl_gradeTypes.getChildCount();
						  
						  // only the last grade row may be removed
						  if(row == edt_NextBirds.getId())
						  {
							  tl_gradeTypes.removeView(tr_NextGrade);
							  rowIndex = rowIndex -1 ;
							  AvgWtViewId = AvgWtViewId -1 ;
							  // After the removal the child count is one less, so count-1 is this
							  // row's list index. Removing B while A and B are present leaves 2
							  // children and removes index 1 from each list.
							  GradeList.remove(tl_gradeTypes.getChildCount()-1);
							  BirdsList.remove(tl_gradeTypes.getChildCount()-1);
							  AvgWeightList.remove(tl_gradeTypes.getChildCount()-1);
							  
							  // rowCounter never drops below 2, so after B is removed it matches
							  // the child count of 2 again and row A's Enter works once more.
							  if(rowCounter>2)
							  {
								 rowCounter = rowCounter - 1 ;
							  }
							  
							  
							  
						  }
						  else
						  {
							  if(isShown)
				    			{
								  myDialog1.dismiss();
								  alert(3,"Same");
				    			}
				    			else
				    			{
				    				alert(3,"Same");
				    			}
						  }
							  
					  	
						return true;
					  }
					  return false;
				  }
			  });
			  
			  final NumberFormat formatter2 = new DecimalFormat("#0");
  			  if(maleFemale.equals("Male"))
  			  {
      				edt_NextBirds.addTextChangedListener(new TextWatcher() {                
          		        public void onTextChanged(CharSequence s, int start, int before, int count) {
          		        }
          		        
          		        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
          		        }
          		       
          		        public void afterTextChanged(Editable s)     
          		        {                
          		             if(edt_NextBirds.isFocused())
          		             {
          		            	 float malePer = 0; 	             
          		            	 try
          		            	 {
          		            		 float maleOpBal =  Float.parseFloat(maleOpenBal);           			 		            		 
          		            		 
          		            		 String birds = edt_NextBirds.getText().toString();
          		            		 float maleBirds =0;
          		            		 if(!birds.equals(".") && !birds.equals(""))
          		            		 {
          		            			 maleBirds = Float.parseFloat(birds);
          		            		 }
          		            		 // The percentage is rounded to a whole value before
          		            		 // formatting, which gives the same digits as row A's path.
          		            		 malePer = (maleBirds/maleOpBal)*100;
          		            		 malePer = Math.round(malePer);
          		            		String tempMalePer = formatter2.format(malePer);
          		            		 edt_NextBirdsPer.setText(tempMalePer);  
          		            	 }
          		            	 
          		            	 catch(Exception e)
          		            	 {
          		            		 // An unparsable male opening balance shows a toast here, as
          		            		 // it does on row A.
          		            		 String error = e.getMessage();
          		            		 Toast.makeText(getApplicationContext(), "Oops! Something went wrong please try again later", Toast.LENGTH_LONG).show();
          		            	 }       		            	
          		             } 
          		        }        
          		    });	
  			  }
  			  else if(maleFemale.equals("Female"))
  			  {
  				edt_NextBirds.addTextChangedListener(new TextWatcher() {                
  		        public void onTextChanged(CharSequence s, int start, int before, int count) {
  		        }
  		        
  		        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  		        }
  		       
  		        public void afterTextChanged(Editable s)     
  		        {                
  		             if(edt_NextBirds.isFocused())
  		             {
  		            	 float femPer = 0; 	             
  		            	 try
  		            	 {
  		            		
  		            		 // The same calculation uses the female opening balance; a failure
  		            		 // shows the "Enter Valid Data." dialog.
  		            		 float femOpBal =  Float.parseFloat(femaleOpenBal);
  		            		 
  		            		 String birds = edt_NextBirds.getText().toString();
  		            		 float femBirds =0;
	            			 if(!birds.equals(".") && !birds.equals(""))
	            			 {
	            				 femBirds = Float.parseFloat(birds);
	            			 }
  		            		 femPer = (femBirds/femOpBal)*100;
	            		 
  		            		String tempFemPer = formatter2.format(Math.round(femPer));
  		            		 edt_NextBirdsPer.setText(tempFemPer); 
  		            		 
  		            	 }
  		            	 
  		            	 catch(Exception e)
  		            	 {
  		            		if(isShown)
  			            	{
  								myDialog1.dismiss();
  								alert(9,"Same");
  			            	}
  			            	else
  			            	{
  			            		alert(9,"Same");
  			            	}
  		            	 }       		            	
  		             } 
  		        }        
  		    });	
  			  }
  			edt_NextAvgWt.addTextChangedListener(new TextWatcher() {                
  		        public void onTextChanged(CharSequence s, int start, int before, int count) {
  		        }
  		        
  		        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  		        }
  		       
  		        public void afterTextChanged(Editable s)     
  		        {                
  		             if(edt_NextAvgWt.isFocused())
  		             {
  		            	
  		            	 try
  		            	 {
  		            		 String avgWt = edt_NextAvgWt.getText().toString();
  		            		 float avgWtValue = 0;
  		            		 // As on row A, the value is parsed only to test it, and bad text is
  		            		 // cleared by the catch.
  		            		 if(!avgWt.equals(".") && !avgWt.equals(""))
  		            		 {
  		            			 avgWtValue = Float.parseFloat(avgWt);
  		            		 }
  		            	 }
  		            	 
  		            	 catch(Exception e)
  		            	 {
  		            		 edt_NextAvgWt.setText("");
  		            		 if(isShown)
  			            		 {
  			            			 myDialog1.dismiss();
  			            			 alert(9,"Same");
  			            		 }
  			            		 else
  			            		 {
  			            			 alert(9,"Same");
  			            		 }
  		            	 }
  		            	
  		             } 
  		        }        
  		    });
			// The result is always true, and neither caller uses it.
			return true;		
	}
	/**
	 * Wires the submit button. It gathers the filled grade rows, checks their bird total against
	 * the chosen sex's opening balance and posts them with Grading_InsertWeight.
	 */
	public void submitButton()
	{
		Button btn_gradingSubmit=(Button)findViewById(R.id.btn_grading_submit);
		btn_gradingSubmit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// batchArray is "Empty" when the last batch load found none; a click then only
				// shows the no-batch alert.
				if(!batchArray.equals("Empty"))
				{
					
					EditText edt_Grade,edt_Birds,edt_AvgWt;
					String GradeStr,BirdsStr,AvgWtStr;
					
					String Grades="",Birds="",AvgWt="";
										
					int TotalBirdsCnt =0,GradeCount=0;
					float Standard;
									
					// Rows with either field blank or either value zero are skipped without
					// warning. Example: A with 40 birds at 1.2, B with 0 birds and C with 20 at
					// 1.1 give Grades ";A;C", Birds ";40;20" and AvgWt ";1.2;1.1", a total of 60
					// and a GradeCount of 2.
					for(int k=0;k<AvgWeightList.size();k++)
					{
							edt_Grade = GradeList.get(k);
							
							edt_Birds= BirdsList.get(k);
							edt_AvgWt= AvgWeightList.get(k);
							
							GradeStr = edt_Grade.getText().toString();
							BirdsStr=edt_Birds.getText().toString();
							AvgWtStr=edt_AvgWt.getText().toString();
							
							if(BirdsStr.length()>0 && AvgWtStr.length()>0)
							{
								int BirdsCnt = Integer.parseInt(BirdsStr);
								float avgWtCnt = AvgWtStr.equals(".") ? 0 : Float.parseFloat(AvgWtStr);
								
								if(BirdsCnt > 0&&avgWtCnt>0)
								{
									// every entry gets a leading ';', the first one is cut off before sending
									Grades = Grades+";"+GradeStr;
									Birds = Birds+";"+BirdsStr;
									AvgWt = AvgWt + ";" + AvgWtStr;
									TotalBirdsCnt = TotalBirdsCnt+ Integer.parseInt(BirdsStr);
									GradeCount = GradeCount +1;
								}
								
							}
							
					}
					
					
					int OpeningBalbirds;
					// Any value other than "Female", including the empty value set when both
					// counts are above zero, uses the male balance and standard weight; a standard
					// of "-" becomes 0.
					if(maleFemale.equals("Female"))
					{
						OpeningBalbirds = Integer.parseInt(femaleOpenBal);
						if(femStdWt.equals("-"))
						{
							Standard =0;
						}
						else
						{
							Standard = Float.parseFloat(femStdWt);
						}
						
						
					}
					else
					{
						OpeningBalbirds = Integer.parseInt(maleOpenBal);						
						if(maleStdWt.equals("-"))
						{
							Standard =0;
						}
						else
						{
							Standard = Float.parseFloat(maleStdWt);
						}
					}
					
					// When no row is usable, the message is "Data Not Available."
					if(Grades.length()>0)
					{
						// The birds graded may not exceed the opening balance. Against a balance
						// of 300, a total of 60 passes, while 320 gives "Check Birds Quantity".
						if(TotalBirdsCnt<=OpeningBalbirds )
						{						
							// substring(1) drops the leading ';', so ";A;C" becomes "A;C".
							Grades = Grades.substring(1, Grades.length());					
							Birds = Birds.substring(1, Birds.length()); 
							AvgWt = AvgWt.substring(1, AvgWt.length());
								try
								{
									
									 String REQUEST_METHOD = "Grading_InsertWeight";
								     String url1 = url+REQUEST_METHOD;
									 String gender ="F";
									 if(maleFemale.equals("Female"))
									 {
										 gender = "F";
										 
									 }
									 else
									 {
										 gender = "M";
										 
									 }
									 
									 JSONArray param = new JSONArray();
									 
									 param.put(batch);
									 param.put(empId);
									 param.put(dbName);
									 param.put(gender);
									 param.put(OpeningBalbirds);
									 param.put(Standard);
									 param.put(Grades);
									 param.put(Birds);
									 param.put(AvgWt);
									 param.put(GradeCount);
									
									 Post_Async_Task batchSelect_task= new Post_Async_Task();
									 // After the URL come ten values in this order, with numbers
									 // sent as strings: batch, employee id, database, gender
									 // letter, opening balance, standard, the three joined lists
									 // and the grade count. String.valueOf turns a standard of 0
									 // into "0.0".
									 batchSelect_task.execute(url1,batch,empId,dbName,gender,String.valueOf(OpeningBalbirds),String.valueOf(Standard),Grades,Birds,AvgWt,String.valueOf(GradeCount));
									
									 String res = batchSelect_task.get();
									 
									 // "E" returns to the grid after OK, and "S" marks the save so
									 // that the success alert's OK reloads the batches. Any other
									 // reply shows nothing.
									 if(res.equals("E"))
									    {
									    	if(isShown)
									    	{
									    		myDialog1.dismiss();
									    		alert(7,"Grid");
									    	}
									    	else
									    	{
									    		alert(7,"Grid");
									    	}				    				
									    	
									    }
									    else if(res.equals("S"))  				    				
									    {
									    	// alert's OK reads this value to decide whether to
									    	// call getGradingBatch.
									    	successKey = "Success";

							    			if(isShown)
							    			{
							    				myDialog1.dismiss();
							    				alert(5,"Same");
							    			}
							    			else
							    			{
							    				alert(5,"Same");
							    			}				    				
											
									    	
									    }		
									 
									 
								}						
								catch(Exception e)									
				    			{ 
				    				// A request that fails or is interrupted lands here and
				    				// returns to the grid after OK.
				    				if(isShown)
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
						else
						{
							if(isShown)
			    			{
								myDialog1.dismiss();
								alert(6,"Same");
			    			}
			    			else
			    			{
			    				alert(6,"Same");
			    			}							
						}
				
					}
					else
					{
						if(isShown)
		    			{
							myDialog1.dismiss();
							alert(10,"Same");
		    			}
		    			else
		    			{
		    				alert(10,"Same");
		    			}
					}
					
				}
				else
				{
					if(isShown)
	    			{
						myDialog1.dismiss();
						alert(4,"Grid");
	    			}
	    			else
	    			{
	    				alert(4,"Grid");
	    			}			    				
					
				}
			}
		});
	}
	/**
	 * Shows a modal dialog with an icon and a message chosen by number from 1 to 11; any other
	 * number keeps the layout's own image and text. OK closes it and opens GridActivity with the
	 * employee id when back is "Grid"; otherwise it reloads the batch list, but only after a
	 * successful save.
	 */
	@SuppressWarnings("deprecation")
	public void alert(int a,final String back) {
		// custom dialog
		myDialog1 = new Dialog(Grading.this);
		
		// requestWindowFeature must be called before setContentView for the title bar to be
		// removed.
		myDialog1.requestWindowFeature(myDialog1.getWindow().FEATURE_NO_TITLE);
		myDialog1.setContentView(R.layout.toastcustom);
		ImageView image = (ImageView)myDialog1.findViewById(R.id.toast_imageView1);
		TextView text = (TextView) myDialog1.findViewById(R.id.txt_custom_toast);
		switch(a)
		{
		
			case 1:
				image.setImageResource(R.drawable.information);
				text.setText("Enter Non-Zero Value.");				
				break;
			case 2:
				image.setImageResource(R.drawable.error);
				text.setText("Error...                  ");				
				break;
			case 3:
				image.setImageResource(R.drawable.warning);
				text.setText("You Can Only Remove Last Grade.");	
				break;
			case 4:
				image.setImageResource(R.drawable.information);
				text.setText("Batch Not Available For Grading.");
				break;
			case 5:
				image.setImageResource(R.drawable.success);
				text.setText("Grading Successful.");
				break;
			case 6:
				image.setImageResource(R.drawable.information);
				text.setText("Check Birds Quantity");
				break;
			case 7:
				image.setImageResource(R.drawable.error);
				text.setText("Please Contact Administrator.");
				break;
			case 8:
				image.setImageResource(R.drawable.warning);
				text.setText("Fill All Data.");
				break;
			case 9:
				image.setImageResource(R.drawable.information);
				text.setText("Enter Valid Data.");
				break;
			case 10:
				image.setImageResource(R.drawable.warning);
				text.setText("Data Not Available.");
				break;
			case 11:
				image.setImageResource(R.drawable.information);
				text.setText("Authentication is not given to you.");
				break;
			 
		}		
			
		Button dialogButton = (Button) myDialog1.findViewById(R.id.btn_ok);
		// if button is clicked, close the custom dialog
		dialogButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				myDialog1.cancel();
				if(back.equals("Grid"))
		    	 {
		    		 // GridActivity receives the employee id under "ID"; unlike onBackPressed,
		    		 // this path does not finish the current activity.
		    		 Intent i = new Intent(Grading.this, GridActivity.class);
		    		 
		    		 Bundle bundle = new Bundle();
							
		    		 bundle.putString("ID", empId);
		    		 i.putExtras(bundle);
		    		 startActivity(i);
		    		 
		    	 }
				else
				{
					// On the "Same" target after a save, getGradingBatch either rebuilds the
					// spinners or, on an "Empty" reply, clears the screen.
					if(successKey.equals("Success"))
					{
						getGradingBatch();
					}
				}
				
					
			}
		});
		// With cancelling turned off, neither the back key nor a touch outside closes the dialog,
		// so OK is the only way to close it.
		isShown = true;
		myDialog1.setCancelable(false);
		myDialog1.show();

			
	}
	/**
	 * Back always returns to GridActivity with the employee id, clearing the activities above it,
	 * and finishes this one instead of using the default back behaviour.
	 */
	@Override
	public void onBackPressed() {
		Intent i = new Intent(Grading.this,GridActivity.class);
		
		   Bundle bundle = new Bundle();
		   bundle.putString("ID", empId);
		   i.putExtras(bundle);
   		   i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
   		   finish();
   		   startActivity(i);
   	}
}
