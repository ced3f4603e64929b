package com.brabevel.youyicoo.ext
