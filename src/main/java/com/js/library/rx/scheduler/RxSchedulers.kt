package com.js.library.rx.scheduler

/** The name some api2 sources give [com.js.library.rx.transformer.RxTransformers]. */
typealias RxSchedulers = com.js.library.rx.transformer.RxTransformers
