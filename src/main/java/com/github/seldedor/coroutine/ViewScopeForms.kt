package com.github.seldedor.coroutine

/* The other forms the callers use for DisposableView.viewScope. */

fun DisposableView.getViewScope(): DisposeCoroutineScope = viewScope

val DisposableView.viewScope2: DisposeCoroutineScope
    @JvmName("viewScope2Property") get() = viewScope

fun DisposableView.viewScope2(): DisposeCoroutineScope = viewScope

fun DisposableView.getViewScope2(): DisposeCoroutineScope = viewScope
