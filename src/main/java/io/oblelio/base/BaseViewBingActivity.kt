/*
 * Creates mBinding from getLayoutBinding and sets its root as content during initView, so
 * subclasses must call super.initView before touching mBinding.
 */
package io.oblelio.base

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding

abstract class BaseViewBingActivity<T : ViewBinding> : BaseActivity() {
    lateinit var mBinding: T

    abstract fun getLayoutBinding(layoutInflater: LayoutInflater): T

    override fun initView() {
        super.initView()
        mBinding = getLayoutBinding(layoutInflater)
        setContentView(mBinding.root)
    }
}
