/*
 * On start, and only when connected, fetches help-desk JSON from WebAPIS.GetHelpDesk_Url on a
 * background task. onPostExecute reads the helpDeskBean array: its first entry holds the status,
 * message and count, and the rest become ArrayGetSet entries in a static list shown through
 * HelpDeskAdapter. responseCode and responseMessage are written on the background thread and read
 * afterwards in onPostExecute. Any parse failure is swallowed without a message.
 */
package in.zalralio.apshcl.gruhapravesa.one;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import in.zalralio.apshcl.gruhapravesa.one.Utils.ArrayGetSet;
import in.zalralio.apshcl.gruhapravesa.one.Utils.Utils;
import in.zalralio.apshcl.gruhapravesa.one.Utils.WebAPIS;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HelpDesk extends Activity
{
	ProgressDialog dialog = null;
	String responseToken,line,responseMessage,count;
	ListView helpDesk;
	private int responseCode;
	TextView error_message;
	/**
	 * Static, so the list is shared by every HelpDesk instance and outlives the activity; it is
	 * cleared only just before a non-zero count refills it.
	 */
	static ArrayList<ArrayGetSet> list = new ArrayList<ArrayGetSet>();

	HelpDeskAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_desk);
		
		initUnit();
	}

	private void initUnit() 
	{
		helpDesk = findViewById(R.id.helpDesk_list);
		
		if (Utils.checkInternetConnection(this)) {
			// The URL is the task's only parameter and is read as url[0] in doInBackground.
			new getHelpDesk().execute(WebAPIS.GetHelpDesk_Url);
		} 
		else 
		{
			Toast.makeText(HelpDesk.this, "No Internet Connection", Toast.LENGTH_LONG).show();
		}

}
	
	private class getHelpDesk extends AsyncTask<String, String, String> 
	{

		@SuppressWarnings("deprecation")
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			
			dialog = new ProgressDialog(HelpDesk.this);
			dialog.setMessage("Please wait");
			dialog.setCancelable(false);
			dialog.show();
			

		}

		@Override
		protected String doInBackground(String... url) 
		{
			HttpURLConnection urlConnection = null;
			BufferedReader reader = null;
			String resultToDisplay = null;

			try {
				URL url1 = new URL(url[0]);

				Log.d("MIDDAY","Help desk SEARCH URL "+ url[0]);
				urlConnection = (HttpURLConnection) url1.openConnection();
				// Only connecting is limited, to 15000 ms (15 seconds).
				urlConnection.setConnectTimeout(15000);

				// getInputStream throws for an HTTP error status, so responseCode keeps its
				// earlier value (0 on the first run) and the result stays null.
				InputStream inputStream = urlConnection.getInputStream();

				reader = new BufferedReader(new InputStreamReader(inputStream));
				StringBuffer buffer = new StringBuffer();
				line = "";
				while ((line = reader.readLine()) != null) {
					buffer.append(line + "\n");

					
				}
				
				// The code is read after the body; by then the response has arrived, so no further
				// network wait happens.
				responseCode = urlConnection.getResponseCode();
				Log.d("MIDDAY", "" + responseCode);
				responseMessage = buffer.toString();
				
				resultToDisplay = buffer.toString();

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {

				if (urlConnection != null) 
				{
					
					urlConnection.disconnect();
				}
				if (reader != null) 
				{
					try 
					{
						
						reader.close();
					} 
					catch (IOException e) 
					{
						
						e.printStackTrace();
					}
				}
			}
			return resultToDisplay;
		}
		
		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(String result) 
		{

			if (dialog.isShowing()) {
				dialog.dismiss();
				
			}
			
			try 
			{

				Log.d("MIDDAY","Result :" + result);

				// A non-200 code only shows a toast; parsing continues, and a null or malformed
				// result throws into the catch-all below.
				if (responseCode != 200) {
					Toast.makeText(HelpDesk.this, "Server down,Please Try Again After some time", Toast.LENGTH_LONG).show();
				}
				JSONObject jsonobject = new JSONObject(result);
				
				String contact_list = jsonobject.getString("helpDeskBean");
				JSONArray HelpDesk_list = new JSONArray(contact_list);
				// The first entry carries the response status, the contacts follow it
				JSONObject HelpDeskReportObj = HelpDesk_list.getJSONObject(0);	
				responseMessage = HelpDeskReportObj.getString("responsemessage");
				count = HelpDeskReportObj.getString("helpdeskcount");
				responseToken = HelpDeskReportObj.getString("responsetoken");
				
				Log.d("MIDDAY", "Response Token "+responseToken);
				Log.d("MIDDAY", "Response Message "+responseMessage);
				Log.d("MIDDAY","Resonpse :" + responseMessage +"/"+ count);
				
				// A count of "0" shows the server's message and leaves the list view as it was.
				if (count.equalsIgnoreCase("0")) 
				{
					if (dialog.isShowing()) {
						dialog.dismiss();
					}

					Toast.makeText(HelpDesk.this, responseMessage, Toast.LENGTH_LONG).show();

				} 
				else if (!count.equalsIgnoreCase("0")) 
				{

					jsonobject.getString("helpDeskBean");
					list.clear();

			
					// Index 1 skips the status entry at index 0, so an array of length 4 yields
					// three contacts.
					for (int i = 1; i < HelpDesk_list.length() ; i++) 
					{	
						
						ArrayGetSet obj = new ArrayGetSet();
						JSONObject HelpDeskReport_listObj = HelpDesk_list.getJSONObject(i);
						Log.d("MIDDAY","HelpDeskReport_listObj :" +HelpDeskReport_listObj);

						obj.setName(HelpDeskReport_listObj.getString("name"));
						obj.setDesignation(HelpDeskReport_listObj.getString("designation"));
						obj.setMobileNumber(HelpDeskReport_listObj.getString("mobile"));
						obj.setEmail(HelpDeskReport_listObj.getString("email"));
						obj.setCategory(HelpDeskReport_listObj.getString("category"));
						obj.setBackground(HelpDeskReport_listObj.getString("colorcode"));
	
						list.add(obj);
						Log.d("MIDDAY", "total===" + obj + obj);
						
						// The adapter is rebuilt and set on every pass, so after the last pass the
						// list view shows every entry; a missing key midway leaves the entries
						// read so far on screen.
						adapter = new HelpDeskAdapter(HelpDesk.this,getApplicationContext(),list);
						helpDesk.setAdapter(adapter);
					}
				}
			} 
			catch (Exception e) 
			{
			}
		}
	}

}
