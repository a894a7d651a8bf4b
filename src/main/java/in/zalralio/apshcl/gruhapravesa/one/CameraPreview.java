/*
 * Opens the device camera in onCreate and shows its live preview on a surface view. The capture
 * button takes a JPEG, rotates it 90 degrees, recompresses it and keeps it as Base64 text in
 * imageString, then swaps the preview for the still image and the entry fields. The confirm button
 * checks connectivity and the description, then runs SendCaptureImage, which posts the photo with
 * the ids read from GlobalDeclarations.preferences to WebAPIS.PostImage. A "YES" token in the JSON
 * reply opens MessageDesplay with the server message, and back press returns to
 * VillageListActivity. The camera handle mCamera is shared by these paths, and each release also
 * sets it to null.
 */
package in.zalralio.apshcl.gruhapravesa.one;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.zalralio.apshcl.gruhapravesa.one.Utils.GlobalDeclarations;
import in.zalralio.apshcl.gruhapravesa.one.Utils.Utils;
import in.zalralio.apshcl.gruhapravesa.one.Utils.WebAPIS;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CameraPreview extends Activity implements SurfaceHolder.Callback,View.OnClickListener {
			
	FragmentManager fragmentManager;
	Header header;
	ProgressDialog dialog;
	EditText ben_id,discription;
	Button capture,confirm;
	Camera mCamera;
	TextView longitudeValue, latitudeValue, altitude,address;
	RelativeLayout addressSection;
	ImageView imageView;
	boolean mIsCapturing = false;
	SurfaceView surfaceview;
	String CurrentAddress = "";
	Footer footer;
	private double Longitude,Latitude;
	/**
	 * The location ids and aecode are filled once in onCreate and sent with every upload; only
	 * Beneficiaryid starts as "-", and postData overwrites it before each request.
	 */
	String imageString,villageid,districtid,mandalid,aecode,BeneficiaryId,Stage,Beneficiaryid = "-";
	SurfaceHolder surfaceholder;
	/**
	 * postResponseCode is set by postData on the background thread and read in onPostExecute. Each
	 * request starts it at 0, and it stays 0 when the request throws before a response arrives.
	 */
	int postResponseCode,ImageHight;
	

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.camera_preview);
		// A missing preference key yields an empty string, which is then posted as an empty form
		// value.
		villageid=  GlobalDeclarations.preferences.getString("villageid", "");
		districtid=  GlobalDeclarations.preferences.getString("districtid", "");
		mandalid=  GlobalDeclarations.preferences.getString("mandalid", "");
		aecode=  GlobalDeclarations.preferences.getString("aecode", "");
		Log.d("APSHCLG",villageid);
		
		fragmentManager = getFragmentManager();
		header = (Header) fragmentManager.findFragmentById(R.id.header);
		footer = (Footer) fragmentManager.findFragmentById(R.id.footer);
		capture = findViewById(R.id.captureBtn);
		surfaceview = findViewById(R.id.surfaceview);	
		imageView = findViewById(R.id.imageview);	
		confirm = findViewById(R.id.confirmBtn);	
		ben_id = findViewById(R.id.ben_id);	
		discription = findViewById(R.id.discription);
		
		try {
			// If opening the camera or any later step here throws, the capture button never gets
			// its listener, so no picture can be taken on this screen.
			mCamera = Camera.open();
			surfaceholder = surfaceview.getHolder();
			surfaceholder.addCallback(this);
			// Camera preview needs the push-buffers surface type on older platform versions; newer
			// versions set it themselves and ignore this call.
			surfaceholder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);	
			capture.setVisibility(View.VISIBLE);
			surfaceview.setVisibility(View.VISIBLE);
			capture.setOnClickListener(this);
		}
		
				catch (Exception e) {
					Log.d("APSHCLG","Exception===" + e);
				}

}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
		try {

			// The preview can start only here, once the surface exists, because setPreviewDisplay
			// needs a live surface; an IOException leaves the preview blank.
			mCamera.setPreviewDisplay(surfaceholder);
			mCamera.setDisplayOrientation(90);
			mCamera.startPreview();
		} catch (IOException exception) {
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void onClick(View v) {
		// The capture case falls through so the confirm button gets its listener as well
		switch (v.getId()) {
		case R.id.captureBtn:
			// takePicture calls back with shutter, raw and JPEG data in that order; only the
			// third, JPEG callback does any work.
			mCamera.takePicture(new Camera.ShutterCallback() {

				public void onShutter() {
				
				}
			}, new Camera.PictureCallback() {

				public void onPictureTaken(byte[] data, Camera camera) {
				
				}
			}, new Camera.PictureCallback() {

				@Override
				public void onPictureTaken(byte[] data, Camera camera) {
					Log.d("APSHCL", "on Picture Taken " + data.length);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					Bitmap capturedImage = BitmapFactory.decodeByteArray(data, 0, data.length);
	                Matrix matrix = new Matrix();
	                matrix.postRotate(90);          		  
	                int width = capturedImage.getWidth();
	                int height = capturedImage.getHeight();
	                // Scaling to the bitmap's own size gives a same-size copy, and the 90-degree
	                // matrix then swaps the sides: a 4000x3000 capture becomes 3000x4000, so
	                // ImageHight is 4000.
	                Bitmap resizedBitmap = Bitmap.createScaledBitmap(capturedImage, width, height, true);
	                Bitmap rotatedBitmap = Bitmap.createBitmap(resizedBitmap , 0, 0, resizedBitmap.getWidth(), resizedBitmap.getHeight(), matrix, true);           

					// JPEG quality 70 shrinks the upload; Base64.DEFAULT adds line breaks, which
					// the form encoding escapes like any other character.
					rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
					byte[] imageBytes = baos.toByteArray();
					imageString = Base64.encodeToString(imageBytes, Base64.DEFAULT);
					ImageHight = rotatedBitmap.getHeight();
					Log.d("APSHCL", "ImageHight===" + ImageHight);
					imageView.setVisibility(View.VISIBLE);
					confirm.setVisibility(View.VISIBLE);
					ben_id.setVisibility(View.VISIBLE);
					discription.setVisibility(View.VISIBLE);
					capture.setVisibility(View.GONE);	
					surfaceview.setVisibility(View.GONE);
					imageView.setImageBitmap(rotatedBitmap);
					
				}
										
			});
		case R.id.confirmBtn:
			// Each capture sets this listener again, replacing the earlier one, so a single upload
			// runs per confirm tap.
			confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
        	  if (Utils.checkInternetConnection(CameraPreview.this)) 
				
			   {
			
				  	if (ValidateDetails()) 
					{
					new SendCaptureImage().execute();
					
					}
			
			}
			else 
			{
				
				Toast.makeText(CameraPreview.this, "No Internet Connection", Toast.LENGTH_LONG).show();
			
			}
			}});break;
		
		}
	}
	
	/**
	 * Only the description is required; an empty beneficiary id is allowed because postData sends
	 * "-" in its place.
	 */
	private boolean ValidateDetails() {
		 
		
		boolean flag = true;
		if (discription.getText().toString().trim().length() == 0)
		{
			
			setFocus(discription,getResources().getString(R.string.error_des));
			flag = false;

		}

		return flag;
	}
	
	/**
	 * The view is cast to EditText, so callers must pass an EditText.
	 */
	protected void setFocus(View v, String error) {
		
		v.requestFocus();
		((EditText) v).setError(error);
		
	}
		

	/**
	 * The VillageListActivity intent carries an empty UpdationMessage; the camera is stopped and
	 * released after the screen finishes, and the null lets onDestroy skip a second release.
	 */
	public void onBackPressed() {
		
		Intent GoBack = new Intent(getApplicationContext(), VillageListActivity.class);			
		GoBack.putExtra("UpdationMessage", "");		
		finish();
		startActivity(GoBack);
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
		
	}
	
	/**
	 * Releases the camera when the screen goes without back or an upload, for example on rotation.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mCamera != null) {
			mCamera.release();
			mCamera = null;
		}
	}
	
	/**
	 * Takes no parameters; the upload reads imageString, the ids and the text fields straight from
	 * the activity.
	 */
	private class SendCaptureImage extends AsyncTask<String, Integer, String>
	{
	
		 @Override
		protected void onPreExecute() {
			 super.onPreExecute();
			
			 dialog = new ProgressDialog(CameraPreview.this);
		 
			 dialog.setMessage("Please Wait. Your picture is uploading");
			 // Not cancelable, so the back key cannot dismiss the dialog while the post is
			 // running.
			 dialog.setCancelable(false);
			 dialog.show();
	            
		 }
		 @Override
		
		 protected String doInBackground(String... params) {
	      
	        return postData(params);
	 }	
	 @Override
	
	 protected void onPostExecute(String result) {
		
		 
		 if (dialog.isShowing())
		{
			 dialog.dismiss();
		}
			
			// A non-200 code only shows a toast; parsing still runs, and when the request threw,
			// result is an empty string, so the JSONObject constructor throws and the catch below
			// ends the method.
			if (postResponseCode != 200) 
			{
				Toast.makeText(CameraPreview.this, "Server down,Please Try Again After some time", Toast.LENGTH_LONG).show();
			}
			try 
			{
				JSONObject jsonobject = new JSONObject(result);									
				String stageUpdationToken = jsonobject.getString("photouploadtoken");
				String stageUpdationMessage = jsonobject.getString("photouploadmessage");
		
				// Any other token leaves the still image and the confirm button on screen, so the
				// user can tap confirm again.
				if(stageUpdationToken.equalsIgnoreCase("YES"))
				{
					Intent ShowMessage = new Intent(CameraPreview.this, MessageDesplay.class);					
					ShowMessage.putExtra("UpdationMessage", stageUpdationMessage);		
					startActivity(ShowMessage);
					finish();
					// Releasing after finish and setting null keeps onDestroy from releasing the
					// camera a second time.
					mCamera.stopPreview();
					mCamera.release();
					mCamera = null;
				}
				
			}					
			 catch (JSONException e)
			{
				
				e.printStackTrace();
			
			}
			
		}
	 
	/**
	 * Runs on the background thread and builds the eight form fields from activity state; the
	 * result is the raw response body, or an empty string when the request throws.
	 */
	public String postData(String[] valueIWantToSend)
	{
		// The length is checked before trimming, so an id of only spaces passes this test and is
		// sent as an empty string.
		if(ben_id.getText().toString().length() ==0 ){
			Beneficiaryid ="-";
		}
		else
		{
			Beneficiaryid = ben_id.getText().toString().trim();
		}
		
		  Log.d("APSHCLG","Beneficiaryid==========" + Beneficiaryid);

	
		TelephonyManager Manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId requires the READ_PHONE_STATE permission at runtime.
		String Deviceid = Manager.getDeviceId();
		HttpClient httpclient = new DefaultHttpClient();

		HttpPost httppost = new HttpPost(WebAPIS.PostImage);
		String origresponseText = "";
		// Reset before each request so onPostExecute sees 0 when no response arrives, rather than
		// the code from an earlier upload.
		postResponseCode = 0;
		try 
		{
			
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("districtid", districtid));
			nameValuePairs.add(new BasicNameValuePair("mandalid", mandalid));
			nameValuePairs.add(new BasicNameValuePair("villageid", villageid));
			nameValuePairs.add(new BasicNameValuePair("photo", imageString));
			nameValuePairs.add(new BasicNameValuePair("description",discription.getText().toString().trim()));
			nameValuePairs.add(new BasicNameValuePair("aecode", aecode));
			nameValuePairs.add(new BasicNameValuePair("beneficiaryid",Beneficiaryid));
			nameValuePairs.add(new BasicNameValuePair("deviceid", Deviceid));
			
			// UTF-8, so that a description in any script reaches the server intact.
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpResponse response = httpclient.execute(httppost);
			 Log.d("APSHCLG","httppost==========" + httppost);
			  Log.d("APSHCLG","nameValuePairs==========" + nameValuePairs);
			Log.d("APSHCLG", "response==========" + response.getStatusLine().getStatusCode());
			// The status code is stored before the body is read, so a failure while reading still
			// leaves the real code for onPostExecute.
			postResponseCode = response.getStatusLine().getStatusCode();
			response.getEntity();		
			origresponseText = readContent(response);
			Log.d("APSHCLG", "origresponseText==========" + origresponseText);
					
		} 
		catch (ClientProtocolException e) 
		{
		}
		catch (IOException e) 
		{
		
		}
		return origresponseText;
	
	}
	
	/**
	 * Reads the body line by line and appends "\n" after each line, so non-empty text always ends
	 * with a newline.
	 */
	String readContent(HttpResponse response) {
		String text = "";
		InputStream is = null;
		try {
			is = response.getEntity().getContent();			
			BufferedReader br = new BufferedReader(new InputStreamReader(is));	
			StringBuilder sb = new StringBuilder();
			String line = null;			
			while ((line = br.readLine()) != null) {			
				sb.append(line + "\n");
			}
			// text is assigned only after the whole loop, so a read failure midway returns an
			// empty string, not a partial body.
			text = sb.toString();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Any failure from close is swallowed, including the case where getContent threw and
			// is is still null.
			try {
				is.close();
			} catch (Exception ex) {
			}

		}
		return text;
	}
	}
}
