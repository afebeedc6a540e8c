/*
 * Lists the exercise papers of one category, using a parcelable request body passed by start, and
 * marks the paper opened last. Pages load through ExerciseListViewModel with the type, subject and
 * item ids from that body. onRequestResult feeds onDataLoaded, which restores the mark from a
 * preference keyed by itemId. A tap opens PracticeActivity for a signed-in user; otherwise it
 * opens the login route and waits on the user LiveData to finish the same tap. An EventBus
 * subscription, registered in onCreate and removed in onDestroy, sets a flag that makes onResume
 * reload page 1.
 */
package com.valdenix.exercise.feature.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.binding2.RecyclerRefreshTitleBinding
import app.model.query.PracticeReportEvent
import com.valdenix.exercise.api.ExerciseService
import com.valdenix.exercise.bean.ExerciseDetailRequestBody
import com.valdenix.exercise.bean.ZtExerciseItemInfo
import com.valdenix.exercise.feature.practice.PracticeActivity
import com.dorraria.comm.ViewIds
import com.dorraria.comm.base.BaseListActivity
import com.dorraria.comm.httpclient.HttpResponse
import com.dorraria.comm.httpclient.Page
import com.dorraria.comm.load.listener.DataLoadListener
import com.dorraria.comm.result.Result
import com.dorraria.comm.util.Logger
import com.dorraria.comm.util.PreferenceUtils
import com.dorraria.comm.util.UserInfo
import com.dorraria.comm.util.UserManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ZtExerciseListActivity : BaseListActivity<ZtExerciseItemInfo>(), View.OnClickListener,
    DataLoadListener<ZtExerciseItemInfo> {

    companion object {

        private val TAG = "${ZtExerciseListActivity::class.java.simpleName}"

        /**
         * The body travels as the pobj extra, which readParams reads back as a parcelable.
         */
        fun start(context: Context, body: ExerciseService.ExerciseListRequestBody) {
            val intent = Intent(context, ZtExerciseListActivity::class.java)
                .putExtra("pobj", body)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private lateinit var viewBinding: RecyclerRefreshTitleBinding
    /**
     * Assigned in readParams and read by loadData, onDataLoaded, openPractice and updateSelection.
     */
    private lateinit var paramInfo: ExerciseService.ExerciseListRequestBody
    /**
     * -1 means no row is marked. Otherwise it is an index into dataList without the header offset.
     */
    private var selectedPosition: Int = -1

    private val viewModel by lazy {
        ViewModelProvider(this).get(ExerciseListViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, and while registered, onPracticeReportEvent
        // receives posted PracticeReportEvent objects.
        EventBus.getDefault().register(this)
        viewBinding = RecyclerRefreshTitleBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        viewBinding.titleBar.backView.setOnClickListener(this)
        setupRecyclerView(viewBinding.refreshLayout, viewBinding.recyclerView)
        // readParams has to run before loadData(1), because loadData reads paramInfo.
        readParams()
        loadData(1)
    }

    private fun readParams() {
        val params: ExerciseService.ExerciseListRequestBody? = intent.getParcelableExtra("pobj")
        // finish() only schedules closing, so the elvis return below is what skips the assignment
        // when the extra is absent.
        if (params == null) {
            finish()
        }
        paramInfo = params ?: return
    }

    override fun loadData(page: Int) {
        onLoading()
        val body = ExerciseService.ZtExerciseRequestBody()
        body.type = paramInfo.type
        body.subjectId = paramInfo.subjectId
        body.itemId = paramInfo.itemId
        // The page number is sent as pageNo, and onRequestResult takes pageNum back from the
        // response.
        body.pageNo = page
        body.pageSize = pageSize
        viewModel.fetchZtExerciseList(body).observe(this) {
            onRequestResult(it)
        }
    }

    override fun createAdapter(list: MutableList<ZtExerciseItemInfo>): BaseQuickAdapter<ZtExerciseItemInfo, BaseViewHolder> {
        return ZtExerciseListAdapter(list)
    }

    override fun onDataLoaded(page: Int, list: List<ZtExerciseItemInfo>) {
        super.onDataLoaded(page, list)
        // Mark the item opened last time for this category
        val id = PreferenceUtils.getLong2("exercise", "exerlaztid${paramInfo.itemId}", 0)
        if (id > 0 && !dataList.isNullOrEmpty()) {
            var position = 0
            dataList.forEach {
                if (it.paperId == id) {
                    it.record = true
                    selectedPosition = position
                    // Adding the header count turns the dataList index into the adapter position
                    // to refresh.
                    adapter.notifyItemChanged(adapter.headerLayoutCount + position)
                }
                position++
            }
        }
    }

    override fun onItemClick2(position: Int, item: ZtExerciseItemInfo?) {
        super.onItemClick2(position, item)
        // A null item is ignored before any login check.
        if (item == null) {
            return
        }
        if (UserManager.getInstance().isLoggedIn()) {
            openPractice(item)
            updateSelection(position, item)
        } else {
            // Login opens through the ARouter /app/login route, and the observer below captures
            // item and position so the tap can finish after sign-in.
            openLogin()
            // The observer is tied to this activity's lifecycle. A later signed-out tap replaces
            // it, and it is removed once a signed-in user arrives.
            val userLiveData = UserManager.getInstance().getUserInfoLiveData()
            userLiveData.removeObservers(this)
            userLiveData.observe(this, object : Observer<UserInfo?> {
                override fun onChanged(info: UserInfo?) {
                    // A null emission leaves the observer attached, and onUserChecked ignores it,
                    // so only a signed-in user reaches the practice screen.
                    if (info != null) {
                        userLiveData.removeObserver(this)
                    }
                    onUserChecked(item, position, info)
                }
            })
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            ViewIds.titleBarBack -> {
                finish()
            }
        }
    }

    /**
     * Acts only on a non-null user; a null info is just logged.
     */
    private fun onUserChecked(item: ZtExerciseItemInfo, position: Int, info: UserInfo?) {
        Logger.logWithTag(TAG, "onItemClick() called $info")
        if (info != null) {
            openPractice(item)
            updateSelection(position, item)
        }
    }

    private fun openLogin() {
        ARouter.getInstance().build("/app/login").navigation(this)
    }

    private fun openPractice(item: ZtExerciseItemInfo) {
        // The literal 0 fills the positional argument after itemName, and the tapped paper's id
        // and name go in as ztId and ztName.
        PracticeActivity.start(
            this,
            ExerciseDetailRequestBody(
                paramInfo.type,
                paramInfo.typeName,
                paramInfo.subjectId,
                paramInfo.subjectName,
                paramInfo.itemId,
                paramInfo.itemName,
                0,
                ztId = item.paperId,
                ztName = item.name,
            )
        )
    }

    private fun onRequestResult(result: Result<*>) {
        Logger.log("requestData() called $result")
        onFinish()
        when (result) {
            is Result.SuccessResult<*> -> {
                // The payload is cast to a paged response, and a null response or page still
                // reaches onDataLoaded as page 1 with an empty list.
                val httpResponse = result.data as HttpResponse<Page<ZtExerciseItemInfo>>?
                val page: Page<ZtExerciseItemInfo>? = httpResponse?.data
                val nextPage = page?.pageNum ?: 1
                val list = page?.list ?: emptyList<ZtExerciseItemInfo>()
                onDataLoaded(nextPage, list)
            }
            is Result.ErrorResult -> {
                onError(result.message)
            }
            else -> {}
        }
    }

    private fun updateSelection(position: Int, info: ZtExerciseItemInfo?) {
        // Tapping the row that is already marked changes nothing and writes no preference.
        if (position != selectedPosition) {
            val list = dataList ?: return
            // The bounds check skips an index that no longer fits, e.g. selectedPosition 5 with a
            // 3-item list.
            if (selectedPosition >= 0 && selectedPosition <= list.size - 1) {
                list[selectedPosition].record = false
                adapter.notifyItemChanged(adapter.headerLayoutCount + selectedPosition)
            }
            selectedPosition = position
            if (info != null) {
                info.record = true
                adapter.notifyItemChanged(adapter.headerLayoutCount + position)
                // Only the last-opened id is stored here, under the same itemId key that
                // onDataLoaded reads.
                PreferenceUtils.putLong("exercise", "exerlaztid${paramInfo.itemId}", info.paperId)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Set by onPracticeReportEvent and used up once by onResume.
     */
    private var needsRefresh = false

    @Subscribe
    fun onPracticeReportEvent(event: PracticeReportEvent) {
        Logger.log("onPracticeReportEvent() called with: event = $event")
        // Only from == 0 asks for a reload. Since this is a plain assignment, any other value
        // cancels a reload still pending.
        needsRefresh = event.from == 0
    }

    override fun onResume() {
        super.onResume()
        // The reload waits until the activity resumes, and clearing the flag stops later resumes
        // from reloading again.
        if (needsRefresh) {
            loadData(1)
            needsRefresh = false
        }
    }
}
