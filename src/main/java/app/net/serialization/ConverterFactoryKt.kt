package app.net.serialization

import kotlinx.serialization.StringFormat
import okhttp3.MediaType
import retrofit2.Converter

/**
 * Creates a [Converter.Factory] that uses this format for bodies of the given [contentType].
 *
 * @see Converter.Factory
 */
internal fun StringFormat.asConverterFactory(contentType: MediaType) : Converter.Factory {
    // Wrapping the format, such as a Json instance, keeps the factory independent of which
    // StringFormat is used.
    return SerializationConverterFactory(contentType, BodySerializer.Format(this))
}
