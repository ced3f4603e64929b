package com.github.seldedor.coroutine

/* The other forms the callers use for DisposableView.viewScope. */

fun DisposableView.getViewScope(): DisposeCoroutineScope = viewScope
