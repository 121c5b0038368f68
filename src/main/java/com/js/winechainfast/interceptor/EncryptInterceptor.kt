/*
 * For POST calls while App.AES_ENCRYPT is on, the request body is replaced with a per-call IV plus
 * the AES/CBC/PKCS5Padding ciphertext of the original body. The reply is then decrypted with the
 * same key and IV before it is handed on. Paths containing "Picture/Upload" return straight away,
 * and other methods pass through untouched. The key and IV made at the top of intercept are shared
 * by the encrypting half and the decrypting half, so both halves of one call use the same pair.
 * Each half reads the AES_ENCRYPT flag for itself.
 */
package com.js.winechainfast.interceptor

import android.text.TextUtils
import android.util.Base64
import com.js.library.common.util.CipherUtils
import com.js.winechainfast.application.App
import com.js.winechainfast.util.JniUtils
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import java.io.IOException
import java.nio.charset.Charset

/**
 * 加密拦截器
 */
class EncryptInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()

        var requestNew: Request? = null
        //图片上传不加密
        if (request.url.encodedPath.contains("Picture/Upload")) {
            return chain.proceed(request)
        }
        val method = request.method

//        执行网络请求获取返回结果
        var response: Response? = null
        // A fresh IV is made for each call; it is sent inside the request body with the ciphertext
        // and reused below to decrypt this call's reply.
        val iv = CipherUtils.createIv()
        // The key is Base64-decoded from JniUtils on every call, including calls that are not
        // encrypted.
        val key =
                Base64.decode(JniUtils.encryptionAesKey(), Base64.DEFAULT)
        if (TextUtils.equals(method, "POST"))
        {
            if (App.AES_ENCRYPT)  //加密
            {
                val requestBody = request.body

                try {
                    val buffer = Buffer()
                    // A null body writes nothing, so an empty string gets encrypted in its place.
                    requestBody?.writeTo(buffer)
                    //原来的请求参数字符串
                    val data = buffer.readString(charset)
                    val param = data.toByteArray()
                    // The original content type is kept, and the new body is
                    // CipherUtils.concat(iv, ciphertext), with the IV as the first argument.
                    val newBody =
                            RequestBody.create(
                                    requestBody?.contentType(),
                                    CipherUtils.concat(iv, CipherUtils.encrypt(param, key, "AES/CBC/PKCS5Padding", iv))
                            )
                    // newBuilder keeps the URL and headers, so only the body is swapped.
                    requestNew =
                            request
                                    .newBuilder()
                                    .method(request.method, newBody)
                                    .build()
                    response = chain.proceed(requestNew)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // If encrypting or the encrypted call throws, the call fails; the plaintext
                    // body is never sent.
                    throw if (e is IOException) e else IOException(e)
                }

            } else {
                response = chain.proceed(request)
            }
        } else {
            response = chain.proceed(request)
        }

        //解密返回结果
        if (TextUtils.equals(request.method, "POST")&& App.AES_ENCRYPT) {
                var responseBytes: ByteArray? = null
                var body: ResponseBody?
                try {
                    body = response?.body
                    // Only replies below 400 that have a body are decrypted; 4xx and 5xx replies
                    // pass on as they came.
                    if (response?.code!! < 400 && body != null) {
                        // bytes() reads the body and closes it, so a new ResponseBody has to be
                        // built for the caller.
                        responseBytes = body.bytes()

                        // Decrypted with the same key and IV that encrypted this call's request
                        // body.
                        val newBodyString = CipherUtils.decrypt(
                                responseBytes, key,
                                "AES/CBC/PKCS5Padding", iv
                        )

                        val newBody =
                                ResponseBody.create(
                                        body.contentType(),
                                        newBodyString
                                )
                        response =
                                response
                                        ?.newBuilder()
                                        ?.body(newBody)
                                        ?.build()
                    }
                } catch (e: Exception) {
                    // the body is consumed: the call fails rather than hand on an unreadable response
                    throw IOException(e)
                }

        }
        // Every branch above either sets response from chain.proceed or throws, so it is non-null
        // here.
        return response!!

    }


    /**
     * Used only to read the plaintext request body before encryption.
     */
    private val charset = Charset.forName("UTF-8")

}
