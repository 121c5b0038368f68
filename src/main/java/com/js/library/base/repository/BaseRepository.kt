package com.js.library.base.repository

/** A repository over the data source [remote]. */
abstract class BaseRepository<T>(protected val remote: T) : IRepository

/** A repository over a remote data source only. */
abstract class BaseRemoteRepository<T>(remote: T) : BaseRepository<T>(remote)
