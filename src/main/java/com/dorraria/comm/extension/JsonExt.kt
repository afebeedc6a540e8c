/*
 * A shared Json instance that writes default values, ignores unknown keys and coerces invalid
 * input values to defaults.
 */
package com.dorraria.comm.extension

import kotlinx.serialization.json.Json

val json = Json {
    encodeDefaults = true
    ignoreUnknownKeys = true
    coerceInputValues = true
}
