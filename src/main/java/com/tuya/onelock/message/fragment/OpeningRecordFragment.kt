/*
 * Shows door opening records in a pull-to-refresh list that loads further pages as the user
 * scrolls. loadRecords sends a request carrying two separate paging cursors, one for admin records
 * and one for common ones. The reply lands in onRecordsLoaded or onLoadFailed, which update the
 * cursors, the adapter and which of the loading, empty and error stubs shows. A refresh resets the
 * cursors and clears query; a load-more keeps them and sets query to the date of the last group
 * title in the list.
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
import com.tuya.onelock.message.bean.OpeningRecordsBean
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

class OpeningRecordFragment : Fragment() {
    private lateinit var swipeLayout: SwipeToLoadLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: ViewStub
    private lateinit var loadingView: ViewStub
    private lateinit var errorView: ViewStub
    private var errorText: TextView? = null
    private lateinit var adapter: ThemeElementList
    private lateinit var mContext: Context
    private lateinit var loadMoreListener: EndlessScrollListener

    /**
     * Cursors are sent with every request, and a refresh resets them to offset 0, limit 10,
     * has-next true.
     */
    private var adminOffset = 0
    private var commonOffset = 0
    private var adminLimit = 10
    private var commonLimit = 10
    private var adminHasNext = true
    private var commonHasNext = true
    /**
     * Starts false, but every refresh sets it true before the first request goes out.
     */
    private var totalHasNext = false

    /**
     * Empty on every refresh path; on load-more it holds the date of the last group title and is
     * also passed to the item builder.
     */
    private var query: String = ""
    val recordRequest = LockRecordBusiness()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stored once so the callbacks and scroll listener below can reuse it.
        mContext = requireContext()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.message_center_fragment_opening_record,
            container, false
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        recordRequest.onDestroy()
    }

    override fun onViewCreated(
        view: View, savedInstanceState:
        Bundle?
    ) {

        super.onViewCreated(view, savedInstanceState)

        swipeLayout = view.findViewById(R.id.swipe_layout_container)
        recyclerView = view.findViewById(R.id.swipe_target)
        loadingView = view.findViewById(R.id.layout_loading)
        emptyView = view.findViewById(R.id.layout_empty)
        errorView = view.findViewById(R.id.layout_error)
        // The error stub inflates lazily, so its text and reload button are wired only when it
        // first inflates; until then errorText stays null, which onLoadFailed checks.
        errorView.setOnInflateListener(ViewStub.OnInflateListener { _, inflated ->
            errorText = inflated.findViewById(R.id.tv_error)
            inflated.findViewById<View>(R.id.tv_reload).setOnClickListener { view ->
                ViewTrackerAgent.onClick(view)
                swipeLayout.setRefreshing(true)
                query = ""
                loadRecords(false)
            }
        })
        swipeLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh() {
                query = ""
                loadRecords(false)
            }
        })

        // The layout's own load-more is off; paging comes from loadMoreListener on the
        // RecyclerView.
        swipeLayout.setLoadMoreEnabled(false)

        adapter = ThemeElementList(requireContext())
        loadMoreListener = object : EndlessScrollListener(WeakReference(mContext)) {
            override fun onLoadMore() {
                // continue from the last group title already shown
                for (i in adapter.itemCount - 1 downTo 0) {
                    // Scanning backwards finds the last title; if none is found, query keeps its
                    // previous value.
                    val item = adapter.data[i] as HistoryRecordItem
                    if (item.type == "groupTitle") {
                        query = item.date
                        break
                    }
                }
                loadRecords(true)
            }
        }


        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(loadMoreListener)
        query = ""
        loadRecords(false)
    }

    private fun loadRecords(loadMore: Boolean = false) {
        // Only a full reload resets the cursors; a load-more sends the values copied from the
        // previous reply.
        if (!loadMore) {
            adminOffset = 0
            adminLimit = 10
            adminHasNext = true
            commonOffset = 0
            commonLimit = 10
            commonHasNext = true
            totalHasNext = true
        }
        recordRequest.queryOpeningRecords(
            adminOffset, adminLimit, adminHasNext,
            commonOffset, commonLimit, commonHasNext,
            "[\"unlock_ble\",\"unlock_offline_pd\", \"unlock_fingerprint\", \"unlock_card\"]",
            DataCacheUtil.getGid(), !loadMore,
            object : Business.ResultListener<OpeningRecordsBean> {
                override fun onFailure(
                    response: BusinessResponse?,
                    openingRecordsBean: OpeningRecordsBean?, s: String?
                ) {
                    onLoadFailed(
                        response?.errorMsg,
                        loadMore
                    )
                    // The toast shows for both refresh and load-more failures.
                    ToastUtils.showToast(mContext, response?.errorMsg)
                }

                override fun onSuccess(
                    response: BusinessResponse?,
                    openingRecordsBean: OpeningRecordsBean?, s: String?
                ) {
                    onRecordsLoaded(
                        openingRecordsBean,
                        loadMore
                    )
                }
            })
    }

    private fun onLoadFailed(errorMessage: String?, loadMore: Boolean) {
        // A failed load-more only clears the listener's loading flag and leaves the list and stubs
        // as they are.
        if (loadMore) {
            loadMoreListener.setLoading(false)
            return
        }
        swipeLayout.setRefreshing(false)
        emptyView.visibility = View.GONE
        // With records already shown, a failed refresh keeps the old list rather than showing the
        // error stub.
        if (adapter.itemCount > 0) {
            return
        }
        errorView.visibility = View.VISIBLE
        if (errorText != null) {
            errorText!!.text = errorMessage
        }
    }

    private fun onRecordsLoaded(data: OpeningRecordsBean?, loadMore: Boolean) {
        // hasMore is read before the reply's cursors are copied below, so it reflects the flags
        // sent with this request. Example: a refresh sets all three to true, so hasMore is true
        // and paging is enabled even if the reply's totalHasNext is false; the next load-more then
        // sees the reply's flags.
        val hasMore = adminHasNext || commonHasNext
                || totalHasNext
        val items: List<HistoryRecordItem>? = RecordHistoryUtils.buildRecordItems(
            mContext,
            data?.recordHistoryVOS, "openRecord", query
        )
        // Cursors are copied from every response, so each page continues where the last ended. A
        // null response leaves them as they were.
        if (data != null) {
            adminOffset = data.adminOffset
            adminLimit = data.adminLimit
            adminHasNext = data.isAdminHasNext
            commonOffset = data.commonOffset
            commonLimit = data.commonLimit
            commonHasNext = data.isCommonHasNext
            totalHasNext = data.isTotalHasNext
        }
        if (loadMore) {
            adapter.addData(items)
            loadMoreListener.setLoading(false)
            // Paging is switched off once hasMore was false or a page came back empty.
            if (!hasMore || items.isNullOrEmpty()) {
                loadMoreListener.setEnabled(false)
            }
            return
        }
        adapter.setData(items)
        swipeLayout.setRefreshing(false)
        loadMoreListener.setEnabled(hasMore)
        loadingView.visibility = View.GONE
        // An empty or null item list shows the empty stub.
        emptyView.visibility = if (items.isNullOrEmpty()) View.VISIBLE else View.GONE
        errorView.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
