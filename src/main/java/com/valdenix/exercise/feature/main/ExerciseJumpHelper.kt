/*
 * Routes a jump scheme to a screen: jump reads the scheme's jumpPage string, picks a target
 * activity or ARouter path, and passes along either the list request body or a detail body built
 * from it. Most targets check the UserManager login state first and send the user to login
 * instead. The download list, download detail and knowledge list routes open without that check.
 * Activities start with the application context from ContextUtils, and a jumpPage value that
 * matches no branch does nothing.
 */
package com.valdenix.exercise.feature.main

import com.alibaba.android.arouter.launcher.ARouter
import com.valdenix.exercise.api.ExerciseService.ExerciseListRequestBody
import com.valdenix.exercise.bean.ExerciseDetailRequestBody
import com.valdenix.exercise.bean.JumpScheme
import com.valdenix.exercise.bean.SubjectJumpParam
import com.valdenix.exercise.feature.list.KdChapterListActivity
import com.valdenix.exercise.feature.list.ZtDownloadDetailActivity
import com.valdenix.exercise.feature.list.ZtDownloadListActivity
import com.valdenix.exercise.feature.list.ZtExerciseListActivity
import com.valdenix.exercise.feature.practice.PracticeActivity
import com.dorraria.comm.util.ContextUtils
import com.dorraria.comm.util.PreferenceUtils
import com.dorraria.comm.util.UserManager

class ExerciseJumpHelper {
    companion object {
        /**
         * paramInfo supplies the type, subject and item fields for every route, while schema.param
         * adds target or paper data only where a branch reads it.
         */
        fun jump(schema: JumpScheme, paramInfo: ExerciseListRequestBody) {
            val schemaPrefix = schema.jumpPage
            // A null param falls back to a default SubjectJumpParam, so targetId, targetName and
            // paperId come from its defaults instead of throwing.
            val jumpParam =
                schema.param
                    ?: SubjectJumpParam()
            val context = ContextUtils.getAppContext()
            when (schemaPrefix) {
                "exerciseDetail" -> {
                    if (UserManager.getInstance().isLoggedIn) {
                        // The detail body copies six type, subject and item fields from paramInfo
                        // in order, then the fixed 2, then the target id and name from the jump
                        // param. The kdChapterList branch builds the same body.
                        val detailRequestBody = ExerciseDetailRequestBody(
                            paramInfo.type,
                            paramInfo.typeName,
                            paramInfo.subjectId,
                            paramInfo.subjectName,
                            paramInfo.itemId,
                            paramInfo.itemName,
                            2,
                            jumpParam.targetId,
                            jumpParam.targetName
                        )
                        PracticeActivity.start(
                            context,
                            detailRequestBody
                        )
                    } else {
                        UserManager.getInstance().navigateToLogin()
                    }
                }

                "zhenTiList" -> if (UserManager.getInstance().isLoggedIn) {
                    ZtExerciseListActivity.start(context, paramInfo)
                } else {
                    UserManager.getInstance().navigateToLogin()
                }

                "ztDownloadList" -> ZtDownloadListActivity.start(context, paramInfo.itemId)
                "ztDownloadDetail" -> {
                    // The paper id is saved after the activity starts, under a key made of the
                    // prefix plus the item id, so each item keeps its own last paper. For example,
                    // item 12 writes key exerlastpapid12 in the exercise preferences.
                    val paperId = jumpParam.paperId
                    ZtDownloadDetailActivity.start(context, paperId)
                    PreferenceUtils.putLong("exercise", "exerlastpapid" + paramInfo.itemId, paperId
                    )
                }

                "zhiShiList" -> ARouter.getInstance().build("/app/subject")
                    .withString("title", paramInfo.itemName)
                    .withLong("id", paramInfo.itemId).withParcelable("param", paramInfo)
                    .navigation()
                "kdChapterList" -> if (UserManager.getInstance()
                        .isLoggedIn
                ) {
                    val detailRequestBody = ExerciseDetailRequestBody(
                        paramInfo.type,
                        paramInfo.typeName,
                        paramInfo.subjectId,
                        paramInfo.subjectName,
                        paramInfo.itemId,
                        paramInfo.itemName,
                        2,
                        jumpParam.targetId,
                        jumpParam.targetName
                    )
                    KdChapterListActivity.start(
                        ContextUtils.getAppContext(),
                        detailRequestBody
                    )
                } else {
                    UserManager.getInstance().navigateToLogin()
                }

                "cuoTiList" -> if (UserManager.getInstance().isLoggedIn) {
                    // Even though the user is already logged in here, the error book still opens
                    // through the login callback rather than directly.
                    UserManager.getInstance().login {
                        openErrorBook(
                            paramInfo
                        )
                    }
                } else {
                    UserManager.getInstance().navigateToLogin()
                }

                "collectList" -> {
                    // This is the same login gate as the other branches, written as an early
                    // return out of jump.
                    if (!UserManager.getInstance().isLoggedIn) {
                        UserManager.getInstance().navigateToLogin()
                        return
                    }
                    ARouter.getInstance().build("/app/favorite")
                        .withParcelable("param", paramInfo).navigation()
                }
            }
        }

        private fun openErrorBook(paramInfo: ExerciseListRequestBody) {
            ARouter.getInstance().build("/app/error_book")
                .withParcelable("param", paramInfo).navigation()
        }
    }
}
