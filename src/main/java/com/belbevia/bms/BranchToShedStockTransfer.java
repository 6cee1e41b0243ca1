/*
 * Lets a user move stock from a godown to a shed. After the server approves the employee for this
 * screen, the user picks an item by typing three letters, then a godown holding it and a shed, and
 * submits a quantity. Each step calls an endpoint built from the saved base URL through
 * Post_Async_Task and reads the text reply before going on. Choices pass through fields: an item
 * pick fills the godown spinner, a godown pick sets the stock id and fills the batch and date
 * fields, and submit sends stock id, shed, quantity and item id. Replies of E or Empty, and thrown
 * exceptions, end in a custom dialog from alert.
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
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class BranchToShedStockTransfer extends Activity {
	public static final String PREF_NAME = "PEOPLE_PREFERENCES";
	
	/**
	 * empId, dbName and url come from shared preferences in onCreate; url is the base that every
	 * endpoint name is appended to.
	 */
	String empId,url,dbName;
	AutoCompleteTextView auto_itemName;
	Spinner sp_godownName,sp_shedName;
	/**
	 * width and height are the screen size in pixels, used only to size the shed spinner text;
	 * itemCount and godownCount hold the index found by the two position lookups.
	 */
	int width,height,itemCount,godownCount;
	EditText edt_mfgDate,edt_expDate,edt_batchNo,edt_issueQty;
	Button btn_submit;
	/**
	 * Selections start empty so the submit checks can tell that nothing has been picked yet; only
	 * the suggestion and spinner listeners set them.
	 */
	String selected_itemId="",selected_itemName="",selected_godownId="",selected_stockId="";
	String selected_godown="",selected_shedNo="";
	/**
	 * Parallel lists filled from the same reply rows, so an item's name and its id share one
	 * index; the name list backs the suggestion adapter.
	 */
	List<String> itemNameList = new ArrayList<String>();
	List<String> itemIdList = new ArrayList<String>();
	
	/**
	 * Three parallel lists for the godown spinner, each with a placeholder at index 0 (name
	 * "--Select--", ids "0"), so spinner positions map straight to list indexes.
	 */
	List<String> godownNameList = new ArrayList<String>();
	List<String> godownIdList = new ArrayList<String>();
	List<String> stockIdList = new ArrayList<String>();
	
	/**
	 * Holds "--Select--" at index 0 and then the first column of each shed row; the chosen entry
	 * itself is what gets sent as the shed number.
	 */
	List<String> shedNoList = new ArrayList<String>();
	 	
	/**
	 * myDialog1 is the last dialog built by alert; isShown turns true the first time alert runs,
	 * after which every error path dismisses myDialog1 before showing a new one.
	 */
	Dialog myDialog1;
	private boolean isShown = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_branch_to_shed_stock_transfer);
		
		// Keys EMPID, DBNAME and URL default to empty strings when absent, so an unset URL yields
		// endpoint addresses that are just the endpoint name.
		SharedPreferences sharedpreferences = getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
		empId=sharedpreferences.getString("EMPID", "");
		dbName=sharedpreferences.getString("DBNAME", "");
		url=sharedpreferences.getString("URL", "");
		TextView txt_empId=(TextView)findViewById(R.id.txt_dailyBird_empid);
		txt_empId.setText(empId+"  ");
		
		auto_itemName=(AutoCompleteTextView)findViewById(R.id.id_auto_itemName);
		
		sp_godownName=(Spinner)findViewById(R.id.id_sp_godownName);
		sp_shedName=(Spinner)findViewById(R.id.id_sp_shed_no);
		
		edt_mfgDate=(EditText)findViewById(R.id.id_edt_mfgdate);
		edt_expDate=(EditText)findViewById(R.id.id_edt_expdate);
		edt_batchNo	=(EditText)findViewById(R.id.id_edt_batchno);
		edt_issueQty=(EditText)findViewById(R.id.id_edt_issueQty);
		btn_submit=(Button)findViewById(R.id.id_btn_submit);
		
		// Screen size is read once here; the shed adapter compares it against 800 by 500 to choose
		// text sizes.
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	     width = display.getWidth();  // deprecated
	     height = display.getHeight();
		
		// Runs last because it attaches listeners to the views found above.
		checkAuthentication();
	}
	//---------checkAuthentication------------
	public void checkAuthentication()
	{
		try {
			String result;
			// Sends employee id, database name and this screen's name; the reply is taken from
			// get() before anything else runs.
			String URL = url + "Authentication";
			
			JSONArray jsonAry = new JSONArray();
			jsonAry.put(empId);
			jsonAry.put(dbName);
			
			Post_Async_Task auth_task = new Post_Async_Task();
			auth_task.execute(new String[] {URL, empId, dbName,
					"BranchToShedStockTransfer" });
			
			result=auth_task.get();
			
			// Compared case-insensitively, so "TRUE" or "True" also grants access; any other reply
			// shows the refusal dialog.
			if(result.equalsIgnoreCase("true"))
			{
				 auto_itemName.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// load suggestions once three characters are typed
					     if (s.length() == 3)
					     {
					    	 // Fires only when the length is exactly three, so a fourth letter
					    	 // does not refetch but deleting back to three does; beyond that the
					    	 // adapter filters the fetched names locally.
					    	 getItemName(auto_itemName.getText().toString(),0);
					     }
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
					}
					
					@Override
					public void afterTextChanged(Editable s) {
					}
				});
				 
				// The shed list loads once here, independent of the item or godown chosen.
				getShedNoList(0);
			  
			   btn_submit.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Values are trimmed here, so a trailing space after a picked name still
						// matches it.
						String txt_issueQty=edt_issueQty.getText().toString().trim(),itemName=auto_itemName.getText().toString().trim();
						if(txt_issueQty.equals("") || txt_issueQty.equals("."))
						{
							// Empty quantity or a lone point becomes "0" so the parse below does not
							// throw and the quantity error is shown instead.
							txt_issueQty="0";
						}
					
						// Checks run in screen order, item, godown, shed, quantity, and stop at
						// the first failure with an error on that field or a toast.
						if(!itemName.equals("") && !selected_itemName.equals("") && !selected_itemId.equals(""))
						{
							// Example: picking "Salt" then typing "Salty" leaves selected_itemName
							// as "Salt", so validation fails and the item error is shown.
							if(autoCompleteValidation(itemName,selected_itemName, selected_itemId).equals("true"))
							{
								// Position 0 of the godown spinner carries both "--Select--" and
								// id "0"; either marks no choice.
								if(!selected_godown.equals("--Select--") && !selected_godownId.equals("0"))
								{
									if(!selected_shedNo.equals("--Select--"))
									{
										// Example: "0.5" passes; "0", which an empty field or a
										// lone point also became above, shows the quantity error.
										if(Double.parseDouble(txt_issueQty) > 0)
										{
											submitButton();
											
										}else{
											edt_issueQty.setError("Enter issue quantity!");
											edt_issueQty.requestFocus();
										}
										
									}else{
										Toast.makeText(BranchToShedStockTransfer.this,"Please select Shed",Toast.LENGTH_SHORT).show();
										
									}
									
								}else{
									Toast.makeText(BranchToShedStockTransfer.this,"Please select godown",Toast.LENGTH_SHORT).show();
									
								}
								
							}else{
								auto_itemName.setError("Selected item does not exist!");
								auto_itemName.requestFocus();
							}
							
						}else{
							auto_itemName.setError("Select item name!");
							auto_itemName.requestFocus();
						}
						
					}
				});
				
			}else{
				// Cannot be dismissed except by Ok, which opens GridActivity with the employee id
				// under "ID".
				AlertDialog.Builder dialog = new AlertDialog.Builder(BranchToShedStockTransfer.this);
				dialog.setMessage("Authentication is not given to you.");
				dialog.setCancelable(false);
				dialog.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(BranchToShedStockTransfer.this,GridActivity.class);
						Bundle extras = new Bundle();
						extras.putString("ID", empId);
						intent.putExtras(extras);
						startActivity(intent);
						dialog.cancel();
					}
				});
				AlertDialog alert = dialog.create();
				alert.show();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// An exception from the request or from reading its reply ends here with the generic
			// error dialog.
			if (isShown == true) {
				myDialog1.dismiss();
				alert(2, "Grid");
			} else {
				alert(2, "Grid");
			}
		}
		
	}
	
	//-------------Submit Button-------------
	public void submitButton()
	{
		// Repeats the click handler's checks against empty values, each failure showing its own
		// alert code: 5 item, 6 godown, 9 shed, 10 quantity.
		if(!selected_itemId.equals("") && !selected_itemName.equals("") )
		{
			if(!selected_godown.equals("") && !selected_godownId.equals(""))
			{
				if(!selected_shedNo.equals(""))
				{
			//-----------Issue quantity-----------------------------
					try {
						// The raw field text is sent, not the trimmed value checked in the click
						// handler.
						String issueqty=edt_issueQty.getText().toString();
						
						if(!issueqty.equals(""))
						{
							String URL = url + "BranchTo_ShedStock_Transfer_Insert";
							Post_Async_Task task = new Post_Async_Task();
							// Argument order after the URL is employee id, database, stock id,
							// shed number, quantity, item id; the stock id comes from the godown
							// pick, not the item.
							task.execute(new String[] { URL, empId, dbName, selected_stockId, selected_shedNo, issueqty, selected_itemId });
							String result = task.get();
							
							// E and F show error dialogs; NegativeStock and S show a dialog whose
							// Ok restarts this screen; any other reply shows nothing.
							if(result.equals("E"))
							{
								if (isShown == true) {
									myDialog1.dismiss();
									alert(7, "Grid");
								} else {
									alert(7, "Grid");
								}
							}else if(result.equals("F"))
							{
								if (isShown == true) {
									myDialog1.dismiss();
									alert(11, "Grid");
								} else {
									alert(11, "Grid");
								}
							}else if(result.equals("NegativeStock"))
							{
								AlertDialog.Builder dialog = new AlertDialog.Builder(this);
								dialog.setMessage("Negative Stock Data Submission Failed...!");
								dialog.setCancelable(false);
								dialog.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										// Starting a fresh copy and finishing this one resets
										// every selection and list.
										Intent intent = new Intent(getApplicationContext(),BranchToShedStockTransfer.class);
										startActivity(intent);
										finish();
										dialog.cancel();
									}
								});
								AlertDialog alert = dialog.create();
								alert.show();	
							}	
							else if(result.equals("S"))
							{
							
								AlertDialog.Builder dialog = new AlertDialog.Builder(this);
								dialog.setMessage("Entry Submit Successfully.");
								dialog.setCancelable(false);
								dialog.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										Intent intent = new Intent(getApplicationContext(),BranchToShedStockTransfer.class);
										startActivity(intent);
										finish();
										dialog.cancel();
									}
								});
								AlertDialog alert = dialog.create();
								alert.show();	
							}
						}else{
							if (isShown == true) {
								myDialog1.dismiss();
								alert(10, "Same");
							} else {
								alert(10, "Same");
							}
						}
						
						
					} catch (Exception e) {
						e.printStackTrace();
							if (isShown == true) {
							myDialog1.dismiss();
							alert(2, "Grid");
						} else {
							alert(2, "Grid");
						}
					}
				}else{
					if (isShown == true) {
						myDialog1.dismiss();
						alert(9, "Same");
					} else {
						alert(9, "Same");
					}
				}
				
			}else{
				if (isShown == true) {
					myDialog1.dismiss();
					alert(6, "Same");
				} else {
					alert(6, "Same");
				}
			}
		}else{
			if (isShown == true) {
				myDialog1.dismiss();
				alert(5, "Same");
			} else {
				alert(5, "Same");
			}
		}
	}

	//--------------autoCompleteTextView Item Name -----------------
	public void getItemName(String name,int type)
	{
		try {
			// Sends database, the typed text and employee id.
			String URL = url + "BranchTo_ShedStock_Transfer_ItemSelect";
			
			JSONArray jsonArray=new JSONArray();
			jsonArray.put(dbName);
			jsonArray.put(name);
			
			Post_Async_Task task = new Post_Async_Task();
			task.execute(new String[] { URL, dbName, name,empId });
			String Result = task.get();
			if(Result.equals("E"))
			{
				if (isShown == true) {
					myDialog1.dismiss();
					alert(7, "Grid");
				} else {
					alert(7, "Grid");
				}
			}else if(Result.equals("Empty"))
			{
				// Only a toast here; the suggestion lists keep whatever the previous fetch put in
				// them.
				Toast.makeText(BranchToShedStockTransfer.this, "Item Not Found" ,Toast.LENGTH_SHORT).show();
				
			}else{
				
				String []dataSplit=Result.split("\nn");
				int rowCount=Integer.parseInt(dataSplit[1]);
				// Lists are cleared only on a data reply and refilled row by row together, so both
				// stay the same length and aligned.
				itemNameList.clear();
				itemIdList.clear();
				for(int i=1;i<=rowCount;i++)
				 {
				 // Splitting on ":" makes the id the text before the first colon and the name the
				 // text between the first and second colon.
				 String []colunmSplit=dataSplit[0].split("\n")[i].split(":");
				 String id=colunmSplit[0];
				 String itemName=colunmSplit[1];

				 itemNameList.add(itemName);
				 itemIdList.add(id);
				
						 
				 }
					 
				 ArrayAdapter<String> itemListadapter = new ArrayAdapter<String>(this, R.drawable.auotocomplete_txt, R.id.text1,itemNameList );
				 auto_itemName.setAdapter(itemListadapter );
				 // Threshold 1 lets the dropdown filter the fetched names as soon as any text is
				 // present.
				 auto_itemName.setThreshold(1);
				 auto_itemName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				    @Override
				    public void onItemClick(AdapterView<?> av, View arg1, int indexInAdapter, long id) {
				    	 auto_itemName.dismissDropDown();
				    	 // Order matters: the name must be set before its index is looked up, and
				    	 // the id before getGodownList sends it.
				    	 selected_itemName = (String) av.getItemAtPosition(indexInAdapter);
				    	 get_SelectedItemIdPosition();
				    	 get_SelectedItemId();
				    	 getGodownList();
				     	    
				    }
				 } );
			
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			if (isShown == true) {
				myDialog1.dismiss();
				alert(2, "Grid");
			} else {
				alert(2, "Grid");
			}
		}
		
	}
	
	//-----Selected item Id position-----------------
	public void get_SelectedItemIdPosition()
    {
     // Linear scan that stops at the first name equal to selected_itemName, so with duplicate
     // names the first one's id is used; if nothing matches, itemCount ends equal to the list
     // size.
     itemCount=0;
      for(int i=0;i<itemNameList.size();i++)
      {
          if(selected_itemName.equals(itemNameList.get(i)))
          {
              break;
          }else{
              itemCount++;
          }
      }
    }
	
	//--------------get selected Item Id--------
	public void get_SelectedItemId()
	{
		 // Relies on itemCount having been set by get_SelectedItemIdPosition just before.
		 selected_itemId=itemIdList.get(itemCount);
		
	}
	
	//----------getGodownList-----------------
	public void getGodownList()
	{
		try {
			
			String URL = url + "BranchTo_ShedStock_Transfer_GodownSelect";
			JSONArray jsonAry = new JSONArray();
			jsonAry.put(empId);
			jsonAry.put(dbName);
			Post_Async_Task task = new Post_Async_Task();
			// Sends database, employee id and the chosen item id; each reply row is godown id,
			// godown name and stock id.
			task.execute(new String[] { URL, dbName, empId, selected_itemId});
			
			String Result = task.get();
			
			if(Result.equals("E"))
			{
				if (isShown == true) {
					myDialog1.dismiss();
					alert(7, "Grid");
				} else {
					alert(7, "Grid");
				}
			}else if(Result.equals("Empty"))
			{
				if (isShown == true) {
					myDialog1.dismiss();
					alert(3, "Grid");
				} else {
					alert(3, "Grid");
				}
			}else{
				String []dataSplit=Result.split("\nn");
				int rowCount=Integer.parseInt(dataSplit[1]);
				godownNameList.clear();
				godownIdList.clear();
				stockIdList.clear();
				
				// The placeholder is added before the rows so index 0 is the no-choice entry in
				// all three lists.
				godownNameList.add("--Select--");
				godownIdList.add("0");
				stockIdList.add("0");
				
				for(int i=1;i<=rowCount;i++)
				 {
				 String []colunmSplit=dataSplit[0].split("\n")[i].split(":");
				 
				String godownId = colunmSplit[0];
				String godwnName = colunmSplit[1];
				String stk_id = colunmSplit[2];
				
				godownNameList.add(godwnName);
				godownIdList.add(godownId);
				stockIdList.add(stk_id);
					
				 }
					 
				ArrayAdapter<String> godownList_adapter=
						new ArrayAdapter<String>(BranchToShedStockTransfer.this,android.R.layout.simple_spinner_item,godownNameList);
				sp_godownName.setAdapter(godownList_adapter);
				// Fires for the placeholder too, which clears the fields but skips the details
				// request.
				sp_godownName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
						selected_godown=(String) arg0.getItemAtPosition(arg2);
						
						get_SelectedGodownIdPosition();
						get_SelectedGodownId();
						
						// Fields are reset on every godown change so details from an earlier
						// godown are not left showing.
						edt_issueQty.setText("");
						
						edt_batchNo.setText("");
						edt_expDate.setText("");
						edt_mfgDate.setText("0");
						
						if (!selected_godownId.equals("0") && !selected_godown.equals("--Select--")) {
							getItemDetails();
						}
					}
	
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
			
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			if (isShown == true) {
				myDialog1.dismiss();
				alert(2, "Grid");
			} else {
				alert(2, "Grid");
			}
		}
		
	}
	//-----Selected Godown Id position-----------------
	public void get_SelectedGodownIdPosition()
    {
		// Same first-match scan as the item lookup; the placeholder resolves to index 0 and ids
		// "0".
		godownCount=0;
      for(int i=0;i<godownNameList.size();i++)
      {
          if(selected_godown.equals(godownNameList.get(i)))
          {
              break;
          }else{
              godownCount++;
          }
      }
    }
	//--------------get selected Godown Id--------
	public void get_SelectedGodownId()
	{
		 selected_godownId=godownIdList.get(godownCount);
		 // The stock id is what getItemDetails and submitButton send, so it is updated together
		 // with the godown id from the same index.
		 selected_stockId = stockIdList.get(godownCount);
		
	}
	
	
	//---------get Stock Item Details Like Mfgdate,ExpDate,Batch No--------
		
		public void getItemDetails()
		{
			try {
				
				String URL = url + "BranchTo_ShedStock_Transfer_ItemDetails";
				JSONArray jsonAry = new JSONArray();
				jsonAry.put(empId);
				jsonAry.put(dbName);
				Post_Async_Task task = new Post_Async_Task();
				// Sends database, employee id and the stock id of the chosen godown.
				task.execute(new String[] { URL, dbName, empId ,selected_stockId});
				
				String Result = task.get();
				
				if(Result.equals("E"))
				{
					if (isShown == true) {
						myDialog1.dismiss();
						alert(7, "Grid");
					} else {
						alert(7, "Grid");
					}
				}else if(Result.equals("Empty"))
				{
					if (isShown == true) {
						myDialog1.dismiss();
						alert(1, "Grid");
					} else {
						alert(1, "Grid");
					}
				}else{
					String []dataSplit=Result.split("\nn");
					int rowCount=Integer.parseInt(dataSplit[1]);
					
					// Each row overwrites the three fields, so with several rows the last one is
					// shown.
					for(int i=1;i<=rowCount;i++)
					 {
					 String []colunmSplit=dataSplit[0].split("\n")[i].split(":");
					
					 // Row columns are mfg date, batch number and exp date, in that order.
					 String mfgDate=colunmSplit[0];
					 String batchNo=colunmSplit[1];
					 String expDate=colunmSplit[2];
					 					
					 edt_mfgDate.setText(mfgDate);
					 edt_batchNo.setText(batchNo);
					 edt_expDate.setText(expDate);
					
					
					 }
				
				
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				if (isShown == true) {
					myDialog1.dismiss();
					alert(2, "Grid");
				} else {
					alert(2, "Grid");
				}
			}
			
		}
		
	//----------get Shed No List -----------------
		public void getShedNoList(int type)
		{
			
			try {
				
				String URL = url + "BranchTo_ShedStock_Transfer_ShedList";
				JSONArray jsonAry = new JSONArray();
				jsonAry.put(empId);
				jsonAry.put(dbName);
				Post_Async_Task task = new Post_Async_Task();
				// Needs only database and employee id, no item or godown.
				task.execute(new String[] { URL, dbName, empId });
				
				String Result = task.get();
				
				if(Result.equals("E"))
				{
					if (isShown == true) {
						myDialog1.dismiss();
						alert(7, "Grid");
					} else {
						alert(7, "Grid");
					}
				}else if(Result.equals("Empty"))
				{
					if (isShown == true) {
						myDialog1.dismiss();
						alert(3, "Grid");
					} else {
						alert(3, "Grid");
					}
				}else{
					String []dataSplit=Result.split("\nn");
					int rowCount=Integer.parseInt(dataSplit[1]);
					shedNoList.clear();
					
					shedNoList.add("--Select--");
					
					for(int i=1;i<=rowCount;i++)
					 {
					 String []colunmSplit=dataSplit[0].split("\n")[i].split(":");
					 
					String shedId = colunmSplit[0];
					String shedName = colunmSplit[1];
					
					// Only the first column becomes a spinner entry.
					shedNoList.add(shedId);
						 
					 }

					 ArrayAdapter<String> shedlist_adapter =new ArrayAdapter<String>(BranchToShedStockTransfer.this,android.R.layout.simple_spinner_item,shedNoList){
					 	    public View getView(int position, View convertView, ViewGroup parent) {
					 	        View v = super.getView(position, convertView, parent);
			                     if (v instanceof TextView) {
			                       
			                               // Example: a 1280 by 720 screen gets size 22 in the
			                               // closed spinner and 24 in the dropdown; 800 by 480
			                               // gets 16 in both, since the height is not above 500.
			                               if( width >= 800 && height > 500)
			                                {
			                                    ((TextView) v).setTextSize(22);	
			                                }
			                                else
			                                {
			                                    ((TextView) v).setTextSize(16);	
			                                }
			                       	 
			                     }
					 	        ((TextView) v).setTypeface(Typeface.SERIF);
					 	        return v;
					 	    }

					 	    public View getDropDownView(int position, View convertView, ViewGroup parent) {
					 	        View v =super.getDropDownView(position, convertView, parent);
					 	       if (v instanceof TextView) {
		                           
		                           if( width >= 800 && height > 500)
		                            {
		                                ((TextView) v).setTextSize(24);	
		                            }
		                            else
		                            {
		                                ((TextView) v).setTextSize(16);	
		                            }
		                       	 
		                         }
					 	     TextView tv = (TextView) v;
					 	     // Dropdown rows are white serif text on black.
					 	     tv.setBackgroundColor(Color.parseColor("#000000")); 
					 	     tv.setTextColor(Color.parseColor("#ffffff")); 
					 	     tv.setTypeface(Typeface.SERIF);
					 	        return v;
					 	    }
					 	};
					 	// Dropdown rows use the platform single-choice layout, which
					 	// getDropDownView then restyles.
					 	shedlist_adapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
						sp_shedName.setAdapter(shedlist_adapter);
					 	sp_shedName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					 		
					 		@Override
							public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
					 			// Stored as the displayed text, so "--Select--" is held until a
					 			// shed is picked, and that is what the click check rejects.
					 			selected_shedNo = (String) arg0.getItemAtPosition(arg2);
								
							}

							@Override
							public void onNothingSelected(AdapterView<?> arg0) {
							}
					});
					
				
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				if (isShown == true) {
					myDialog1.dismiss();
					alert(2, "Grid");
				} else {
					alert(2, "Grid");
				}
			}
			
		}
	//----------------customizable Alert Msg----------------
		public void alert(int i, String loc) 
		{
			// A new dialog is built on every call and stored in myDialog1, replacing the reference
			// to any earlier one.
			myDialog1 = new Dialog(BranchToShedStockTransfer.this);
			myDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
			myDialog1.setContentView(R.layout.toastcustom);

			ImageView image = (ImageView) myDialog1.findViewById(R.id.toast_imageView1);
			TextView text = (TextView) myDialog1.findViewById(R.id.txt_custom_toast);

			// The code picks icon and message; a code not listed keeps the layout's own image and
			// text.
			switch (i) {
			case 1:
				image.setImageResource(R.drawable.information);
				text.setText("Item Details Not Found Like:Mfg.Date,Exp.Date and Batch No. etc.");
				break;

			case 2:
				image.setImageResource(R.drawable.error);
				text.setText("Error...               ");
				break;

			case 3:
				image.setImageResource(R.drawable.warning);
				text.setText("Godown Not Found");
				break;
			case 4:
				image.setImageResource(R.drawable.error);
				text.setText("Item Not Found.");
				break;
				case 5:
				image.setImageResource(R.drawable.error);
				text.setText("Select Item Name");
				break;
				case 6:
				image.setImageResource(R.drawable.error);
				text.setText("Select Godown Name");
				break;
				
				case 7:
				image.setImageResource(R.drawable.error);
				text.setText("Please Contact Administrator.");
				break;
				
				case 8:
				image.setImageResource(R.drawable.information);
				text.setText("Authentication is not given to you.");
				break;
				case 9:
				image.setImageResource(R.drawable.error);
				text.setText("Select Shed No.");
				break;
				case 10:
				image.setImageResource(R.drawable.error);
				text.setText("Enter Issue Qty.");
				break;
				case 11:
				image.setImageResource(R.drawable.error);
				text.setText("Enter Submission Failed.");
				break;		
			}

			Button dialog_btn_OK = (Button) myDialog1.findViewById(R.id.btn_ok);
			dialog_btn_OK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// OK only cancels the dialog; the user stays on this screen.
					myDialog1.cancel();
				}

			});
			// Set before show so later error paths know there is a dialog to dismiss.
			isShown = true;
			// Not cancelable, so only the OK button closes it.
			myDialog1.setCancelable(false);
			myDialog1.show();
			
		}
		
		//---------autoCompleteTextBox Validation---------------
		
	     public String autoCompleteValidation(String autoCompText,String selectedItem,String selectedItemId)
	     {
	    	 // Returns the string "true" only when the text is non-empty, an item has been picked,
	    	 // and the text equals the picked name exactly, case included; otherwise "false".
	    	 String validType="false";
	    	 if(autoCompText !=null && !autoCompText.equals(""))
	    	 {
	    		 if(!selectedItemId.equals("") && !selectedItem.equals(""))
	    		 {
	    			 if(autoCompText.equals(selectedItem))
	    			 {
	    				 validType="true";
	    			 }
	    		 }
	    	 }
	    	 return validType;
	     }
     
	     @Override
			public void onBackPressed() {
				// Back returns to GridActivity with the employee id under "ID"; CLEAR_TOP drops
				// screens above an existing GridActivity in the task, and this screen is finished
				// before the start.
				Intent i = new Intent(this, GridActivity.class);
				Bundle extras = new Bundle();
				extras.putString("ID", empId);
				i.putExtras(extras);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				finish();
				startActivity(i);
			}
}
