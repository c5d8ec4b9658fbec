/*
 * Builds three tables when the class loads, each mapping enum ordinals to small case numbers. Two
 * of them cover PasswordType in opposite orders, and one covers ValidityState.
 */
package unnamed;

// Ordinal lookup tables used by switch statements over ValidityType and ValidityState.
public final class EnumSwitchMaps {
    public static final int[] $SwitchMap$unnamed$ValidityType = new int[PasswordType.values().length];
    public static final int[] $SwitchMap$unnamed$ValidityType$;
    public static final int[] $SwitchMap$unnamed$ValidityState;

    static {
        // First table: ONCE→1, LIMIT→2, PERMANENT→3. Any constant not set here stays 0, which
        // matches no case.
        $SwitchMap$unnamed$ValidityType[PasswordType.ONCE.ordinal()] = 1;
        $SwitchMap$unnamed$ValidityType[PasswordType.LIMIT.ordinal()] = 2;
        $SwitchMap$unnamed$ValidityType[PasswordType.PERMANENT.ordinal()] = 3;
        $SwitchMap$unnamed$ValidityType$ = new int[PasswordType.values().length];
        // Same constants in reverse order, so PERMANENT→1 and ONCE→3. A switch that uses this
        // table must number its cases to match.
        $SwitchMap$unnamed$ValidityType$[PasswordType.PERMANENT.ordinal()] = 1;
        $SwitchMap$unnamed$ValidityType$[PasswordType.LIMIT.ordinal()] = 2;
        $SwitchMap$unnamed$ValidityType$[PasswordType.ONCE.ordinal()] = 3;
        $SwitchMap$unnamed$ValidityState = new int[ValidityState.values().length];
        // Only INVALID (1) and EFFECTIVE (2) get case numbers; any other constant stays 0.
        $SwitchMap$unnamed$ValidityState[ValidityState.INVALID.ordinal()] = 1;
        $SwitchMap$unnamed$ValidityState[ValidityState.EFFECTIVE.ordinal()] = 2;
    }
}
