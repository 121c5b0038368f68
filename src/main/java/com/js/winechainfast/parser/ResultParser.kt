package com.js.winechainfast.parser

import com.js.winechainfast.entity.PageDataEntity
import com.js.winechainfast.entity.ResultEntity
import okhttp3.Response
import rxhttp.h.f.a_2
import rxhttp.h.i.c_2
import rxhttp.wrapper.annotation.Parser
import rxhttp.wrapper.entity.b
import java.lang.reflect.Type

/**
 * 统一数据解析
 */
@Parser(name = "Response", wrappers = [List::class, PageDataEntity::class])
open class ResultParser<T> : a_2<ResultEntity<T>> {

    protected constructor() : super()
    /**
     * The data type is passed in explicitly because T is erased at runtime.
     */
    constructor(type: Type) : super(type)

    /**
     * The entity is returned even when data is null, so callers must handle a null data field.
     */
    override fun a(response: Response): ResultEntity<T> {
        val entity = c_2.a<ResultEntity<T>, Any>(response, b.d.a<ResultEntity<*>>(ResultEntity::class.java, a)) as ResultEntity<T>
        if (entity.data == null && a == String::class.java) {
            entity.desc is Any
        }
        return entity
    }

}
