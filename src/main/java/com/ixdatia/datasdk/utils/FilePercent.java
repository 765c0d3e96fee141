/*
 * Wraps a single File in a public field set at construction.
 */
package com.ixdatia.datasdk.utils;

import java.io.File;

/**
 * A file to upload, as RxHelper.requestParts takes it.
 */
public class FilePercent {

    public File mFile;

    public FilePercent(File file) {
        mFile = file;
    }
}
