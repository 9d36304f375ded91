/*
 * Lets the user pick launcher apps to add as favorites. onCreate sizes grid cells from the
 * keyboard height and icon size in the intent. An AsyncTask then lists every launcher activity's
 * package in the background, drops packages already saved as favorites, and builds an AppItem with
 * icon and label for the rest. onPostExecute hands that list to the FavAppAdapter. Tapping a cell
 * flips its selection, and confirm stores every selected package before finishing, while cancel
 * just finishes.
 */
package com.pridabex.keyboard.activity;

import res.LayoutIds;
import res.ViewIds;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import adapter.FavAppAdapter;

import com.pridabex.keyboard.common.AppItem;
import com.pridabex.keyboard.common.KeyboardSettings;
import com.pridabex.keyboard.common.Logger;
import com.pridabex.keyboard.common.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

public class Keyboard_FavSelect_Activity extends Activity {
	/**
	 * Filled by the background task and indexed by grid position in the click listener, so it must
	 * be the same list the adapter shows.
	 */
	private ArrayList<AppItem> items;
	private GridView gridView;
	private int itemSize = 0, iconSize = 0;;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_fav_select);
		Intent getIntent = getIntent();
		if(getIntent != null) {
			float keyboardHeight = getIntent.getFloatExtra("SIZE", 0);
			int iconBottom = getIntent.getIntExtra("ICON_SIZE", 0);
			// Icons get ten pixels beyond ICON_SIZE and each cell a quarter of SIZE; a SIZE of 800
			// gives 200, and with no extras iconSize is 10 and itemSize 0.
			iconSize = iconBottom + 10;
			itemSize = (int)(keyboardHeight / 4);
		}
		RelativeLayout confirmLayout = (RelativeLayout)findViewById(ViewIds.fav_confirm);
		RelativeLayout cancelLayout = (RelativeLayout)findViewById(ViewIds.fav_cancel);
		final ProgressWheel wheel = (ProgressWheel)findViewById(ViewIds.progress_wheel);
		gridView = (GridView)findViewById(ViewIds.fav_grid);
		
		final FavAppAdapter adapter = new FavAppAdapter(Keyboard_FavSelect_Activity.this, itemSize, iconSize);
		final FavAppAdapter fAdapter = adapter;
		gridView.setAdapter(fAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is changed in place, then updateItem and notifyDataSetChanged redraw
				// the cell.
				AppItem item = items.get(position);
				boolean selected = !item.isSelected();
				item.setSelected(selected);
				fAdapter.updateItem(position, item);
				fAdapter.notifyDataSetChanged();
			}
		});
		
		AsyncTask<Void, Void, Void> iconTask = new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {
				wheel.setVisibility(View.VISIBLE);
			}
			
			@Override
			protected Void doInBackground(Void... params) {
				items = new ArrayList<AppItem>();
				ArrayList<String> packageNameArray = new ArrayList<String>();
				// Each launcher activity is one result, so an app with several launcher entries
				// adds its package more than once.
				Intent intent = new Intent(Intent.ACTION_MAIN, null);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				List<ResolveInfo> mApps = getPackageManager().queryIntentActivities(intent, 0);
				for (ResolveInfo mApp : mApps) {
					packageNameArray.add(mApp.activityInfo.packageName);
				}

				final KeyboardSettings Setting = new KeyboardSettings(Keyboard_FavSelect_Activity.this);
				ArrayList<String> packageList = Setting.getFavoritePackages();
				Logger.e("size before packageNameArray :: " + packageNameArray.size());
				if(packageList != null && packageList.size() > 0) {
					// removeAll drops every occurrence of each saved favorite, duplicates
					// included.
					packageNameArray.removeAll(packageList);
				}
				Logger.e("size after packageNameArray :: " + packageNameArray.size());
				if(packageNameArray.size() > 0) {
					Drawable drawable = null;
					for(int i = 0; i < packageNameArray.size(); i++) {
						AppItem item = new AppItem();
						String packageName = packageNameArray.get(i);
						try {
							// A package whose icon cannot be loaded is left out of the grid.
							drawable = getPackageManager().getApplicationIcon(packageName);
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
							drawable = null;
						}
						if(packageName != null && drawable != null) {
							item.setPackageName(packageName);
							item.setIcon(drawable);
							item.setFavorite(false);
							item.setSelected(false);
							item.setAppName(getAppLabel(packageName));
							items.add(item);
						} else {
							if(packageName == null) Logger.log("package name :::::::: null");
							if(drawable == null) Logger.log("icon :::::::: null");
						}
					}
				}
				
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				wheel.setVisibility(View.GONE);
				// The grid stays empty until the task finishes.
				if(items != null) fAdapter.setItems(items);
			}
		};
		
		iconTask.execute();

		confirmLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if(fAdapter != null) {
						ArrayList<AppItem> dataArray = fAdapter.getItems();
						if(dataArray != null && dataArray.size() > 0) {
							KeyboardSettings Setting = new KeyboardSettings(Keyboard_FavSelect_Activity.this);
							for(int i = 0; i < dataArray.size(); i++) {
								AppItem model = dataArray.get(i);
								if(model.isSelected()) {
									// Sends one POINT_CHARGE broadcast for each selected app, not
									// one per confirm.
									Setting.addFavoritePackage(dataArray.get(i).getPackageName());
									Logger.log("포인트 지급 조건");
                                    Intent pointIntent = new Intent("POINT_CHARGE");
                                    sendBroadcast(pointIntent);
								}
							}
						}
					}
					// Inside the try, so if the loop throws, the exception is only printed and the
					// screen stays open.
					finish();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		cancelLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private String getAppLabel(String packageName ) {
	    PackageManager pm = getPackageManager();
	    ApplicationInfo appInfo = null;
	    try {
	        appInfo = pm.getApplicationInfo(packageName, 0);
	    } catch(final PackageManager.NameNotFoundException e) { 
	    }		               

	    // Returns "(unknown)" when the package cannot be found.
	    final String applicationName = (String) (appInfo != null ? pm.getApplicationLabel(appInfo) : "(unknown)");
	    return applicationName;
	}
}
