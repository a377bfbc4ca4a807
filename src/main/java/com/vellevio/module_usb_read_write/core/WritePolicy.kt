/*
 * Declares the two write choices, skip an existing file or overwrite it.
 */
package com.vellevio.module_usb_read_write.core

enum class WritePolicy { SKIP_IF_EXISTS, OVERWRITE }
