/*
 * Enumerates five image formats, keeping JPG and JPEG as separate values.
 */
package com.lanrania.lib_base.utils

public enum class IImageType{
    JPG,JPEG,PNG,WEBP,GIF
}
