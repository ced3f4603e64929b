package com.brabevel.youyicoo.data.protocol

/**
 * Page info of a list, read from the JSON:API meta `{"pagination": {total, count, per_page,
 * current_page, total_pages}}`. A new instance is page 1 with no more pages (local lists).
 */
class Pagination {
    var total: Int = 0
    var count: Int = 0
    var perPage: Int = 0
    var currentPage: Int = 1
    var totalPages: Int = 0

    val isNoMore: Boolean get() = currentPage >= totalPages

    fun parser(meta: Map<String, *>) {
        val p = meta["pagination"] as? Map<*, *> ?: return
        fun int(key: String, def: Int) = (p[key] as? Number)?.toInt() ?: def
        total = int("total", total)
        count = int("count", count)
        perPage = int("per_page", perPage)
        currentPage = int("current_page", currentPage)
        totalPages = int("total_pages", totalPages)
    }
}
