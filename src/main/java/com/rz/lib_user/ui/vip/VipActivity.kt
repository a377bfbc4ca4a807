/*
 * Shows the VIP purchase screen: goods loaded by VipViewModel fill a horizontal list, and the
 * chosen item and pay way are sent to the model as an order. The model answers through flows and
 * channels that setObserver collects: a goods list, loading-dialog states, and either a WeChat
 * order or an Alipay order string. Each answer opens the matching pay SDK, and both paths end in
 * onPayResult. On success, login info is re-checked before the payment is reported and the screen
 * closes. goodsList and selectedIndex are shared by the adapter, the price labels and the pay
 * result.
 */
package com.rz.lib_user.ui.vip

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ToastUtils
import com.lanrania.lib_base.SwitchConfigUtils
import com.lanrania.lib_base.entity.GoodsData
import com.lanrania.lib_base.ext.gone
import com.lanrania.lib_base.ext.visible
import com.lanrania.lib_base.upload.GuiYinUploadUtils
import com.lanrania.lib_base.utils.StatusBarUtils
import com.rz.lib_user.R
import com.rz.lib_user.UserInfoManger
import com.rz.lib_user.entity.PayWayEnum
import com.rz.lib_user.entity.PrivacyUrlType
import com.rz.lib_user.entity.UserEvaluationEntity
import com.rz.lib_user.entity.WxOrderEntity
import com.rz.lib_user.model.VipViewModel
import com.rz.lib_user.ui.LoginActivity
import com.rz.lib_user.ui.PrivacyActivity
import com.tencent.mm.opensdk.BaseResp
import com.tencent.mm.opensdk.IWXAPIEventHandler
import com.tencent.mm.opensdk.PayReq
import com.tencent.mm.opensdk.WXAPIFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.leefeng.promptlibrary.PromptDialog

/**
 * 开通会员：选择商品和支付方式，下单后调起支付
 */
class VipActivity : AppCompatActivity() {

    /**
     * Obtained through ViewModelProvider, so the same VipViewModel outlives configuration changes
     * of this activity.
     */
    private val model by lazy { ViewModelProvider(this)[VipViewModel::class.java] }
    private val dialog by lazy { PromptDialog(this) }
    /**
     * Replaced as a whole on each goods emission. The adapter reads it directly, so a change only
     * shows after a notify call.
     */
    private var goodsList = listOf<GoodsData>()
    /**
     * Index into goodsList of the highlighted goods. It is reset to 0 whenever a new list arrives.
     */
    private var selectedIndex = 0
    private var payWay = PayWayEnum.WX_PAY

    private lateinit var rvGoods: RecyclerView
    private lateinit var tvCurrentPrice: TextView
    private lateinit var tvOriginalPrice: TextView
    private lateinit var btnWechatPay: TextView
    private lateinit var btnAliPay: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_layout)
        StatusBarUtils.setStatusBar(this, "#FFFFFF")
        rvGoods = findViewById(R.id.rvGoods)
        tvCurrentPrice = findViewById(R.id.tvCurrentPrice)
        tvOriginalPrice = findViewById(R.id.tvOriginalPrice)
        // Adds the strike-through flag to the existing flags, so the original price shows crossed
        // out next to the current price.
        tvOriginalPrice.paintFlags = tvOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        btnWechatPay = findViewById(R.id.btnWechatPay)
        btnAliPay = findViewById(R.id.btnAliPay)
        findViewById<View>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<View>(R.id.tvVipProtocol).setOnClickListener {
            PrivacyActivity.start(this, PrivacyUrlType.USER_SERVICE)
        }
        findViewById<View>(R.id.ivPurchase).setOnClickListener { purchase() }
        initPayWay()
        rvGoods.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvGoods.adapter = GoodsAdapter()
        findViewById<RecyclerView>(R.id.rvUserEvaluationContent).apply {
            layoutManager = LinearLayoutManager(this@VipActivity)
            adapter = EvaluationAdapter(UserEvaluationEntity.getList())
        }
        // Collectors are started before the first goods request is sent.
        setObserver()
        model.getGoodsInfo()
    }

    private fun initPayWay() {
        val showWx = SwitchConfigUtils.isShowWxPay()
        val showAl = SwitchConfigUtils.isShowAlPay()
        if (showWx) btnWechatPay.visible() else btnWechatPay.gone()
        if (showAl) btnAliPay.visible() else btnAliPay.gone()
        if (!showWx && !showAl) findViewById<View>(R.id.clPayWay).gone()
        // WeChat is the default unless only Alipay is enabled. Example: WeChat off and Alipay on
        // gives AL_PAY; both off gives WX_PAY, but the pay-way block is hidden then.
        payWay = if (showWx || !showAl) PayWayEnum.WX_PAY else PayWayEnum.AL_PAY
        btnWechatPay.setOnClickListener { selectPayWay(PayWayEnum.WX_PAY) }
        btnAliPay.setOnClickListener { selectPayWay(PayWayEnum.AL_PAY) }
        // Sets both buttons' selected state once, so the initial highlight matches payWay.
        selectPayWay(payWay)
    }

    private fun selectPayWay(way: PayWayEnum) {
        payWay = way
        btnWechatPay.isSelected = way == PayWayEnum.WX_PAY
        btnAliPay.isSelected = way == PayWayEnum.AL_PAY
    }

    private fun purchase() {
        // Does nothing while no goods are loaded, or when selectedIndex points past the list.
        val goods = goodsList.getOrNull(selectedIndex) ?: return
        val token = UserInfoManger.getToken()
        if (token == null) {
            ToastUtils.showShort("请先登录")
            startActivity(Intent(this, LoginActivity::class.java))
            return
        }
        // Re-reads the switches at tap time rather than trusting the state from initPayWay.
        if (!SwitchConfigUtils.isShowWxPay() && !SwitchConfigUtils.isShowAlPay()) {
            ToastUtils.showShort("暂无可用的支付方式")
            return
        }
        // The order result comes back through wxOrderEntity or alOrderEntity, not as a return
        // value.
        model.addOrder(token, payWay, goods)
    }

    private fun setObserver() {
        // Each inner launch collects one source on its own, so a slow Alipay call does not hold up
        // the loading dialog or goods updates. All of them stop with the lifecycle scope.
        lifecycleScope.launch {
            launch {
                model.goodsInfoList.filterNotNull().collect {
                    // Null entries inside the emitted list are dropped, so the adapter and price
                    // labels only see real goods.
                    goodsList = it.filterNotNull()
                    selectedIndex = 0
                    // Redraws every row, so the background highlight moves back to the first item.
                    rvGoods.adapter?.notifyDataSetChanged()
                    showSelectedPrice()
                }
            }
            launch {
                // consumeAsFlow can be collected only once, which holds here because each channel
                // has a single collector.
                model.loadingData.consumeAsFlow().collect {
                    if (it.isShowLoading) dialog.showLoading(it.loadingTips) else dialog.dismiss()
                }
            }
            launch {
                model.wxOrderEntity.consumeAsFlow().collect { payByWechat(it) }
            }
            launch {
                model.alOrderEntity.consumeAsFlow().collect { orderInfo ->
                    val result = withContext(Dispatchers.IO) {
                        PayTask(this@VipActivity).payV2(orderInfo, true)
                    }
                    // In the Alipay SDK, resultStatus "9000" is the success status. Any other
                    // status, including cancel, counts as not paid.
                    onPayResult(result["resultStatus"] == "9000")
                }
            }
        }
    }

    private fun payByWechat(order: WxOrderEntity) {
        val api = WXAPIFactory.createWXAPI(this, SwitchConfigUtils.wxKey)
        val req = PayReq().apply {
            appId = order.appid
            partnerId = order.partnerid
            prepayId = order.prepayid
            packageValue = order.packageValue
            nonceStr = order.noncestr
            timeStamp = order.timestamp
            sign = order.sign
        }
        val sent = api.sendReq(req, object : IWXAPIEventHandler {
            override fun onResp(resp: BaseResp) {
                // An errCode of 0 is the only value treated as paid.
                onPayResult(resp.errCode == 0)
            }
        })
        // sendReq returns false when the request could not be sent. In that case onPayResult is
        // not called, and only this toast appears.
        if (!sent) ToastUtils.showShort("微信支付调起失败")
    }

    private fun onPayResult(paid: Boolean) {
        if (!paid) {
            ToastUtils.showShort("支付未完成")
            return
        }
        // The goods is read now, while the selection still matches the purchase, before the
        // asynchronous login check runs.
        val goods = goodsList[selectedIndex]
        //支付成功：刷新会员信息并上报
        UserInfoManger.checkLoginInfoValid(object : UserInfoManger.LoginListener {
            override fun success() {
                // Switches to the UI thread for the toast and finish(), whichever thread calls
                // success.
                runOnUiThread {
                    GuiYinUploadUtils.payAction(this@VipActivity, application, goods.price, UserInfoManger.getToken())
                    ToastUtils.showShort("开通成功")
                    finish()
                }
            }

            override fun fail() {
                runOnUiThread { ToastUtils.showShort("会员信息刷新失败") }
            }
        })
    }

    private fun showSelectedPrice() {
        // Leaves the labels unchanged when no goods is selected, including an empty list or an
        // index of -1.
        val goods = goodsList.getOrNull(selectedIndex) ?: return
        tvCurrentPrice.text = "¥${goods.price}"
        tvOriginalPrice.text = "¥${goods.original_price}"
    }

    /**
     * An inner class, so it reads the activity's goodsList and selectedIndex on every bind instead
     * of keeping a copy.
     */
    private inner class GoodsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_vip_goods_layout, parent, false)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val goods = goodsList[position]
            val view = holder.itemView
            view.findViewById<TextView>(R.id.tvVipName).text = goods.name
            view.findViewById<TextView>(R.id.tvCurrentPrice).text = "¥${goods.price}"
            view.findViewById<TextView>(R.id.tvRemarks).text = goods.desc
            view.setBackgroundResource(
                if (position == selectedIndex) R.drawable.shape_good_sel_bg else R.drawable.shape_good_un_sel_bg
            )
            view.setOnClickListener {
                // The position is read when the click happens, not captured at bind time. If it is
                // NO_POSITION (-1), no row is highlighted and showSelectedPrice returns early.
                selectedIndex = holder.bindingAdapterPosition
                // Rebinds every row, so the old item loses its selected background and the new one
                // gains it.
                notifyDataSetChanged()
                showSelectedPrice()
            }
        }

        override fun getItemCount(): Int = goodsList.size
    }

    /**
     * A nested, non-inner class that only shows the fixed list it receives. It never changes after
     * construction.
     */
    private class EvaluationAdapter(private val list: List<UserEvaluationEntity>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_user_evaluation_layout, parent, false)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = list[position]
            val view = holder.itemView
            view.findViewById<ImageView>(R.id.ivAvatar).setImageResource(item.avatar)
            view.findViewById<TextView>(R.id.tvUserName).text = item.userName
            view.findViewById<TextView>(R.id.tvMarket).text = item.market
            view.findViewById<TextView>(R.id.tvContent).text = item.evaluation
        }

        override fun getItemCount(): Int = list.size
    }

    companion object {
        /**
         * The caller's activity is used as the context, so no new-task flag is needed.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, VipActivity::class.java))
        }
    }
}
