package com.js.winechainfast.adapter.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import java.lang.reflect.ParameterizedType

/**
 * A vlayout sub-adapter: each row inflates [layoutId], is laid out by [layoutHelper] and is bound
 * by [convert]. The holder is built from the class given as [VH], through its (View) constructor,
 * so a subclass with its own holder type needs no onCreateViewHolder.
 */
abstract class BaseDelegateAdapter<T, VH : BaseDelegateViewHolder>(
    context: Context?,
    @LayoutRes private val layoutId: Int,
    private val layoutHelper: LayoutHelper,
    data: List<T?>? = null
) : DelegateAdapter.Adapter<VH>() {

    protected val mContext: Context = requireNotNull(context) { "BaseDelegateAdapter needs a context" }

    val context: Context
        get() = mContext

    private val items: MutableList<T?> = data?.toMutableList() ?: ArrayList()

    /** Binds [item], the row's element (null where the list holds null). */
    protected abstract fun convert(helper: VH, item: T?)

    /** Replaces the rows, for adapters built without a list. */
    fun setData(data: List<T?>?) {
        items.clear()
        data?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    override fun onCreateLayoutHelper(): LayoutHelper = layoutHelper

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(mContext).inflate(layoutId, parent, false)
        return createViewHolder(view)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        convert(holder, items.getOrNull(position))
    }

    /** Builds the VH named in the subclass's supertype; BaseDelegateViewHolder when none is named. */
    @Suppress("UNCHECKED_CAST")
    private fun createViewHolder(view: View): VH {
        val holderClass = findHolderClass() ?: return BaseDelegateViewHolder(view) as VH
        return try {
            if (holderClass.isMemberClass && !java.lang.reflect.Modifier.isStatic(holderClass.modifiers)) {
                // A Kotlin inner class also takes its adapter.
                val constructor = holderClass.getDeclaredConstructor(holderClass.enclosingClass, View::class.java)
                constructor.isAccessible = true
                constructor.newInstance(this, view) as VH
            } else {
                val constructor = holderClass.getDeclaredConstructor(View::class.java)
                constructor.isAccessible = true
                constructor.newInstance(view) as VH
            }
        } catch (e: ReflectiveOperationException) {
            throw IllegalStateException("Cannot build ${holderClass.name} from a View", e)
        }
    }

    private fun findHolderClass(): Class<*>? {
        var type: Class<*>? = javaClass
        while (type != null && type != BaseDelegateAdapter::class.java) {
            val superType = type.genericSuperclass
            if (superType is ParameterizedType) {
                for (argument in superType.actualTypeArguments) {
                    val raw = when (argument) {
                        is Class<*> -> argument
                        is ParameterizedType -> argument.rawType as? Class<*>
                        else -> null
                    }
                    if (raw != null && BaseDelegateViewHolder::class.java.isAssignableFrom(raw)) return raw
                }
            }
            type = type.superclass
        }
        return null
    }
}
