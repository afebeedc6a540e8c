/*
 * Lets a signed-in user edit their profile; the route requires login. onCreate runs initView
 * before initData because the observers and showUserInfo write into the binding. User info from
 * UserManager fills the rows. Grade is picked in a dialog, while school and major come back from
 * the search screen through onActivityResult. Each edit goes to presenter.editProfile as a one-key
 * map, and the presenter reports back through showEditSuccess or showEditFailure. A recommendation
 * grid collects checked labels, and these are saved as follows only when the screen finishes.
 */
package com.dorraria.tiku.feature.profile

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.dorraria.comm.base.BaseActivity
import com.dorraria.comm.config.GradeEnum
import com.dorraria.comm.extension.dpToPx
import com.dorraria.comm.extension.getScreenWidth
import com.dorraria.comm.extension.showPickerDialog
import com.dorraria.comm.image.ImageLoader
import com.dorraria.comm.router.LoginInterceptor
import com.dorraria.comm.util.UserInfo
import com.dorraria.comm.util.UserManager
import com.dorraria.comm.util.toast.ToastUtils
import com.dorraria.comm.view.GridSpacingDecoration
import com.dorraria.tiku.R
import com.dorraria.tiku.activity.AppFragmentActivity
import com.dorraria.tiku.bean.Recommend
import com.dorraria.tiku.binding.ActivityUserInfoBinding
import com.dorraria.tiku.mvp.profile.ProfileEditPresenter
import com.dorraria.tiku.mvp.profile.ProfileEditView
import java.util.LinkedHashMap

@Route(path = "/app/user_profile", extras = LoginInterceptor.NEED_LOGIN)
class UserProfileActivity : BaseActivity(), ProfileEditView {

    private lateinit var binding: ActivityUserInfoBinding

    /**
     * Created on first use; the presenter is given this activity as its ProfileEditView for
     * success and failure callbacks.
     */
    private val presenter by lazy { ProfileEditPresenter(this) }
    private val viewModel by lazy { ViewModelProvider(this)[DetailProfileViewModel::class.java] }

    private var recommendAdapter: RecommendAdapter? = null

    /**
     * Besides observing userInfoLiveData, this pushes the current userInfo2 right away so the rows
     * fill without waiting for an update. onUserInfoChanged skips a null value.
     */
    private fun initData() {
        viewModel.fetchRecommends()
            .observe(this) {
                setRecommendList(it)
            }
        UserManager.getInstance().userInfoLiveData.observe(this) {
            onUserInfoChanged(it)
        }
        onUserInfoChanged(UserManager.getInstance().userInfo2)
    }

    /**
     * Every list emitted builds a new adapter that replaces the old one, so onStop compares labels
     * from the latest list only. Its callback writes the chosen value into passwordItem.
     */
    private fun setRecommendList(recommendList: List<Recommend>) {
        this.recommendAdapter = RecommendAdapter(recommendList) {
            binding.passwordItem.property = it
        }.also {
            binding.list.adapter = it
        }
    }

    private fun onUserInfoChanged(userInfo: UserInfo?) {
        userInfo?.let {
            showUserInfo(it)
        }
    }

    private fun initView() {
        binding = ActivityUserInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleBar.backView.setOnClickListener { onBackClicked(it) }

        binding.emailItem.setOnClickListener { onNicknameClicked(it) }
        binding.nameItem.setOnClickListener { onGradeClicked(it) }
        binding.addressItem.setOnClickListener { onSchoolClicked(it) }
        binding.phoneItem.setOnClickListener { onMajorClicked(it) }

        // Three columns, the same count passed to GridSpacingDecoration below.
        val layoutManager = GridLayoutManager(this, 3)

        // gap between three 100dp columns, with 20dp padding on both sides
        val itemSpacing = (getScreenWidth() - 20.dpToPx() * 2 - 100.dpToPx() * 3) / 2
        binding.list.layoutManager = layoutManager
        // For a screen 360dp wide, (360 - 40 - 300) / 2 leaves a 10dp gap, converted to pixels and
        // truncated by toInt.
        binding.list.addItemDecoration(
            GridSpacingDecoration(
                3,
                itemSpacing.toInt(),
                20.dpToPx().toInt(),
                false
            )
        )
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onNicknameClicked(view: View) {
        AppFragmentActivity.start(this, 6)
    }

    /**
     * The picker opens on the row's current value. On a pick, the row updates at once, before the
     * save result is known, and the grade is sent as the id from GradeEnum.
     */
    private fun onGradeClicked(view: View) {
        showPickerDialog(2, binding.nameItem.property,  {
            binding.nameItem.property = it
            val map = LinkedHashMap<String, String>()
            map["grade"] = GradeEnum.getIdByName(it).toString()
            presenter.editProfile(map)
        })
    }

    /**
     * Request code 1 marks a school search; onActivityResult uses the same code to route the
     * returned value.
     */
    private fun onSchoolClicked(view: View) {
        ARouter.getInstance()
            .build("/app/profile_search")
            .withInt("request", 1)
            .navigation(this, 1)
    }

    /**
     * Request code 2 marks a major search, handled by the second branch of onActivityResult.
     */
    private fun onMajorClicked(view: View) {
        ARouter.getInstance()
            .build("/app/profile_search")
            .withInt("request", 2)
            .navigation(this, 2)
    }

    /**
     * Without an avatar URL, the bundled default image is shown.
     */
    private fun showUserInfo(userInfo: UserInfo) {
        if (!TextUtils.isEmpty(userInfo.avatar)) {
            ImageLoader.displayImage(this, userInfo.avatar, binding.avatar)
        } else {
            binding.avatar.setImageResource(R.drawable.img_avatar)
        }
        binding.emailItem.property = userInfo.getNickName()
        binding.nameItem.property = GradeEnum.getNameById(userInfo.grade)
        binding.addressItem.property = userInfo.school
        binding.phoneItem.property = userInfo.major
    }

    override fun showEditFailure() {
        ToastUtils.showToast("保存失败")
    }

    override fun showEditSuccess() {
        ToastUtils.showToast("保存成功")
    }

    /**
     * Only RESULT_OK with an intent is handled. The "result" string may be null and is shown and
     * sent as it is. Any other request code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && data != null) {
            val result: String? = data.getStringExtra("result")
            val map = LinkedHashMap<String, String?>()

            when (requestCode) {
                1 -> {
                    binding.addressItem.property = result
                    map["school"] = result
                    presenter.editProfile(map)
                }
                2 -> {
                    binding.phoneItem.property = result
                    map["major"] = result
                    presenter.editProfile(map)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()
        initData()
    }

    /**
     * Returns early unless the activity is finishing, so going to the background saves nothing.
     */
    override fun onStop() {
        super.onStop()
        if (!isFinishing) {
            return
        }
        recommendAdapter?.also {
            // TextUtils.equals also treats two nulls as equal. The follows edit is sent only when
            // the checked labels differ from the stored value, which avoids a request when nothing
            // changed.
            if (!TextUtils.equals(
                    it.checkedLabelNumbers(),
                    UserManager.getInstance().follows
                )
            ) {
                val map = LinkedHashMap<String, String>()
                map["follows"] = it.checkedLabelNumbers()
                presenter.editProfile(map)
            }
        }
    }

    companion object
}
