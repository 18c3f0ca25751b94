/*
 * Plain holder for failure details; ThemeDownloadListenerImpl reads only errorMessage.
 */
package com.jalsaren.theme.sync;

public class ThemeError {

    public String errorMessage = null;
    public String themeId = null;
    public String details = "";

}
