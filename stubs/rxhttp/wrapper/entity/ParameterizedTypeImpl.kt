// Replacement for RxHttp's runtime (no registry serves it): a type such as ResultEntity<List<T>> made at run time.
package rxhttp.wrapper.entity

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class ParameterizedTypeImpl(private val rawType: Type, private val arguments: Array<Type>) : ParameterizedType {
    override fun getRawType() = rawType
    override fun getActualTypeArguments() = arguments.clone()
    override fun getOwnerType(): Type? = null

    companion object {
        @JvmStatic
        fun get(rawType: Type, vararg arguments: Type): ParameterizedType = ParameterizedTypeImpl(rawType, arrayOf(*arguments))
    }
}
