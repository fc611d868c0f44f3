package io.oblelio.ui.activity

import android.content.Intent
import android.view.LayoutInflater
import io.oblelio.R
import io.oblelio.base.BaseActivity
import io.oblelio.base.BaseViewBingActivity
import io.oblelio.databinding.ActivitySwitchHostLayoutBinding
import io.oblelio.utils.HostUtil
import io.oblelio.utils.ResourceUtils

class SwitchHostActivity : BaseViewBingActivity<ActivitySwitchHostLayoutBinding>() {

    /**
     * Starts from the stored index, so the saved host is shown as checked when the screen opens.
     */
    private var mHostIndex = HostUtil.getHostIndex()

    /**
     * Stays false unless the switch button is tapped, and it decides whether onBackPressed saves
     * the index.
     */
    private var switchHost = false

    override fun getLayoutBinding(layoutInflater: LayoutInflater): ActivitySwitchHostLayoutBinding {
        return ActivitySwitchHostLayoutBinding.inflate(layoutInflater)
    }

    override fun initView() {
        super.initView()
        mBinding.hostHolder.host1.text =
            ResourceUtils.getString(R.string.Site1) + "：" + HostUtil.getHost(1).replace("https://", "")
        mBinding.hostHolder.host2.text =
            ResourceUtils.getString(R.string.Site2) + "：" + HostUtil.getHost(2).replace("https://", "")
        mBinding.hostHolder.host3.text =
            ResourceUtils.getString(R.string.Site3) + "：" + HostUtil.getHost(3).replace("https://", "")
        initBoxView()
    }

    override fun initListener() {
        super.initListener()
        mBinding.close.setOnClickListener {
            onBackPressed()
        }
        mBinding.switchHost.setOnClickListener {
            switchHost = true
            onBackPressed()
        }
        mBinding.keepHost.setOnClickListener {
            switchHost = false
            onBackPressed()
        }
        mBinding.hostHolder.host1.setOnClickListener {
            mHostIndex = 1
            initBoxView()
        }
        mBinding.hostHolder.host2.setOnClickListener {
            mHostIndex = 2
            initBoxView()
        }
        mBinding.hostHolder.host3.setOnClickListener {
            mHostIndex = 3
            initBoxView()
        }
    }

    /**
     * Redraws all three icons on each call, so exactly one is checked when the index is 1 to 3,
     * and none is checked for any other value.
     */
    private fun initBoxView() {
        mBinding.hostHolder.host1.setDrawable(if (mHostIndex == 1) R.mipmap.icon_checked else R.mipmap.icon_unchecked)
        mBinding.hostHolder.host2.setDrawable(if (mHostIndex == 2) R.mipmap.icon_checked else R.mipmap.icon_unchecked)
        mBinding.hostHolder.host3.setDrawable(if (mHostIndex == 3) R.mipmap.icon_checked else R.mipmap.icon_unchecked)
    }

    override fun onBackPressed() {
        if (switchHost) {
            //设置host index
            HostUtil.setHostIndex(mHostIndex)
            setResult(3840)
        } else {
            setResult(3841)
        }
        // The result is set before the activity finishes here, so the caller receives it.
        super.onBackPressed()
    }

    companion object {
        fun start(activity: BaseActivity) {
            activity.startActivityForResult(Intent(activity, SwitchHostActivity::class.java), MainActivity.REQUEST_SWITCH_HOST)
        }
    }

}
