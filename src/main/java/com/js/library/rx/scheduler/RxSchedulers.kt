package com.js.library.rx.scheduler

typealias RxSchedulers = com.js.library.rx.transformer.RxTransformers
typealias SchedulerUtil = com.js.library.rx.transformer.RxTransformers
typealias SchedulerHelper = com.js.library.rx.transformer.RxTransformers
typealias SchedulerProvider = com.js.library.rx.transformer.RxTransformers
