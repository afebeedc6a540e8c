/*
 * Decodes okhttp response bodies into values and encodes values into request bodies, always going
 * through one string. decode parses the whole body text, and encode writes the value to text and
 * wraps it with the given media type.
 */
package app.net.serialization

import java.lang.reflect.Type
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.StringFormat
import kotlinx.serialization.serializer
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

/**
 * Turns bodies into values and back with a kotlinx.serialization format.
 */
sealed class BodySerializer {
  abstract fun <T> decode(loader: DeserializationStrategy<T>, body: ResponseBody): T
  abstract fun <T> encode(contentType: MediaType, saver: SerializationStrategy<T>, value: T): RequestBody

  protected abstract val format: StringFormat

  /**
   * Resolves a serializer for a reflected Type through the format's serializers module, so
   * contextual registrations count. A type with no serializer throws SerializationException.
   */
  fun serializerFor(type: Type): KSerializer<Any> = format.serializersModule.serializer(type)

  /** A text format such as Json. */
  class Format(override val format: StringFormat) : BodySerializer() {
    // body.string() buffers the whole body and closes it, so the body cannot be read again after
    // decode.
    override fun <T> decode(loader: DeserializationStrategy<T>, body: ResponseBody): T =
        format.decodeFromString(loader, body.string())

    // toRequestBody uses the media type's charset. With none given it uses UTF-8 and appends it,
    // so application/json goes out as application/json; charset=utf-8.
    override fun <T> encode(contentType: MediaType, saver: SerializationStrategy<T>, value: T): RequestBody =
        format.encodeToString(saver, value).toRequestBody(contentType)
  }
}
