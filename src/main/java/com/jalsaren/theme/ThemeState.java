/*
 * Enumerates three theme states: FIRST, SECOND and ERROR.
 */
package com.jalsaren.theme;

public enum  ThemeState {
    FIRST, SECOND, ERROR
}
