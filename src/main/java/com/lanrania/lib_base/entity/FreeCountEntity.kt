package com.lanrania.lib_base.entity

/**
 * 功能点的免费次数，name 为 "function<功能点>"
 */
data class FreeCountEntity(
    val name: String,
    val time: Int
)
