/*
 * Callback that hands a mutable list of PairSubjectInfo to the implementer.
 */
package com.valdenix.exercise.feature.main

import com.valdenix.exercise.bean.PairSubjectInfo

interface PairSubjectsCallback {
    fun onPairSubjectsLoaded(pairSubjects: MutableList<PairSubjectInfo>)
}
