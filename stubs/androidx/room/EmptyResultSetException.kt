// Stand-in for androidx.room.EmptyResultSetException of room-rxjava2, which Maven Central does not serve at the
// versions tried (2.3.0, 2.2.6). A query expected to emit a row found none.
package androidx.room

class EmptyResultSetException(message: String) : RuntimeException(message)
