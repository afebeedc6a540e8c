/*
 * Turns a response body back into a value by handing the stored deserialization strategy and the
 * body to the shared BodySerializer's decode.
 */
package app.net.serialization

import kotlinx.serialization.DeserializationStrategy
import okhttp3.ResponseBody
import retrofit2.Converter

/** Response converter for Serialization. */
class SerializationResponseConverter<T : Any>(
    private val loader: DeserializationStrategy<T>,
    private val serializer: BodySerializer
) : Converter<ResponseBody, T> {
  override fun convert(value: ResponseBody): T? {
    return serializer.decode(loader, value)
  }
}
