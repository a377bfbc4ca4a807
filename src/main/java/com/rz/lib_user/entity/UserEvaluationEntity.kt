/*
 * Holds one user review as an avatar resource id plus user name, market and review text, and
 * builds a fixed in-memory list of sample reviews through a companion factory. Callers read the
 * data through getList without creating an instance, and each call builds its own list.
 */
package com.rz.lib_user.entity

import com.rz.lib_user.R

/**
 * avatar holds an Android resource id from R.mipmap, not an image or a path; the three strings are
 * stored as given, with no checks.
 */
data class UserEvaluationEntity(val avatar: Int,
                                val userName: String,
                                val market: String,
                                val evaluation: String) {
    companion object {

        //用户评价数据
        fun getList(): List<UserEvaluationEntity> {
            // A fresh ArrayList is made on each call, so changes to one returned list never reach
            // later calls.
            val list = arrayListOf<UserEvaluationEntity>()
            // The returned order follows these add calls, so this entry is index 0.
            list.add(
                UserEvaluationEntity(
                    R.mipmap.avatar_1,
                    "晨光鹿鸣",
                    "来自小米渠道",
                    "以前在手机和U盘之间倒腾资料要折腾半天，现在直接用这个APP批量移动、重命名，几秒钟搞定，简直是打工人早下班半小时的秘密武器。"
                )
            )
            list.add(
                UserEvaluationEntity(
                    R.mipmap.avatar_2,
                    "青山客",
                    "来自vivo渠道",
                    "给老爸老妈装的，他们都能轻松上手！图标大，分类清晰，不像其他软件全是看不懂的代码。爸妈终于会自己把广场舞视频存进U盘了，好评！"
                )
            )
            list.add(
                UserEvaluationEntity(
                    R.mipmap.avatar_3,
                    "星河旅者",
                    "来自vivo渠道",
                    "试过十几款OTG管理器，这款是唯一完美支持我那个NTFS格式旧U盘的！还能解压RAR和7Z，甚至直接查看MD5值，功能强大到离谱，开发者懂行！"
                )
            )
            list.add(
                UserEvaluationEntity(
                    R.mipmap.avatar_4,
                    "清风明月",
                    "来自oppo渠道",
                    "更新速度很快，上次反馈的exFAT兼容问题，没几天就解决了。既能当本地管理器，又能当U盘工具，一App两用，手机内存解放了。"
                )
            )
            list.add(
                UserEvaluationEntity(
                    R.mipmap.avatar_5,
                    "云端漫步",
                    "来自华为渠道",
                    "几十G的学习资料终于有地方安放了，分类整理得明明白白，强迫症表示极度舒适！开发者请收下我的膝盖。"
                )
            )
            list.add(
                UserEvaluationEntity(
                    R.mipmap.avatar_6,
                    "海边听涛",
                    "来自荣耀渠道",
                    "稳定不闪退，兼容性好，华为小米都能用，冲就完事了。"
                )
            )
            // Always returns exactly six entries, and nothing here reads from storage or the
            // network.
            return list
        }
    }
}
