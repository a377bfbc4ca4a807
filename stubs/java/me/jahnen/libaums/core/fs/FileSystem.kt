/*
 * Stand-in for libaums' file system API (me.jahnen.libaums:core): a folder of this machine serves
 * as the drive's file system (see UsbMassStorageDevice); sizes come from the folder's file store,
 * the volume label is the folder's name. Only the members the project calls are here.
 */
package me.jahnen.libaums.core.fs

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.file.Files

class FileSystem(private val folder: File) {
    val rootDirectory: UsbFile get() = UsbFile(folder)
    val volumeLabel: String get() = folder.name
    val capacity: Long get() = Files.getFileStore(folder.toPath()).totalSpace
    val freeSpace: Long get() = Files.getFileStore(folder.toPath()).usableSpace
}

class UsbFile(file: File) {
    internal var file: File = file
        private set

    val isDirectory: Boolean get() = file.isDirectory

    var name: String
        get() = file.name
        set(value) = moveFile(File(file.parentFile, value))

    val length: Long get() = file.length()

    fun lastModified(): Long = file.lastModified()

    /** The entry at [path], relative to this directory, or null. */
    fun search(path: String): UsbFile? = File(file, path).takeIf { it.exists() }?.let(::UsbFile)

    fun listFiles(): Array<UsbFile> =
        (file.listFiles() ?: throw IOException("not a directory: $name")).sortedBy { it.name }.map(::UsbFile).toTypedArray()

    fun createDirectory(name: String): UsbFile =
        File(file, name).also { if (!it.mkdir()) throw IOException("cannot create directory $name") }.let(::UsbFile)

    fun createFile(name: String): UsbFile =
        File(file, name).also { if (!it.createNewFile()) throw IOException("cannot create file $name") }.let(::UsbFile)

    fun moveTo(destination: UsbFile) = moveFile(File(destination.file, file.name))

    /** Deletes this file, or this directory with all it holds. */
    fun delete() {
        if (!file.deleteRecursively()) throw IOException("cannot delete $name")
    }

    private fun moveFile(target: File) {
        if (target.exists() || !file.renameTo(target)) throw IOException("cannot move $name to ${target.name}")
        file = target
    }
}

class UsbFileInputStream(file: UsbFile) : FileInputStream(file.file)

class UsbFileOutputStream(file: UsbFile) : FileOutputStream(file.file)
