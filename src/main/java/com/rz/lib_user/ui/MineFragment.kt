package com.rz.lib_user.ui

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanrania.lib_base.SwitchConfigUtils
import com.lanrania.lib_base.common.event.EventDispatcher
import com.lanrania.lib_base.ext.gone
import com.lanrania.lib_base.ext.visible
import com.lanrania.lib_base.fragment.BaseFragment
import com.rz.lib_user.R
import com.rz.lib_user.UserInfoManger
import com.rz.lib_user.databinding.FragmentMineLayoutBinding
import com.rz.lib_user.entity.PrivacyUrlType
import com.rz.lib_user.ui.vip.VipActivity
import kotlinx.coroutines.launch

/**
 * 我的
 */
class MineFragment : BaseFragment<FragmentMineLayoutBinding>() {

    private class SettingItem(val icon: Int, val name: String, val action: () -> Unit)

    override fun createViewBinding(): FragmentMineLayoutBinding {
        return FragmentMineLayoutBinding.inflate(layoutInflater)
    }

    override fun initView(containerView: View?) {
        binding.clUserInfo.setOnClickListener {
            if (UserInfoManger.checkLogin()) {
                startActivity(Intent(requireActivity(), UserMangerActivity::class.java))
            } else {
                startActivity(Intent(requireActivity(), OneClickLoginActivity::class.java))
            }
        }
        binding.ivBanner.setOnClickListener { VipActivity.start(requireActivity()) }
        val items = listOf(
            SettingItem(R.mipmap.icon_aboutme_mine_light, "关于我们") {
                startActivity(Intent(requireActivity(), AboutUsActivity::class.java))
            },
            SettingItem(R.mipmap.icon_privacypolicy_mine_light, "隐私政策") {
                PrivacyActivity.start(requireActivity(), PrivacyUrlType.USER_PRIVACY)
            },
            SettingItem(R.mipmap.icon_useragreement_mine_light, "用户协议") {
                PrivacyActivity.start(requireActivity(), PrivacyUrlType.USER_SERVICE)
            }
        )
        binding.rvContent.layoutManager = LinearLayoutManager(requireContext())
        binding.rvContent.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_setting_layout, parent, false)
                return object : RecyclerView.ViewHolder(view) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val item = items[position]
                holder.itemView.findViewById<ImageView>(R.id.imageView).setImageResource(item.icon)
                holder.itemView.findViewById<TextView>(R.id.tvName).text = item.name
                holder.itemView.setOnClickListener { item.action() }
            }

            override fun getItemCount(): Int = items.size
        }
        //退出登录后刷新
        viewLifecycleOwner.lifecycleScope.launch {
            EventDispatcher.exitLogin.collect { refreshUserInfo() }
        }
    }

    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
        refreshUserInfo()
    }

    private fun refreshUserInfo() {
        val loginInfo = UserInfoManger.getLoginInfo()
        if (loginInfo == null) {
            binding.ivAvatar.setImageResource(R.mipmap.pic_tourist_mine)
            binding.tvLoginStatusTip.text = "未登录，点击登录"
        } else {
            val user = loginInfo.user_info
            binding.ivAvatar.setImageResource(R.mipmap.image_header)
            binding.tvLoginStatusTip.text = "${user.nickname ?: user.phone}\n${UserInfoManger.getVipType()}"
        }
        if (SwitchConfigUtils.isShowUser()) {
            binding.ivBanner.visible()
            binding.ivBanner.setImageResource(
                if (UserInfoManger.checkVip()) R.mipmap.banner_vip_activated else R.mipmap.banner_vip_not_activated
            )
        } else {
            binding.ivBanner.gone()
        }
    }
}
