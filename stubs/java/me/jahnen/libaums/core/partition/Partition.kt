/*
 * Stand-in for libaums' partition (me.jahnen.libaums:core): the one partition of a folder-backed
 * drive, see UsbMassStorageDevice. Only the members the project calls are here.
 */
package me.jahnen.libaums.core.partition

import me.jahnen.libaums.core.fs.FileSystem

class Partition(val fileSystem: FileSystem)
