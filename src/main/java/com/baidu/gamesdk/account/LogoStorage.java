/*
 * Writes logo data as files under the bdp_logo folder of the system temp directory. Both save
 * methods report success as a boolean instead of throwing.
 */
package com.baidu.gamesdk.account;

import com.baidu.gamesdk.init.LogoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/** Logo images and their list, in the app's temporary folder (its cache dir on Android). */
public class LogoStorage {
    public static final File DIR = new File(System.getProperty("java.io.tmpdir"), "bdp_logo");
    /**
     * Callers pick the production or test list name; both names live in the same folder.
     */
    public static final String PROD_LIST_FILE = "logo_list";
    public static final String TEST_LIST_FILE = "logo_list_test";

    public static boolean saveLogoList(File dir, String file, List<LogoInfo> logos) {
        StringBuilder text = new StringBuilder();
        for (LogoInfo logo : logos) {
            // Each logo is written with its toString text and a newline after it, so an empty list
            // writes an empty file.
            text.append(logo).append('\n');
        }
        try {
            return saveBytes(dir, file, text.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean saveBytes(File dir, String name, byte[] data) {
        // The mkdirs result is ignored; a folder that cannot be made makes the stream open fail,
        // which returns false.
        dir.mkdirs();
        try {
            // Replaces any file of the same name.
            FileOutputStream out = new FileOutputStream(new File(dir, name));
            out.write(data);
            out.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
