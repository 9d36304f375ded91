/*
 * Final setup screen that can show a background named in preferences, looked up as a drawable in
 * the package whose name is also stored there. Both buttons open KeyboardSettingsActivity, one
 * adding IS_FROM_SETTING, then close this screen without a transition animation.
 */
package com.pridabex.keyboard.activity;

import res.DrawableIds;
import res.LayoutIds;
import res.ViewIds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import prefs.PrefsHelper;

public class LastSetActivity extends Activity {
    
    private String endBackgroundName = null;
    private RelativeLayout backgroundLayout = null;
    
    /**
     * Builds a context for the package in pref_app_package and looks up name as a drawable in it;
     * any failure falls back to last_set_background.
     */
    public static int getDrawableResId(Context mContext, String name) {
        
        int nResId = -1;
        String packageName = "";
        
        packageName = PrefsHelper.getString(mContext, "pref_app_package");

        try {
            
            Context mRemoteContext = mContext.createPackageContext(packageName, 0);
            
            if(mRemoteContext != null) 
                nResId = mRemoteContext.getResources().getIdentifier(name, "drawable", packageName);
            else
                nResId = -1;
            
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            nResId = -1;
        }
        
        // getIdentifier returns 0 for an unknown name, so this check covers that case and the -1
        // from a missing package.
        if(nResId <= 0)
            nResId = DrawableIds.last_set_background;
        
        return nResId;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( LayoutIds.activity_last_set );
        
        backgroundLayout = (RelativeLayout)findViewById( ViewIds.last_set_layout);
        
        endBackgroundName = PrefsHelper.getString(this, "pref_app_end_background");
        
        // With no stored name, the layout keeps the background from its XML.
        if(!TextUtils.isEmpty(endBackgroundName)) {
            backgroundLayout.setBackgroundResource(getDrawableResId(this, endBackgroundName));
        }
        
        ((Button)findViewById( ViewIds.last_set_settings_button )).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LastSetActivity.this, KeyboardSettingsActivity.class);
                // The only difference between the two buttons is this flag to the settings screen.
                intent.putExtra("IS_FROM_SETTING", true );
                startActivity(intent);
                LastSetActivity.this.finish();
                // Passing 0 for both animations suppresses the transition when this screen closes.
                overridePendingTransition( 0, 0 );
            }
        });
        
        ((Button)findViewById( ViewIds.last_set_next_button )).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LastSetActivity.this, KeyboardSettingsActivity.class));
                LastSetActivity.this.finish();
                overridePendingTransition( 0, 0 );
            }
        });
    }
}
