/*
 * Names four file kinds, plus NONE as a value for no kind.
 */
package com.lanrania.lib_base.utils

public enum class IFileType{
    TXT,LOG,JPG,PNG,NONE
}
