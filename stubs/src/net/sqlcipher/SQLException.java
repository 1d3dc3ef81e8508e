// Stand-in for SQLCipher's net.sqlcipher.SQLException: base of the exceptions the
// net.sqlcipher.database stand-in throws in place of android.database.sqlite's.
package net.sqlcipher;

public class SQLException extends android.database.SQLException {

    public SQLException(String message) {
        super(message);
    }
}
