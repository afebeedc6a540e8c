/*
 * Declares the Retrofit service for exercise features: it fetches categories, subjects, practice
 * lists, chapter questions, paper details and download data, and it saves subject choices and
 * answers. Request bodies are kotlinx-serialization data classes. Some are sent as JSON through
 * @Body. The list queries instead take a flat map from asMap(), which encodes each property as one
 * query parameter. Every call is a suspend function returning an HttpResponse, and paged results
 * are wrapped in Page.
 */
package com.valdenix.exercise.api

import android.os.Parcel
import android.os.Parcelable

import com.valdenix.exercise.bean.ExerciseCategoryInfo
import com.valdenix.exercise.bean.ExerciseDetailRequestBody
import com.valdenix.exercise.bean.ExerciseSubjectInfo
import com.valdenix.exercise.bean.KdChapterItemInfo
import com.valdenix.exercise.bean.PairSubjectInfo
import com.valdenix.exercise.bean.PracticeHtmlInfo
import com.valdenix.exercise.bean.PracticeInfo
import com.valdenix.exercise.bean.ZtDownloadDetailInfo
import com.valdenix.exercise.bean.ZtDownloadItemInfo
import com.valdenix.exercise.bean.ZtExerciseItemInfo
import com.valdenix.exercise.bean.ZtReportInfo
import com.dorraria.comm.httpclient.HttpResponse
import com.dorraria.comm.httpclient.Page
import com.dorraria.share.ShareInfo

import kotlinx.serialization.Serializable
import kotlinx.serialization.properties.Properties
import kotlinx.serialization.properties.encodeToMap

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

@JvmSuppressWildcards
interface ExerciseService {

    /**
     * Is serializable for query encoding and Parcelable so it can be passed between Android
     * components; both forms carry the same six fields.
     */
    @Serializable
    data class ExerciseListRequestBody(
        val type: Long,
        val typeName: String,
        val subjectId: Long,
        val subjectName: String,
        val itemId: Long,
        val itemName: String,
    ) : Parcelable {

        /**
         * Is encoded once on first use and then reused, which stays correct because every field is
         * a val.
         */
        private val asMapLazy: Map<String, Any?> by lazy {
            Properties.encodeToMap(this)
        }

        fun asMap(): Map<String, Any?> = asMapLazy

        companion object {
            /**
             * Exposes CREATOR as a static Java field, where the Android Parcelable machinery looks
             * for it.
             */
            @JvmField
            val CREATOR = object : Parcelable.Creator<ExerciseListRequestBody> {
                override fun createFromParcel(parcel: Parcel): ExerciseListRequestBody {
                    // Reads the fields in exactly the order writeToParcel writes them; changing
                    // either order alone would shift longs into strings. The !! throws if a null
                    // string was written.
                    return ExerciseListRequestBody(
                        parcel.readLong(),
                        parcel.readString()!!,
                        parcel.readLong(),
                        parcel.readString()!!,
                        parcel.readLong(),
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<ExerciseListRequestBody?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Returns 0 because the parcel holds no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Builds a text key from the names. For example, typeName "A", itemName "B" and subjectId
         * -1 give "A-B", while subjectId 5 with subjectName "S" gives "A-S-B".
         */
        fun buildKey(): String {
            val subjectDes = if (subjectId == -1L) "" else "-$subjectName"
            return "${typeName}${subjectDes}-$itemName"
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeLong(type)
            dest.writeString(typeName)
            dest.writeLong(subjectId)
            dest.writeString(subjectName)
            dest.writeLong(itemId)
            dest.writeString(itemName)
        }
    }

    @Serializable
    data class ZtExerciseRequestBody(
        var type: Long = 0,
        var subjectId: Long = 0,
        var itemId: Long = 0,
        var pageNo: Int = 1,
        var pageSize: Int = 20,
    ) {
        /**
         * Is built on the first asMap() call and reused afterwards. Because these fields are vars,
         * pageNo and the others must be set before that first call to appear in the map.
         */
        private val asMapLazy: Map<String, Any?> by lazy {
            Properties.encodeToMap(this)
        }

        fun asMap(): Map<String, Any?> = asMapLazy
    }

    @Serializable
    data class ShareConfigRequestBody(
        val type: Int,
        val paperId: Long,
    )

    @Serializable
    data class UploadSubjectRequestBody(
        val type: Long,
        val name: String,
        val selectedSubjects: List<PairSubjectInfo>,
    )

    /**
     * Is the body for both saveAnswer and saveZtPaper; actionType is required and the other fields
     * fall back to their defaults.
     */
    @Serializable
    data class UploadAnswerRequestBody(
        val actionType: Int,
        val isComplete: Int = 0,
        val uid: Long = 0,
        val commonParam: ExerciseDetailRequestBody? = null,
        val questionDetailList: List<PracticeInfo>? = null,
    )

    /**
     * Takes no parameters and returns the category tree as a list.
     */
    @GET("trueTopic/configNodes")
    suspend fun fetchCategories(): HttpResponse<List<ExerciseCategoryInfo>>

    @POST("share/linkInfo")
    suspend fun fetchShareLink(@Body body: ShareConfigRequestBody): HttpResponse<ShareInfo>

    @GET("subject/myDetail")
    suspend fun fetchMySubjects(@Query("type") type: Long): HttpResponse<List<PairSubjectInfo>>

    @POST("subject/keep")
    suspend fun saveSubjects(@Body body: UploadSubjectRequestBody): HttpResponse<Int>

    /**
     * Sends each map entry as a query parameter. ExerciseListRequestBody.asMap() produces such a
     * map, keyed by its property names.
     */
    @GET("trueTopic/configContext")
    suspend fun fetchExerciseSubjects(
        @QueryMap params: Map<String, Any?>,
    ): HttpResponse<List<ExerciseSubjectInfo>>

    /**
     * 开局练习列表
     */
    @GET("trueTopic/combatList")
    suspend fun fetchExercisePage(
        @QueryMap params: Map<String, Any?>,
    ): HttpResponse<Page<ZtExerciseItemInfo>>

    /**
     * 考点类型-练习列表
     */
    @POST("kaodian/chapter/questionList")
    suspend fun fetchChapterQuestions(
        @Body body: ExerciseDetailRequestBody,
    ): HttpResponse<List<PracticeInfo>>

    /**
     * Returns a Boolean payload inside the HttpResponse wrapper.
     */
    @POST("kaodian/question/saveAnswer")
    suspend fun saveAnswer(
        @Body body: UploadAnswerRequestBody,
    ): HttpResponse<Boolean>

    /**
     * 考点类型-课程章节-课程tabs接口
     */
    @POST("kaodian/chapterDetail")
    suspend fun fetchChapterDetail(
        @Body body: ExerciseDetailRequestBody,
    ): HttpResponse<List<KdChapterItemInfo>>

    @GET("trueTopic/paperDetail")
    suspend fun fetchPaperDetail(
        @QueryMap params: Map<String, Any?>,
    ): HttpResponse<List<PracticeInfo>>

    /**
     * Posts the answers and returns a ZtReportInfo report.
     */
    @POST("trueTopic/paperKeep")
    suspend fun saveZtPaper(
        @Body body: UploadAnswerRequestBody
    ): HttpResponse<ZtReportInfo>

    /**
     * 获取下载页面数据
     */
    @GET("trueTopic/listInfo")
    suspend fun fetchDownloadItemPage(
        @QueryMap params: Map<String, Any?>,
    ): HttpResponse<Page<ZtDownloadItemInfo>>

    /**
     * 获取下载页面数据
     */
    @GET("trueTopic/detail")
    suspend fun fetchZtDownloadDetail(
        @Query("paperId") paperId: Long
    ): HttpResponse<ZtDownloadDetailInfo>

    /**
     * 获取h5做题页面信息
     */
    @GET
    suspend fun fetchPracticeHtml(
        @Url url: String,
        @Query("id") id: Long,
    ): HttpResponse<PracticeHtmlInfo>

}
