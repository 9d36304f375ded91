/*
 * Lets the user browse keyboard themes in three tabs (normal list, star list, edit and delete),
 * preview a picked theme on a sample keyboard, and apply it. Picking a theme other than the one in
 * use starts a chain of main-thread handler messages and AsyncTasks. The chain downloads and
 * unzips the my-theme archive, then the theme archive, and passes both folders to
 * ThemeUtils.replaceTheme. It then reads the unpacked files into a JSON theme description and
 * paints the preview with its option panel. Confirming runs a folder cleanup, saves the JSON
 * through KeyboardSettings, makes it the used theme, broadcasts THEME_CHANGE and registers the
 * theme with the server. State shared across all steps: currentTheme, the used and downloaded
 * folder names under files/THEME, the two theme models and the args bundle given to every
 * fragment; a visible loadingLayout blocks new selections while the chain runs.
 */
package com.pridabex.keyboard.activity;

import com.ixretor.whosfanglobal.R;
import res.ColorIds;
import res.DrawableIds;
import res.LayoutIds;
import res.StringRes;
import res.ViewIds;
import res.XmlIds;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pridabex.keyboard.common.CommonUtil;
import com.pridabex.keyboard.common.KeyboardSettings;
import com.pridabex.keyboard.common.Logger;
import com.pridabex.keyboard.common.ThemeItem;
import com.pridabex.keyboard.common.ThemeModel;
import com.pridabex.keyboard.common.ThemeUtils;

import data.AppConfig;
import data.ThemeResponse;

import dialog.DeleteConfirmDialog;
import dialog.LoginDialog;
import dialog.PurchaseDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import network.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import prefs.PrefsHelper;

/**
 * Startup order matters: onCreate registers the receiver and calls initViews, and initViews must
 * have bound the views and stored args before any handler message, task result or fragment
 * callback touches these fields. If the launching intent has no extras, initViews finishes the
 * activity and returns before binding anything.
 */
public class NewKeyboardThemeActivity extends AppCompatActivity {

    /**
     * Never assigned, so it holds the int default 0, the same value currentTab starts with;
     * selectTab, updateTabColors and the click handler compare the tab index against these three
     * values.
     */
    private static int TAB_NORMAL_THEME;
    private static int TAB_STAR_THEME = 1;
    private static int TAB_EDIT = 2;

    /**
     * Starts at 0, which equals TAB_NORMAL_THEME, so the normal tab counts as already selected and
     * a first tap on it returns early in selectTab; the list shown at startup is added by
     * applyUsedTheme instead.
     */
    private int currentTab = 0;

    // 상단 영역
    private RelativeLayout themeButtonLayout;
    private RelativeLayout searchLayout;        // 검색 버튼 영역
    private RelativeLayout editLayout;          // 편집 버튼 영역

    // 중단 탭 영역
    private RelativeLayout tabNormalLayout;
    private RelativeLayout tabStarLayout;
    private RelativeLayout tabEditLayout;

    private ImageView guideImage;

    private ImageView tabIconNormal;
    private ImageView tabIconStar;
    private ImageView tabIconEdit;

    private TextView tabLabelNormal;
    private TextView tabLabelStar;
    private TextView tabLabelEdit;

    // 하단 Content 영역
    private FragmentManager fragmentManager;
    /**
     * Created lazily by addFragment and kept; only the first fragment add goes through it, while
     * tab switches in replaceFragment open a fresh transaction each time.
     */
    private FragmentTransaction fragmentTransaction;

    /**
     * selectTab keeps only the chosen tab's fragment reference and clears the other two, so code
     * that forwards events checks each one for null. A non-null editThemeFragment is also what
     * makes onBackPressed hand the key to that fragment.
     */
    private ThemeFragment themeFragment;
    private StarThemeFragment starThemeFragment;
    private EditThemeFragment editThemeFragment;

    private TextView editNoticeText;    // 취소
    private TextView deleteCountText;   // 5개 테마 삭제

    // 테마 설정 화면 영역
    private RelativeLayout optionPanel, optionPanelBottom; // 전체 팝업 영역, 레이어 영역
    private LinearLayout bottomPanel; // 삭제, 적용 버튼 영역

    private Button deleteButton, actionButton; // 삭제, 적용 버튼

    /**
     * Six sample key views whose backgrounds get one normal/pressed key drawable each when a theme
     * is painted; touchListener consumes every touch on them.
     */
    private RelativeLayout keyColorLayout1, keyColorLayout2, keyColorLayout3, keyColorLayout4, keyColorLayout5, keyColorLayout6;

    private TextView headerBar;
    private ImageView topLineImage;
    private ImageView bottomLineImage;
    private ImageView bgImage;
    private ImageView keyboardIconImage;
    private ImageView keyImage1;
    private ImageView keyImage2;
    /**
     * Sample keyboard that draws the preview; its background alpha is set from bgAlpha after every
     * background change.
     */
    private LatinKeyboardView keyboardView;

    /**
     * Loading overlay; while it is visible, updateSelectedTheme, onBackPressed and the action
     * button ignore input, which keeps currentTheme fixed for the running chain.
     */
    private RelativeLayout loadingLayout; // 대기화면 영역
    private RelativeLayout actionLayout;

    /**
     * usedThemeModel is the theme in effect (mode 1 from ThemeUtils.getThemeModel);
     * downloadedThemeModel is parsed in mode 2 from the freshly unpacked folder and becomes
     * usedThemeModel in applyDownloadedTheme.
     */
    private ThemeModel usedThemeModel;
    private ThemeModel downloadedThemeModel;

    // 테마안에 포함된 찌그러진 배경이미지 처리시 사용되었던 이미지
    private Drawable cropDrawable;

    /**
     * The item last chosen in updateSelectedTheme; downloadTheme, UnzipThemeTask,
     * setDownloadedTheme and applyDownloadedTheme all read its file, folder and theme names from
     * here.
     */
    private ThemeItem currentTheme;

    /**
     * Read from preferences in applyUsedTheme. previewEnabled allows key preview only for
     * keyboard_mode 2 and 4; qwertyNumber picks the number layout over the preview layout for mode
     * 2.
     */
    private boolean previewEnabled = false;
    private boolean qwertyNumber = false;

    /**
     * Alpha from 0 to 255 for the keyboard view's background; replaced by the model's value each
     * time a theme is painted.
     */
    private int bgAlpha = 150;

    /**
     * The launching intent's extras, reused as the arguments bundle of every fragment; the
     * used_theme key is rewritten whenever usedThemeName changes, so fragments created later see
     * the current name.
     */
    private Bundle args;

    /**
     * From the IS_FROM_SETTING extra; picks which screen DeleteThemeTask mode 1 opens on exit and
     * is passed on to that screen.
     */
    private boolean isFromSetting = true;

    /**
     * Folder names under files/THEME. usedThemeName is the applied theme; downloadedThemeName is
     * set once the plain theme archive has unpacked and is the folder passed to the mode 0
     * cleanup.
     */
    private String usedThemeName = "";
    private String downloadedThemeName = "";

    // EDIT 탭에서 삭제할 테마 전달받음
    private ArrayList<ThemeItem> selectedThemes;

    // 현재 적용 중인 테마 / 다운로드 후 적용할 테마
    public class ApplyThemeTask extends AsyncTask<String, String, Boolean> {
        @Override
        protected void onPreExecute() {

        }
        /**
         * Runs ThemeUtils.replaceTheme off the main thread with two absolute folder paths under
         * files/THEME/: params[0] for the used theme and params[1] for the downloaded one. It
         * returns true in every case that completes.
         */
        @Override
        protected Boolean doInBackground(String... params) {
            String old_theme_name = params[0];
            String new_theme_name = params[1];

            Log.e("TAG", "used :: " + old_theme_name);
            Log.e("TAG", "downloaded :: " + new_theme_name);
            ThemeUtils.replaceTheme(NewKeyboardThemeActivity.this, NewKeyboardThemeActivity.this.getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator, old_theme_name, new_theme_name);

            return true;
        }

        /**
         * Because doInBackground returns true whenever it completes, this posts message 1, and
         * setDownloadedTheme then builds and shows the preview on the main thread.
         */
        @Override
        protected void onPostExecute(Boolean isTrue) {
            if (isTrue) {
                if (messageHandler != null)
                    messageHandler.sendEmptyMessage(1);
            }
        }
    }

    // 파일 삭제 AsyncTask
    public class DeleteThemeTask extends AsyncTask<String, String, Boolean> {

        /**
         * Chooses the follow-up once the cleanup finishes: 0 applies the downloaded theme via
         * message 2, 1 leaves for a settings screen, 2 shows the used theme and list at startup, 3
         * closes the option panel. Any other value only runs the cleanup. The constructor always
         * replaces the initial 2.
         */
        int deleteMode = 2;

        public DeleteThemeTask(int del) {
            deleteMode = del;
        }

        /**
         * params[0] is an absolute folder path under files/THEME/; it goes to
         * ThemeUtils.deleteExceptFolder together with the THEME root. The result is true whenever
         * the call returns, so the mode's follow-up runs.
         */
        @Override
        protected Boolean doInBackground(String... params) {
            String folderName = params[0];
            Log.e("TAG", "delete except folder :: " + folderName);

            ThemeUtils.deleteExceptFolder(NewKeyboardThemeActivity.this, NewKeyboardThemeActivity.this.getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator, folderName);

            return true;
        }

        @Override
        protected void onPostExecute(Boolean isTrue) {
            Log.e("TAG", "Delete post result :: " + isTrue + " , delStatus :: " + deleteMode);
            if (isTrue) {
                // Mode 1 is the exit path from back and the action button. The target screen
                // depends on where this screen was opened from, and finish followed by
                // overridePendingTransition(0, 0) swaps screens without an animation.
                if (deleteMode == 1) {
                    Intent intent;
                    if (isFromSetting) {
                        intent = new Intent(NewKeyboardThemeActivity.this, KeyboardSettingsActivity.class);
                    } else {
                        intent = new Intent(NewKeyboardThemeActivity.this, SettingSelectKeyboardActivity.class);
                    }
                    intent.putExtra("IS_FROM_SETTING", isFromSetting);
                    startActivity(intent);

                    finish();
                    overridePendingTransition(0, 0);
                }else if(deleteMode == 0){
                    // Mode 0 follows the apply button: applyDownloadedTheme reads the theme folder
                    // only after the cleanup has finished.
                    if(messageHandler != null) {
                        messageHandler.sendEmptyMessage(2);
                    }
                }else if(deleteMode == 2){
                    // Mode 2 is the startup path from initViews; the list fragment and preview are
                    // built only after this cleanup completes.
                    applyUsedTheme();
                }else if(deleteMode == 3){
                    // Mode 3 follows the delete button and only closes the preview panel if it is
                    // still open.
                    if (optionPanel.getVisibility() == View.VISIBLE) {
                        bottomPanel.setVisibility(View.GONE);
                        optionPanelBottom.setVisibility(View.GONE);
                        optionPanel.setVisibility(View.GONE);
                    }
                }

            }
        }
    }

    // 테마 다운로드 AsyncTask
    public class DownloadThemeTask extends AsyncTask<String, String, String> {

        /**
         * True for the first archive of a selection (the my-theme file), false for the theme file;
         * passed on to UnzipThemeTask, which picks its paths and next step from it.
         */
        private boolean isMyThemeDownload = false;
        private File downloadFile;
        private String targetPath;

        /**
         * glideTargetPath is the absolute file path the archive is written to.
         */
        public DownloadThemeTask(String glideTargetPath, String dirName, boolean isMyTheme) {
            this.targetPath = glideTargetPath;

            isMyThemeDownload = isMyTheme;
        }
        /**
         * Shows the overlay; UnzipThemeTask hides it again, or onPostExecute does if the download
         * fails.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingLayout.setVisibility(View.VISIBLE);
        }

        /**
         * Opens one connection only to read the content length, then streams url.openStream() into
         * targetPath in 1 KB chunks. Any network or file exception is printed and yields null,
         * which onPostExecute treats as a failed download.
         */
        @Override
        protected String doInBackground(String... f_url) {
            try {
                URL url = new URL(f_url[0]);

                URLConnection conection = url.openConnection();
                conection.connect();
                // getContentLength reports -1 when the server sends no length; the value is used
                // only for the logged percentage.
                int lenghtOfFile = conection.getContentLength();

                // 파일 다운로드
                InputStream input = new BufferedInputStream(url.openStream());

                downloadFile = new File(targetPath);

                FileOutputStream output = new FileOutputStream(downloadFile);

                byte data[] = new byte[1024];

                long total = 0;

                int count;
                while ((count = input.read(data)) != -1) {
                    // Progress is total*100/length. For example, 256000 of 1024000 bytes gives
                    // "25"; it is only logged in onProgressUpdate.
                    total += count;
                    // publishing the progress....
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                    Logger.verbose("write");
                }

                output.flush();
                output.close();
                input.close();

                // Returning the target path signals success; onPostExecute only checks it for
                // null.
                return targetPath;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            Logger.verbose(progress[0]);
        }

        /**
         * A null result hides the overlay and ends the chain, leaving currentTheme set but nothing
         * applied. Otherwise unzipping starts with the same my-theme flag; the execute argument is
         * ignored because UnzipThemeTask takes its paths from currentTheme.
         */
        @Override
        protected void onPostExecute(String file_url) {
            Logger.debug("download " + isMyThemeDownload + " :: complete");
            if (file_url == null) {
                loadingLayout.setVisibility(View.GONE);
                return;
            }

            //unzip
            new UnzipThemeTask(isMyThemeDownload).execute("");
        }
    }

    // 테마 압축 해제 AsyncTask
    public class UnzipThemeTask extends AsyncTask<String, String, Boolean> {

        /**
         * Unpacks the archive just downloaded for currentTheme into files/THEME/<dir>/, then moves
         * its top-level files into files/THEME/<theme name>/. The flag picks the my-theme or theme
         * file and folder names; onPostExecute either starts the second download or hands off to
         * ApplyThemeTask.
         */
        boolean isMyTheme = false;
        String extractDir = "";
        public UnzipThemeTask(boolean isMy) {

            this.isMyTheme = isMy;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * All paths are rebuilt from currentTheme, so it must still be the item that started the
         * download.
         */
        @Override
        protected Boolean doInBackground(String... params) {

            String fileName, destination;
            // Example: with file name t.zip and folder name t_dir, fileName is <files>/THEME/t.zip
            // and destination is <files>/THEME/t_dir/ with a trailing separator, since entry names
            // are appended to it directly.
            if (isMyTheme) {
                fileName = NewKeyboardThemeActivity.this.getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator + currentTheme.getMyThemeFileName();
                destination = NewKeyboardThemeActivity.this.getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator + currentTheme.getMyThemeDirName() + File.separator;
            } else {
                fileName = NewKeyboardThemeActivity.this.getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator + currentTheme.getThemeFileName();
                destination = NewKeyboardThemeActivity.this.getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator + currentTheme.getThemeDirName() + File.separator;
            }

            extractDir = destination;
            int fileSize = (int) new File(fileName).length();
            Logger.debug("percentage final size :: " + fileSize);
            // Creating the destination first lets top-level entries be written straight into it.
            ensureDirectory(extractDir, "");
            ZipInputStream inputStream = null;
            try {
                inputStream = new ZipInputStream(new FileInputStream(fileName));

                ZipEntry zipEntry = null;
                long totalSize = 0;
                while ((zipEntry = inputStream.getNextEntry()) != null) {

                    Logger.verbose("Unzipping " + zipEntry.getName());
                    totalSize += zipEntry.getCompressedSize();
                    Logger.debug("percentage ze.getSize() ::" + zipEntry.getCompressedSize());
                    Logger.verbose("percentage inSize :: " + totalSize);

                    // Entries whose canonical path leaves destination, such as ../x.png, are
                    // logged and skipped rather than written.
                    if (!isInsideDirectory(destination, zipEntry.getName())) {
                        Logger.error("Skipping entry outside destination :: " + zipEntry.getName());
                        continue;
                    }

                    // Directory entries only create their folder; their name already ends in a
                    // separator.
                    if (zipEntry.isDirectory()) {
                        ensureDirectory(destination, zipEntry.getName());
                    } else {
                        File inFile = new File(destination + zipEntry.getName());
                        Logger.debug("destination :: " + destination + zipEntry.getName());
                        // An existing file is kept as it is; the next getNextEntry call skips the
                        // unread data of this entry.
                        if (inFile.exists()) {
                            continue;
                        }
                        FileOutputStream fOut = new FileOutputStream(destination + zipEntry.getName());

                        // Copies in 10 KB reads; read returns -1 at the end of the current entry,
                        // not of the whole archive.
                        byte[] buffer = new byte[10 * 1024];
                        int count;
                        while ((count = inputStream.read(buffer)) != -1) {
                            fOut.write(buffer, 0, count);
                        }

                        inputStream.closeEntry();
                        fOut.close();
                    }
                }

                inputStream.close();
                // Top-level files are moved into a folder named after the theme itself, which
                // setDownloadedTheme and applyDownloadedTheme read. Both the my-theme and the
                // theme pass move into this same folder, so the two archives' files end up
                // together.
                String destInner = NewKeyboardThemeActivity.this.getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator + currentTheme.getThemeName() + File.separator;
                File destFile = new File(destInner);
                if (!destFile.exists()) {
                    destFile.mkdirs();
                }

                File des = new File(destination);
                File[] files = des.listFiles();
                // Only plain files are moved, and subfolders stay in destination. File.delete
                // removes a directory only if it is empty, so destination survives when subfolders
                // remain.
                if (files.length > 0) {

                    for (int i = 0; i < files.length; i++) {
                        File inFile = files[i];

                        if (inFile.isDirectory()) {
                            Logger.debug("inFile directory name :: " + inFile.getName());
                        } else {
                            Logger.info("copy inFile not directory name :: " + inFile.getName());
                            inFile.renameTo(new File(destInner + inFile.getName()));
                        }
                    }

                    // Removes the now-emptied unpack folder so only the theme-named folder stays.
                    des.delete();
                }

            } catch (final Exception ex) {
                // A missing archive, a failed write or any other exception returns false, so
                // onPostExecute only hides the overlay and nothing is applied.
                ex.printStackTrace();
                return false;
            }

            return true;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            Logger.verbose("unzip :: " + values[0]);
        }

        /**
         * The overlay is hidden even on success and shown again when the second download starts.
         * The my-theme pass triggers the theme download; the theme pass records
         * downloadedThemeName and gives ApplyThemeTask the used and downloaded folder paths.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            Logger.debug("unzip post");
            loadingLayout.setVisibility(View.GONE);
            if (result) {

                if (isMyTheme) {
                    NewKeyboardThemeActivity.this.downloadTheme(false);
                } else {
                    // Set here, after both archives are unpacked; the mode 0 cleanup and
                    // setDownloadedTheme read this name.
                    NewKeyboardThemeActivity.this.downloadedThemeName = currentTheme.getThemeName();

                    ApplyThemeTask task = new ApplyThemeTask();
                    task.execute(new String[]{NewKeyboardThemeActivity.this.getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator + NewKeyboardThemeActivity.this.usedThemeName, NewKeyboardThemeActivity.this.getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator + NewKeyboardThemeActivity.this.downloadedThemeName});
                }
            }
        }
    }

    /**
     * Both paths are canonicalized, so .. segments and symbolic links are resolved before the
     * prefix check. The base gets a trailing separator, so a sibling such as <THEME>/t_dir2 does
     * not pass for <THEME>/t_dir. Example: base <THEME>/t_dir/ with ../x.png resolves to
     * <THEME>/x.png and returns false, while img/a.png resolves to <THEME>/t_dir/img/a.png and
     * returns true.
     */
    private static boolean isInsideDirectory(String baseDir, String entryName) throws IOException {
        String basePath = new File(baseDir).getCanonicalPath() + File.separator;
        String targetPath = new File(baseDir + entryName).getCanonicalPath();
        return targetPath.startsWith(basePath);
    }

    /**
     * Joins the two strings as they are, so the first must end with a separator. It creates every
     * missing folder and leaves an existing directory alone; a failed mkdirs is only logged, and
     * the caller continues.
     */
    private static void ensureDirectory(String _extractDir, String _dir) {
        File vDir = new File(_extractDir + _dir);

        if (!vDir.isDirectory())
            if (!vDir.mkdirs())
                Logger.error("Failed to create folder " + vDir.getName());
    }

    /**
     * Server id of the theme picked in updateSelectedTheme; registerMyTheme sends it once
     * applyDownloadedTheme has saved the theme.
     */
    private String pendingThemeId;

    /**
     * Created on the main thread while the activity is constructed, so its messages run there.
     * Message 0 starts the two-archive download, 1 previews the unpacked theme and 2 applies it.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 0) {
                downloadTheme(true);
            } else if (msg.what == 1) {
                setDownloadedTheme();
            } else if (msg.what == 2) {
                applyDownloadedTheme();
            }
        }
    };

    /**
     * Returning true consumes every touch on the six sample key views, so their own touch handling
     * and any click on them never run.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v.getId() != ViewIds.key1 && v.getId() != ViewIds.key2 && v.getId() != ViewIds.key3 && v.getId() != ViewIds.key4) {
                v.getId();
            }
            return true;
        }
    };

    /**
     * One listener for all buttons, branching on the view id; every branch relies on initViews
     * having bound the views.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Mirrors onBackPressed: it is ignored while loading, closes the option panel if it is
            // shown, and otherwise runs the mode 1 cleanup around the used theme and leaves the
            // screen.
            if (v.getId() == ViewIds.action) {
                if(loadingLayout.getVisibility()==View.VISIBLE) return;
                if (optionPanel.getVisibility() == View.VISIBLE) {
                    bottomPanel.setVisibility(View.GONE);
                    optionPanelBottom.setVisibility(View.GONE);
                    optionPanel.setVisibility(View.GONE);
                } else {
                    DeleteThemeTask deleteThemeTask = new DeleteThemeTask(1);
                    deleteThemeTask.execute(getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator + usedThemeName);
                }
            } else if (v.getId() == ViewIds.seach_panel) {
                // Opening search closes the panel and hides the guide. Storing today's date in
                // GUIDE_VISIBLE_DATE stops setGuideVisibility from showing the guide again that
                // day.
                bottomPanel.setVisibility(View.GONE);
                optionPanelBottom.setVisibility(View.GONE);
                optionPanel.setVisibility(View.GONE);

                setGuideVisibility(View.GONE);

                PrefsHelper.putString(NewKeyboardThemeActivity.this, "GUIDE_VISIBLE_DATE", CommonUtil.getTodayDate());

                // Only the normal and star tabs build an intent, so on the edit tab this does
                // nothing. The result returns through onActivityResult with request code 15238.
                Intent intent = null;
                if (currentTab == TAB_NORMAL_THEME) {
                    intent = new Intent(NewKeyboardThemeActivity.this, ThemeSearchActivity.class);
                    intent.putExtra("used_theme", usedThemeName);
                    intent.putExtra("is_star_theme", false);
                } else if (currentTab == TAB_STAR_THEME) {
                    intent = new Intent(NewKeyboardThemeActivity.this, ThemeSearchActivity.class);
                    intent.putExtra("used_theme", usedThemeName);
                    intent.putExtra("is_star_theme", true);
                }

                if (intent != null)
                    startActivityForResult(intent, 15238);
            } else if (v.getId() == ViewIds.tab_normal_panel) {
                // Tab switches are posted to run after the click has been handled; the guide is
                // requested first and may stay hidden for today.
                setGuideVisibility(View.VISIBLE);

                v.post(new Runnable() {
                    @Override
                    public void run() {
                        selectTab(TAB_NORMAL_THEME);
                    }
                });
            } else if (v.getId() == ViewIds.tab_star_panel) {
                setGuideVisibility(View.VISIBLE);

                v.post(new Runnable() {
                    @Override
                    public void run() {
                        selectTab(TAB_STAR_THEME);
                    }
                });
            } else if (v.getId() == ViewIds.tab_edit_panel) {
                setGuideVisibility(View.GONE);
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        selectTab(TAB_EDIT);
                    }
                });
            } else if (v.getId() == ViewIds.select) {
                // Enters select mode only on the edit tab and only if it holds at least one theme,
                // swapping the select button for the cancel notice.
                if (editThemeFragment == null || currentTab!=TAB_EDIT) return;

                if(editThemeFragment.getThemeCount() <= 0) return;

                editNoticeText.setVisibility(View.VISIBLE);
                editLayout.setVisibility(View.GONE);

                editThemeFragment.setSelectMode(true);
            } else if (v.getId() == ViewIds.notice_select) {
                // Leaves select mode and restores the select button; also limited to the edit tab.
                if (editThemeFragment == null || currentTab!=TAB_EDIT) return;

                editNoticeText.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);

                editThemeFragment.setSelectMode(false);
            } else if (v.getId() == ViewIds.delete_count) {
                // The count label doubles as the delete button for the themes passed in through
                // setDeleteTheme.
                requestDeleteThemes();
            } else if (v.getId() == ViewIds.btn_select_all) {
                // Forwards to the current tab's fragment; the three checks are independent, but
                // currentTab matches at most one of them.
                if(currentTab == TAB_NORMAL_THEME && themeFragment!=null)
                    themeFragment.onActionClicked();

                if(currentTab == TAB_EDIT && editThemeFragment!=null)
                    editThemeFragment.onActionClicked();

                if(currentTab == TAB_STAR_THEME && starThemeFragment!=null)
                    starThemeFragment.onActionClicked();
            } else if (v.getId() == ViewIds.deleteButton) {
                // Closes the preview without applying: runs the cleanup around the used theme's
                // folder in mode 3, whose result hides the panel.
                DeleteThemeTask deleteThemeTask = new DeleteThemeTask(3);
                deleteThemeTask.execute(getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator + usedThemeName);
            } else if (v.getId() == ViewIds.downloadButton) {

                // On the star tab an unpurchased item goes to the login dialog (no stored user id)
                // or to the purchase dialog and is not applied here. Everything else, including
                // the normal tab, applies through onDeleteTheme. starThemeFragment and its
                // selected item must be non-null on the star tab.
                if(currentTab==TAB_STAR_THEME){
                    ThemeItem starItem = starThemeFragment.getSelectedTheme();
                    if(!starItem.getPurchasedYn().equalsIgnoreCase("y")){
                        String id = AppConfig.getInstance(getApplicationContext()).getUserId();
                        if(id==null || id.isEmpty()){
                            // The login dialog is posted to run after the click handler returns.
                            Handler handler = new Handler();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showLoginDialog();
                                }
                            });
                            return ;
                        }

                        showThemeApplyDialog();
                        return ;
                    }
                }

                onDeleteTheme();
            }
        }
    };

    /**
     * Every callback is empty: the sample keyboard takes no input and only needs a listener set.
     */
    private KeyboardView.OnKeyboardActionListener  keyboardActionListener = new KeyboardView.OnKeyboardActionListener() {

        @Override
        public void onText(CharSequence text) {

        }

        @Override
        public void swipeUp() {

        }

        @Override
        public void swipeRight() {

        }

        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeDown() {

        }

        @Override
        public void onRelease(int primaryCode) {

        }

        @Override
        public void onPress(int primaryCode) {

        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {

        }
    };

    /**
     * Binds every view and listener, then starts the startup chain: cleanup in mode 2 when a theme
     * is in use, otherwise applyUsedTheme directly.
     */
    private void initViews() {

        // The extras bundle is kept as args and later handed to every fragment, so its absence
        // ends the screen here.
        args = getIntent().getExtras();

        if (args != null) {
            isFromSetting = args.getBoolean("IS_FROM_SETTING");
        } else {
            finish();
            return;
        }

        // The top action button and the search, select, tab and count views all share
        // clickListener.
        themeButtonLayout = (RelativeLayout) findViewById(ViewIds.action);
        searchLayout = (RelativeLayout) findViewById(ViewIds.seach_panel);
        editLayout = (RelativeLayout) findViewById(ViewIds.select);

        tabNormalLayout = (RelativeLayout) findViewById(ViewIds.tab_normal_panel);
        tabStarLayout = (RelativeLayout) findViewById(ViewIds.tab_star_panel);
        tabEditLayout = (RelativeLayout) findViewById(ViewIds.tab_edit_panel);

        guideImage = (ImageView)findViewById(ViewIds.seq_image);

        tabIconNormal = (ImageView) findViewById(ViewIds.normal_selected);
        tabIconStar = (ImageView) findViewById(ViewIds.star_selected);
        tabIconEdit = (ImageView) findViewById(ViewIds.edit_selected);

        tabLabelNormal = (TextView) findViewById(ViewIds.normal_txt_selected);
        tabLabelStar = (TextView) findViewById(ViewIds.star_txt_selected);
        tabLabelEdit = (TextView) findViewById(ViewIds.edit_txt_selected);

        FrameLayout contentLayout = (FrameLayout) findViewById(ViewIds.frame);

        editNoticeText = (TextView) findViewById(ViewIds.notice_select);
        deleteCountText = (TextView) findViewById(ViewIds.delete_count);

        keyColorLayout1 = (RelativeLayout) findViewById(ViewIds.key1);
        keyColorLayout2 = (RelativeLayout) findViewById(ViewIds.key2);
        keyColorLayout3 = (RelativeLayout) findViewById(ViewIds.key3);
        keyColorLayout4 = (RelativeLayout) findViewById(ViewIds.key4);
        keyColorLayout5 = (RelativeLayout) findViewById(ViewIds.key5);
        keyColorLayout6 = (RelativeLayout) findViewById(ViewIds.key6);

        headerBar = (TextView) findViewById(ViewIds.panel_view_title);
        topLineImage = (ImageView) findViewById(ViewIds.line_img);
        bottomLineImage = (ImageView) findViewById(ViewIds.under_line_img);
        bgImage = (ImageView) findViewById(ViewIds.bg_img);
        keyboardIconImage = (ImageView) findViewById(ViewIds.keyboard_icon);
        keyImage1 = (ImageView) findViewById(ViewIds.btn_img);
        keyImage2 = (ImageView) findViewById(ViewIds.btn_icon_img);
        keyboardView = (LatinKeyboardView) findViewById(ViewIds.keyboard_view);

        optionPanel = (RelativeLayout) findViewById(ViewIds.panel_view);
        optionPanelBottom = (RelativeLayout) findViewById(ViewIds.background_img);
        loadingLayout = (RelativeLayout) findViewById(ViewIds.loading_layout);

        bottomPanel = (LinearLayout) findViewById(ViewIds.action_panel_view);
        deleteButton = (Button) findViewById(ViewIds.deleteButton);
        actionButton = (Button) findViewById(ViewIds.downloadButton);

        actionLayout = (RelativeLayout) findViewById(ViewIds.btn_select_all);
        // The select-all action starts hidden; fragments reveal it through showActionLayout.
        actionLayout.setVisibility(View.GONE);

        loadingLayout.setVisibility(View.GONE);

        // The preview panel stays hidden until setDownloadedTheme shows it or the used theme is
        // tapped.
        bottomPanel.setVisibility(View.GONE);
        optionPanelBottom.setVisibility(View.GONE);
        optionPanel.setVisibility(View.GONE);

        themeButtonLayout.setOnClickListener(clickListener);
        searchLayout.setOnClickListener(clickListener);
        editLayout.setOnClickListener(clickListener);
        editNoticeText.setOnClickListener(clickListener);
        tabNormalLayout.setOnClickListener(clickListener);
        tabStarLayout.setOnClickListener(clickListener);
        tabEditLayout.setOnClickListener(clickListener);
        deleteCountText.setOnClickListener(clickListener);
        actionLayout.setOnClickListener(clickListener);

        deleteButton.setOnClickListener(clickListener);
        actionButton.setOnClickListener(clickListener);


        // Only the six sample keys get touchListener, which swallows their touches.
        keyColorLayout1.setOnTouchListener(touchListener);
        keyColorLayout2.setOnTouchListener(touchListener);
        keyColorLayout3.setOnTouchListener(touchListener);
        keyColorLayout4.setOnTouchListener(touchListener);
        keyColorLayout5.setOnTouchListener(touchListener);
        keyColorLayout6.setOnTouchListener(touchListener);

        // This local shadows the field; only the name is needed here, and the field itself is
        // loaded in applyUsedTheme.
        ThemeModel usedThemeModel = ThemeUtils.getThemeModel(NewKeyboardThemeActivity.this, 1);
        usedThemeName = usedThemeModel.getThemeName();
        args.putString("used_theme", usedThemeName);
        Log.e("TAG", "mUsedTheme 111 ::: " + usedThemeName);
        // With no theme in use, startup skips cleanup mode 2 and shows the keyboard in use and the
        // theme list at once.
        if (!TextUtils.isEmpty(usedThemeName)) {

            DeleteThemeTask exceptTask = new DeleteThemeTask(2);
            exceptTask.execute(getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator + usedThemeName);
        } else {
            applyUsedTheme();
        }
    }

    /**
     * Maps one file name from an unpacked theme folder to a JSON key holding its absolute path.
     * For example, aikbd_btn_keyboard_space.png in <THEME>/t/ becomes space_img =
     * <THEME>/t/aikbd_btn_keyboard_space.png. Matching is exact and case-sensitive. Unlisted names
     * leave used unchanged. Any JSON error returns null, which the callers assign back to their
     * accumulator.
     */
    private JSONObject putResourceKey(JSONObject used, String fileName, String destination) {
        try {

            if ("aikbd_btn_keyboard_delete.png".equals(fileName)) {
                used.put("key_del", destination + fileName);
            } else if ("aikbd_btn_keyboard_shift.png".equals(fileName)) {
                used.put("shift_img", destination + fileName);
            } else if ("aikbd_btn_keyboard_shift_1.png".equals(fileName)) {
                used.put("shift_img_1", destination + fileName);
            } else if ("aikbd_btn_keyboard_shift_2.png".equals(fileName)) {
                used.put("shift_img_2", destination + fileName);
            } else if ("aikbd_btn_keyboard_enter.png".equals(fileName)) {
                used.put("enter_img", destination + fileName);
            } else if ("aikbd_btn_keyboard_icon.png".equals(fileName)) {
                used.put("emoji_img", destination + fileName);
            } else if ("aikbd_btn_keyboard_key_off.9.png".equals(fileName)) {
                used.put("nor_btn_nor_i", destination + fileName);
            } else if ("aikbd_btn_keyboard_key_on.9.png".equals(fileName)) {
                used.put("nor_btn_pre_i", destination + fileName);
            } else if ("aikbd_btn_keyboard_space.png".equals(fileName)) {
                used.put("space_img", destination + fileName);
            } else if ("aikbd_btn_keyboard_specialkey_off.9.png".equals(fileName)) {
                used.put("sp_btn_nor_i", destination + fileName);
            } else if ("aikbd_btn_keyboard_specialkey_on.9.png".equals(fileName)) {
                used.put("sp_btn_pre_i", destination + fileName);
            } else if ("aikbd_img_keyboard_bg.png".equals(fileName)) {
                used.put("bgimg", destination + fileName);
            } else if ("aikbd_img_keyboard_bg_origin.png".equals(fileName)) {
                used.put("bgoriginimg", destination + fileName);
            } else if ("aikbd_btn_keyboard_bookmark.png".equals(fileName)) {
                used.put("tab_bookmark", destination + fileName);
            } else if ("aikbd_btn_keyboard_cash.png".equals(fileName)) {
                used.put("tab_cash", destination + fileName);
            } else if ("aikbd_btn_keyboard_cash_off.png".equals(fileName)) {
                used.put("tab_zero_cash", destination + fileName);
            } else if ("aikbd_btn_keyboard_search.png".equals(fileName)) {
                used.put("key_search_enter", destination + fileName);
            } else if ("aikbd_btn_keyboard_setting.png".equals(fileName)) {
                used.put("tab_logo", destination + fileName);
            } else if ("aikbd_btn_keyboard_memo.png".equals(fileName)) {
                used.put("tab_memo", destination + fileName);
            } else if ("aikbd_btn_keyboard_memo_on.png".equals(fileName)) {
                used.put("tab_memo_plus", destination + fileName);
            } else if ("aikbd_btn_keyboard_sign.png".equals(fileName)) {
                used.put("key_symbol", destination + fileName);
            } else if ("aikbd_btn_keyboard_text.png".equals(fileName)) {
                used.put("key_lang", destination + fileName);
            } else if ("aikbd_btn_memo_addition.png".equals(fileName)) {
                used.put("key_memo_plus", destination + fileName);
            } else if ("aikbd_btn_memo_bookmark_off.png".equals(fileName)) {
                used.put("fav_bot_off", destination + fileName);
            } else if ("aikbd_btn_memo_bookmark_on.png".equals(fileName)) {
                used.put("fav_bot_on", destination + fileName);
            } else if ("aikbd_btn_memo_bookmark_s_off.png".equals(fileName)) {
                used.put("fav_memo_off", destination + fileName);
            } else if ("aikbd_btn_memo_bookmark_s_on.png".equals(fileName)) {
                used.put("fav_memo_on", destination + fileName);
            } else if ("aikbd_btn_memo_delete_s.png".equals(fileName)) {
                used.put("del_bot", destination + fileName);
            } else if ("aikbd_btn_memo_keyboard.png".equals(fileName)) {
                used.put("keyboard_bot", destination + fileName);
            } else if ("aikbd_btn_memo_modify.png".equals(fileName)) {
                used.put("go_memo", destination + fileName);
            } else if ("aikbd_btn_keyboard_emoticon.png".equals(fileName)) {
                used.put("tab_emoji", destination + fileName);
            } else if ("theme_color.txt".equals(fileName)) {
                // The color file merges its fields into the same object; if that fails, the object
                // built so far is kept.
                JSONObject colorJson = putColorInfo(used, fileName, destination);
                if (colorJson != null) used = colorJson;
            } else if ("aikbd_btn_keyboard_preview.png".equals(fileName)) {
                used.put("keyboard_preview", destination + fileName);
            } else if ("aikbd_btn_keyboard_logo.png".equals(fileName)) {
                used.put("coupang_logo", destination + fileName);
            } else if ("aikbd_btn_keyboard_whosfan_content.png".equals(fileName)) {
                used.put("news_normal", destination + fileName);
            } else if ("aikbd_btn_keyboard_whosfan_content_on.png".equals(fileName)) {
                used.put("news_new.png", destination + fileName);
            } else if ("aikbd_btn_keyboard_whosfan_star_ch_off.png".equals(fileName)) {
                used.put("star_ch_icon.png", destination + fileName);
            } else if ("aikbd_btn_keyboard_whosfan_the_vote_0.png".equals(fileName)) {
                used.put("key_vote_0", destination + fileName);
            } else if ("aikbd_btn_keyboard_whosfan_the_vote_1.png".equals(fileName)) {
                used.put("key_vote_25", destination + fileName);
            } else if ("aikbd_btn_keyboard_whosfan_the_vote_2.png".equals(fileName)) {
                used.put("key_vote_50", destination + fileName);
            } else if ("aikbd_btn_keyboard_whosfan_the_vote_3.png".equals(fileName)) {
                used.put("key_vote_75", destination + fileName);
            } else if ("aikbd_btn_keyboard_whosfan_the_vote_4.png".equals(fileName)) {
                used.put("key_vote_100", destination + fileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return used;
    }

    /**
     * Parses theme_color.txt as a JSON object and copies thirteen fields. Missing string fields
     * become "", and the two button colors use optInt, so missing or non-numeric values become 0.
     * An empty file leaves used unchanged. A read or parse error, including the RuntimeException
     * from readFileText, returns null.
     */
    private JSONObject putColorInfo(JSONObject used, String fileName, String destination) {
        try {

            String colorStr = readFileText(fileName, destination);

            Logger.debug("colorStr :: " + colorStr);
            if (!TextUtils.isEmpty(colorStr)) {
                JSONObject obj = new JSONObject(colorStr);

                used.put("top_line", obj.optString("top_line"));
                used.put("bot_line", obj.optString("bot_line"));
                used.put("key_text", obj.optString("key_text"));
                used.put("tab_off", obj.optString("tab_off"));
                used.put("tab_on", obj.optString("tab_on"));
                used.put("fav_text", obj.optString("fav_text"));
                used.put("down_theme", obj.optString("down_theme"));
                used.put("sp_key_alpha", obj.optString("sp_key_alpha"));
                used.put("nor_key_alpha", obj.optString("nor_key_alpha"));
                used.put("bg_alpha", obj.optString("bg_alpha"));
                used.put("nor_btn_color", obj.optInt("nor_btn_color"));
                used.put("sp_btn_color", obj.optInt("sp_btn_color"));
                used.put("bot_tab_color", obj.optString("bot_tab_color"));
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return used;
    }


    /**
     * Builds a JSON description from every file in <THEME>/<downloadedThemeName>/, parses it as
     * the downloaded model and paints the whole preview from it: key images, colors, line and
     * background images, sample keys, header and keyboard. It then opens the option panel. Nothing
     * happens if the folder does not exist.
     */
    private void setDownloadedTheme() {
        JSONObject jResult = new JSONObject();

        String destination = NewKeyboardThemeActivity.this.getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator + downloadedThemeName + File.separator;

        Log.e("TAG", " setDownloadedTheme destination");
        File file = new File(destination);
        if (file.exists()) {
            File[] files = file.listFiles();

            String result = "";
            // An empty folder leaves result as "", which is still passed to parseThemeModel.
            if (files.length > 0) {

                for (int i = 0; i < files.length; i++) {
                    File inFile = files[i];
                    if (inFile.isDirectory()) {
                        Logger.debug("inFile directory name :: " + inFile.getName());
                    } else {

                        Logger.info("inFile not directory name :: " + inFile.getName());
                        jResult = putResourceKey(jResult, inFile.getName(), destination);
                    }
                }

                try {
                    jResult.put("theme_name", downloadedThemeName);
                    jResult.put("theme_title", currentTheme.getTitle());

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                result = jResult.toString();
            }

            Log.e("TAG", "setDownloadedTheme result :: " + result);
            // Mode 2 parses the JSON as a downloaded theme; a null model skips all painting and
            // leaves the panel hidden.
            downloadedThemeModel = ThemeUtils.parseThemeModel(result, 2);

            if (downloadedThemeModel != null) {
                Logger.debug("mThemeModel is not null");

                try {
                    keyboardView.setThemeModel(downloadedThemeModel);

                    double scale = ThemeUtils.getScale(NewKeyboardThemeActivity.this);
                    Logger.debug("scale :: " + scale);

                    // With a display scale other than 1, the eight key images are rewritten at
                    // that scale as quality-100 PNG before any drawable is loaded from them. The
                    // two shift variants are rewritten too when their paths are non-empty.
                    if (scale != 1 && downloadedThemeModel != null) {
                        Log.e("TAG", "kksskk scale is not 1");
                        Logger.debug("scale is not 1");

                        ThemeUtils.resizeImage(downloadedThemeModel.getDeleteKeyImage(), Bitmap.CompressFormat.PNG, 100, scale);
                        ThemeUtils.resizeImage(downloadedThemeModel.getShiftImage(), Bitmap.CompressFormat.PNG, 100, scale);
                        ThemeUtils.resizeImage(downloadedThemeModel.getEnterImage(), Bitmap.CompressFormat.PNG, 100, scale);
                        ThemeUtils.resizeImage(downloadedThemeModel.getSpaceImage(), Bitmap.CompressFormat.PNG, 100, scale);
                        ThemeUtils.resizeImage(downloadedThemeModel.getEmojiImage(), Bitmap.CompressFormat.PNG, 100, scale);
                        ThemeUtils.resizeImage(downloadedThemeModel.getSymbolKeyImage(), Bitmap.CompressFormat.PNG, 100, scale);
                        ThemeUtils.resizeImage(downloadedThemeModel.getLangKeyImage(), Bitmap.CompressFormat.PNG, 100, scale);
                        ThemeUtils.resizeImage(downloadedThemeModel.getSearchEnterImage(), Bitmap.CompressFormat.PNG, 100, scale);

                        if (!TextUtils.isEmpty(downloadedThemeModel.getShiftImage1()))
                            ThemeUtils.resizeImage(downloadedThemeModel.getShiftImage1(), Bitmap.CompressFormat.PNG, 100, scale);

                        if (!TextUtils.isEmpty(downloadedThemeModel.getShiftImage2()))
                            ThemeUtils.resizeImage(downloadedThemeModel.getShiftImage2(), Bitmap.CompressFormat.PNG, 100, scale);
                    } else {
                        Logger.debug("scale is 1");
                        Log.e("TAG", "kksskk scale is 1");
                    }

                    ThemeUtils.loadColor(this, downloadedThemeModel.getKeyTextColor());
                    ThemeUtils.loadColor(this, downloadedThemeModel.getCallKeyTextColor());

                    ThemeUtils.loadColor(this, downloadedThemeModel.getTabColor());
                    ThemeUtils.loadColor(this, downloadedThemeModel.getCallTabColor());

                    Drawable bg = ThemeUtils.loadDrawable(downloadedThemeModel.getBgImage());
                    // Color.parseColor throws on an empty or malformed color string; the
                    // surrounding catch then abandons painting, so the option panel is not shown.
                    int bgColor = Color.parseColor(downloadedThemeModel.getTextColor());
                    Logger.debug("txtColor :: " + bgColor);
                    Drawable topLine = ThemeUtils.loadDrawable(downloadedThemeModel.getTopLine());
                    Drawable bottomLine = ThemeUtils.loadDrawable(downloadedThemeModel.getBottomLine());
                    Drawable background = ThemeUtils.loadDrawable(downloadedThemeModel.getBackground(false));
                    Drawable keyboardIcon = NewKeyboardThemeActivity.this.getResources().getDrawable(DrawableIds.keyboard_icon);
                    Drawable keyImage = ThemeUtils.loadDrawable(downloadedThemeModel.getKeyImage(0));
                    Drawable keyImage2 = ThemeUtils.loadDrawable(downloadedThemeModel.getKeyIconImage());

                    int normalColor = Color.parseColor(downloadedThemeModel.getNormalColor());
                    int pressColor = Color.parseColor(downloadedThemeModel.getPressColor());

                    // One drawable per sample key, since a Drawable keeps its bounds and state per
                    // view it is attached to.
                    Drawable rect1 = ThemeUtils.createKeyDrawable(normalColor, pressColor);
                    Drawable rect2 = ThemeUtils.createKeyDrawable(normalColor, pressColor);
                    Drawable rect3 = ThemeUtils.createKeyDrawable(normalColor, pressColor);
                    Drawable rect4 = ThemeUtils.createKeyDrawable(normalColor, pressColor);
                    Drawable rect5 = ThemeUtils.createKeyDrawable(normalColor, pressColor);
                    Drawable rect6 = ThemeUtils.createKeyDrawable(normalColor, pressColor);

                    keyColorLayout1.setBackgroundDrawable(rect1);
                    keyColorLayout2.setBackgroundDrawable(rect2);
                    keyColorLayout3.setBackgroundDrawable(rect3);
                    keyColorLayout4.setBackgroundDrawable(rect4);
                    keyColorLayout5.setBackgroundDrawable(rect5);
                    keyColorLayout6.setBackgroundDrawable(rect6);

                    int txtColor = Color.parseColor(downloadedThemeModel.getHeaderColor());

                    headerBar.setBackgroundColor(txtColor);
                    topLineImage.setBackgroundDrawable(topLine);
                    bottomLineImage.setBackgroundDrawable(bottomLine);
                    bgImage.setBackgroundDrawable(background);
                    keyboardIconImage.setImageDrawable(keyboardIcon);

                    keyImage1.setBackgroundDrawable(keyImage);
                    this.keyImage2.setBackgroundDrawable(keyImage2);

                    // The model's alpha is stored first so the crop task and the posted runnable
                    // reuse it.
                    bgAlpha = downloadedThemeModel.getBgAlpha();
                    keyboardView.setBackgroundDrawable(bg);

                    if (keyboardView.getBackground() != null) {
                        Logger.debug("kv.getBackground() is not null");
                        keyboardView.getBackground().setAlpha(bgAlpha);
                    } else {
                        Logger.debug("kv.getBackground() is null");
                    }

                    // The panel opens only after every themed view is set, so a failure above
                    // never shows a half-painted preview.
                    bottomPanel.setVisibility(View.VISIBLE);
                    optionPanelBottom.setVisibility(View.VISIBLE);
                    optionPanel.setVisibility(View.VISIBLE);

                    // downloaded=true makes setKeySize use the downloaded model for the sample
                    // keyboard.
                    setKeyboardView(previewEnabled, true);

                    try {
                        // Posted so it runs after layout, when the keyboard view has its final
                        // width and height. With an original background image the crop task fits
                        // it to that size; otherwise the plain background is set again with the
                        // alpha.
                        keyboardView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!TextUtils.isEmpty(downloadedThemeModel.getBgOriginImage())) {
                                    CropBackgroundTask task = new CropBackgroundTask(keyboardView.getWidth(), keyboardView.getHeight());
                                    task.execute();
                                } else {
                                    Log.e("TAG", "kksskk kv setbackgrounddrawable");
                                    keyboardView.setBackgroundDrawable(bg);

                                    if (keyboardView.getBackground() != null) {
                                        keyboardView.getBackground().setAlpha(bgAlpha);
                                    }
                                }

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    loadingLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Logger.debug("mThemeModel is null");
            }
        }
    }

    /**
     * Only records the name in the field and in args; nothing is repainted and the fragments are
     * not told.
     */
    public void setUsedTheme(String used) {
        usedThemeName = used;
        if(args!=null)
            args.putString("used_theme", used);

        Log.e("TAG", "setUsedTheme :: " + usedThemeName);

    }

    /**
     * Startup step: adds the normal-theme list fragment, reads two keyboard preferences, builds
     * the sample keyboard, then paints the preview from the used theme (mode 1). Adding the
     * fragment also creates fragmentManager, which replaceFragment needs before any tab switch
     * works. A painting failure is printed and leaves the remaining views unthemed.
     */
    private void applyUsedTheme() {

        themeFragment = new ThemeFragment();
        args.putString("used_theme", usedThemeName);
        themeFragment.setArguments(args);
        addFragment(themeFragment);

        // Both flags are read before setKeyboardView, which uses them to pick the layout and turn
        // on key preview.
        qwertyNumber = PrefsHelper.getBoolean(this, "qwerty_num_setting");
        previewEnabled = PrefsHelper.getBoolean(this, "preview_setting");
        setKeyboardView(previewEnabled, false);
        keyboardView.setOnKeyboardActionListener(keyboardActionListener);

        usedThemeModel = ThemeUtils.getThemeModel(NewKeyboardThemeActivity.this, 1);

        if (usedThemeModel != null) {

            if (keyboardView != null) {
                try {

                    ThemeUtils.loadColor(this, usedThemeModel.getKeyTextColor());
                    ThemeUtils.loadColor(this, usedThemeModel.getCallKeyTextColor());

                    ThemeUtils.loadColor(this, usedThemeModel.getTabColor());
                    ThemeUtils.loadColor(this, usedThemeModel.getCallTabColor());

                    Drawable bg = ThemeUtils.loadDrawable(usedThemeModel.getBgImage());

                    int bgColor = Color.parseColor(usedThemeModel.getTextColor());
                    Logger.debug("txtColor :: " + bgColor);
                    Drawable topLine = ThemeUtils.loadDrawable(usedThemeModel.getTopLine());
                    Drawable bottomLine = ThemeUtils.loadDrawable(usedThemeModel.getBottomLine());
                    Drawable background = ThemeUtils.loadDrawable(usedThemeModel.getBackground(false));
                    Drawable keyboardIcon = NewKeyboardThemeActivity.this.getResources().getDrawable(DrawableIds.keyboard_icon);
                    Drawable keyImage = ThemeUtils.loadDrawable(usedThemeModel.getKeyImage(0));
                    Drawable keyImage2 = ThemeUtils.loadDrawable(usedThemeModel.getKeyIconImage());

                    int normalColor = Color.parseColor(usedThemeModel.getNormalColor());
                    int pressColor = Color.parseColor(usedThemeModel.getPressColor());

                    Drawable rect1 = ThemeUtils.createKeyDrawable(normalColor, pressColor);
                    Drawable rect2 = ThemeUtils.createKeyDrawable(normalColor, pressColor);
                    Drawable rect3 = ThemeUtils.createKeyDrawable(normalColor, pressColor);
                    Drawable rect4 = ThemeUtils.createKeyDrawable(normalColor, pressColor);
                    Drawable rect5 = ThemeUtils.createKeyDrawable(normalColor, pressColor);
                    Drawable rect6 = ThemeUtils.createKeyDrawable(normalColor, pressColor);

                    keyColorLayout1.setBackgroundDrawable(rect1);
                    keyColorLayout2.setBackgroundDrawable(rect2);
                    keyColorLayout3.setBackgroundDrawable(rect3);
                    keyColorLayout4.setBackgroundDrawable(rect4);
                    keyColorLayout5.setBackgroundDrawable(rect5);
                    keyColorLayout6.setBackgroundDrawable(rect6);

                    int txtColor = Color.parseColor(usedThemeModel.getHeaderColor());

                    headerBar.setBackgroundColor(txtColor);
                    topLineImage.setBackgroundDrawable(topLine);
                    bottomLineImage.setBackgroundDrawable(bottomLine);
                    bgImage.setBackgroundDrawable(background);
                    keyboardIconImage.setImageDrawable(keyboardIcon);

                    keyImage1.setBackgroundDrawable(keyImage);
                    this.keyImage2.setBackgroundDrawable(keyImage2);

                    bgAlpha = usedThemeModel.getBgAlpha();
                    keyboardView.setBackgroundDrawable(bg);

                    if (keyboardView.getBackground() != null) {
                        Logger.debug("kv.getBackground() is not null");
                        keyboardView.getBackground().setAlpha(bgAlpha);
                    } else {
                        Logger.debug("kv.getBackground() is null");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Confirm step after the mode 0 cleanup. It rebuilds the JSON from the folder named after
     * currentTheme but paints from downloadedThemeModel, parsed earlier; the JSON is what gets
     * saved. The overlay stays visible for the whole step and is hidden at the end on every path.
     */
    private void applyDownloadedTheme() {
        loadingLayout.setVisibility(View.VISIBLE);

        JSONObject jResult = new JSONObject();

        // This is the folder the unzip moved files into, named by currentTheme rather than by
        // downloadedThemeName.
        String destination = NewKeyboardThemeActivity.this.getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator + currentTheme.getThemeName() + File.separator;

        File file = new File(destination);
        if (file.exists()) {
            File[] files = file.listFiles();

            String result = "";
            if (files.length > 0) {

                for (int i = 0; i < files.length; i++) {
                    File inFile = files[i];
                    if (inFile.isDirectory()) {
                        Logger.debug("inFile directory name :: " + inFile.getName());
                    } else {

                        Logger.info("inFile not directory name :: " + inFile.getName());
                        jResult = putResourceKey(jResult, inFile.getName(), destination);
                    }
                }

                try {
                    jResult.put("theme_name", currentTheme.getThemeName());
                    jResult.put("theme_title", currentTheme.getTitle());

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                result = jResult.toString();
            }

            // The downloaded theme becomes the used one before anything is painted or saved.
            usedThemeName = downloadedThemeName;
            usedThemeModel = downloadedThemeModel;

            if (usedThemeModel != null) {
                Logger.debug("mThemeModel is not null");

                try {
                    // Persists the JSON string through KeyboardSettings, with open() called first.
                    KeyboardSettings settings = new KeyboardSettings(this);
                    settings.open();
                    settings.saveTheme(result);

                    keyboardView.setThemeModel(usedThemeModel);

                    double scale = ThemeUtils.getScale(NewKeyboardThemeActivity.this);
                    Logger.debug("scale :: " + scale);

                    if (scale != 1 && usedThemeModel != null) {
                        Log.e("TAG", "kksskk scale is not 1");
                        Logger.debug("scale is not 1");

                        ThemeUtils.resizeImage(usedThemeModel.getDeleteKeyImage(), Bitmap.CompressFormat.PNG, 100, scale);
                        ThemeUtils.resizeImage(usedThemeModel.getShiftImage(), Bitmap.CompressFormat.PNG, 100, scale);
                        ThemeUtils.resizeImage(usedThemeModel.getEnterImage(), Bitmap.CompressFormat.PNG, 100, scale);
                        ThemeUtils.resizeImage(usedThemeModel.getSpaceImage(), Bitmap.CompressFormat.PNG, 100, scale);
                        ThemeUtils.resizeImage(usedThemeModel.getEmojiImage(), Bitmap.CompressFormat.PNG, 100, scale);
                        ThemeUtils.resizeImage(usedThemeModel.getSymbolKeyImage(), Bitmap.CompressFormat.PNG, 100, scale);
                        ThemeUtils.resizeImage(usedThemeModel.getLangKeyImage(), Bitmap.CompressFormat.PNG, 100, scale);
                        ThemeUtils.resizeImage(usedThemeModel.getSearchEnterImage(), Bitmap.CompressFormat.PNG, 100, scale);

                        if (!TextUtils.isEmpty(usedThemeModel.getShiftImage1()))
                            ThemeUtils.resizeImage(usedThemeModel.getShiftImage1(), Bitmap.CompressFormat.PNG, 100, scale);

                        if (!TextUtils.isEmpty(usedThemeModel.getShiftImage2()))
                            ThemeUtils.resizeImage(usedThemeModel.getShiftImage2(), Bitmap.CompressFormat.PNG, 100, scale);
                    } else {
                        Logger.debug("scale is 1");
                        Log.e("TAG", "kksskk scale is 1");
                    }

                    ThemeUtils.loadColor(this, usedThemeModel.getKeyTextColor());
                    ThemeUtils.loadColor(this, usedThemeModel.getCallKeyTextColor());

                    ThemeUtils.loadColor(this, usedThemeModel.getTabColor());
                    ThemeUtils.loadColor(this, usedThemeModel.getCallTabColor());

                    Drawable bg = ThemeUtils.loadDrawable(usedThemeModel.getBgImage());

                    int bgColor = Color.parseColor(usedThemeModel.getTextColor());
                    Logger.debug("txtColor :: " + bgColor);
                    Drawable topLine = ThemeUtils.loadDrawable(usedThemeModel.getTopLine());
                    Drawable bottomLine = ThemeUtils.loadDrawable(usedThemeModel.getBottomLine());
                    Drawable background = ThemeUtils.loadDrawable(usedThemeModel.getBackground(false));
                    Drawable keyboardIcon = NewKeyboardThemeActivity.this.getResources().getDrawable(DrawableIds.keyboard_icon);
                    Drawable keyImage = ThemeUtils.loadDrawable(usedThemeModel.getKeyImage(0));
                    Drawable keyImage2 = ThemeUtils.loadDrawable(usedThemeModel.getKeyIconImage());

                    int normalColor = Color.parseColor(usedThemeModel.getNormalColor());
                    int pressColor = Color.parseColor(usedThemeModel.getPressColor());

                    Drawable rect1 = ThemeUtils.createKeyDrawable(normalColor, pressColor);
                    Drawable rect2 = ThemeUtils.createKeyDrawable(normalColor, pressColor);
                    Drawable rect3 = ThemeUtils.createKeyDrawable(normalColor, pressColor);
                    Drawable rect4 = ThemeUtils.createKeyDrawable(normalColor, pressColor);
                    Drawable rect5 = ThemeUtils.createKeyDrawable(normalColor, pressColor);
                    Drawable rect6 = ThemeUtils.createKeyDrawable(normalColor, pressColor);

                    keyColorLayout1.setBackgroundDrawable(rect1);
                    keyColorLayout2.setBackgroundDrawable(rect2);
                    keyColorLayout3.setBackgroundDrawable(rect3);
                    keyColorLayout4.setBackgroundDrawable(rect4);
                    keyColorLayout5.setBackgroundDrawable(rect5);
                    keyColorLayout6.setBackgroundDrawable(rect6);

                    int txtColor = Color.parseColor(usedThemeModel.getHeaderColor());

                    headerBar.setBackgroundColor(txtColor);
                    topLineImage.setBackgroundDrawable(topLine);
                    bottomLineImage.setBackgroundDrawable(bottomLine);
                    bgImage.setBackgroundDrawable(background);
                    keyboardIconImage.setImageDrawable(keyboardIcon);

                    keyImage1.setBackgroundDrawable(keyImage);
                    this.keyImage2.setBackgroundDrawable(keyImage2);

                    bgAlpha = usedThemeModel.getBgAlpha();
                    keyboardView.setBackgroundDrawable(bg);

                    if (keyboardView.getBackground() != null) {
                        Logger.debug("kv.getBackground() is not null");
                        keyboardView.getBackground().setAlpha(bgAlpha);
                    } else {
                        Logger.debug("kv.getBackground() is null");
                    }

                    // Rebuilt with downloaded=false, since the theme is now the used one and
                    // setKeySize gets no model.
                    setKeyboardView(previewEnabled, false);

                    // args and every existing fragment receive the new used theme name.
                    args.putString("used_theme", usedThemeName);

                    if (themeFragment != null)
                        themeFragment.setUsedTheme(usedThemeName);

                    if (editThemeFragment != null)
                        editThemeFragment.setUsedTheme(usedThemeName);

                    if (starThemeFragment != null)
                        starThemeFragment.setUsedTheme(usedThemeName);

                    try {
                        keyboardView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!TextUtils.isEmpty(usedThemeModel.getBgOriginImage())) {
                                    CropBackgroundTask task = new CropBackgroundTask(keyboardView.getWidth(), keyboardView.getHeight());
                                    task.execute();
                                } else {
                                    Log.e("TAG", "kksskk kv setbackgrounddrawable");
                                    keyboardView.setBackgroundDrawable(bg);

                                    if (keyboardView.getBackground() != null) {
                                        keyboardView.getBackground().setAlpha(bgAlpha);
                                    }
                                }

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Announces the change with an implicit broadcast that carries no extras.
                    sendBroadcast(new Intent("THEME_CHANGE"));

                    // Sends the selected theme's server id; the reply is ignored.
                    registerMyTheme(pendingThemeId);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Logger.debug("mThemeModel is null");
            }
        }
        // Also runs when the folder is missing, so the overlay never stays visible after this
        // step.
        loadingLayout.setVisibility(View.GONE);
    }


    /**
     * Returns the file's text for putColorInfo; an IOException is rethrown as a RuntimeException.
     */
    private String readFileText(String fileName, String directoryPath) {
        try {

            File file = new File(directoryPath + fileName);
            FileInputStream fis = new FileInputStream(file);
            Reader reader = new InputStreamReader(fis);

            // The buffer is sized from available(), which for a local file is its byte count. For
            // ASCII content such as a JSON color file that is one char per byte.
            char[] input = new char[fis.available()];
            reader.read(input);
            reader.close();

            return new String(input);
        } catch (IOException e) {

            throw new RuntimeException(e);
        }
    }

    /**
     * Switches the content area and the header controls to the given tab, creating a new fragment
     * each time with the shared args.
     */
    private void selectTab(int icon) {

        // Re-selecting the current tab does nothing; at startup this includes the normal tab.
        if (currentTab == icon) return;


        if (icon == TAB_NORMAL_THEME) {
            currentTab = TAB_NORMAL_THEME;

            // The other two references are dropped so null checks elsewhere show which tab is
            // live.
            starThemeFragment = null;
            editThemeFragment = null;

            themeFragment = new ThemeFragment();
            themeFragment.setArguments(args);
            replaceFragment(themeFragment);

            setGuideVisibility(View.VISIBLE);

            searchLayout.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
            editNoticeText.setVisibility(View.GONE);
            deleteCountText.setVisibility(View.GONE);
            hideActionLayout();
        } else if (icon == TAB_STAR_THEME) {
            currentTab = TAB_STAR_THEME;
            themeFragment = null;
            editThemeFragment = null;

            starThemeFragment = new StarThemeFragment();
            starThemeFragment.setArguments(args);
            replaceFragment(starThemeFragment);

            // Once hideNormalTabs has run, the star tab also hides the search button.
            if(normalTabHidden)
                searchLayout.setVisibility(View.GONE);
            else
                searchLayout.setVisibility(View.VISIBLE);

            setGuideVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
            editNoticeText.setVisibility(View.GONE);
            deleteCountText.setVisibility(View.GONE);
            hideActionLayout();
        } else if (icon == TAB_EDIT) {
            currentTab = TAB_EDIT;

            themeFragment = null;
            starThemeFragment = null;

            editThemeFragment = new EditThemeFragment();
            editThemeFragment.setArguments(args);
            replaceFragment(editThemeFragment);

            searchLayout.setVisibility(View.GONE);

            setGuideVisibility(View.GONE);

            editLayout.setVisibility(View.VISIBLE);
            editNoticeText.setVisibility(View.GONE);
            deleteCountText.setVisibility(View.GONE);

            hideActionLayout();
        }

        updateTabColors(currentTab);
    }


    /**
     * Does nothing until addFragment has created fragmentManager, which happens in applyUsedTheme;
     * each call commits its own transaction.
     */
    private void replaceFragment(Fragment fragment) {
        if (fragmentManager == null || fragment == null)
            return;

        fragmentManager.beginTransaction().replace(ViewIds.frame, fragment).commit();
    }


    /**
     * Adds the first fragment into the content frame, creating the manager and a transaction on
     * first use.
     */
    private void addFragment(Fragment fragment) {
        if (fragment == null)
            return;

        if (fragmentManager == null)
            fragmentManager = getSupportFragmentManager();

        if (fragmentTransaction == null)
            fragmentTransaction = fragmentManager.beginTransaction();

        //메인 프래그먼트 추가
        fragmentTransaction.add(ViewIds.frame, fragment);
        fragmentTransaction.commit();
    }

    /**
     * The selected tab gets its _on icon and #1074db text, and the other two get their plain icons
     * and #b5b5b5; an unknown index changes nothing.
     */
    private void updateTabColors(int icon) {
        if (icon == TAB_NORMAL_THEME) {
            tabIconNormal.setBackgroundResource(DrawableIds.aikbd_theme_keyboard_icon_on);
            tabIconStar.setBackgroundResource(DrawableIds.aikbd_theme_star_icon);
            tabIconEdit.setBackgroundResource(DrawableIds.aikbd_theme_edit_icon);

            tabLabelNormal.setTextColor(Color.parseColor("#1074db"));
            tabLabelStar.setTextColor(Color.parseColor("#b5b5b5"));
            tabLabelEdit.setTextColor(Color.parseColor("#b5b5b5"));
        } else if (icon == TAB_STAR_THEME) {
            tabIconNormal.setBackgroundResource(DrawableIds.aikbd_theme_keyboard_icon);
            tabIconStar.setBackgroundResource(DrawableIds.aikbd_theme_star_icon_on);
            tabIconEdit.setBackgroundResource(DrawableIds.aikbd_theme_edit_icon);

            tabLabelNormal.setTextColor(Color.parseColor("#b5b5b5"));
            tabLabelStar.setTextColor(Color.parseColor("#1074db"));
            tabLabelEdit.setTextColor(Color.parseColor("#b5b5b5"));
        } else if (icon == TAB_EDIT) {
            tabIconNormal.setBackgroundResource(DrawableIds.aikbd_theme_keyboard_icon);
            tabIconStar.setBackgroundResource(DrawableIds.aikbd_theme_star_icon);
            tabIconEdit.setBackgroundResource(DrawableIds.aikbd_theme_edit_icon_on);

            tabLabelNormal.setTextColor(Color.parseColor("#b5b5b5"));
            tabLabelStar.setTextColor(Color.parseColor("#b5b5b5"));
            tabLabelEdit.setTextColor(Color.parseColor("#1074db"));
        }
    }

    /**
     * Rebuilds the sample keyboard from preferences: keyboard_mode picks the layout XML,
     * keyboard_size_level scales key heights, and isPreview enables key preview for modes 2 and 4.
     * downloaded picks which setKeySize overload runs.
     */
    private void setKeyboardView(boolean isPreview, boolean downloaded) {

        // A negative stored mode is treated as 0, the first qwerty layout.
        int kind = PrefsHelper.getInt(this, "keyboard_mode");

        if (kind < 0)
            kind = 0;
        Logger.debug("Keyboard_Background_Activity kind :: " + kind);

        int key_size;
        // A negative stored level counts as level 7.
        if (PrefsHelper.getInt(this, "keyboard_size_level") < 0) {
            key_size = 7;
        } else {
            key_size = PrefsHelper.getInt(this, "keyboard_size_level");
        }

        // Each level adds 2 percent to a 0.90 base: level 7 gives 0.14 and a factor of 1.04, level
        // 0 gives 0.90, and level 10 gives 1.10.
        float adjust_ratio = (key_size * 2) / 100.0f;

        // Formatting with Locale.US rounds to two decimals and forces a '.' separator, which
        // Float.parseFloat requires whatever the device locale.
        String finalValue = String.format(Locale.US, "%.2f", 0.9 + adjust_ratio);
        float change_size = Float.parseFloat(finalValue);

        ThemeKeyboard kbd = null;

        // Modes 0, 1, 3 and 4 each map to one layout, and any unknown mode falls back to the mode
        // 0 layout.
        if (kind == 0) {

            kbd = new ThemeKeyboard(this, XmlIds.aikbd_qwerty_user_dic);

            scaleKeyboardKeys(kbd, change_size);

            keyboardView.setKeyboard(kbd);
            keyboardView.setPreviewEnabled(false);

        } else if (kind == 1) {
            kbd = new ThemeKeyboard(this, XmlIds.aikbd_qwerty_user_dic_kr);

            scaleKeyboardKeys(kbd, change_size);

            keyboardView.setKeyboard(kbd);
            keyboardView.setPreviewEnabled(false);

        } else if (kind == 2) {
            // Mode 2 shows the number layout when qwertyNumber is set and the preview layout
            // otherwise.
            kbd = new ThemeKeyboard(this,
                    qwertyNumber ? XmlIds.aikbd_number_user_dic
                            : XmlIds.aikbd_preview_user_dic);

            scaleKeyboardKeys(kbd, change_size);
            keyboardView.setKeyboard(kbd);

            // Only modes 2 and 4 honor isPreview; all other modes turn key preview off.
            if (!isPreview)
                keyboardView.setPreviewEnabled(false);
            else
                keyboardView.setPreviewEnabled(true);

        } else if (kind == 3) {
            kbd = new ThemeKeyboard(this, XmlIds.aikbd_symbols_user_dic);

            scaleKeyboardKeys(kbd, change_size);

            keyboardView.setKeyboard(kbd);
            keyboardView.setPreviewEnabled(false);

        } else if (kind == 4) {
            kbd = new ThemeKeyboard(this, XmlIds.aikbd_keypad_user_dic);

            scaleKeyboardKeys(kbd, change_size);

            keyboardView.setKeyboard(kbd);

            if (!isPreview)
                keyboardView.setPreviewEnabled(false);
            else
                keyboardView.setPreviewEnabled(true);

        } else {
            kbd = new ThemeKeyboard(this, XmlIds.aikbd_qwerty_user_dic);
            scaleKeyboardKeys(kbd, change_size);

            keyboardView.setKeyboard(kbd);
            keyboardView.setPreviewEnabled(false);

        }

        // Reset runs after the keyboard is set, and setKeySize runs after the reset.
        keyboardView.resetKeyboard();

        // The downloaded model is passed only while previewing a theme that is not applied yet.
        if (downloaded) {
            keyboardView.setKeySize(key_size, downloadedThemeModel);
        } else {
            keyboardView.setKeySize(key_size);
        }
    }

    /**
     * Scales each key's height and top edge by ratio, truncating to int; widths and x positions
     * stay as they are. Example: a key with y 300 and height 100 at ratio 1.04 becomes y 312 and
     * height 104, reaching 416. A keyboard with no keys gets height 0.
     */
    private void scaleKeyboardKeys(ThemeKeyboard keyboard, double ratio) {
        int keyboardHeight = 0;
        for (Keyboard.Key k : keyboard.getKeys()) {
            // Scaling y together with height keeps rows stacked without gaps or overlap.
            k.height = (int) (k.height * ratio);
            k.y = (int) (k.y * ratio);
            keyboardHeight = Math.max(keyboardHeight, k.y + k.height);
        }

        // The height passed on is the lowest key's bottom edge.
        keyboard.setKeyboardHeight(keyboardHeight);
        Logger.debug("adjustKeyboardKeyHeight width :: " + keyboard.getMinWidth());
        Logger.debug("adjustKeyboardKeyHeight height :: " + keyboard.getHeight());
    }

    /**
     * True if any theme's delete-warn flag is exactly "Y"; a null or empty list returns false.
     */
    private boolean hasDeleteWarnTheme(ArrayList<ThemeItem> themes) {
        if (themes != null && themes.size() > 0) {
            for (int i = 0; i < themes.size(); i++) {
                if ("Y".equals(themes.get(i).getDeleteWarnYn())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Flagged themes need confirmation through DeleteConfirmDialog, and cancelling deletes
     * nothing; otherwise deletion starts at once.
     */
    private void requestDeleteThemes() {
        if (hasDeleteWarnTheme(selectedThemes)) {
            new DeleteConfirmDialog(this, new DeleteConfirmDialog.DeleteConfirmCallback() {
                @Override
                public void onConfirm() {
                    deleteSelectedThemes();
                }

                @Override
                public void cancel() {
                }
            }).show();
        } else {
            deleteSelectedThemes();
        }
    }

    /**
     * Marks the edit fragment as deleting, then asks the server to delete selectedThemes. On
     * success the header returns to the edit tab's normal state, the fragment reloads and a toast
     * reports the count.
     */
    private void deleteSelectedThemes() {
        if (editThemeFragment != null)
            editThemeFragment.setDeleting(true);

        ApiClient api = new ApiClient(this);
        api.deleteThemes(selectedThemes, new ApiClient.ApiCallback() {
            @Override
            public void onResult(boolean success, Object data) {
                // Leaving the edit tab clears editThemeFragment, so a reply that arrives
                // afterwards changes nothing on screen.
                if (success && editThemeFragment != null) {
                    deleteCountText.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.GONE);
                    setGuideVisibility(View.GONE);
                    setGuideVisibility(View.GONE);
                    editLayout.setVisibility(View.VISIBLE);
                    editNoticeText.setVisibility(View.GONE);
                    editThemeFragment.refreshThemes();
                    showToast(selectedThemes.size() + "개의 테마를 삭제하였습니다.");
                }
            }
        });
    }

    /**
     * Sends the theme id to the server with an empty callback, so the outcome does not affect this
     * screen.
     */
    private void registerMyTheme(String currentTheme) {
        Log.e("TAG", "registMyTheme idx :: " + currentTheme);
        ApiClient api = new ApiClient(this);
        api.registerMyTheme(currentTheme, new ApiClient.ApiCallback() {
            @Override
            public void onResult(boolean success, Object data) {

            }
        });
    }

    /**
     * With isMyTheme true, downloads the my-theme archive to <THEME>/<my-theme file name>; with
     * false, the theme archive to <THEME>/<theme file name>. UnzipThemeTask later recomputes both
     * paths from currentTheme.
     */
    private void downloadTheme(boolean isMyTheme) {
        String destinationPath;
        String destDirName;
        String downloadUrl;

        if (isMyTheme) {
            destinationPath = getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator + currentTheme.getMyThemeFileName();
            destDirName = currentTheme.getMyThemeDirName();
            downloadUrl = currentTheme.getMyThemeUrl();
        } else {
            destinationPath = getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator + currentTheme.getThemeFileName();
            destDirName = currentTheme.getThemeDirName();
            downloadUrl = currentTheme.getThemeUrl();
        }

        DownloadThemeTask downloadThemeTask = new DownloadThemeTask(destinationPath, destDirName, isMyTheme);
        downloadThemeTask.execute(downloadUrl);
    }

    /**
     * Handles a theme picked in a list. The action button is hidden when the title equals the
     * applied theme's title. Otherwise it is labeled by state: purchased gets the cancel text,
     * unpurchased with a price above 0 gets the buy text, and a free one the cancel text. Titles
     * are compared here, names in updateSelectedTheme.
     */
    public void onThemeSelected(ThemeItem item) {
        if(usedThemeModel.getThemeTitle().equals(item.getTitle())){
            actionButton.setVisibility(View.GONE);
        }else{
            if(item.getPurchasedYn().equalsIgnoreCase("y")) {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(StringRes.app_cancel_text);
            }else{
                actionButton.setVisibility(View.VISIBLE);
                if(item.getPrice()>0){
                    actionButton.setText(StringRes.app_theme_buy_text);
                }else {
                    actionButton.setText(StringRes.app_cancel_text);
                }
            }
        }

        updateSelectedTheme(item);
    }

    /**
     * Lets a fragment reveal the select-all action, which selectTab hides again on every tab
     * switch.
     */
    public void showActionLayout() {
        actionLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Starts or toggles the preview for a picked item.
     */
    private void updateSelectedTheme(ThemeItem item) {

        // Ignored while loading, so a running download chain keeps its currentTheme.
        if(loadingLayout.getVisibility()==View.VISIBLE) return ;

        currentTheme = item;
        Logger.error(item.toString());

        // A theme whose name differs from the used one starts the download chain via message 0;
        // picking the used theme toggles the option panel instead.
        if(!currentTheme.getThemeName().equals(usedThemeName)){
            pendingThemeId = item.getIdx();
            messageHandler.sendEmptyMessage(0);
        }else{
            if(optionPanel.getVisibility()==View.VISIBLE){
                bottomPanel.setVisibility(View.GONE);
                optionPanelBottom.setVisibility(View.GONE);
                optionPanel.setVisibility(View.GONE);
            }else{
                bottomPanel.setVisibility(View.VISIBLE);
                optionPanelBottom.setVisibility(View.VISIBLE);
                optionPanel.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Copies the list, so later changes to the caller's list do not affect deletion. More than
     * zero entries shows the count label as the delete button; an empty list hides it.
     */
    public void setDeleteTheme(ArrayList<ThemeItem> delList){
        Log.e("TAG", " setDeleteTheme called infos.size :: " + delList.size());

        selectedThemes = new ArrayList<>();
        selectedThemes.addAll(delList);

        if(selectedThemes.size()>0){
            deleteCountText.setText(selectedThemes.size() + "개 테마 삭제");
            deleteCountText.setVisibility(View.VISIBLE);
        }else{
            deleteCountText.setVisibility(View.GONE);
        }
    }

    /**
     * Apply step: runs the cleanup around the downloaded theme's folder in mode 0, whose
     * completion applies it via message 2, and closes the option panel at once.
     */
    public void onDeleteTheme(){

        DeleteThemeTask deleteThemeTask = new DeleteThemeTask(0);
        deleteThemeTask.execute(getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator + downloadedThemeName);

        if (optionPanel.getVisibility() == View.VISIBLE) {
            bottomPanel.setVisibility(View.GONE);
            optionPanelBottom.setVisibility(View.GONE);
            optionPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a long toast; where a view is available its text is white and centered and its
     * background is tinted with the app's blue.
     */
    public void showToast(String message){
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);

        View view = toast.getView();
        // A text toast has no view of its own from Android 11 on, and is shown unstyled there.
        if (view == null) { toast.show(); return; }

        // This lookup relies on the platform toast layout's message id.
        TextView text = (TextView) view.findViewById(android.R.id.message);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);

        // API 21 and later tint through a tint list; older versions wrap the background and set
        // its tint.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, ColorIds.blue)));
        } else {
            Drawable toastDrawable = DrawableCompat.wrap(view.getBackground());
            DrawableCompat.setTint(toastDrawable, ContextCompat.getColor(this, ColorIds.blue));
            view.setBackground(toastDrawable);
        }

        toast.show();
    }

    /**
     * Example: when GUIDE_VISIBLE_DATE equals CommonUtil.getTodayDate(), a VISIBLE request hides
     * the guide instead. On any other day the guide shows and hides itself after 5000 ms. A GONE
     * request hides it without that check.
     */
    private void setGuideVisibility(int isVisibility){

        if(isVisibility==View.VISIBLE){
            String date = PrefsHelper.getString(NewKeyboardThemeActivity.this, "GUIDE_VISIBLE_DATE");

            if(!TextUtils.isEmpty(date)){
                if(date.equals(CommonUtil.getTodayDate())){
                    if(guideImage!=null){
                        guideImage.setVisibility(View.GONE);
                        return ;
                    }
                }
            }
        }

        if(guideImage!=null){
            guideImage.setVisibility(isVisibility);

            if(isVisibility==View.VISIBLE){

                // Any pending hide is cancelled, so a repeated show restarts the full 5-second
                // period.
                if(guideHandler!=null&&hideGuideRunnable!=null)
                    guideHandler.removeCallbacks(hideGuideRunnable);

                guideHandler = new Handler();
                hideGuideRunnable = new Runnable() {
                    @Override
                    public void run() {
                        guideImage.setVisibility(View.GONE);
                    }
                };

                guideHandler.postDelayed(hideGuideRunnable, 5000);
            }
        }
    }

    /**
     * Set by hideNormalTabs and never cleared here; selectTab reads it to keep search hidden on
     * the star tab.
     */
    private boolean normalTabHidden = false;
    /**
     * Hides the search button and guide right away; the flag makes later star-tab switches keep
     * search hidden.
     */
    public void hideNormalTabs(){

        normalTabHidden = true;
        searchLayout.setVisibility(View.GONE);
        guideImage.setVisibility(View.GONE);
    }

    public void hideActionLayout(){
        actionLayout.setVisibility(View.GONE);
    }

    /**
     * Only a RESULT_OK reply to the search request with a non-empty SELECTED_THEME updates the
     * used name and args; nothing is repainted.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("TAG", "resultCode :: " + resultCode + " , requestCode :: " + requestCode);

        if (resultCode == RESULT_OK && requestCode == 15238) {
            if(data!=null){
                Log.e("TAG", "data not null");
                String selected = data.getStringExtra("SELECTED_THEME");
                Log.e("TAG", "selected :: " + selected);
                if(!TextUtils.isEmpty(selected)){
                    usedThemeName = selected;
                    args.putString("used_theme", selected);
                }
            }else{
                Log.e("TAG", "data null");
            }
        }
    }

    /**
     * Fits the theme's original background image to the keyboard view. It scales the image to the
     * view width keeping the aspect ratio and center-crops the height. It then overwrites the
     * background image file with the result and sets it as the view background. The width and
     * height are taken when the task is created, after layout.
     */
    public class CropBackgroundTask extends AsyncTask<Void, String, Boolean> {

        int cropWidth = -1;
        int cropHeight = -1;

        public CropBackgroundTask(int width, int height) {
            cropWidth = width;
            cropHeight = height;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... key) {

            // Reads downloadedThemeModel in both paths; after applyDownloadedTheme it is the same
            // object as usedThemeModel.
            Bitmap originBm = ThemeUtils.loadBitmap(downloadedThemeModel.getBgOriginImage());

            int bmWidth = originBm.getWidth();
            int bmHeight = originBm.getHeight();

            Logger.debug("crop keyboard width :: " + cropWidth);
            Logger.debug("crop keyboard height :: " + cropHeight);
            Logger.debug("crop bitmap width :: " + bmWidth);
            Logger.debug("crop bitmap height :: " + bmHeight);

            if (cropWidth > 0) {

                // Example: a 1080x700 view and a 720x600 image give a ratio of 1.5, so the image
                // is scaled to 1080x900. Then startY = (900 - 700) / 2 = 100, and a 1080x700 band
                // from y 100 is kept.
                float m_ratio = (float) cropWidth / (float) bmWidth;

                Logger.debug("crop m_ratio :: " + m_ratio);

                if (cropWidth == bmWidth) m_ratio = 1; //이미지 사이즈와 키보드 크기가 같다면..1

                float tempResizeWidth = bmWidth * m_ratio;
                float tempResizeHeight = bmHeight * m_ratio;

                Logger.debug("crop tempResizeWidth :: " + tempResizeWidth);
                Logger.debug("crop tempResizeHeight :: " + tempResizeHeight);

                Bitmap resizeBm = Bitmap.createScaledBitmap(originBm, (int) tempResizeWidth, (int) tempResizeHeight, true);

                int startY = 0;

                // An image no taller than the view after scaling keeps its full height from the
                // top. For example, 1440x800 in a 1080x700 view scales to 1080x600 and is not cut.
                if (tempResizeHeight <= cropHeight) {
                    startY = 0;
                } else {

                    startY = (int) ((tempResizeHeight - cropHeight) / 2.0f);
                    Logger.debug("crop tempResizeHeight :: " + tempResizeHeight);
                    Logger.debug("crop startY :: " + startY);
                    tempResizeHeight = cropHeight;
                }

                Bitmap cropBm = Bitmap.createBitmap(resizeBm, 0, startY, (int) tempResizeWidth, (int) tempResizeHeight);

                // Example: <THEME>/t/aikbd_img_keyboard_bg.png splits into fileName
                // aikbd_img_keyboard_bg.png and destination <THEME>/t.
                String cropBgImgName = downloadedThemeModel.getBgImage();

                String[] imgNameArray = cropBgImgName.split("/");

                String fileName = imgNameArray[imgNameArray.length - 1];

                String destination = cropBgImgName.replaceAll("/" + fileName, "");

                File dir = new File(destination);
                cropDrawable = new BitmapDrawable(cropBm);

                // The cropped result replaces the background image file. Each run starts from the
                // original image, so repeated previews do not crop an already cropped file.
                ThemeUtils.saveBitmap(dir, fileName, cropBm, Bitmap.CompressFormat.PNG, 100);
                return true;

            }

            // A width of 0 or less means the view was not laid out, so the background set earlier
            // stays.
            return false;
        }

        /**
         * Applies the crop with the current bgAlpha, overriding the background the painting step
         * set.
         */
        @Override
        protected void onPostExecute(Boolean isTrue) {

            if (isTrue) {
                if (keyboardView != null) {
                    if (cropDrawable != null) {
                        Log.e("TAG", "kksskk kv setbackground drawable 2");
                        keyboardView.setBackgroundDrawable(cropDrawable);

                        if (keyboardView.getBackground() != null) {
                            keyboardView.getBackground().setAlpha(bgAlpha);
                        }
                    }
                }
            }

        }
    }

    /**
     * Back order: the edit fragment first, then a loading guard, then closing the panel, and
     * finally the mode 1 exit.
     */
    @Override
    public void onBackPressed() {

        // While the edit tab is showing, back goes entirely to its fragment, even during loading.
        if(editThemeFragment!=null){
            editThemeFragment.handleBackPressed();
            return ;
        }

        if(loadingLayout.getVisibility()==View.VISIBLE) return;

        if (optionPanel.getVisibility() == View.VISIBLE) {
            bottomPanel.setVisibility(View.GONE);
            optionPanelBottom.setVisibility(View.GONE);
            optionPanel.setVisibility(View.GONE);
        } else {
            DeleteThemeTask deleteThemeTask = new DeleteThemeTask(1);
            deleteThemeTask.execute(getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator + usedThemeName);
        }
    }

    /**
     * Sets up the window and layout, registers the theme broadcast receiver, then builds the
     * screen in initViews.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // From API 23 the status bar gets dark icons. Older versions draw the bar background
        // themselves, and from API 21 color it white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.parseColor("#ffffff"));
            }
        }

        setContentView(LayoutIds.activity_keyboard_theme2);

        IntentFilter filter = new IntentFilter();
        filter.addAction("THEME_DOWNLOADED");
        filter.addAction("PHOTO_SET");

        // From API 33 the receiver is registered as not exported, so broadcasts from other apps do
        // not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(themeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else registerReceiver(themeReceiver, filter);

        initViews();
    }

    /**
     * THEME_DOWNLOADED passes its used_theme extra to whichever list fragments exist; PHOTO_SET
     * clears the used theme name.
     */
    private BroadcastReceiver themeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            Log.e("TAG", "action:: " + action);

            if ("THEME_DOWNLOADED".equals(action)) {
                String selected = intent.getStringExtra("used_theme");

                if (themeFragment != null)
                    themeFragment.onThemeDownloaded(selected);

                if (starThemeFragment != null)
                    starThemeFragment.onThemeDownloaded(selected);

            }else if("PHOTO_SET".equals(action)) {
                // With the name cleared, picking any theme with a non-empty name counts as a new
                // selection and starts a download.
                setUsedTheme("");
            }
        }
    };

    /**
     * Unregisters the receiver registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (themeReceiver != null)
            unregisterReceiver(themeReceiver);

        System.gc();

    }

    /**
     * Closes the preview panel and its layers if open; onPause calls it so the screen returns
     * without a stale preview.
     */
    public void hideOptionPanel(){
        if(optionPanel.getVisibility()==View.VISIBLE){
            bottomPanel.setVisibility(View.GONE);
            optionPanelBottom.setVisibility(View.GONE);
            optionPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the preview, announces set_keyboard_off, and turns a null used name into "" in args
     * and every existing fragment.
     */
    @Override
    public void onPause() {

        hideOptionPanel();

        super.onPause();

        // Pairs with set_keyboard_on sent in onResume.
        sendBroadcast(new Intent("set_keyboard_off"));

        // Only a null or empty name is pushed to the fragments here; a real name is left
        // untouched.
        if (usedThemeName == null || TextUtils.isEmpty(usedThemeName)) {
            usedThemeName = "";
            args.putString("used_theme", "");

            if (themeFragment != null)
                themeFragment.setUsedTheme(usedThemeName);

            if (editThemeFragment != null)
                editThemeFragment.setUsedTheme(usedThemeName);

            if (starThemeFragment != null)
                starThemeFragment.setUsedTheme(usedThemeName);
        }

    }

    /**
     * Re-shows the guide except on the edit tab, subject to the once-per-day rule, and announces
     * set_keyboard_on.
     */
    @Override
    public void onResume() {

        super.onResume();

        if(currentTab!=TAB_EDIT)
            setGuideVisibility(View.VISIBLE);

        sendBroadcast(new Intent("set_keyboard_on"));
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Shows the purchase dialog for the star tab's selected item with its title and price;
     * confirming asks the server to buy it, cancelling does nothing.
     */
    private void showThemeApplyDialog() {
        ThemeItem item = starThemeFragment.getSelectedTheme();
        if (item == null) return;

        PurchaseDialog dialog = new PurchaseDialog(NewKeyboardThemeActivity.this, item.getTitle(), "" + item.getPrice(), new PurchaseDialog.ThemeApplyCallback() {
            @Override
            public void onApply() {
                checkThemePurchase(item.getIdx());
            }

            @Override
            public void cancel() {
            }
        });

        dialog.show();
    }

    /**
     * Asks the server to buy the theme. A reply whose Result is "true" in any case is passed to
     * the star fragment as a ThemeResponse. Otherwise the server's errstr is shown on the main
     * thread. A missing field, a parse error or a failed request all show a fixed retry message.
     */
    private void checkThemePurchase(String id) {

        ApiClient api = new ApiClient(NewKeyboardThemeActivity.this);
        api.purchaseTheme(id, new ApiClient.ApiCallback() {
            @Override
            public void onResult(boolean success, Object data) {
                if (success) {
                    String result = data.toString();
                    try {
                        JSONObject resultJson = new JSONObject(result);
                        // getString throws when Result or errstr is absent, which lands in the
                        // catch and shows the fixed message.
                        if (resultJson.getString("Result").equalsIgnoreCase("true")) {
                            ThemeResponse res = new ThemeResponse(result);
                            starThemeFragment.onPurchaseResult(res);
                        } else {
                            final String errorMessage = resultJson.getString("errstr");
                            NewKeyboardThemeActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    starThemeFragment.showError(errorMessage);
                                }
                            });
                        }
                    } catch (Exception e) {
                        NewKeyboardThemeActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                starThemeFragment.showError("일시적인 오류가 발생하였습니다.\n잠시 후 다시 시도해주세요!");
                            }
                        });
                    }
                } else {
                    NewKeyboardThemeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            starThemeFragment.showError("일시적인 오류가 발생하였습니다.\n잠시 후 다시 시도해주세요!");
                        }
                    });

                }
            }
        });
    }

    /**
     * Confirming opens the app's login link through an ACTION_VIEW intent; cancelling does
     * nothing.
     */
    private void showLoginDialog() {
        LoginDialog dialog = new LoginDialog(this, new LoginDialog.LoginDialogCallback() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("exampleapp://login"));

                startActivity(intent);
            }

            @Override
            public void cancel() {
            }
        });

        dialog.show();
    }

    /**
     * Shared by setGuideVisibility calls so a pending auto-hide can be cancelled before a new one
     * is scheduled.
     */
    private Handler guideHandler;
    private Runnable hideGuideRunnable;

}
