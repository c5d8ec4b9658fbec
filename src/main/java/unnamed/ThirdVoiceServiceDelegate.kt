/*
 * Renders a third-party voice service item with a layout chosen by how many services it lists.
 * isForViewType stores that count in serviceCount as a side effect, and getLayoutRes and
 * onCreateViewHolder both read this shared field, so the type check must run before them.
 */
package unnamed

import android.content.Context
import android.view.View

import com.tuya.smart.uispec.list.bean.IUIItemBean
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate
import com.tuya.smart.uispec.list.operate.IOperator
import com.tuya.smart.uispec.list.plug.text.clickable.IClickAble

class ThirdVoiceServiceDelegate(mContext: Context) : BaseUIDelegate<ThirdVoiceServiceBean, ThirdVoiceServiceHolder> (mContext) {

    /**
     * Holds 1, 2 or 3 once an item with services has been matched, and -1 before that, which
     * selects the default layout.
     */
    private var serviceCount = -1

    private val mClickAble: IClickAble = ClickableTextImpl()

    override fun getLayoutRes(): Int {
        return when(serviceCount) {
            1 -> R.layout.personal_item_head_voice_service_only_one
            2 -> R.layout.personal_item_head_voice_service
            3 -> R.layout.personal_item_head_voice_service_three_more
            else -> R.layout.personal_item_head_voice_service
        }
    }

    override fun isForViewType(iuiItemBean: IUIItemBean?): Boolean {
        val bUseThirdVoice = iuiItemBean is ThirdVoiceServiceBean

        if (bUseThirdVoice) {
            val size = (iuiItemBean as ThirdVoiceServiceBean).serviceList?.size!!
            serviceCount = when {
                // An empty list returns early and keeps the previous count.
                size == 0 -> {
                    return bUseThirdVoice
                }
                // Sizes of three or more share one layout; for example, five services give 3.
                size >= 3 -> {
                    3
                }
                else -> {
                    if (size == 2 || size == 1) {
                        size
                    } else
                        serviceCount
                }
            }
        }
        return bUseThirdVoice
    }

    override fun onBindViewHolder(pv: ThirdVoiceServiceHolder?, nv: ThirdVoiceServiceBean?) {
        pv?.bind(nv!!)
    }

    override fun onCreateViewHolder(view: View?): ThirdVoiceServiceHolder {
        // The holder also receives serviceCount, and a null view throws.
        return view?.let { ThirdVoiceServiceHolder(it, serviceCount) } ?: throw NullPointerException()
    }

    override fun getOperator(): IOperator<*> {
        return mClickAble.generateOperator()
    }
}
