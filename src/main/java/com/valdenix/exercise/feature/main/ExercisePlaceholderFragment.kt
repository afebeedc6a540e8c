/*
 * Holds the exercise main page as a child page and replaces it when certain EventBus events
 * arrive. On view creation it opens category 0. A CategoryQuery event reopens the page with that
 * event's categoryType. A UserInfoChangedEvent reopens it with category 0, unless the login came
 * from source 1. The subscription lasts from onCreate to onDestroy, which spans the whole fragment
 * lifetime, not just the life of its view.
 */
package com.valdenix.exercise.feature.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.FrameBinding
import app.model.query.CategoryQuery
import com.dorraria.comm.base.BaseFragment
import com.dorraria.comm.event.UserInfoChangedEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 占位fragment
 */
class ExercisePlaceholderFragment : BaseFragment() {

    private lateinit var  viewBinding: FrameBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        openChildPage(ExerciseMainFragment.newInstance(0), false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy. Without that pairing, the bus would keep
        // calling handlers on a destroyed fragment.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = FrameBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread because the handler swaps fragment pages.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshExerciseMainEvent(event: CategoryQuery){
        openChildPage(ExerciseMainFragment.newInstance(event.categoryType), false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoChangedEvent(event: UserInfoChangedEvent) {
        // A change whose loginFrom is 1 leaves the current page and category untouched.
        if (event.loginFrom == 1) {
            return
        }
        openChildPage(ExerciseMainFragment.newInstance(0), false)
    }
}
