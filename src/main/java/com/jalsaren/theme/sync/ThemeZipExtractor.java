/*
 * Unpacks a theme zip from the stream given to the constructor into a directory, reading entries
 * in archive order and writing each file straight to disk. The canonical path of every entry is
 * checked to stay inside the target directory before anything is written. The archive must contain
 * a file entry named exactly index.json at its root. Without one, or on any read, write or path
 * error, extractTo throws ThemeZipException; files written before the failure are left in place.
 */
package com.jalsaren.theme.sync;

import com.jalsaren.applocklib.common.DebugLogger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ThemeZipExtractor {

    private InputStream zipStream;

    public ThemeZipExtractor(InputStream zipStream) {
        this.zipStream = zipStream;
    }

    public void extractTo(File dir) throws ThemeZipException {
        boolean hasIndex = false;
        ZipInputStream zipInputStream =
                new ZipInputStream(new BufferedInputStream(zipStream));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try {
            String dirPath = dir.getCanonicalPath();
            ZipEntry entry = null;
            while ((entry = zipInputStream.getNextEntry()) != null) {
                File target = new File(dir, entry.getName());
                // entries must stay inside the target directory
                String targetPath = target.getCanonicalPath();
                // Canonical paths resolve .. and symbolic links, so an entry named ../x extracted
                // into /data/t resolves to /data/x, fails both tests and stops the extraction. The
                // separator suffix stops a sibling such as /data/t2 from passing the prefix test.
                if (!targetPath.equals(dirPath) && !targetPath.startsWith(dirPath + File.separator)) {
                    throw new IOException("zip entry outside target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    if (DebugLogger.enabled)
                        DebugLogger.log("ThemeZip", "creating directory: " + target);
                    // A regular file already at a directory entry's path is deleted first, since
                    // mkdirs cannot create a directory over it.
                    if (target.exists() && !target.isDirectory()) {
                        target.delete();
                    }
                    target.mkdirs();
                } else {
                    // Only an exact root-level name counts; sub/index.json does not set the flag.
                    if (entry.getName().equals("index.json")) {
                        hasIndex = true;
                    }
                    if (DebugLogger.enabled)
                        DebugLogger.log("ThemeZip", "writing file: " + target);
                    try (FileOutputStream out = new FileOutputStream(target)) {
                        int len;
                        byte[] buffer = new byte[1024];
                        // read returns -1 at the end of the current entry, not of the whole
                        // archive, so this loop copies exactly one entry's bytes.
                        while ((len = zipInputStream.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    }
                }
            }
            // Closing the zip stream also closes the stream passed to the constructor.
            zipInputStream.close();
            if (!hasIndex) {
                // The index is checked only after every entry is written, so a pack without it
                // still leaves its files in dir.
                throw new MissingIndexException();
            }
        } catch (Exception e) {
            if (DebugLogger.enabled)
                DebugLogger.log("ThemeZip",
                        "error while decompressing zip file: " + e);
            // MissingIndexException and the IOException from the path check also reach callers in
            // this wrapped form.
            throw new ThemeZipException(e);
        }
    }

}
