/*
 * Shows the results of one practice session: the launcher puts the request body, the elapsed
 * seconds, an optional score report and the answered items into the intent, and onCreate reads
 * them back. initTopView must run before initData and initRecyclerView, because it assigns
 * paramInfo and practiceList, which both of those read. The counts of each answer status fill one
 * of two stub layouts, chosen by practice type. Tapping a row reopens the practice at that item.
 * The title buttons either close the page, restart the practice, or launch a new practice built
 * from parcel copies of only the wrongly answered items.
 */
package com.valdenix.exercise.feature.practice

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.exercise.ui.R
import app.binding.TitleBarListBinding
import com.valdenix.exercise.bean.ExerciseDetailRequestBody
import com.valdenix.exercise.bean.isMode13
import com.valdenix.exercise.bean.sheetTitle
import com.valdenix.exercise.bean.toAnswerSheetItems
import com.valdenix.exercise.bean.PracticeInfo
import com.valdenix.exercise.bean.ZtReportInfo
import com.dorraria.comm.ViewIds
import com.dorraria.comm.base.BaseActivity
import com.dorraria.comm.util.ClickThrottle
import com.dorraria.comm.util.Logger
import com.dorraria.comm.view.CircularProgressView
import java.text.DecimalFormat

/**
 * 练习报告页：展示本次练习的答题统计与逐题答题概览。
 */
class PracticeReportActivity : BaseActivity(), View.OnClickListener {

    private lateinit var viewBinding: TitleBarListBinding
    /**
     * Assigned in initTopView from the "pobj" extra; every later step and click handler reads it,
     * so it must be set before they run.
     */
    private lateinit var paramInfo: ExerciseDetailRequestBody
    /**
     * Holds the items exactly as they were answered; startWrongPractice copies items instead of
     * changing these, so row taps keep their original indices.
     */
    private lateinit var practiceList: ArrayList<PracticeInfo>

    companion object {
        /**
         * 启动练习报告页。
         * @param context 上下文
         * @param body 当前练习的请求主体
         * @param practiceList 本次作答的题目列表
         * @param second 练习时长（秒）
         * @param ztReportInfo 正式自测的成绩信息，可为 null
         */
        fun start(
            context: Context,
            body: ExerciseDetailRequestBody,
            practiceList: ArrayList<PracticeInfo>,
            second: Int,
            ztReportInfo: ZtReportInfo?,
        ) {
            // apply makes this the given context, and FLAG_ACTIVITY_NEW_TASK lets the page be
            // started from a context that is not an Activity.
            context.apply {
                val intent = Intent(this, PracticeReportActivity::class.java)
                    .putExtra("pobj", body)
                    .putExtra("param_time", second)
                    .putExtra("param_report_info", ztReportInfo)
                    .putParcelableArrayListExtra("param_practice_list", practiceList)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                this.startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = TitleBarListBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        // The order matters: initTopView fills paramInfo and practiceList before initData and
        // initRecyclerView use them.
        setClickListeners()
        initTopView()
        initData()
        initRecyclerView()
    }

    private fun setClickListeners() {
        viewBinding.titleBar.backView.setOnClickListener(this)
        viewBinding.subtitleText.setOnClickListener(this)
        viewBinding.titleText.setOnClickListener(this)
    }

    private fun initTopView() {
        val body = intent.getParcelableExtra<ExerciseDetailRequestBody>("pobj")
        if (body == null) {
            finish()
        }
        body?.let { paramInfo = it }
        Logger.debug("setTopView() called paramInfo: $paramInfo")
        // A missing list becomes empty, so every count is zero and the answer sheet shows no
        // items.
        practiceList = intent.getParcelableArrayListExtra("param_practice_list") ?: arrayListOf()
        // In mode 13 the subtitle button, which launches a wrong-answer practice, is hidden, and
        // titleText takes over that role in onClick.
        if (paramInfo.isMode13()) {
            viewBinding.titleText.text = "错题解析"
            viewBinding.subtitleText.visibility = View.GONE
            viewBinding.titleBar.titleView.text = "错题报告"
        } else {
            viewBinding.titleText.text = "继续练习"
            viewBinding.subtitleText.visibility = View.VISIBLE
            viewBinding.titleBar.titleView.text = "练习报告"
        }
    }

    private fun initRecyclerView() {
        // The rows come from paramInfo combined with practiceList; each clicked item carries its
        // own index back to this page.
        val list = paramInfo.toAnswerSheetItems(practiceList)
        val adapter = PracticeGroupAdapter(list)
        val recyclerView = viewBinding.recyclerView
        val layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // Disabled so the list scrolls together with its parent instead of on its own.
        recyclerView.isNestedScrollingEnabled = false
        adapter.setOnPracticeClickListener(object : PracticeGroupAdapter.OnPracticeClickListener {
            override fun onPracticeClick(info: PracticeInfo) {
                openPracticeAt(info.index)
            }
        })
    }

    /**
     * Passes the full practiceList, so the practice page opens at the tapped position within the
     * original ordering.
     */
    private fun openPracticeAt(index: Int) {
        PracticeActivity.Companion.startAtIndex(
            this,
            paramInfo,
            practiceList,
            index
        )
    }

    // 只取答错的题，重新编号后作为新的练习列表
    private fun startWrongPractice() {
        val wrongList = ArrayList<PracticeInfo>()
        practiceList.forEach { info ->
            if (info.answerStatus == 0) {
                wrongList.add(parcelCopy(info))
            }
        }
        // With no wrong items nothing is launched, so the tap silently does nothing.
        if (wrongList.isEmpty()) {
            return
        }
        // Indices are rewritten on copies, so the items held by practiceList keep their original
        // positions for later taps in the list.
        wrongList.forEachIndexed { index, info ->
            info.index = index
        }
        // This flag is set on a copy of paramInfo, so later launches from this page are unaffected.
        val wrongBody = parcelCopy(paramInfo)
        wrongBody.isWrongPractice = true
        PracticeActivity.Companion.startWithList(this, wrongBody, ArrayList(wrongList))
    }

    /**
     * Makes an independent object by writing the value to a Parcel, rewinding to position 0 and
     * reading it back; the source's class loader is used so its Parcelable creator can be found,
     * and the finally block recycles the parcel even if reading throws.
     */
    private fun <T : Parcelable> parcelCopy(source: T): T {
        val parcel = Parcel.obtain()
        try {
            parcel.writeParcelable(source, 0)
            parcel.setDataPosition(0)
            // The double-bang turns a null read into an exception instead of returning null.
            return parcel.readParcelable<T>(source.javaClass.classLoader)!!
        } finally {
            parcel.recycle()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initData() {
        viewBinding.captionText.text = paramInfo.sheetTitle()
        val ztReportInfo = intent.getParcelableExtra<ZtReportInfo>("param_report_info")
        val time = intent.getIntExtra("param_time", 0)
        viewBinding.footerText.text = "练习时长: ${practiceTime(time)}"

        // Unanswered items (-1) are counted separately and are not part of the right or wrong
        // counts.
        val rightCount = practiceList.filter { it.answerStatus == 1 }.size
        val wrongCount = practiceList.filter { it.answerStatus == 0 }.size
        val emptyCount = practiceList.filter { it.answerStatus == -1 }.size
        // The selected state marks the subtitle button when there is at least one wrong item to
        // practise.
        viewBinding.subtitleText.isSelected = wrongCount > 0

        // Type 0 inflates the score layout, which can also show the optional report; every other
        // type inflates the right-rate layout.
        when (paramInfo.practiceType) {
            0 -> {
                val layout = viewBinding.emptyStub.inflate()
                layout.findViewById<TextView>(R.id.score_right)?.text = "$rightCount"
                layout.findViewById<TextView>(R.id.score_wrong)?.text = "$wrongCount"
                layout.findViewById<TextView>(R.id.score_empty)?.text = "$emptyCount"
                ztReportInfo?.let { report ->
                    val score = report.totalScore
                    // Guards the division below; the integer result truncates, e.g. score 45 of 60
                    // gives 4500 / 60 = 75.
                    if (score > 0) {
                        val progress: Int = report.score * 100 / score
                        layout.findViewById<CircularProgressView>(R.id.progress_score)?.progress =
                            progress
                    }
                    layout.findViewById<TextView>(R.id.nowScoreTv)?.text = "${report.score}"
                    layout.findViewById<TextView>(R.id.allScoreTv)?.text = "/${report.totalScore}"
                    layout.findViewById<TextView>(R.id.lastScoreTv)?.text = "${report.highScore}"
                    layout.findViewById<TextView>(R.id.rightRateTv)?.text = "${report.rightRate}"
                    layout.findViewById<TextView>(R.id.tv_correct_question_count)?.text = report.correctQuestionCount.toString()
                }
            }

            else -> {
                val layout = viewBinding.errorStub.inflate()
                layout.findViewById<TextView>(R.id.right_count)?.text = "$rightCount"
                layout.findViewById<TextView>(R.id.mistake_count)?.text = "$wrongCount"
                layout.findViewById<TextView>(R.id.empty_count)?.text = "$emptyCount"

                // The rate ignores unanswered items: 3 right, 1 wrong and 2 empty give 300 / 4 =
                // 75%.
                val total = wrongCount + rightCount
                if (total > 0) {
                    // If there are no right or wrong answers, the progress view and result text
                    // keep their layout defaults.
                    val progress = rightCount * 100 / total
                    layout.findViewById<CircularProgressView>(R.id.progress_right_rate)?.progress = progress
                    layout.findViewById<TextView>(R.id.result_text)?.text = "${progress}%"
                }
            }
        }
    }

    /**
     * Pads each unit to two digits and drops leading zero units; e.g. 3725 seconds gives
     * 01时02分05秒, 65 gives 01分05秒, and 5 gives 05秒.
     */
    private fun practiceTime(currSecond: Int): String {
        val formatter = DecimalFormat("00")
        val hour = formatter.format(currSecond / 3600)
        val minute = formatter.format(currSecond % 3600 / 60)
        val second = formatter.format(currSecond % 60)
        if (TextUtils.equals("00", hour) && TextUtils.equals("00", minute)) {
            return "${second}秒"
        }
        if (TextUtils.equals("00", hour)) {
            return "${minute}分${second}秒"
        }
        return "${hour}时${minute}分${second}秒"
    }

    override fun onClick(v: View?) {
        // Taps that ClickThrottle reports as double clicks are ignored, so one tap cannot launch
        // two practice pages.
        if (ClickThrottle.isDoubleClick()) {
            return
        }
        when (v?.id) {
            ViewIds.titleBarBack -> {
                finish()
            }

            R.id.titleText -> {
                // Type 0 just closes, type 2 restarts the practice with the same body and closes
                // this report, and other types act only in mode 13, where titleText launches the
                // wrong-answer practice.
                when (paramInfo.practiceType) {
                    0 -> {
                        finish()
                    }

                    2 -> {
                        PracticeActivity.Companion.start(this, paramInfo)
                        finish()
                    }

                    else -> {
                        if (paramInfo.isMode13()) {
                            startWrongPractice()
                        }
                    }
                }
            }

            R.id.subtitleText -> {
                // Reachable only outside mode 13, because initTopView hides this view in that
                // mode.
                startWrongPractice()
            }
        }
    }
}
