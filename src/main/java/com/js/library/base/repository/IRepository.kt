package com.js.library.base.repository

/** What a view model is built on (AppViewModelFactory). */
interface IRepository
