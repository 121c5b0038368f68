/*
 * Symmetric encryption helpers over javax.crypto. Each encrypt or decrypt call builds a fresh
 * Cipher from the transformation, raw key and IV, then processes the whole input in one doFinal.
 * The key algorithm is the text before the first slash, so "AES/CBC/PKCS5Padding" gives "AES".
 */
package com.js.library.common.util

import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object CipherUtils {
    /** A random 16-byte IV. */
    @JvmStatic
    fun createIv(): ByteArray = ByteArray(16).also { SecureRandom().nextBytes(it) }

    @JvmStatic
    fun concat(first: ByteArray, second: ByteArray): ByteArray = first + second

    @JvmStatic
    fun encrypt(data: ByteArray, key: ByteArray, transformation: String, iv: ByteArray): ByteArray =
        cipher(Cipher.ENCRYPT_MODE, key, transformation, iv).doFinal(data)

    @JvmStatic
    fun decrypt(data: ByteArray, key: ByteArray, transformation: String, iv: ByteArray): ByteArray =
        cipher(Cipher.DECRYPT_MODE, key, transformation, iv).doFinal(data)

    private fun cipher(mode: Int, key: ByteArray, transformation: String, iv: ByteArray): Cipher =
        Cipher.getInstance(transformation).apply {
            // With no slash, the whole transformation string names the key algorithm.
            init(mode, SecretKeySpec(key, transformation.substringBefore('/')), IvParameterSpec(iv))
        }
}
