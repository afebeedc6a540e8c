/*
 * Builds Retrofit request and response converters for any declared type. Each method resolves a
 * serialization strategy for the type through the shared BodySerializer and hands it to a per-type
 * converter object, along with the fixed content type for requests. Neither method returns null,
 * so this factory supplies a converter for every type Retrofit asks about.
 */
package app.net.serialization

import java.lang.reflect.Type
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/** A [Converter.Factory] for Serialization */
class SerializationConverterFactory(
    private val contentType: MediaType,
    private val serializer: BodySerializer
) : Converter.Factory() {

  override fun requestBodyConverter(
      type: Type,
      parameterAnnotations: Array<out Annotation>,
      methodAnnotations: Array<out Annotation>,
      retrofit: Retrofit
  ): Converter<*, RequestBody>? {
    val loader = serializer.serializerFor(type)
    return SerializationRequestConverter<Any>(contentType, loader, serializer)
  }

  override fun responseBodyConverter(
      type: Type,
      annotations: Array<out Annotation>,
      retrofit: Retrofit
  ): Converter<ResponseBody, *>? {
    val loader = serializer.serializerFor(type)
    return SerializationResponseConverter<Any>(loader, serializer)
  }
}
