/*
 * Backs a screen that writes a new poster article or edits an existing one. With an id it loads
 * the article's detail. It tracks images inserted into the content and uploads those still local.
 * It then swaps each image's local URI text in the content for its uploaded address and sends the
 * article. Results come out through LiveData: status for loading and complete, detail and result
 * for responses, and msg for error text. Call init before loadArticle or save, because articleId
 * picks between the edit and create requests.
 */
package com.kw13.app.decorators.doctor

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenlenix.network.KwLifecycleObserver
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.KwUploadUtils
import com.kw13.app.decorators.prescription.choose.SimpleLoadState
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.DoctorPosterArticle
import com.kw13.app.model.response.DoctorPosterArticleDetail
import com.kw13.app.model.response.DoctorPosterArticleResult
import com.kw13.lib.databinding.livedata.ThrottleLiveData

class DoctorPosterArticleEditViewModel(private val observer: KwLifecycleObserver) : ViewModel() {

    private var articleId: String? = null
    val status = MutableLiveData<SimpleLoadState>()
    val result = ThrottleLiveData<DoctorPosterArticleResult>()
    val detail = ThrottleLiveData<DoctorPosterArticleDetail>()
    val msg = MutableLiveData<String>()
    /**
     * Maps each inserted local image URI to its uploaded address. An empty string marks an image
     * that has not been uploaded yet.
     */
    private var imageMap = HashMap<Uri, String>()

    private fun showLoading() {
        status.postValue(SimpleLoadState.LOADING)
    }

    /**
     * A null or unavailable id leaves the model in create mode: loadArticle does nothing and save
     * posts a new article.
     */
    fun init(articleId: String?) {
        this.articleId = articleId
    }

    fun insertImg(imgs: List<Uri>) {
        // Inserting a Uri that was already uploaded resets its value to empty, so it is uploaded
        // again on the next save.
        imgs.forEach { imageMap[it] = "" }
    }

    fun isEdit(): Boolean {
        return CheckUtils.isAvailable(articleId)
    }

    fun loadArticle() {
        if (CheckUtils.isAvailable(articleId)) {
            DoctorHttp.api().getPosterArticleDetail(articleId)
                    .compose(observer.netTransformer())
                    .doOnSubscribe {
                        showLoading()
                    }
                    .subscribe(simpleNetAction<DoctorPosterArticleDetail> {
                        onSuccess {
                            status.postValue(SimpleLoadState.COMPLETE)
                            detail.postValue(it)
                        }

                        onError {
                            status.postValue(SimpleLoadState.COMPLETE)
                            msg.postValue(it?.message?.safeValue())
                        }
                    })
        }
    }

    fun save(title: String, summary: String, content: String) {
        status.postValue(SimpleLoadState.LOADING)
        // The block runs once the pending uploads succeed, or at once if none are pending. On
        // upload failure it never runs, and status returns to COMPLETE from the failure callback.
        pushImgToService(content) {
            var newContent = content
            imageMap.entries.forEach {
                // Entries still holding an empty value are only those whose URI text is absent
                // from the content, so replacing them changes nothing.
                newContent = newContent.replace(it.key.toString(), it.value)
            }
            val article = DoctorPosterArticle(title, summary, newContent)
            val observable = if (CheckUtils.isAvailable(articleId)) {
                DoctorHttp.api().editPosterArticle(articleId!!, article)
            } else {
                DoctorHttp.api().newPosterArticle(article)
            }
            observable
                    .compose(observer.netTransformer())
                    .doOnSubscribe {

                    }
                    .subscribe(simpleNetAction<DoctorPosterArticleResult> {
                        onSuccess {
                            status.postValue(SimpleLoadState.COMPLETE)
                            result.postValue(it)
                        }
                        onError {
                            status.postValue(SimpleLoadState.COMPLETE)
                            msg.postValue(it?.message?.safeValue())
                        }
                    })
        }
    }

    private fun pushImgToService(content: String, goSubmit: () -> Unit) {
        // This first pass only checks whether any image still lacks an address. If none does, the
        // article is submitted without uploading.
        if (!imageMap.isNullOrEmpty()) {
            val localImages = imageMap
                    .filter { !CheckUtils.isAvailable(it.value) }
            if (localImages.isNullOrEmpty()) {
                goSubmit()
                return
            }
        } else {
            goSubmit()
            return
        }

        val localImages = imageMap
                .filter { !CheckUtils.isAvailable(it.value) && content.contains(it.key.toString()) }
        val localImagesKeys = localImages.keys.toList()
        KwUploadUtils.uploadImagesOneByOne(DoctorApp.getInstance(), observer.netTransformer(),
                "Article",
                localImagesKeys, null, object : KwUploadUtils.OnUploadListener {
            override fun onFail() {
                msg.postValue("上传图片失败,请稍后再试")
                status.postValue(SimpleLoadState.COMPLETE)
            }

            override fun onSuccess(uris: Array<out Uri>?) {
                if (uris != null) {
                    // Returned URIs are matched to keys by position, so the first result goes to
                    // the first key, and so on. This relies on the upload keeping the order of
                    // localImagesKeys.
                    var index = 0
                    uris.forEach {
                        imageMap[localImagesKeys[index]] = it.toString()
                        index++
                    }
                }
                goSubmit.invoke()
            }

        })
    }


}
