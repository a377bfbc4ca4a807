/* Stand-in for MagicIndicator (see MagicIndicator.kt): the navigator a MagicIndicator hosts. */
package net.lucode.hackware.magicindicator.abs

interface IPagerNavigator {
    fun onAttachToMagicIndicator()
    fun onPageSelected(position: Int)
}
