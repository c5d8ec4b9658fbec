/*
 * Maps ringtone type codes to enum constants, each holding the sound URI string to play. Four
 * constants point at resources in the app's own package; COMMON uses the system default
 * notification sound.
 */
package unnamed;

import android.media.RingtoneManager;

public enum RingtoneType {

    /**
     * 默认创建
     */
    COMMON(100),

    /**
     * 短铃
     */
    SHORTBELL(12),

    /**
     * 长铃
     */
    LONGBELL(13),

    /**
     * 门铃
     */
    DOORBELL(15),

    /**
     * 警告音
     */
    WARNING(17);

    public int type;

    public String medialFile;

    private RingtoneType(int type) {
        this.type = type;
        switch (type) {
            case 12:
                medialFile = "android.resource://" + AppContextHolder.getContext().getPackageName() + "/" + BellResources.shortbell;
                break;
            case 13:
                medialFile = "android.resource://" + AppContextHolder.getContext().getPackageName() + "/" + BellResources.longbell;
                break;
            case 15:
                medialFile = "android.resource://" + AppContextHolder.getContext().getPackageName() + "/" + BellResources.doorbell;
                break;
            case 17:
                medialFile = "android.resource://" + AppContextHolder.getContext().getPackageName() + "/" + BellResources.ty_warnbell;
                break;
            default:
                medialFile = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString();
                break;

        }
    }

    /**
     * Linear search by code. An unknown code such as 99 returns COMMON, not null.
     */
    public static RingtoneType to(int type) {
        for (RingtoneType bellType : values()) {
            if (bellType.type == type) {
                return bellType;
            }
        }

        return COMMON;
    }
}
