/*
 * Downloads an image on a background thread into an imagecache folder under the app's files
 * directory, then reports the result on the main thread. doInBackground derives a file name from
 * the URL and reuses the cached file if one exists. Otherwise it calls download, which follows
 * redirects by hand, writes to a temporary .part file and renames it into place. The background
 * work sets resultPath and downloaded, and onPostExecute passes them to the listener. Any failure
 * is only logged and leaves downloaded false.
 */
package com.dravedor.sdk.greenp.core;

import android.content.Context;
import android.os.AsyncTask;

import app.rewards.Logger;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class ImageDownloader extends AsyncTask<Void, Void, Void> {

    public String url;

    public File cacheDir;

    /**
     * Set to the absolute path of an existing cached file, or after a download to the cache dir
     * joined with the file name. It stays null if neither step is reached.
     */
    public String resultPath;

    /**
     * Optional, and should be set before execute, because onPostExecute reads it only once.
     */
    public ResultListener listener;
    public boolean downloaded = false;

    public ImageDownloader(Context context, String url) {
        this.url = url;
        cacheDir = new File(context.getApplicationContext().getFilesDir(), "imagecache");
    }

    /**
     * Takes the text after the last '?', or failing that after the last '/', and appends .png. For
     * example, a URL ending in ?id=42 gives id=42.png, a URL ending in /img/a gives a.png, and a
     * string with neither character gives temp.png.
     */
    public final String fileNameFromUrl(String url) {
        String fileName = "temp.png";
        try {
            int from = url.lastIndexOf('?');
            if (from >= 0) fileName = url.substring(from + 1) + ".png";
            else {
                from = url.lastIndexOf('/');
                if (from >= 0) fileName = url.substring(from + 1) + ".png";
                else fileName = "temp.png";
            }

        } catch (Exception e) {
            Logger.logException(e);
        }
        return fileName;

    }

    public final void download(String fileName, String url) throws IOException {
        boolean redir;
        InputStream in = null;
        HttpURLConnection conn = (HttpURLConnection) (new URL(url)).openConnection();
        URLConnection u = conn;
        int redirectCount = 0;
        do {
            URL next = null;
            redir = false;
            // Automatic redirects are turned off so that every hop passes the checks below before
            // it is followed.
            if (u instanceof HttpURLConnection) {
                ((HttpURLConnection) u).setInstanceFollowRedirects(false);
            }
            in = u.getInputStream();
            // redirect manually, only to http(s) and at most five times.
            if (u instanceof HttpURLConnection) {
                HttpURLConnection huc = (HttpURLConnection) u;
                int code = huc.getResponseCode();
                // Codes 300–303, 305 and 307 count as redirects. 304 and 306 are excluded, and 308
                // lies outside the range.
                if (code >= 300 && code <= 307 && code != 306 && code != 304) {
                    URL base = huc.getURL();
                    String loc = huc.getHeaderField("Location");
                    // The Location value is resolved against the URL actually reached, so a
                    // relative path in the header still works.
                    if (loc != null) next = new URL(base, loc);
                    huc.disconnect();
                    if (next != null && (next.getProtocol().equals("http") || next.getProtocol().equals("https"))
                            && redirectCount < 5) {
                        u = next.openConnection();
                        redir = true;
                        ++redirectCount;
                    } else {
                        // This branch is reached by a missing Location, a target that is not http
                        // or https, or a sixth redirect. The exception propagates to
                        // doInBackground, where it is logged.
                        throw new SecurityException("illegal URL redirect");
                    }
                }
            }
        } while (redir);

        // Obtain the input stream used to read the file
        InputStream bis = new BufferedInputStream(in);

        // Create the cache directory if it doesn't exist
        if (cacheDir == null || !cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        // Open a connection to the cache file
        File tempFile = cacheFile(cacheDir, fileName);
        resultPath = cacheDir + File.separator + fileName;
        // Writing to a uniquely named .part file and renaming it afterwards means the exists check
        // in doInBackground never treats a half-written download as cached. If the rename fails,
        // the part file is deleted.
        File partFile = File.createTempFile("img", ".part", cacheDir);
        OutputStream cacheOutput = new FileOutputStream(partFile);

        // Transfer data from the url to the cache
        DataInputStream dataInputStream = new DataInputStream(bis);
        // Copies the data in 1 KB chunks until read returns -1 at the end of the stream.
        byte[] buffer = new byte[1024];
        while (true) {
            int readCount = dataInputStream.read(buffer);
            if (readCount == -1) {
                break;
            }
            cacheOutput.write(buffer, 0, readCount);
        }

        // Close the cache output stream
        cacheOutput.close();
        if (!partFile.renameTo(tempFile)) {
            partFile.delete();
            throw new IOException("could not move downloaded file into cache: " + fileName);
        }

        // Set only after the rename has succeeded.
        downloaded = true;
        conn.disconnect();
        bis.close();
    }

    @Override
    public Void doInBackground(Void... voids) {
        try {
            String fileName;
            // A URL that mentions an image type anywhere takes everything after its last '/' as
            // the name, query string included. For example, a URL ending in /pics/cat.png gives
            // cat.png. Any other URL goes through fileNameFromUrl.
            if (url.contains(".jpg") || url.contains("jpeg") || url.contains("png") || url.contains("bmp")) {
                try {
                    int from = url.lastIndexOf('/');
                    if (from >= 0) fileName = url.substring(from + 1);
                    else fileName = "";
                } catch (Exception e) {
                    Logger.logException(e);
                    fileName = "";
                }
            } else {
                fileName = fileNameFromUrl(url);
            }

            // Create the cache directory if it doesn't exist
            if (cacheDir == null || !cacheDir.exists()) {
                cacheDir.mkdirs();
            }

            // cacheFile throws IOException for a name such as ../x that resolves outside the cache
            // directory, and it does so before any network access.
            File tempFile = cacheFile(cacheDir, fileName);
            if (!tempFile.exists()) {
                download(fileName, this.url);
            } else {
                resultPath = tempFile.getAbsolutePath();
                downloaded = true;
            }

        } catch (Exception e) {
            Logger.logException(e);
        }
        return null;
    }

    /**
     * Canonical paths resolve .. segments and symbolic links, so a name that escapes dir fails the
     * prefix check. Appending the separator stops a sibling directory such as imagecache2 from
     * passing as if it were inside imagecache.
     */
    private static File cacheFile(File dir, String fileName) throws IOException {
        File file = new File(dir, fileName);
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        if (!path.equals(base) && !path.startsWith(base + File.separator)) {
            throw new IOException("file name outside cache directory: " + fileName);
        }
        return file;
    }

    @Override
    public void onPostExecute(Void unused) {
        // Runs on the main thread after doInBackground returns, so the listener may update views.
        super.onPostExecute(unused);

        if (listener != null) {
            listener.onDownloaded(downloaded, resultPath);
        }
    }

    public interface ResultListener {
        /**
         * success carries the downloaded flag. fileName receives resultPath, which is a full path
         * and may be null when success is false.
         */
        void onDownloaded(boolean success, String fileName);
    }
}
