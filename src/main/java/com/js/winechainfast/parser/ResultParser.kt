/*
 * Parses a response into ResultEntity<T>, with T taken from the constructor's type. When T is
 * String and data came back null, data is filled from desc.
 */
package com.js.winechainfast.parser

import com.js.winechainfast.entity.PageDataEntity
import com.js.winechainfast.entity.ResultEntity
import okhttp3.Response
import rxhttp.wrapper.parse.AbstractParser
import rxhttp.wrapper.utils.convert
import rxhttp.wrapper.annotation.Parser
import rxhttp.wrapper.entity.ParameterizedTypeImpl
import java.lang.reflect.Type

/**
 * 统一数据解析
 */
@Parser(name = "Response", wrappers = [List::class, PageDataEntity::class])
open class ResultParser<T> : AbstractParser<ResultEntity<T>> {

    protected constructor() : super()
    constructor(type: Type) : super(type)

    override fun onParse(response: Response): ResultEntity<T> {
        // mType is wrapped as ResultEntity<mType>, so the converter builds the full generic type.
        val entity = response.convert<ResultEntity<T>>(ParameterizedTypeImpl.get(ResultEntity::class.java, mType))
        if (entity.data == null && mType == String::class.java) {
            // The unchecked cast holds because T is String in this branch.
            entity.data = entity.desc as T
        }
        return entity
    }

}
