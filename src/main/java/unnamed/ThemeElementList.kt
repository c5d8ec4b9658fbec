/*
 * Builds a history-record list from three delegates: group titles, warnings and open records.
 */
package unnamed

import android.content.Context

class ThemeElementList(mContext: Context) : BaseElementList<HistoryRecordItem>(mContext) {
    init {
        addDelegate(GroupTitleDelegate())
        addDelegate(WarningItemDelegate())
        addDelegate(OpenRecordDelegate())
    }
}
