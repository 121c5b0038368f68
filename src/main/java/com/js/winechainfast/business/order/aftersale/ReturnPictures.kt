package com.js.winechainfast.business.order.aftersale

import android.app.Activity
import android.content.Intent
import com.js.library.rx.transformer.RxTransformers
import com.js.winechainfast.application.GlideImageEngine
import com.js.winechainfast.network.error.GlobalErrorHandler
import com.js.winechainfast.widget.pictures.PicturesPreviewer
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import io.reactivex.Observable
import rxhttp.wrapper.param.RxHttp
import java.io.File

/** The pictures of a return: picked with PictureSelector into a [PicturesPreviewer], then uploaded. */
object ReturnPictures {
    private const val MAX = 3

    /** Opens the gallery for as many pictures as [previewer] still takes; they come back to [Activity.onActivityResult]. */
    fun pick(activity: Activity, previewer: PicturesPreviewer) {
        PictureSelector.create(activity).openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideImageEngine.getInstance())
            .maxSelectNum(MAX - previewer.pictureList.size)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /** Adds what the gallery handed back, when [requestCode] is its own. */
    fun onResult(requestCode: Int, resultCode: Int, data: Intent?, previewer: PicturesPreviewer) {
        if (requestCode != PictureConfig.CHOOSE_REQUEST || resultCode != Activity.RESULT_OK) return
        previewer.addPictures(PictureSelector.obtainMultipleResult(data).map { it.realPath ?: it.path })
    }

    /** Uploads each picture in turn to Picture/Upload (a form, not encrypted); the server's ids, on the main thread. */
    fun upload(paths: List<String>): Observable<MutableList<String>> =
        Observable.fromIterable(paths).concatMap { path ->
            RxHttp.postForm("Picture/Upload").addFile("File", File(path)).asResponse(String::class.java)
                .compose(GlobalErrorHandler.handlerGlobalError())
        }.map { it.data!! }.toList().toObservable().compose(RxTransformers.ioToMain())
}
