/*
 * Abstraction that supplies a user directory path as a string.
 */
package app.examrecord

/**
 * 获取用户目录的接口
 */
interface UserDirProvider {

    fun getUserDir2(): String
}
