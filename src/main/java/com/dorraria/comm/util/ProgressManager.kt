/*
 * Keeps each book's reading progress, a chapter id and a progress string, in an in-memory map
 * backed by one JSON string under a single preferences DataStore key. A background collector
 * decodes every stored value into the map. saveProgress updates the map at once, then merges the
 * entry into the stored JSON. getProgress reads only the map, so it can return null before the
 * first load completes.
 */
package com.dorraria.comm.util

import android.content.Context
import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.dorraria.comm.AppApplication
import com.dorraria.comm.extension.json
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class ProgressManager {
    private val context: Context = AppApplication.getInstance()
    private val bookKey: Preferences.Key<String> = stringPreferencesKey("book")

    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "progress")

    private var progressMap: MutableMap<String, Pair<String, String>> = mutableMapOf()

    init {
        // Keeps the in-memory map in sync with the stored JSON
        CoroutineScope(Dispatchers.IO).launch {
            context.dataStore.data.map { preferences ->
                preferences[bookKey] ?: ""
            }.collect { value ->
                try {
                    // A value that fails to decode is logged and leaves the current map unchanged.
                    progressMap = Json.decodeFromString<MutableMap<String, Pair<String, String>>>(value)
                } catch (e: Exception) {
                    Log.e("ProgressManager", "", e)
                }
            }
        }
    }

    fun getProgress(bookId: String): Pair<String, String>? {
        return progressMap[bookId]
    }

    suspend fun saveProgress(bookId: String, chapterId: String, progress: String) {
        progressMap[bookId] = Pair(chapterId, progress)
        context.dataStore.edit {
            // Starts from the stored map, which the collector above may not have loaded yet.
            val stored = it[bookKey]
            // A missing or empty stored value starts a fresh map. An undecodable value falls back
            // to the in-memory map, which already holds the new entry.
            val map = if (stored.isNullOrEmpty()) mutableMapOf() else runCatching {
                Json.decodeFromString<MutableMap<String, Pair<String, String>>>(stored)
            }.getOrNull() ?: progressMap
            map[bookId] = Pair(chapterId, progress)
            // The in-memory map now holds every stored entry plus this one.
            progressMap = map
            it[bookKey] = json.encodeToString(map)
        }
    }

    companion object {
        @JvmStatic
        val instance: ProgressManager by lazy {
            ProgressManager()
        }

        /**
         * Called at app start so that the stored progress starts loading early.
         */
        @JvmStatic
        fun init() {
            instance
        }

        /**
         * Touching instance here creates the manager as soon as the companion is initialized, so
         * init() only needs to trigger that.
         */
        init {
            instance
        }
    }
}
