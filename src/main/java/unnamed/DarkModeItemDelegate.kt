/*
 * Binds dark-mode checkbox rows in a UI list. It accepts only CheckBoxTextBean items, creates a
 * DarkModeViewHolder for the given view, and wires one shared check listener into each holder
 * through its operator. A toggle writes the new state into the bean held in the checkbox tag
 * before notifying the listener set with setListener.
 */
package unnamed

import android.content.Context
import android.view.View

import com.tuya.com.personal_setting.plug.OnCheckBoxChangedListener
import com.tuya.smart.uispec.list.bean.IUIItemBean
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate
import com.tuya.smart.uispec.list.operate.IOperator
import com.tuya.smart.uispecs.component.CheckBoxWithAnim

class DarkModeItemDelegate(context: Context) :
    BaseUIDelegate<CheckBoxTextBean,
            DarkModeViewHolder>(context) {
    private var listener: OnCheckBoxChangedListener? = null

    private val checkedChangeListener: CheckBoxWithAnim.OnCheckedChangeListener? =
        object : CheckBoxWithAnim.OnCheckedChangeListener {
            override fun a(buttonView: CheckBoxWithAnim, isChecked: Boolean) {
                // The checkbox tag must hold a CheckBoxTextBean or the cast throws. The bean is
                // updated before the listener runs, so the listener sees the new state.
                val bean = buttonView.tag as CheckBoxTextBean
                bean.setChecked(isChecked)
                listener?.onCheckBoxChanged(bean)
            }
        }

    private val operator: IOperator<DarkModeViewHolder?> = object : IOperator<DarkModeViewHolder?> {
        override fun a(viewHolder: DarkModeViewHolder?) {
            // A null holder is skipped, and the same listener instance is shared by every row.
            if (checkedChangeListener != null && viewHolder != null) {
                viewHolder.setOnCheckedChangeListener(checkedChangeListener)
            }
        }
    }

    override fun b(): Int {
        return PersonalResourceIds.personal_activity_dark_mode_item
    }

    fun setListener(listener: OnCheckBoxChangedListener?) {
        this.listener = listener
    }

    override fun a(bean: IUIItemBean?): Boolean {
        return bean is CheckBoxTextBean
    }

    override fun a(viewHolder: DarkModeViewHolder?, bean: CheckBoxTextBean?) {
        // bean must not be null whenever a holder is given, because of the !! assertion.
        viewHolder?.bind(bean!!)
    }

    override fun a(view: View?): DarkModeViewHolder {
        // Requires a non-null view.
        return DarkModeViewHolder(view!!)
    }

    override fun a(): IOperator<*> {
        return operator
    }
}
