/*
 * Shows a paged list of lock alarm messages with pull-to-refresh, a reload button on the error
 * view, and endless scrolling. onViewCreated binds the views and listeners, then starts the first
 * load. fetchPage asks LockRecordBusiness for 20 alarms at an offset of page times 20, and the
 * callbacks hand off to renderMessages or showError. The keyword and page fields are shared across
 * loads: keyword carries the last group-title date into the next page's grouping, and page is the
 * next page index, which only advances on success. Every fresh load resets keyword to "" before
 * calling fetchPage.
 */
package com.tuya.onelock.message.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.onelock.message.bean.WarningMessageBean
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.uispecs.component.SwipeToLoadLayout
import com.tuya.smart.uispecs.component.swipetoloadlayout.OnRefreshListener
import java.lang.ref.WeakReference
import unnamed.R
import unnamed.DataCacheUtil
import unnamed.EndlessScrollListener
import unnamed.HistoryRecordItem
import unnamed.LockRecordBusiness
import unnamed.RecordHistoryUtils
import unnamed.ThemeElementList
import unnamed.ToastUtils

/**
 * 报警信息界面
 */
class WarningFragment : Fragment() {

    private lateinit var swipeToLoadLayout: SwipeToLoadLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: ViewStub
    private lateinit var loadingView: ViewStub
    private lateinit var errorView: ViewStub
    /**
     * Stays null until the error ViewStub inflates. Setting that stub VISIBLE in showError
     * inflates it, and the inflate listener fills this field before the text is assigned.
     */
    private var errorTextView: TextView? = null
    private lateinit var mContext: Context
    private lateinit var adapter: ThemeElementList
    private lateinit var loadMoreListener: EndlessScrollListener
    private val dataLoader = LockRecordBusiness()
    /**
     * Passed to RecordHistoryUtils.buildRecordItems. It is "" for a first page and holds the last
     * group-title date when loading more.
     */
    private var keyword: String = ""
    /**
     * Index of the next page to request. Because it is only set on success, a failed load-more
     * retries the same page.
     */
    private var page: Int = 0

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = requireContext()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.message_center_fragment_warning,
            container,
            false
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // The loader is a field of the fragment rather than of its view, so it is released in
        // onDestroy.
        dataLoader.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swipeToLoadLayout =
            view.findViewById(R.id.swipe_layout_container)
        recyclerView = view.findViewById(R.id.swipe_target)
        loadingView = view.findViewById(R.id.layout_loading)
        emptyView = view.findViewById(R.id.layout_empty)
        errorView = view.findViewById(R.id.layout_error)
        // Registered before any inflation so that the reload button and error text are bound the
        // first time the stub is shown.
        errorView.setOnInflateListener(object : ViewStub.OnInflateListener {
            override fun onInflate(stub: ViewStub, view: View) {
                errorTextView =
                    view.findViewById(R.id.tv_error)
                view.findViewById<View>(R.id.tv_reload)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            ViewTrackerAgent.onClick(v)
                            // A reload comes from a click rather than a pull gesture, so the
                            // refresh spinner is turned on by hand.
                            swipeToLoadLayout.isRefreshing = true
                            keyword = ""
                            fetchPage()
                        }
                    })
            }
        })
        swipeToLoadLayout
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh() {
                    keyword = ""
                    fetchPage()
                }
            })
        // Paging is driven by loadMoreListener on the RecyclerView, not by the layout's own
        // load-more.
        swipeToLoadLayout.isLoadMoreEnabled = false
        adapter =
            ThemeElementList(requireContext())
        loadMoreListener = object : EndlessScrollListener(
            WeakReference(
                mContext
            )
        ) {
            override fun onLoadMore() {
                // 记录最后一个分组标题的日期，用于下一页数据的分组
                for (i in adapter.itemCount - 1 downTo 0) {
                    val sk =
                        adapter.data[i] as HistoryRecordItem
                    if ("groupTitle" == sk.type) {
                        keyword = sk.date
                        break
                    }
                }
                fetchPage(true)
            }
        }

        recyclerView.let { rv ->
            rv.layoutManager = LinearLayoutManager(rv.context)
            rv.adapter = adapter
            rv.addOnScrollListener(loadMoreListener)
        }
        keyword = ""
        fetchPage()
    }

    private fun fetchPage(loadMore: Boolean = false) {
        // 是首次获取还是 loadMore
        val currentPageIndex = if (loadMore) page else 0
        // For example, page 2 gives offset 40. A refresh always uses index 0, so offset is 0.
        val offset = currentPageIndex * 20
        val gid: Long = DataCacheUtil.getGid()
        // 查询的报警消息类型
        val alarmType = "[\"alarm_lock\",\"unlock_offline_clear_single\",\"unlock_offline_clear\"]"
        dataLoader.queryAlarms(
            offset,
            20,
            alarmType,
            gid,
            object : Business.ResultListener<WarningMessageBean> {
                override fun onFailure(
                    businessResponse: BusinessResponse?,
                    smartLockRecordBean: WarningMessageBean?,
                    s: String?,
                ) {
                    // showError runs before the toast, so the list or error state is settled
                    // first.
                    showError(loadMore, businessResponse?.errorMsg)
                    ToastUtils.showToast(mContext, businessResponse?.errorMsg)
                }

                override fun onSuccess(
                    businessResponse: BusinessResponse?,
                    smartLockRecordBean: WarningMessageBean?,
                    s: String?,
                ) {
                    renderMessages(smartLockRecordBean, loadMore)
                    // Uses the index captured when the request was made. After a refresh, page is
                    // 1, so the next load-more asks for offset 20.
                    page = currentPageIndex + 1
                }
            },
        )
    }

    private fun showError(loadMore: Boolean, errorMsg: String?) {
        if (loadMore) {
            loadMoreListener.setLoading(false)
        } else {
            swipeToLoadLayout.isRefreshing = false
            emptyView.visibility = View.GONE
            // The error view appears only when nothing is listed. A failed refresh over existing
            // items keeps the old list on screen.
            if (adapter.itemCount <= 0) {
                errorView.visibility = View.VISIBLE
                errorTextView?.text = errorMsg
            }
        }
    }

    private fun renderMessages(smartLockRecordBean: WarningMessageBean?, loadMore: Boolean) {
        // 将 record 转换为列表项
        val hasNext = smartLockRecordBean?.isHasNext ?: false
        val historyRecordItems =
            RecordHistoryUtils.buildRecordItems(
                mContext,
                smartLockRecordBean?.datas,
                "alarm",
                keyword,
            )
        // A null or empty result marks the page as empty, which drives the empty view and stops
        // paging.
        val isEmpty: Boolean = historyRecordItems == null || historyRecordItems.isEmpty()
        if (loadMore) {
            adapter.addData(historyRecordItems)
            loadMoreListener.setLoading(false)
            // Paging is switched off when the server reports no next page or a page comes back
            // empty. It stays off until the next refresh.
            if (!hasNext || isEmpty) {
                loadMoreListener.setEnabled(false)
            }
        } else {
            adapter.setData(historyRecordItems)
            swipeToLoadLayout.isRefreshing = false
            // A refresh re-enables or disables paging purely from hasNext.
            loadMoreListener.setEnabled(hasNext)
            loadingView.visibility = View.GONE
            // The empty view shows only when a full refresh returns nothing.
            emptyView.visibility = if (!isEmpty) {
                View.GONE
            } else {
                View.VISIBLE
            }
            errorView.visibility = View.GONE
        }
    }
}
