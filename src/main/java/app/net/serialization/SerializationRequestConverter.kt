/*
 * Turns one outgoing value into a request body by passing the stored content type and
 * serialization strategy to the shared BodySerializer's encode.
 */
package app.net.serialization

import kotlinx.serialization.SerializationStrategy
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Converter

/** Request converter for Serialization. */
class SerializationRequestConverter<T : Any>(
    private val contentType: MediaType,
    private val saver: SerializationStrategy<T>,
    private val serializer: BodySerializer
) : Converter<T, RequestBody> {
  override fun convert(value: T): RequestBody? {
    return serializer.encode(contentType, saver, value)
  }
}
