/*
 * Lets an authenticated user record mortality for a shed batch with camera photos and post it to a
 * web service. onCreate reads the user id, database name and base URL from shared preferences.
 * checkAuthentication then calls the service, and only on a "true" reply fills the shed/batch and
 * reason spinners and wires the photo and submit buttons. Choosing a shed batch stores its daily
 * id and mortality count and clears any captured photos. Each capture is Base64-encoded and
 * appended to a shared string, which submit sends along with the quantity and reason. Every
 * outcome is reported through alert, which can route back to GridActivity.
 */
package com.belbevia.bms;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONArray;

public class MortalityPhoto extends Activity {

	SharedPreferences myprefs;
	/**
	 * Preferences file read in onCreate for the EMPID, DBNAME and URL values.
	 */
	public static final String PREF_NAME = "PEOPLE_PREFERENCES";

	Dialog myDialog,myDialog1;
	
	/**
	 * Values read from preferences. url is a base prefix to which each service method name is
	 * appended directly, so it must carry any trailing separator itself.
	 */
	String empId,dbName,url,url1;
	
	/**
	 * State of the current selection. shedBatch, dailyId and mortality come from the chosen
	 * shed/batch row, and reason and reasonId from the chosen reason. mortality is the upper bound
	 * for the entered quantity.
	 */
	String shedBatch,reason,reasonId,dailyId,mortality,addedMortQty;  
	EditText edt_Mort,edt_OtherReson;
	TableRow tr_Other;
	Spinner sp_shedBatch,sp_mortalityReason;
	TextView txt_Mortality,txt_ImageCnt;
	Button photo,submit;
	
	/**
	 * encodedString holds every captured image as ':'-prefixed Base64 segments. encodedImageString
	 * is that plus '>' and the image count, and is what submit sends. Both are reset when the shed
	 * batch changes.
	 */
	String encodedImageString="",encodedString="";
	/**
	 * Request code matched in onActivityResult to recognise the camera result.
	 */
	private static final int CAMERA_REQUEST = 1888; 
	/**
	 * width and height pick the spinner text size. photoFlag becomes 1 after the first capture and
	 * gates submit.
	 */
	int width,height,imageCount=0,photoFlag=0;
	LinearLayout layout_photo;
	
	/**
	 * Becomes true after the first alert and stays true, so from then on each caller dismisses the
	 * last dialog before alert builds a new one.
	 */
	private boolean isShown = false;
	
	/**
	 * Only read by alert case 4, which sums these quantities.
	 */
	List<String> AddedMortalityReasonID = new ArrayList<String>();
	List<String> AddedMortalityQuantity = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mortalityphoto);
		edt_Mort = (EditText)findViewById(R.id.edt_photo_Mort);
		edt_OtherReson = (EditText)findViewById(R.id.edt_photo_OtherReason);
		tr_Other = (TableRow)findViewById(R.id.tr_photo_other);
		sp_shedBatch = (Spinner) findViewById(R.id.sp_photo_shedBatch);
		sp_mortalityReason = (Spinner) findViewById(R.id.sp_photo_reason);
		TextView txt_empid  = (TextView) findViewById(R.id.txt_photo_empid);
		txt_Mortality = (TextView)findViewById(R.id.txt_photo_mortQty);
		layout_photo = (LinearLayout) findViewById(R.id.photo_layout);
		txt_ImageCnt = (TextView) findViewById(R.id.txt_mortality_imageCnt);
		
		// Screen size in pixels, read once here; the spinner adapters use larger text when width
		// is at least 800 and height is above 500.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		
		submit = (Button) findViewById(R.id.btn_photo_submit);
		photo = (Button) findViewById(R.id.btn_photo_capture);
		
		// Missing keys fall back to empty strings.
		SharedPreferences prefs = getSharedPreferences(  
				PREF_NAME, Context.MODE_PRIVATE);
		empId = prefs.getString("EMPID", "");
		dbName = prefs.getString("DBNAME", "");  
		url = prefs.getString("URL", "");
		
		txt_empid.setText(empId+"  ");
		
		// Everything else on the screen is set up only if this check succeeds; until then the
		// photo and submit buttons have no listeners.
		checkAuthentication();
	}
	
	/**
	 * Posts empId, dbName and "Photo" to the Authentication method and reads the reply through
	 * get(). A reply of "true" in any letter case loads both spinners and wires the buttons. Any
	 * other reply shows alert 13, and an exception shows alert 2; both return to GridActivity on
	 * OK.
	 */
	public void checkAuthentication()
	{
		try {
			String methodUrl = url + "Authentication";  
			JSONArray jsonObject = new JSONArray();
			jsonObject.put(empId);
			jsonObject.put(dbName);
			jsonObject.put("Photo");

			Post_Async_Task asynobj = new Post_Async_Task();
		
			asynobj.execute(methodUrl,empId,dbName,"Photo");
			String result = asynobj.get().toString();

			if(result.equalsIgnoreCase("true"))
			{
				// Both loads run regardless of each other's outcome; if both raise alerts, the
				// second dismisses the first because isShown is then true.
				getShedBatch();  //If client have authentication then Load Shed/Batch.
				getMortalityReason();
				photoButton();
				submitButton();
			}
			else
			{
				if(isShown)
				{
					myDialog1.dismiss();
					alert(13,"Grid");  //Authentication Not given.
				}
				else
				{
					alert(13,"Grid");  //Authentication Not given.
				}
			}
		} 
		catch (Exception e) { 
			if(isShown)
			{
				myDialog1.dismiss();
				alert(2,"Grid");  //Error...
			}
			else
			{
				alert(2,"Grid");  //Error...
			}
		} 
	}

	/**
	 * Loads the shed/batch rows for this user and binds them to sp_shedBatch. A reply of "E" shows
	 * alert 12 and "Empty" shows alert 1. Otherwise the count and rows are parsed into three
	 * index-aligned lists, so a spinner position maps to its daily id and mortality.
	 */
	public void getShedBatch()
	{
		try
		{
			String methodName = "Photo_ShedBatchSelect";
			final String url1 = url + methodName;  
			JSONArray jsonObject = new JSONArray();
			jsonObject.put(empId);
			jsonObject.put(dbName);

			Post_Async_Task asynobj = new Post_Async_Task();
			asynobj.execute(url1,empId,dbName);
			String result = asynobj.get().toString();

			if(result.equals("E"))
			{
				if(isShown)
				{
					myDialog1.dismiss();
					alert(12,"Grid");  //Error...
				}
				else
				{
					alert(12,"Grid");  //Error...
				}
			}
			else if(result.equals("Empty"))  //Empty
			{
				if(isShown)
				{
					myDialog1.dismiss();
					alert(1,"Grid");	//Not Available..
				}
				else
				{
					alert(1,"Grid");	//Not Available..
				}
			}
			else   //Bind List...
			{
				final String[] str = result.split("\nn");
				int length=Integer.parseInt(str[1].toString());  //Row count

				final List<String> list = new ArrayList<String>();
				final List<String> DailyIdList = new ArrayList<String>();
				final List<String> MortalityQtyList = new ArrayList<String>();
				list.clear();

				for(int i=1;i<=length ;i++)
				{	
					// Each row is read in groups of three tokens, so a row with six tokens adds
					// two entries. A token count not divisible by three throws and ends in alert
					// 2.
					String values = result.split("\n")[i];
					String delims = ";";
					StringTokenizer st = new StringTokenizer(values, delims);

					while (st.hasMoreElements()) {
						final String Name = st.nextElement().toString();  //shedBatch 
						final String D_Id  = st.nextElement().toString(); //Daily_Id
						final String Mortality = st.nextElement().toString(); //Mortality
						list.add(Name);  //Add shedBatch in List
						DailyIdList.add(D_Id);  //Add DailyId in List
						MortalityQtyList.add(Mortality); //Add Mortality in List
					}
				}

				// Adapter that styles its views with serif text, 22 or 16 sp in the closed spinner
				// and 24 or 16 sp in the drop-down, which also gets white text on black.
				final ArrayAdapter<String> lifts = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, list)
				{
					public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
						android.view.View view = super.getView(position, convertView, parent);

						if (view instanceof TextView) {
							if (width >= 800 && height>500) {

								((TextView) view).setTextSize(22); 
							}
							else
							{
								((TextView) view).setTextSize(16);
							}}	
							((TextView) view).setTypeface(Typeface.SERIF);
						return view;
					}

					public View getDropDownView(int position, View convertView,ViewGroup parent) 
					{
						View view = super.getDropDownView(position, convertView, parent);

						if (view instanceof TextView) {
							if (width >= 800 && height>500) {

								((TextView) view).setTextSize(24); 
							}
							else
							{
								((TextView) view).setTextSize(16);
							}
						}
						((TextView) view).setBackgroundColor(Color.parseColor("#000000"));
						((TextView) view).setTextColor(Color.parseColor("#ffffff"));
						((TextView) view).setTypeface(Typeface.SERIF);
						return view;
					}
			
				};
				lifts.setDropDownViewResource
				(android.R.layout.simple_spinner_dropdown_item);
				sp_shedBatch.setAdapter(lifts);
				// Changing the shed batch discards the typed quantity and all photos, so images
				// taken for one batch are never submitted with another batch's daily id.
				sp_shedBatch.setOnItemSelectedListener(new OnItemSelectedListener() {
						public void onItemSelected(AdapterView<?> parent, View arg1,
								int arg2, long arg3) {					
							shedBatch = parent.getItemAtPosition(arg2).toString();  //selected shedBatch
							// The same position indexes the parallel lists filled above.
							dailyId=DailyIdList.get(arg2).toString();
							mortality=MortalityQtyList.get(arg2).toString();
							
							// photoButton and submit parse this text as the upper limit for the
							// entered quantity.
							txt_Mortality.setText(mortality);
							
							encodedImageString="";
							encodedString="";
							edt_Mort.setText("");
							layout_photo.removeAllViews();
							txt_ImageCnt.setVisibility(View.GONE);
							imageCount=0;photoFlag=0;imageCount=0;
						}

						public void onNothingSelected(AdapterView<?> arg0) {

						}
					});
			}
		}
		catch(Exception ex)
		{
			if(isShown)
			{
				myDialog1.dismiss();
				alert(2,"Grid");	//Error...
			}
			else
			{
				alert(2,"Grid");	//Error...
			}
		}
	}
	
	/**
	 * Loads mortality reasons as "id;text" rows in the same count-and-row format as getShedBatch,
	 * then appends a fixed OTHER entry with id -1. Replies "E" and "Empty" show alerts 12 and 1.
	 */
	public void getMortalityReason()
	{
		try
		{
			String methodName = "Photo_MortalityReason";
			final String url1 = url + methodName;  
			JSONArray jsonObject = new JSONArray();
			jsonObject.put(dbName);

			Post_Async_Task asynobj = new Post_Async_Task();
			asynobj.execute(url1,dbName);
			String result = asynobj.get().toString();

			if(result.equals("E"))
			{
				if(isShown)
				{
					myDialog1.dismiss();
					alert(12,"Grid");  //Error...
				}
				else
				{
					alert(12,"Grid");  //Error...
				}
			}
			else if(result.equals("Empty"))  //Empty
			{
				if(isShown)
				{
					myDialog1.dismiss();
					alert(1,"Grid");	//Not Available..
				}
				else
				{
					alert(1,"Grid");	//Not Available..
				}
			}
			else   //Bind List...
			{
				final String[] str = result.split("\nn");
				int length=Integer.parseInt(str[1].toString());  //Row count

				final List<String> MortalityReasonList = new ArrayList<String>();
				final List<String> MortalityReasonIDList = new ArrayList<String>();
				MortalityReasonList.clear();

				for(int i=1;i<=length ;i++)
				{	
					String values = result.split("\n")[i];
					String delims = ";";
					// Only the first two fields are used; a row with fewer than two throws and
					// ends in alert 2.
					String[] token = values.split(delims); 

					final String MorReasonID = token[0];  //MReasonID
					final String MorReason = token[1];  //Reason
					
					MortalityReasonIDList.add(MorReasonID);
					MortalityReasonList.add(MorReason); //Add Reason in List
				}
				
				// Added after the service rows, so it is always the last item. When it is chosen,
				// submit sends the typed text instead of an id.
				MortalityReasonList.add("OTHER");
				MortalityReasonIDList.add("-1");
				
				final ArrayAdapter<String> lifts=new ArrayAdapter<String>(this, 
						android.R.layout.simple_spinner_item,MortalityReasonList)
				{
					public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
						android.view.View view = super.getView(position, convertView, parent);

						if (view instanceof TextView) {
							if (width >= 800 && height>500) {

								((TextView) view).setTextSize(22); 
							}
							else
							{
								((TextView) view).setTextSize(16);
							}}	
							((TextView) view).setTypeface(Typeface.SERIF);
						return view;
					}

					public View getDropDownView(int position, View convertView,ViewGroup parent) 
					{
						View view = super.getDropDownView(position, convertView, parent);

						if (view instanceof TextView) {
							if (width >= 800 && height>500) {

								((TextView) view).setTextSize(24); 
							}
							else
							{
								((TextView) view).setTextSize(16);
							}
						}
						((TextView) view).setBackgroundColor(Color.parseColor("#000000"));
						((TextView) view).setTextColor(Color.parseColor("#ffffff"));
						((TextView) view).setTypeface(Typeface.SERIF);
						return view;
					}
			
				};
				lifts.setDropDownViewResource
				(android.R.layout.simple_spinner_dropdown_item);
				sp_mortalityReason.setAdapter(lifts);
				sp_mortalityReason.setOnItemSelectedListener(new OnItemSelectedListener() {
						public void onItemSelected(AdapterView<?> parent, View arg1,
								int arg2, long arg3) {					
							reason = MortalityReasonList.get(arg2).toString();  //selected reason
							reasonId=MortalityReasonIDList.get(arg2).toString();
							
							// The free-text row is visible only while OTHER is selected; its text
							// is read at submit.
							if(reason.equals("OTHER"))
							{
								tr_Other.setVisibility(View.VISIBLE);
							}
							else
							{
								tr_Other.setVisibility(View.GONE);
							}
						}

						public void onNothingSelected(AdapterView<?> arg0) {

						}
					});
			}
		}
		catch(Exception ex)
		{
			if(isShown)
			{
				myDialog1.dismiss();
				alert(2,"Grid");	//Error...
			}
			else
			{
				alert(2,"Grid");	//Error...
			}
		}
	}
	
	/**
	 * Wires the capture button. The entered quantity must be non-empty, non-zero and not above the
	 * shed batch mortality shown in txt_Mortality before the camera opens. Example: with 5 shown,
	 * 3 opens the camera, while 0 or 6 shows alert 8.
	 */
	public void photoButton()
	{
		photo.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
					
					String mortality = edt_Mort.getText().toString();
					if(mortality.length()==0)
					{
						if(isShown)
						{
							myDialog1.dismiss();
							alert(3,"Same");  //Enter Mortality.
						}
						else
						{
							alert(3,"Same");  //Enter Mortality.
						}
					}
					else
					{
						int shedMortality = Integer.parseInt(txt_Mortality.getText().toString()); 
						int addMortality = Integer.parseInt(mortality); 
						
						if(addMortality==0 || addMortality>shedMortality)
						{
							if(isShown)
							{
								myDialog1.dismiss();
								alert(8,"Same");  //Check Mortality Quantity.
							}
							else
							{
								alert(8,"Same");  //Check Mortality Quantity.
							}
						}
						else
						{
							//Open Camera Method.
							Camera();
						}
					}
				}
		});
	}
	
	/**
	 * Starts the system camera for a result; the reply arrives in onActivityResult under
	 * CAMERA_REQUEST.
	 */
	public void Camera()
	{
		Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE); 
		startActivityForResult(cameraIntent, CAMERA_REQUEST); 
	}
	
	/**
	 * Handles a completed capture. It adds an ImageView preview to layout_photo and encodes the
	 * returned bitmap as PNG and then Base64. It then appends the image to encodedString and
	 * rebuilds encodedImageString with the new count. Cancelled captures and other request codes
	 * are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{ 		    
		if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) { 
		// Without an output URI, the camera returns a small bitmap under the "data" extra; that
		// bitmap is the image sent.
		Bitmap photo = (Bitmap) data.getExtras().get("data"); 
		String encodedImage="";

		ImageView iv;
		try{
			iv = new ImageView(this);
			layout_photo.addView(iv);
			iv.setPadding(10, 0, 10, 10);
		}
		catch(Exception ex)
		{
			if(isShown)
			{
				myDialog1.dismiss();
				alert(2,"Grid");	//Error...
			}
			else
			{
				alert(2,"Grid");	//Error...
			}
			return;
		}
			
		if (requestCode == CAMERA_REQUEST) {  
		try{
			//Setting Bitmap to ImageView  
			iv.setImageBitmap(photo);
			
			//Compressing Image into Byte Stream  
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
			
			//Converting Image into base64string  
			byte[] b = baos.toByteArray();
			// Base64.DEFAULT inserts line breaks into long output, and these stay inside the
			// segment sent to the service.
			encodedImage = Base64.encodeToString(b, Base64.DEFAULT) ; 
		}
		catch(Exception ex)
		{
			Log.i("111111", "error=="+ex.getMessage());
		}
		}  
		 
		try
		{
		
		// Example: after captures A and B, encodedString is ":A:B" and encodedImageString is
		// ":A:B>2". Base64 output never contains ':' or '>', so these separators cannot clash with
		// image data.
		encodedString=encodedString+":"+encodedImage;
		imageCount++;
		encodedImageString=encodedString+">"+imageCount;
		
		Log.i("111111", "33333");
		txt_ImageCnt.setVisibility(View.VISIBLE);
		txt_ImageCnt.setText("Image Count : "+imageCount);
		Log.i("111111", "44444");
		// Marks that at least one image exists, which submit requires.
		photoFlag=1;
		}
		catch(Exception ex)
		{
			if(isShown)
			{
				myDialog1.dismiss();
				alert(2,"Grid");	//String Error..
			}
			else
			{
				alert(2,"Grid");	//String Error..
			}
		}	
		}  
	}
	
	/**
	 * Wires submit, which needs a captured photo and a non-empty reason and re-checks the
	 * quantity. It then posts dailyId, reason, quantity, images, dbName and empId to Photo_Insert
	 * in that order. "S" shows alert 10 and "E" shows alert 12, both leading back to GridActivity;
	 * any other reply shows no dialog.
	 */
	public void submitButton()
	{
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				if(photoFlag==1)
				{
					try
					{
					String reas="";
					
					// For OTHER, the typed text is both the validated reason and the value sent;
					// otherwise the reason's id is sent, not its text.
					if(reason.equals("OTHER"))
					{
						reas=edt_OtherReson.getText().toString();
					}
					else
					{
						reas=reason;
					}
					
					// Empty only when OTHER is chosen with nothing typed, or when a reason text
					// from the service is empty.
					if(reas.length()==0)
					{
						if(isShown)
						{
							myDialog1.dismiss();
							alert(9,"Same");  //Enter Other Reason.
						}
						else
						{
							alert(9,"Same");  //Enter Other Reason.
						}
					}
					else
					{
						String mortalityReason = "";
						if(reason.equals("OTHER"))
						{
							mortalityReason = edt_OtherReson.getText().toString(); //if reason is OTHER then user will type reason in textbox 
						}
						else
						{
							mortalityReason = reasonId; //if reason is not OTHER then get reasonId from spinner
						}
					
					String mortalityQty = edt_Mort.getText().toString();

					String shedMortality = txt_Mortality.getText().toString(); //Mortality Quantity of Particular Shed Batch. 
					
					// The quantity field can be changed after photos are taken, so zero and the
					// upper bound are checked again here.
					if(Integer.parseInt(mortalityQty)==0 || Integer.parseInt(mortalityQty) > Integer.parseInt(shedMortality)) //if Added Mortality greater then Mortality of particular shedBatch
					{
						if(isShown)
						{
							myDialog1.dismiss();
							alert(8,"Same");  //Check Mortality Quantity.
						}
						else
						{
							alert(8,"Same");  //Check Mortality Quantity.
						}
					}
					else
					{
						//Submit call
						String methodName = "Photo_Insert";
						final String url1 = url + methodName;  
						JSONArray jsonObject = new JSONArray();
						jsonObject.put(dailyId);
						jsonObject.put(mortalityReason);
						jsonObject.put(mortalityQty);
						jsonObject.put(encodedImageString);
						jsonObject.put(dbName);
						jsonObject.put(empId);

						Post_Async_Task asynobj = new Post_Async_Task();
						// The quantity is sent as the typed string, already checked here as an
						// integer from 1 up to the shed batch mortality.
						asynobj.execute(url1,dailyId,mortalityReason,mortalityQty,encodedImageString,dbName,empId);
						String result = asynobj.get().toString();

						if(result.equals("E")) //Error...
						{
							if(isShown)
							{
								myDialog1.dismiss();
								alert(12,"Grid");  //Error...
							}
							else
							{
								alert(12,"Grid");  //Error...
							}
						}
						else if(result.equals("S"))  //Success
						{
							if(isShown)
							{
								myDialog1.dismiss();
								alert(10,"Grid");	//Successfully Inserted...
							}
							else
							{
								alert(10,"Grid");	//Successfully Inserted...
							}
						}
					}
					}
					}
					catch(Exception ex)
					{
						if(isShown)
						{
							myDialog1.dismiss();
							alert(2,"Grid");  //Error...
						}
						else
						{
							alert(2,"Grid");  //Error...
						}
					}
				}
				else
				{
					if(isShown)
					{
						myDialog1.dismiss();
						alert(11,"Same");  //Take Photo First!
					}
					else
					{
						alert(11,"Same");  //Take Photo First!
					}
				}
			}
		});
	}
		
	/**
	 * Shows a dialog with the icon and message for code a and stores it in myDialog1. Codes 4 and
	 * 5 build their text from mortality; unknown codes set no icon or text. With exitKey "Grid",
	 * OK also opens GridActivity with the user id. With "Same", OK only closes the dialog so the
	 * user can correct the input.
	 */
	public void alert(int a, final String exitKey) {
		myDialog1 = new Dialog(MortalityPhoto.this);
		myDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		myDialog1.setContentView(R.layout.toastcustom);
		ImageView img = (ImageView) myDialog1.findViewById(R.id.toast_imageView1);
		TextView text = (TextView) myDialog1.findViewById(R.id.txt_custom_toast);

		switch (a) {
		case 1:
			img.setImageResource(R.drawable.information);
			text.setText("Shed & Batch Not Available.");
			break;
		case 2:
			img.setImageResource(R.drawable.error);
			text.setText("Error...");
			break;
		case 3:
			img.setImageResource(R.drawable.warning);
			text.setText("Enter Mortality.");
			break;
		case 4:
			// Remaining quantity is the shed batch mortality minus the sum of
			// AddedMortalityQuantity; for example, mortality "10" with entries "3" and "4" gives
			// 3.
			int validatedMortality=0,shedMortality=0,diff;
			for(int i=0;i<AddedMortalityQuantity.size();i++)
			{
				validatedMortality=validatedMortality+Integer.parseInt(AddedMortalityQuantity.get(i).toString());
			}
			shedMortality=Integer.parseInt(mortality);
			diff=shedMortality-validatedMortality;
			img.setImageResource(R.drawable.information);
			text.setText("Enter Mortality Upto "+diff);
			break;
		case 5:
			img.setImageResource(R.drawable.information);
			text.setText("Enter Mortality Upto "+mortality);
			break;
		case 6:
			img.setImageResource(R.drawable.information);
			text.setText("Mortality Over.");
			break;
		case 7:
			img.setImageResource(R.drawable.information);
			text.setText("Add All Mortality Reason.");
			break;
		case 8:
			img.setImageResource(R.drawable.information);
			text.setText("Check Mortality Quantity.");
			break;
		case 9:
			img.setImageResource(R.drawable.warning);
			text.setText("Enter Other Reason.");
			break;
		case 10:
			img.setImageResource(R.drawable.success);
			text.setText("Image Inserted Successfully.");
			break;
		case 11:
			img.setImageResource(R.drawable.information);
			text.setText("Take Photo First!");
			break;
		case 12:
			img.setImageResource(R.drawable.error);
			text.setText("Please Contact Administrator.");
			break;
		case 13:
			img.setImageResource(R.drawable.information);
			text.setText("Authentication is not given to you.");
			break;
		default:
			break;
		}

		Button btnOk = (Button) myDialog1.findViewById(R.id.btn_ok);

		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog1.cancel();

				if(exitKey.equals("Grid"))
				{
					// GridActivity is started without finishing this screen, unlike in
					// onBackPressed.
					Intent intent = new Intent(MortalityPhoto.this, GridActivity.class);
					Bundle b = new Bundle();
					b.putString("ID", empId);
					intent.putExtras(b);
					startActivity(intent); 
				}
			}
		});
		isShown = true;
		// Not cancelable, so back presses and outside touches do not close it; only the OK button
		// does.
		myDialog1.setCancelable(false);
		myDialog1.show();
	}

	/**
	 * Returns to GridActivity with the user id. FLAG_ACTIVITY_CLEAR_TOP reuses an existing
	 * GridActivity in the task and closes the screens above it, and this screen finishes itself
	 * before starting it.
	 */
	@Override
	public void onBackPressed() 
	{
		Intent intent = new Intent(MortalityPhoto.this, GridActivity.class);
		Bundle b = new Bundle();
		b.putString("ID", empId);
		intent.putExtras(b);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		MortalityPhoto.this.finish();
		startActivity(intent);
	}
		
	
}
