package com.github.seldedor.coroutine

/**
 * A presenter that owns a view scope (viewScope) and disposes it with dispose().
 */
interface ICoroutineScope : DisposableView
