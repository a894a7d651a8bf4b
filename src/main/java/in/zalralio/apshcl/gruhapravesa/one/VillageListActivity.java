/*
 * Lists the villages that LoginActivity parsed into its static list. When one is tapped, it saves
 * that village's codes to shared preferences and moves to the camera screen. The screen reads
 * LoginActivity.list directly, so it depends on a login having filled that list earlier in the
 * same process.
 */
package in.zalralio.apshcl.gruhapravesa.one;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import in.zalralio.apshcl.gruhapravesa.one.Utils.ArrayGetSet;
import in.zalralio.apshcl.gruhapravesa.one.Utils.GlobalDeclarations;

import java.util.ArrayList;

public class VillageListActivity extends Activity {
    ListView villageList;
    VillageListAdapter adapter;
    ProgressDialog dialog = null;
    static ArrayList<ArrayGetSet> list = new ArrayList<>();
    String count,responseToken,responseMessage,villageCode,districtCode,districtName,mandalCode,mandalName,villageName,AeCode;
    private int responseCode;

    String line;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_village);
        // The static preference editor is created again here because this screen can also be
        // opened from MessageDesplay, and the click handler writes through the editor.
        GlobalDeclarations.preferences = getSharedPreferences(GlobalDeclarations.USERS_PREFS_NAME, Context.MODE_PRIVATE);
        GlobalDeclarations.editor = GlobalDeclarations.preferences.edit();
        initUnit();
    }

    private void initUnit() {
        villageList = findViewById(R.id.village_list_view);
        // The adapter and the click handler index the same list, so a row position maps directly
        // to the village whose codes get saved.
        adapter= new VillageListAdapter(VillageListActivity.this,this.getApplicationContext(), LoginActivity.list);
        villageList.setAdapter(adapter);
        villageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                String mandalcode=    LoginActivity.list.get(position).getMandalCode() ;
                String districtcode=    LoginActivity.list.get(position).getDistrictCode() ;
                String villagecode=   LoginActivity.list.get(position).getVillageCode() ;


                // The codes are stored under villageid, districtid and mandalid and committed
                // synchronously, so they are on disk before CameraPreview starts.
                GlobalDeclarations.editor.putString("villageid",villagecode);
                GlobalDeclarations.editor.putString("districtid",districtcode);
                GlobalDeclarations.editor.putString("mandalid",mandalcode);
                GlobalDeclarations.editor.commit();

                Intent camera = new Intent(VillageListActivity.this, CameraPreview.class);

              startActivity(camera);
                // Finishing drops this screen from the back stack; MessageDesplay can start it
                // again.
                finish();

            }
        });

    }
}
