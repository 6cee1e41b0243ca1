/*
 * Screen for recording diesel consumed by a generator against a diesel stock. onCreate reads the
 * employee id, database name and base URL from shared preferences, then calls checkAuthentication,
 * which waits for a server reply. Only an approved reply loads the generator and diesel spinners
 * and wires the submit button. Spinner listeners keep generatorID and dieselStockID set to the
 * current choice, and the submit handler sends them. Every outcome is reported through alert,
 * whose "Grid" key sends the user back to GridActivity on OK.
 */
package com.belbevia.bms;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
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

public class FuelConsumption extends Activity {
	Spinner sp_generator,sp_diesel;
	 EditText edt_fuel;
	 TextView txt_fuelConsume;
	 /**
	  * Parallel lists indexed by spinner position: GeneratorIdList matches the generator name
	  * adapter, and the diesel id and quantity lists match the diesel name adapter, so they must
	  * be filled in the same order as the names.
	  */
	 List<String> GeneratorIdList = new ArrayList<String>();
	 List<String> DieselIdList = new ArrayList<String>();
	 List<String> DieselQuantityList = new ArrayList<String>();
	 Dialog myDialog1;
	 /**
	  * generatorID and dieselStockID hold the current spinner choices and are posted by the submit
	  * handler.
	  */
	 String generatorID,dieselStockID,empId,dbName,url;
	 /**
	  * Becomes true after the first alert and is never reset, so every later alert call first
	  * dismisses the previous dialog instead of stacking a new one on top.
	  */
	 private boolean isShown = false;
	 SharedPreferences myprefs;
		public static final String PREF_NAME = "PEOPLE_PREFERENCES";
		/**
		 * Display size in pixels, read once in onCreate; the spinner adapters use it to pick
		 * larger text on screens at least 800 wide and over 500 tall.
		 */
		int  width , height;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fuelreading);
		
		sp_generator = (Spinner)findViewById(R.id.sp_fuel_generator);
		sp_diesel = (Spinner)findViewById(R.id.sp_fuel_diesel);
		edt_fuel = (EditText)findViewById(R.id.edt_fuel_Consume);
		edt_fuel.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(10,3)});  
	
		txt_fuelConsume = (TextView)findViewById(R.id.txt_fuel_DieselAvail);
		TextView txt_empid = (TextView) findViewById(R.id.txt_fuel_empid);
		
		SharedPreferences prefs = getSharedPreferences(PREF_NAME,
				MODE_PRIVATE);
		empId = prefs.getString("EMPID", "");
		dbName = prefs.getString("DBNAME", "");
		url = prefs.getString("URL", "");
		
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();	
		width = display.getWidth();
		height = display.getHeight();
		
		txt_empid.setText(empId + "  ");
		
		// Runs from onCreate, so the authentication round trip and the list loading happen each
		// time the screen is created.
		checkAuthentication();

	}
	  /**
	   * Posts empId, dbName and "FuelConsume" to url + "Authentication". Only a reply equal to
	   * "true", ignoring case, loads the lists and attaches the submit listener. Any other reply
	   * shows message 8, which returns to the grid. A null reply throws on equalsIgnoreCase and
	   * lands in the catch, which shows the generic error.
	   */
	  public void checkAuthentication(){
		    
	    	try{
	    			    		
	    		String URl = url + "Authentication";
	    		JSONArray jsonArray = new JSONArray();
	    		jsonArray.put(empId);
				jsonArray.put(dbName);
				jsonArray.put("FuelConsume");
				Post_Async_Task task = new Post_Async_Task();
	    		task.execute(URl, empId,dbName,"FuelConsume");
	    		// get() waits for the task's result before the reply is inspected.
	    		String url_response = task.get();
	    		
	    		if(url_response.equalsIgnoreCase("true"))
	    		{
	    			getGeneratorDieselList();
	    			submitButton();
	    		}
	    		else
	    		{
	    			if(isShown){
						myDialog1.dismiss();
						alert(8,"Grid");
					}else{
						alert(8,"Grid");
					}
	    		}
		}catch (Exception e) {
			if(isShown){
				myDialog1.dismiss();
				alert(2,"Grid");
			}else{
				alert(2,"Grid");
			}
			
		}
	}
		
	public void getGeneratorDieselList(){
		try {
			
		String URl = url + "GenMet_Generator";
		JSONArray jsonArray = new JSONArray();
		jsonArray.put(empId);
		jsonArray.put(dbName);
		jsonArray.put("Fuel");
		Post_Async_Task task = new Post_Async_Task();
		task.execute(URl, empId,dbName,"Fuel");
		String url_response = task.get();
		// "E" from the server means a server-side failure; it shows message 6 and returns to the
		// grid.
		if(url_response.equals("E")){
			if(isShown){
				myDialog1.dismiss();
				alert(6,"Grid");
			}else{
				alert(6,"Grid");
			}
		}
		else{

			// Reply is "<generators>&<diesel>". A reply without "&" throws ArrayIndexOutOfBounds
			// here, and the catch shows error 2.
			String [] dieselArray = url_response.split("&");
			String generatorAvail = dieselArray[0];//for generator availability
			String dieselAvail = dieselArray[1];
			
			//Set an empty list on the generator spinner when no generator is available
		if(generatorAvail.equals("Empty")){
			
			ArrayList<String> list1 = new ArrayList<String>();
		    
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(FuelConsumption.this,
			android.R.layout.simple_spinner_item, list1);
			// Drop down layout style - list view with radio button		
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// attaching data adapter to spinner
			sp_generator.setAdapter(dataAdapter);
			if(isShown){
				myDialog1.dismiss();
				alert(4,"Grid");
			}else{
				alert(4,"Grid");
			}
		}
		else{
			
		String [] availableGe = generatorAvail.split("\nn");
		int geSize = Integer.parseInt(availableGe[1]);
		ArrayList<String> geratorNameList= new ArrayList<String>();
		// Both lists are cleared so that reloading after a successful submit does not duplicate
		// entries.
		geratorNameList.clear();
		GeneratorIdList.clear();
			for (int i= 1;i<=geSize;i++){
			
				String [] availablein = generatorAvail.split("\n");
				String geDetails = availablein[i];
				
				
			// Each record is "id:name", read two tokens at a time. An odd token count makes
			// nextElement throw NoSuchElementException, which ends in error 2.
			StringTokenizer tk = new StringTokenizer(geDetails,":");
			while (tk.hasMoreElements()){
				
				// During parsing this leaves generatorID at the last record's id; the selection
				// listener overwrites it when the spinner reports a position.
				generatorID = tk.nextElement().toString();
				String generatorName = tk.nextElement().toString();
				geratorNameList.add(generatorName);
				GeneratorIdList.add(generatorID);
				
			}
			}
				  // Closed rows use size 22 on large displays and 16 otherwise; dropdown rows use
				  // 24 or 16, drawn white on black. Both use a serif font.
				  ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(FuelConsumption.this,
						android.R.layout.simple_spinner_item, geratorNameList){
					   @Override
					   public View getView(int position, View convertView, ViewGroup parent) {
							View v = super.getView(position, convertView, parent);
							if (v instanceof TextView) {
								if(width >= 800 && height > 500){
									  ((TextView) v).setTextSize(22);
									}else{
										  ((TextView) v).setTextSize(16);
									}
							}
							TextView myText = (TextView) v;
							myText.setTypeface(Typeface.SERIF);	
							return v;
						}
						
						@Override
						public View getDropDownView(int position, View convertView, ViewGroup parent) {
							View v =super.getDropDownView(position, convertView, parent);
							if (v instanceof TextView) {
								if(width >= 800 && height > 500){
									  ((TextView) v).setTextSize(24);
									}else{
										  ((TextView) v).setTextSize(16);
									}
							}
							TextView myText = (TextView) v;
							myText.setBackgroundColor(Color.parseColor("#000000"));
							myText.setTextColor(Color.parseColor("#ffffff"));
							myText.setTypeface(Typeface.SERIF);	
							return v;
						}
						
		            };

				// Drop down layout style - list view with radio button		
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// attaching data adapter to spinner
				sp_generator.setAdapter(dataAdapter);
			
				// Spinner click listener
				sp_generator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		        	 
		            @Override
		            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		            	
		            	// Position maps directly into GeneratorIdList because it was filled in
		            	// step with geratorNameList.
		            	generatorID = GeneratorIdList.get(position);
		            	
		            }
	 
		           @Override
		           public void onNothingSelected(AdapterView<?> arg0) {
		            }
		            });
	
		 					
		}
			//No diesel stock available
		if(dieselAvail.equals("Empty")){
			txt_fuelConsume.setText("");
			if(isShown){
				myDialog1.dismiss();
				alert(1,"Grid");
			}else{
				alert(1,"Grid");
			}
		}
		else{
				
				ArrayList<String> dieselNameList= new ArrayList<String>();
				DieselIdList.clear();
				dieselNameList.clear();
				DieselQuantityList.clear();
				// Same count and line layout as the generator part, but each record is
				// "id#name#quantity", read three tokens at a time.
				String [] dieselId = dieselAvail.split("\nn");
				int dieselSize = Integer.parseInt(dieselId[1]);
			 
				for(int i = 1; i<= dieselSize;i++){		
					String [] dieselidAvail = dieselAvail.split("\n");
					String dieselDetails = dieselidAvail[i];
					
			    	StringTokenizer mt = new StringTokenizer(dieselDetails,"#");
					while (mt.hasMoreElements()){
						
						dieselStockID = mt.nextElement().toString();
						String dieselName = mt.nextElement().toString();
						String dieselQuantity = mt.nextElement().toString();
						DieselIdList.add(dieselStockID);
						dieselNameList.add(dieselName);
						DieselQuantityList.add(dieselQuantity);
						
					}
				}
					 ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(FuelConsumption.this,
								android.R.layout.simple_spinner_item, dieselNameList){
							   @Override
							   public View getView(int position, View convertView, ViewGroup parent) {
									View v = super.getView(position, convertView, parent);
									if (v instanceof TextView) {
										if(width >= 800 && height > 500){
											  ((TextView) v).setTextSize(22);
											}else{
												  ((TextView) v).setTextSize(16);
											}
									}
									TextView myText = (TextView) v;
									myText.setTypeface(Typeface.SERIF);	
									return v;
								}
								
								@Override
								public View getDropDownView(int position, View convertView, ViewGroup parent) {
									View v =super.getDropDownView(position, convertView, parent);
									if (v instanceof TextView) {
										if(width >= 800 && height > 500){
											  ((TextView) v).setTextSize(24);
											}else{
												  ((TextView) v).setTextSize(16);
											}
									}
									TextView myText = (TextView) v;
									myText.setBackgroundColor(Color.parseColor("#000000"));
									myText.setTextColor(Color.parseColor("#ffffff"));
									myText.setTypeface(Typeface.SERIF);	
									return v;
								}
								
				            };

						// Drop down layout style - list view with radio button		
						dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						// attaching data adapter to spinner
						sp_diesel.setAdapter(dataAdapter);
					
						// Spinner click listener
						sp_diesel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				        	 
				            @Override
				            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				            	
				            	// The selected quantity is written to txt_fuelConsume, and the
				            	// submit handler reads that text back as the available amount.
				            	dieselStockID = DieselIdList.get(position);
				            	
				            	txt_fuelConsume.setText(DieselQuantityList.get(position));
				            	
				            }
			 
				           @Override
				           public void onNothingSelected(AdapterView<?> arg0) {
				            }
				            });
					
				}  
			 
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
	 * Checks run in order: an empty field gives message 3 and keeps the screen. Otherwise both
	 * values are parsed, so entering 60 against an available 50 gives message 1, and entering
	 * "0.000" parses to 0 and gives message 7. Any other value is posted, and parse failures give
	 * error 2.
	 */
	public void submitButton(){
		Button btn = (Button)findViewById(R.id.btn_fuel_submit);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String fuelReading = edt_fuel.getText().toString();
				String dieselAval = txt_fuelConsume.getText().toString();
				
				if(fuelReading.length()==0){
					if(isShown){
						myDialog1.dismiss();
						alert(3,"Same");
					}else{
						alert(3,"Same");
					}
				}
				else
				{ 
					try{ 
						float enterRead = Float.parseFloat(fuelReading);
						float dAvaliable = Float.parseFloat(dieselAval);
						if(enterRead > dAvaliable){ // checking that the consumption is greater than the diesel available
							if(isShown){
								myDialog1.dismiss();
								alert(1,"Grid");
							}else{
								alert(1,"Grid");
							}
						}else if (enterRead == 0){
							if(isShown){
								myDialog1.dismiss();
								alert(7,"Same");
							}else{
								alert(7,"Same");
							}
						}else{
						
						String URl = url + "InsertFuelConsume";
						JSONArray jsonArray = new JSONArray();
						jsonArray.put(empId);	
						jsonArray.put(dieselStockID);
						jsonArray.put(generatorID);
						jsonArray.put(fuelReading);
						jsonArray.put(dbName);
						Post_Async_Task task = new Post_Async_Task();
						// Argument order is empId, stock id, generator id, reading, dbName,
						// matching what the InsertFuelConsume endpoint receives.
						task.execute(URl, empId, dieselStockID, generatorID, fuelReading,dbName);
						String url_response = task.get();
						
						if(url_response.equals("E")){
							
							if(isShown){
								myDialog1.dismiss();
								alert(6,"Grid");
							}else{
								alert(6,"Grid");
							}
						}
						else if(url_response.equalsIgnoreCase("S")){
							
							if(isShown){
								myDialog1.dismiss();
								alert(5,"Same");
							}else{
								alert(5,"Same");
							}
							edt_fuel.setText("");
							getGeneratorDieselList();
						}
						
					}
					}catch (Exception e) {
						if(isShown){
							myDialog1.dismiss();
							alert(2,"Grid");
						}else{
							alert(2,"Grid");
						}
						
					}
					
				}
				
			}
		});
			
	}
	/**
	 * Builds a fresh dialog on each call and stores it in myDialog1. i picks the icon and message;
	 * an unlisted i leaves the layout's defaults. It cannot be cancelled by touch or back, so only
	 * OK closes it. With exitKey "Grid", OK starts GridActivity carrying the employee ID without
	 * finishing this activity; with "Same" the user stays here.
	 */
	public void alert(int i, final String exitKey){

		myDialog1 = new Dialog(this);
		myDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		myDialog1.setContentView(R.layout.toastcustom);
		ImageView image = (ImageView) myDialog1.findViewById(R.id.toast_imageView1);
		TextView text = (TextView) myDialog1.findViewById(R.id.txt_custom_toast);
		switch (i) {
		case 1:
			image.setImageResource(R.drawable.information);
			text.setText("Diesel Not Available.      ");
			break;
		case 2:
			image.setImageResource(R.drawable.error);
			text.setText("Error...                 ");
			break;
		case 3:
			image.setImageResource(R.drawable.warning);
			text.setText("Enter Diesel Consumption.    ");
			break;
		case 4:
			image.setImageResource(R.drawable.information);
			text.setText("Generator Not Available.      ");
			break;
		case 5:
			image.setImageResource(R.drawable.success);
			text.setText("Success...            ");
			break;
		case 6:
			image.setImageResource(R.drawable.error);
			text.setText("Please Contact Administrator.");
			break;
		case 7:
			image.setImageResource(R.drawable.warning);
			text.setText("Enter Proper Consumption");
			break;
			case 8:
				image.setImageResource(R.drawable.information);
				text.setText("Authentication is not given to you.");
				break;
		default:
			break;
		}

		Button btn = (Button) myDialog1.findViewById(R.id.btn_ok);

		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				myDialog1.cancel();
				if (exitKey.equals("Grid")) {
					myDialog1.cancel();
					Intent intent = new Intent(FuelConsumption.this, GridActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("ID", empId);
					intent.putExtras(bundle);
					startActivity(intent);

				}
				
			}
		});
		isShown = true;
		myDialog1.setCancelable(false);
		myDialog1.show();

	}
	/**
	 * Replaces the default back behavior: it finishes this screen and starts GridActivity with the
	 * employee ID. FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing GridActivity
	 * in the task.
	 */
	@Override
	public void onBackPressed() {
		Intent j=new Intent(FuelConsumption.this, GridActivity.class);
		Bundle buddle=new Bundle();
		buddle.putString("ID", empId);
		j.putExtras(buddle);
		j.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		finish();
		startActivity(j);
	}
}
