package com.js.library.rx.transform

typealias RxTransformers = com.js.library.rx.transformer.RxTransformers
