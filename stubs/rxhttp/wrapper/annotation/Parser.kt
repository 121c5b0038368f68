// Replacement for RxHttp's runtime (no registry serves it): names a parser for which RxHttp has
// asXxx methods (here written by hand in rxhttp.wrapper.param.RxHttp).
package rxhttp.wrapper.annotation

import kotlin.reflect.KClass

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.SOURCE)
annotation class Parser(val name: String, val wrappers: Array<KClass<*>> = [])
