/*
 * Shows the chapters of one exercise and starts a practice session for the chapter the user picks.
 * The request body comes in as an intent extra and is passed to the chapter list request. A
 * chapter click opens a dialog whose question type and count are written into that same body, and
 * the body is then handed to PracticeActivity. The chosen chapter is marked through its record
 * flag and saved in preferences under the exercise id, and each load marks it again. A logged-out
 * user is sent to login and the practice resumes once user info appears, while a report event with
 * from == 2 makes the next onResume reload the list.
 */
package com.valdenix.exercise.feature.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.binding2.RecyclerRefreshTitleBinding
import app.model.query.PracticeReportEvent
import com.alibaba.android.arouter.launcher.ARouter
import com.valdenix.exercise.bean.ExerciseDetailRequestBody
import com.valdenix.exercise.bean.KdChapterItemInfo
import com.valdenix.exercise.bean.PairQuestionTypeInfo
import com.valdenix.exercise.feature.practice.PracticeActivity
import com.valdenix.exercise.feature.practice.PracticeSelectDialog
import com.dorraria.comm.ViewIds
import com.dorraria.comm.base.BaseListActivity
import com.dorraria.comm.result.Result
import com.dorraria.comm.load.listener.DataLoadListener
import com.dorraria.comm.util.Logger
import com.dorraria.comm.util.PreferenceUtils
import com.dorraria.comm.util.UserManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class KdChapterListActivity : BaseListActivity<KdChapterItemInfo>(), View.OnClickListener, DataLoadListener<KdChapterItemInfo> {

    private val viewModel : ExerciseListViewModel by lazy {
        ViewModelProvider(this).get(ExerciseListViewModel::class.java)
    }
    private lateinit var binding: RecyclerRefreshTitleBinding
    /**
     * Index into dataList without header offset; -1 means no chapter is marked yet, and adapter
     * positions are this value plus headerLayoutCount.
     */
    private var selectedIndex: Int = -1

    /**
     * Assigned in initParams and mutated by the dialog callback, so later list requests and
     * practice launches both see the last chosen chapter, type and count.
     */
    private lateinit var paramInfo: ExerciseDetailRequestBody

    companion object {
        private val TAG = KdChapterListActivity::class.java.simpleName

        /**
         * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity context, such as an application
         * context.
         */
        fun start(context: Context, data: ExerciseDetailRequestBody) {
            val intent = Intent(context, KdChapterListActivity::class.java)
                    .putExtra("pobj", data)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

    }

    /**
     * Must run after binding is inflated because it sets the title, and before loadData because
     * loadData reads paramInfo.
     */
    private fun initParams() {
        val obj = intent.getParcelableExtra<ExerciseDetailRequestBody>("pobj")
        if (obj == null) {
            finish()
        }
        if (obj != null) {
            paramInfo = obj
        }
        binding.titleBar.getTitleView().text = paramInfo.title
    }

    private fun showPracticeSelectDialog(index: Int, item: KdChapterItemInfo) {
        // A chapter with no type list still opens the dialog, with an empty list.
        val typeInfoList = item.type ?: emptyList<PairQuestionTypeInfo>()
        val subTitle = item.chapterName
        val dialog = PracticeSelectDialog()
        dialog.setData(typeInfoList, subTitle, object: PracticeSelectDialog.DeliverListener {
            override fun onDeliver(qtype: Int, qcount: Int) {
                // Choices are copied into paramInfo before handleItemClick so
                // PracticeActivity.start receives them.
                paramInfo.practiceType = 2
                paramInfo.questionType = qtype
                paramInfo.questionCount = qcount
                paramInfo.chapterId = item.chapterId
                paramInfo.chapterName = item.chapterName
                handleItemClick(index, item)
                dialog.dismissAllowingStateLoss()
            }
        })

        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(dialog, "select")
        transaction.commit()
    }

    private fun handleItemClick(index: Int, item: KdChapterItemInfo) {
        if (UserManager.getInstance().isLoggedIn()) {
            PracticeActivity.start(this, paramInfo)
            selectChapter(index, item)
        } else {
            navigateToLogin()
            // Continue to the practice once the user has logged in
            UserManager.getInstance().getUserInfoLiveData().removeObservers(this)
            UserManager.getInstance().getUserInfoLiveData().observe(this) { userInfo ->
                Logger.logWithTag(TAG, "onItemClick() called $userInfo")
                if (null != userInfo) {
                    // Removed on the first non-null user so the practice is launched only once per
                    // login.
                    UserManager.getInstance().getUserInfoLiveData().removeObservers(this)
                    PracticeActivity.start(this, paramInfo)
                    selectChapter(index, item)
                    loadData(1)
                }
            }
        }
    }

    private fun navigateToLogin() {
        ARouter.getInstance().build("/app/login").navigation(this)
    }

    /**
     * Clicking the already marked index does nothing; otherwise the old row is unmarked only if
     * its index is still inside dataList.
     */
    private fun selectChapter(index: Int, item: KdChapterItemInfo?) {
        if (index == selectedIndex) return
        val dataList = dataList ?: return
        if (selectedIndex >= 0 && selectedIndex <= dataList.size - 1) {
            dataList[selectedIndex].record = false
            adapter.notifyItemChanged(selectedIndex + adapter.headerLayoutCount)
        }
        selectedIndex = index
        if (null != item) {
            item.record = true
            // With one header and index 3, adapter position 4 is refreshed.
            adapter.notifyItemChanged(index + adapter.headerLayoutCount)
            // Remember the chosen chapter for this exercise
            PreferenceUtils.putLong(PREF_CATEGORY, PREF_KEY + paramInfo.id, item.chapterId)
        }
    }

    private val PREF_CATEGORY = "exercise"
    private val PREF_KEY = "exerlachapid"

    override fun createAdapter(users: MutableList<KdChapterItemInfo>) = KdChapterListAdapter(users)

    override fun onDataLoaded(pageNo: Int, list: List<KdChapterItemInfo>) {
        super.onDataLoaded(pageNo, list)
        // Highlight the chapter chosen last time
        val chapId = PreferenceUtils.getLong2(PREF_CATEGORY, PREF_KEY + paramInfo.id, 0L)
        // The default 0L means nothing was saved, so no row is marked.
        if (chapId > 0L) {
            val dataList = dataList
            if (null != dataList && dataList!!.size > 0) {
                // Every row whose chapterId matches is marked, and selectedIndex ends at the last
                // match.
                dataList!!.forEachIndexed { index, item ->
                    if (item.chapterId == chapId) {
                        item.record = true
                        selectedIndex = index
                        adapter.notifyItemChanged(index + adapter.headerLayoutCount)
                    }
                }
            }
        }
    }

    override fun onItemClick2(position: Int, item: KdChapterItemInfo?) {
        super.onItemClick2(position, item)
        // A null item opens no dialog.
        item?.let { showPracticeSelectDialog(position, it) }
    }

    /**
     * pageNo is ignored; the whole chapter list is fetched at once and always delivered as page 1.
     */
    override fun loadData(pageNo: Int) {
        onLoading()
        viewModel.getKdChapterList(paramInfo).observe(this) { result ->
            Logger.log("requestData() called $result")
            onFinish()
            when (result) {
                is Result.SuccessResult -> {
                    val responseData = result.data?.data
                    // A success whose payload is null shows as an empty list instead of an error.
                    onDataLoaded(1, responseData ?: emptyList<KdChapterItemInfo>())
                }
                is Result.ErrorResult -> {
                    onError(result.message)
                }
                else -> {}
            }
        }
    }

    /**
     * A large page size so the single load is treated as one full page.
     */
    override fun getPageSize2(): Int {
        return 1000
    }

    override fun onClick(v: View?) {
        // Only the title bar back view has this activity as its click listener.
        if (v?.id == ViewIds.titleBarBack) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the activity's whole life, so events arriving while it is in the
        // background only set a flag and the reload waits for onResume.
        EventBus.getDefault().register(this)
        binding = RecyclerRefreshTitleBinding.inflate(layoutInflater)
        setContentView(binding.root)
        bindListeners()
        setupRecyclerView(binding.refreshLayout, binding.recyclerView)
        // Runs after setupRecyclerView and before loadData, which needs paramInfo.
        initParams()
        loadData(1)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun bindListeners() {
        binding.titleBar.getBackView().setOnClickListener(this)
    }

    private var reloadOnResume = false
    @Subscribe
    fun onPracticeReportEvent(event: PracticeReportEvent) {
        Logger.log("onPracticeReportEvent() called with: event = $event")
        // Any event whose from is not 2 clears a pending reload.
        reloadOnResume = event.from == 2
    }

    override fun onResume() {
        super.onResume()
        if (reloadOnResume) {
            loadData(1)
            // Cleared after loading so later resumes do not reload again.
            reloadOnResume = false
        }
    }

}
