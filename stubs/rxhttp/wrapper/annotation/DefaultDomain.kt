// Replacement for RxHttp's runtime (no registry serves it): marks the base URL that relative paths resolve against.
package rxhttp.wrapper.annotation

@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.SOURCE)
annotation class DefaultDomain
