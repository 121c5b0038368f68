package com.js.library.base.mvp

/** A source of data: the api2 interfaces. */
interface IModel
