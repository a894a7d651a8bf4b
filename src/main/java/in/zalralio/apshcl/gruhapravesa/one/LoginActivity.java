/*
 * Signs a field user in with a code and password, fetches the villages assigned to them and hands
 * that list to the village screen. A tap on login checks connectivity and that both fields are
 * non-empty, then runs AELogin, which performs the GET on a worker thread and parses the reply on
 * the main thread. On success the villages fill the static list that VillageListActivity reads,
 * the user code is saved to shared preferences, and the village list replaces this screen. The
 * help-desk label opens the contacts screen.
 */
package in.zalralio.apshcl.gruhapravesa.one;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import in.zalralio.apshcl.gruhapravesa.one.Utils.ArrayGetSet;
import in.zalralio.apshcl.gruhapravesa.one.Utils.GlobalDeclarations;
import in.zalralio.apshcl.gruhapravesa.one.Utils.Utils;
import in.zalralio.apshcl.gruhapravesa.one.Utils.WebAPIS;
import in.zalralio.apshcl.gruhapravesa.one.custom.LemonMilkButton;
import in.zalralio.apshcl.gruhapravesa.one.custom.TitalliumEditText;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {

    LemonMilkButton login;
    TitalliumEditText UserName, Password;
    TextView helpDesk;
    ListView villageList;
    VillageListAdapter adapter;
    ProgressDialog dialogForClass;
    TextView errorMessage;


    /**
     * Static so VillageListActivity can read the villages parsed here after this activity has
     * finished. It is cleared before each parse fills it.
     */
    static ArrayList<ArrayGetSet> list = new ArrayList<>();

    String responseToken,responseMessage,count;
    private int responseCode;
    String line,loginMessage,loginToken;


    ProgressDialog dialog = null;

    SharedPreferences usersPreferences;
    SharedPreferences.Editor usersEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initUnit();
        // Set up before any login reply can arrive, because onPostExecute saves the user code
        // through this editor.
        GlobalDeclarations.preferences = getSharedPreferences(GlobalDeclarations.USERS_PREFS_NAME, Context.MODE_PRIVATE);
        GlobalDeclarations.editor = GlobalDeclarations.preferences.edit();
    }
    private void initUnit() {

        // Only on API 23 and above, where dangerous permissions are granted at run time, are the
        // camera, phone-state and call permissions requested up front, with request code 10.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.CAMERA, android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.CALL_PHONE}, 10);
        }
        login = findViewById(R.id.login);
        UserName = findViewById(R.id.username);
        Password = findViewById(R.id.password);
        helpDesk = findViewById(R.id.help_desk_login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login proceeds only with a connection and valid fields. Each value is
                // URL-encoded so that characters such as & or = in the password cannot break the
                // query string.
                if(Utils.checkInternetConnection(LoginActivity.this))
                {
                    if (ValidateLogin())
                    {
                        new AELogin().execute(
                                WebAPIS.AELogin_URL + "aecode="+Uri.encode(UserName.getText().toString()) + "&password=" + Uri.encode(Password.getText().toString())

                        );
                    }

                }
                else
                {
                    Toast.makeText(LoginActivity.this, "No Internet Connection", Toast.LENGTH_LONG).show();


                }

            }
        });

        helpDesk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(LoginActivity.this, HelpDesk.class);
                startActivity(i);
            }
        });


    }

    /**
     * Returns true only when both fields hold non-blank text. The user name is checked first, so
     * if both are empty only the user name gets focus and an error.
     */
    private boolean ValidateLogin() {
        boolean valid = false;
        if ((UserName.getText().toString().trim().length() == 0))
        { setFocus(UserName, getResources().getString(R.string.error_username)); }
        else if ((Password.getText().toString().trim().length() == 0))
        { setFocus(Password, getResources().getString(R.string.error_password)); }
        else
        { valid = true; }


        return valid;
    }
    /**
     * Focus and the inline error point the user at the first empty field.
     */
    protected void setFocus(View view, String err) {
        view.requestFocus();
        ((EditText) view).setError(err);
    }

    /**
     * Runs the login request in three steps. onPreExecute blocks input with a non-cancelable
     * progress dialog, doInBackground fetches the reply body on a worker thread, and onPostExecute
     * parses it on the main thread. The status code travels back through the activity's
     * responseCode field, not through the returned result.
     */
    class AELogin extends  AsyncTask<String,Void,String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new ProgressDialog(LoginActivity.this);


            dialog.setMessage("Please wait");
            dialog.setCancelable(false);
            dialog.show();


        }

        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection connection = null;
            BufferedReader input = null;
            // Reset on each run, so a failed request leaves 0, which onPostExecute treats as the
            // server being down.
            responseCode = 0;

            try {



                URL url = new URL(params[0]);
                // the query carries the password, so only the path is logged
                Log.d("APSHCLG","Village list URL "+url.getPath());

                connection = (HttpURLConnection) url.openConnection();
                // The 15 second limit applies only to establishing the connection.
                connection.setConnectTimeout(15000);




                // For an HTTP error status getInputStream throws IOException, so the catch below
                // returns null with responseCode still 0. The code is therefore read only after
                // the body has been read successfully.
                InputStream stream = connection.getInputStream();

                input = new BufferedReader(new InputStreamReader(stream));
                StringBuffer sb = new StringBuffer();
                line = "";
                while ((line = input.readLine()) != null) {
                    sb.append(line + "\n");
                }
                responseCode = connection.getResponseCode();
                Log.d("APSHCLG",""+responseCode);
                responseMessage = sb.toString();
                return sb.toString();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The connection and reader are released whether the read succeeded or threw.
                if (connection != null) {
                    connection.disconnect();
                }
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {


            // The dialog is dismissed before any branch runs, so it never outlives the request,
            // even when parsing fails.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            try {
                Log.d("APSHCLG","Result :"+result);
                // Any other status, including the 0 left by a failed request, leads to the
                // server-down toast.
                if(responseCode==200) {


                    JSONObject MainObj = new JSONObject(result);

                    // villageBean is a string field holding JSON text, so it is parsed a second
                    // time into an array.
                    String village_bean = MainObj.getString("villageBean");
                    JSONArray Village_list = new JSONArray(village_bean);

                    // entry 0 holds the login status, entry 1 the village summary, the rest the villages
                    JSONObject LoginReportObj = Village_list.getJSONObject(0);

                     loginMessage = LoginReportObj.getString("loginmessage");
                     loginToken = LoginReportObj.getString("logintoken");


                    Log.d("APSHCLG", "Login Token " +loginToken);

                    // A logintoken of "YES", in any letter case, means the credentials were
                    // accepted; anything else shows the server's loginmessage.
                    if (loginToken.equalsIgnoreCase("YES")) {
                        Log.d("APSHCLG", "Login Token " +loginToken);

                        JSONObject VillageListReportObj = Village_list.getJSONObject(1);

                        responseMessage = VillageListReportObj.getString("responsemessage");
                        count = VillageListReportObj.getString("villagescount");
                        responseToken = VillageListReportObj.getString("responsetoken");
                        Log.d("APSHCLG", "Response Token " + responseToken);
                        Log.d("APSHCLG","Response Message "+ responseMessage);


                        Log.d("APSHCLG", "Resonpse :" + responseMessage + "/" + count);
                        // count is compared as text. "0" means no villages, so the server's
                        // responsemessage is shown and the user stays on this screen.
                        if (count.equalsIgnoreCase("0")) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                           Toast.makeText(LoginActivity.this,responseMessage, Toast.LENGTH_LONG).show();
                        } else if (!count.equalsIgnoreCase("0")) {

                            // Villages start at index 2. For example, a 5-entry array yields the
                            // entries at indices 2, 3 and 4, which makes three villages.
                            list.clear();
                            for (int i = 2; i < Village_list.length(); i++) {
                                ArrayGetSet obj = new ArrayGetSet();
                                JSONObject VillageListReport_listObj = Village_list.getJSONObject(i);
                                Log.d("APSHCLG","VillageListReport_listObj :"+VillageListReport_listObj);

                                obj.setVillageName(VillageListReport_listObj.getString("villagename"));
                                obj.setVillageCode(VillageListReport_listObj.getString("villagecode"));
                                obj.setDistrictCode(VillageListReport_listObj.getString("districtcode"));
                                obj.setDistrictName(VillageListReport_listObj.getString("districtname"));
                                obj.setMandalCode(VillageListReport_listObj.getString("mandalcode"));
                                obj.setMandalName(VillageListReport_listObj.getString("mandalname"));
                                list.add(obj);
                                Log.d("APSHCLG", "total===" + obj + obj);

                            }
                            // Navigation happens only when at least one village was parsed. If
                            // count is non-zero but the array has just its two header entries, the
                            // user stays here with no message.
                            if (!list.isEmpty()) {
                                // The trimmed user code is stored and committed synchronously, so
                                // it is written before the next screen starts.
                                GlobalDeclarations.editor.putString("aecode", UserName.getText().toString().trim());
                                GlobalDeclarations.editor.commit();
                                Intent villages = new Intent(LoginActivity.this, VillageListActivity.class);
                                startActivity(villages);
                                // Finishing removes login from the back stack, so Back from the
                                // village list does not return here.
                                finish();
                            }

                        }


                    } else {
                        Toast.makeText(LoginActivity.this, loginMessage, Toast.LENGTH_LONG).show();

                    }
                }
                else
                {
                    Toast.makeText(LoginActivity.this,"Server down,Please Try Again After some time",Toast.LENGTH_LONG).show();

                }

            } catch (JSONException e) {
                // A malformed reply or a missing key ends here with only a printed stack trace.
                // The dialog is already dismissed, so the login screen stays usable.
                e.printStackTrace();
            }



        }
    }
}
