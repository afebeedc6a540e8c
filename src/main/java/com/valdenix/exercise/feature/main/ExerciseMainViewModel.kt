/*
 * Exposes four server requests as LiveData that run on the IO dispatcher and turn each reply into
 * a Result. Every request follows the same path: call the service, check the reply with
 * HttpResponses, then emit either a SuccessResult or an ErrorResult carrying the server's error
 * message. If anything throws, the exception is logged and replaced by the app's network-error
 * string, so observers never see an exception. All four builders share one service proxy. Each
 * call returns a new LiveData, so every invocation makes its own request once observed.
 */
package com.valdenix.exercise.feature.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.exercise.res.R
import com.valdenix.exercise.api.ExerciseService
import com.valdenix.exercise.bean.ExerciseCategoryInfo
import com.valdenix.exercise.bean.ExerciseSubjectInfo
import com.valdenix.exercise.bean.PairSubjectInfo
import com.dorraria.comm.httpclient.HttpClient
import com.dorraria.comm.httpclient.HttpResponse
import com.dorraria.comm.httpclient.HttpResponses
import com.dorraria.comm.result.Result
import com.dorraria.comm.util.ContextUtils
import com.dorraria.comm.util.Logger
import kotlinx.coroutines.Dispatchers

class ExerciseMainViewModel : ViewModel() {

    //request
    private val api: ExerciseService by lazy {
        // Built lazily on the first request and then reused by every later call on this view
        // model.
        HttpClient.getInstance().create(ExerciseService::class.java)
    }

    fun fetchExerciseCategory(): LiveData<Result<List<ExerciseCategoryInfo>>> =
        liveData(Dispatchers.IO) {
            try {
                val response = api.fetchCategories()
                if(HttpResponses.isSuccess(response)){
                    emit(Result.SuccessResult(response.data))
                }else{
                    emit(Result.ErrorResult(HttpResponses.getErrorMessage(response)))
                }
            } catch (e: Exception) {
                Logger.e("fetchExerciseCategory() called e: " + e)
                e.printStackTrace()
                // The message comes from app resources, not from the exception, so every thrown
                // failure looks the same to the observer.
                val errorMessage = ContextUtils.getAppContext().resources.getString(R.string.error_network)
                emit(Result.ErrorResult(errorMessage))
            }
        }


    fun fetchExerciseSubjectData(body: ExerciseService.ExerciseListRequestBody):LiveData<Result<List<ExerciseSubjectInfo>>> = liveData(Dispatchers.IO) {
        try{
            // The request body is flattened with asMap before it is sent, unlike the save call,
            // which sends its body object as is.
            val response = api.fetchExerciseSubjects(body.asMap())
            if(HttpResponses.isSuccess(response)){
                emit(Result.SuccessResult(response.data))
            }else{
                emit(Result.ErrorResult(HttpResponses.getErrorMessage(response)))
            }
        }catch (e: Exception){
            Logger.e("fetchExerciseSubjectData() e $e")
            e.printStackTrace()
            val errorMessage = ContextUtils.getAppContext().resources.getString(R.string.error_network)
            emit(Result.ErrorResult(errorMessage))
        }

    }

    fun fetchSubjectSelected(type: Long):LiveData<Result<List<PairSubjectInfo>>> = liveData (Dispatchers.IO) {
        try{
            val response = api.fetchMySubjects(type)
            // A successful reply whose list is null or empty is still emitted as an ErrorResult,
            // so observers only ever get a SuccessResult with at least one selected subject.
            if(HttpResponses.isSuccess(response) && response.data?.isNotEmpty() == true){
                emit(Result.SuccessResult(response.data))
            }else{
                emit(Result.ErrorResult(HttpResponses.getErrorMessage(response)))
            }
        }catch (e: Exception){
            Logger.e("fetchExerciseSubject() e $e")
            e.printStackTrace()
            val errorMessage = ContextUtils.getAppContext().resources.getString(R.string.error_network)
            emit(Result.ErrorResult(errorMessage))
        }
    }

    fun uploadSelectSubject(body: ExerciseService.UploadSubjectRequestBody):LiveData<Result<HttpResponse<Int>>> = liveData (Dispatchers.IO){
        try{
            val response = api.saveSubjects(body)
            if(HttpResponses.isSuccess(response)){
                // The whole HttpResponse is emitted rather than its data, so observers read the
                // Int payload from the wrapper themselves.
                emit(Result.SuccessResult(response))
            }else{
                emit(Result.ErrorResult(HttpResponses.getErrorMessage(response)))
            }
        }catch (e: Exception){
            Logger.e("uploadSelectSubject() e $e")
            e.printStackTrace()
            val errorMessage = ContextUtils.getAppContext().resources.getString(R.string.error_network)
            emit(Result.ErrorResult(errorMessage))
        }
    }
}
