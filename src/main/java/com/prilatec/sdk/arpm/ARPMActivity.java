/*
 * Shows a full-screen report for one ARPMEntry. Callers start it through open; onCreate takes the
 * entry from the saved bundle or the launch intent, then bindLayout looks up the field views and
 * initLayout fills them. Impression, eCPM and revenue each get a percent text, a signed value with
 * grouping separators, and an up, down or hidden arrow. The total eCPM and revenue strings are cut
 * at their currency symbol. Admin entries also show labels mapped from short codes and a zone id
 * that is copied on tap; other entries hide those rows.
 */
package com.prilatec.sdk.arpm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixretor.whosfanglobal.R;
import com.prilatec.sdk.arpm.adapter.MyAdapterRecyclerView;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.arpm.model.Item;

import java.util.Map;

public class ARPMActivity extends Activity {
    private Context mContext;

    private RecyclerView mRecyclerView;
    private MyAdapterRecyclerView myAdapterRecyclerView;
    private ItemTouchHelper touchHelper;
    private Map<String, Item> mItemMap;

    /**
     * One key serves both the launch intent extra and the saved-state bundle, so open, onCreate
     * and onSaveInstanceState must all agree on it.
     */
    private static final String LABELKEY = "mEntry";
    ImageView adopIconView;
    LinearLayout impLayout, ecpmLayout, revLayout;
    TextView impPercent, impValue;							/** 퍼센트 Text **/
    TextView ecpmPercent, ecpmValue;						/** ECPM Text **/
    TextView revPercent, revValue;							/** 예측매출 Text **/
    TextView tv_date_value;										/** 기준 날짜 Text **/
    TextView mediationTypeText, mediationTypeDesc;			/** 미디에이션 Text **/
    TextView inventoryNameText, inventoryNameDesc;			/** Area Name Text **/
    TextView inventoryTypeText, inventoryTypeDesc;			/** 광고 요청 방식 Text **/
    TextView publisherTypeText, publisherTypeDesc;			/** Publisher Tier Text **/
    TextView inventoryZoneIdText; View inventoryZoneIdDesc;		/** Area Index(ZoneId) Text **/
    TextView ecpmRevInfoText;
    View closeButton;

    View inventoryNameLayout, mediationOrderLayout;
    View adminVertical;

    private ARPMEntry mEntry;
    /**
     * Set from getAreaIdx in onCreate and read later by the zone id click listener when it copies
     * to the clipboard.
     */
    private String ZONE_ID;
    /**
     * The default is replaced by getAdId in onCreate before any view is bound.
     */
    private String MANAGER = "ANDROID_ARPM";

    /** External call activity **/
    public static void open(final Context fromContext,Activity activity, final ARPMEntry entry) {
        // FLAG_ACTIVITY_NEW_TASK lets fromContext be a non-Activity context, because the fade
        // transition is requested on the separate activity argument instead.
        final Intent cIntent = new Intent(fromContext, ARPMActivity.class);
        cIntent.putExtra(LABELKEY, entry);
        cIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fromContext.startActivity(cIntent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void open(final Context fromContext, final ARPMEntry entry) {
        final Intent cIntent = new Intent(fromContext, ARPMActivity.class);
        cIntent.putExtra(LABELKEY, entry);
        cIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The cast on the next line needs fromContext to be an Activity; any other Context throws
        // ClassCastException after the activity has already been started.
        fromContext.startActivity(cIntent);
        ((Activity)fromContext).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Must run after setContentView and before initLayout, which dereferences these fields without
     * null checks.
     */
    private void bindLayout() {
        adopIconView = findViewById(R.id.adopIconView);
        impPercent = findViewById(R.id.impPercent);
        impValue = findViewById(R.id.impValue);
        impLayout = findViewById(R.id.impLayout);
        ecpmPercent = findViewById(R.id.ecpmPercent);
        ecpmValue = findViewById(R.id.ecpmValue);
        ecpmLayout = findViewById(R.id.ecpmLayout);
        revPercent = findViewById(R.id.revPercent);
        revValue = findViewById(R.id.revValue);
        revLayout = findViewById(R.id.revLayout);
        tv_date_value = findViewById(R.id.tv_date_value);
        mediationTypeText = findViewById(R.id.mediationTypeText);
        mediationTypeDesc = findViewById(R.id.mediationTypeDesc);
        inventoryNameText = findViewById(R.id.inventoryNameText);
        inventoryNameDesc = findViewById(R.id.inventoryNameDesc);
        inventoryNameLayout = findViewById(R.id.inventoryNameLayout);
        inventoryTypeText = findViewById(R.id.inventoryTypeText);
        inventoryTypeDesc = findViewById(R.id.inventoryTypeDesc);
        publisherTypeText = findViewById(R.id.publisherTypeText);
        publisherTypeDesc = findViewById(R.id.publisherTypeDesc);
        inventoryZoneIdText = findViewById(R.id.zoneIdText);
        inventoryZoneIdDesc = findViewById(R.id.zoneIdDesc);
        adminVertical = findViewById(R.id.adminVertical);
        closeButton = findViewById(R.id.adopARPMCloseBtn);
    }

    private void initLayout(){
        mItemMap = mEntry.getItemMap();

        // The icon opens a fixed web page through ACTION_VIEW, so whatever app handles that link
        // shows it.
        adopIconView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent infoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://insight.adop.cc/label"));
                startActivity(infoIntent);

            }
        });

        LinearLayout zoneIdBGLayout = findViewById(R.id.zoneIdLayout);
        // SRC_ATOP tints only the opaque pixels of each background drawable, so the drawable keeps
        // its shape and only its colour changes.
        zoneIdBGLayout.getBackground().setColorFilter(new PorterDuffColorFilter(Color.parseColor("#563888"), PorterDuff.Mode.SRC_ATOP));
        impLayout.getBackground().setColorFilter(new PorterDuffColorFilter(Color.parseColor("#875fc0"), PorterDuff.Mode.SRC_ATOP));
        ecpmLayout.getBackground().setColorFilter(new PorterDuffColorFilter(Color.parseColor("#7acabd"), PorterDuff.Mode.SRC_ATOP));
        revLayout.getBackground().setColorFilter(new PorterDuffColorFilter(Color.parseColor("#eb4985"), PorterDuff.Mode.SRC_ATOP));

        TextView mTextView1 = findViewById(R.id.tv_desc_1_1);
        TextView mTextView2 = findViewById(R.id.tv_desc_1_2);

        mTextView1.getBackground().setColorFilter(new PorterDuffColorFilter(Color.parseColor("#5672c5"), PorterDuff.Mode.SRC_ATOP));
        mTextView2.getBackground().setColorFilter(new PorterDuffColorFilter(Color.parseColor("#5672c5"), PorterDuff.Mode.SRC_ATOP));
        /**
         * #RegionKrw
         */
        mEntry.getRegion();
        // Keeps the text from the currency symbol on; for example "Total $12.50" finds '$' at
        // index 6 and shows "$12.50". If no text comes before '$', '₩' is tried next, and if
        // neither is found after index 0 the text is "-".
        if(mEntry.getTotalEcpm() != null && mEntry.getTotalEcpm().length() > 0){
            String price = mEntry.getTotalEcpm();
            int start = price.indexOf("$");
            if(start > 0){
                price = price.substring(start,price.length());
            }else{
                start = price.indexOf("₩");
                if(start > 0){
                    price = price.substring(start,price.length());
                }else{
                    price = "-";
                }
            }
            mTextView1.setText(price);
        }

        TextView mTextViewDate = findViewById(R.id.tv_desc_1_2_date);
        // Splits the total revenue at the currency symbol: for "ABC $5", '$' sits at index 4, so
        // the price is "$5" and the date text is "ABC". The substring to start-1 drops the single
        // separator character before the symbol; with no usable symbol both texts stay "-".
        if(mEntry.getTotalRev() != null && mEntry.getTotalRev().length() > 0){
            String price = mEntry.getTotalRev();
            int start = price.indexOf("$");
            String mDate = "-";
            if(start > 0){
                price = price.substring(start,price.length());
                mDate = mEntry.getTotalRev().substring(0, start-1);
            }else{
                start = price.indexOf("₩");
                if(start > 0){
                    price = price.substring(start,price.length());
                    mDate = mEntry.getTotalRev().substring(0, start-1);
                }else{
                    price = "-";
                }
            }
            mTextViewDate.setText(mDate);
            mTextView2.setText(price);
        }
        ImageView iconView1 = findViewById(R.id.iv_arrow_1);
        ImageView iconView2 = findViewById(R.id.iv_arrow_2);
        ImageView iconView3 = findViewById(R.id.iv_arrow_3);

        // The percent text is set before the null check, so it is shown whatever getImp returns;
        // only the value text and the arrow depend on the branch below.
        impPercent.setText(mEntry.getImp()+"%");
        // A null or "-" percent means there is nothing to compare, so the raw value is shown as
        // given and the arrow is hidden.
        if (mEntry.getImp() == null || mEntry.getImp().equals("-")) {
            impValue.setText(mEntry.getImpValue());
            iconView1.setVisibility(View.GONE);
        } else {
            String impUnit = "";
            // In this branch getImp and getImpValue must hold plain integer strings; anything else
            // makes Integer.parseInt throw NumberFormatException.
            int imp = Integer.parseInt(mEntry.getImp());
            // The sign of the percent decides the arrow and the prefix: zero hides the arrow,
            // positive adds "+" and keeps the default up icon, and negative switches to the down
            // icon with no prefix, since the value is expected to carry its own minus sign.
            if (imp == 0 ) {
                impUnit = "";
                iconView1.setVisibility(View.GONE);
            } else if(imp >= 0) {
                impUnit = "+";
            } else{
                impUnit = "";
                iconView1.setImageResource(R.drawable.icon_arrow_down);
            }
            String impValue = mEntry.getImpValue();
            // "%,d" inserts grouping separators for the default locale, so a value of "12345" with
            // a positive percent shows as "+12,345".
            String impValueFormat = String.format("%,d", Integer.parseInt(impValue));
            this.impValue.setText(impUnit + impValueFormat);
        }

        // ecpm
        ecpmPercent.setText(mEntry.getEcpm()+"%");
        if (mEntry.getEcpm() == null || mEntry.getEcpm().equals("-")) {
            ecpmValue.setText(mEntry.getEcpmValue());
            iconView2.setVisibility(View.GONE);
        } else {
            String ecpmUnit = "";
            // Follows the same rules as impressions, but takes the percent from getEcpm and the
            // value from getEcpmValue and updates the second arrow.
            int ecpm = Integer.parseInt(mEntry.getEcpm());
            if (ecpm == 0 ) {
                ecpmUnit = "";
                iconView2.setVisibility(View.GONE);
            } else if(ecpm >= 0) {
                ecpmUnit = "+";
            } else{
                ecpmUnit = "";
                iconView2.setImageResource(R.drawable.icon_arrow_down);
            }
            String ecpmValue = mEntry.getEcpmValue();
            String ecpmValueFormat = String.format("%,d", Integer.parseInt(ecpmValue));
            this.ecpmValue.setText(ecpmUnit+ecpmValueFormat);
        }

        // rev
        revPercent.setText(mEntry.getRev()+"%");
        if (mEntry.getRev() == null || mEntry.getRev().equals("-")) {
            revValue.setText(mEntry.getRevValue());
            iconView3.setVisibility(View.GONE);
        } else {
            // The initial "+" is overwritten by every branch below, so the sign rule is the same
            // as for impressions and eCPM.
            String revUnit = "+";
            int rev = Integer.parseInt(mEntry.getRev());
            if (rev == 0 ) {
                revUnit = "";
                iconView3.setVisibility(View.GONE);
            } else if(rev >= 0) {
                revUnit = "+";
            } else{
                revUnit = "";
                iconView3.setImageResource(R.drawable.icon_arrow_down);
            }
            String revValue = mEntry.getRevValue();
            String revValueFormat = String.format("%,d", Integer.parseInt(revValue));
            this.revValue.setText(revUnit+revValueFormat);
        }


        findViewById(R.id.layout_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built on mContext, which onCreate sets to this activity, because
                // an AlertDialog needs an Activity context.
                final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(getString(R.string.title_arpm_alert_title));
                // The string resource is formatted with getPd as the first argument and getNd as
                // the second, in that order. The OK button has an empty handler, so clicking it
                // only dismisses the dialog.
                builder.setMessage(String.format(getString(R.string.title_arpm_sub),mEntry.getPd(),mEntry.getNd()));
                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }

                });
                builder.show();
            }
        });

        // Shows only the part after the '~' and the one character that follows it: for "A ~ B",
        // '~' is at index 2, so the text becomes "B 기준". An empty or null value shows "-".
        String nd = mEntry.getNd();
        if (nd != null && nd.length() > 0) {
            int start = nd.indexOf('~');
            nd = nd.substring(start+2,nd.length());
        	tv_date_value.setText(nd + " 기준");
        }else{
        	tv_date_value.setText("-");
        }

        // Only admin entries fill the mediation, inventory, publisher and zone id rows; for other
        // entries the else branch removes those rows from the layout.
        if (mEntry.isAdmin()) {
            mediationTypeDesc.setText(getMediationType(mEntry.getOpType()));

            String areaName = mEntry.getAreaNm();
            // A name of one character or less leaves whatever text the layout already holds.
            if (areaName != null && areaName.length() > 1)
           		inventoryNameDesc.setText(areaName);

            inventoryTypeDesc.setText(getInventoryType(mEntry.getType()));

            publisherTypeDesc.setText(getPublilsherType(mEntry.getCiTier()));

            inventoryZoneIdDesc.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View arg0) {
                    // Copies ZONE_ID under the label "zoneId" and then confirms the copy with a
                    // short toast.
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipDataForOut = ClipData.newPlainText("zoneId",ZONE_ID);
                    clipboardManager.setPrimaryClip(clipDataForOut);
                    Toast.makeText(ARPMActivity.this, "Zone Id Copy Complete.", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // GONE rather than INVISIBLE, so the hidden rows take no space and the remaining
            // content closes up.
            mediationTypeText.setVisibility(View.GONE);
            mediationTypeDesc.setVisibility(View.GONE);

            inventoryNameLayout.setVisibility(View.GONE);

            inventoryTypeText.setVisibility(View.GONE);
            inventoryTypeDesc.setVisibility(View.GONE);

            publisherTypeText.setVisibility(View.GONE);
            publisherTypeDesc.setVisibility(View.GONE);

            inventoryZoneIdText.setVisibility(View.GONE);
            inventoryZoneIdDesc.setVisibility(View.GONE);

            adminVertical.setVisibility(View.GONE);
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so that the close button and the back key both
                // finish with the same fade.
                onBackPressed();
            }
        });
    }

    /**
     * Java throws NullPointerException when a switch is given a null String, so type must be
     * non-null. Any unknown code maps to "none".
     */
    public String getInventoryType(String type) {
        switch (type) {
            case "W":
                return "Waterfall";
            case "AW":
                return "Ad Weight";
            case "NAW":
                return "Waterfall (NoFrame)";
            case "NW":
                return "Ad Weight (NoFrame)";
            default:
                return "none";
        }
    }

    /**
     * Maps "M" and "A" to their labels; the same non-null requirement applies.
     */
    public String getMediationType(String type) {
        switch(type) {
            case "M":
                return "Manual";
            case "A":
                return "Automated";
            default:
                return "none";
        }
    }

    /**
     * Maps "S" and "D" to their labels; a null code throws as in the methods above.
     */
    public String getPublilsherType(String type) {
        switch(type) {
            case "S":
                return "Syndication";
            case "D":
                return "Direct";
            default:
                return "none";
        }
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition is called right after finish so that the fade replaces the
        // default exit animation.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_arpm);

        // On recreation the saved bundle takes priority over the launch intent; both hold the same
        // entry under LABELKEY.
        if (null == savedInstanceState) {
            mEntry = (ARPMEntry)getIntent().getSerializableExtra(LABELKEY);
        } else {
            mEntry = (ARPMEntry)savedInstanceState.getSerializable(LABELKEY);
        }

        // Returns right after finish so that bindLayout and initLayout never run with a null
        // entry.
        if (null == mEntry) {
            Toast.makeText(mContext, "entry load failed", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        ZONE_ID = mEntry.getAreaIdx();
        MANAGER = mEntry.getAdId();

        // bindLayout must come before initLayout, because initLayout reads the view fields that
        // bindLayout assigns.
        bindLayout();
        initLayout();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the entry under the key that onCreate reads, so a recreated activity rebuilds the
        // same screen without the intent.
        outState.putSerializable(LABELKEY, mEntry);
    }
}
