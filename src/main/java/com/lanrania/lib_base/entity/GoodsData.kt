package com.lanrania.lib_base.entity

/**
 * 会员商品，价格单位：元
 */
data class GoodsData(
    val id: Int,
    val name: String?,
    val desc: String?,
    val price: Long,
    val original_price: Long,
    val vip_type: Int
)

/** getGoods 的分页数据 */
data class GoodsListData(
    val data_list: List<GoodsData?>?
)
