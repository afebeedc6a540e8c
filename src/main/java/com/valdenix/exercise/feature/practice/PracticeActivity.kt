/*
 * Runs a timed practice session. It reads a request body from the launching intent, gets the
 * questions either from the intent or from PracticeViewModel, and pages them through a ViewPager
 * with one PracticeDetailFragment per question. The practiceList property backs the adapter, the
 * subtitle and the back-button check, so it must be filled before setupPager runs. A main-thread
 * Handler counts seconds into a badge: the count starts when a list is shown, pauses in onPause
 * and resumes in onResume. Dragging past the last page, or a click routed through onClick, opens
 * AnswerSheetDialog.
 */
package com.valdenix.exercise.feature.practice

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.res.ResourceIds
import app.res.ResourceStrings
import app.binding.TabPagerBinding
import com.valdenix.exercise.bean.ExerciseDetailRequestBody
import com.valdenix.exercise.bean.hasPresetList
import com.valdenix.exercise.bean.sheetTitle
import com.valdenix.exercise.bean.isMode01
import com.valdenix.exercise.bean.PracticeInfo
import com.dorraria.comm.base.BaseActivity
import com.dorraria.comm.base.MessageDialog
import com.dorraria.comm.httpclient.HttpResponse
import com.dorraria.comm.result.Result
import com.dorraria.comm.util.ClickThrottle
import com.dorraria.comm.util.Logger
import com.dorraria.comm.view.DataLoadDefaultView
import java.text.DecimalFormat

class PracticeActivity : BaseActivity(), View.OnClickListener {

    lateinit var paramInfo: ExerciseDetailRequestBody
    var practiceList = ArrayList<PracticeInfo>()
        private set
   
    private lateinit var viewBinding:TabPagerBinding
    private var emptyView: DataLoadDefaultView? = null
    private val viewModel:PracticeViewModel by lazy {
        ViewModelProvider(this).get(PracticeViewModel::class.java)
    }
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Elapsed seconds, kept across pauses. onResume restarts the ticking only when this is above
     * zero, so a session whose timer never started stays untimed.
     */
    var time: Int = 0
    /**
     * True while the current page is the last one. onPageScrolled reads it to spot a drag past the
     * end.
     */
    private var isSingleItem = false
    private var isSlide = false
    private var isFirstTouch = true

    private fun startTimer() {
        viewBinding.badgeText.visibility = View.VISIBLE
        // Clears any runnable still queued before posting a new one. Without this, a second start
        // would tick twice per second.
        handler.removeCallbacksAndMessages(null)
        handler.post(object : Runnable {
            override fun run() {
                time++
                viewBinding.badgeText.text = formatTime(time)
                // The runnable reposts itself every 1000 ms until stopTimer or onDestroy clears
                // the handler's queue.
                handler.postDelayed( this, 1000)
            }
        })
    }

    fun stopTimer() {
        handler.removeCallbacksAndMessages(null)
    }



    /**
     * Fills the subtitle from the practice_title format with the item's title, its 1-based number
     * and the list size. For example, index 1 of 3 shows the numbers 2 and 3.
     */
    private fun showTitle(position: Int) {
        val item: PracticeInfo = practiceList[position]
        var title: CharSequence? = item.title
        // Only for this one subjectId combined with isMode01 does the short title replace the full
        // title.
        if (paramInfo.subjectId == 79256537928454144L && paramInfo.isMode01()) {
            title = item.shortTitle
        }
        viewBinding.subtitleText.text = String
            .format(
                resources.getString(ResourceStrings.practice_title),
                title, item.index + 1, item.total
            )
    }

    private fun showSheetIfAllowed() {
        // onPageScrolled fires many times during one drag, so the ClickThrottle check stops a
        // burst of sheets from opening. Single mode never opens the sheet from a drag.
        if (paramInfo.isSingleMode) return
        if (ClickThrottle.isDoubleClick()) return
        showAnswerSheet()
    }

    private fun setPracticeList(practiceInfoList: List<PracticeInfo>) {
        // Stamps each item's position and the list size, which showTitle later reads. The status
        // is set to -1 or 2, depending on touchMe.
        for ((i, item) in practiceInfoList.withIndex()) {
            item.index = i
            item.total = practiceInfoList.size
            var answered = touchMe(item)
            if (answered) {
                item.status = -1
            } else {
                item.status = 2
            }
        }
        // Refills the same list object rather than replacing the reference.
        this.practiceList.clear()
        this.practiceList.addAll(practiceInfoList)
    }
    
    /**
     * With no "pobj" extra, the activity finishes before paramInfo is assigned. The code then
     * chooses one of three sources: a passed list at a given index (single mode), a passed preset
     * list, or a server load.
     */
    private fun loadParams() {
        intent.getParcelableExtra<ExerciseDetailRequestBody>(
            "pobj"
        )?.let {
            paramInfo = it
        } ?: run {
            finish()
            return
        }
        viewBinding.hintText.text = (paramInfo.sheetTitle())
        if (paramInfo.isSingleMode) {
            // Single mode uses the passed items as they are, without setPracticeList or
            // startTimer. Their index and total must therefore already be set, and no timer runs.
            this.practiceList = intent.getParcelableArrayListExtra<PracticeInfo>("param_practice_list"
            ) as ArrayList<PracticeInfo>
            val index = intent.getIntExtra("param_index", 0)
            setupPager(index)
        } else if (paramInfo.hasPresetList()) {
            val list = intent.getParcelableArrayListExtra<PracticeInfo>("param_practice_list") as ArrayList<PracticeInfo>
            showPracticeList(list)
        } else {
            loadQuestions()
        }
    }

    private fun setupClickListeners() {
        viewBinding.titleText.setOnClickListener(this)
        viewBinding.icon.setOnClickListener(this)
    }

    private fun setupPager(index: Int) {
        emptyView?.visibility = View.GONE
        viewBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Dragging on the last page opens the answer sheet
                if (isSingleItem) {
                    // A zero pixel offset while the user is dragging means the page did not move.
                    // On the last page, that is a drag past the end.
                    if (isSlide && positionOffsetPixels == 0) {
                        showSheetIfAllowed()
                        if (isFirstTouch) {
                            isFirstTouch = false
                        }
                    }
                }
            }

            override fun onPageSelected(position: Int) {
                Logger.debug(
                    "onPageSelected() called with: position = $position"
                )
                // isSingleItem is recomputed on each selection, so it tracks whether the new page
                // is the last.
                isSingleItem = position == practiceList!!.size - 1
                showTitle(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                isSlide = (state == ViewPager.SCROLL_STATE_DRAGGING)
            }
        })
        viewBinding.viewPager.adapter = object : FragmentPagerAdapter(
            supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment {
                val item: PracticeInfo = practiceList!![position]
                return PracticeDetailFragment.newInstance(
                    item
                )
            }

            override fun getCount(): Int {
                return practiceList!!.size
            }

        }
        // This is set after the adapter exists, so the index refers to a populated pager.
        viewBinding.viewPager.currentItem = index
        showTitle(index)
        // This overrides whatever an initial onPageSelected set, so right after setup the flag is
        // true only for a one-item list.
        isSingleItem = (practiceList!!.size == 1)
    }

    private fun showEmptyState() {
        // A ViewStub can be inflated only once. The inflated view is kept, and showError reuses
        // it, as showEmptyState does. If inflation fails, emptyView stays null and the calls below
        // do nothing.
        if (emptyView == null) {
            try {
                emptyView = viewBinding.emptyStub.inflate() as DataLoadDefaultView?
            } catch (e: Exception) {
            }
        }
        emptyView?.visibility = View.VISIBLE
        emptyView?.showEmpty()
        emptyView?.setDescText("暂无题目")
    }

    private fun showPracticeList(practiceInfoList: List<PracticeInfo>) {
        // An empty list leaves the screen unchanged: no pager and no timer.
        if (practiceInfoList.isEmpty()) return
        setPracticeList(practiceInfoList)
        setupPager(0)
        startTimer()
    }

    private fun loadQuestions(){
        showDefaultLoading()
        // Each call observes the LiveData returned by getPracticeList. Retrying from showError
        // goes through here again.
        viewModel.getPracticeList(paramInfo)
            .observe(this, Observer {it->
                dismissLoading()

                if (it is Result.SuccessResult<*>) {
                    try {
                        // Unwraps the HttpResponse payload as a list. A null or empty payload
                        // shows the empty state. A cast failure is only logged, so nothing new is
                        // shown.
                        val practiceInfoList = (it.data as HttpResponse<*>?)?.data as List<PracticeInfo?>?
                        if(practiceInfoList.isNullOrEmpty()){
                            showEmptyState()
                        }else{
                            this.showPracticeList(practiceInfoList as List<PracticeInfo>)
                        }

                    } catch (e: java.lang.Exception) {
                        Logger.error("getQuestionList() called $e")
                    }
                }else if(it is Result.ErrorResult){
                   showError(it.message)
                }
            })
    }

    private fun showError(message:String){
        if (emptyView == null) {
            try {
                emptyView = viewBinding.emptyStub.inflate() as DataLoadDefaultView?
            } catch (e: java.lang.Exception) {
            }
        }
        emptyView?.visibility = View.VISIBLE
        // The retry callback shows loading and requests the questions again.
        emptyView?.showError(message){
            showDefaultLoading()
            loadQuestions()
        }
       
    }

    private fun showAnswerSheet() {
        val sheetDialog: AnswerSheetDialog = AnswerSheetDialog()
        sheetDialog.setParamInfo(paramInfo)
        val fragmentTransaction: FragmentTransaction =
            supportFragmentManager.beginTransaction()
        // Adds the sheet as a tagged fragment through a plain transaction, with no back-stack
        // entry.
        fragmentTransaction.add(sheetDialog, "answer_sheet")
        fragmentTransaction.commit()
    }

    private fun showExitDialog() {
        val exitDialog = MessageDialog(this, "确定退出本次练习吗？", null)
        exitDialog.show()
        exitDialog.setPositiveText("退出练习")
        exitDialog.setNegativeText("继续做题")
        // Only the positive button has a listener here: it closes the dialog and ends the
        // activity.
        exitDialog.setPositiveListener { dialog: DialogInterface?, which: Int ->
            exitDialog.dismiss()
            finish()
        }
    }

    /**
     * Zero-pads each part and drops the hour when it is zero. For example, 125 gives "02:05" and
     * 3725 gives "01:02:05".
     */
    fun formatTime(seconds: Int): String {
        val hour: String = DecimalFormat("00").format((seconds / 3600).toLong())
        val minute: String = DecimalFormat("00").format((seconds % 3600 / 60).toLong())
        val second: String = DecimalFormat("00").format((seconds % 60).toLong())
        if (TextUtils.equals("00", hour)) {
            return "$minute:$second"
        }
        return "$hour:$minute:$second"
    }

    fun setCurrentPage(index: Int) {
        viewBinding.viewPager.currentItem = index
    }


    override fun onBackPressed() {
        // Single mode, or a list that never loaded, exits without asking. Otherwise the
        // confirmation dialog is shown.
        if (paramInfo!!.isSingleMode) {
            finish()
            return
        }
        if (practiceList!!.isEmpty()) {
            finish()
            return
        }
        showExitDialog()
    }

    override fun onClick(v: View?) {
        val id = v?.id
        if(id == ResourceIds.tabIcon){
             onBackPressed()
        }else if(id == ResourceIds.pagerTitleText){
            showAnswerSheet()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = TabPagerBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        setupClickListeners()
        loadParams()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the self-reposting runnable so it does not keep running after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        super.onPause()
        stopTimer()
    }

    override fun onResume() {
        super.onResume()
        if(time>0){
            startTimer()
        }
    }

    companion object {

        /**
         * The new-task flag allows starting from a non-activity context. This entry has no list
         * extra, so hasPresetList decides whether the server is queried.
         */
        fun start(context: Context, body: ExerciseDetailRequestBody){
            // These entries always clear single mode, and startAtIndex always sets it, so the
            // caller's body object is changed too. A practice loaded from the server is not a
            // wrong-only one, whatever the report left on the body.
            body.isSingleMode = false
            body.isWrongPractice = false
            val intent = Intent(context, PracticeActivity::class.java)
                .putExtra("pobj", body)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * Clears single mode but leaves isWrongPractice as the caller set it.
         */
        fun startWithList(context: Context,body: ExerciseDetailRequestBody,list: ArrayList<PracticeInfo>){
            body.isSingleMode = false
            val intent: Intent = Intent(
                context,
                PracticeActivity::class.java
            )
                .putExtra("pobj", body)
                .putParcelableArrayListExtra("param_practice_list", list)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * The index extra becomes the first page shown by setupPager, and the list is shown as
         * given.
         */
        fun startAtIndex(context: Context,body: ExerciseDetailRequestBody,practiceList: ArrayList<PracticeInfo>,index:Int){
            body.isSingleMode = true
            val intent: Intent = Intent(
                context,
                PracticeActivity::class.java
            )
                .putExtra("pobj", body)
                .putExtra("param_index", index)
                .putParcelableArrayListExtra("param_practice_list", practiceList)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

}
