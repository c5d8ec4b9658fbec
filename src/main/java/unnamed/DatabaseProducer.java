/*
 * Adapts a SchemaManager to SQLiteEventStore.Producer. Each produce call returns what
 * getWritableDatabase gives, typed as Object, and create is a static factory for the same adapter.
 */
package unnamed;

import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.scheduling.persistence.SchemaManager;

public final class DatabaseProducer implements SQLiteEventStore.Producer {
  public final SchemaManager database;

  public DatabaseProducer(SchemaManager database) {
    this.database = database;
  }

  public static SQLiteEventStore.Producer create(SchemaManager schemaManager) {
    return new DatabaseProducer(schemaManager);
  }

  @Override
  public Object produce() {
    return this.database.getWritableDatabase();
  }
}
