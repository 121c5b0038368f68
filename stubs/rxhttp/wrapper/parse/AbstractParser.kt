// Replacement for RxHttp's runtime (no registry serves it): a parser turns an OkHttp response
// into a T; mType is the type of T's payload.
package rxhttp.wrapper.parse

import okhttp3.Response
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class AbstractParser<T> {
    @JvmField
    protected var mType: Type

    /** Takes the payload type from the subclass's own type argument. */
    protected constructor() {
        mType = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
    }

    constructor(type: Type) {
        mType = type
    }

    abstract fun onParse(response: Response): T
}
