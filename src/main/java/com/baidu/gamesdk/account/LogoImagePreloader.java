/*
 * Saves the server-supplied logo list to a file and downloads each logo image into the logo
 * directory in the background. preloadLogos reads the list from SdkSettings and writes it to the
 * production or test list file. It then collects the non-null image URLs and starts an
 * ImageDownloadTask with them. The task fetches the URLs one after another on a worker thread and
 * skips any image whose file already exists.
 */
package com.baidu.gamesdk.account;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.baidu.gamesdk.init.LogoInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


public final class LogoImagePreloader {
    public static void preloadLogos(Context context) {
        preloadLogos();
    }

    public static void preloadLogos() {

        ArrayList<LogoInfo> logolist = SdkSettings.getInstance().getLogoList();
        // With no list nothing is saved and no download starts, so an earlier saved list file
        // stays as it was.
        if (logolist == null || logolist.isEmpty()) {
            return;
        }
        // GameConfig.environment 0 selects the production list file; any other value selects the
        // test file.
        if (GameConfig.environment == 0) {
            LogoStorage.saveLogoList(
                    LogoStorage.DIR, LogoStorage.PROD_LIST_FILE, logolist);
        } else {
            LogoStorage.saveLogoList(
                    LogoStorage.DIR, LogoStorage.TEST_LIST_FILE, logolist);
        }
        ArrayList<String> imgUrlList = new ArrayList<String>();
        for (int i = 0; i < logolist.size(); i++) {
            LogoInfo logoInfo = logolist.get(i);
            String imgUrl = logoInfo.getUrl();
            if (imgUrl != null) {
                imgUrlList.add(imgUrl);
            }
        }

        // No task is started when every entry lacked a URL.
        if (!imgUrlList.isEmpty()) {
            new ImageDownloadTask().execute(imgUrlList.toArray(new String[imgUrlList.size()]));
        }
    }

    /**
     * Work in doInBackground runs on an AsyncTask worker thread, keeping network and file access
     * off the main thread. The post-execute and progress hooks only delegate to the base class.
     */
    public static class ImageDownloadTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            return downloadAll(params);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            finishWith(aVoid);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            reportProgress(values);
        }

        protected Void downloadAll(String... params) {
            if (params != null && params.length > 0) {
                downloadImages(Arrays.asList(params));
            }
            return null;
        }

        protected void finishWith(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        protected void reportProgress(Void... values) {
            super.onProgressUpdate(values);
        }

        private void downloadImage(String url) {
            if (url == null) {
                return;
            }
            if (!url.startsWith("http://")) {
                return;
            }
            // The file name is the text after the last slash, so a URL ending in "/img/logo.png"
            // is stored as "logo.png". Two URLs ending in the same name share one file.
            String imgName = url;
            if (url != null) {
                int index = url.lastIndexOf("/");
                if (index != -1) {
                    imgName = url.substring(index + 1);
                }
            }

            if (imgName == null) {
                return;
            }
            File imgFile = new File(LogoStorage.DIR, imgName);
            // An existing file counts as already cached and is never downloaded again.
            if (imgFile.exists()) {
                return;
            }

            InputStream in = null;
            try {
                URL imageurl = new URL(url);
                in = imageurl.openStream();
                int real = 0;
                byte[] temp = new byte[1024];
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Reads in 1024-byte chunks until read returns a non-positive count, buffering the
                // whole image in memory before it is saved.
                while ((real = in.read(temp, 0, temp.length)) > 0) {
                    baos.write(temp, 0, real);
                }
                byte[] imgData = baos.toByteArray();
                // An empty body writes nothing, so the same URL is tried again on a later run.
                if (imgData != null && imgData.length > 0) {
                    LogoStorage.saveBytes(LogoStorage.DIR, imgName, imgData);
                }
            } catch (Exception e) {
                Log.i("GetImage===============", "Error:" + e.getMessage());
                e.printStackTrace();
            } finally {
                // The network stream is closed on success and on failure alike.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        private void downloadImages(final List<String> urls) {
            if (urls == null || urls.isEmpty()) {
                return;
            }
            // Downloads run one at a time, in list order, on the task's single worker thread.
            for (int i = 0; i < urls.size(); i++) {
                String url = urls.get(i);

                if (url != null) {
                    downloadImage(url);
                }
            }
        }

    }
}
