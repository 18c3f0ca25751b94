/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.jalsaren.theme.ui;

class ThemeUtils {
}
