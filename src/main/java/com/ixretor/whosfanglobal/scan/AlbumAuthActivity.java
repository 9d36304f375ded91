/*
 * Shows the album found by a QR scan, lets the user set a birthday and gender, then sends an album
 * authentication request with location and a public IP. onCreate reads the intent extras and fills
 * the birthday and gender from the saved user profile. A tap on complete may ask for location
 * permissions or open the location settings first, then goes requestLocation, requestLocationFrom,
 * onLocationReceived and submitAuth. The server reply goes through dispatchAuthSuccess or
 * dispatchAuthFailure. On success the profile is uploaded and the completion screen opens; on
 * failure an alert is shown. The birth fields, gender, coordinates and the location flags are
 * state shared along this path.
 */
package com.ixretor.whosfanglobal.scan;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.transition.Visibility;
import android.util.Log;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.material.transition.platform.MaterialSharedAxis;
import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.api.data.content.Result;
import com.ixretor.whosfanglobal.api.data.content.ResultCode;
import com.ixretor.whosfanglobal.api.data.content.V3Album;
import com.ixretor.whosfanglobal.api.data.user.Gender;
import com.ixretor.whosfanglobal.common.dialog.fragment.AlertDialogFragment;
import com.ixretor.whosfanglobal.common.dialog.fragment.BottomChooserDialogFragment;
import com.ixretor.whosfanglobal.common.widget.WFToolbar;
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import network.AlbumAuthService;

import com.ixretor.whosfanglobal.common.BaseActivity;

import callback.ApiCallback;

import response.ApiResponse;

import network.ServiceLocator;

import network.UserApi;

import dialog.AlertDialogBuilder;
import dialog.ChooserDialogBuilder;

import com.ixretor.whosfanglobal.common.util.SettingsUtilsKt;
import com.ixretor.whosfanglobal.common.util.CommonUtils;
import com.ixretor.whosfanglobal.common.util.StringUtils;

/**
 * 앨범 인증에 대한 성별 및 생일을 설정하고 인증 서비스에 연결합니다
 */

@SuppressWarnings("Convert2Diamond")
public class AlbumAuthActivity extends BaseActivity implements
        WFToolbar.OnMenuItemClickListener,
        BottomChooserDialogFragment.ChooserListener<BottomChooserDialogFragment.ChooserItem>,
        DatePickerDialog.OnDateSetListener, LocationListener, AlertDialogFragment.AlertDialogListener {
    /**
     * Extra keys written by createIntent. onCreate reads the QR and album entries back under the
     * same names.
     */
    private final static String PARAM_QR_RESULT = "qr_result";
    private final static String PARAM_BARCODE_RESULT = "barcode_result";
    private final static String PARAM_RESULT_INFO = "result_info";
    private final static String PARAM_ALBUM_INFO = "album_info";

    /**
     * Dialog tags. onPositiveClick and onItemChosen choose their branch by these strings, so each
     * must stay distinct.
     */
    private final static String DLG_ALERT = "dlg_alert";
    private final static String DLG_NO_PERMISSION = "dlg_no_permission";
    private final static String DLG_CHOOSE_GENDER = "dlg_choose_gender";
    private final static String DLG_NO_GPS = "dlg_no_gps";

    /**
     * REQUEST_SCREEN_AFTER_SETTINGS is matched in onActivityResult and REQUEST_PERMISSIONS in
     * onRequestPermissionsResult.
     */
    private final static int REQUEST_SCREEN_AFTER_SETTINGS = 3000;
    private final static int REQUEST_PERMISSIONS = 101;

    /**
     * Compared case-insensitively in onAuthFailure to choose the message for a code that was
     * already used.
     */
    private final static String ERROR_ALREADY_AUTHORIZED = "HT_CC_902";

    @BindView(R.id.img_album)
    ImageView imgAlbum;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_artist)
    TextView txtArtist;
    @BindView(R.id.txt_entertainer)
    TextView txtEntertainer;
    @BindView(R.id.txt_birthday)
    TextView txtBirthday;
    @BindView(R.id.txt_gender)
    TextView txtGender;

    /**
     * A URI string whose "q" query parameter is sent as the uuid in submitAuth.
     */
    private String qrResult;
    private V3Album album;
    private int normalTextColor;
    private int secondaryTextColor;
    private RequestManager glideManager;

    public String publicIp = "";
    /**
     * Zero means unset. The month is 1-based: onDateSet adds one to the picker's 0-based month
     * before storing it.
     */
    private int birthYear;
    private int birthMonth;
    private int birthDay = 0;
    private AlbumAuthService authService;
    /**
     * Provider states are read in onCreate and read again in onActivityResult. locationRequested
     * must be true for requestLocation to do anything.
     */
    private boolean gpsEnabled = false;
    private boolean networkEnabled = false;
    private boolean locationRequested = false;
    /**
     * Stays null when no LocationManager is available, and onCompleteClick checks for that. It is
     * filled only once, in onCreate.
     */
    ArrayList<String> pendingPermissions;
    ArrayList<String> requiredPermissions = new ArrayList<String>();
    ArrayList<String> deniedPermissions = new ArrayList<String>();
    @Nullable
    private LocationManager locationManager;
    //location
    private String latitude = "";
    private String longitude = "";

    /**
     * Holds a Gender enum name and is used by updateUserProfile. submitAuth instead reads the
     * gender from the displayed text.
     */
    private String gender = Gender.NONE.name();

    /**
     * Runtime permissions start above API 22, that is, from Marshmallow on.
     */
    private boolean isRuntimePermissionSupported() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    public static Intent createIntent(Context context, String qrResult, String barcodeResult, V3Album album, Result info) {
        Intent result = new Intent(context, AlbumAuthActivity.class);
        result.putExtra(PARAM_QR_RESULT, qrResult);
        result.putExtra(PARAM_BARCODE_RESULT, barcodeResult);
        result.putExtra(PARAM_ALBUM_INFO, album);
        result.putExtra(PARAM_RESULT_INFO, info);
        return result;
    }

    /**
     * Validation goes by the displayed text and not by the fields. If either label still shows
     * not_set, a toast is shown and nothing is sent.
     */
    private void submitAuth() {
        Uri uri = Uri.parse(qrResult);
        String uuid = uri.getQueryParameter("q");

        if(getApplicationContext().getResources().getString(R.string.not_set).equals(txtBirthday.getText().toString())) {
            Toast.makeText(getApplicationContext(),R.string.msg_not_set_birthday,Toast.LENGTH_LONG).show();
            return;
        }

        // The date is not zero-padded. For example, 1995, 3 and 7 give "1995-3-7", while
        // updateUserProfile sends "1995-03-07".
        String birthday = birthYear + "-" + birthMonth + "-" + birthDay;
        String genderStr = null;

        if(getApplicationContext().getResources().getString(R.string.not_set).equals(txtGender.getText().toString())) {
            Toast.makeText(getApplicationContext(),R.string.msg_not_set_gender,Toast.LENGTH_LONG).show();
            return;
        }
        // The displayed gender maps to "1" for male and "2" for female. Any other label leaves
        // genderStr null.
        if(getApplicationContext().getResources().getString(R.string.male).equals(txtGender.getText().toString())) {
            genderStr = "1";
        }
        else if(getApplicationContext().getResources().getString(R.string.female).equals(txtGender.getText().toString())) {
            genderStr = "2";
        }
        try {
            // This blocks the calling thread for at most 3 s while the IP lookup runs. Any failure
            // or timeout leaves publicIp null.
            publicIp = fetchPublicIp();
            // Strips the newline that fetchPublicIp appends after each line, so a one-line body
            // "x\n" becomes "x".
            publicIp = publicIp.replaceAll("\n", "");
        } catch (Exception e) {
        }
        //인증 서버와 통신
        if(album.getArtists() != null && album.getArtists().size() != 0 && album.getArtists().get(0) != null &&
                album.getArtists().get(0).getArtistIdx() != null) {
            // The progress indicator is hidden by onFailure, by onAuthFailure or by
            // openCompleteScreen.
            showProgress();
            // The timestamp is in whole seconds since the epoch.
            authService.requestAuth((album.getArtists().get(0).getArtistIdx()), album.getTitle(), album.getAlbum_idx(), album.getBarcode(),
                    String.valueOf(System.currentTimeMillis() / 1000),
                    V4AccountManager.INSTANCE.getUser().getUserIdx(),
                    genderStr, birthday, latitude , longitude, publicIp, uuid).enqueue(new ApiCallback<ApiResponse<ResultCode>>() {
                        @Override
                        protected void onFailure(@Nullable Throwable throwable) {
                            hideProgress();
                            dispatchAuthFailure(AlbumAuthActivity.this, "");
                        }

                        @Override
                        protected void onSuccess(@Nullable ApiResponse<ResultCode> result) {
                            //success, failure 체크
                            if (result != null && result.isSuccess()) {
                                // Only a result of "SUCCESS", in any letter case, counts as
                                // success. Any other value, such as ERROR_ALREADY_AUTHORIZED, is
                                // passed on as the error code.
                                if ("SUCCESS".equalsIgnoreCase(result.getData().result)) {
                                    dispatchAuthSuccess(AlbumAuthActivity.this, result.getData().result);
                                } else {
                                    //fail
                                    dispatchAuthFailure(AlbumAuthActivity.this, result.getData().result);
                                }
                            } else {
                                dispatchAuthFailure(AlbumAuthActivity.this, "");
                            }
                        }
                    });
        }
    }

    /**
     * Keeps the input order. An empty result means every permission is granted, and
     * onCompleteClick then skips the request.
     */
    private ArrayList<String> filterUngrantedPermissions(ArrayList<String> requiredPermissions) {
        ArrayList<String> pendingPermissions = new ArrayList<>();
        for (String requiredPermission : requiredPermissions) {
            if (!isPermissionGranted(requiredPermission)) {
                //추가할 권한
                pendingPermissions.add(requiredPermission);
            }
        }
        return pendingPermissions;
    }

    /**
     * GPS is preferred over network. When both are off, a toast is shown and the location settings
     * screen opens, and the flow resumes in onActivityResult. A SecurityException from a provider
     * call lands here and ends the attempt without submitting.
     */
    private void requestLocation() {
        if (locationManager == null) {
            return;
        }

        try {
            if (locationRequested) {
                if (gpsEnabled) {
                    requestLocationFrom(LocationManager.GPS_PROVIDER);
                } else if (networkEnabled) {
                    requestLocationFrom(LocationManager.NETWORK_PROVIDER);
                } else {
                    CommonUtils.showToastRes(this, R.string.msg_turn_on_gps);

                    Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(i, REQUEST_SCREEN_AFTER_SETTINGS);
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the HTTP lookup on a one-off executor but waits up to 3 s for it through future.get(),
     * so the caller is blocked that long at most. It returns null on an IO error, interruption or
     * timeout. A successful body has '\n' after every line.
     */
    public static String fetchPublicIp() {
        Callable<String> asyncTask = new Callable<String>() {
            @Override
            public String call() throws Exception {
                try {
                    // The address service is a setting (system property whosfan.ip.url), so runs and tests can point it at this machine.
                    URL url_name = new URL(System.getProperty("whosfan.ip.url", "http://whatismyip.akamai.com/"));

                    HttpURLConnection sc = (HttpURLConnection) url_name.openConnection();
                    try {
                        InputStream in = new BufferedInputStream(sc.getInputStream());

                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
                        StringBuilder stringBuilder = new StringBuilder();

                        String line;
                        while ((line = bufferedReader.readLine()) != null) {
                            stringBuilder.append(line).append('\n');
                        }

                        sc.disconnect();
                        return stringBuilder.toString();
                    } finally {
                        sc.disconnect();
                    }
                } catch (IOException e) {
                    Log.e("Public IP: ", e.getMessage());
                    return null;
                }
            }
        };

        // A new executor is made for each call and shut down afterwards. shutdown does not stop a
        // lookup that timed out, so that task runs on until its connection ends.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<String> future = executor.submit(asyncTask);
        String response = null;

        try {
            response = future.get(3, TimeUnit.SECONDS);
        } catch (final Exception exception) {
        }

        executor.shutdown();
        return response;
    }

    /**
     * finish removes this screen, so going back from the completion screen does not return here.
     */
    private void openCompleteScreen() {
        hideProgress();
        startActivity(AlbumAuthCompleteActivity.createIntent(this, album, album.getImage()));
        finish();
    }

    private boolean isPermissionGranted(String permission) {
        if (isRuntimePermissionSupported()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Progress stays visible until updateUserProfile's callback opens the completion screen.
     */
    private void onAuthSuccess(String errorCode) {
        //인증성공했다면, 성별 생년월일 업데이트
        updateUserProfile();
    }

    /**
     * A null or empty code, which comes from transport or response errors, gets the invalid-code
     * message.
     */
    private void onAuthFailure(@Nullable String errorCode) {
        hideProgress();
        if (ERROR_ALREADY_AUTHORIZED.equalsIgnoreCase(errorCode)) {
            showAlert(R.string.msg_qr_used_code);
        } else {
            showAlert(R.string.msg_qr_invalid_code);
        }
    }

    /**
     * A GPS request with neither location permission returns without submitting. A GPS provider
     * with no last known fix falls back to network. A network provider with no last fix submits
     * without a location, because onLocationChanged is empty.
     */
    private void requestLocationFrom(String provider) {
        if (locationManager == null) {
            return;
        }

        if(provider.equals(LocationManager.GPS_PROVIDER)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }

            // Updates are requested every 60 s or 10 m with this activity as listener, and
            // onDestroy removes them.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 10, this);

            Location l = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (l != null) {
                onLocationReceived(l);
            } else {
                requestLocationFrom(LocationManager.NETWORK_PROVIDER);
            }
        } else if(provider.equals(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 10, this);

            // The network branch does not check permissions itself. Without permission, the call
            // throws SecurityException, which is caught in requestLocation.
            Location l = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            onLocationReceived(l);
        }
    }

    /**
     * A null album finishes the activity. When the artist is null, the artist and entertainer
     * labels keep their layout text.
     */
    private void bindAlbum(V3Album album) {
        if (album == null) {
            finish();
            return;
        }

        // The image is loaded only for a non-empty URL, with img_noimg shown while it loads.
        if (album.getImage() != null && !StringUtils.isEmpty(album.getImage())) {
            glideManager
                    .load(album.getImage())
                    .placeholder(R.drawable.img_noimg)
                    .into(imgAlbum);
        }

        if (album.getTitle() != null) {
            txtTitle.setText(album.getTitle());
        }

        if (album.getArtist() != null) {
            if (album.getArtist().getArtistName() != null) {
                txtArtist.setText(album.getArtist().getArtistName());
            } else {
                txtArtist.setText("");
            }

            if (album.getArtist().getEnt() != null) {
                txtEntertainer.setText(album.getArtist().getEnt());
            } else {
                txtEntertainer.setText("");
            }
        }
    }

    /**
     * This runs before super.onCreate in onCreate, because a window feature must be requested
     * before any content is set.
     */
    private void setupTransitions() {
        Window window = getWindow();
        // 13 = Window.FEATURE_ACTIVITY_TRANSITIONS
        window.requestFeature(13);
        // The same Z-axis transition is used forward for enter and backward for reenter, and is
        // limited to the album container.
        Visibility enterTransition = new MaterialSharedAxis(MaterialSharedAxis.Z, true);
        Visibility returnTransition = new MaterialSharedAxis(MaterialSharedAxis.Z, false);

        enterTransition.addTarget(R.id.container_album_auth);
        returnTransition.addTarget(R.id.container_album_auth);

        window.setReenterTransition(returnTransition);
        window.setEnterTransition(enterTransition);
        window.setAllowEnterTransitionOverlap(true);
    }
    /**
     * The positive button under DLG_ALERT only dismisses the dialog in onPositiveClick.
     */
    private void showAlert(final int msgRes) {
        new AlertDialogBuilder()
                .setMessage(msgRes)
                .setPositiveButton(R.string.ok)
                .build()
                .show(getSupportFragmentManager(), DLG_ALERT);
    }

    /**
     * Tagged DLG_NO_GPS, so OK finishes the activity in onPositiveClick.
     */
    private void showGpsOffDialog() {
        new AlertDialogBuilder()
                .setMessage(R.string.msg_deny_gps_turn_off)
                .setPositiveButton(R.string.ok)
                .build()
                .show(getSupportFragmentManager(), DLG_NO_GPS);

    }

    /**
     * Tagged DLG_NO_PERMISSION, so the button opens the settings through showMarketForSetting.
     */
    private void showPermissionDeniedDialog() {
        new AlertDialogBuilder()
                .setMessage(R.string.msg_permission_deny_gps_for_album)
                .setPositiveButton(R.string.go_settings)
                .build()
                .show(getSupportFragmentManager(), DLG_NO_PERMISSION);
    }

    private void updateBirthdayText(int birthYear, int birthMonth, int birthDay) {
        // The product is zero whenever any part is unset, so a partly set date still shows
        // not_set.
        if (birthYear * birthMonth * birthDay == 0) {
            txtBirthday.setTextColor(secondaryTextColor);
            txtBirthday.setText(R.string.not_set);
        } else {
            // For example, 1995, 3 and 7 become "03" and "07" and are put into the birthday_ymd
            // string.
            String m = String.format(Locale.KOREA, "%02d", birthMonth);
            String d = String.format(Locale.KOREA, "%02d", birthDay);

            String text = getString(R.string.birthday_ymd, String.valueOf(birthYear), m, d);
            txtBirthday.setTextColor(normalTextColor);
            txtBirthday.setText(text);
        }
    }

    /**
     * The birthday is expected as "yyyy-M-d". A string with exactly two parts keeps the earlier
     * year and day and sets only the month. A part that is not a number throws
     * NumberFormatException.
     */
    private void setBirthdayFromString(String birthday) {
        if (StringUtils.isEmpty(birthday)) {
            txtBirthday.setTextColor(secondaryTextColor);
            txtBirthday.setText(R.string.not_set);
            return;
        } else {
            String[] birthdayInfo = birthday.split("-");
            // For "1995-03-07", Integer.valueOf reads 1995, 3 and 7. A single part, such as
            // "1995", changes no field.
            if (birthdayInfo.length == 3) {
                birthYear = Integer.valueOf(birthdayInfo[0]);
            }

            if (birthdayInfo.length > 1) {
                birthMonth = Integer.valueOf(birthdayInfo[1]);
                if (birthdayInfo.length > 2) {
                    birthDay = Integer.valueOf(birthdayInfo[2]);
                }
            }
        }

        updateBirthdayText(birthYear, birthMonth, birthDay);
    }

    private void updateGender(String gender) {
        // Null shows not_set but leaves this.gender as it was. An unknown value, such as NONE, is
        // stored and also shows not_set.
        if (gender == null) {
            txtGender.setTextColor(secondaryTextColor);
            txtGender.setText(R.string.not_set);
            return;
        }

        this.gender = gender;
        if (gender.equals(Gender.MALE.name())) {
            txtGender.setTextColor(normalTextColor);
            txtGender.setText(R.string.male);
        } else if (gender.equals(Gender.FEMALE.name())) {
            txtGender.setTextColor(normalTextColor);
            txtGender.setText(R.string.female);
        } else {
            txtGender.setTextColor(secondaryTextColor);
            txtGender.setText(R.string.not_set);
        }
    }

    private void onLocationReceived(@Nullable Location location) {
        // A null location keeps the earlier coordinates, which start empty, and authentication is
        // still submitted.
        if (location != null) {
            latitude = Double.toString(location.getLatitude());
            longitude = Double.toString(location.getLongitude());
        }
        submitAuth();
    }

    private void updateUserProfile() {
        // The date is zero-padded. For example, 1995, 3 and 7 give "1995-03-07", a form
        // setBirthdayFromString can read back.
        String birthday = String.format(Locale.KOREA, "%04d", birthYear) + "-"
                + String.format(Locale.KOREA, "%02d", birthMonth) + "-"
                + String.format(Locale.KOREA, "%02d", birthDay);
        V4AccountManager mgr = V4AccountManager.INSTANCE;
        // With no user, the method returns without opening the completion screen.
        if (mgr.getUser() == null) {
            return;
        }

        String originalName = mgr.getUser().getNickname();
        mgr.getUser().setNickname(originalName);
        mgr.getUser().setGender(gender);
        mgr.getUser().setBirthday(birthday);
        //upload profile info
        ServiceLocator.getService(UserApi.class).updateUser(mgr.getUser().getNickname(), mgr.getUser().getBirthday(), mgr.getUser().getGender()).enqueue(new ApiCallback<ApiResponse<String>>() {
            protected void onComplete(@Nullable String s) {
            }
            @Override
            protected void onSuccess(@Nullable ApiResponse<String> stringJoinResult) {
                openCompleteScreenFor(AlbumAuthActivity.this);
            }
            @Override
            protected void onFailure(@Nullable Throwable throwable) {
                openCompleteScreenFor(AlbumAuthActivity.this);
            }
        });
    }

    /**
     * Item ids 0 and 1 match the items built in onGenderClick. Any other id gives NONE, and other
     * tags are ignored.
     */
    @Override
    public void onItemChosen(BottomChooserDialogFragment.ChooserItem item, String tag) {
        //determine selected condition
        if (DLG_CHOOSE_GENDER.equalsIgnoreCase(tag)) {
            String gender = Gender.NONE.name();
            if (item.itemId == 0) {
                gender = Gender.MALE.name();
            } else if (item.itemId == 1) {
                gender = Gender.FEMALE.name();
            }

            updateGender(gender);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Back from the settings screen, both providers are read again. Only GPS being on retries;
        // network alone shows the GPS-off dialog. locationRequested is still true from the tap
        // that opened the settings.
        if (requestCode == REQUEST_SCREEN_AFTER_SETTINGS) {
            if (locationManager != null) {
                gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                if (gpsEnabled) {
                    // GPS is turned on, so try to get location.
                    requestLocation();
                } else {
                    // GPS is turned off, so show dialog.
                    showGpsOffDialog();
                }
            }
        }
    }

    @OnClick(R.id.txt_birthday)
    public void onBirthdayClick() {
        if (this.getApplicationContext() == null) {
            return;
        }

        // An unset date starts the picker at 2000-01-01. The month is lowered by one because
        // DatePickerDialog counts months from 0.
        int birthYear = this.birthYear == 0 ? 2000 : this.birthYear;
        int birthMonth = this.birthMonth == 0 ? 1 : this.birthMonth;
        int birthDay = this.birthDay == 0 ? 1 : this.birthDay;

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, this, birthYear, birthMonth - 1, birthDay);
        // The maximum date is now, which blocks birthdays in the future.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    @OnClick(R.id.btn_auth_complete)
    public void onCompleteClick() {
        // With no LocationManager, authentication is sent without coordinates.
        if (locationManager == null) {
            submitAuth();
            return;
        }

        // While permissions are pending, they are requested and the flow continues in
        // onRequestPermissionsResult. pendingPermissions comes from onCreate and is not refreshed
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && pendingPermissions != null && pendingPermissions.size() > 0) {
            requestPermissions(pendingPermissions.toArray(new String[pendingPermissions.size()]), REQUEST_PERMISSIONS);
            locationRequested = false;
        } else {
            locationRequested = true;
            requestLocation();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate; see setupTransitions.
        setupTransitions();
        super.onCreate(savedInstanceState);
        this.setContentLayout(R.layout.activity_album_auth);
        normalTextColor = ResourcesCompat.getColor(getResources(), R.color.txt_normal, null);
        secondaryTextColor = ResourcesCompat.getColor(getResources(), R.color.txt_secondary, null);

        glideManager = Glide.with(this);

        // Binding needs the content layout to be set first, so it follows setContentLayout.
        ButterKnife.bind(this, this);

        authService = ServiceLocator.getService(AlbumAuthService.class);

        toolbar.setOnMenuItemClickListener(this);
        toolbar.setDisplayShowBackEnabled(true);
        toolbar.setDisplayShowTitleEnabled(true);
        toolbar.setDisplayShowLogoEnabled(false);
        toolbar.setTitle(R.string.auth);

        qrResult = getIntent().getStringExtra(PARAM_QR_RESULT);
        album = getIntent().getParcelableExtra(PARAM_ALBUM_INFO);

        V4AccountManager mgr = V4AccountManager.INSTANCE;
        // Without a signed-in user, the screen closes before any view is filled.
        if (mgr.getUser() == null) {
            finish();
            return;
        }

        setBirthdayFromString(mgr.getUser().getBirthday());
        updateGender(mgr.getUser().getGender());

        // The permission list is built only when a LocationManager exists. Otherwise
        // pendingPermissions stays null.
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if(locationManager != null) {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            requiredPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            requiredPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            pendingPermissions = filterUngrantedPermissions(requiredPermissions);
        }else{
            locationRequested = false;
        }

        // The album is bound last. A missing album extra finishes the activity here.
        bindAlbum(album);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        birthYear = year;
        // The picker's 0-based month is stored 1-based. For example, month 2 becomes 3 for March.
        birthMonth = month + 1;
        birthDay = dayOfMonth;

        updateBirthdayText(year, month + 1, dayOfMonth);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationManager != null) {
            // Removes the updates registered in requestLocationFrom, so the manager no longer
            // calls back into a destroyed activity.
            locationManager.removeUpdates(this);
        }
    }

    @OnClick(R.id.txt_gender)
    public void onGenderClick() {
        ArrayList<BottomChooserDialogFragment.ChooserItem> items = new ArrayList<>();
        // Item ids 0 and 1 are what onItemChosen reads as male and female.
        items.add(new BottomChooserDialogFragment.ChooserItem(0, 0, getString(R.string.male)));
        items.add(new BottomChooserDialogFragment.ChooserItem(1, 0, getString(R.string.female)));

        new ChooserDialogBuilder()
                .setTitle(R.string.gender)
                .setItems(items)
                .build()
                .show(getSupportFragmentManager(), DLG_CHOOSE_GENDER);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_PERMISSIONS) {
            //deny
            deniedPermissions.clear();
            for (String pendingPermission : pendingPermissions) {
                if (!isPermissionGranted(pendingPermission)) {
                    deniedPermissions.add(pendingPermission);
                }
            }

            if (deniedPermissions.size() > 0) {
                //Permission dialog
                showPermissionDeniedDialog();
            } else {
                locationRequested = true;
                requestLocation();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDismissed(Dialog dialog, String tag) {
        // Dismissing closes the dialog and triggers no other action.
        dialog.dismiss();
    }

    @Override
    public void onMenuItemClick(int resId) {
        // Back opens the scanner in QR mode and finishes this screen, instead of popping the back
        // stack.
        if (resId == R.id.ab_back) {
            // go to QR scanner activity
            startActivity(ScanActivity.createIntent(this, "scan_qr", null));
            finish();
        }
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onPositiveClick(Dialog dialog, String tag, @Nullable Bundle data) {
        dialog.dismiss();

        if (DLG_NO_PERMISSION.equalsIgnoreCase(tag)) {
            SettingsUtilsKt.showMarketForSetting(this, 0);
        } else if (DLG_NO_GPS.equalsIgnoreCase(tag)) {
            finish();
        }
    }

    /**
     * These static helpers let the anonymous API callbacks reach the private instance methods
     * through the given activity.
     */
    static void openCompleteScreenFor(AlbumAuthActivity tag) {
        tag.openCompleteScreen();
    }

    static void dispatchAuthSuccess(AlbumAuthActivity tag, String magicParam) {
        tag.onAuthSuccess(magicParam);
    }

    static void dispatchAuthFailure(AlbumAuthActivity tag, @Nullable String magicParam) {
        tag.onAuthFailure(magicParam);
    }
}
