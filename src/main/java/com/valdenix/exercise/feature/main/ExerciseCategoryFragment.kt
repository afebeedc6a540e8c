/*
 * Shows one exercise category as a tab strip of subject pages, plus a clickable subject title that
 * opens a selection dialog. The category arrives as a parcelable argument. onViewCreated reads it,
 * builds one ExerciseSubjectFragment per pair item, and wires up the pager, the tabs and bold
 * styling for the selected tab. Tapping the title opens a multi-select or single-select dialog,
 * whose chosen subjects are stored in uploadList before UserManager.login runs. The login success
 * callback then uploads that list through the view model, and a successful upload shows a toast
 * and posts a CategoryQuery on the default EventBus.
 */
package com.valdenix.exercise.feature.main

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.res.DrawableIds
import app.res.ResourceIds
import app.binding.SlidingTabBinding
import app.model.query.CategoryQuery
import com.valdenix.exercise.api.ExerciseService
import com.valdenix.exercise.bean.ExerciseCategoryInfo
import com.valdenix.exercise.bean.PairItemInfo
import com.valdenix.exercise.bean.PairSubjectInfo
import com.dorraria.comm.base.BaseDialogFragment
import com.dorraria.comm.base.BaseFragment
import com.dorraria.comm.httpclient.HttpResponse
import com.dorraria.comm.httpclient.HttpResponses
import com.dorraria.comm.result.Result
import com.dorraria.comm.util.Logger
import com.dorraria.comm.util.UserManager
import com.dorraria.comm.util.toast.ToastUtils
import org.greenrobot.eventbus.EventBus

class ExerciseCategoryFragment : BaseFragment(), View.OnClickListener {

    companion object {
        /**
         * Packs the category into the arguments under the "pobj" key, which onViewCreated reads
         * back; arguments survive fragment recreation, while constructor parameters would not.
         */
        fun newInstance(info: ExerciseCategoryInfo): ExerciseCategoryFragment {
            return ExerciseCategoryFragment().apply {
                val bundle = Bundle()
                bundle.putParcelable("pobj", info)
                arguments = bundle
            }
        }
    }

    private lateinit var viewBinding: SlidingTabBinding
    /**
     * Kept parallel with tabTitles: index i of both lists describes the same pager page, so the
     * two must be filled together and in the same order.
     */
    private val subjectFragments = ArrayList<ExerciseSubjectFragment>()
    private lateinit var info: ExerciseCategoryInfo

    private val tabTitles = ArrayList<String>()
    /**
     * Scoped to this fragment through ViewModelProvider(this), so each category fragment gets its
     * own instance, created only on the first upload.
     */
    private val viewModel: ExerciseMainViewModel by lazy {
        ViewModelProvider(this)[ExerciseMainViewModel::class.java]
    }

    /**
     * Written by a dialog callback just before login is requested and read only from the login
     * success path, so it is set whenever submitUploadList runs.
     */
    private lateinit var uploadList: List<PairSubjectInfo>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without the argument the method returns before info is assigned, so neither the pages
        // nor the title are set up.
        val tmpInfo = arguments?.getParcelable<ExerciseCategoryInfo>("pobj") ?: return
        info = tmpInfo
        val pairItems = info.selectInfo?.pairItems
        // An empty or missing pair-item list leaves the pager with no adapter at all rather than
        // an adapter with zero pages.
        if (!pairItems.isNullOrEmpty()) {
            setupPages(pairItems)
        }

        val subject: PairSubjectInfo? = info.selectInfo?.subject
        // With no current subject the title is hidden and gets no click listener, so the subject
        // dialog cannot be opened.
        if (subject == null) {
            viewBinding.titleText.visibility = View.GONE
        } else {
            viewBinding.titleText.visibility = View.VISIBLE
            viewBinding.titleText.text = subject.name
            viewBinding.titleText.setOnClickListener(this)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        viewBinding = SlidingTabBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    private fun setupPages(pairItems: List<PairItemInfo>) {
        // Clearing first keeps pages from piling up if setup runs again.
        subjectFragments.clear()
        tabTitles.clear()
        pairItems.forEach {
            tabTitles.add(it.name)
            // Every page shares the category and the current subject and differs only by item;
            // with no subject it falls back to subject id 0 and an empty subject name.
            val request = ExerciseService.ExerciseListRequestBody(
                type = info.type,
                typeName = info.name,
                subjectId = info.selectInfo?.subject?.subjectId ?: 0,
                subjectName = info.selectInfo?.subject?.name ?: "",
                itemId = it.itemId,
                itemName = it.name
            )

            val fragment = ExerciseSubjectFragment.newInstance(
                request
            )
            subjectFragments.add(fragment)
        }

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches RESUMED, while
        // off-screen pages stay at STARTED.
        viewBinding.viewPager.adapter = object :
            FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment {
                return subjectFragments[position]
            }

            override fun getCount(): Int {
                return subjectFragments.size
            }

            override fun getPageTitle(position: Int): CharSequence {
                return tabTitles[position]
            }
        }

        viewBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                updateTabStyles(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })

        // Binding the tab strip after the adapter is set lets it read the page count and the
        // titles from getPageTitle.
        viewBinding.tabLayout.setViewPager(viewBinding.viewPager)

        // The pager starts on page 0 without calling onPageSelected, so the first tab is made bold
        // here by hand.
        updateTabStyles(0)
    }

    private fun submitUploadList() {
        uploadSubjects(uploadList)
    }

    private fun postSelectEvent() {
        val event = CategoryQuery(info.type)
        EventBus.getDefault().post(event)
    }

    /**
     * Makes the tab at position bold and resets the others to normal. For example, with 3 pages
     * and position 1, tabs 0 and 2 become normal and tab 1 bold. With no pages the range 0..-1 is
     * empty.
     */
    private fun updateTabStyles(position: Int) {
        val lastIndex = subjectFragments.size - 1
        for (i in 0..lastIndex) {
            val view = viewBinding.tabLayout.getTitleView(i)
            if (i == position) {
                view.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                view.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
        }
    }

    private fun showSubjectDialog() {

        val selectList = info.selectInfo?.selectList
        if (selectList.isNullOrEmpty()) return
        // The arrow points up while a dialog is open, and each dialog's dismiss listener turns it
        // back down.
        viewBinding.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            DrawableIds.arrowUp,
            0
        )

        // Category 23000 picks several subjects, every other category picks one
        if (info.type == 23000L) {
            val subjectDialog = SubjectMultiSelectDialog()
            // Both dialogs receive only the first entry of selectList. This one gets null as the
            // current subject id, while the single-select dialog gets the current id or 0.
            subjectDialog.setData(selectList[0], null, info.type, info.name)

            val ft = childFragmentManager.beginTransaction()
            ft.add(subjectDialog, "multi_subject")
            ft.commit()

            subjectDialog.setDismissListener {
                restoreMultiSelectIcon(it)
            }

            subjectDialog.setListener(object : PairSubjectsCallback {
                override fun onPairSubjectsLoaded(
                    list: MutableList<PairSubjectInfo>
                ) {
                    // The list is stored before login so that uploadCallback can read it once
                    // login succeeds.
                    uploadList = list
                    UserManager.getInstance()
                        .login(1, uploadCallback)
                }

            })

        } else {
            val subjectDialog = SubjectSingleSelectDialog()
            subjectDialog.setData(
                selectList[0],
                info.selectInfo?.subject?.subjectId ?: 0,
                info.type,
                info.name
            )

            val ft = childFragmentManager.beginTransaction()
            ft.add(subjectDialog, "single_subject")
            ft.commit()

            subjectDialog.setDismissListener {
                restoreSingleSelectIcon(it)
            }

            subjectDialog.setListener(object : PairSubjectsCallback {
                override fun onPairSubjectsLoaded(
                    list: MutableList<PairSubjectInfo>
                ) {
                    uploadList = list
                    UserManager.getInstance()
                        .login(1, uploadCallback)
                }

            })
        }
    }

    private fun restoreMultiSelectIcon(dialog: BaseDialogFragment) {
        // Ignores the dialog argument and only puts the down arrow back on the title.
        viewBinding.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            DrawableIds.arrowDown,
            0
        )
    }

    private fun restoreSingleSelectIcon(dialog: BaseDialogFragment) {
        viewBinding.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            DrawableIds.arrowDown,
            0
        )
    }

    /**
     * Each call creates a fresh LiveData observed with viewLifecycleOwner, so results that arrive
     * after the view is destroyed are not delivered.
     */
    private fun uploadSubjects(list: List<PairSubjectInfo>) {
        val request = ExerciseService.UploadSubjectRequestBody(
            type = info.type,
            name = info.name,
            selectedSubjects = list
        )
        viewModel.uploadSelectSubject(request).observe(viewLifecycleOwner) { result ->
            Logger.log("requestData() called $result")
            when (result) {
                is Result.SuccessResult -> {
                    val response: HttpResponse<Int>? = result.data
                    // A success result with null data shows nothing, and a non-success response
                    // shows the server's message.
                    if (response != null) {
                        if (HttpResponses.isSuccess(response)) {
                            ToastUtils.showToast("保存成功")
                            // Only a successful save broadcasts the category type to CategoryQuery
                            // subscribers.
                            postSelectEvent()
                        } else {
                            ToastUtils.showToast(response.message)
                        }
                    }
                }

                is Result.ErrorResult -> {
                    ToastUtils.showToast(result.message)
                }

                else -> {}
            }
        }
    }

    /**
     * Links login to upload: the upload starts only from onSuccess, after the dialog callback has
     * filled uploadList.
     */
    val uploadCallback = object : UserManager.LoginCallback {
        override fun onSuccess() {
            submitUploadList()
        }
    }

    override fun onClick(v: View?) {
        // Only a view whose id is ResourceIds.tabTitleText opens the dialog; any other click,
        // including one with a null view, does nothing.
        when (v?.id) {
            ResourceIds.tabTitleText -> {
                showSubjectDialog()
            }
        }
    }

}
