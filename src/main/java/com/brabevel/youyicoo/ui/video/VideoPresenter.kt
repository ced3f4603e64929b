/*
 * Loads the video classification tree when the presenter starts, then on request fetches paged
 * video lists and a department's doctor list from the data sources, passing each outcome back to
 * the bound view. Every fetch runs inside launchWork on this presenter's own coroutine scope and
 * reaches the view through withUI. A success goes to a view callback, and a failure becomes a
 * toast or an error screen with a retry. The init block links the view back to this presenter, and
 * onDetach ends the scope through dispose.
 */
package com.brabevel.youyicoo.ui.video

import com.github.seldedor.coroutine.ICoroutineScope
import com.github.seldedor.coroutine.launchWork
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.app.common.AppGlobals
import com.brabevel.youyicoo.base.withUI
import com.brabevel.youyicoo.data.doctorsDataSource
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.protocol.IClassifies
import com.brabevel.youyicoo.data.videoDataSource
import com.brabevel.youyicoo.ext.getString
import com.brabevel.youyicoo.util.isNetworkAvailable
import com.brabevel.youyicoo.util.logTagged
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Registering in init means constructing the presenter is enough to wire the view, which then
 * calls back through its presenter field.
 */
class VideoPresenter(internal val videoView: VideoView): VideoPresenterContract, ICoroutineScope {
    init {
        videoView.presenter = this
    }

    /**
     * The qualified super call selects ICoroutineScope's implementation of dispose among the
     * supertypes.
     */
    override fun dispose() {
        super<ICoroutineScope>.dispose()
    }

    /**
     * On success the pair's first and second parts go to onGetDataResult. On error the view still
     * receives onGetDataResult(null, null) before the toast.
     */
    override fun getVideoList(department: IClassifies, disease: IClassifies?, doctors: IClassifies?, recharges: IClassifies?, curPage: Int) {
        launchWork {
            val result = videoDataSource.getVideo(department, disease, doctors, recharges, curPage)
            if (result is Result.Success) {
                val data = result.data
                videoView.withUI {
                    onGetDataResult(data.first, data.second)
                }
            }
            // This is a second if rather than an else, so a result that is neither Success nor
            // Error triggers no view call.
            if (result is Result.Error) {
                val msg = result.exception
                videoView.withUI {
                    onGetDataResult(null, null)
                    showToast(msg)
                }
            }
        }
    }

    override fun getDoctorListByDepartment(departmentClass: IClassifies) {
        // The offline check runs before launching, so no coroutine starts, and the toast appears
        // only when the view reports isActive.
        if (!isNetworkAvailable(AppGlobals.app)) {
            val exception = getString(R.string.network_exception)
            if (videoView.isActive) {
                videoView.showToast(exception)
            }
            return
        }

        launchWork {
            val result = doctorsDataSource.getDoctorsClassifies(departmentClass)
            if (result is Result.Success) {
                val data = result.data
                videoView.withUI {
                    onGetDoctorsResult(data)
                }
            }
            if (result is Result.Error) {
                val msg = result.exception
                val type = result.type
                videoView.withUI {
                    showToast(msg)
                    logTagged("DoctorsPresenter", "start -> $msg, type: $type")
                }
            }
        }
    }

    override fun onDetach() {
        dispose()
    }

    /**
     * Loading is hidden only on success. On error the retry action calls start again, which shows
     * loading anew.
     */
    override fun start() {
        videoView.showLoading()
        launchWork {
            getVideoClassifies()
        }
    }

    private suspend fun getVideoClassifies() {
        coroutineScope {
            // Calling async and then awaiting at once inside coroutineScope runs the fetch as a
            // child coroutine and suspends until it completes. An exception thrown by the fetch
            // propagates out of coroutineScope.
            val deferred = async {
                videoDataSource.getVideoClassifies()
            }
            val result = deferred.await()

            if (result is Result.Success) {
                val data = result.data
                videoView.withUI {
                    onGetVideoClassifiesResult(data)
                    hideLoading()
                }
            }
            if (result is Result.Error) {
                val msg = result.exception
                val type = result.type
                videoView.withUI {
                    // retrying reloads the classifies from the start
                    showError(msg) {
                        start()
                    }
                    logTagged("DoctorsPresenter", "start -> $msg, type: $type")
                }
            }
        }
    }

    /**
     * This follows the same flow as getVideoClassifies, but for the doctors list with no
     * department given. Its retry also calls start.
     */
    private suspend fun getDoctorsClassifies() {
        coroutineScope {
            val deferred = async {
                doctorsDataSource.getDoctorsClassifies()
            }
            val result = deferred.await()

            if (result is Result.Success) {
                val data = result.data
                videoView.withUI {
                    onGetDoctorsResult(data)
                }
            }
            if (result is Result.Error) {
                val msg = result.exception
                val type = result.type
                videoView.withUI {
                    showError(msg) {
                        start()
                    }
                    logTagged("DoctorsPresenter", "start -> $msg, type: $type")
                }
            }
        }
    }
}
