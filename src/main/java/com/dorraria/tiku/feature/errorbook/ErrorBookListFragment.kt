/*
 * Shows one tab's list of wrongly answered questions, fetched through the activity-scoped
 * ErrorBookViewModel with the subject parameters, the tab id and a time-filter id. The filter
 * starts from the arguments and then follows this tab's entry in the view model's countsLiveData,
 * refetching whenever that entry changes. Results switch a MultiStateView between loading, empty
 * and content states. A click on a chapter opens PracticeActivity, and needsRefresh makes the list
 * reload when the fragment resumes afterwards.
 */
package com.dorraria.tiku.feature.errorbook

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import com.valdenix.exercise.api.ExerciseService
import com.valdenix.exercise.bean.ExerciseDetailRequestBody
import com.valdenix.exercise.feature.list.ZtExerciseListActivity
import com.valdenix.exercise.feature.practice.PracticeActivity
import com.dorraria.comm.extension.dpToPx
import com.dorraria.comm.extension.setStateViews
import com.dorraria.comm.extension.setEmptyTip
import com.dorraria.comm.extension.setRetryListener
import com.dorraria.comm.view.LinearSpacingDecoration
import com.dorraria.tiku.R
import com.kennyc.view.MultiStateView

class ErrorBookListFragment() : Fragment(R.layout.fragment_error_book_list) {
    constructor(
        tabType: Int,
        tabId: Int,
        selectedTimeId: Int,
        specifiedSubject: Boolean,
        param: ExerciseService.ExerciseListRequestBody
    ) : this() {
        arguments = bundleOf("tabType" to tabType, "tabId" to tabId, "selectedTimeId" to selectedTimeId,
            "specifiedSubject" to specifiedSubject, "param" to param)
    }

    private val tabType: Int get() = requireArguments().getInt("tabType")
    private val tabId: Int get() = requireArguments().getInt("tabId")
    /**
     * Seeded from the arguments in onCreate and then overwritten by the view model observer; it is
     * the value fetchErrorBooks sends.
     */
    private var selectedTimeId = 3
    private val specifiedSubject: Boolean get() = requireArguments().getBoolean("specifiedSubject")
    private val param: ExerciseService.ExerciseListRequestBody get() = requireArguments().getParcelable("param")!!
    private val viewModel by activityViewModels<ErrorBookViewModel>()

    private lateinit var stateLayout: MultiStateView
    private lateinit var recyclerView: RecyclerView
    /**
     * Raised when a practice screen is launched and cleared in onResume, so only a return from
     * practice triggers the extra reload.
     */
    private var needsRefresh: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        selectedTimeId = requireArguments().getInt("selectedTimeId")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        stateLayout = view.findViewById<MultiStateView>(R.id.stateLayout).apply {
            setStateViews()
            // The button text is empty when no subject is specified. Its action finishes the host
            // activity on tab 0 and opens the list activity for param on the other tab.
            setEmptyTip(
                "当前无错题\n继续做题提升自己吧",
                btnText = if (specifiedSubject) {"去练习"} else {""}
            ) {
                if (tabId == 0) activity?.finish()
                else ZtExerciseListActivity.start(context, param)
            }
            setRetryListener { fetchErrorBooks() }
        }

        recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            addItemDecoration(LinearSpacingDecoration(12.dpToPx().toInt(), false))
        }

        viewModel.countsLiveData.observe(viewLifecycleOwner) { selectedTimes ->
            val selected = selectedTimes[tabId]
            // A missing entry counts as filter 3, so when the map has nothing for this tab an
            // emission resets to 3 and fetches again; a matching value is skipped to avoid
            // reloading the same data.
            if (selected == null || selected != selectedTimeId) {
                selectedTimeId = selected ?: 3
                fetchErrorBooks()
            }
        }
        // Initial load with the filter from the arguments, made whether or not countsLiveData
        // holds a value yet.
        fetchErrorBooks()
    }

    override fun onResume() {
        super.onResume()
        if (needsRefresh) {
            needsRefresh = false
            fetchErrorBooks()
        }
    }

    private fun fetchErrorBooks() {
        stateLayout.viewState = MultiStateView.ViewState.LOADING
        // Each call subscribes to the LiveData returned for that request, tied to the view's
        // lifecycle; the tab id (0 or 1) is sent, not the tab type.
        viewModel.fetchErrorBooks(
            param.type.toString(),
            param.itemId.toString(),
            tabId.toString(),
            selectedTimeId.toString()
        ).observe(viewLifecycleOwner) { errorBooks ->
            showErrorBooks(errorBooks)
        }
    }

    private fun showErrorBooks(errorBooks: List<ErrorBook>) {
        if (errorBooks.isEmpty()) {
            stateLayout.viewState = MultiStateView.ViewState.EMPTY
            return
        }
        stateLayout.viewState = MultiStateView.ViewState.CONTENT

        // Each result replaces the adapter outright and hands it tabType and a mutable copy of the
        // list.
        recyclerView.adapter = ErrorBookAdapter(tabType, errorBooks.toMutableList()) { errorBook, errorChapter ->
            val context = context ?: return@ErrorBookAdapter
            needsRefresh = true

            // The book's id and name fill two argument slots, once before the chapter's id and
            // name and once after them.
            val questionBody = ExerciseDetailRequestBody(
                param.type, param.typeName, param.subjectId, param.subjectName,
                param.itemId, param.itemName, tabType,
                errorBook.id, errorBook.name,
                errorChapter.id, errorChapter.name,
                errorBook.id, errorBook.name
            )
            // Uses the book's own questions and falls back to the chapter's only when the book
            // list is empty.
            val questions = errorBook.questionList.ifEmpty { errorChapter.questionList }
            PracticeActivity.startWithList(context, questionBody, ArrayList(questions))
        }
    }
}
