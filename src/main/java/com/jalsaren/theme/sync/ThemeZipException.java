/*
 * Checked exception that wraps any failure from ThemeZipExtractor.extractTo, with the original as
 * its cause.
 */
package com.jalsaren.theme.sync;

public class ThemeZipException extends Exception {

    public ThemeZipException(Throwable err) {
        super(err);
    }

}
