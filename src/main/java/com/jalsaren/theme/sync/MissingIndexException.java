/*
 * Checked exception that ThemeZipExtractor throws when an archive has no root index.json entry.
 */
package com.jalsaren.theme.sync;

class MissingIndexException extends Exception {
}
