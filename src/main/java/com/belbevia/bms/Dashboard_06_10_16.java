/*
 * Builds a four-panel dashboard from text replies that HTTPPoster fetches from a server, parsing
 * them with fixed delimiters into text views, spinners and tables. onCreate reads the server
 * prefix, database name and employee id from shared preferences, then starts waitingPage. Its
 * background step calls getBatchId, which stores two raw replies in batchEggData and response.
 * When that step finishes, displayAllData fills the summary panels through showDashBoard and the
 * batch spinner, and getFlockDetails then loads the branch spinner. Both display steps read the
 * fields getBatchId sets, so they must run only after it; clickOnPage switches which panel is
 * visible.
 */
package com.belbevia.bms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONArray;

public class Dashboard_06_10_16 extends Activity {
	/**
	 * Holds the activity itself, so code inside the anonymous AsyncTask can pass a Context to
	 * ProgressDialog where `this` would mean the task.
	 */
	final Context context = this;
	/**
	 * Created in onPreExecute and dismissed in onPostExecute; the rendering in onPostExecute runs
	 * only while this is non-null.
	 */
	private ProgressDialog pd;
	/**
	 * The two heading fields are assigned only inside showDashBoard, and only when the monthly
	 * sale list is not "Empty"; onConfigurationChanged resizes them later.
	 */
	TextView txt_Page1,txt_Page3,txt_Page2,txt_Page5,txt_monthNameHeading,txt_EggQtyHeading;
	Spinner sp_Branch,sp_Batch;
	/**
	 * Name of the private preferences file from which onCreate reads DBNAME, EMPID and URL.
	 */
	public static final String PREF_NAME="PEOPLE_PREFERENCES";
	/**
	 * batchEggData and response are written by getBatchId on the background thread and read on the
	 * UI thread after it ends; their initial "" makes the parsers below find nothing if a request
	 * fails.
	 */
	String dbName,empId,batchEggData="",response="",url;
	LinearLayout ll_Screen1,ll_Screen2,ll_Screen3,ll_Screen5;
	TableLayout tl_FreezeLayout,tl_ScrollableLayout;
	ScrollView sv_dash_theme;
	/**
	 * Screen size in pixels; only width is used later, to give each monthly-table heading half the
	 * screen.
	 */
	int width,height;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dash);
		
		// permitAll lets network calls run on the main thread; getFlockDetails and its branch
		// listener call HTTPPoster.doPostRequest from the UI thread.
		StrictMode.ThreadPolicy tp = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(tp);
		
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			width = display.getWidth();
			height = display.getHeight();
		sp_Batch=(Spinner)findViewById(R.id.sp_page3_batchId);
		 sp_Branch=(Spinner)findViewById(R.id.sp_page1_branchId);
		 sv_dash_theme=(ScrollView)findViewById(R.id.sv_dash_theme);
		txt_Page1=(TextView)findViewById(R.id.txt_dash_Page1);
		txt_Page3=(TextView)findViewById(R.id.txt_dash_Page3);
		txt_Page2=(TextView)findViewById(R.id.txt_dash_Page2);
		txt_Page5=(TextView)findViewById(R.id.txt_dash_Page5);
		
		ll_Screen1=(LinearLayout)findViewById(R.id.ll_dashScreen1);
		ll_Screen2=(LinearLayout)findViewById(R.id.ll_dashScreen2);
		ll_Screen3=(LinearLayout)findViewById(R.id.ll_dashScreen3);
		ll_Screen5=(LinearLayout)findViewById(R.id.ll_dashScreen5);
		// Panel 1 starts visible and the rest hidden; clickOnPage keeps exactly one of the four
		// visible afterwards.
		ll_Screen1.setVisibility(LinearLayout.VISIBLE);
		ll_Screen2.setVisibility(LinearLayout.GONE);
		ll_Screen3.setVisibility(LinearLayout.GONE);
		ll_Screen5.setVisibility(LinearLayout.GONE);
		
		tl_FreezeLayout=(TableLayout)findViewById(R.id.tl_Page1_freeze);
		tl_ScrollableLayout=(TableLayout)findViewById(R.id.tl_Page1_Scrollable);

		// Each value falls back to "" when missing. url serves as a prefix, and each endpoint name
		// is appended to it directly.
		SharedPreferences shared = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		dbName = (shared.getString("DBNAME", ""));
		empId= (shared.getString("EMPID", ""));
		url= (shared.getString("URL", ""));
		// waitingPage returns at once and loads data asynchronously, so the tab listeners are
		// attached before any data arrives.
		waitingPage();
		
		clickOnPage();
	}
	/**
	 * Shows a blocking progress dialog, runs both startup requests off the UI thread, then renders
	 * the results and loads the branch list.
	 */
	public void waitingPage(){
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {
				pd = new ProgressDialog(context);
				pd.setTitle("Processing...");
				pd.setMessage("Please wait.");
				// Not cancelable, so the dialog stays up until onPostExecute dismisses it.
				pd.setCancelable(false);
				pd.setIndeterminate(true);
				pd.show();
			}

			@Override
			protected Void doInBackground(Void... arg0) {

				try {
					// getBatchId catches its own exceptions, so on failure this returns normally
					// and the reply fields keep their previous values.
					getBatchId();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				if (pd != null) {
					pd.dismiss();
					try{
						// A parsing failure here only shows a toast. getFlockDetails sits outside
						// this try, so the branch list still loads.
						displayAllData();
					}catch(Exception e){
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "Oops! Something went wrong please try again later",Toast.LENGTH_LONG).show();
					}
					// Runs on the UI thread, and its network request blocks until the server
					// answers.
					getFlockDetails();
				}
			}
		}.execute((Void) null);
	}
	
	
	/**
	 * Posts the database name to DashBoard_BranchId, fills the branch spinner from the reply, and
	 * attaches a listener that reloads both flock tables for the chosen branch.
	 */
	public void getFlockDetails(){
		try{
			String u = url + "DashBoard_BranchId";
			JSONArray param = new JSONArray();
			param.put(dbName);
			
			String result = HTTPPoster.doPostRequest(u, param);
			
			String[] s=result.split("\nn");
			String data=s[0];
			int noOfRecords=Integer.parseInt(s[1]);
			final List<String> branchIdWithName=new ArrayList<String>();
			
			for(int i=1;i<=noOfRecords;i++){		
			 
			  String[] singleRecord=data.split("\n");
			  String key=singleRecord[i];
			  // Each "}"-separated token on a line becomes its own spinner entry, so one line can
			  // add several branches.
			  StringTokenizer st=new StringTokenizer(key,"}");
				while(st.hasMoreElements()){
					String branchId=st.nextElement().toString();
					branchIdWithName.add(branchId);
				}				
			}
			
			// Closed views use 13sp serif text. Drop-down rows use the same size in white on a
			// black background.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, branchIdWithName) 
			{
		        public View getView(int position, View convertView, ViewGroup parent) 
			    {
			        View v = super.getView(position, convertView, parent);
			        if ( v instanceof TextView) 
			        {
			            ((TextView) v).setTextSize(13);
			        }
			        ((TextView) v).setTypeface(Typeface.SERIF);
			        return v;
			    }
		
			    public View getDropDownView(int position, View convertView, ViewGroup parent) 
			    {
			        View v =super.getDropDownView(position, convertView,parent);
			        if ( v instanceof TextView) 
			        {
			            ((TextView) v).setTextSize(13);
			        }
			      TextView tv=(TextView)v;
			      tv.setBackgroundColor(Color.parseColor("#000000"));
			      tv.setTextColor(Color.parseColor("#ffffff"));
			      tv.setTypeface(Typeface.SERIF);
			        return v;
			    }
			};
		    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_Branch.setAdapter(adapter);
			// Android spinners normally report their initial selection as well, so the first
			// branch's flocks load without a tap.
			sp_Branch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					String branch= parent.getItemAtPosition(position).toString();
					// the branch id is the last five characters of the entry
					branch=branch.substring(branch.length()-5);
					
					// Both tables are emptied first, so rows from the previous branch disappear
					// and the header is rebuilt when i restarts at 0.
					tl_FreezeLayout.removeAllViews();
					tl_ScrollableLayout.removeAllViews();
					try{
						String u = url + "DashBoard_FlockDetails";
						JSONArray param = new JSONArray();
						param.put(dbName);
						param.put(branch);
						

						String result = HTTPPoster.doPostRequest(u, param);
						// The literal "Empty" means the branch has no flocks. A dialog is shown
						// and the cleared tables stay empty.
						if(result.equals("Empty")){	
							AlertDialog.Builder builder = new AlertDialog.Builder(Dashboard_06_10_16.this);
							builder.setMessage("Data not found for this branch");
							builder.setCancelable(false);
							builder.setPositiveButton("Ok",
							  new DialogInterface.OnClickListener() {
							  public void onClick(DialogInterface dialog,int id) {
							    	dialog.cancel();
									}
							  });
							AlertDialog alert11 = builder.create();
							alert11.show();
						} else{
						
						  // Each "\n"-separated line holds groups of eight ">"-separated fields:
						  // flock id, entry date, age, mortality, eggs date, eggs on hand,
						  // production percent and actual feed. A line with fewer than eight
						  // fields throws NoSuchElementException, and the rows built before it
						  // remain.
						  StringTokenizer st=new StringTokenizer(result,"\n");
						  	// Counts data rows across all lines, so the header pair is added once,
						  	// before the first record.
						  	int i=0;
							while(st.hasMoreElements()){
							String flockData=st.nextElement().toString();
							StringTokenizer s=new StringTokenizer(flockData,">");
							while(s.hasMoreElements()){
								String flockId=s.nextElement().toString();
								String entryDate=s.nextElement().toString();
								String age=s.nextElement().toString();
								String mort=s.nextElement().toString();
								String eggsDate=s.nextElement().toString();
								s.nextElement().toString();// eggs on hand, not shown
								String prodPercent=s.nextElement().toString();
								String actFeed=s.nextElement().toString();
								
								if(i==0){
									
									// The flock column sits alone in tl_FreezeLayout and the other
									// six columns in tl_ScrollableLayout. Adding one row to each
									// per record keeps the two tables aligned row by row.
									TableRow tr = new TableRow(getApplicationContext());
									TableRow	tr2=new TableRow(getApplicationContext());					
								//Row 1 Elements				
									TextView tvFlockNo = new TextView(getApplicationContext());
									tvFlockNo.setBackgroundResource(R.drawable.bg_darkgrey);;tvFlockNo.setTextColor(Color.parseColor("#ffffff"));			
									 tvFlockNo.setPadding(2, 2, 2, 2);			
									tvFlockNo.setText("B-S");tvFlockNo.setGravity(Gravity.CENTER);
									
									TextView tvEntryDate= new TextView(getApplicationContext());
									tvEntryDate.setBackgroundResource(R.drawable.bg_darkgrey);;tvEntryDate.setTextColor(Color.parseColor("#ffffff"));			
									tvEntryDate.setPadding(5, 2, 5, 2);						
									tvEntryDate.setText("Daily Entry Dt");tvEntryDate.setGravity(Gravity.CENTER);
									
									TextView tvEggsDate= new TextView(getApplicationContext());
									tvEggsDate.setBackgroundResource(R.drawable.bg_darkgrey);;tvEggsDate.setTextColor(Color.parseColor("#ffffff"));			
									tvEggsDate.setPadding(5, 2, 5, 2);						
									tvEggsDate.setText("Eggs Entry Dt");tvEggsDate.setGravity(Gravity.CENTER);
									
									TextView tvMort= new TextView(getApplicationContext());
									tvMort.setBackgroundResource(R.drawable.bg_darkgrey);;tvMort.setTextColor(Color.parseColor("#ffffff"));			
									tvMort.setPadding(5, 2, 2, 2);						
									tvMort.setText("Total Mort.");tvMort.setGravity(Gravity.CENTER);
									
									TextView tvActFeed= new TextView(getApplicationContext());
									tvActFeed.setBackgroundResource(R.drawable.bg_darkgrey);;tvActFeed.setTextColor(Color.parseColor("#ffffff"));			
									tvActFeed.setPadding(2, 2, 2, 2);						
									tvActFeed.setText("Act.Feed");tvActFeed.setGravity(Gravity.CENTER);
									
									TextView tvProdPercent= new TextView(getApplicationContext());
									tvProdPercent.setBackgroundResource(R.drawable.bg_darkgrey);;tvProdPercent.setTextColor(Color.parseColor("#ffffff"));			
									tvProdPercent.setPadding(2, 2, 2, 2);						
									tvProdPercent.setText("Prod. %");tvProdPercent.setGravity(Gravity.CENTER);
									
									TextView tvAge= new TextView(getApplicationContext());
									tvAge.setBackgroundResource(R.drawable.bg_darkgrey);;tvAge.setTextColor(Color.parseColor("#ffffff"));			
									tvAge.setPadding(2, 2, 2, 2);						
									tvAge.setText("Age(W)");tvAge.setGravity(Gravity.CENTER);
									
									tvFlockNo.setTextSize(13.0f);tvEntryDate.setTextSize(13.0f);tvEggsDate.setTextSize(13.0f);
									tvProdPercent.setTextSize(13.0f);tvMort.setTextSize(13.0f);tvActFeed.setTextSize(13.0f);tvAge.setTextSize(13.0f);
									
									tr.addView(tvFlockNo);
									// The scrollable column order (age, entry date, eggs date,
									// mortality, feed, production %) differs from the parse order.
									// The data rows below must add their views in this same order.
									tr2.addView(tvAge);
									tr2.addView(tvEntryDate);//1
									tr2.addView(tvEggsDate);//2
									tr2.addView(tvMort);//3
									tr2.addView(tvActFeed);//4
									tr2.addView(tvProdPercent);//5
									
									tl_FreezeLayout.addView(tr);
									tl_ScrollableLayout.addView(tr2);
									
								}
								//Table Data
								 TableRow	tr_Data = new TableRow(getApplicationContext());
								 TableRow	tr2Data = new TableRow(getApplicationContext());
								//Row 1 Elements
								 TextView tvFlockData = new TextView(getApplicationContext());tvFlockData.setPadding(5, 5, 5, 5);
								 tvFlockData.setTextColor(Color.parseColor("#000000"));
								 
								 tvFlockData.setText(flockId);tvFlockData.setGravity(Gravity.CENTER);
								 
								 TextView tvEntryDateData = new TextView(getApplicationContext());tvEntryDateData.setPadding(5, 5, 2, 5);
								 tvEntryDateData.setTextColor(Color.parseColor("#000000"));
								 tvEntryDateData.setText(entryDate);tvEntryDateData.setGravity(Gravity.LEFT);
								 
								 TextView tvEggsDateData = new TextView(getApplicationContext());tvEggsDateData.setPadding(5, 5, 2, 5);
								 tvEggsDateData.setTextColor(Color.parseColor("#000000"));
								 tvEggsDateData.setText(eggsDate);tvEggsDateData.setGravity(Gravity.LEFT);
								 
								 TextView tvMortData = new TextView(getApplicationContext());tvMortData.setPadding(5, 5, 2, 5);
								 tvMortData.setTextColor(Color.parseColor("#000000"));
								 tvMortData.setText(mort);tvMortData.setGravity(Gravity.LEFT);
								 
								 TextView tvActFeedData = new TextView(getApplicationContext());tvActFeedData.setPadding(5, 5, 5, 5);
								 tvActFeedData.setTextColor(Color.parseColor("#000000"));
								 tvActFeedData.setText(actFeed);tvActFeedData.setGravity(Gravity.LEFT);
								 
								 TextView tvProdPercentData = new TextView(getApplicationContext());tvProdPercentData.setPadding(5, 5, 5, 5);
								 tvProdPercentData.setTextColor(Color.parseColor("#000000"));
								 tvProdPercentData.setText(prodPercent);tvProdPercentData.setGravity(Gravity.LEFT);
								 
								 TextView tvAgeData = new TextView(getApplicationContext());tvAgeData.setPadding(5, 5, 5, 5);
								 tvAgeData.setTextColor(Color.parseColor("#000000"));
								 tvAgeData.setText(age);tvAgeData.setGravity(Gravity.LEFT);
								 
								 tvFlockData.setTextSize(12.0f);tvEntryDateData.setTextSize(12.0f);tvEggsDateData.setTextSize(12.0f);
								 tvMortData.setTextSize(12.0f);tvActFeedData.setTextSize(12.0f);tvProdPercentData.setTextSize(12.0f);
								 tvAgeData.setTextSize(12.0f);
								 
								 tr_Data.addView(tvFlockData);
								 tr2Data.addView(tvAgeData);
								 tr2Data.addView(tvEntryDateData);//1
								 tr2Data.addView(tvEggsDateData);//2
								 tr2Data.addView(tvMortData);//3
								 tr2Data.addView(tvActFeedData);//4
								 tr2Data.addView(tvProdPercentData);//5
								 tl_FreezeLayout.addView(tr_Data);	
								 tl_ScrollableLayout.addView(tr2Data);	
								 
									// i is incremented before the parity test, so the first data
									// row (i=1) gets bg_alternate, the second bg_flock, and so on.
									i++;
										if((i % 2) ==0)
										{
											tvFlockData.setBackgroundResource(R.drawable.bg_flock);
											tvEntryDateData.setBackgroundResource(R.drawable.bg_flock);
											tvEggsDateData.setBackgroundResource(R.drawable.bg_flock);
											tvMortData.setBackgroundResource(R.drawable.bg_flock);
											tvActFeedData.setBackgroundResource(R.drawable.bg_flock);
											tvProdPercentData.setBackgroundResource(R.drawable.bg_flock);
											tvAgeData.setBackgroundResource(R.drawable.bg_flock);
											}
											else
											{
												tvFlockData.setBackgroundResource(R.drawable.bg_alternate);
												tvEntryDateData.setBackgroundResource(R.drawable.bg_alternate);
												tvEggsDateData.setBackgroundResource(R.drawable.bg_alternate);
												tvMortData.setBackgroundResource(R.drawable.bg_alternate);
												tvActFeedData.setBackgroundResource(R.drawable.bg_alternate);
												tvProdPercentData.setBackgroundResource(R.drawable.bg_alternate);
												tvAgeData.setBackgroundResource(R.drawable.bg_alternate);
											}
							}
							}
						}
						// The shake plays after every selection, including the "Empty" case where
						// the tables stay empty.
						Animation shake=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
						tl_ScrollableLayout.startAnimation(shake);
					}  catch(Exception e)
					{
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "Oops! Something went wrong please try again later",Toast.LENGTH_LONG).show();
					}
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}});

		}catch(Exception e){
			// Reached when the branch-list request or its parsing fails; the spinner is then left
			// without an adapter.
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Oops! Something went wrong please try again later",Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Makes two requests in sequence and stores the raw replies for displayAllData and
	 * showDashBoard. Production_BatchId receives empId then dbName, and DashBoard_Data receives
	 * them in the opposite order.
	 */
	public void getBatchId(){
		try{

			String u = url + "Production_BatchId";
			JSONArray param = new JSONArray();
			
			param.put(empId);
			param.put(dbName);

			batchEggData = HTTPPoster.doPostRequest(u, param);			
			String d = url + "DashBoard_Data";
			JSONArray param2 = new JSONArray();
			param2.put(dbName);
			param2.put(empId);
			
			// If the first request throws, this one is skipped, and response keeps whatever it
			// held before.
			response = HTTPPoster.doPostRequest(d, param2);	
			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Always runs showDashBoard first. Then, unless the batch reply is empty, it fills the batch
	 * spinner and keeps per-batch values for its selection listener.
	 */
	public void displayAllData(){

		List<String> batchIdWithName;
			
		if(batchEggData.equals("E")){
			// The short reply "E" is normalised to "Empty", so it is treated the same as an empty
			// reply from then on.
			batchEggData = "Empty";
			showDashBoard();	
		}else{
			showDashBoard();
			if(!batchEggData.equals("Empty")){
				String[] s=batchEggData.split("\nn");
				String data=s[0];
				int noOfRecords=Integer.parseInt(s[1]);
				batchIdWithName=new ArrayList<String>();
				// These six lists run parallel to batchIdWithName, so a spinner position indexes
				// the same batch in every list.
				final List<String> MOpBalList=new ArrayList<String>();
				final List<String> FOpBalList=new ArrayList<String>();
				final List<String> AgeList = new ArrayList<String>();
				final List<String> EggProdList = new ArrayList<String>();
				final List<String> EggLastValList=new ArrayList<String>();
				final List<String> CurrentDateList=new ArrayList<String>();
				// Kept outside the loop and overwritten by each group, so after parsing they hold
				// only the last batch's values.
				String batchId="",lastValue="",currentDate="";
				
				for(int i=1;i<=noOfRecords;i++){		
				 
				  String[] singleRecord=data.split("\n");
				  String key=singleRecord[i];
				  StringTokenizer st=new StringTokenizer(key,"}");
					while(st.hasMoreElements()){
					
						batchId=st.nextElement().toString();
						String MOpBal=st.nextElement().toString();
						String FOpBal=st.nextElement().toString();
						String Age=st.nextElement().toString();				
						String EggProd=st.nextElement().toString();
						 currentDate=st.nextElement().toString();
						lastValue=st.nextElement().toString();
						String batchBranch=st.nextElement().toString();
						String batchIdNo="Batch"+batchId+"("+batchBranch+")";
						batchIdWithName.add(batchIdNo);
						MOpBalList.add(MOpBal);
						FOpBalList.add(FOpBal);
						AgeList.add(Age);
						EggProdList.add(EggProd);
						CurrentDateList.add(currentDate);
						EggLastValList.add(lastValue);
						
					}				
				}
				
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, batchIdWithName) 
				{
			        public View getView(int position, View convertView, ViewGroup parent) 
				    {
				        View v = super.getView(position, convertView, parent);
				        if ( v instanceof TextView) 
				        {
				            ((TextView) v).setTextSize(13);
				        }
				        
				        ((TextView) v).setTypeface(Typeface.SERIF);
				        return v;
				    }
			
				    public View getDropDownView(int position, View convertView, ViewGroup parent) 
				    {
				        View v =super.getDropDownView(position, convertView,parent);
				        if ( v instanceof TextView) 
				        {
				            ((TextView) v).setTextSize(13);
				        }
				      TextView tv=(TextView)v;
				      tv.setBackgroundColor(Color.parseColor("#000000"));
				      tv.setTextColor(Color.parseColor("#ffffff"));
				      tv.setTypeface(Typeface.SERIF);
				        return v;
				    }
				};
			    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sp_Batch.setAdapter(adapter);
				
				// On selection, page 3's opening balances and age come from the parallel lists,
				// and the batch's egg block, last value and date go to page3_Data.
				sp_Batch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						String bmalePageTwo=MOpBalList.get(position);
						
						String bFemalePageTwo=FOpBalList.get(position);
						String bAge=AgeList.get(position);
						TextView txt_MaleOpBal=(TextView)findViewById(R.id.txt_page3_maleOpBal);
						TextView txt_FemaleOpBal=(TextView)findViewById(R.id.txt_page3_femaleOpBal);
						TextView txt_Age=(TextView)findViewById(R.id.txt_page3_batchAge);
						txt_MaleOpBal.setText(bmalePageTwo);
						txt_FemaleOpBal.setText(bFemalePageTwo);
						txt_Age.setText(bAge);
						
						
						String eggPageThree = EggProdList.get(position);
						String lastEggValue = EggLastValList.get(position);
						String currentDate = CurrentDateList.get(position);						
						page3_Data(eggPageThree,lastEggValue,currentDate);
						
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						
						
					}
				});
			}
		}
	}
	/**
	 * Parses response into the production, sale, rate and egg-count panels. The literal
	 * "Exception" shows nothing. An empty reply also shows nothing, because the tokenizer finds no
	 * elements.
	 */
	public void showDashBoard(){
		try{
			if(response.equals("Exception")){
			}else{
				
				// Top-level fields are separated by apostrophes, eight per pass: monthly sale/rate
				// list, yearwise block, yearly general split, yearly totals, average/today
				// production, highest-rate position, top monthly sale and highest-sale position. A
				// pass with fewer fields throws and ends in the toast below.
				StringTokenizer ST=new StringTokenizer(response,"'");
				while(ST.hasMoreElements()){
				String monthwiseSaleRate=	ST.nextElement().toString();
				String yearwise=	ST.nextElement().toString();
				String yearlSaleGeneral=	ST.nextElement().toString();
				String yearlSaleTotal=	ST.nextElement().toString();
				String avgProductionTodayProduction=	ST.nextElement().toString();
				String max_MonthlyRatePos=	ST.nextElement().toString();
				String top_MonthlySale=	ST.nextElement().toString();
				String max_MonthlySalePos=	ST.nextElement().toString();
				
				// The yearwise block holds five ">"-separated fields. Most are "current_last"
				// pairs, and the third is read only to advance the tokenizer.
				StringTokenizer STY=new StringTokenizer(yearwise,">");
				while(STY.hasMoreElements()){
				 String CumCurrentSale_CumLastSale=	STY.nextElement().toString();
				 String CumCurrentProd_CumLastProd=	STY.nextElement().toString();
				 STY.nextElement().toString();// growth percentage, not shown
				 String CurrentRate_LastRate=	STY.nextElement().toString();
				 String CurrentMonthSale_Last=	STY.nextElement().toString();//Month Sale 
				 DecimalFormat decim = new DecimalFormat("#0.00");
				 
				  String[] CurrentSale_CumLastSale = CumCurrentSale_CumLastSale.split("_");
				  String CurrentSale=CurrentSale_CumLastSale[0];
				    String LastSale=CurrentSale_CumLastSale[1];
				 
				    String[] CumPro_LastPro = CumCurrentProd_CumLastProd.split("_");
				    String CurrentProduction=CumPro_LastPro[0];
					    String LastProduction=CumPro_LastPro[1];
					 
					  		
					TextView txt_CurrProduction=(TextView)findViewById(R.id.txt_page2_currentYearProduction);
					
					TextView txt_LastProduction=(TextView)findViewById(R.id.txt_page2_lastYearProduction);
					
					TextView txt_CurrSale=(TextView)findViewById(R.id.txt_page2_currentYearSale);
					
					TextView txt_LastSale=(TextView)findViewById(R.id.txt_page2_lastYearSale);
					
					
					//setting value 
					
					float F_Current_E_S=Float.parseFloat(CurrentProduction);
					float CurrSale=Float.parseFloat(CurrentSale);
					float NetCurrProdPercent=CurrSale-F_Current_E_S;
					String CurrGrowthPercent=decim.format(NetCurrProdPercent);
					if(NetCurrProdPercent>0){
						 CurrGrowthPercent="+"+CurrGrowthPercent;
					}
					txt_CurrProduction.setText(CurrentProduction);
					txt_CurrSale.setText(CurrentSale+"("+CurrGrowthPercent+")");
					
					// The difference is computed only when neither last-year value is "N/A", since
					// parsing "N/A" as a float would throw. Otherwise the raw last sale is shown.
					if(!LastSale.equals("N/A")){
					if(!LastProduction.equals("N/A")){
					
					float F_Last_E_S=Float.parseFloat(LastSale);
					float F_Last_Prod=Float.parseFloat(LastProduction);
					float NetLastProdPercent=F_Last_E_S-F_Last_Prod;
					String LastGrowthPercent=decim.format(NetLastProdPercent);
					if(NetLastProdPercent>0){
						LastGrowthPercent="+"+LastGrowthPercent;
					}
					txt_LastSale.setText(LastSale+"("+LastGrowthPercent+")");
					}
					else{
						txt_LastSale.setText(LastSale);
					}}else{
						txt_LastSale.setText(LastSale);
					}
					
					// Shown as received, so "N/A" appears as text.
					txt_LastProduction.setText(LastProduction);
					
					TextView txt_CurrMonthSale=(TextView)findViewById(R.id.dashScrreen5_currMonthSale);
					TextView txt_LastMonthSale=(TextView)findViewById(R.id.dashScrreen5_lastMonthSale);
					String[] MonthSale = CurrentMonthSale_Last.split("_");
					String CurrMonthSale=MonthSale[0];
					String LastMonthSale=MonthSale[1];
					txt_CurrMonthSale.setText(CurrMonthSale);
					txt_LastMonthSale.setText(LastMonthSale);
					
					TextView txt_TodaysRate=(TextView)findViewById(R.id.page5_todaysRate);
					TextView txt_LastRate=(TextView)findViewById(R.id.page5_lastRate);
					String[] Rate = CurrentRate_LastRate.split("_");
					String CurrentRate=Rate[0];
					String LastRate=Rate[1];
					txt_TodaysRate.setText(CurrentRate);
					txt_LastRate.setText(LastRate);
				}
				
				// "avg_today" pair, each shown with a " %" suffix.
				String[] AvgProduction_TodayProduction = avgProductionTodayProduction.split("_");
				 String AvgProduction=	AvgProduction_TodayProduction[0];
				 String TodayProduction=	AvgProduction_TodayProduction[1];
				 
				 TextView txt_AvgProduction=(TextView)findViewById(R.id.txt_page2_AvgProduction);
					
				 TextView txt_TodayProduction=(TextView)findViewById(R.id.txt_page2_todaysProduction);					
				 
				 txt_AvgProduction.setText(AvgProduction+" %");
				 txt_TodayProduction.setText(TodayProduction+" %");
				
				TextView txt_currYearTotal=(TextView)findViewById(R.id.txt_screen5_currYearTotal);
				
				TextView txt_currYearHatch=(TextView)findViewById(R.id.txt_screen5_currYearHatch);
				
				TextView txt_lastYearTotal=(TextView)findViewById(R.id.txt_screen5_lastYearTotal);
				
				TextView txt_lastYearHatch=(TextView)findViewById(R.id.txt_screen5_lastYearHatch);
				
				TextView txt_HatchEggs=(TextView)findViewById(R.id.dashScrreen5_hatchEggs);
				TextView txt_OtherEggs=(TextView)findViewById(R.id.dashScrreen5_OtherEggs);
				//HatchEggs_OtherEggs
				String[] HatchEggs_OtherEggs = yearlSaleGeneral.split(">");
				 String HatchEggs=HatchEggs_OtherEggs[0];
				    String OtherEggs=HatchEggs_OtherEggs[1];
				    txt_HatchEggs.setText(HatchEggs);
					    txt_OtherEggs.setText(OtherEggs);
					    // Groups of three ">"-separated fields: cumulative total, cumulative hatch
					    // and an unused third field. Each of the first two is a "current_last"
					    // pair. With several groups, later ones overwrite the same views, so the
					    // last group wins.
					    StringTokenizer OFT=new StringTokenizer(yearlSaleTotal,">");
					    while(OFT.hasMoreElements()){
						    String CumulativeTotal=	OFT.nextElement().toString();
						    String CumulativeHatch=	OFT.nextElement().toString();
						    OFT.nextElement().toString();// other fertile, not shown
						    String[] TotalEggs = CumulativeTotal.split("_");
							 String CurrTotal=TotalEggs[0];
							    String LastTotal=TotalEggs[1];
							    
							    txt_currYearTotal.setText(CurrTotal);//CurrentTotalData
								txt_lastYearTotal.setText(LastTotal);;//LastTotalData
								
								String[] HatchEgg = CumulativeHatch.split("_");
								 String CurrHatch=HatchEgg[0];
								    String LastHatch=HatchEgg[1];
								 
								txt_currYearHatch.setText(CurrHatch);//CurrentHatchData
									txt_lastYearHatch.setText(LastHatch);//LastYearData
							
					    }
				
					// The monthly table and the two "Highest" lines are built only when the list
					// is not the literal "Empty".
					if(!monthwiseSaleRate.equals("Empty")){
			
						TableLayout monthlyTable=(TableLayout)findViewById(R.id.tl_page5_MonthwiseSaleRate);
		
						monthlyTable.setGravity(Gravity.CENTER);
						TableRow monthEggRow=new TableRow(getApplicationContext());
						monthEggRow.setGravity(Gravity.CENTER);
						  // Stored in fields rather than locals, so onConfigurationChanged can
						  // resize them after rotation.
						  txt_monthNameHeading=new TextView(getApplicationContext());
							
						txt_monthNameHeading.setText("Month-Year");txt_monthNameHeading.setGravity(Gravity.CENTER);
						txt_monthNameHeading.setTextColor(Color.WHITE);txt_monthNameHeading.setBackgroundResource(R.drawable.bg_darkgrey);
						txt_monthNameHeading.setPadding(2, 2, 2, 2);
						  txt_EggQtyHeading=new TextView(getApplicationContext());
							
						txt_EggQtyHeading.setText("Sale Rate/Egg");txt_EggQtyHeading.setGravity(Gravity.CENTER);
						txt_EggQtyHeading.setTextColor(Color.WHITE);txt_EggQtyHeading.setBackgroundResource(R.drawable.bg_darkgrey);
						txt_EggQtyHeading.setPadding(2, 2, 2, 2);
						// Each heading takes half the screen width minus 5 px; a width of 720
						// gives 355.
						txt_monthNameHeading.setWidth((width/2)-5);
						txt_EggQtyHeading.setWidth((width/2)-5);
						
						txt_monthNameHeading.setTextSize(13.0f);
						txt_EggQtyHeading.setTextSize(13.0f);
						
						monthEggRow.addView(txt_monthNameHeading);
						monthEggRow.addView(txt_EggQtyHeading);
						monthlyTable.addView(monthEggRow);
						
						// Zero-based line positions in the monthly list, compared against ci below
						// to pick the rows named in the "Highest" texts.
						int topOfRate=Integer.parseInt(max_MonthlyRatePos);
						int topOfSale=Integer.parseInt(max_MonthlySalePos);
					    TextView txt_maxSaleInMOnth=(TextView)findViewById(R.id.page5_topMostSale);
						
					    TextView txt_maxRateInMOnth=(TextView)findViewById(R.id.page5_topMostRate);
				
						DecimalFormat decimal = new DecimalFormat("#0.00");
						
					// One line per month in the form "month>rate>year", with month 1 to 12. A rate
					// of 4.256 is shown as "4.26", and month 3 becomes "Mar" through getMonth.
					StringTokenizer stMonSaleRate=new StringTokenizer(monthwiseSaleRate,"\n");
					int ci=0;
					while(stMonSaleRate.hasMoreElements()){
					String singleSaleRate=	stMonSaleRate.nextElement().toString();
						StringTokenizer salerateST=new StringTokenizer(singleSaleRate,">");
					while(salerateST.hasMoreElements()){
					String MonthCount	=salerateST.nextElement().toString();
					String SaleRate=	salerateST.nextElement().toString();
					String SaleYear=	salerateST.nextElement().toString();
					
					 float Sale=Float.parseFloat(SaleRate);
						
						String avgSaleRate=decimal.format(Sale);
						
						String month=getMonth(Integer.parseInt(MonthCount));
						
						// The sale text uses the separate top_MonthlySale figure, while the rate
						// text uses this row's own formatted rate.
						if(ci==topOfSale){
							txt_maxSaleInMOnth.setText("Highest "+"Sale = "+top_MonthlySale+" Eggs in "+month+"-"+SaleYear);
						}
						if(ci==topOfRate){
							txt_maxRateInMOnth.setText("Highest "+"Rate = "+avgSaleRate+"/Egg in "+month+"-"+SaleYear);	
						}				
							
							TableRow monthEggRowdataTable=new TableRow(getApplicationContext());
							monthEggRowdataTable.setGravity(Gravity.CENTER);
							TextView monthName=new TextView(getApplicationContext());
							
							monthName.setTextColor(Color.parseColor("#000000"));
							monthName.setText(month+"-"+SaleYear);monthName.setPadding(15, 2, 2, 2);monthName.setGravity(Gravity.LEFT);
							
							TextView avgSaleRateTable=new TextView(getApplicationContext());
							
							avgSaleRateTable.setTextColor(Color.parseColor("#000000"));
							avgSaleRateTable.setText(avgSaleRate);avgSaleRateTable.setPadding(2, 2, 15, 2);avgSaleRateTable.setGravity(Gravity.RIGHT);
							// Even ci gives bg_alternate, so the first data row matches the first
							// row colour of the flock table.
							if ((ci % 2) == 0)
							{
							monthName.setBackgroundResource(R.drawable.bg_alternate);
							avgSaleRateTable.setBackgroundResource(R.drawable.bg_alternate);
							}
							else
							{
							monthName.setBackgroundResource(R.drawable.bg_flock);
							avgSaleRateTable.setBackgroundResource(R.drawable.bg_flock);
							}
							monthName.setTextSize(13.0f);
							avgSaleRateTable.setTextSize(13.0f);
							
							
							monthEggRowdataTable.addView(monthName);
							monthEggRowdataTable.addView(avgSaleRateTable);
							monthlyTable.addView(monthEggRowdataTable);
							
					}
					// Incremented once per line, not per triple, so the stored positions count
					// lines.
					ci++;
					}
						}
						
				}	
			}	
		}
			
			 catch(Exception e)
			{
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "Oops! Something went wrong please try again later",Toast.LENGTH_LONG).show();
			}
	}
	
	 /**
	  * Re-reads the display width and resizes both monthly headings to half of it; for example, a
	  * width of 1280 after rotation gives 635.
	  */
	 @Override
	    public void onConfigurationChanged(Configuration newConfig) {
	        super.onConfigurationChanged(newConfig);
	        
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				Display display = wm.getDefaultDisplay();
				width = display.getWidth();
				txt_monthNameHeading.setWidth((width/2)-5);
				txt_EggQtyHeading.setWidth((width/2)-5);
	    }
	
	/**
	 * Fills up to seven date, production and percent slots on page 3 for one batch. Production is
	 * annotated with its change against the next entry, or against lastEggValue for the final
	 * entry.
	 */
	public void page3_Data(String eggPageThree,String lastEggValue,String currentDate){
		
		 TextView txt_date1=(TextView)findViewById(R.id.txt_page3_date1);
		
		TextView txt_date2=(TextView)findViewById(R.id.txt_page3_date2);
		
		TextView txt_date3=(TextView)findViewById(R.id.txt_page3_date3);
		
		TextView txt_date4=(TextView)findViewById(R.id.txt_page3_date4);
		
		TextView txt_date5=(TextView)findViewById(R.id.txt_page3_date5);
		
		TextView txt_date6=(TextView)findViewById(R.id.txt_page3_date6);
		
		TextView txt_date7=(TextView)findViewById(R.id.txt_page3_date7);
		
		TextView txt_Prod1=(TextView)findViewById(R.id.txt_page3_totalProd1);
		
		TextView txt_Prod2=(TextView)findViewById(R.id.txt_page3_totalProd2);
		
		TextView txt_Prod3=(TextView)findViewById(R.id.txt_page3_totalProd3);
		
		TextView txt_Prod4=(TextView)findViewById(R.id.txt_page3_totalProd4);
		
		TextView txt_Prod5=(TextView)findViewById(R.id.txt_page3_totalProd5);
		
		TextView txt_Prod6=(TextView)findViewById(R.id.txt_page3_totalProd6);
		
		TextView txt_Prod7=(TextView)findViewById(R.id.txt_page3_totalProd7);
		
		TextView txt_Percent1=(TextView)findViewById(R.id.txt_page3_prodPercent1);
		
		TextView txt_Percent2=(TextView)findViewById(R.id.txt_page3_prodPercent2);
		
		TextView txt_Percent3=(TextView)findViewById(R.id.txt_page3_prodPercent3);
		
		TextView txt_Percent4=(TextView)findViewById(R.id.txt_page3_prodPercent4);
		
		TextView txt_Percent5=(TextView)findViewById(R.id.txt_page3_prodPercent5);
		
		TextView txt_Percent6=(TextView)findViewById(R.id.txt_page3_prodPercent6);
		
		TextView txt_Percent7=(TextView)findViewById(R.id.txt_page3_prodPercent7);
		
		// For "Empty", no view is touched, so the previous batch's values stay on screen.
		if(!eggPageThree.equals("Empty")){
			
			// Block layout: records separated by "ZZZ" (index 0 skipped), then "zzz", then the
			// record count. Each record is split on any of the characters '*', ',' and ']' into
			// date, production and percent triples.
			String[] ssd=eggPageThree.split("zzz");
			
			String data=ssd[0];
			
			int noOfRecords=Integer.parseInt(ssd[1]);
			
			List<String> dateList=new ArrayList<String>();
			
			List<String> eggProdList=new ArrayList<String>();
			
			List<String> percentList=new ArrayList<String>();
			
			for(int i=1;i<=noOfRecords;i++){
				
				String[] record=data.split("ZZZ");

				StringTokenizer onEgg_Date_Percent=new StringTokenizer(record[i],"*,]");
				
				while(onEgg_Date_Percent.hasMoreElements()){
					
				String currentDate_P3	=	onEgg_Date_Percent.nextElement().toString();
				
				String totalEggProduction_P3	=	onEgg_Date_Percent.nextElement().toString();
				
				String percent_P3	=	onEgg_Date_Percent.nextElement().toString();
					

				if(i==1){
					
				
				// Any triple in the first record whose date equals the batch's current date is
				// labelled "Today's" instead of the date.
				if(currentDate.equals(currentDate_P3)) 
				{
					
				dateList.add("Today's");
				
				}
				else{
					dateList.add(currentDate_P3);
					
				}
				}
				else{
					dateList.add(currentDate_P3);
				}
				
				eggProdList.add(totalEggProduction_P3);
				
				percentList.add(percent_P3);
			}}
			// Either branch below assigns net and SymBol on every pass, so values never carry over
			// between slots.
			int net=0;
			String SymBol="";		
			for(int j=0;j<=dateList.size()-1;j++){
				
				String dataDate=dateList.get(j);
				
				String dataEggProd=eggProdList.get(j);
				
				String DataPercent=percentList.get(j);
				
			
				
				// Each entry is compared with the one after it, and the final entry with
				// lastEggValue. For productions 500, 480, 510 and lastEggValue 495, the slots read
				// "500(+20)", "480(-30)" and "510(+15)". A zero difference reads "(0)".
				// Non-integer values throw NumberFormatException, which nothing here catches.
				if(j<dateList.size()-1){
					int netValue=Integer.parseInt(eggProdList.get(j));
					int nextValue=Integer.parseInt(eggProdList.get(j+1));
					
					net=netValue-nextValue;
					if(net>0){SymBol="(+";}
					else{SymBol="(";}
				}
				else if(j== dateList.size()-1){
					// the oldest entry is compared with the last value before the shown range
					int tYdaysValue=Integer.parseInt(lastEggValue);
									int TodaysValue=Integer.parseInt(eggProdList.get(j));	
												net=TodaysValue-tYdaysValue;
												if(net>0){SymBol="(+";}
												else{SymBol="(";}
				}
				// The pattern "0" prints the whole number with its minus sign and no grouping.
				DecimalFormat format = new DecimalFormat("0");
				String forDecimal=format.format(net);
				// Only positions 0 to 6 are written. Extra entries are computed but not shown, and
				// with fewer than seven the remaining slots keep their old text.
				if(j==0){
				txt_date1.setText(dataDate); 				
				txt_Prod1.setText(dataEggProd+SymBol+forDecimal+")");
				txt_Percent1.setText(DataPercent);
						
				}
				if(j==1){
				txt_date2.setText(dataDate);txt_Prod2.setText(dataEggProd+SymBol+forDecimal+")");
				txt_Percent2.setText(DataPercent);
				}

				if(j==2){
				txt_date3.setText(dataDate);txt_Prod3.setText(dataEggProd+SymBol+forDecimal+")");
				txt_Percent3.setText(DataPercent);
				}
				if(j==3){
				txt_date4.setText(dataDate);txt_Prod4.setText(dataEggProd+SymBol+forDecimal+")");
				txt_Percent4.setText(DataPercent);
				}
				if(j==4){
				txt_date5.setText(dataDate);txt_Prod5.setText(dataEggProd+SymBol+forDecimal+")");
				txt_Percent5.setText(DataPercent);
				}
				if(j==5){
				txt_date6.setText(dataDate);txt_Prod6.setText(dataEggProd+SymBol+forDecimal+")");
				
				txt_Percent6.setText(DataPercent);
				}
				if(j==6){
				txt_date7.setText(dataDate);txt_Prod7.setText(dataEggProd+SymBol+forDecimal+")");
				txt_Percent7.setText(DataPercent);
				}
			}
		}
	}
		/**
		 * Tabs 1, 2, 3 and 5 each shake when tapped, turn pink while the others turn white, and
		 * show the panel with the same number while hiding the other three.
		 */
		private void clickOnPage(){
			txt_Page1.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					Animation shake=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
					txt_Page1.startAnimation(shake);
					txt_Page1.setBackgroundColor(Color.parseColor("#FF3366"));
					txt_Page2.setBackgroundColor(Color.parseColor("#ffffff"));
					txt_Page3.setBackgroundColor(Color.parseColor("#ffffff"));
					txt_Page5.setBackgroundColor(Color.parseColor("#ffffff"));
					ll_Screen1.setVisibility(LinearLayout.VISIBLE);
					ll_Screen2.setVisibility(LinearLayout.GONE);
					ll_Screen3.setVisibility(LinearLayout.GONE);
					ll_Screen5.setVisibility(LinearLayout.GONE);
					
				}
			});
			txt_Page2.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					Animation shake=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
					txt_Page2.startAnimation(shake);
					txt_Page2.setBackgroundColor(Color.parseColor("#FF3366"));
					txt_Page1.setBackgroundColor(Color.parseColor("#ffffff"));
					txt_Page3.setBackgroundColor(Color.parseColor("#ffffff"));
					txt_Page5.setBackgroundColor(Color.parseColor("#ffffff"));
					ll_Screen2.setVisibility(LinearLayout.VISIBLE);
					ll_Screen1.setVisibility(LinearLayout.GONE);
					ll_Screen3.setVisibility(LinearLayout.GONE);
					ll_Screen5.setVisibility(LinearLayout.GONE);
				}
			});
			txt_Page3.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					Animation shake=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
					txt_Page3.startAnimation(shake);
					txt_Page3.setBackgroundColor(Color.parseColor("#FF3366"));
					txt_Page1.setBackgroundColor(Color.parseColor("#ffffff"));
					txt_Page2.setBackgroundColor(Color.parseColor("#ffffff"));
					txt_Page5.setBackgroundColor(Color.parseColor("#ffffff"));
					ll_Screen3.setVisibility(LinearLayout.VISIBLE);
					ll_Screen2.setVisibility(LinearLayout.GONE);
					ll_Screen1.setVisibility(LinearLayout.GONE);
					ll_Screen5.setVisibility(LinearLayout.GONE);
					
				}
			});txt_Page5.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					Animation shake=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
					txt_Page5.startAnimation(shake);
					txt_Page5.setBackgroundColor(Color.parseColor("#FF3366"));
					txt_Page1.setBackgroundColor(Color.parseColor("#ffffff"));
					txt_Page3.setBackgroundColor(Color.parseColor("#ffffff"));
					txt_Page2.setBackgroundColor(Color.parseColor("#ffffff"));
					ll_Screen5.setVisibility(LinearLayout.VISIBLE);
					ll_Screen2.setVisibility(LinearLayout.GONE);
					ll_Screen3.setVisibility(LinearLayout.GONE);
					ll_Screen1.setVisibility(LinearLayout.GONE);
					
				}});
			
		}
	
	/**
	 * Maps 1 to "Jan" through 12 to "Dec". Any other number returns "", so a monthly row would
	 * read as "-year".
	 */
	public String getMonth(int month) {
	    if(month==1)
	    	return "Jan";
	    else if(month==2)
	    	return "Feb";
	    else if(month==3)
	    	return "Mar";
	    else if(month==4)
	    	return "Apr";
	    else if(month==5)
	    	return "May";
	    else if(month==6)
	    	return "Jun";
	    else if(month==7)
	    	return "Jul";
	    else if(month==8)
	    	return "Aug";
	    else if(month==9)
	    	return "Sep";
	    else if(month==10)
	    	return "Oct";
	    else if(month==11)
	    	return "Nov";
	    else if(month==12)
	    	return "Dec";
		return "";
	     
	}
}
