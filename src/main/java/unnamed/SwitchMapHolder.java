/*
 * Lookup tables that turn enum ordinals into small case numbers, so switches using them depend on
 * these numbers rather than on constant order. Two tables cover PasswordType and three cover
 * ValidityState, each filled once in the static block. A constant not assigned here keeps the
 * default 0.
 */
package unnamed;

public final class SwitchMapHolder {
    /**
     * Sized by values().length so every ordinal is a valid index. For example, if LIMIT has
     * ordinal 1, slot 1 holds 2.
     */
    public static final int[] $SwitchMap$unnamed$ValidityType = new int[PasswordType.values().length];
    public static final int[] $SwitchMap$unnamed$EffectiveStatus;
    public static final int[] $SwitchMap$unnamed$EffectiveStatus$;
    public static final int[] $SwitchMap$unnamed$EffectiveStatus$$;
    public static final int[] $SwitchMap$unnamed$ValidityType$;

    static {
        // ValidityType mapping: PERMANENT 1, LIMIT 2, ONCE 3. The $SwitchMap$unnamed$ValidityType$
        // array below repeats it and must stay in step.
        $SwitchMap$unnamed$ValidityType[PasswordType.PERMANENT.ordinal()] = 1;
        $SwitchMap$unnamed$ValidityType[PasswordType.LIMIT.ordinal()] = 2;
        $SwitchMap$unnamed$ValidityType[PasswordType.ONCE.ordinal()] = 3;
        // The three ValidityState tables carry identical values, INEFFECTIVE 1 through NONACTIVE
        // 4. A change to one must be copied to the other two.
        $SwitchMap$unnamed$EffectiveStatus = new int[ValidityState.values().length];
        $SwitchMap$unnamed$EffectiveStatus[ValidityState.INEFFECTIVE.ordinal()] = 1;
        $SwitchMap$unnamed$EffectiveStatus[ValidityState.EFFECTIVE.ordinal()] = 2;
        $SwitchMap$unnamed$EffectiveStatus[ValidityState.INVALID.ordinal()] = 3;
        $SwitchMap$unnamed$EffectiveStatus[ValidityState.NONACTIVE.ordinal()] = 4;
        $SwitchMap$unnamed$EffectiveStatus$ = new int[ValidityState.values().length];
        $SwitchMap$unnamed$EffectiveStatus$[ValidityState.INEFFECTIVE.ordinal()] = 1;
        $SwitchMap$unnamed$EffectiveStatus$[ValidityState.EFFECTIVE.ordinal()] = 2;
        $SwitchMap$unnamed$EffectiveStatus$[ValidityState.INVALID.ordinal()] = 3;
        $SwitchMap$unnamed$EffectiveStatus$[ValidityState.NONACTIVE.ordinal()] = 4;
        $SwitchMap$unnamed$EffectiveStatus$$ = new int[ValidityState.values().length];
        $SwitchMap$unnamed$EffectiveStatus$$[ValidityState.INEFFECTIVE.ordinal()] = 1;
        $SwitchMap$unnamed$EffectiveStatus$$[ValidityState.EFFECTIVE.ordinal()] = 2;
        $SwitchMap$unnamed$EffectiveStatus$$[ValidityState.INVALID.ordinal()] = 3;
        $SwitchMap$unnamed$EffectiveStatus$$[ValidityState.NONACTIVE.ordinal()] = 4;
        $SwitchMap$unnamed$ValidityType$ = new int[PasswordType.values().length];
        $SwitchMap$unnamed$ValidityType$[PasswordType.PERMANENT.ordinal()] = 1;
        $SwitchMap$unnamed$ValidityType$[PasswordType.LIMIT.ordinal()] = 2;
        $SwitchMap$unnamed$ValidityType$[PasswordType.ONCE.ordinal()] = 3;
    }
}
