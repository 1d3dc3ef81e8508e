// Stand-in for SQLCipher's net.sqlcipher.Cursor: the cursors of the net.sqlcipher.database
// stand-in, which are android.database.sqlite cursors.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
