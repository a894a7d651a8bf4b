/*
 * Shows the message passed in the "UpdationMessage" extra and offers two ways on: taking a picture
 * in CameraPreview or returning to the village list. Either button finishes this screen, so it
 * does not stay in the back stack.
 */
package in.zalralio.apshcl.gruhapravesa.one;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import in.zalralio.apshcl.gruhapravesa.one.custom.TitalliumTextView;

public class MessageDesplay extends Activity {

    Button takepic, govillagelist;


    TitalliumTextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        message = findViewById(R.id.textmessage);
        takepic = findViewById(R.id.takepic);
        govillagelist = findViewById(R.id.goback);
        // If the extra is absent, getStringExtra returns null and the TextView shows empty text.
        message.setText(getIntent().getStringExtra("UpdationMessage"));

        takepic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MessageDesplay.this, CameraPreview.class);
                startActivity(i);
                finish();
            }
        });
        govillagelist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MessageDesplay.this, VillageListActivity.class);
                startActivity(i);
                finish();

            }
        });
    }
}
