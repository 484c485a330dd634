/*
 * Builds the Rx stream for the recent-message session list, and remote config picks its source. It
 * is either one request that returns a FilterMessageSession directly, or two requests zipped
 * together and combined by mergeSessions. Every request passes through the lifecycle's
 * netTransformer.
 */
package com.kw13.app.decorators

import com.zenlenix.network.INetTransformer
import com.kw13.app.DoctorHttp
import com.kw13.app.decorators.prescription.special.ConfigUtils
import com.kw13.app.model.response.FilterMessageSession
import com.kw13.app.model.response.FilterMessageSessionV2
import rx.Observable

class RecentMessageObs {
    companion object {
        @JvmStatic
        fun getObs(lifecycle: INetTransformer, filter: String, position: String): Observable<FilterMessageSession> {
            var obs: Observable<FilterMessageSession>? = null
            // obs is assigned only inside this callback, and the return below asserts it is
            // non-null, so it throws unless the callback has run before safeGetConfig returns.
            ConfigUtils.safeGetConfig(lifecycle, null) {
                if (it.origin_message_consult_api_enable) {
                    obs = DoctorHttp.api().getRecentMessage(filter, position).compose(lifecycle.netTransformer())
                } else {
                    val permanentApi: Observable<FilterMessageSessionV2> = DoctorHttp.api().getRecentMessagePatients(filter, position).compose(lifecycle.netTransformer())
                    val triageApi: Observable<FilterMessageSessionV2> = DoctorHttp.api().getRecentMessageNotifications(filter, position).compose(lifecycle.netTransformer())
                    // zip waits for one result from each request and pairs them, so an error from
                    // either request fails the whole stream.
                    obs = Observable.zip<FilterMessageSessionV2, FilterMessageSessionV2, FilterMessageSession>(permanentApi,
                            triageApi) { r1, r2 ->
                        mergeSessions(r1, r2)
                    }
                }
            }
            return obs!!
        }

        // Top entries sorted by pin time come first, then the remaining entries sorted by message time
        private fun mergeSessions(r1: FilterMessageSessionV2?, r2: FilterMessageSessionV2?): FilterMessageSession {
            val ret = FilterMessageSession()
            // A null response counts as empty, so an unread count of 3 plus a null r2 gives 3.
            // Tags come only from r1.
            ret.unread_count = (r1?.unread_count ?: 0) + (r2?.unread_count ?: 0)
            ret.tags = r1?.tags ?: emptyList()
            // union keeps first-seen order and drops equal entries. An entry present in both
            // responses appears once, and a bottom entry equal to a top entry stays only in the
            // top part. Each part is sorted newest first.
            ret.list = ((r1?.top_list ?: emptyList()).union(r2?.top_list ?: emptyList()).sortedByDescending { it.topTime }.union((r1?.bottom_list
                    ?: emptyList()).union(r2?.bottom_list ?: emptyList()).sortedByDescending { it.message_time })).toMutableList()
            return ret
        }
    }
}
