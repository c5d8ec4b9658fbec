/*
 * Shows the user's bound cloud projects as menu rows and lets the user unbind one through a
 * confirmation dialog. Loading and unbinding both go through the model with result listeners. A
 * successful load with items pushes menu items to the view, and a null or empty list calls e1
 * instead. A successful unbind sends loadCloudMsg through mHandler, so handleMessage reloads the
 * list and dismisses the loading dialog two seconds later. An unbind failure is sent as unbindMsg
 * carrying the error, and handleMessage shows it in a toast.
 */
package unnamed

import android.app.Activity
import android.os.Message
import android.text.Html
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.android.network.Business.ResultListener
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.personal.base.bean.CloudProjectBean
import com.tuya.smart.safety.base.controller.ICloudProjectView
import com.tuya.smart.safety.base.model.ICloudProjectModel
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuyasmart.stencil.bean.MenuBean

class CloudProjectPresenter(var activity: Activity, iCloudProjectView: ICloudProjectView) : BasePresenter() {
    var view: ICloudProjectView? = iCloudProjectView
    private var model: ICloudProjectModel
    val loadCloudMsg = 0x82
    val unbindMsg = 0x83
    /**
     * Recomputed on every successful non-empty load: true when that list had two or more projects.
     * unbindListener reads it to decide whether to show the success toast.
     */
    var onceUnbindOne = false

    init {
        model = CloudProjectModel(activity, mHandler)
    }

    private val cloudListListener: ResultListener<ArrayList<CloudProjectBean>> = object : ResultListener<ArrayList<CloudProjectBean>> {
        override fun onSuccess(bzResult: BusinessResponse?, result: ArrayList<CloudProjectBean>?, apiName: String?) {
            if (result != null && result.isNotEmpty()) {
                view?.b(buildMenuItems(result))
                // A one-project list leaves this false, so a later unbind of that project reloads
                // without the success toast.
                onceUnbindOne = result.size >= 2
            } else {
                view?.e1()
            }
        }

        // Load failures are ignored, so the view keeps whatever it last showed.
        override fun onFailure(bzResult: BusinessResponse?, result: ArrayList<CloudProjectBean>?, apiName: String?) {}
    }
    private val unbindListener: ResultListener<Boolean?> = object : ResultListener<Boolean?> {
        override fun onSuccess(bzResult: BusinessResponse?, result: Boolean?, apiName: String?) {
            if (onceUnbindOne) {
                // The toast is posted 500 ms later, while the reload message below is sent at once
                // whether or not the toast was scheduled.
                mHandler.postDelayed(object : Runnable {
                    override fun run() {
                        LoadingDialogUtils.showSuccessToast(activity, activity.getString(CommonStringResources.ty_unbind_success))
                    }
                }, 500)
            }
            mHandler.sendMessage(MessageFactory.obtain(loadCloudMsg))
        }

        override fun onFailure(bzResult: BusinessResponse?, result: Boolean?, apiName: String?) {
            // errorCode and errorMsg are null when bzResult is null; handleMessage reads msg.obj
            // back as a Result.
            mHandler.sendMessage(MessageFactory.obtainError(unbindMsg, bzResult?.errorCode, bzResult?.errorMsg))
        }
    }

    /**
     * A single shared Runnable, so every delayed dismissal posts the same object.
     */
    object DismissLoadingTask : Runnable {
        override fun run() {
            LoadingDialogUtils.dismissLoading()
        }
    }

    fun loadCloudProjects() {
        model.a(cloudListListener)
    }

    fun unbindCloudProject(cappid: String) {
        model.a(unbindListener, cappid)
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            loadCloudMsg -> {
                loadCloudProjects()
                // The dismissal is timed from the reload request, not from the list's arrival.
                mHandler.postDelayed(DismissLoadingTask, 2000)
            }
            unbindMsg -> {
                LoadingDialogUtils.dismissLoading()
                // If msg.obj is not a Result, a null message is passed to showToast.
                ToastUtils.showToast(activity, (msg.obj as? Result)?.error)
            }
        }
        // After local handling, the message is still passed on to BasePresenter.
        return super.handleMessage(msg)
    }

    /**
     * Builds at most two project rows, preceded by one empty header row when the list has any
     * items. For example, three projects give the header, a row for project 0 and a row for
     * project 1, which is three items. Each row's uri holds the cappId that showUnbindDialog later
     * passes to unbindCloudProject.
     */
    private fun buildMenuItems(cloudBeanList: MutableList<CloudProjectBean>): MutableList<MenuBean>? {
        val menuList: MutableList<MenuBean> = mutableListOf()
        var menuBean: MenuBean?
        val listLength = cloudBeanList.size
        for (i in 0 until listLength) {
            if (i >= 2) break
            menuBean = MenuBean()
            if (i == 0) {
                menuList.add(createEmptyItem())
            }
            menuBean.setTitle(cloudBeanList[i].name)
            menuBean.setUri(cloudBeanList[i].cappId)
            // This tag is what makes onMenuItemClick open the unbind dialog for the row.
            menuBean.setTag(CLOUD_PROJECT)
            menuBean.setSubTitle(Html.fromHtml(AppContextHolder.getAppContext().getString(CommonStringResources.ty_account_bind)))
            menuList.add(menuBean)
        }
        return menuList
    }

    private fun createEmptyItem(): MenuBean {
        val emptyHeader = MenuBean()
        emptyHeader.setTag(TAG_EMPTY)
        // The header only has a tag and a title size, so it shows no project data.
        emptyHeader.setTitleSize(16)
        return emptyHeader
    }

    /**
     * Only rows tagged CLOUD_PROJECT react. The header row and untagged items return without doing
     * anything.
     */
    fun onMenuItemClick(activity: Activity, item: MenuBean) {
        val tag = item.getTag()
        if (tag == null) {
            return
        }
        when (tag) {
            CLOUD_PROJECT -> {
                showUnbindDialog(item)
            }
            else -> {
            }
        }
    }

    private fun showUnbindDialog(item: MenuBean) {
        val ada = TitleTipDialog(activity, activity.getString(CommonStringResources.ty_unbind_alert_title), activity.getString(CommonStringResources.ty_unbind_alert_message), true)
        val dd = ConfirmCancelFooter(activity, activity.getString(CommonStringResources.ty_cancel), activity.getString(CommonStringResources.ty_unbind_confirm),
                object : BooleanConfirmAndCancelListener {
                    override fun onConfirm(obj: Any): Boolean {
                        // The uri set in buildMenuItems is the cappId, so confirming unbinds
                        // exactly the project on the clicked row.
                        unbindCloudProject(item.getUri())
                        return true
                    }

                    override fun onCancel(obj: Any): Boolean {
                        return true
                    }
                })
        dd.setCancelBold(false)
        dd.setConfirmBold(true)
        val builder: ComponentDialog.Builder = ComponentDialog.Builder.newBuilder()
        builder.setHeader(ada)
        builder.setFooter(dd)
        builder.setCancelable(false)
        builder.build().show(activity)
    }

    companion object {
        private const val TAG_EMPTY = "empty"
        private const val CLOUD_PROJECT = "cloudProject"
    }
}
