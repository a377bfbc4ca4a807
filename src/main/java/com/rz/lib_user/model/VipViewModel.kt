/*
 * Loads the list of goods and creates payment pre-orders on an IO coroutine, and hands the results
 * to the UI through a state flow and two conflated channels. getGoodsInfo publishes the fetched
 * list into goodsInfoList. addOrder posts a JSON pre-order, then delivers the response data on the
 * WeChat or Alipay channel, depending on the pay way. Both methods wrap the request in showLoading
 * and hideLoading, and toast the server message when the code is not 10000.
 */
package com.rz.lib_user.model

import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.lanrania.lib_base.api.ContextRequestService
import com.lanrania.lib_base.channel.ChannelUtils
import com.lanrania.lib_base.entity.GoodsData
import com.lanrania.lib_base.viewmodel.BaseViewModel
import com.rz.lib_user.entity.PayWayEnum
import com.rz.lib_user.entity.WxOrderEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import okhttp3.RequestBody.Companion.toRequestBody

class VipViewModel : BaseViewModel() {

    /**
     * Stays null until the first successful fetch, so collectors can tell "not loaded yet" from an
     * empty list.
     */
    private val _goodsInfoList: MutableStateFlow<List<GoodsData?>?> = MutableStateFlow(null)
    val goodsInfoList: StateFlow<List<GoodsData?>?> = _goodsInfoList.asStateFlow()

    /**
     * CONFLATED keeps only the latest unreceived value, so send never suspends and a newer order
     * replaces one not yet collected.
     */
    val wxOrderEntity = Channel<WxOrderEntity>(Channel.CONFLATED)

    val alOrderEntity = Channel<String>(Channel.CONFLATED)


    fun getGoodsInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            showLoading()
            val response = ContextRequestService.apiService.getGoods(
                AppUtils.getAppPackageName(),
                "1",
                "100",
                "1"
            )

            // For any other code the previous list is left unchanged.
            if (response.code == 10000) {
                _goodsInfoList.emit(response.data?.data_list)
            } else {
                ToastUtils.showShort(response.msg)
            }
            hideLoading()

        }

    }


    fun addOrder(token: String, payWayEnum: PayWayEnum, goodInfo: GoodsData) {
        viewModelScope.launch(Dispatchers.IO) {
            showLoading()
            // 1 = WeChat pay, 2 = other (Alipay)
            val payChannel = if (payWayEnum == PayWayEnum.WX_PAY) 1 else 2
            // For example, WX_PAY becomes pay_channel 1 in this JSON body.
            val bodyMap = hashMapOf(
                "pay_channel" to payChannel,
                "market_channel" to ChannelUtils.getNetChannel(),
                "goods_id" to goodInfo.id
            )
            val response = ContextRequestService.apiService.preOrder(
                "Bearer $token",
                AppUtils.getAppPackageName(),
                GsonUtils.toJson(bodyMap).toRequestBody()
            )
            if (response.code != 10000) {
                ToastUtils.showShort(response.msg)
                // Loading is hidden before each early return, because the hideLoading at the end
                // would be skipped.
                hideLoading()
                return@launch
            }
            if (response.data == null) {
                ToastUtils.showShort(response.msg)
                hideLoading()
                return@launch
            }

            if (payChannel == 1) {
                // Round-tripping through JSON turns whatever Gson parsed into data into a
                // WxOrderEntity.
                wxOrderEntity.send(
                    GsonUtils.fromJson(
                        GsonUtils.toJson(response.data),
                        WxOrderEntity::class.java
                    )
                )
            }
            if (payChannel == 2) {
                // The cast requires data to be a String for this channel; any other type throws
                // ClassCastException.
                alOrderEntity.send(response.data as String)
            }
            hideLoading()

        }

    }


}
