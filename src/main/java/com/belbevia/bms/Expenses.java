/*
 * Drives a screen for recording an expense: once an authentication request succeeds, three
 * autocomplete fields look up parties, expense types and payment modes from a server, and a submit
 * button posts the entry. Each lookup fills parallel name and id lists (plus balances for payment
 * modes). Item-click handlers index those lists to set partyId, expenseId and paymentId, which the
 * submit check reads. Every server call goes through Post_Async_Task with the base url plus a
 * method name, and the reply strings ("E", "S", "F", "Empty" or a delimited list) decide the next
 * step. Results appear through alert, which replaces one shared dialog and, for "Grid" outcomes,
 * opens GridActivity on OK.
 */
package com.belbevia.bms;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONArray;

/**
 * Lookup and selection state lives in fields so the text watchers, item-click listeners and submit
 * handler, created in separate methods, can see each other's results.
 */
public class Expenses extends Activity{

	/**
	 * Name of the private preferences file from which onCreate reads EMPID, DBNAME and URL; a
	 * missing key becomes an empty string.
	 */
	public static final String PREF_NAME = "PEOPLE_PREFERENCES";	
	int width, height;
	AutoCompleteTextView auto_Party, auto_Expense, auto_Payment;
	EditText edt_amount, edt_newExpenses;
	TextView txt_sessionEmpId, txt_balance;
	/**
	 * Index of the last chosen name within its list, written by the *IdPosition searches and read
	 * by the matching *Id getters, so the two calls must run in that order.
	 */
	int partyCount, expenseCount, paymentCount;
	String selectedPartyName, selectedExpenseName, selectedPaymentName, partyId, expenseId, paymentId, empId, dbName, url;
	/**
	 * Each *BreakFlag is null while a lookup may fire and "Break" after one has fired, so the
	 * field staying at its trigger length sends no repeat request; balanceflag holds the raw
	 * "balance:flag" string of the chosen payment mode.
	 */
	String partyBreakFlag,expenseBreakFlag,paymentBreakFlag, balance, balanceflag, availBalFlag;
	/**
	 * Names and ids are kept in parallel lists: entry i of a name list pairs with entry i of its
	 * id list (and, for payment modes, of BalanceList), and the adapters are built on the name
	 * lists.
	 */
	List<String> partyNameList = new ArrayList<String>();
	List<String> partyIdList = new ArrayList<String>();
	List<String> expenseTypeList = new ArrayList<String>();
	List<String> expenseTypeIdList = new ArrayList<String>();
	List<String> paymentModeList = new ArrayList<String>();
	List<String> paymentModeIdList = new ArrayList<String>();
	List<String> BalanceList = new ArrayList<String>();	
	TableRow tr_NewExpense;
	Dialog myDialog1;
	/**
	 * Becomes true on the first alert and is never reset, so every later caller dismisses the
	 * previous dialog before opening another.
	 */
	private boolean isShown = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expenses);
		
		auto_Party = (AutoCompleteTextView) findViewById(R.id.auto_expenses_party);		
		auto_Expense = (AutoCompleteTextView) findViewById(R.id.auto_expenses_expense);		
		auto_Payment = (AutoCompleteTextView) findViewById(R.id.auto_expenses_payment);
		edt_amount = (EditText) findViewById(R.id.edt_expenses_amount);	
		edt_amount.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(10, 2) });
		edt_newExpenses = (EditText) findViewById(R.id.edt_expenses_newExpenses);
		tr_NewExpense = (TableRow) findViewById(R.id.tr_expense_NewExpense);
		// The free-text row for a new expense type stays hidden until OTHER is picked.
		tr_NewExpense.setVisibility(View.GONE);		
		SharedPreferences settings = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		empId = settings.getString("EMPID", "");
		dbName = settings.getString("DBNAME", "");
		url = settings.getString("URL", "");		
		txt_sessionEmpId = (TextView) findViewById(R.id.txt_expenses_empid);
		txt_sessionEmpId.setText(empId + "  ");
		
		final Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		width = display.getWidth();  // deprecated
		height = display.getHeight();  // deprecated
					
		// Lookups and the submit handler are wired only after authentication succeeds, so on
		// failure the fields accept text but fetch nothing and the button has no listener.
		checkAuthentication();
	}
	
	/**
	 * Sends empId, dbName and the module name "Expense" to the Authentication method; only a
	 * case-insensitive "true" wires the watchers and submit button, any other reply shows message
	 * 10 and any exception message 2, both returning to GridActivity on OK.
	 */
	public void checkAuthentication(){
		
		try {		
				
			String METHOD_NAME = "Authentication";
			// NAMESPACE is the full endpoint: the stored base url with the method name appended,
			// e.g. a base of "svc/" gives "svc/Authentication".
			String NAMESPACE = url + METHOD_NAME;	
			JSONArray jArray = new JSONArray();			
			jArray.put(empId);				
			jArray.put(dbName);
			jArray.put("Expense");
			
			Post_Async_Task PostTask = new Post_Async_Task();			
			PostTask.execute(NAMESPACE, empId, dbName, "Expense");	
			// The branch below runs on the task's result string; a null result throws in
			// equalsIgnoreCase and lands in the catch.
			String response = PostTask.get();
						
			if(response.equalsIgnoreCase("true")){
		
				auto_Party.addTextChangedListener(new TextWatcher(){									

					public void afterTextChanged(Editable s) {
										
					}
	
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
					}
	
					// A party lookup fires once when the text reaches exactly three characters.
					// Trace: typing a, then ab clears the flag and partyId; abc fetches with "abc"
					// and sets the flag; abcd clears the flag again, so deleting back to abc
					// fetches once more. Clearing the field empties both lists and rebinds an
					// empty adapter.
					public void onTextChanged(CharSequence s, int start, int before, int count) {
		
						if (s.length() == 3 && partyBreakFlag == null) {
		
							getPartyName(auto_Party.getText().toString());
		
							partyBreakFlag = "Break";
		
						} else if ((s.length() >= 3 && s.length() <= 3) || s.length() <= 0) {
							
							if (s.length() == 0) {
							
								partyIdList.clear();
								partyNameList.clear();

								partyId = null;		
															
								addEmptyParty();
							}
						}else{
		
							partyBreakFlag = null;							

							partyId = null;		
						}
		
					}									
		
				});		
		
				auto_Expense.addTextChangedListener(new TextWatcher() {
		
					public void afterTextChanged(Editable s) {
		
					}
		
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
					}
		
					// Same scheme as the party field but triggered at one character, so the first
					// letter typed sends the request.
					public void onTextChanged(CharSequence s, int start, int before, int count) {
		
						// Any edit hides the new-expense row and clears the chosen
						// id and name, so the user must pick again from the list.
						tr_NewExpense.setVisibility(View.GONE);
						
						expenseId = null;
						selectedExpenseName = null;
		
						if (s.length() == 1 && expenseBreakFlag == null) {
		
							getExpenseName(auto_Expense.getText().toString());
		
							expenseBreakFlag = "Break";
		
						} else if ((s.length() >= 1 && s.length() <= 1) || s.length() <= 0) {
							
							if (s.length() == 0) {
							
								expenseTypeIdList.clear();
								expenseTypeList.clear();
			
								expenseId = null;	
								
								addEmptyExpense();
							}
						}else{
							
							expenseBreakFlag = null;
		
							expenseId = null;	
						}
		
					}
		
				});		
						
				auto_Payment.addTextChangedListener(new TextWatcher(){
		
					public void afterTextChanged(Editable s) {
		
					}
		
					public void beforeTextChanged(CharSequence s, int start,int count, int after) {
		
					}
		
					// Follows the expense scheme: a fetch at the first character, a flag reset
					// once the text grows past one character, and list clearing when emptied;
					// unlike the expense field it leaves the new-expense row as it is.
					public void onTextChanged(CharSequence s, int start, int before,int count) {
		
						if (s.length() == 1 && paymentBreakFlag == null) {
		
							getPaymentName(auto_Payment.getText().toString());
		
							paymentBreakFlag = "Break";
		
						} else if ((s.length() >= 1 && s.length() <= 1) || s.length() <= 0) {
							
							if (s.length() == 0) {
		
								paymentModeIdList.clear();
								paymentModeList.clear();
			
								paymentId = null;	
								
								addEmptyPayment();
							}
						}else{
							
							paymentBreakFlag = null;
		
							paymentId = null;	
						}
		
					}								
		
				});					
			
				// The submit listener is attached last, only on the success branch.
				submitButton();	
							
			}else{				
				
				// Each alert builds a new dialog, so the one still held in myDialog1 is dismissed
				// first.
				if(isShown)
				{
					myDialog1.dismiss();
					alert(10, "Grid");
				}
				else
				{
					alert(10, "Grid");
				}
			}
		} catch (Exception e) {	
	
			if(isShown)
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
	 * Queries Expense_Party with dbName and the typed prefix. "E" shows message 7 and returns to
	 * GridActivity, "Empty" shows message 8 and stays; any other reply is parsed into the party
	 * lists and bound to the dropdown.
	 */
	public void getPartyName(String text) {

		
		try {		
			String METHOD_NAME = "Expense_Party";
			String NAMESPACE = url + METHOD_NAME;			
			JSONArray jArray = new JSONArray();			
			jArray.put(dbName);
			jArray.put(text);		

			Post_Async_Task PostTask = new Post_Async_Task();			
			PostTask.execute(NAMESPACE, dbName, text);				
			String response = PostTask.get();
						
			if(response.equals("E")){	
									
				if(isShown)
				{
					myDialog1.dismiss();
					alert(7, "Grid");
				}
				else
				{
					alert(7, "Grid");
				}
			}else if(response.equals("Empty")){
				
				if(isShown)
				{
					myDialog1.dismiss();
					alert(8, "Same");
				}
				else
				{
					alert(8, "Same");
				}			
				
			}else{

				// The reply is a list block and a count joined by a newline plus "n". Example:
				// "hdr\n5:Acme\n7:Beta\nn2" gives the block "hdr\n5:Acme\n7:Beta" and count 2.
				String[] parts = response.split("\nn");
				String response1 = parts[0];
				int count = Integer.parseInt(parts[1]);
	
				// Both lists are cleared together before refilling so their indexes stay aligned.
				partyNameList.clear();
				partyIdList.clear();
	
				for (int i = 1; i <= count; i++) {
	
					String party[] = response1.split("\n");
					String[] partyIdName = party[i].split(":");
					// This local partyId shadows the field, so parsing never changes the selected
					// id.
					String partyId = partyIdName[ 0 ];
					String partyName = partyIdName[ 1 ];

					partyNameList.add(partyName);
	
					partyIdList.add(partyId);
				}
	
				// The adapter is built on partyNameList itself, so it shares that list with the
				// later clears; threshold 1 lets suggestions show from one character.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.drawable.auotocomplete_txt, R.id.text1,partyNameList);
				auto_Party.setAdapter(adapter);
				auto_Party.setThreshold(1);
	
				auto_Party.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
					public void onItemClick(AdapterView<?> parent,View view, int position, long id) {	
	
						auto_Party.dismissDropDown();
						
						// The chosen name is mapped back to its id by its place in partyNameList
						// rather than by the dropdown position, because filtering reorders the
						// dropdown positions.
						selectedPartyName = (String) parent.getItemAtPosition(position);						

						get_SelectedPartyIdPosition();
	
						get_SelectedPartyId();
	
					}
	
				});				
			}
		} catch (Exception e) {
			
			if(isShown)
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
	 * Linear search for the first name equal to selectedPartyName; with duplicate names the first
	 * entry's id wins. If no name matches, partyCount ends equal to the list size.
	 */
	public void get_SelectedPartyIdPosition() {
		
		partyCount = 0;
		for (int i = 0; i < partyNameList.size(); i++) {
			if (selectedPartyName.equals(partyNameList.get(i))){
				break;
			}			
			partyCount++;
		}		
	}

	public void get_SelectedPartyId() {		
		partyId = partyIdList.get(partyCount);
	}
	
	/**
	 * Rebinds the dropdown to the just-cleared name list so no old suggestions remain.
	 */
	public void addEmptyParty(){
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,R.drawable.auotocomplete_txt, R.id.text1,partyNameList);
		auto_Party.setAdapter(adapter1);		
	}
	
	public void addEmptyExpense(){
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,R.drawable.auotocomplete_txt, R.id.text1,expenseTypeList);
		auto_Expense.setAdapter(adapter1);		
	}
	
	public void addEmptyPayment(){
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,R.drawable.auotocomplete_txt, R.id.text1,paymentModeList);
		auto_Payment.setAdapter(adapter1);
	}
	
	/**
	 * Queries Expense_Expense with dbName and the first typed character. Only "E" is handled as an
	 * error reply; anything else is parsed, so a reply with no count part throws and shows message
	 * 2.
	 */
	public void getExpenseName(String text) {

		try {
			
			String METHOD_NAME = "Expense_Expense";
			String NAMESPACE = url + METHOD_NAME;			
			JSONArray jArray = new JSONArray();			
			jArray.put(dbName);
			jArray.put(text);		

			Post_Async_Task PostTask = new Post_Async_Task();			
			PostTask.execute(NAMESPACE, dbName, text);				
			String response = PostTask.get();
						
			if(response.equals("E")){	
									
				if(isShown)
				{
					myDialog1.dismiss();
					alert(7, "Grid");
				}
				else
				{
					alert(7, "Grid");
				}
			}else{

				// Unlike the party parse, entries come from the whole reply split on newlines,
				// with id and name separated by ">". Example: "hdr\n3>Fuel\n4>OTHER\nn2" gives
				// count 2 and lines hdr, 3>Fuel, 4>OTHER, n2, so i=1..2 reads Fuel (3) and OTHER
				// (4) and never reaches the count line.
				String count = response.split("\nn")[1];
				int tot = Integer.parseInt(count);

				expenseTypeList.clear();
				expenseTypeIdList.clear();				

				for (int i = 1; i <= tot; i++) {

					String[] expenseTypeIdName = response.split("\n")[i].split(">");
					// Local expenseId shadows the field; parsing leaves the selection untouched.
					String expenseId = expenseTypeIdName[ 0 ];
					String expenseName = expenseTypeIdName[ 1 ];

					expenseTypeList.add(expenseName);

					expenseTypeIdList.add(expenseId);					

				}

				ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,R.drawable.auotocomplete_txt, R.id.text1, expenseTypeList);
				auto_Expense.setAdapter(adapter1);
				auto_Expense.setThreshold(1);

				auto_Expense.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent,View view, int position, long id) {		
						
						auto_Expense.dismissDropDown();

						selectedExpenseName = (String) parent.getItemAtPosition(position);
						
						// "OTHER" shows the new-expense row and leaves
						// expenseId null. The submit check accepts this case without any ids.
						if (selectedExpenseName.equalsIgnoreCase("OTHER")) {
							tr_NewExpense.setVisibility(View.VISIBLE);
							expenseId = null;
														
						} else {
							
							// For any other type the id is looked up by name, the amount is
							// cleared and the new-expense row hidden again.
							get_SelectedExpenseIdPosition();
							get_SelectedExpenseId();
							edt_amount.setText("");
							tr_NewExpense.setVisibility(View.GONE);	
						}

					}

				});
				
			}
			
		} catch (Exception e) {
			
			if(isShown)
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
	 * Same first-match search as for parties, over expenseTypeList.
	 */
	public void get_SelectedExpenseIdPosition() {
		
		expenseCount = 0;
		
		for (int i = 0; i < expenseTypeList.size(); i++) {
			if (selectedExpenseName.equals(expenseTypeList.get(i)))
				break;
			expenseCount++;
		}		
	}

	public void get_SelectedExpenseId() {
		expenseId = expenseTypeIdList.get(expenseCount);

	}
	
	/**
	 * Queries Expense_Payment; the reply has the same block-and-count shape as the party reply,
	 * and each line fills three parallel lists, BalanceList beside the name and id lists.
	 */
	public void getPaymentName(String text) {
	
		try {
		
			String METHOD_NAME = "Expense_Payment";
			String NAMESPACE = url + METHOD_NAME;			
			JSONArray jArray = new JSONArray();			
			jArray.put(dbName);
			jArray.put(text);		
			
			Post_Async_Task PostTask = new Post_Async_Task();			
			PostTask.execute(NAMESPACE, dbName, text);				
			String response = PostTask.get();
						
			if(response.equals("E")){	
									
				if(isShown)
				{
					myDialog1.dismiss();
					alert(7, "Grid");
				}
				else
				{
					alert(7, "Grid");
				}
			}else{
		
				String[] parts = response.split("\nn");
				String response1 = parts[0];
				int count = Integer.parseInt(parts[1]);
		
				paymentModeList.clear();
				paymentModeIdList.clear();				
				BalanceList.clear();
				
				// Each line holds "id;name;balance"
						for( int k = 1; k <= count;k++)
						{
							
							String payment[] = response1.split("\n");
							// StringTokenizer skips empty tokens, so a line like "2;;5:Y" yields
							// only two tokens and the third nextElement throws, showing message 2;
							// each pass of the while loop takes three tokens, so a six-token line
							// adds two entries.
							StringTokenizer st2 = new StringTokenizer(payment[k],";");
							while (st2.hasMoreElements()) 
							{
					
								String paymentModeId = (String) st2.nextElement();
								String paymentModeName = (String) st2.nextElement();
								// Local balance shadows the field, which only setBalance writes.
								String balance = (String) st2.nextElement();
					
								paymentModeList.add(paymentModeName);
					
								paymentModeIdList.add(paymentModeId);
					
								BalanceList.add(balance);
								
							}
						}
			
				ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,R.drawable.auotocomplete_txt, R.id.text1, paymentModeList);
				auto_Payment.setAdapter(adapter2);
				auto_Payment.setThreshold(1);
		
				auto_Payment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
					public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
						
						auto_Payment.dismissDropDown();
		
						selectedPaymentName = (String) parent.getItemAtPosition(position);
		
						get_SelectedPaymentIdPosition();
		
						get_SelectedPaymentId();
		
					}
		
				});				
			}
			
		} catch (Exception e) {
			
			if(isShown)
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
	
	public void get_SelectedPaymentIdPosition() {
	
		paymentCount = 0;
	
		for (int i = 0; i < paymentModeList.size(); i++) {
	
			if (selectedPaymentName.equals(paymentModeList.get(i))) {
				break;
			}
	
			paymentCount++;
		}
	
	}
	
	/**
	 * Reads the id and raw balance at the same index as the chosen name, then updates the balance
	 * label; get_SelectedPaymentIdPosition must run first.
	 */
	public void get_SelectedPaymentId() {
		
		paymentId = paymentModeIdList.get(paymentCount);
		balanceflag = BalanceList.get(paymentCount);
		
		setBalance();
		
	}	
	
	/**
	 * Splits balanceflag on ":" into the signed balance and a flag kept in availBalFlag.
	 * Non-negative balances show as received with DR; negative ones are negated through float and
	 * shown with CR. Example: "-250.50:Y" shows "250.5 CR" because the float text drops the
	 * trailing zero, while "120.50:N" shows "120.50 DR".
	 */
	public void setBalance()
	{		
		txt_balance = (TextView)findViewById(R.id.txt_expenses_balance);
				
		String[] parts = balanceflag.split(":");			
		balance = parts[0];
		availBalFlag = parts[1];	
		
		if(Float.parseFloat(balance)>= 0)
		{
			txt_balance.setText(balance + " DR");
		}
		else
		{
			String CR = "" + (-Float.parseFloat(balance));				
			txt_balance.setText(CR + " CR");
		}
	}

	/**
	 * Attaches the submit handler, which checks the selections and amount and posts to
	 * Expense_InsertBmsExpense.
	 */
	public void submitButton() {
		
		Button btn_Submit = (Button) findViewById(R.id.btn_expenses_submit);
	
		btn_Submit.setOnClickListener(new View.OnClickListener() {			

			public void onClick(View arg0) {
							
				try {
										
					// Submission goes ahead when all three ids are set, or when OTHER is the
					// chosen type; putting the constant first keeps a null selectedExpenseName
					// from throwing. Anything else shows message 9.
					if ((partyId != null && expenseId != null && paymentId != null)||"OTHER".equalsIgnoreCase(selectedExpenseName)){				
						
						String METHOD_NAME = "Expense_InsertBmsExpense";
						String NAMESPACE = url + METHOD_NAME;
						
						String amount = edt_amount.getText().toString();
						String newExpense = edt_newExpenses.getText().toString();													

						// Typing OTHER itself as the new type name is refused with message 3
						// before any request.
						if (newExpense.equalsIgnoreCase("OTHER")){	
							
							if(isShown)
							{
								myDialog1.dismiss();
								alert(3, "Same");
							}
							else
							{
								alert(3, "Same");
							}	
							
						} else if (selectedExpenseName.equalsIgnoreCase("OTHER")) {																		
	
							// The OTHER path needs both a new type name and an amount; "0.00"
							// parses to 0 and is refused with message 4, and text that Float
							// cannot parse throws into the catch and shows message 2.
							if (newExpense.length() == 0 || amount.length() == 0) {		
								
								if(isShown)
								{
									myDialog1.dismiss();
									alert(5, "Same");
								}
								else
								{
									alert(5, "Same");
								}		
								
							} else if (Float.parseFloat(amount) == 0) {								
	
								if(isShown)
								{
									myDialog1.dismiss();
									alert(4, "Same");
								}
								else
								{
									alert(4, "Same");
								}		
								
							} else {				
								
								JSONArray jArray = new JSONArray();			
								jArray.put(dbName);
								jArray.put(partyId);
								jArray.put(expenseId);
								jArray.put(paymentId);
								jArray.put(amount);
								jArray.put(newExpense);
								jArray.put(empId);

								Post_Async_Task PostTask = new Post_Async_Task();			
								// partyId and paymentId may still be null here, since the OTHER
								// path skips the id check, and expenseId is always null because
								// choosing OTHER sets it so.
								PostTask.execute(NAMESPACE, dbName, partyId, expenseId, paymentId, amount, newExpense, empId);	
								String response = PostTask.get();
								
								// "S" clears the form and returns to GridActivity on OK, "F" shows
								// message 3 and stays, "E" shows message 7; any other reply shows
								// nothing.
								if (response.equals("E")) {
									
									if(isShown)
									{
										myDialog1.dismiss();
										alert(7, "Grid");
									}
									else
									{
										alert(7, "Grid");
									}	
									
								} else if(response.equals("S")) {									
									
									edt_amount.setText("");									
									edt_newExpenses.setText("");
									
									if(isShown)
									{
										myDialog1.dismiss();
										alert(1, "Grid");
									}
									else
									{
										alert(1, "Grid");
									}	
									
								} else if (response.equals("F")) {
									
									if(isShown)
									{
										myDialog1.dismiss();
										alert(3, "Same");
									}
									else
									{
										alert(3, "Same");
									}	
									
								}								

							}

						} else {
							
							// For a listed type an empty amount gets the same message 4 as a zero
							// amount.
							if (amount.length() == 0) {		
								
								if(isShown)
								{
									myDialog1.dismiss();
									alert(4, "Same");
								}
								else
								{
									alert(4, "Same");
								}	
								
							} else if (Float.parseFloat(amount) == 0) {								
								
								if(isShown)
								{
									myDialog1.dismiss();
									alert(4, "Same");
								}
								else
								{
									alert(4, "Same");
								}							

							} else {							
	
								JSONArray jArray = new JSONArray();			
								jArray.put(dbName);
								jArray.put(partyId);
								jArray.put(expenseId);
								jArray.put(paymentId);
								jArray.put(amount);
								// The literal string "null" fills the new-expense slot when a
								// listed type is used.
								jArray.put("null");
								jArray.put(empId);								

								Post_Async_Task PostTask = new Post_Async_Task();			
								PostTask.execute(NAMESPACE, dbName, partyId, expenseId, paymentId, amount, "null", empId);	
								String response = PostTask.get();
								
								if (response.equals("E")) {
									
									if(isShown)
									{
										myDialog1.dismiss();
										alert(7, "Grid");
									}
									else
									{
										alert(7, "Grid");
									}	
									
								} else if(response.equals("S")) {
									
									// Only the amount is cleared on success here, since the
									// new-expense field is hidden on this path.
									edt_amount.setText("");
									
									if(isShown)
									{
										myDialog1.dismiss();
										alert(1, "Grid");
									}
									else
									{
										alert(1, "Grid");
									}			
									
								} else if (response.equals("F")) {
									
									if(isShown)
									{
										myDialog1.dismiss();
										alert(3, "Same");
									}
									else
									{
										alert(3, "Same");
									}
								}								

							}

						}
						
					} else {						
						
						if(isShown)
						{
							myDialog1.dismiss();
							alert(9, "Same");
						}
						else
						{
							alert(9, "Same");
						}							
					}									
					
				} catch (Exception e) {					
					
					if(isShown)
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
		});
	}	
	
	/**
	 * Builds a fresh titleless dialog from the toastcustom layout, sets icon and text by code (1
	 * saved, 2 error, 3 already exists, 4 and 5 input warnings, 7 contact administrator, 8 no
	 * data, 9 bad data, 10 no permission), and stores it in myDialog1 so the next caller can
	 * dismiss it. A code with no case keeps the layout's own text.
	 */
	public void alert(int val,final String exitKey) {

		 myDialog1 = new Dialog(Expenses.this);
		 myDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);

		//custom dialog
		myDialog1.setContentView(R.layout.toastcustom);			
		ImageView imageview = (ImageView) myDialog1.findViewById(R.id.toast_imageView1);
		TextView text = (TextView)myDialog1.findViewById(R.id.txt_custom_toast);
	

		switch (val) {

			// Success
			case 1:	  
				imageview.setImageResource(R.drawable.success);
				text.setText("Expense Saved....              ");			  
				break;
		
			// Error
			case 2:	  
				imageview.setImageResource(R.drawable.error);
				text.setText("Error...                   ");            	  	  
				break;
		
			//Already Exist
			case 3:
				imageview.setImageResource(R.drawable.error);
				text.setText("Expense Type Already Exist.  ");
				break;
		
			case 4:
				imageview.setImageResource(R.drawable.warning);
				text.setText("Enter Amount With Non-Zero Value.");
				break;
		
			case 5:
				imageview.setImageResource(R.drawable.warning);
				text.setText("Enter Amount and New Expense.");
				break;
		
			case 6:
				imageview.setImageResource(R.drawable.information);
				text.setText("Please Check Balance.         ");
				break;
			
			case 7:	
			    imageview.setImageResource(R.drawable.error);
				text.setText("Please Contact Administrator.");           	            	           	  
				break;
				
			// Data Not Available
			case 8:	  
				imageview.setImageResource(R.drawable.information);
				text.setText("Data Not Available.");           	            	           	  
				break;
				
			// Enter Proper Data.	
			case 9:	
			    imageview.setImageResource(R.drawable.information);
				text.setText("Enter Proper Data.");           	            	           	  
				break;
				
			// Authentication Failure
			case 10:				
				
				imageview.setImageResource(R.drawable.information);
				text.setText("Authentication is not given to you.");						
				
				break;
		}

		Button btn_ok = (Button)myDialog1.findViewById(R.id.btn_ok);
		// The dialog is non-cancelable, so OK is the user's only way to close it; with exitKey
		// "Grid" it also opens GridActivity with empId under "ID" without finishing this activity.
		btn_ok.setOnClickListener(new View.OnClickListener() {
									
			@Override
			public void onClick(View v) {		
				
				myDialog1.cancel();
							
				if(exitKey.equals("Grid"))
				{
					myDialog1.cancel();
					
					Intent intent = new Intent(Expenses.this,GridActivity.class);
	    			Bundle bundle = new Bundle();
	    			bundle.putString("ID", empId);
	    			intent.putExtras(bundle);
	    			startActivity(intent);
				}				
				
			}
		});
		this.isShown=true;
		myDialog1.setCancelable(false);
		myDialog1.show();
				
	}
	
	/**
	 * Returns to GridActivity with empId under "ID", using FLAG_ACTIVITY_CLEAR_TOP so an existing
	 * GridActivity in the task comes forward with the activities above it closed, and finishes
	 * this screen; the default back handling is not run.
	 */
	public void onBackPressed() {		
		
		Intent intent = new Intent(Expenses.this,GridActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("ID", empId);
		intent.putExtras(bundle);				
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		finish();
		startActivity(intent);		
	
	}

}
