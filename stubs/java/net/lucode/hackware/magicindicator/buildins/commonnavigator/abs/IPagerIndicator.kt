/* Stand-in for MagicIndicator (see MagicIndicator.kt): a tab indicator drawn under the titles. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs

interface IPagerIndicator
