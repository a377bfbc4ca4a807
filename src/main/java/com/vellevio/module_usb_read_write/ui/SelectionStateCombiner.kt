package com.vellevio.module_usb_read_write.ui

// Pairs the selection mode with the selected ids for combine(...)

internal class SelectionStateCombiner : suspend (Boolean, Set<String>) -> Pair<Boolean, Set<String>> {
    override suspend fun invoke(selecting: Boolean, set: Set<String>): Pair<Boolean, Set<String>> =
        selecting to set
}
