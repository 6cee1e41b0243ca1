/*
 * Drives the sign-in screen: it checks the server link, compares app versions, logs in and can
 * replace the installed app. On start and on each radio change a background service is started
 * with a Messenger, and connectionHandler reads its reply to set url and the server's release
 * version. Login only proceeds when that version equals the installed versionName; otherwise the
 * update button downloads a new APK. It checks the APK's signature, then hands it to the
 * installer. checkUser splits the typed id into a database prefix and a user id, posts them to url
 * + "LoginBreeder", and stores the session values before opening GridActivity.
 */
package com.belbevia.bms;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONArray;

public class Login extends Activity {

	EditText edt_username, edt_password;
	TextView txt_title;
	CheckBox cb_remember;
	Button login, update;
	ImageView iv_connectImage;
	SharedPreferences sharedPreferences;
	SharedPreferences myprefs;


	Dialog myDialog,myDialog1;
	String dbName;
	String result;
	String relVerFrmWar;
	String versionName;
	String url;
	ProgressDialog progressDialog;

	/**
	 * Content length of the APK response, used as the divisor for download percentages.
	 */
	int totalSize = 0;
	File rootDir = Environment.getExternalStorageDirectory();
	File new_dir = null;
	public String fileURL = System.getProperty("bms.apk", "http://downloads.example/Bms.apk");
	String apkName = "Bms.apk";

	public String imei;
	String remember = "Remember";
	/**
	 * Becomes true after the first alert and is never reset; callers then dismiss the previous
	 * myDialog1 before alert replaces it.
	 */
	private boolean isShown=false;
	
	private ProgressDialog mProgressDialog;
	/**
	 * DIALOG_DOWNLOAD_PROGRESS is the id that showDialog, onCreateDialog and dismissDialog must
	 * all share.
	 */
	public static final String PREF_NAME = "PEOPLE_PREFERENCES";	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		edt_username = (EditText) findViewById(R.id.edt_login_username);
		edt_password = (EditText) findViewById(R.id.edt_login_password);

		// For Version Display on Login Form
		try {
			// If the package lookup fails, versionName stays null, and the later version
			// comparisons in connectionHandler and loginButton dereference it.
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = pInfo.versionName;
			TextView txt_versionName = (TextView) findViewById(R.id.txt_versionName);
			txt_versionName.setText("Rel.Ver." + versionName);
		} catch (Exception e) {
		}
		iv_connectImage = (ImageView) findViewById(R.id.imageView1);

		cb_remember = (CheckBox) findViewById(R.id.cb_login_remember);
		login = (Button) findViewById(R.id.btn_login);
		update = (Button) findViewById(R.id.btn_update);
		// Login stays disabled and update hidden until connectionHandler receives the service's
		// reply.
		update.setVisibility(View.GONE);
		login.setEnabled(false);

		loginButton();// click of login button
		// For Fill EmpID if EmpID is Already Saved
		String fillEmpId = LoadPreferences(remember, "REMEMBER");
		// The "Remember" store holds the full typed id, database prefix included, so the field is
		// refilled exactly as entered.
		if (fillEmpId.equals("yes")) {
			cb_remember.setChecked(true);
			edt_username.setText(LoadPreferences(remember, "UID"));
		}

		// The 227 service is queried at start-up without waiting for a radio click.
		Intent intent = new Intent(Login.this, ConnectionUrl227.class);
		Messenger messenger = new Messenger(connectionHandler);
		intent.putExtra("handler1", messenger);
		startService(intent);
		// For check RadioButton is Selected

		final RadioButton rb_170 = (RadioButton) findViewById(R.id.radio_Url_170);
		final RadioButton rb_227 = (RadioButton) findViewById(R.id.radio_Url_227);

		// The two buttons are kept exclusive by hand. Checking one clears the other and starts its
		// service, while unchecking one re-checks the other.
		rb_170.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (rb_170.isChecked()) {
					rb_227.setChecked(false);
					url170();
				} else {
					rb_227.setChecked(true);
				}
			}
		});

		rb_227.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (rb_227.isChecked()) {
					rb_170.setChecked(false);
					url227();
				} else {
					rb_170.setChecked(true);
				}
			}
		});
	}

	// Get Url on 227 If checked
	public void url227() {

		// Clearing url and hiding login keeps the user from signing in against the old server
		// until the new reply arrives.
		url="";
		iv_connectImage.setVisibility(View.GONE);
		login.setVisibility(Button.GONE);
		Intent intent = new Intent(Login.this, ConnectionUrl227.class);
		Messenger messenger = new Messenger(connectionHandler);
		intent.putExtra("handler1", messenger);
		startService(intent);
	}

	// Get Url on 170 If checked
	public void url170() {

		url="";
		iv_connectImage.setVisibility(View.GONE);
		login.setVisibility(Button.GONE);
		Intent intent = new Intent(Login.this, ConnectionUrl170.class);
		Messenger messenger = new Messenger(connectionHandler);
		intent.putExtra("handler1", messenger);
		startService(intent);
	}

	// this method receive uri and status of the service.
	Handler connectionHandler = new Handler() {
		public void handleMessage(Message message) {
			String res = message.getData().getString("Result");
			super.handleMessage(message);
			// The reply has the form "STATUS##url", for example "SUCCESS_2.1##<url>", giving s =
			// "SUCCESS_2.1". url is taken even on FAIL, so the reply must always contain "##".
			String[] str = res.split("##");
			String s = str[0];
			url = str[1];
			if (s.equals("FAIL")) {
				iv_connectImage.setImageResource(R.drawable.r);
				login.setEnabled(false);
				update.setVisibility(View.GONE);
				login.setVisibility(Button.VISIBLE);

			} else {
				// A non-FAIL status splits as "SUCCESS_2.1", giving result "SUCCESS" and
				// relVerFrmWar "2.1".
				String[] updateVer = s.split("_");
				result = updateVer[0];
				relVerFrmWar = updateVer[1];

				if (result.equals("SUCCESS")) {
					login.setEnabled(true);
					iv_connectImage.setImageResource(R.drawable.green);
					iv_connectImage.setVisibility(View.VISIBLE);
					// The versions are compared as exact strings, so "2.1" and "2.10" count as
					// different and force an update.
					if (versionName.equals(relVerFrmWar)) {
						update.setVisibility(View.GONE);
						login.setVisibility(Button.VISIBLE);
					} else {
						update.setVisibility(View.VISIBLE);
						login.setVisibility(View.GONE);
						iv_connectImage.setImageResource(R.drawable.blue);
						login.setEnabled(false);
					
						// The listener is attached on each mismatching reply, and each click
						// starts a new download of fileURL.
						update.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								new DownloadFile().execute(fileURL);
							}
						});

					}
				}
			}
		};
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		// Builds the determinate 0–100 progress bar for the download; it cannot be cancelled and
		// is filled by onProgressUpdate.
		switch (id) {
		case DIALOG_DOWNLOAD_PROGRESS:
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage("Downloading file...");
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setMax(100);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
			return mProgressDialog;
		default:
			return null;
		}
	}
	
	public void loginButton()
	{
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				String uid = edt_username.getText().toString();
				String pwd = edt_password.getText().toString();
	
				// The version check comes before the empty-field check, so a stale app always
				// shows alert 5, even when both fields are blank.
				if (versionName.equals(relVerFrmWar)) {
					if (uid.length() != 0 && pwd.length() != 0) {
						checkUser();
					} else {
						if(isShown){
							myDialog1.dismiss();
							alert(4);
						}else{
							alert(4);
						}					
					}

				} else {
					if(isShown){
						myDialog1.dismiss();
						alert(5);
					}else{
						alert(5);
					}			
				}
			}
		});
	}

	public void checkUser() 
	{
		// All whitespace is removed from the id, but the password is sent unchanged.
		String uid = edt_username.getText().toString().trim().replaceAll("\\s", ""); // trim use for remove space.
		String pwd = edt_password.getText().toString();
		// The split uses the first 'e'. "farm1e1234" gives tail "e1234" (5 chars), pos 5, dbName
		// "farm1", uid "e1234"; "farm1e12345" gives tail "e12345", pos 5, uid "e12345". For
		// "beefe1234" the tail from the first 'e' is 8 chars, so pos = 9 − 5 = 4, dbName "beef",
		// uid "e1234".
		if (uid.length() >= 5 && uid.indexOf('e') >= 0) {
			int pos = 0;
			int idPos = uid.indexOf('e');
			String fnd = uid.substring(idPos);
			if (fnd.length() == 6) {
				pos = uid.length() - 6;
			} else {
				pos = uid.length() - 5;
			}
			dbName = uid.substring(0, pos);
			String fullUid = uid;
			uid = uid.substring(pos, uid.length());
	
			// REMEMBER ME
			boolean chkpwd = cb_remember.isChecked();
			// The checkbox decides the stored id: ticked saves it, unticked wipes the whole
			// "Remember" store.
			if (chkpwd && !(uid.equals(""))) 
			{
				SavePreferences(remember, "UID", fullUid);
				SavePreferences(remember, "REMEMBER", "yes");
			} 
			else if (!chkpwd && (!uid.equals("") || !pwd.equals(""))) 
			{
				ClearPreferences(remember);
			}
	
			try 
			{
				String banUrl = url + "LoginBreeder";
				
				JSONArray jsonArray=new JSONArray();
				
				jsonArray.put(uid);
				jsonArray.put(pwd);
				jsonArray.put(dbName);
	
				jsonArray.put(versionName);
				Post_Async_Task web_request = new Post_Async_Task();
				web_request.execute(banUrl, uid, pwd, dbName, versionName);
				// get() waits on this thread until Post_Async_Task returns. An exception there or
				// in parsing lands in the catch and shows alert 2.
				String result = web_request.get();
				// Replies are checked in order: exactly "E", then any text containing "S", then
				// "F". A reply matching none of them shows nothing.
				if (result.equals("E")) 
				{ // Error
					if(isShown){
						myDialog1.dismiss();
						alert(1);
					}else{
						alert(1);
					}					
	
				} else if (result.contains("S")) 
				{ // Success
					// A success reply looks like "S_<dbversion>", and the part after the first
					// underscore is stored as DBVERSION.
					String []arr=result.split("_");
					String tabVersion=arr[1];
					myprefs = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
					SharedPreferences.Editor editor = myprefs.edit();
					editor.putString("EMPID", uid);
					editor.putString("DBNAME", dbName);
					editor.putString("URL", url);
					editor.putString("DBVERSION", tabVersion);
					editor.commit();
	
					// The stored EMPID is the stripped user id, not the full typed id; the same
					// value is passed as extra "ID".
					Intent intent = new Intent(Login.this, GridActivity.class);
					Bundle b = new Bundle();
					b.putString("ID", uid);
					intent.putExtras(b);
					startActivity(intent);
				}
				else if(result.equalsIgnoreCase("F")) { // Fail
					if(isShown){
						myDialog1.dismiss();
						alert(3);
					}else{
						alert(3);
					}					
				}
			}
			catch (Exception e)
			{
				if(isShown){
					myDialog1.dismiss();
					alert(2);
				}else{
					alert(2);
				}				
			}
	
		} else {
			if(isShown){
				myDialog1.dismiss();
				alert(3);
			}else{
				alert(3);
			}
		}
	}

	public void alert(int m) {
		// Each call builds a new dialog and overwrites myDialog1, so only the latest one can be
		// dismissed through the field. A code outside 1–5 shows the layout with no image or text
		// set.
		myDialog1 = new Dialog(Login.this);
		myDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		myDialog1.setContentView(R.layout.toastcustom);

		final ImageView imageView = (ImageView) myDialog1.findViewById(R.id.toast_imageView1);
		final TextView txt = (TextView) myDialog1.findViewById(R.id.txt_custom_toast);

		switch (m) {
		case 1: // Error
			imageView.setImageResource(R.drawable.error);
			txt.setText("Please Contact Administrator.");
			break;

		case 2: // Exception
			imageView.setImageResource(R.drawable.error);
			txt.setText("Error...");
			break;

		case 3: // Invalid User
			imageView.setImageResource(R.drawable.error);
			txt.setText("Invalid User.");
			break;

		case 4: // Fill All Data
			imageView.setImageResource(R.drawable.warning);
			txt.setText("Fill All Data.");
			break;

		case 5: // Update Software
			imageView.setImageResource(R.drawable.information);
			txt.setText("Please Update Software.");
			break;

		}
		Button btn = (Button) myDialog1.findViewById(R.id.btn_ok);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog1.cancel();				
			}
		});
		isShown=true;
		myDialog1.setCancelable(false);
		myDialog1.show();
	}

	/********************* For Load Preference ***************/
	protected String LoadPreferences(String key, String text) {
		// key names the preferences file and text names the entry; a missing entry reads as "".
		sharedPreferences = getSharedPreferences(key, MODE_PRIVATE);
		return sharedPreferences.getString(text, "");
	}

	/******************* For Clear Preferences ****************/
	protected void ClearPreferences(String key) {
		sharedPreferences = getSharedPreferences(key, MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.commit();
	}

	/******************* For Save Preference ****************/
	protected void SavePreferences(String key, String text, String value) {
		sharedPreferences = getSharedPreferences(key, MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(text, value);
		editor.commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Accepts the archive only if it parses, has this app's package name, and has signatures
	 * equal, array for array, to the installed app's. Any exception counts as a mismatch.
	 */
	private boolean isSignedLikeThisApp(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
			if (archive == null || !getPackageName().equals(archive.packageName) || archive.signatures == null) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			return false;
		}
	}
	class DownloadFile extends AsyncTask<String, String, String> {

		@SuppressWarnings("deprecation")
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(DIALOG_DOWNLOAD_PROGRESS);
		}

		@Override
		protected String doInBackground(String... f_url) {
			int count;

			// An old APK is deleted only when the folder already exists; a freshly created folder
			// cannot contain one.
			new_dir = new File(rootDir + "/Download/");
			if (!new_dir.exists()){
				new_dir.mkdirs();
			}else{
				File file = new File(rootDir + "/Download/"+apkName);
				if (file.exists()){
					file.delete();
				}
			}
			
			try {
				URL f_urls = new URL(fileURL);
				HttpURLConnection conn = (HttpURLConnection) f_urls.openConnection();
				conn.setRequestMethod("GET");
				conn.setDoOutput(true);
				// Only a 200 response writes the file; any other status leaves nothing to install,
				// and the later signature check then fails.
				if (conn.getResponseCode() == 200) {
					conn.connect();
					FileOutputStream fileOutput = new FileOutputStream(new File(
							new_dir, apkName));
					InputStream inputStream = conn.getInputStream();
					totalSize = conn.getContentLength();
					long total = 0;
					byte[] buffer = new byte[1024];
					while ((count = inputStream.read(buffer)) > 0) {
						total += count;
						fileOutput.write(buffer, 0, count);
						// Percent comes from bytes read so far: 512000 of 1024000 gives (512000 ×
						// 100) / 1024000 = 50.
						publishProgress("" + (int) ((total * 100) / totalSize));
					}
					fileOutput.close();}
					else{
						if(isShown) myDialog1.dismiss();
					}

			} catch (Exception e) {
				// doInBackground runs off the UI thread, so the error dialog is posted to the UI
				// thread.
				runOnUiThread(new Runnable() { public void run() {
				if(isShown){
					myDialog1.dismiss();
					alert(2);
				}else{
					alert(2);
				}	
				}});
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			mProgressDialog.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPostExecute(String filePath) {
			// Runs after any outcome, including a failed download, so the signature check below
			// also decides what happens after errors.
			dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
			File apkFile = new File(rootDir + "/Download/"+apkName);
			if (!isSignedLikeThisApp(apkFile)) {
				apkFile.delete();
				if(isShown){
					myDialog1.dismiss();
					alert(2);
				}else{
					alert(2);
				}
				return;
			}
			// The verified file is handed to the system package installer, and this screen
			// finishes.
			Intent intent = new Intent(); 
			intent.setAction(android.content.Intent.ACTION_VIEW); 
			intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive"); 
			startActivity(intent);
			finish();
		}

	}
}
