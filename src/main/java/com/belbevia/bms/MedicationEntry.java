/*
 * Records medication given to a shed batch and posts each entry to a server, then lets the user
 * add more items or move to another batch. onCreate reads the employee id, database name and base
 * URL from preferences and calls checkAuthentication. On a "true" reply, that method fills the
 * given-to spinner, loads shed batches and factors, and wires the submit button; picking a batch
 * then loads that batch's item list and net bird count. Submit checks the typed quantity against
 * the picked item's decimal rules and stock before posting, and on success a chain of dialogs
 * either drops the saved item and continues, reopens the batch, or returns to GridActivity. Every
 * server call passes the URL first and the values after it to Post_Async_Task and reads the reply
 * string from get(), while the picked item's fields, the parallel item lists and the dialogs are
 * shared fields that these steps read and overwrite in turn.
 */
package com.belbevia.bms;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONArray;

public class MedicationEntry extends Activity {
	
	Spinner sp_shedBatch, sp_vaccineGiven,sp_factor,sp_givenTo;
	EditText edt_usedQty;
	Button submit;
	TextView txt_netBirds;
	
	ProgressDialog progressDialog;
	/**
	 * Spinner listeners and the vaccine-list reply set these, and the insert reads them later.
	 * MoreVaccId starts at "V" and is replaced by the id from a saved entry, so further items in
	 * the same round send that id instead.
	 */
	String empId, dbName,url,url1,selectedPlacementId, netBirds, factor, givenTo, vaccineInsert, medicineStock, medicineStockId, MoreVaccId="V";
	/**
	 * Unit flag, allowed decimal lengths and factor limit of the picked item, copied from the
	 * parallel lists on selection and read by the submit checks and by alert codes 9 and 10.
	 */
	String unitFlag, conLength,  anotherBatchFlag, itemUnit, NoDec, ConFact;
	/**
	 * Index of the picked item, used after a save to remove the same row from all eight lists.
	 */
	int itemPosition;
	Dialog myDialog, myDialog1,myDialog2;
	/**
	 * Whole and decimal digits of the typed quantity, set by the submit handler before
	 * properMedicineInsert reads index 1.
	 */
	String[] splitReplacedUsedQty;
	/**
	 * These eight lists are parallel: index i in each holds one field of the same item row, so
	 * they are filled, cleared and trimmed together.
	 */
	List<String> vaccineGivenList = new ArrayList<String>();
	List<String> vaccineIdList = new ArrayList<String>();
	List<String> vaccineQtyList = new ArrayList<String>();
	List<String> ItemUnitList = new ArrayList<String>();
	List<String> UnitFlagList = new ArrayList<String>();
	List<String> ConLengthList = new ArrayList<String>();
	List<String> NoDecPlaceList = new ArrayList<String>();
	List<String> ConFactList = new ArrayList<String>();
	/**
	 * Becomes true once alert has built myDialog2 and then stays true; callers check it to dismiss
	 * the previous dialog before opening another.
	 */
	private boolean isShown = false;
	
	/**
	 * Performer names and their ids, parallel by index and rebuilt by each performer lookup.
	 */
	List<String> vaccinePerformarList = new ArrayList<String>();
	List<String> vaccinePerformarIDList = new ArrayList<String>();
	
	 /**
	  * Display size read once in onCreate. Spinner adapters use 22 point closed and 24 point
	  * dropdown text when width is at least 800 and height above 500, and 16 otherwise.
	  */
	 int width,height;

	SharedPreferences myprefs ; 
	public static final String PREF_NAME = "PEOPLE_PREFERENCES";
	AutoCompleteTextView Auto_VaccinationPerformerName;
	/**
	 * Name and id of the performer picked from the dropdown; both empty means none is picked.
	 */
	String selctedVaccinatorName="",selctedVaccinatorId="";;
	/**
	 * Index into the performer lists, found by get_SelectedPartyIdPosition and read by
	 * get_SelectedPartyId.
	 */
	int partyCount;
	
/****************************************************MAIN*******************************************************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medicationentry);
		
		 WindowManager w = getWindowManager(); 
		  Display d = w.getDefaultDisplay(); 
		  width=d.getWidth(); 
		  height=d.getHeight();
		  
		sp_shedBatch = (Spinner) findViewById(R.id.sp_medicine_shedBatch);
		sp_vaccineGiven = (Spinner) findViewById(R.id.sp_medicine_vaccineGiven);
		sp_factor = (Spinner) findViewById(R.id.sp_medicine_factor);
		sp_givenTo = (Spinner) findViewById(R.id.sp_medicine_givento);
		
		Auto_VaccinationPerformerName = (AutoCompleteTextView)findViewById(R.id.auto_performer_name);  
		
		TextView txt_empId = (TextView) findViewById(R.id.txt_medicine_empid);
		txt_netBirds = (TextView) findViewById(R.id.txt_medicine_netbirds);
		edt_usedQty = (EditText) findViewById(R.id.edt_medicine_usedQty);
	
		// An earlier screen must store these keys; with the empty defaults every server URL
		// becomes just the endpoint name.
		SharedPreferences sharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        empId = sharedPreferences.getString("EMPID", "");
        dbName = sharedPreferences.getString("DBNAME", "");
        url = sharedPreferences.getString("URL", "");
		
        // The server lookup runs only when the text is exactly three characters long, so one query
        // feeds the dropdown while the user keeps typing, and deleting back to three characters
        // queries again.
        Auto_VaccinationPerformerName.addTextChangedListener(new TextWatcher() {
    		
  		    public void onTextChanged(CharSequence s, int start, int before, int count) {
  		    	
  		    	// Any edit drops the picked performer. Picking a name sets it again.
  		    	selctedVaccinatorName = "";
  		    	selctedVaccinatorId = "";
  		    	if(Auto_VaccinationPerformerName.getText().toString().length()==3){
  		    		
  		    		String str_auto_performerName = Auto_VaccinationPerformerName.getText().toString();
  		    		getVaccinePerformarName(str_auto_performerName);
  		    	}   
  		    }
  			 public void beforeTextChanged(CharSequence s, int start, int count,int after) {  }
  			 public void afterTextChanged(Editable s) {     }
  		});
        
        
		txt_empId.setText(empId + "  ");
		
        // The rest of the screen is set up only after the server grants access to this module.
        checkAuthentication();
	}
/****************************************************CHECK AUTHENTICATION*****************************************************************/

	public void checkAuthentication() {
        try {
        	
        	String authenticationUrl = url+"Authentication";
        	
		   	JSONArray jsonarray_params = new JSONArray();
		   	jsonarray_params.put(empId);
		   	jsonarray_params.put(dbName);
		   	jsonarray_params.put("Medicine");
		   	
		   	// Posts employee id, database name and the module name; the reply is compared with
		   	// "true" ignoring case.
		   	Post_Async_Task authenticationObject =new Post_Async_Task();
	   		authenticationObject.execute(authenticationUrl, empId, dbName,"Medicine");
	   		String strResponse = authenticationObject.get();
	   	
	   		if (strResponse.equalsIgnoreCase("true")) 
	   		{
	   			// Given-to labels; the insert maps them to the codes B, M and F.
	   			List<String> list = new ArrayList<String>();
				list.add("BOTH");
				list.add("MALE");
				list.add("FEMALE");
				
				// The closed spinner shows serif text sized by the display; dropdown rows are
				// white serif text on black. The same styling is repeated in every spinner adapter
				// below.
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
					this,android.R.layout.simple_spinner_item, list) {
					  public View getView(int position, View convertView, ViewGroup parent) {
				           View view = super.getView(position, convertView, parent);
					        if (view instanceof TextView ) {
					        	if(width >= 800 && height > 500){
					        		((TextView) view).setTextSize(22);
						        } else{
						        ((TextView) view).setTextSize(16);
						        }
					        }
					        (  (TextView) view ).setTypeface(Typeface.SERIF);
					        return view;
					    }

					   public View getDropDownView(int position, View convertView, ViewGroup parent) {
							View view = super.getDropDownView(position, convertView, parent);
							if (view instanceof TextView) {
						         
								if(width >= 800 && height > 500){
					        		((TextView) view).setTextSize(24);
						        } else{
						        ((TextView) view).setTextSize(16);
						        }
							}
							((TextView) view).setBackgroundColor(Color.parseColor("#000000"));
				    		((TextView) view).setTextColor(Color.parseColor("#ffffff"));
				    		(  (TextView) view ).setTypeface(Typeface.SERIF);
				    		
							return view;
					    }    
				};
				dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sp_givenTo.setAdapter(dataAdapter);
				sp_givenTo.setOnItemSelectedListener(new OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
						// Keeps the label last reported by the spinner for the insert to map.
						givenTo = parent.getItemAtPosition(position).toString();
					}
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
				
				/****************************************************SHEDBATCH SELECT*******************************************************************************/
				getShedBatch();
				/****************************************************SUBMIT BUTTON*******************************************************************************/
				submitButton();
			}
			else 
			{
				// On a refusal, alert 11 uses exit key "Grid", so its OK button opens
				// GridActivity.
				if (isShown) {
					myDialog1.dismiss();
					alert(11,"Grid");
				}
				else {
					alert(11,"Grid");
				}
			}

		} catch (Exception e) {
			// Any exception during the call or the setup, including a null reply, shows the
			// generic error and leaves for GridActivity on OK.
			if (isShown) {
				myDialog1.dismiss();
				alert(2,"Grid");
			}
			else {
				alert(2,"Grid");
			}
		}
    }
	
	
/***********************************************************GET VACCINE PERFORMAR NAME**********************************************************/

public void getVaccinePerformarName(String str_perofmarName) {
		
		try {
			
			// Posts the three typed characters with employee id and database name to fetch
			// matching performers.
			String vaccinePerformarUrl = url+"P_Medicine_VaccinatorPerformarName";
	   		JSONArray jsonarray_params = new JSONArray();
	   		jsonarray_params.put(empId);
        	jsonarray_params.put(dbName);
        	jsonarray_params.put(str_perofmarName);
        	
        	Post_Async_Task vaccinePerforma = new Post_Async_Task();
        	vaccinePerforma.execute(vaccinePerformarUrl, empId, dbName,str_perofmarName);
        	String vaccinePerformarResponse = vaccinePerforma.get();
	
        	String responseHead, responseBody;
			// "E" and "Empty" are the reply's error and no-match markers; only a toast appears,
			// and the dropdown keeps its previous entries.
			if(vaccinePerformarResponse.equals("E"))
			{
				Toast.makeText(getApplication(), "Server Not Responding", Toast.LENGTH_LONG).show();
			}
			else if(vaccinePerformarResponse.equals("Empty"))
			{
				Toast.makeText(getApplication(), "No Data found", Toast.LENGTH_LONG).show();
			}
			else
			{
				String[] vaccinePerformarCount = vaccinePerformarResponse.split("\nn");
				int count= Integer.parseInt(vaccinePerformarCount[1]);
				
				// Both lists are cleared together so name and id stay at the same index.
				vaccinePerformarList.clear();
				vaccinePerformarIDList.clear();
				
				for(int i=1;i<=count;i++)
				{
					String[] StringToken=vaccinePerformarCount[0].split("\n")[i].split(":");
					
					responseHead = StringToken[0];
					responseBody = StringToken[1];
					
					vaccinePerformarList.add(responseHead);
					vaccinePerformarIDList.add(responseBody);
				}
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(MedicationEntry.this, android.R.layout.select_dialog_item, vaccinePerformarList);
					 Auto_VaccinationPerformerName.setAdapter(adapter);
					 // With threshold 1 the adapter filters from the first character, even though
					 // the lookup itself ran at three characters.
					 Auto_VaccinationPerformerName.setThreshold(1);
					 // A pick resolves the id by finding the name's position; the text listener
					 // has just cleared both values, and this sets them again.
					 Auto_VaccinationPerformerName.setOnItemClickListener(new OnItemClickListener() {
				 
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) 
						{
							//Get The Selected Name From The DropdownList And Hide The DropdownList
							Auto_VaccinationPerformerName.dismissDropDown();
							selctedVaccinatorName = (String)arg0.getItemAtPosition(position);
							//Get The Position Of Selected Party From The PartyLists
							get_SelectedPartyIdPosition();
							//Get The SelectedParty PartyId
							get_SelectedPartyId();
						}
		    	});
			}
		} catch (Exception e) {
			// Any parse failure, such as a missing count or a row without ':', ends here with a
			// toast, and the lists may be left partly rebuilt.
			e.getMessage();
			Toast.makeText(getApplicationContext(), "Oops! Something went wrong"+" please try again later", Toast.LENGTH_LONG).show();
		}
	
	}
/*************************************************Get Selected Party Position*********************************************************/
	public void get_SelectedPartyIdPosition()
	{
		// Linear scan that stops partyCount at the first equal name, so with duplicate names the
		// first one's id is used; with no match partyCount ends at the list size.
		partyCount = 0;
		//Loop Through The Performer List Filled In getVaccinePerformarName() Method
		for(int i=0;i<vaccinePerformarList.size();i++)
		{
			//If Selected  Name Match Forward Else Increase partyCount
			if(selctedVaccinatorName.equals(vaccinePerformarList.get(i)))
			{
				break;
			}
			partyCount++;
		}
	}

	/*****************************************SELECTED PARTY NAME Id************************************************************************************/
	public void get_SelectedPartyId()
	{
		
		// Relies on partyCount from get_SelectedPartyIdPosition, which must run first.
		selctedVaccinatorId = vaccinePerformarIDList.get(partyCount);
	}
		
/****************************************************GET SHED BATCH*******************************************************************************/
	
	public void getShedBatch() {
        try {
           
        	// This endpoint returns both the batch rows and the factor chart in one reply.
        	String shedBatchUrl = url+"P_Medicine_ShedBatchSelect";
		   	JSONArray jsonarray_params = new JSONArray();
		   	jsonarray_params.put(empId);
		   	jsonarray_params.put(dbName);
		   	
        	Post_Async_Task shedBatchObject =new Post_Async_Task();
	   		shedBatchObject.execute(shedBatchUrl,empId,dbName);
	   		String strResponse = shedBatchObject.get();
	   	
	   		String shedBatch, placementId;
	   		if(strResponse.equals("E")){
				if (isShown) {
					myDialog2.dismiss();
					alert(2,"Grid");
				}
				else {
					alert(2,"Grid");
				}
			}
	   		else if(strResponse.equals("Empty")){
	   			if (isShown) {
	   				myDialog2.dismiss();
	   				alert(1,"Grid");
				}
				else {
					alert(1,"Grid");
				}
			}
	   		else
			{
	   			
	   			// The reply has two parts joined by "&": batch rows in the same "\nn"-count format
	   			// as the performer reply, each row "shed>placementId", followed by the factor
	   			// chart.
	   			String[] maintainingSplit = strResponse.split("&");
	   			String str_shedBatch=maintainingSplit[0];
	   			String str_factorChart=maintainingSplit[1];
	   			
	   			String[] shedBatchCount = str_shedBatch.split("\nn");
				int shedBatchRowCount= Integer.parseInt(shedBatchCount[1]);
				
				List<String> shedBatchList = new ArrayList<String>();
				// Final so the selection listener can map a spinner position to its placement id.
				final List<String> PlacementIdList = new ArrayList<String>();
				
				for(int i=1;i<=shedBatchRowCount;i++)
				{
					String[] StringToken=shedBatchCount[0].split("\n")[i].split(">");
					
					shedBatch = StringToken[0];
					placementId = StringToken[1];
					
					shedBatchList.add(shedBatch);
					PlacementIdList.add(placementId);
				}
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
						this,android.R.layout.simple_spinner_item, shedBatchList) {
						  public View getView(int position, View convertView, ViewGroup parent) {
					           View view = super.getView(position, convertView, parent);
						        if (view instanceof TextView ) {
						        	if(width >= 800 && height > 500){
						        		((TextView) view).setTextSize(22);
							        } else{
							        ((TextView) view).setTextSize(16);
							        }
						        }
						        (  (TextView) view ).setTypeface(Typeface.SERIF);
						        return view;
						    }

						   public View getDropDownView(int position, View convertView, ViewGroup parent) {
								View view = super.getDropDownView(position, convertView, parent);
								if (view instanceof TextView) {
							         
									if(width >= 800 && height > 500){
						        		((TextView) view).setTextSize(24);
							        } else{
							        ((TextView) view).setTextSize(16);
							        }
								}
								((TextView) view).setBackgroundColor(Color.parseColor("#000000"));
					    		((TextView) view).setTextColor(Color.parseColor("#ffffff"));
					    		(  (TextView) view ).setTypeface(Typeface.SERIF);
					    		
								return view;
						    }    
					};
				
					dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					sp_shedBatch.setAdapter(dataAdapter);
					// Each batch selection stores the placement id and reloads the vaccine list
					// for it.
					sp_shedBatch.setOnItemSelectedListener(new OnItemSelectedListener()
					{
						
						public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
							
							selectedPlacementId = PlacementIdList.get(position);
							
							/*****************************************VACCINE LIST************************************************************************************/
							getVaccineList();
						}

						public void onNothingSelected(AdapterView<?> arg0) {
							
						}
					});
				
					final List<String> FactorIdList = new ArrayList<String>();
					List<String> FactorNameList = new ArrayList<String>();
					
					String factorString, FactorId, FactorName;
					StringTokenizer st, stNew;
					// Factor chart lines are "id>name". StringTokenizer skips empty tokens, so a
					// leading newline and blank lines are ignored; "\n1>Half\n2>Full" gives ids 1
					// and 2 with names Half and Full. The inner loop reads two tokens per pass, so
					// a line holding further '>' pairs adds each pair.
					st = new StringTokenizer(str_factorChart, "\n");
					while (st.hasMoreElements()) {
						factorString = st.nextElement().toString();
						stNew = new StringTokenizer(factorString, ">");
						while (stNew.hasMoreElements()) {
							FactorId = stNew.nextElement().toString();
							FactorName = stNew.nextElement().toString();

							FactorIdList.add(FactorId);
							FactorNameList.add(FactorName);
						}
					}
					
					ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(
							this,android.R.layout.simple_spinner_item, FactorNameList) {
							  public View getView(int position, View convertView, ViewGroup parent) {
						           View view = super.getView(position, convertView, parent);
							        if (view instanceof TextView ) {
							        	if(width >= 800 && height > 500){
							        		((TextView) view).setTextSize(22);
								        } else{
								        ((TextView) view).setTextSize(16);
								        }
							        }
							        (  (TextView) view ).setTypeface(Typeface.SERIF);
							        return view;
							    }

							   public View getDropDownView(int position, View convertView, ViewGroup parent) {
									View view = super.getDropDownView(position, convertView, parent);
									if (view instanceof TextView) {
								         
										if(width >= 800 && height > 500){
							        		((TextView) view).setTextSize(24);
								        } else{
								        ((TextView) view).setTextSize(16);
								        }
									}
									((TextView) view).setBackgroundColor(Color.parseColor("#000000"));
						    		((TextView) view).setTextColor(Color.parseColor("#ffffff"));
						    		(  (TextView) view ).setTypeface(Typeface.SERIF);
						    		
									return view;
							    }    
						};
					
						dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						sp_factor.setAdapter(dataAdapter1);
						sp_factor.setOnItemSelectedListener(new OnItemSelectedListener()
						{
							public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
								
								// factor holds the id, not the shown name, and the insert sends
								// that id.
								factor = FactorIdList.get(position);
								
							}

							public void onNothingSelected(AdapterView<?> arg0) {
								
							}
						});
	   		}
		} catch (Exception e) {
			if (isShown) {
				myDialog2.dismiss();
				alert(2,"Grid");
			}
			else {
				alert(2,"Grid");
			}
		}
    }

	
/****************************************************VACCINE LIST*******************************************************************************/
	
	public void getVaccineList() {
        try {
           
        	// Posts the selected placement id first, then employee id and database name.
        	String vaccinelistUrl = url+"P_Medicine_VaccineList";
		   	JSONArray jsonarray_params = new JSONArray();
		   	jsonarray_params.put(selectedPlacementId);
		   	jsonarray_params.put(empId);
		   	jsonarray_params.put(dbName);
        	
        	Post_Async_Task vaccinelistObject =new Post_Async_Task();
	   		vaccinelistObject.execute(vaccinelistUrl,selectedPlacementId,empId,dbName);
	   		String strResponse = vaccinelistObject.get();
	   	
	   		String vaccineString, str_vaccineId, str_qty, str_itemName, UnitName;
	   		String UnitFlag,ConLength, NoDec, ConFact;
	   		if(strResponse.equals("E")){
				if (isShown) {
					myDialog2.dismiss();
					alert(2,"Grid");
				}
				else {
					alert(2,"Grid");
				}
			}
			else{
				
				// The second '>'-separated part is the net bird count, shown whether or not the
				// batch has items; the first part is either "Empty" or the item rows.
				String[] maintainingSplit = strResponse.split(">");
	   			String str_vaccineList=maintainingSplit[0];
	   			
	   			netBirds=maintainingSplit[1];
	   			txt_netBirds.setText(netBirds);
	   			
	   			// With no items, alert 4 shows without leaving the screen, submit is disabled and
	   			// the item spinner gets an empty adapter so the previous batch's items no longer
	   			// show.
	   			if(str_vaccineList.equals("Empty")){
	   				if (isShown) {
	   					myDialog2.dismiss();
	   					alert(4,"Same");
					}
					else {
						alert(4,"Same");
					}
	   				
					submit.setEnabled(false);
					
					ArrayList<String> spinnerArray = new ArrayList<String>();

			        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray);
			        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			        sp_vaccineGiven.setAdapter(spinnerArrayAdapter);
				}
	   			else{
	   				submit.setEnabled(true);
	   				
	   				// Same "\nn"-count format. Each row has eight '}'-separated fields: name,
	   				// stock quantity, id, unit, unit flag, decimal length for C, decimal places
	   				// for S, and factor limit. A row "Oxy}40}17}ml}S}0}2}Empty" shows as "Oxy 40
	   				// ml".
	   				String[] vaccineListCount = str_vaccineList.split("\nn");
					int vaccineRowCount= Integer.parseInt(vaccineListCount[1]);
					
					// The lists are cleared first because the same lists are reused across batches
					// and trimmed after saves.
					vaccineGivenList.clear();
					vaccineIdList.clear();
					vaccineQtyList.clear();
					ItemUnitList.clear();
					UnitFlagList.clear();
					ConLengthList.clear();
					NoDecPlaceList.clear();
					ConFactList.clear();
					
					for(int i=1;i<=vaccineRowCount;i++)
					{
						StringTokenizer stNew;
						vaccineString = str_vaccineList.split("\n")[i];
						stNew = new StringTokenizer(vaccineString, "}");
						// Eight nextElement calls per pass, so a row with fewer fields throws and
						// ends in the catch with the generic error.
						while (stNew.hasMoreElements()) {
							
							str_itemName = stNew.nextElement().toString();
							str_qty = stNew.nextElement().toString();
							str_vaccineId = stNew.nextElement().toString();
							UnitName = stNew.nextElement().toString();
							UnitFlag = stNew.nextElement().toString();
							ConLength = stNew.nextElement().toString();
							NoDec = stNew.nextElement().toString();
							ConFact = stNew.nextElement().toString();
							str_itemName = str_itemName+" "+str_qty+" "+UnitName;

							vaccineGivenList.add(str_itemName);
							vaccineIdList.add(str_vaccineId);
							vaccineQtyList.add(str_qty);
							ItemUnitList.add(UnitName);
							UnitFlagList.add(UnitFlag);
							ConLengthList.add(ConLength);
							NoDecPlaceList.add(NoDec);
							ConFactList.add(ConFact);
							
						}
					}
	   			
	   			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				this,android.R.layout.simple_spinner_item, vaccineGivenList) {
				  public View getView(int position, View convertView, ViewGroup parent) {
			           View view = super.getView(position, convertView, parent);
				        if (view instanceof TextView ) {
				        	if(width >= 800 && height > 500){
				        		((TextView) view).setTextSize(22);
					        } else{
					        ((TextView) view).setTextSize(16);
					        }
				        }
				        (  (TextView) view ).setTypeface(Typeface.SERIF);
				        return view;
				    }

				   public View getDropDownView(int position, View convertView, ViewGroup parent) {
						View view = super.getDropDownView(position, convertView, parent);
						if (view instanceof TextView) {
					         
							if(width >= 800 && height > 500){
				        		((TextView) view).setTextSize(24);
					        } else{
					        ((TextView) view).setTextSize(16);
					        }
						}
						((TextView) view).setBackgroundColor(Color.parseColor("#000000"));
			    		((TextView) view).setTextColor(Color.parseColor("#ffffff"));
			    		(  (TextView) view ).setTypeface(Typeface.SERIF);
			    		
						return view;
				    }    
				};
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sp_vaccineGiven.setAdapter(dataAdapter);
	   				
				// Copies the picked row into the shared fields that submit reads; itemPosition
				// records which row to drop after a save.
				sp_vaccineGiven.setOnItemSelectedListener(new OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
						medicineStockId = vaccineIdList.get(position);
						medicineStock = vaccineQtyList.get(position);
						itemUnit = ItemUnitList.get(position);
						unitFlag = UnitFlagList.get(position);
						conLength = ConLengthList.get(position);
						// Qualified with MedicationEntry.this because this method declares local
						// variables with the same names.
						MedicationEntry.this.NoDec = NoDecPlaceList.get(position);
						MedicationEntry.this.ConFact = ConFactList.get(position);
						itemPosition = position;
					}
					public void onNothingSelected(AdapterView<?> arg0) { }
				});
	   			}
			}
		} catch (Exception e) {
			if (isShown) {
				myDialog2.dismiss();
				alert(2,"Grid");
			}
			else {
				alert(2,"Grid");
			}
		}
    }
	
	/****************************************************SUBMIT BUTTON*******************************************************************************/
	public void submitButton(){
		
		// Calling this again only replaces the click listener, so repeated calls leave one
		// handler.
		submit = (Button) findViewById(R.id.btn_medicine_calculate);
		
		submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				String usedQty = edt_usedQty.getText().toString();
				// An empty field shows alert 3 with exit key "Same", which keeps the user on this
				// screen.
				if (usedQty.length() == 0) {
					if (isShown) {
						myDialog2.dismiss();
						alert(3,"Same");
					}
					else {
						alert(3,"Same");
					}
				} else {
					try{
						// parseFloat sends non-numbers to the catch, which shows the generic
						// error. It also gives whole numbers a decimal form: "3" becomes "3.0".
						String test=""+Float.parseFloat(usedQty);
						String replacedUsedQty="";
						
						// Splits into whole and decimal digits: "2.50" gives ["2","50"], and "3"
						// goes through "3.0" to ["3","0"], so index 1 also exists for whole
						// numbers.
						if(usedQty.contains("."))
						{
							replacedUsedQty = usedQty.replace(".", ",");
							splitReplacedUsedQty = replacedUsedQty.split(",");
						}
						else
						{
							replacedUsedQty = test.replace(".", ",");
							splitReplacedUsedQty = replacedUsedQty.split(",");
						}
						
						
						String vaccinationPerformar = Auto_VaccinationPerformerName.getText().toString().trim();
						
						// Alert 7 appears only when no performer is picked and the box is also
						// empty.
						if(selctedVaccinatorId.equals("") && selctedVaccinatorName.equals("") 
	 							&& vaccinationPerformar.equals(""))
						{
							if (isShown) {
								myDialog2.dismiss();
								alert(7,"Same");
							}
							else {
								alert(7,"Same");
							}
						}
						else
						{
						// "Empty" means the item has no factor limit. Otherwise the decimal
						// digits, read as a number, must be below ConFact: with ConFact "12",
						// "3.10" gives 10 and passes, while "3.12" gives 12 and shows alert 10.
						// Leading zeros drop out, so "3.05" counts as 5.
						if(ConFact.equals("Empty")){
							properMedicineInsert();
						}
						else{
							float setConFact = Float.parseFloat(ConFact);
							float decimalCount = Float.parseFloat(splitReplacedUsedQty[1]);
							if(decimalCount < setConFact){
								properMedicineInsert();
							}
							else{
								if (isShown) {
									myDialog2.dismiss();
									alert(10,"Same");
								}
								else {
									alert(10,"Same");
								}
							}
						}
					}
					}catch(Exception e){
						if (isShown) {
							myDialog2.dismiss();
							alert(2,"Grid");
						}
						else {
							alert(2,"Grid");
						}
					}
				}
			}
		});
	}
	
	/****************************************************MEDICINE INSERT/CHARTS*******************************************************************************/
	
	public void properMedicineInsert(){
		float consumedQuantity = Float.parseFloat(edt_usedQty.getText().toString());
    	// Counts decimal digits and treats the lone "0" added for whole numbers as none: "4" gives
    	// 0, "4.25" gives 2, and "4.00" gives 2 because only a single "0" counts as none.
    	int decLength = splitReplacedUsedQty[1].equals("0") ? 0 : splitReplacedUsedQty[1].length();
    	
    	// Flag C limits the digit count by conLength and flag S by NoDec; going over either shows
    	// alert 9, which builds its message from the same fields. With flag S and NoDec "1",
    	// "2.25" is refused.
    	if(unitFlag.equals("C") && decLength > Integer.parseInt(conLength)){
    		if (isShown) {
    			myDialog2.dismiss();
				alert(9,"Same");
			}
			else {
				alert(9,"Same");
			}
    	}
    	else if(unitFlag.equals("S") && decLength > Integer.parseInt(NoDec)){
    		if (isShown) {
    			myDialog2.dismiss();
				alert(9,"Same");
			}
			else {
				alert(9,"Same");
			}
    	}
    	else{
	        // Rounds to three places before the zero test, so 0.0004 formats to "0.000" and is
	        // refused with alert 8. This DecimalFormat uses the default locale.
	        NumberFormat form = new DecimalFormat("#0.000");
	        
	        float quanStatus = Float.parseFloat(medicineStock);
			if(Float.parseFloat(form.format(consumedQuantity)) == 0)
			{
				if (isShown){
					myDialog2.dismiss();
					alert(8,"Same");
				}
				else {
					alert(8,"Same");
				}
			}
			else{
				// Compared against the stock quantity from the list reply; a quantity equal to the
				// stock is allowed.
				if(consumedQuantity > quanStatus){
					if (isShown) {
						myDialog2.dismiss();
						alert(6,"Same");
					}
					else {
						alert(6,"Same");
					}
				}
				else{
					try {
						
						url1= url+"P_Medicine_InsertMedicine";
						String givenToCode;
						
						// Any label other than the three known ones sends an empty code.
						if (givenTo.equals("BOTH")){
							givenToCode = "B";
						}
						else if(givenTo.equals("MALE")){
							givenToCode = "M";
						}
						else if(givenTo.equals("FEMALE")){
							givenToCode = "F";
						}
						else{
							givenToCode = "";
						}
						
						JSONArray jsonarray_params = new JSONArray();
						jsonarray_params.put(selectedPlacementId);
					   	jsonarray_params.put(empId);
					   	jsonarray_params.put(dbName);
					   	jsonarray_params.put(netBirds);
					   	jsonarray_params.put(medicineStockId);
					   	jsonarray_params.put(MoreVaccId);
					   	jsonarray_params.put(factor);
					   	jsonarray_params.put(givenToCode);
					   	jsonarray_params.put(consumedQuantity);
					   	jsonarray_params.put(selctedVaccinatorId);
				        
					   	// The endpoint reads values in this order: placement, employee, database,
					   	// net birds, item id, MoreVaccId, factor id, given-to code, quantity as
					   	// text, performer id.
					   	Post_Async_Task medInsertObject =new Post_Async_Task();
				   		medInsertObject.execute(url1,selectedPlacementId,empId, dbName, netBirds, medicineStockId, 
				   								MoreVaccId, factor, givenToCode, String.valueOf(consumedQuantity), selctedVaccinatorId);
				   		String strResponse = medInsertObject.get();
					   	
						if (strResponse.equals("E")) {
							if (isShown) {
			    				myDialog2.dismiss();
			    				alert(2,"Grid");
			    			}
			    			else {
			    				alert(2,"Grid");
			    			}
						} else {
							// Any reply containing "S" counts as saved and is kept in
							// vaccineInsert for yesMoreMedicine. A reply that is neither "E" nor
							// contains "S" shows nothing.
							if (strResponse.contains("S")){
								vaccineInsert = strResponse;
								/****************************************************MORE MEDICINE OR NOT*******************************************************************************/
								
								moreMedicineAlert();
								// Cleared after the dialog is shown, so the next entry starts
								// blank.
								edt_usedQty.setText("");
							}
						}
					} catch (Exception e) {
						if (isShown) {
		    				myDialog2.dismiss();
		    				alert(2,"Grid");
		    			}
		    			else {
		    				alert(2,"Grid");
		    			}
					}
				}
			}
		}
	}
	
	/****************************************************MORE MEDICINE OR NOT*******************************************************************************/
	
	public void moreMedicineAlert(){
		// Yes removes the saved item and stays on this batch. No asks about another batch and
		// leaves this dialog open until that dialog's Yes cancels it.
		myDialog = new Dialog(this);
		myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    myDialog.setContentView(R.layout.customalert);
	    TextView txtView_content_title = (TextView) myDialog.findViewById(R.id.txt_custom_title);
	    txtView_content_title.setText("Success..."+"\n"+"Want To Do More Medication?");

		final Button btn_yes = (Button) myDialog.findViewById(R.id.btn_alert_yes);
		final Button btn_no = (Button) myDialog.findViewById(R.id.btn_alert_no);
		btn_yes.setOnClickListener(new View.OnClickListener() {
	       
	      @Override
	      public void onClick(View view) {
	        yesMoreMedicine();
	        myDialog.cancel();
	      }
	    });
		btn_no.setOnClickListener(new View.OnClickListener() {
		       
		      @Override
		      public void onClick(View view) {
		        noMoreMedicine();
		      }
		    });
		myDialog.show();
				
	}
	public void yesMoreMedicine(){
		// Locks the batch so further items go to the same placement. The text after the first "_"
		// of the saved reply becomes MoreVaccId, so "S_345" gives "345", and later inserts send it
		// instead of "V".
		sp_shedBatch.setEnabled(false);
		String[] s_Vaccine = vaccineInsert.split("_");
		MoreVaccId = s_Vaccine[1];
		
		getSavedVaccineItems();
		submitButton();
		
	}
	
	public void getSavedVaccineItems(){
		// Removes the saved row at the same index from every parallel list, keeping them aligned.
		vaccineGivenList.remove(itemPosition);
		vaccineIdList.remove(itemPosition);
		vaccineQtyList.remove(itemPosition);
		ItemUnitList.remove(itemPosition);
		UnitFlagList.remove(itemPosition);
		ConLengthList.remove(itemPosition);
		NoDecPlaceList.remove(itemPosition);
		ConFactList.remove(itemPosition);
		
		// When the last item has been saved, the flow goes straight to the another-batch question
		// with the finished wording.
		if(vaccineGivenList.size() == 0){
			anotherBatchFlag = "Medi-Finish";
			giveAlertAnotherBatch();
		}
		else{
			submitButton();
			
			// Rebuilds the item spinner from the remaining rows; its listener refills the shared
			// fields for the new selection.
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				this,android.R.layout.simple_spinner_item, vaccineGivenList) {
				  public View getView(int position, View convertView, ViewGroup parent) {
			           View view = super.getView(position, convertView, parent);
				        if (view instanceof TextView ) {
				        	if(width >= 800 && height > 500){
				        		((TextView) view).setTextSize(22);
					        } else{
					        ((TextView) view).setTextSize(16);
					        }
				        }
				        (  (TextView) view ).setTypeface(Typeface.SERIF);
				        return view;
				    }

				   public View getDropDownView(int position, View convertView, ViewGroup parent) {
						View view = super.getDropDownView(position, convertView, parent);
						if (view instanceof TextView) {
					         
							if(width >= 800 && height > 500){
				        		((TextView) view).setTextSize(24);
					        } else{
					        ((TextView) view).setTextSize(16);
					        }
						}
						((TextView) view).setBackgroundColor(Color.parseColor("#000000"));
			    		((TextView) view).setTextColor(Color.parseColor("#ffffff"));
			    		(  (TextView) view ).setTypeface(Typeface.SERIF);
			    		
						return view;
				    }    
				};
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_vaccineGiven.setAdapter(dataAdapter);
				
			sp_vaccineGiven.setOnItemSelectedListener(new OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
					medicineStockId = vaccineIdList.get(position);
					medicineStock = vaccineQtyList.get(position);
					itemUnit = ItemUnitList.get(position);
					unitFlag = UnitFlagList.get(position);
					conLength = ConLengthList.get(position);
					NoDec = NoDecPlaceList.get(position);
					ConFact = ConFactList.get(position);
					itemPosition = position;
				}
				public void onNothingSelected(AdapterView<?> arg0) { }
			});
		}
	}
	
	public void noMoreMedicine(){
		anotherBatchFlag = "New-Batch";
		giveAlertAnotherBatch();
	}
	
	public void giveAlertAnotherBatch(){
		myDialog1 = new Dialog(this);
		myDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		myDialog1.setContentView(R.layout.customalert);
	    TextView txtView_content_title = (TextView) myDialog1.findViewById(R.id.txt_custom_title);
	    
	    // The flag picks the wording; yesMoreMedicine sets "Medi-Finish" via getSavedVaccineItems
	    // and noMoreMedicine sets "New-Batch".
	    if(anotherBatchFlag.equals("Medi-Finish"))
	    	txtView_content_title.setText("All Kind Of Medication Done, Give Medicine To Another Batch?");
	    else if(anotherBatchFlag.equals("New-Batch"))
	    	txtView_content_title.setText("Give Medicine To Another Batch?");
	    
	    final Button btn_yes = (Button) myDialog1.findViewById(R.id.btn_alert_yes);
		final Button btn_no = (Button) myDialog1.findViewById(R.id.btn_alert_no);
		btn_yes.setOnClickListener(new View.OnClickListener() {
		       
		      @Override
		      public void onClick(View view) {
		        // Closes both dialogs. myDialog always exists here, because this dialog is reached
		        // only through the buttons of moreMedicineAlert.
		        Yes();
		        myDialog.cancel();
		        myDialog1.cancel();
		      }
		    });
		btn_no.setOnClickListener(new View.OnClickListener() {
			       
		      @Override
		      public void onClick(View view) {
		        No();
		        myDialog1.cancel();
		      }
		    });
		// Not cancelable, so the user must answer Yes or No.
		myDialog1.setCancelable(false);
		myDialog1.show();
	}
	/**
	 * Reopens the current placement. It re-enables submit, reloads the list (which disables submit
	 * again if the list is empty), unlocks the batch spinner and restores "V" for the next save.
	 */
	public void Yes(){
		submit.setEnabled(true);
		getVaccineList();
		sp_shedBatch.setEnabled(true);
		MoreVaccId = "V";
		anotherBatchFlag = "";
	}
	public void No(){
		// Opens GridActivity with the employee id and does not finish this activity.
		Intent i=new Intent(MedicationEntry.this, GridActivity.class);
		Bundle b = new Bundle();
		b.putString("ID", empId);
		i.putExtras(b);
		startActivity(i);
	}
	
	/****************************************************ALERT*******************************************************************************/
	
	public void alert(int a,final String exitKey)
	{
		// Each call builds a new myDialog2 and replaces the field; callers dismiss the old one
		// first when isShown is true.
		myDialog2 = new Dialog(this);
		myDialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		myDialog2.setContentView(R.layout.toastcustom);
		
		ImageView textimage = (ImageView)myDialog2.findViewById(R.id.toast_imageView1);
		TextView toastTxtView = (TextView) myDialog2.findViewById(R.id.txt_custom_toast);
		
		// The code picks the icon and text. Codes 9 and 10 build their text from the picked item's
		// unit flag and limits, so those fields must already be set.
		switch (a)
		{
		case 1:
			textimage.setImageResource(R.drawable.information);
			toastTxtView.setText("Shed & Batch Not Available."); 
			break;
		case 2:
			textimage.setImageResource(R.drawable.error);
			toastTxtView.setText("Error...");
			break;
		case 3:
			textimage.setImageResource(R.drawable.warning);
			toastTxtView.setText("Enter Used Quantity.");
			break;
		case 4:
			textimage.setImageResource(R.drawable.information);
			toastTxtView.setText("Vaccine Not Available.");
			break;
		case 5:
			textimage.setImageResource(R.drawable.information);
			toastTxtView.setText("Enter Factor Quantity Up To "+netBirds+".");
		break;
		case 6:
			textimage.setImageResource(R.drawable.information);
			toastTxtView.setText("Quantity Is Out Of Stock.");
		break;
		case 7:
			textimage.setImageResource(R.drawable.error);
			toastTxtView.setText("Please Select Performer Name. ");
			getCurrentFocus();
		break;
		case 8:
			textimage.setImageResource(R.drawable.warning);
			toastTxtView.setText("Enter Valid Consumed Quantity.");
		break;
		case 9:
			textimage.setImageResource(R.drawable.information);
			if(unitFlag.equals("C")){
				toastTxtView.setText("Enter Value After Decimal Point Upto "+conLength+" Digit.");
			}
			else if(unitFlag.equals("S")){
				if(Integer.parseInt(NoDec)>0){
					toastTxtView.setText("Enter Value After Decimal Point Upto "+NoDec+" Digit.");
				}
				else{
					toastTxtView.setText("Decimal Point Not Allowed.");
				}
			}
		break;
		case 10:
			textimage.setImageResource(R.drawable.information);
			toastTxtView.setText("Enter Value After Decimal Point ,Less Than "+ConFact);
		break;
		case 11:
			textimage.setImageResource(R.drawable.information);
			toastTxtView.setText("Authentication is not given to you."); 
		break;
		}
		
	    Button ok=(Button) myDialog2.findViewById(R.id.btn_ok);
	    ok.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
            myDialog2.cancel();
	           // Only "Grid" alerts leave for GridActivity; "Same" alerts just close.
	           if(exitKey.equals("Grid")){
	        	   Intent i=new Intent(MedicationEntry.this, GridActivity.class);
		       		Bundle b = new Bundle();
		       		b.putString("ID", empId);
		       		i.putExtras(b);
		       		startActivity(i);
            	}
	        }  	        
	    });
	    isShown = true;
	    myDialog2.setCancelable(false);
	    myDialog2.show();
	}
	
	/********************************************************BACK PRESSED*********************************************************************************/
	
	public void onBackPressed() {
		Intent intent = new Intent(MedicationEntry.this, GridActivity.class);
		Bundle b = new Bundle();
		b.putString("ID", empId);
		intent.putExtras(b);
		// CLEAR_TOP clears activities above an existing GridActivity in the task. This activity
		// finishes before the new one starts.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		MedicationEntry.this.finish();
		startActivity(intent);
	}
}
