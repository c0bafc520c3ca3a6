/*
 * Agreement gate in front of the splash screen. If the session already records agreement, it
 * forwards straight to SplashActivity; otherwise it shows the agreement controls on the splash
 * layout. Ticking the checkbox saves agreement and moves on, and tapping the underlined label
 * opens TermsAndConditionsActivity to show the terms.
 */
package com.zalvitec.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.tech.prayas.R;
import com.zalvitec.prefrence.SessionManager;

import io.fabric.sdk.android.Fabric;

public class TermsConditionsActivity extends Activity{

	Button btnSubmit;
	EditText et_subject,for_desc;
	String position;
    CheckBox checkbox;
    private SessionManager session;

  String link = "http://www.coaching-portal.example/termsandcondition.html";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is set up before any layout work, so later failures in onCreate are
        // reported too.
        Fabric.with(this, new Crashlytics());
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
 
		// Reuses the splash layout, which also holds the hidden agreement controls that initialize
		// reveals.
		setContentView(R.layout.splash);
        session =new SessionManager(getApplicationContext());
        // The agreement is kept in the session, so after the first acceptance this screen forwards
        // straight away on later launches.
        if(session.getAgreeStatus()){
            Intent intent = new Intent(TermsConditionsActivity.this, SplashActivity.class);
            startActivity(intent);
            finish();
        }else{
		initialize();
    }
    }
	
	public void initialize(){
		TextView TT = (TextView)findViewById(R.id.ttextView3);
		checkbox = (CheckBox)findViewById(R.id.checkbox);
        RelativeLayout RR =(RelativeLayout)findViewById(R.id.layoutrelative);

		// The agreement area is made visible only on this path, where agreement is still needed.
		RR.setVisibility(View.VISIBLE);
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unticking does nothing. Agreement is saved before the next screen starts, and
                // finish removes this screen from the back stack.
                if(isChecked)
                {
                    session.setAgreeStatus(true);
                    Intent intent = new Intent(
                            TermsConditionsActivity.this, SplashActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

		String text = "<u>Terms and Conditions</u>";
		// Html.fromHtml renders the <u> tag, so the label appears underlined as a link-like
		// control.
		TT.setText(Html.fromHtml(text));
		TT.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This activity is not finished, so Back from the terms page returns to the
				// checkbox.
				Intent i = new Intent(TermsConditionsActivity.this,TermsAndConditionsActivity.class);
				startActivity(i);
			}
		});
	}	
}
