package com.zenvono.library.util;

import com.zenvono.library.SHQRLib;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/** The code files live under the session activity's files dir, in one folder per city. */
public class FileUtil {
    public static String getBaseDir() {
        return SHQRLib.getActivity().getFilesDir().getPath() + File.separator + "metroqr";
    }

    /** The file's bytes, or null when it is missing or unreadable. */
    public static byte[] readFile(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean saveFile(String content, String dir, String name) {
        File folder = new File(getBaseDir(), dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(new File(folder, name))) {
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
