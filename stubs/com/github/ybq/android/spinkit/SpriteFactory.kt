// Stand-in for SpinKit's SpriteFactory (not served): every style gets the same plain spinning Sprite.
package com.github.ybq.android.spinkit

import com.github.ybq.android.spinkit.sprite.Sprite

object SpriteFactory {
    fun create(style: Style): Sprite = Sprite()
}
