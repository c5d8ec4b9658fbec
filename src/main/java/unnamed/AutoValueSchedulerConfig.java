/*
 * Immutable value holder for a scheduler config made of a clock and a map of per-key values, with
 * equality, hashing and text form built from both.
 */
package unnamed;

import com.google.android.datatransport.runtime.time.Clock;

import java.util.Map;

public final class AutoValueSchedulerConfig extends SchedulerConfig {
   public final Clock clock;
   public final Map<ConfigKey, SchedulerConfig.b> values;

   /**
    * Checks clock before values, so a call with both null reports "Null clock".
    */
   public AutoValueSchedulerConfig(Clock clock, Map<ConfigKey, SchedulerConfig.b> values) {
      if (clock != null) {
         this.clock = clock;
         if (values != null) {
            this.values = values;
         } else {
            throw new NullPointerException("Null values");
         }
      } else {
         throw new NullPointerException("Null clock");
      }
   }

   @Override
   public Clock getClock() {
      return this.clock;
   }

   @Override
   public Map<ConfigKey, SchedulerConfig.b> getValues() {
      return this.values;
   }

   @Override
   public boolean equals(Object obj) {
      if (obj == this) {
         return true;
      } else if (!(obj instanceof SchedulerConfig)) {
         return false;
      } else {
         SchedulerConfig other = (SchedulerConfig) obj;
         return this.clock.equals(other.getClock()) && this.values.equals(other.getValues());
      }
   }

   @Override
   public int hashCode() {
      // Java's * binds before ^ and int multiplication wraps; with clock hash 0 and an empty map
      // (hash 0) the result is 1000003 * 1000003 wrapped, which is -721379959.
      return ((this.clock.hashCode() ^ 1000003) * 1000003 ^ this.values.hashCode());
   }

   @Override
   public String toString() {
      String clockString = this.clock.toString();
      String valuesString = this.values.toString();
      StringBuilder builder = new StringBuilder(clockString.length() + 42 + valuesString.length());
      builder.append("SchedulerConfig{clock=");
      builder.append(clockString);
      builder.append(", values=");
      builder.append(valuesString);
      builder.append("}");
      return builder.toString();
   }
}
