package com.downloader.utils;

import java.io.File;

/** Stand-in for the download library's Utils: the temp path of a download. */
public class Utils {
    public static String getTempPath(String dirPath, String fileName) {
        return dirPath + File.separator + fileName + ".temp";
    }
}
