package com.js.library.util.rx

typealias RxSchedulers = com.js.library.rx.transformer.RxTransformers
typealias SchedulerUtil = com.js.library.rx.transformer.RxTransformers
