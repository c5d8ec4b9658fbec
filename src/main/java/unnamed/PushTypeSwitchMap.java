/*
 * Gives each PushType a small case number by ordinal: the four listed types get 1 to 4 and every
 * other constant keeps 0. Because the array is sized from values(), adding a constant cannot
 * overflow the index.
 */
package unnamed;

import com.tuya.smart.sdk.bean.push.PushType;

// Maps PushType constants to switch case indices.
public final class PushTypeSwitchMap {
    public static final int[] $SwitchMap$com$tuya$smart$sdk$bean$push$PushType = new int[PushType.values().length];

    static {
        $SwitchMap$com$tuya$smart$sdk$bean$push$PushType[PushType.PUSH_ALARM.ordinal()] = 1;
        $SwitchMap$com$tuya$smart$sdk$bean$push$PushType[PushType.PUSH_FAMILY.ordinal()] = 2;
        $SwitchMap$com$tuya$smart$sdk$bean$push$PushType[PushType.PUSH_NOTIFY.ordinal()] = 3;
        $SwitchMap$com$tuya$smart$sdk$bean$push$PushType[PushType.PUSH_MARKETING.ordinal()] = 4;
    }
}
