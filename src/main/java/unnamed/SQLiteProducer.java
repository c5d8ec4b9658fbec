/*
 * Producer that holds a SQLiteDatabase; each call to a returns SQLiteEventStore.b applied to that
 * database. create builds one typed as the Producer interface.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

public final class SQLiteProducer implements SQLiteEventStore.Producer {
    public final SQLiteDatabase database;

    public SQLiteProducer(SQLiteDatabase database) {
        this.database = database;
    }

    public static SQLiteEventStore.Producer create(SQLiteDatabase database) {
        return new SQLiteProducer(database);
    }

    @Override
    public Object a() {
        return SQLiteEventStore.b(this.database);
    }

}
