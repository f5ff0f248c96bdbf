/*
 * Hosts PhoneGapActivity inside this group. It starts the activity through the local activity
 * manager under the id "PhoneGapActivity", passes along this group's intent extras, and uses the
 * child window's decor view as its own content.
 */
package com.cyvotia.app357202.phonegap;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

public class PhoneGapActivityGroup extends ActivityGroup {

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent nextScreen = new Intent(this, PhoneGapActivity.class);			
		nextScreen.putExtras(getIntent().getExtras());
        Window w = getLocalActivityManager().startActivity("PhoneGapActivity", nextScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        View wd = w.getDecorView();
        setContentView(wd);
    }
}
