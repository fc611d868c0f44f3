/*
 * Fixes the setup order subclasses rely on: onCreate passes non-null intent extras to
 * provideBundle only when shouldGetBundle says so, then calls initView, then initListener.
 */
package io.oblelio.base

import android.app.Activity
import android.os.Bundle

open class BaseActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (shouldGetBundle()) {
            intent.extras?.let { provideBundle(it) }
        }
        initView()
        initListener()
    }

    /**
     * 是否需要读取 intent 传入的参数
     */
    open fun shouldGetBundle(): Boolean {
        return false
    }

    open fun provideBundle(bundle: Bundle) {}

    open fun initView() {}

    open fun initListener() {}
}
